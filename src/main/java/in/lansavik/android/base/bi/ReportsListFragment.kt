package `in`.lansavik.android.base.bi

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiRequest
import api.ResponseCallback
import app.network.RetrofitClient
import com.getvymo.android.R
import `in`.lansavik.android.core.models.bi.Report
import `in`.lansavik.android.core.models.bi.Reports
import `in`.lansavik.android.core.models.bi.SupersetReport
import superset.ReportListItem
import superset.SupersetReports

/**
 * The user's reports grouped by category, each group under its title; a click opens the report.
 * With the "Superset" argument only the Superset dashboards are listed.
 */
class ReportsListFragment : Fragment() {

    private lateinit var list: RecyclerView
    private lateinit var message: TextView
    private var request: ApiRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        message = TextView(inflater.context)
        message.visibility = View.GONE
        root.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(message, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("title")?.let { activity?.title = it }
        val supersetOnly = arguments?.getBoolean(SUPERSET, false) ?: false
        request = ApiRequest(object : ResponseCallback<Reports> {
            override fun onSuccess(response: Reports?) {
                if (!isAdded) return
                val rows = response?.let { SupersetReports.groupByCategory(it).values.flatten() } ?: emptyList()
                show(if (supersetOnly) rows.filter { it.getReport() is SupersetReport } else rows)
            }

            override fun onError(error: String?) {
                if (!isAdded) return
                show(emptyList())
                message.text = error ?: getString(R.string.no_reports, "")
            }
        }, requireContext())
        request?.enqueue(RetrofitClient.getGoalsApi().getReports(null))
    }

    override fun onDestroyView() {
        request?.cancel()
        super.onDestroyView()
    }

    private fun show(rows: List<ReportListItem>) {
        message.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        message.text = getString(R.string.no_reports, "")
        list.adapter = ReportsAdapter(rows)
    }

    private fun open(report: Report) {
        ReportDetails.open(requireActivity(), report)
    }

    private inner class ReportsAdapter(private val rows: List<ReportListItem>) :
        RecyclerView.Adapter<ReportsAdapter.Holder>() {

        inner class Holder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
            val header = TextView(view.context).apply { setTypeface(typeface, Typeface.BOLD) }
            val name = TextView(view.context)

            init {
                view.orientation = LinearLayout.VERTICAL
                view.addView(header)
                view.addView(name)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val row = LinearLayout(parent.context)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(row)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            holder.header.text = row.getHeaderTitle()
            holder.header.visibility = if (row.getHeaderTitle() == null) View.GONE else View.VISIBLE
            holder.name.text = row.getReport()?.name
            holder.name.setOnClickListener { row.getReport()?.let { open(it) } }
        }

        override fun getItemCount(): Int = rows.size
    }

    companion object {
        private const val SUPERSET = "Superset"
    }
}
