package aboutsummary

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.getvymo.android.R
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.performance.leaderboard.rankings.AboutSummary

/**
 * Explains how a leaderboard is scored: its title, description and footer from [AboutSummary].
 */
class AboutSummaryDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val aboutSummary = arguments?.getString(ARG_ABOUT_SUMMARY)
            ?.let { Gson.getInstance().fromJson(it, AboutSummary::class.java) }
            ?: AboutSummary()
        // The footer, when present, is the label of the button that closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(aboutSummary.title)
            .setMessage(aboutSummary.description)
            .setPositiveButton(aboutSummary.footer ?: getString(R.string.ok)) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val ARG_ABOUT_SUMMARY = "about_summary"

        fun newInstance(aboutSummary: AboutSummary): AboutSummaryDialog =
            AboutSummaryDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_ABOUT_SUMMARY, Gson.getInstance().toJson(aboutSummary))
                }
            }
    }
}
