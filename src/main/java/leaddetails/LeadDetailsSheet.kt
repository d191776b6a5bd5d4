package leaddetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import app.leads.details.LeadDetailsCard
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.leads.Lead

/**
 * Shows the fields of one lead, read only, in a bottom sheet.
 */
class LeadDetailsSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val scrollView = NestedScrollView(requireContext())
        val lead = Gson.getInstance().fromJson(arguments?.getString(ARG_LEAD), Lead::class.java)
        LeadDetailsCard.Builder(requireActivity(), lead, savedInstanceState)
            .setReadOnly()
            .expandFirstGroup()
            .build()
            ?.let { scrollView.addView(it.getRootView()) }
        return scrollView
    }

    companion object {
        private const val ARG_LEAD = "lead"

        @JvmStatic
        fun newInstance(lead: Lead): LeadDetailsSheet =
            LeadDetailsSheet().apply { arguments = bundleOf(ARG_LEAD to Gson.getInstance().toJson(lead)) }
    }
}
