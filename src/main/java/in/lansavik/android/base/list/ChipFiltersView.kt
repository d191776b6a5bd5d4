/*
 * Builds a horizontal strip of chip filters inside a container and binds it to a view model's
 * input field. inflateInto adds the layout once; then, right away or on first attach, it sets up
 * the RecyclerView and adapter and observes the input field with the view tree's lifecycle owner.
 * Each emitted field submits its options to the adapter and, once the list is committed, restores
 * the selection and updates the navigation arrow. binding and recyclerView are assigned in
 * inflateInto, so the other setup methods need it to run first, and itemCount is shared with the
 * arrow logic.
 */
package `in`.lansavik.android.base.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ChipFiltersViewBinding
import app.performance.PerformanceCardUtils
import `in`.lansavik.android.base.inputfields.InputFieldUtil
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType

class ChipFiltersView(
    private val viewModel: ChipFiltersViewModel,
    private val showNavigation: Boolean = false
) {

    /**
     * Supplies the field whose options become chips and receives selection changes from the
     * adapter.
     */
    interface ChipFiltersViewModel {

        /**
         * Input fields that will be used to bind the data
         */
        fun getInputFields(): LiveData<out InputFieldType?>

        /**
         * Callback for changes in chip selection
         * @param codeName the data that has been selected or deselected
         * @param isSelected true when the [codeName] was selected, false if [codeName] was deselected
         */
        fun onChipFilterClick(codeName: CodeName, isSelected: Boolean = true)

    }

    private lateinit var binding: ChipFiltersViewBinding
    private lateinit var recyclerView: RecyclerView
    /**
     * Number of options in the last emitted field, used to decide whether more chips lie past the
     * visible ones.
     */
    private var itemCount = 0

    fun inflateInto(viewGroup: ViewGroup) {
        // Inflates only into an empty container, so calling this again on the same group adds no
        // second strip.
        if (viewGroup.hasChildren.not()) {
            binding = ChipFiltersViewBinding.inflate(LayoutInflater.from(viewGroup.context))
            recyclerView = binding.recyclerViewChips
            viewGroup.addView(binding.root)

            // The lifecycle owner is found through the attached view tree, so setup waits for
            // attachment; if no owner is found, nothing is observed and the strip stays empty.
            if (ViewCompat.isAttachedToWindow(viewGroup)) {
                setUpRecyclerView()
                viewGroup.findViewTreeLifecycleOwner()?.also {
                    setUpObservers(it)
                }
            } else {
                viewGroup.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Removes the listener first so setup runs only on the first attach.
                        viewGroup.removeOnAttachStateChangeListener(this)
                        setUpRecyclerView()
                        v.findViewTreeLifecycleOwner()?.also {
                            setUpObservers(it)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) = Unit
                })
            }
        }
    }

    fun setUpRecyclerView() {
        recyclerView.apply {
            // Each call installs a new adapter, with no selection and both flags off.
            adapter = ChipFiltersAdapter(viewModel)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    updateArrowVisibility()
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
    }

    private fun setUpObservers(lifecycleOwner: LifecycleOwner) {
        // The cast relies on setUpRecyclerView having installed a ChipFiltersAdapter beforehand.
        val adapter = recyclerView.adapter as ChipFiltersAdapter
        viewModel.getInputFields().observe(lifecycleOwner) {
            it?.let { inputField ->
                adapter.setRequired(inputField.isRequired)
                val multiSelect = InputFieldUtil.isMultiSelectType(inputField)

                // Passed as the submitList commit callback, so positions are selected only after
                // the new list is current.
                val updateSelection = Runnable { applySelection(multiSelect, inputField, adapter) }

                // For "sifg" fields the options come from the nested selection; when they are
                // missing, itemCount becomes 0 and a null list is submitted.
                if (inputField.type == "sifg") {
                    itemCount = inputField.sifgOptions?.selection?.codeNameSpinnerOptions?.size ?: 0
                    adapter.submitList(inputField.sifgOptions?.selection?.codeNameSpinnerOptions?.toList(), updateSelection)
                } else {
                    itemCount = inputField.codeNameSpinnerOptions?.size ?: 0
                    adapter.submitList(inputField.codeNameSpinnerOptions?.toList(), updateSelection)
                }
            }
        }
    }

    private fun applySelection(
        multiSelect: Boolean,
        inputFieldType: InputFieldType,
        adapter: ChipFiltersAdapter
    ) {
        if (multiSelect) {
            val selectedIndices = PerformanceCardUtils.getSelectedIndices(inputFieldType)
            adapter.setMultiSelect(true)
            adapter.setSelectedPositions(selectedIndices)
        } else {
            val selectedIndex = PerformanceCardUtils.getSelectedIndex(inputFieldType)
            // -1 means no option is selected, so nothing is selected or scrolled.
            if (selectedIndex != -1) {
                adapter.selectPosition(selectedIndex)
                // call post to scroll only after views are laid out
                recyclerView.post {
                    scrollToSelected(selectedIndex)
                }
            }
        }
        updateArrowVisibility()
    }

    private fun scrollToSelected(index: Int) {
        // Scrolls to the selected chip only when it isn't already visible.
        CommonUtils.scrollToPositionIfNotVisible(recyclerView, index)
    }

    private fun updateArrowVisibility() {
        // The arrow is managed only when navigation was requested in the constructor.
        if (showNavigation) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            layoutManager?.also {
                // toggle the arrow depending on the scroll position
                if (it.findLastVisibleItemPosition() < itemCount - 1) {
                    // With itemCount 5, a last visible position of 3 shows the arrow and a last
                    // visible position of 4 hides it.
                    binding.chipIconView.visibility = View.VISIBLE
                } else {
                    binding.chipIconView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Counts existing children to tell whether the container has already been filled.
     */
    private val ViewGroup.hasChildren: Boolean
        get() = childCount > 0
}
