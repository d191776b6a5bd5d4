/*
 * A selection input whose options are referral leads, either fetched online from the referrals
 * endpoint or read from locally cached referrals. The constructor builds a ReferralDataProvider
 * from the field's source and online flag. For an online field, loadOptions fetches through a
 * ReferralController. onSuccess then caches the response under the constructed URL and drops
 * selected leads the server no longer returns. Finally it lets the superclass load options from
 * the provider, which reads that same cache entry. External filter changes update both this field
 * and the provider and clear the selection, while typed searches go through the provider's
 * non-blocking search.
 */
package in.lansavik.android.base.inputfields.referralinputfield;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import in.lansavik.android.base.inputfields.DataProvider;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.SelectionUtil;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.common.InputFieldValueChangeEvent;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.Referrals;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.network.cache.api.DataCacheException;

import cache.DataCache;

import app.config.ConfigAccessor;

import app.leads.context.VymoContextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReferralInputField extends SelectionInputField implements ReferralController.ReferralControllerCallback {

    private static final String TAG = "referralInputField";
    /**
     * Created once in initDataProvider; getOptions, search and the chip code all read from this
     * one instance.
     */
    private ReferralDataProvider dataProvider;
    /**
     * Null until onFiltersChanged runs; while null, constructUrl adds no filters parameter.
     */
    private Map<String, Set<String>> mFilters;

    public ReferralInputField(AppCompatActivity activity, Bundle savedInstanceState,
                              String calendarItem, InputFieldType fieldType, EventBus eventBus, EditMode editMode, String parentCode, boolean isChildValueDependant) {
        super(activity, savedInstanceState, calendarItem, fieldType, eventBus, editMode, parentCode, isChildValueDependant);
        initDataProvider();
        // Chips are built from whatever the provider can serve during construction, which for an
        // online field is the cached response, if one exists.
        if (MiEChipsUtil.areMiEChipsEnabled() && !inputFieldType.isReadOnly())
            applyChips(null, MiEChipsUtil.makeCodeValueListFromICodeNameList(dataProvider.getOptions()), shouldNotify(this.eventBus));
    }

    /**
     * Example: with filters {a=[x]} and startState "s", the base URL gets filters={"a":["x"]}
     * (Gson JSON), then start_state=s and source=s. loadOptions, initDataProvider and onSuccess
     * all build the URL this way, so a response cached under it is the entry the provider later
     * reads.
     */
    private String constructUrl(String url, String startState, Map<String, Set<String>> filters) {
        if (filters != null)
            url = NetworkUtil.appendQueryParam(url, "filters", Gson.getInstance().toJson(filters));

        url = NetworkUtil.appendQueryParam(url, "start_state", startState);
        url = NetworkUtil.appendQueryParam(url, "source", startState);
        return url;
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<CodeName>>() {
        }.getType();
    }

    @Override
    protected DataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    protected void loadOptions(InputFieldType fieldType) {
        // An offline field skips the network and uses the superclass loading path.
        if (inputFieldType.isOnline()) {
            String url = constructUrl(BaseUrls.getReferralsUrl(), inputFieldType.getSource(), getFilters());
            // This field is the callback, so the result arrives in onSuccess or onFailure below.
            new ReferralController(getActivity(), this, url).load();
        } else {
            super.loadOptions(fieldType);
        }
    }

    protected Map<String, Set<String>> getFilters() {
        return mFilters;
    }

    /**
     * Save the last selected options
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only a non-empty selection is stored, under a key suffixed with the field code, so
        // several referral fields can share one Bundle.
        if (!Util.isListEmpty(getSelectedOptions()))
            savedInstanceState.putString("selected_options" + inputFieldType.getCode(), Gson.getInstance().toJson(Util.convertIcodenamesToCodeNames(getSelectedOptions())));
    }

    protected void initDataProvider() {
        // The provider is built only once, but its online flag and cached-content URL are
        // refreshed on every call.
        if (dataProvider == null) {
            dataProvider = new ReferralDataProvider(inputFieldType.getSource());
            dataProvider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl());
        }
        dataProvider.setOnline(inputFieldType.isOnline());

        if (inputFieldType.isOnline()) {
            // With an empty source, no cached-content URL is set here.
            if (!TextUtils.isEmpty(inputFieldType.getSource())) {
                String url = constructUrl(BaseUrls.getReferralsUrl(), inputFieldType.getSource(), getFilters());
                dataProvider.setOnlineUrls(url);
            }
        }
    }

    @Override
    public void onSuccess(Referrals response) {
        // A null or error response is reported with a message naming the module configured for
        // this field's source.
        if (response == null || !TextUtils.isEmpty(response.getError())) {
            String errorString = getActivity().getString(R.string.no_reports, ConfigAccessor.getModuleByStartState(inputFieldType.getSource()).getName());
            onFailure(errorString);
            return;
        }

        // Caching under the URL the provider reads lets super.loadOptions below see the fresh
        // results. A DataCacheException is swallowed, and the provider then serves whatever that
        // entry held before.
        if (dataProvider != null) {
            String url = constructUrl(BaseUrls.getReferralsUrl(), inputFieldType.getSource(), getFilters());
            dataProvider.setOnlineUrls(url);
            try {
                DataCache dataCache = DataCache.getInstance();
                dataCache.put(url, response);
            } catch (DataCacheException e) {
            }
        }
        List<ICodeName> selectedLeads = getSelectedOptions();
        if (selectedLeads == null) {
            selectedLeads = new ArrayList<>();
        }

        // Example: selected codes [A, B] and returned codes [B, C] give removedLeads [A], and the
        // value is reset to the JSON of [B]. If nothing was removed, the value is left untouched.
        Map<String, ICodeName> returnedLeadsMap = mapify(response.getResults());

        List<ICodeName> removedLeads = new ArrayList<>();
        for (ICodeName aLead : selectedLeads) {
            if (!returnedLeadsMap.containsKey(aLead.getCode())) {
                removedLeads.add(aLead);
            }
        }

        if (!Util.isListEmpty(removedLeads)) {
            selectedLeads.removeAll(removedLeads);
            String updatedValue = Gson.getInstance().toJson(selectedLeads);
            setValue(updatedValue);
        }

        // Runs last, so options are reloaded only after stale selections have been cleared.
        super.loadOptions(inputFieldType);
    }


    /**
     * LinkedHashMap keeps the response order, and a repeated code keeps the later lead.
     */
    private Map<String, ICodeName> mapify(List<Lead> LeadList) {
        Map<String, ICodeName> map = new LinkedHashMap<>();
        if (LeadList == null) return map;
        for (ICodeName tlead : LeadList) {
            map.put(tlead.getCode(), tlead);
        }
        return map;
    }

    // Error Handler
    @Override
    public void onFailure(String msg) {
        // A network failure has already been toasted by ReferralController, so it is shown a
        // second time here.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initSelectedOptions(String json) {
        if (json == null)
            Log.e(TAG, "Null JSON");
        List<Lead> selections = new ArrayList<>();
        try {
            // The stored value may be a single lead object or a list of leads. The object form is
            // tried first, and a JsonSyntaxException falls through to the list form.
            Lead selectedLead = Gson.getInstance().fromJson(json, Lead.class);
            selections.add(selectedLead);
            setSelectedOptions(selections);
            List<ICodeName> items = new ArrayList<ICodeName>();
            items.addAll(selections);
            // Publishes the restored selection on the event bus through
            // VymoContextUtil.applySelection.
            VymoContextUtil.applySelection(getEventBus(), inputFieldType, items);

        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Invalid JSON while init data: for object" + json);
            try {
                Type type = new TypeToken<List<Lead>>() {
                }.getType();
                selections = Gson.getInstance().fromJson(json, type);
                setSelectedOptions(selections);
                List<ICodeName> items = new ArrayList<ICodeName>();
                items.addAll(selections);
                VymoContextUtil.applySelection(getEventBus(), inputFieldType, items);

            } catch (JsonSyntaxException e2) {
                // If neither form parses, only a log entry is written and the selection is not
                // set.
                Log.e(TAG, "Invalid JSON while init data: for list" + json);
            }
        }
    }

    @Override
    public void onEvent(MiEChipResponse miEChipResponse) {
        // Chips are rebuilt from the provider's current options each time a chip response arrives.
        applyChips(miEChipResponse, MiEChipsUtil.makeCodeValueListFromICodeNameList(dataProvider.getOptions()), shouldNotify(eventBus));
    }

    @Override
    public void onFiltersChanged(Map<String, Set<String>> filters) {
        mFilters = filters;
        dataProvider.setFilters(mFilters);
        // A non-empty filter clears the value through the superclass setter. An empty or null
        // filter keeps the value, and for a read-only field it re-posts the current value so
        // listeners still get a change event.
        if (!Util.isMapEmpty(filters)) // Reset selected value on filter change.
            super.setValue("");
        else if (inputFieldType.isReadOnly()) {
            if (shouldNotify(eventBus)) {
                InputFieldValueChangeEvent valueChangeEvent = new InputFieldValueChangeEvent(inputFieldType.getCode(), getValue(), inputFieldType.getType());
                getEventBus().post(valueChangeEvent);
            }
        }
    }

    /**
     * Supplies options and search for the field. In online mode it reads the cached referrals
     * response stored under mOnlineUrls; in offline mode it filters the locally cached referrals
     * by source and by mFilters. Text searches go to mOnlineSearchUrl.
     */
    private static class ReferralDataProvider implements DataProvider {

        private static final long serialVersionUID = 104453443344L;
        private boolean mOnline;
        // Path to search endpoint
        private String mOnlineSearchUrl;
        // Cached content path
        private String mOnlineUrls;
        private String mSource;
        private Map<String, Set<String>> mFilters;

        public ReferralDataProvider(String source) {
            this.mSource = source;
        }

        @Override
        public void search(final Activity activity, String searchString, final SelectionInputfieldSearchResultsCallback callback, Map<String, String> queryParams) {
            // Without a callback there is nowhere to deliver results, so no request is made.
            if (callback == null) return;
            ReferralController.ReferralControllerCallback referralCallback = new ReferralController.ReferralControllerCallback() {
                @Override
                public void onSuccess(Referrals referrals) {
                    if (referrals == null) {
                        callback.onFailure(activity.getString(R.string.no_data));
                        return;
                    }

                    if (!TextUtils.isEmpty(referrals.getError())) {
                        callback.onFailure(referrals.getError());
                        return;
                    }

                    ArrayList<ICodeName> items = new ArrayList<>();
                    // Search results are narrowed by the current filters. The server's echoed
                    // query is passed back, or an empty string when the response has no options
                    // block.
                    SelectionUtil.addMatchingLeads(mFilters, referrals.getResults(), items);
                    callback.onSearchResults(referrals.getOptions() != null ? referrals.getOptions().getQuery() : "", items);
                }

                @Override
                public void onFailure(String err) {
                    Log.e(TAG, "onFailure: searchOnline()");
                    callback.onFailure(err);
                }
            };
            // Example: a search URL with queryParams {page=2}, source "s" and text "ab" becomes
            // the base with page=2, then source=s, then search_text=ab appended in that order.
            String url = getSelectionKey();
            if (!Util.isMapEmpty(queryParams)) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    url = NetworkUtil.appendQueryParam(url, entry.getKey(), entry.getValue());
                }
            }
            if (!TextUtils.isEmpty(mSource))
                url = NetworkUtil.appendQueryParam(url, "source", mSource);

            url = NetworkUtil.appendQueryParam(url, "search_text", searchString);
            ReferralController referralController = new ReferralController(activity, referralCallback, url);
            // Searches run in the background without the blocking progress dialog.
            referralController.setUiBlockingCall(false);
            referralController.load();

        }

        @Override
        public List<ICodeName> getOptions() {
            ArrayList<ICodeName> items = new ArrayList<>();
            List<Lead> leads = new ArrayList<>();

            // Online mode returns the cached results without applying mFilters; filters are
            // applied only in offline mode and in search.
            if (mOnline) {
                // get the referrals list with either filtering on a specific source, or just no filtering.
                try {
                    DataCache dataCache = DataCache.getInstance();
                    Referrals leadApiResponse = (Referrals) dataCache.get(mOnlineUrls);
                    if (leadApiResponse != null) {
                        if (leadApiResponse.getResults() != null)
                            leads.addAll(leadApiResponse.getResults());
                    }
                } catch (DataCacheException | NullPointerException e) {
                    // A DataCacheException or a NullPointerException, such as from a response that
                    // is not Referrals-shaped, is logged and leaves the list empty.
                    Log.e(TAG, "Exception while fetching referrals : " + e.getMessage());
                }
            } else {
                // get the referrals list and add leads from the set source to the options list.
                leads.addAll(Util.getReferralsFromCache());
                List<Lead> sourceSpecificReferrals = new ArrayList<>();
                // A null source keeps every cached referral. Otherwise only leads whose first
                // update type exactly equals the source (case-sensitive) are kept, and leads with
                // no first update type are skipped.
                if (mSource == null) {
                    sourceSpecificReferrals.addAll(leads);
                } else {
                    for (Lead l : leads) {
                        String firstUpdateType = l.getFirstUpdateType();
                        if (firstUpdateType == null) {
                            continue;
                        }
                        if (firstUpdateType.equals(mSource)) {
                            sourceSpecificReferrals.add(l);
                        }
                    }
                }
                SelectionUtil.addMatchingLeads(mFilters, sourceSpecificReferrals, items);
                return items;
            }

            items.addAll(leads);
            return items;
        }

        @Override
        public String getSelectionKey() {
            return mOnlineSearchUrl;
        }

        public void setFilters(Map<String, Set<String>> filters) {
            mFilters = filters;
        }

        public void setOnline(boolean online) {
            this.mOnline = online;
        }

        public void setOnlineSearchUrl(String onlineSearchUrl) {
            this.mOnlineSearchUrl = onlineSearchUrl;
        }

        public void setOnlineUrls(String onlineUrls) {
            this.mOnlineUrls = onlineUrls;
        }
    }
}
