/*
 * Builds the quick-updates card view and fills it from a network request. createView inflates the
 * layout, wires the RecyclerView and then starts loadQuickUpdates. A successful response is
 * filtered into categories and reported through callback.onUpdated. The list is attached only when
 * the owner then calls refreshList, which uses views set in createView and so must come after it.
 */
package app.hello.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.RetrofitClient
import com.getvymo.android.R
import api.ApiRequest
import api.ResponseCallback
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.MarginItemDecoration
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.hello.Category
import `in`.lansavik.android.core.models.hello.QuickUpdate
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import `in`.lansavik.android.core.utils.getStringWhitelabel
import java.security.GeneralSecurityException
import java.util.ArrayList

class QuickUpdatesCardView(
    private val activity: FragmentActivity,
    private val callback: UpdateCallback<Any>?
) {
    private lateinit var quickUpdateCardView: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var enabled = true
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mErrorMessage: CustomTextView
    /**
     * Holds the filtered categories from the latest successful load. It is null until then, which
     * refreshList treats as empty.
     */
    private var categories: ArrayList<Category>? = null
    private lateinit var mQuickUpdates: ConstraintLayout
    private fun loadQuickUpdates() {
        mErrorMessage.visibility = GONE
        mProgressBar.visibility = VISIBLE
        var responseCallback: ResponseCallback<QuickUpdate?> = object : ResponseCallback<QuickUpdate?> {
            override fun onFailure(errorMessage: String?) {
                mProgressBar.visibility = GONE
                mErrorMessage.visibility = VISIBLE
                errorMessage?.let { Log.e("QuickUpdatesCardView", it) }
            }

            override fun onSuccess(result: QuickUpdate?) {
                mProgressBar.visibility = GONE
                // Success needs a result with no error and a non-empty category list. Anything
                // else goes through onFailure.
                if (result != null && result.error == null && result.categories != null && result.categories!!.isNotEmpty()) {
                    var cats = result.categories
                    val catsToRm = ArrayList<Category>()
                    if (cats != null) {
                        for (c in cats) {
                            // Zero-count categories are dropped except approvals. For example,
                            // approvals 0, pending_mos 0 and pending_disposition 3 keep approvals
                            // and pending_disposition.
                            if (c.count == 0 && !"approvals".equals(c.type, ignoreCase = true)) {
                                catsToRm.add(c)
                            }
                        }
                    }
                    // Removes entries from the response's own list, which then becomes categories.
                    cats?.removeAll(catsToRm)
                    categories = cats
                    callback?.onUpdated()
                } else {
                    // A null error message reaches onFailure, which then shows the error view
                    // without logging anything.
                    this.onFailure(result?.error)
                }
            }
        }
        var apiRequest = ApiRequest(responseCallback)
        try {
            val categories =
                RetrofitClient.getPendingDispositionApi().getQuickUpdateCardResponse()
            apiRequest.execute(categories)
        } catch (e: GeneralSecurityException) {
            CommonUtils.printStackTraceInfo(e, "QuickUpdatesCardView")
        }
    }

    fun createView(): View {
        var inflater: LayoutInflater = activity.layoutInflater
        quickUpdateCardView = inflater.inflate(R.layout.quick_update_card, null)
        val quickUpdateSubtitle: CustomTextView =
            quickUpdateCardView.findViewById(R.id.tv_quick_update_subtitle)
        // tv_quick_update_subtitle
        val customText =
            activity.getStringWhitelabel(R.string.quick_update_subtitle)
        // An empty whitelabel string hides the subtitle instead of showing a blank line.
        if (customText.isEmpty()) {
            quickUpdateSubtitle.visibility = GONE
        } else {
            quickUpdateSubtitle.text = customText
        }
        mRecyclerView = quickUpdateCardView.findViewById(R.id.recycler_view_quick_update)
        mQuickUpdates = quickUpdateCardView.findViewById(R.id.quick_updates)
        mProgressBar = quickUpdateCardView.findViewById(R.id.progress_bar)
        mErrorMessage = quickUpdateCardView.findViewById(R.id.error_message)
        linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.addItemDecoration(
            MarginItemDecoration(
                0,
                12,
                0,
                12
            )
        )
        // The load starts last because the response callbacks touch mProgressBar and
        // mErrorMessage, which are lateinit and assigned above.
        loadQuickUpdates()
        return quickUpdateCardView
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Hides the whole section when there is nothing to show. Otherwise it attaches a fresh adapter
     * over the current categories.
     */
    fun refreshList() {
        if (Util.isListEmpty(categories)) {
            mQuickUpdates.visibility = GONE
        } else {
            mQuickUpdates.visibility = VISIBLE
            var adapter = QuickUpdatesAdapter(categories, activity)
            mRecyclerView.adapter = adapter
        }
    }

    companion object {
        /**
         * These match the values of View.GONE and View.VISIBLE on Android.
         */
        private const val GONE: Int = 8
        private const val VISIBLE: Int = 0
    }
}
