/*
 * Runs a remote search for one input field and reflects its outcome in the field's view.
 * triggerSearchFlow builds the request URL and gets a view model keyed by the field code from the
 * view's tree owner. It starts the fetch and then observes the leads result: loading shows a
 * progress dialog, and failure marks the field failed and shows the message. Success saves the
 * leads, marks the field successful, clears the error, changes the search icon and passes the
 * results to setDataControllerLeads. The five fields are set only by the secondary constructor, so
 * an instance built with the empty constructor throws on any use.
 */
package `in`.lansavik.android.base.inputfieldsearch.helper

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.result.Result2
import app.inputsearch.OnlineSearchViewModelFactory
import app.leads.context.VymoContextUtil
import app.config.DataController
import events.EventBus

import com.getvymo.android.R

import `in`.lansavik.android.base.inputfieldsearch.repository.InputFieldSearchRepositoryImpl
import `in`.lansavik.android.base.inputfieldsearch.ui.InputFieldSearchBottomSheet
import `in`.lansavik.android.base.inputfieldsearch.viewmodel.InputFieldSearchViewModel
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.leads.Leads

import kotlinx.coroutines.Dispatchers

/**
 * Helper class to run the search of an input field and hand on the leads it finds
 */
class InputFieldSearchHelper() {
    private val logTag = "input_field_search"

    /**
     * Each lateinit field is assigned only in the secondary constructor; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mInputFieldType: InputFieldType
    private lateinit var mActivity: AppCompatActivity
    private lateinit var requestParams: Map<String, String>
    private lateinit var mInputFieldView: View
    private lateinit var mBus: EventBus

    /**
     * Initialises the helper class with the field, its view, the request parameters and the bus
     */
    constructor(
            mInputFieldType: InputFieldType,
            mActivity: AppCompatActivity,
            requestParams: Map<String, String>,
            mInputFieldView: View,
            mBus: EventBus
    ) : this() {
        this.mInputFieldType = mInputFieldType
        this.mActivity = mActivity
        this.requestParams = requestParams
        this.mInputFieldView = mInputFieldView
        this.mBus = mBus
    }

    // A single lead is stored directly, several are offered in a bottom sheet
    private fun setDataControllerLeads(leads: Leads?) {
        // Null leads or null results do nothing; an empty list also falls through, since neither
        // size branch matches.
        if (leads == null || leads.results == null) return
        if (leads.results.size == 1) {
            // The first result is cast to Lead and stored as the referral under this field's code.
            VymoContextUtil.storeReferral(mBus, mInputFieldType.code, leads.results[0] as Lead)
        } else if (leads.results.size > 1) {
            // The listener is registered before the sheet is shown, so that a later pick stores
            // the chosen Lead under this field's code.
            InputFieldSearchBottomSheet.registerListener(object : InputFieldSearchBottomSheet.SelectionListener {
                override fun onSelected(item: Any?) {
                    VymoContextUtil.storeReferral(mBus, mInputFieldType.code, item as Lead)
                }
            })

            InputFieldSearchBottomSheet.show(mActivity)
        }
    }

    /**
     * The text is set even when hidden; on success it is cleared to an empty string.
     */
    private fun setErrorState(visibility: Int, text: String) {
        val errorContainer = mInputFieldView.findViewById<View>(R.id.error_container)
        val error = errorContainer.findViewById<TextView>(R.id.error_text)
        error.visibility = visibility
        error.text = text
    }

    /**
     * Triggers the search against the field's validation url with the request parameters and observes the result
     */
    fun triggerSearchFlow() {
        // The base URL and the field's path are concatenated as given, with no separator added
        // between them.
        val url: String = DataController.getBaseUrl() + mInputFieldType.searchValidationUrl
        val owner = mInputFieldView.findViewTreeViewModelStoreOwner()
        // With no store owner the view model stays null, so no fetch starts and no observer is
        // attached.
        var viewModel: InputFieldSearchViewModel? = null
        if (owner != null) {
            // Using the field code as the key gives each field its own view model in the same
            // owner; fields sharing a code share one.
            viewModel = ViewModelProvider(owner,
                    OnlineSearchViewModelFactory(InputFieldSearchRepositoryImpl(),
                            Dispatchers.IO))[mInputFieldType.code, InputFieldSearchViewModel::class.java]
        }
        // The fetch starts before the observer is attached, so the handler below must cope with
        // whatever state the result already holds.
        viewModel?.fetchLeadsFromApi(url, requestParams)

        // Without a lifecycle owner the method returns after the fetch has started, so its result
        // is never handled here.
        val lifecycleOwner = mInputFieldView.findViewTreeLifecycleOwner() ?: return
        // Removing earlier observers keeps repeated triggers from stacking handlers that would
        // repeat dialogs, sheets and toasts.
        viewModel?.leads?.removeObservers(lifecycleOwner)
        viewModel?.leads?.observe(lifecycleOwner, Observer { leadsResult ->
            if (leadsResult is Result2.Empty) {
                // Handle API yet to start state
                Log.i(logTag, "API yet to start")
            } else if (leadsResult is Result2.Loading) {
                // API called show loader
                VymoProgressDialog.show(mActivity, mActivity.getString(R.string.fetch_details))
            } else if (leadsResult is Result2.Success) {
                // Response is success hide loader
                VymoProgressDialog.hide()
                val leads: Leads? = leadsResult.data
                // The results list is saved as is, so it may be null.
                DataController.saveLeads(leads?.results)
                mInputFieldType.searchState = InputFieldType.SEARCH_STATE.SUCCESS
                setErrorState(View.GONE, "")
                val searchBtn = mInputFieldView.findViewById<ImageView>(R.id.searchButton)
                // Not every field layout is assumed to have a search button, so its absence is
                // tolerated.
                if (searchBtn != null) {
                    searchBtn.setImageResource(R.drawable.ic_cloud_download_done)
                    // A colour of zero is fully transparent, so the filter leaves the icon's own
                    // colours showing.
                    searchBtn.setColorFilter(0)
                }
                // Leads are handed on only after the view shows success, so a bottom sheet opens
                // over an updated field.
                setDataControllerLeads(leadsResult.data)
                Log.e(logTag, "input field search success + ${mInputFieldType.code}")
            } else if (leadsResult is Result2.Failed) {
                // Response is failure hide loader and show error
                VymoProgressDialog.hide()
                mInputFieldType.searchState = InputFieldType.SEARCH_STATE.FAIL
                // The failure message fills both the inline error and the toast.
                setErrorState(View.VISIBLE, leadsResult.message)
                Toast.makeText(mActivity, leadsResult.message, Toast.LENGTH_SHORT).show()
                Log.e(logTag, "input field search Failed + ${mInputFieldType.code}")
            }
        })
    }
}
