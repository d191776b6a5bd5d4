/*
 * Offers a choice among approved leads of the module named by the field type's source, filtered by
 * the "type" and "village" values that other fields supply. loadLeads takes the leads from the
 * data cache or, failing that, starts an HTTP task whose success stores them in the cache and
 * rebuilds the options. loadOptions asks listeners for the current type and village through an
 * OnlineInputFieldValue event, stores them, and rebuilds the options before the parent loads them.
 * resetOptions is the only place mOptions is built, and all three paths go through it.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.events.OnlineInputFieldValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.Leads;
import in.lansavik.android.core.models.leads.PrefetchLeads;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cache.DataCache;
import app.config.ConfigAccessor;
import callbacks.TaskCallback;

public class HdfcCustomersInputField extends SelectionInputField {
    private Activity mActivity;

    private List<Lead> mLeads;
    private List<ICodeName> mOptions;

    private String mType;
    private String mVillage;

    public HdfcCustomersInputField(AppCompatActivity activity, Bundle sis, String prePopulateValue, InputFieldType fieldType, EventBus valueListener, EditMode editMode, String src) {
        super(activity, sis, prePopulateValue, fieldType, valueListener, editMode, src, false);
        mActivity = activity;
        loadLeads();
        resetOptions();
        // Registration is replaced with a sticky one, so events already posted as sticky reach
        // this field; unregistering first leaves a single registration.
        if (valueListener != null) {
            valueListener.unregister(this);
            valueListener.registerSticky(this);
        }
    }

    private void loadLeads() {
        mLeads = new ArrayList<>();
        String code = fieldType.getSource();
        ModulesListItem module = ConfigAccessor.getModuleByCode(code);
        // With no module, the error is logged and recorded in Crashlytics, and mLeads stays an
        // empty list, so no options are offered.
        if (module == null) {
            String errMsg = "HdfcCustomersInputField : Module is null for module code : " + code;
            FirebaseCrashlytics.getInstance().recordException(new Exception(errMsg));
            Log.e("HdfcCustomersInputField", errMsg);
            return;
        }

        boolean isFetchNeeded = true;
        String leadsUrl;
        leadsUrl = BaseUrls.getLeadsUrlByState(module.getStartState());

        try {
            Leads leads = (Leads) DataCache.getInstance().get(leadsUrl);
            // A cached entry counts only when it has at least one result; otherwise a fetch is
            // started.
            if(null != leads && leads.getResults() != null && !leads.getResults().isEmpty()) {
                isFetchNeeded = false;
                mLeads = leads.getResults();
            } else {
                Log.e("HdfcCustomersInputField", "Leads object is null in cache.");
            }
        } catch (DataCacheException e) {
            Log.e("HdfcCustomersInputField", "Exception while fetching data from cache : " + e.getMessage());
        }

        // The fetch is asynchronous, so the options built in the constructor are empty until
        // onSuccess calls resetOptions.
        if(isFetchNeeded) {
            TaskCallback<PrefetchLeads> callback = new TaskCallback<PrefetchLeads>() {
                @Override
                public Context getActivity() {
                    return mActivity;
                }

                @Override
                public void onSuccess(PrefetchLeads mResult) {
                    if(mResult.getResults() != null && !mResult.getResults().isEmpty()) {
                        try {
                            // The cache write comes first; if it throws, mLeads and the options
                            // are not updated from this result.
                            DataCache.getInstance().put(leadsUrl, mResult);
                            mLeads = mResult.getResults();
                            resetOptions();
                        } catch (DataCacheException e) {
                            Log.e("HdfcCustomersInputField", "Exception while storing data to cache : " + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    Log.e("HdfcCustomersInputField", "Exception while fetching data : " + msg + " \n URL : " + leadsUrl);
                }

                @Override
                public void onTaskEnd() {

                }
            };

            CachedJsonHttpTask<PrefetchLeads> httpTask = new CachedJsonHttpTask<PrefetchLeads>(PrefetchLeads.class, callback, leadsUrl);
            httpTask.execute();
        }
    }

    private void resetOptions() {
        mOptions = new ArrayList<ICodeName>();
        // A lead is kept only when its last update type is "approved" and its type and village
        // match the filters, ignoring case; a null filter accepts any value.
        for (Lead lead : mLeads) {
            String type = lead.getInputFieldValueByCode("type");
            String village = lead.getInputFieldValueByCode("village");

            if (!lead.getLastUpdateType().equals("approved"))
                continue;

            if(mType != null && !mType.equalsIgnoreCase(type))
                continue;

            if(mVillage != null && !mVillage.equalsIgnoreCase(village))
                continue;

            mOptions.add(new CodeName(lead.getCode(), lead.getName()));
        }
        setOptions(mOptions);
    }

    @Override
    protected void loadOptions(InputFieldType fieldType) {
        // Subscribers are expected to fill this map during the post call, because it is read as
        // soon as post returns.
        Map<String, String> outputValue = new HashMap<String, String>();

        List<? extends ICodeName> inputFieldValues = new ArrayList<CodeName>();

        ((ArrayList)inputFieldValues).add(new CodeName("type", "type"));
        ((ArrayList)inputFieldValues).add(new CodeName("village", "village"));

        OnlineInputFieldValue value = new OnlineInputFieldValue((List<CodeName>) inputFieldValues, outputValue);

        getValueListener().post(value);

        if(outputValue.containsKey("type")) {
            mType = outputValue.get("type");
            // Double quotes are stripped so the value compares as plain text in resetOptions.
            mType = Util.removeDoubleQuotesIfPresent(mType);
        }

        if(outputValue.containsKey("village")) {
            mVillage = outputValue.get("village");
            mVillage = Util.removeDoubleQuotesIfPresent(mVillage);
        }

        // The filtered options are set before the parent's loadOptions runs.
        resetOptions();
        super.loadOptions(super.fieldType);
    }
}
