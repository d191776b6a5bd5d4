/*
 * Selection input field whose options are users fetched as UserReferrals, online or from local
 * data. When online, loadOptions fetches through UserReferralController with the current filters
 * encoded into the URL. onReferralsReceived stores the response in DataCache under that URL and
 * points the nested provider at the same URL, so the provider's getOptions can read the response
 * back when the base loadOptions runs. Searches go through the same provider without a progress
 * dialog. onFiltersChanged keeps the filters in both the field and the provider.
 */
package `in`.lansavik.android.base.inputfields.userreferralinputfield

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.getvymo.android.R
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import events.EventBus
import `in`.lansavik.android.base.inputfields.DataProvider
import `in`.lansavik.android.base.inputfields.SelectionInputField
import `in`.lansavik.android.base.inputfields.SelectionUtil
import `in`.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback
import `in`.lansavik.android.base.inputfields.userreferralinputfield.UserReferralController.UserReferralControllerCallback
import `in`.lansavik.android.base.network.NetworkUtil
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.common.InputFieldValueChangeEvent
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.UserReferrals
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.network.cache.api.DataCacheException
import app.config.ConfigAccessor
import cache.DataCache
import java.lang.reflect.Type
import java.util.ArrayList

class UserReferralInputField(
    activity: AppCompatActivity?,
    arguments: Bundle?,
    leadStageId: String?,
    inputFieldType: InputFieldType?,
    supportEventBus: EventBus?,
    editMode: EditMode?,
    title: String?
) : SelectionInputField(
    activity, arguments, leadStageId, inputFieldType, supportEventBus,
    editMode, title, false
),
    UserReferralControllerCallback {

    private var mFilters: Map<String, Set<String>>? = null
    /**
     * Built before the init block runs, so the init block can configure it.
     */
    private val dataProvider = UserReferralDataProvider(inputField.source, inputField.isOnline)

    private val fetchUserReferralFilters: Map<String, Set<String>>?
        get() = mFilters


    /**
     * Property initializers run in order, so mFilters is still null here and the online URL is the
     * bare referrals URL without a filters parameter.
     */
    init {
        dataProvider.setOnlineSearchUrl(BaseUrls.getUserReferralsUrl())
        if (inputField.isOnline) {
            dataProvider.setOnlineUrls(
                constructUrl(
                    BaseUrls.getUserReferralsUrl(),
                    mFilters
                )
            )
        }
    }

    override fun getClassType(): Type {
        // Gson reads selection data as a list of CodeName objects.
        return object : TypeToken<List<CodeName?>?>() {}.getType()
    }

    override fun getDataProvider(): DataProvider {
        return dataProvider
    }

    override fun loadOptions(inputFieldType: InputFieldType?) {
        if (inputField.isOnline) {
            UserReferralController(
                activity, this, constructUrl(
                    BaseUrls.getUserReferralsUrl(),
                    fetchUserReferralFilters
                )
            ).start()
        } else {
            super.loadOptions(inputFieldType)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written when there is no selection, and the key is made unique per field by
        // appending the field code.
        if (!Util.isListEmpty(getSelectedOptions())) {
            outState.putString(
                "selected_options" + inputField.code,
                Gson.getInstance()
                    .toJson(Util.convertIcodenamesToCodeNames(getSelectedOptions()))
            )
        }
    }

    override fun onReferralsReceived(referrals: UserReferrals?) {
        // Also guards the path where the controller passes a null payload; the message is
        // formatted with the source module's name, or an empty string when no module is found.
        if (referrals == null || !TextUtils.isEmpty(referrals.error)) {
            onFailure(
                activity.getString(
                    R.string.no_reports,
                    ConfigAccessor.getModule(inputField.source)?.name
                        ?: ("")
                )
            )
            return
        }
        // The cache key is built from the current mFilters, the same inputs loadOptions used, so
        // getOptions looks up the entry just written.
        val url: String = constructUrl(BaseUrls.getUserReferralsUrl(), mFilters)
        dataProvider.setOnlineUrls(url)
        try {
            DataCache.getInstance()
                .put(url, referrals)
        } catch (e: DataCacheException) {
            CommonUtils.printStackTraceInfo(e, UserReferralInputField::class.java)
        }
        // Drop selected options that are no longer among the fetched referrals
        val selectedOptions: MutableList<ICodeName?> = getSelectedOptions() ?: ArrayList()
        // For example, a selection of codes [A, B] against results [B, C] leaves A unmatched, so
        // only [B] is kept and saved as the new value.
        val userReferrals = mapify(referrals.results)
        val unmatchingOptions =
            selectedOptions.filterNotNull().filter { codeName -> !userReferrals.containsKey(codeName.code) }
        if (!Util.isListEmpty(unmatchingOptions)) {
            selectedOptions.removeAll(unmatchingOptions)
            updateValue(Gson.getInstance().toJson(selectedOptions))
        }
        // Calls the base implementation rather than this override, so loading continues from the
        // cached data without starting another fetch.
        super.loadOptions(inputField)
    }

    override fun onFailure(error: String?) {
        // A null error is ignored without any toast.
        if (error != null) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Null filters leave the URL as it is; any non-null map, even an empty one, is added as JSON
     * in a "filters" query parameter, so an empty map gives "{}".
     */
    private fun constructUrl(
        url :String,
        filters: Map<String, Set<String>>?
    ): String {
        var tempUrl = url
        if (filters != null) {
            tempUrl = NetworkUtil.appendQueryParam(
                tempUrl,
                "filters",
                Gson
                    .getInstance()
                    .toJson(filters)
            )
        }
        return tempUrl
    }

    /**
     * Non-empty filters clear the current value; null or empty filters on a read-only field that
     * already has a selection post the current value on the event bus again.
     */
    override fun onFiltersChanged(filters: Map<String, Set<String>>?) {
        mFilters = filters
        dataProvider.setFilters(filters)
        if (!Util.isMapEmpty(mFilters)) {
            super.updateValue("")
        } else if (inputField.isReadOnly && hasSelection(key)) {
            getEventBus().post(
                InputFieldValueChangeEvent(
                    inputField.code,
                    value,
                    inputField.type
                )
            )
        }
    }

    /**
     * Keys users by code; if two users share a code, the later one wins.
     */
    private fun mapify(list: List<User>): Map<String, ICodeName> {
        return list.associateBy { it.code }
    }

    /**
     * Supplies options and search for the field; it keeps its own copy of the filters and of the
     * URLs set by the outer field.
     */
    private class UserReferralDataProvider(private val mSource: String?, private val mOnline: Boolean) :
        DataProvider {
        private var mFilters: Map<String, Set<String>>? = null
        private var mOnlineSearchUrl: String? = null
        private var mOnlineUrls: String? = null


        fun setFilters(mFilters: Map<String, Set<String>>?) {
            this.mFilters = mFilters
        }

        fun setOnlineUrls(onlineUrls: String?) {
            mOnlineUrls = onlineUrls
        }

        override fun search(
            activity: Activity,
            searchText: String?,
            callback: SelectionInputfieldSearchResultsCallback?,
            params: Map<String, String>?
        ) {
            // A null payload reports no_data and a payload with error text reports that text;
            // otherwise the results are narrowed by mFilters and returned with the query echoed
            // from the response options.
            val apiCallback: UserReferralControllerCallback =
                object : UserReferralControllerCallback {
                    override fun onReferralsReceived(referrals: UserReferrals?) {
                        if (referrals == null) {
                            callback?.onFailure(activity.getString(R.string.no_data))
                            return
                        }
                        if (!TextUtils.isEmpty(referrals.error)) {
                            callback?.onFailure(referrals.error)
                            return
                        }
                        val result = ArrayList<ICodeName>()
                        SelectionUtil.addMatchingUsers(mFilters, referrals.results, result)
                        callback?.onSearchResults(referrals.options.query, result)
                    }

                    override fun onFailure(error: String?) {
                        Log.e(TAG, "onFailure: searchOnline()")
                        callback?.onFailure(error)
                    }
                }
            // The search URL starts from the online search URL, then each param is appended, then
            // source when it is non-empty, then search_text, which is always appended.
            var searchUrl: String? = getSelectionKey()
            if (!Util.isMapEmpty(params) && params != null) {
                for ((key, value) in params.entries) {
                    searchUrl = NetworkUtil.appendQueryParam(searchUrl, key, value)
                }
            }
            if (!TextUtils.isEmpty(mSource)) {
                searchUrl = NetworkUtil.appendQueryParam(searchUrl, "source", mSource)
            }
            searchUrl = NetworkUtil.appendQueryParam(searchUrl, "search_text", searchText)
            val controller = UserReferralController(activity, apiCallback, searchUrl)
            // Searches run without the modal progress dialog.
            controller.setUiBlockingCall(false)
            controller.start()
        }

        override fun getSelectionKey(): String? =
            mOnlineSearchUrl

        fun setOnlineSearchUrl(onlineSearchUrl: String?) {
            mOnlineSearchUrl = onlineSearchUrl
        }

        /**
         * When online, options come straight from the cached response at mOnlineUrls without
         * applying the filters; a missing entry, a value of another type, or null results all
         * yield an empty list.
         */
        override fun getOptions(): List<ICodeName> {
            val result = ArrayList<ICodeName>()
            val userReferrals = ArrayList<User>()
            if (mOnline) {
                try {
                    val urls = DataCache.getInstance()
                        .get<Any>(mOnlineUrls)
                    // The type check skips any value of another type stored under that key.
                    if (urls is UserReferrals && urls.results != null) {
                        userReferrals.addAll(urls.results)
                    }
                } catch (e: DataCacheException) {
                    Log.e(TAG, "Exception while fetching user referrals : " + e.message)
                } catch (e: NullPointerException) {
                    Log.e(TAG, "Exception while fetching user referrals : " + e.message)
                }
                result.addAll(userReferrals)
            } else {
                SelectionUtil.addMatchingUsers(mFilters, userReferrals, result)
            }
            return result
        }


    }

    companion object {
        private const val TAG = "userReferralInputField"
    }

    /**
     * A single User object is tried first, then a list of users. For example, "{...}" becomes a
     * one-item selection, while "[{...},{...}]" fails the object parse and is read as a list. A
     * null value or JSON that fails both parses leaves the selection unchanged.
     */
    override fun initSelectedOptions(value: String?) {
        if (value != null) {
            val selectedValues: MutableList<User?> = ArrayList<User?>()
            try {
                selectedValues.add(Gson.getInstance().fromJson(value, User::class.java))
                setSelectedOptions(selectedValues)
                return
            } catch (ex: JsonSyntaxException) {
                Log.e(TAG, "Invalid JSON while init data: for object" + value)
            }
            try {
                val type: Type = object : TypeToken<List<User>>() {
                }.getType()
                setSelectedOptions(Gson.getInstance().fromJson(value, type))
            } catch (ex: JsonSyntaxException) {
                Log.e(TAG, "Invalid JSON while init data: for list" + value)
            }
        }
    }
}
