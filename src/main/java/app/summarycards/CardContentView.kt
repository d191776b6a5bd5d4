/*
 * Builds one card section: an inflated layout with an optional title label and icon above a
 * container of child views. CardContentBuilder collects the title, icon and children, then build()
 * creates a CardContentView, whose constructor inflates and binds everything at once, and returns
 * only its root view. If there is neither a title nor any child, nothing is inflated and build()
 * returns null, so callers must handle a missing view.
 */
package app.summarycards

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import app.databinding.SummaryCardItemBinding

/**
 * A basic card view with a title and a list of child views.
 */
class CardContentView(
    private val context: Context,
    private val title: SpannableStringBuilder?,
    private val iconRes: Int?,
    private val childViews: List<View>
) {
    /**
     * This must stay declared above root, because property initializers run in order; placed after
     * root, it would reset to null the binding that buildView has just set.
     */
    private var binding: SummaryCardItemBinding? = null
    private val root: View? = buildView()

    private fun buildView(): View? {
        // With no title and no children there is nothing to show, so no layout is inflated and
        // root stays null.
        if (title == null && childViews.isEmpty()) {
            return null
        }
        binding = SummaryCardItemBinding.inflate(LayoutInflater.from(context))

        bindTitle()
        addChildViews()
        return binding?.root
    }

    private fun bindTitle() {
        binding?.let { binding ->
            title?.length
            binding.label.text = title
            binding.label.visibility = View.VISIBLE

            iconRes?.let {
                applyIcon(it)
            }
        }
    }

    private fun applyIcon(iconRes: Int) {
        binding?.let { binding ->
            binding.icon.setImageResource(iconRes)
            binding.icon.visibility = View.VISIBLE
        }
    }

    private fun addChildViews() {
        binding?.let { binding ->
            binding.childContainer.visibility = if (childViews.isNotEmpty()) View.VISIBLE else View.GONE
            // Children are appended in list order. addView throws if a view already has a parent,
            // so each view can go into only one card.
            childViews.forEach { view ->
                binding.childContainer.addView(view)
            }
        }
    }

    fun getRoot(): View? {
        return root
    }

    class CardContentBuilder(private val context: Context) {
        private var title: SpannableStringBuilder? = null
        private var iconRes: Int? = null
        private val childViews: MutableList<View> = mutableListOf()

        fun setTitle(title: SpannableStringBuilder?) {
            this.title = title
        }

        fun setIconRes(iconRes: Int?) {
            this.iconRes = iconRes
        }

        fun addChildView(view: View?) {
            view?.let {
                childViews.add(view)
            }
        }

        fun build(): View? {
            // toList copies the children, so views added after build() do not reach this card, and
            // each call inflates a fresh layout.
            return CardContentView(context, title, iconRes, childViews.toList()).getRoot()
        }
    }
}
