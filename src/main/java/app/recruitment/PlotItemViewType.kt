/*
 * Closed set of the two row styles, letting whens over it stay exhaustive without an else branch.
 */
package app.recruitment

sealed class PlotItemViewType {
    data object BottomSheetItem : PlotItemViewType()
    data object GraphInnerItem : PlotItemViewType()
}
