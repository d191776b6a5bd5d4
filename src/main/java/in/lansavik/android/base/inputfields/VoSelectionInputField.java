/*
 * A referral selection field that draws its options from one of four data providers, chosen at
 * construction from the detect, check-in and jalmetor flags. Detect and check-in providers filter
 * a supplied option list by start state. The base and jalmetor providers filter cached leads by
 * first update type and the current filters. The base provider also runs online searches by adding
 * query parameters to the referrals URL and loading it through ReferralController.
 * Module-selection events update the provider's start state, and filter changes update its filter.
 * A selection is serialized either as a list of codes or as one code/name pair.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import in.lansavik.android.base.inputfields.referralinputfield.ReferralController;
import in.lansavik.android.base.inputfields.referralinputfield.ReferralInputField;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.events.OnlineInputFieldValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.Referrals;
import in.lansavik.android.core.models.leads.Lead;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.leads.context.VymoContextUtil;

public class VoSelectionInputField extends ReferralInputField {
  private static final String TAG = "VoSelectionInputField";
  /**
   * Null until the first onFiltersChanged call; getFilters hands back whatever was last set.
   */
  private Map<String, Set<String>> mFilters;
  /**
   * Typed as the base provider so any of the four subclasses fits. Every constructor branch
   * assigns it, so it is non-null afterwards.
   */
  private VoDataProvider dataProvider;

  public VoSelectionInputField(
      AppCompatActivity activity,
      Bundle savedInstanceState,
      String JSONstr,
      InputFieldType inputFieldType,
      EventBus eventBus,
      EditMode editMode,
      String startState,
      List<ICodeName> optionsInput,
      boolean isDetect,
      boolean isJalmetor,
      boolean isCheckIn,
      InputFieldData data) {
    super(
        activity, savedInstanceState, JSONstr, inputFieldType, eventBus, editMode, startState, isDetect);
    // A null argument is replaced here, so the field and the default provider both get a non-null
    // InputFieldData.
    if (data == null) {
      data = new InputFieldData();
    }
    setInputFieldData(data);
    // Precedence is detect, then check-in, then jalmetor, then the default provider.
    if (isDetect) {
      dataProvider =
          new DetectDataProvider(startState, optionsInput, isDetect);
    } else if (isCheckIn) {
      dataProvider = new CheckInDataProvider(startState, optionsInput, isCheckIn);
    } else if (isJalmetor) {
      // This branch is reached only when isDetect is false, so the jalmetor provider never takes
      // the detect path of its parent.
      dataProvider =
              new JalmetorDataProvider(startState, optionsInput, isDetect);
    } else {
      // With no options supplied, the stored JSON is parsed as a list of Lead, the same type used
      // for selected values.
      if (Util.isListEmpty(optionsInput) && !TextUtils.isEmpty(JSONstr)) {
        optionsInput = Gson.getInstance().fromJson(JSONstr, getDataType());
      }
      dataProvider =
          new VoDataProvider(startState, optionsInput, isDetect, data);
    }

    // The sticky registration lets onEvent receive module selections for this field.
    if (eventBus != null) {
      eventBus.unregister(this);
      eventBus.registerSticky(this);
    }

    // Set after the branch so the search URL reaches whichever provider was chosen.
    dataProvider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl());
    // Saved state is restored first. Non-empty JSON then re-parses the selected options, and the
    // result, restored or parsed, becomes the selected referrals.
    restoreState(savedInstanceState, JSONstr);

    if (!TextUtils.isEmpty(JSONstr)) {
      initSelectedOptions(JSONstr);
    }
    setSelectedReferrals(selectedOptions);
  }

  @Override
  protected Type getDataType() {
    return new TypeToken<List<Lead>>() {}.getType();
  }

  @Override
  protected DataProvider getDataProvider() {
    // Online fields use the parent's provider, so the provider built in the constructor, with its
    // start state and filters, serves only offline fields.
    if (inputFieldType.isOnline()) {
      return super.getDataProvider();
    }
    return dataProvider;
  }

  @Override
  protected Map<String, Set<String>> getFilters() {
    return mFilters;
  }

  @Override
  public String serializeValue(OnlineInputFieldValue value) {
    if (!Util.isListEmpty(selectedOptions)) {
      // Without OIF options, the parent's user JSON is returned instead.
      if (inputFieldType.getOifOptions() == null) {
        return super.getSelectedUserJson();
      }

      // More than one selection, or the field code "multi_vos", gives a JSON array of codes;
      // selections A and B give ["A","B"] even if only one is kept.
      if (selectedOptions.size() > 1 || "multi_vos".equals(inputFieldType.getCode())) {
        List<String> codes = new ArrayList<>();
        for (ICodeName option : selectedOptions) {
          codes.add(option.getCode());
        }
        return Gson.getInstance().toJson(codes);
      }
      // A single selection is reduced to a fresh CodeName holding only its code and name.
      if (selectedOptions.get(0) != null) {
        ICodeName selected =
            new CodeName(selectedOptions.get(0).getCode(), selectedOptions.get(0).getName());
        return Gson.getInstance().toJson(selected);
      }
    }
    return null;
  }

  @Override
  protected void initSelectedOptions(String JSONstr) {
    try {
      if (JSONstr == null) Log.e(TAG, "Null JSON");
      // Parsed as a list of Lead; on a JsonSyntaxException, selectedOptions keeps its previous
      // value and applySelection is skipped.
      selectedOptions = Gson.getInstance().fromJson(JSONstr, getDataType());

      VymoContextUtil.applySelection(getContext(), inputFieldType, selectedOptions);
    } catch (JsonSyntaxException jsonSyntaxException) {
      Log.e(TAG, "Invalid JSON while init data: " + JSONstr);
    }
  }

  @SuppressWarnings("unused")
  public void onEvent(CodeName moduleSelected) {
    if ("_vo_modules".equals(moduleSelected.getCode())) {
      dataProvider.setStartState(moduleSelected.getName());
    }
  }

  @Override
  public void onFiltersChanged(Map<String, Set<String>> filters) {
    // The filters are stored before initDataProvider and passed to the provider before the parent
    // is told, so the parent's handling sees the updated provider.
    mFilters = filters;
    initDataProvider();
    dataProvider.setFilter(filters);
    super.onFiltersChanged(filters);
  }

  /**
   * Offers cached leads whose first update type equals the start state and that carry jalmetor
   * remote info. An empty start state yields nothing.
   */
  public static class JalmetorDataProvider extends VoDataProvider {
    private static final long serialVersionUID = 104453443343L;
    private boolean isDetect;
    private Map<String, Set<String>> mFilter;
    private List<ICodeName> mAvailableOptions;
    private String mStartState;


    /**
     * The options are kept locally and also handed to the parent, but getOptions below reads only
     * the lead cache.
     */
    public JalmetorDataProvider(
            String startState, List<ICodeName> availableOptions, boolean isDetect) {
      super(startState, availableOptions, isDetect);
      mAvailableOptions = availableOptions;
      mStartState = startState;
    }

    @Override
    public void setFilter(Map<String, Set<String>> filter) {
      // A local copy is kept because getOptions here reads this subclass's own filter field.
      super.setFilter(filter);
      this.mFilter = filter;
    }

    @Override
    public void setStartState(String startState) {
      super.setStartState(startState);
      this.mStartState = startState;
    }

    /**
     * Works like the base cache path, with two extra conditions: the lead must have remote info
     * with jalmetor data. It ignores supplied options and the disable-fetch flag.
     */
    @Override
    public List<ICodeName> getOptions() {
      List<ICodeName> dataList = new LinkedList<>();
      Log.e("performance", "getOptions inside voSelectionIF: start "+System.currentTimeMillis());
      List<Lead> leads = Util.getReferralsFromCache();
      Log.e("performance", "getOptions from cache end "+System.currentTimeMillis());
      for (Lead lead:leads){
        String firstUpdateType = lead.getFirstUpdateType();
        if (!TextUtils.isEmpty(mStartState) && mStartState.equals(firstUpdateType) && lead.getRemoteInfo() != null && lead.getRemoteInfo().getJalmetor() != null) {
          ICodeName option = SelectionUtil.filterLead(this.mFilter, lead);
          if (option != null) dataList.add(option);
        }
      }
      Log.e("performance", "getOptions inside voSelectionIF: end "+System.currentTimeMillis());
      return dataList;
    }
  }

  /**
   * The parent gets an empty list, while this provider keeps the real options, so only getOptions
   * here serves them.
   */
  public static class CheckInDataProvider extends VoDataProvider {
    private static final long serialVersionUID = 104453443345L;
    private String mStartState;
    private List<ICodeName> mAvailableOptions;
    private boolean isCheckIn;
    /**
     * Static, so one setSortByModule call affects every check-in provider; it is separate from
     * DetectDataProvider's flag.
     */
    private static boolean mSortByModule;

    public CheckInDataProvider(
        String startState, List<ICodeName> availableOptions, boolean isCheckIn) {
      super(startState, new ArrayList<>(), isCheckIn);
      this.mStartState = startState;
      this.mAvailableOptions = availableOptions;
      this.isCheckIn = isCheckIn;
    }

    public static void setSortByModule(boolean setSortByModule) {
      mSortByModule = setSortByModule;
    }

    /**
     * Does not call super, so the parent's start state, which search sends as the "source"
     * parameter, keeps its constructor value.
     */
    @Override
    public void setStartState(String startState) {
      this.mStartState = startState;
    }

    public void setAvailableOptions(List<ICodeName> availableOptions) {
      mAvailableOptions = availableOptions;
    }

    @Override
    public List<ICodeName> getOptions() {
      List<ICodeName> list = new LinkedList<>();
      if (isCheckIn) {
        if (mStartState == null || !mSortByModule) list.addAll(mAvailableOptions);
        else {
          for (ICodeName option : mAvailableOptions) {
            if (mStartState.equalsIgnoreCase(option.getStartState())) {
              list.add(option);
            }
          }
        }
      }
      return list;
    }
  }

  /**
   * Same filtering as CheckInDataProvider but gated on the detect flag, with its own static sort
   * switch.
   */
  public static class DetectDataProvider extends VoDataProvider {
    private static final long serialVersionUID = 104453443345L;
    private String mStartState;
    private List<ICodeName> mAvailableOptions;
    private boolean isDetect;
    private static boolean mSortByModule;

    public DetectDataProvider(
        String startState, List<ICodeName> availableOptions, boolean isDetect) {
      super(startState, new ArrayList<>(), isDetect);
      this.mStartState = startState;
      this.mAvailableOptions = availableOptions;
      this.isDetect = isDetect;
    }

    public static void setSortByModule(boolean setSortByModule) {
      mSortByModule = setSortByModule;
    }

    public void setAvailableOptions(List<ICodeName> availableOptions) {
      mAvailableOptions = availableOptions;
    }

    @Override
    public void setStartState(String startState) {
      this.mStartState = startState;
    }

    @Override
    public List<ICodeName> getOptions() {
      List<ICodeName> list = new LinkedList<>();
      if (isDetect) {
        if (mStartState == null || !mSortByModule) list.addAll(mAvailableOptions);
        else {
          for (ICodeName option : mAvailableOptions) {
            if (mStartState.equalsIgnoreCase(option.getStartState())) {
              list.add(option);
            }
          }
        }
      }
      return list;
    }
  }

  /**
   * Base provider: serves offline options from supplied options or the lead cache, and runs online
   * searches against the URL set by setOnlineSearchUrl.
   */
  public static class VoDataProvider implements DataProvider, Serializable {
    private static final long serialVersionUID = 104453443345L;
    private String mStartState;
    private List<ICodeName> mAvailableOptions;
    private Map<String, Set<String>> mFilter;
    private String mOnlineSearchUrl;
    private boolean isDetect;
    private InputFieldData inputFieldData;

    public VoDataProvider(String startState, List<ICodeName> availableOptions, boolean isDetect) {
      this.mStartState = startState;
      this.mAvailableOptions = availableOptions;
      this.isDetect = isDetect;
      // A default object lets getOptions read the disable-fetch flag without a null check.
      this.inputFieldData = new InputFieldData();
    }

    public VoDataProvider(
        String startState,
        List<ICodeName> availableOptions,
        boolean isDetect,
        InputFieldData data) {
      this.mStartState = startState;
      this.mAvailableOptions = availableOptions;
      this.isDetect = isDetect;
      this.inputFieldData = data;
      if (data == null) {
        this.inputFieldData = new InputFieldData();
      }
    }

    public void setFilter(Map<String, Set<String>> filter) {
      this.mFilter = filter;
    }

    @Override
    public void search(
        Activity activity,
        String query,
        SelectionInputfieldSearchResultsCallback callback,
        Map<String, String> additionalInfo) {

      // Without a callback no request is made, since results would have nowhere to go.
      if (callback == null) {
        return;
      }

      ReferralController.ReferralControllerCallback onlineCallback =
          new ReferralController.ReferralControllerCallback() {

            @Override
            public void onSuccess(Referrals referrals) {
              // A null response fails with the no-data string, and a non-empty error fails with
              // that text. Otherwise the results are copied, and the server's echoed query is
              // used, or "" if it has no options.
              if (referrals == null) {
                callback.onFailure(activity.getString(R.string.no_data));
              } else if (!TextUtils.isEmpty(referrals.getError())) {
                callback.onFailure(referrals.getError());
              } else {
                List<ICodeName> leads = new ArrayList<>(referrals.getResults());
                String query =
                    referrals.getOptions() != null ? referrals.getOptions().getQuery() : "";
                callback.onSearchResults(query, leads);
              }
            }

            @Override
            public void onFailure(String errorMessage) {
              Log.e(TAG, "onFailure: searchOnline()");
              callback.onFailure(errorMessage);
            }
          };

      // The URL is built as the base URL, then each additional-info entry, then "source" from the
      // start state and "search_text" from the query, appended by NetworkUtil in that order.
      String appendedUrl = getSelectionKey();
      if (!Util.isMapEmpty(additionalInfo)) {
        for (Map.Entry<String, String> entry : additionalInfo.entrySet()) {
          appendedUrl = NetworkUtil.appendQueryParam(appendedUrl, entry.getKey(), entry.getValue());
        }
      }
      appendedUrl = NetworkUtil.appendQueryParam(appendedUrl, "source", mStartState);
      appendedUrl = NetworkUtil.appendQueryParam(appendedUrl, "search_text", query);
      ReferralController controller = new ReferralController(activity, onlineCallback, appendedUrl);
      // Runs as a non-blocking load, so the UI stays usable during the search.
      controller.setUiBlockingCall(false);
      controller.load();
    }

    @Override
    public List<ICodeName> getOptions() {
      List<ICodeName> dataList = new LinkedList<>();
      if (isDetect) {
        if (mStartState == null) dataList.addAll(mAvailableOptions);
        else {
          for (ICodeName option : mAvailableOptions) {
            if (mStartState.equalsIgnoreCase(option.getStartState())) {
              dataList.add(option);
            }
          }
        }
      } else if (inputFieldData.getDisableReferralFetch()) {
        if (!Util.isListEmpty(mAvailableOptions)) {
          dataList.addAll(mAvailableOptions);
        }
      } else {
        Log.e("performance", "getOptions inside voSelectionIF: start "+System.currentTimeMillis());
        List<Lead> leads = Util.getReferralsFromCache();
        Log.e("performance", "getOptions from cache end "+System.currentTimeMillis());
        for (Lead lead : leads) {
          String firstUpdateType = lead.getFirstUpdateType();
          if (!TextUtils.isEmpty(mStartState) && mStartState.equals(firstUpdateType)) {
            ICodeName option = SelectionUtil.filterLead(this.mFilter, lead);
            if (option != null) dataList.add(option);
          }
        }
        Log.e("performance", "getOptions inside voSelectionIF: end "+System.currentTimeMillis());
      }

      return dataList;
    }

    @Override
    public String getSelectionKey() {
      return mOnlineSearchUrl;
    }

    public void setOnlineSearchUrl(String onlineSearchUrl) {
      mOnlineSearchUrl = onlineSearchUrl;
    }

    public void setStartState(String startState) {
      this.mStartState = startState;
    }
  }
}
