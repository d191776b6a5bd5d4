/*
 * Builds a vertical column of step rows from StepperModel entries gathered by StepperBuilder.
 * build makes a new view from all steps added so far, but only for type "vertical_stepper_view",
 * and returns null for any other type. Each step inflates one row with its title and an icon. The
 * row's divider is shown on every row except the last.
 */
package ui.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.databinding.VerticalStepperItemBinding
import com.getvymo.android.R

class VerticalStepperView private constructor(
    private var context: Context,
    private var type: String,
    private var steps: List<StepperModel>
) {

    data class StepperModel(
        val title: String,
        @DrawableRes val stepperIcon: Int? = null
    )

    class StepperBuilder(
        private var context: Context,
        private var type: String
    ) {
        /**
         * This list is passed to the view without copying, but the view is laid out inside build,
         * so steps added afterwards only appear in a later build.
         */
        private var steps = mutableListOf<StepperModel>()
        fun addStep(step: StepperModel) {
            steps.add(step)
        }
        fun build(): View? {
            val model = VerticalStepperView(
                context = context,
                type = type,
                steps = steps
            )
            return model.createViewForType()
        }
    }

    private fun buildStepperLayout(): View {
        val parentLinearLayout = LinearLayout(context)
        parentLinearLayout.orientation = LinearLayout.VERTICAL
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        parentLinearLayout.layoutParams = layoutParams
        steps.forEachIndexed { index, step ->
            val itemView = VerticalStepperItemBinding.inflate(LayoutInflater.from(context))
            itemView.label.text = step.title
            // An explicit icon always wins. Without one, the first step gets the check circle and
            // the others get the completed circle; for three steps with no icons that gives check,
            // completed, completed.
            step.stepperIcon?.let {
                itemView.icon.setImageResource(it)
            } ?: run {
                val iconRes = if (steps.size == 1 || index == 0) {
                    R.drawable.ic_updates_check_circle
                } else {
                    R.drawable.ic_updates_completed_circle
                }
                itemView.icon.setImageResource(iconRes)
            }
            // Only sets VISIBLE; for 3 steps the first two rows show a divider, and the last row
            // keeps the layout's own divider visibility.
            if (index != steps.size - 1) {
                itemView.divider.visibility = View.VISIBLE
            }
            parentLinearLayout.addView(itemView.root)
        }
        return parentLinearLayout
    }

    private fun createViewForType(): View? {
        return when(type) {
            "vertical_stepper_view" -> buildStepperLayout()
            else -> null
        }
    }

    companion object {
        const val STEP_SPACING = 8
    }
}
