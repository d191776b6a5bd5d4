/*
 * Bottom sheet that lists the options of one floating action entry, chosen by the title passed in
 * its arguments. newInstance stores that title. onViewCreated then finds the entry with a matching
 * title in the activity-scoped view model's fabList and adds one inflated row per option to the
 * container. Tapping an option's title dismisses the sheet and forwards the click to that option's
 * listener.
 */
package `in`.lansavik.android.base.vo360.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.BottomSheetActionBinding
import app.databinding.ItemActionBinding
import `in`.lansavik.android.base.action.ActionViewModel
import `in`.lansavik.android.base.common.FilterBottomSheet
import `in`.lansavik.android.core.models.fab.FabDetailInfo

class ActionBottomSheet : FilterBottomSheet() {

    private lateinit var binding: BottomSheetActionBinding

    /**
     * Scoping the view model to the activity lets this sheet read the same fabList instance as
     * other fragments of that activity.
     */
    private val viewModel by viewModels<ActionViewModel>(ownerProducer = { requireActivity() })

    override fun getHeaderTitle(): String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetActionBinding.inflate(LayoutInflater.from(context), container, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first entry whose title equals the stored argument is chosen; if none matches,
        // fabInfo is null and no rows are added.
        val fabInfo = viewModel.fabList.find { it.title == arguments?.getString(FAB_INFO) }
        // A null or empty options list gives false, which leaves the container empty.
        val showOptions = fabInfo?.options.isNullOrEmpty().not()
        if (showOptions) {
            fabInfo?.options?.forEach {fabDetailInfoItem->
                ItemActionBinding.inflate(LayoutInflater.from(requireContext())).apply {
                    titleText.text = fabDetailInfoItem.title
                    with(binding) {
                        actionItem.apply {
                            titleText.text = fabInfo.title
                        }
                        actionContainer.addView(this@apply.root)
                    }
                    // Only the title text is clickable, not the whole inflated row.
                    titleText.setOnClickListener { onOptionClicked(fabDetailInfoItem, it) }
                }
            }
        }
    }

    private fun onOptionClicked(fabDetailInfo: FabDetailInfo, view: View) {
        // The sheet is dismissed first, so it closes even when the option has no click listener.
        dismiss()
        fabDetailInfo.onClickListener?.onClick(view)
    }

    companion object {

        private const val FAB_INFO = "FAB_INFO"

        /**
         * The string passed here is the title that onViewCreated matches against the entries in
         * fabList.
         */
        fun newInstance(fabInfo: String): ActionBottomSheet {
            return ActionBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(FAB_INFO, fabInfo)
                }
            }
        }
    }
}
