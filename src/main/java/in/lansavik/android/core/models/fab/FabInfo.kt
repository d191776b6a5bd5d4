/*
 * Groups a title and an Int icon with a list of FabDetailInfo options.
 */
package `in`.lansavik.android.core.models.fab

class FabInfo(val title: String,
              val icon: Int,
              val options: List<FabDetailInfo>) {
}
