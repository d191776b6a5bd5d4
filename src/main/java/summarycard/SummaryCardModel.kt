/*
 * Mutable, all-nullable display data for a summary card, including optional stepper steps.
 */
package summarycard

import ui.card.VerticalStepperView.StepperModel

data class SummaryCardModel(
    var prefixIcon: Int? = null,
    var title: String? = null,
    var value: String? = null,
    var description: String? = null,
    var steps: List<StepperModel>? = null,
)
