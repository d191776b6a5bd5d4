/*
 * An Android screen that records a state change on a lead. It gets the lead from the launch
 * intent, the cache or a network fetch. It then builds a spinner of candidate next states and lays
 * out input-field groups for the chosen state. On submit it posts online for configured additional
 * next states, or otherwise queues an offline write, and reports analytics. `initForm` must run
 * first. It fills `possibleStates` and calls `setupNextStateSpinner`, either directly or through
 * `fetchLead` and `applyFetchedLead`. That method creates `inputFieldsContainer`, which later
 * spinner picks rebuild through `onActivityResult` and `rebuildGroupsForState`. Saved state
 * mirrors the launch extras so a recreated screen shows the same options.
 */
package in.lansavik.android.base.lead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import events.EventBus;

import approval.ApprovalTexts;
import app.approval.ApprovalUtils;
import app.calls.PhoneUtil;
import app.disposition.DispositionAnalytics;
import callbacks.CalendarItemListener;
import callbacks.TaskCallback;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.network.tasks.CachedModelObjectTask;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;
import analytics.logging.AnalyticsLogger;
import cache.DataCache;
import disposition.DispositionAdapter;
import offline.OfflineLimitCallback;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.inputfields.CodeNameSpinnerInputField;
import in.lansavik.android.base.inputfields.InitialFormData;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.InputFieldGroupUtil;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.add.form.FormUtil;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.KeyValue;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.ApprovalConfigMapping;
import in.lansavik.android.core.models.config.ModuleOfflineConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.disposition.DispositionContext;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.leads.AdditionalNextState;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.disposition.DispositionData;
import in.lansavik.android.core.models.location.State;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Activity to update the state of a lead. Use
 * {@link #createNextStateIntent(Activity, String, String)} to load a form for a specific state
 * rather than asking the user for the state to update.
 */
public class UpdateLeadStateActivity extends BaseAddActivity<Lead, Lead>
    implements CalendarItemListener {

  /**
   * Uses the runtime class name, so a subclass logs under its own name rather than this one.
   */
  private final String logTag = this.getClass().getSimpleName();

  /**
   * Target state fixed by the caller. When non-empty, `getStateCode` returns it and the state
   * spinner is built but hidden.
   */
  private String nextState;
  private List<InputFieldValue> inputValues;
  private CodeName nextStateName;
  private String leadCode;
  /**
   * Options for the state spinner; index 0 is a hint entry with an empty code. When built from
   * config, trailing slots may be null. The array is persisted as JSON across recreation.
   */
  private CodeName[] possibleStates;

  /**
   * Defaults to 1, the first real option after the hint. `setupNextStateSpinner` overwrites it
   * when `nextState` matches an option code.
   */
  private int selectedStateIndex = 1;
  /**
   * When true, the lead's own stored inputs prefill the form, taking precedence over an
   * `input_values` extra.
   */
  private boolean readInputValue;
  /**
   * Code returned by the server after a successful submit; it is handed back to the caller in the
   * result intent.
   */
  private String responseLeadCode;
  /**
   * Set in `onCreate`. The submit hook reports `time_to_load` as submit time minus this value.
   */
  private long startTimeMillis;
  /**
   * Assigned after a successful fetch or submit. `buildAnalyticsProperties` prefers its code over
   * `leadCode`.
   */
  protected Lead currentLead;
  /**
   * Created by `setupNextStateSpinner`. `rebuildGroupsForState` swaps groups inside this
   * container, so the spinner setup must have run first.
   */
  private InputFieldsGroupsContainer inputFieldsContainer;
  private InputFieldsGroup inputFieldsGroup;
  /**
   * Field types grouped per attribute group. When null, the form falls back to a single ungrouped
   * `InputFieldsGroup`.
   */
  private Map<CodeName, List<InputFieldType>> groupsByState;
  private String screenTitle;
  private boolean initialized;
  /**
   * Saved state from `initForm`, kept so groups rebuilt later can restore their field values.
   */
  private Bundle initialBundle;
  private String calendarItemCode;
  /**
   * Read from the launch extra or saved state. Here it only decides whether disposition analytics
   * are sent after submit.
   */
  private boolean callHandlingV2Enabled = false;
  private boolean userCallHandlingV2Enabled = false;
  private String dispositionType;
  private String dispositionMedium;
  /**
   * Running lead fetch. `onTaskEnd` clears it, and `onDestroy` detaches and cancels it if still
   * set.
   */
  private JsonHttpTask<Lead> fetchTask;
  /**
   * Set once a fetched lead has been applied; later `onSuccess` calls then only restore view
   * visibility.
   */
  private boolean isLeadFetched;

  /**
   * Non-null when editing an update that is still pending offline. This makes `saveUpdateToLead`
   * replace the newest update instead of prepending one, and it is passed to the offline write
   * task.
   */
  protected String getPendingItemId() {
    if (getIntent() != null && getIntent().hasExtra("pending_item_id")) {
      return getIntent().getStringExtra("pending_item_id");
    }
    return null;
  }

  /**
   * Lookup order: the input object's last update type, then the `last_update_type` extra, then the
   * literal `"new"`. The result keys the config state-array map.
   */
  private String resolveLastUpdateType() {
    if (getInputObject() != null) {
      return getInputObject().getLastUpdateType();
    }
    if (getIntent() != null && getIntent().hasExtra("last_update_type")) {
      return getIntent().getStringExtra("last_update_type");
    }
    return "new";
  }

  /**
   * Builds the spinner options from the first source that has any. First come disposition next
   * states from the intent (only when call handling v2 is enabled globally), then the lead's own
   * next states, then the config array for the last update type. Example: config codes
   * `["a","b","x"]` with no configured state for `"x"` gives `[hint, a, b, null]`.
   */
  private CodeName[] buildNextStateOptions() {
    // Hint entry with an empty code, shown as the spinner prompt at index 0.
    State stateTitle = new State();
    stateTitle.setCode("");
    stateTitle.setName(getString(R.string.update_lead_hint));
    List<State> list = null;
    // Disposition next states arrive as a JSON list in the intent, and are used only when the
    // global v2 flag is on.
    if (
      getIntent().getExtras() != null &&
      getIntent().hasExtra("disposition_next_states") &&
      Util.isCallHandlingV2Enabled()
    ) {
      String disposition_next_states = getIntent().getStringExtra("disposition_next_states");
      Type type = new TypeToken<List<State>>() {}.getType();
      list = Gson.getInstance().fromJson(disposition_next_states, type);
    } else {
      list = getInputObject().getNextStates();
    }
    // The hint is prepended only when the first entry has a non-empty code, so a list that already
    // starts with an empty-code entry does not get a second one.
    if (list != null && !list.isEmpty()) {
      if (!TextUtils.isEmpty(list.get(0).getCode())) {
        list.add(0, stateTitle);
      }
      return list.toArray(new CodeName[list.size()]);
    } else if (getIntent().hasExtra("input")) {
      Bundle extras = getIntent().getExtras();
      if (
        extras != null &&
        Gson.getInstance().fromJson(extras.getString("input"), ActionButtonParams.class).getCallInfo() !=
        null
      ) {
        return new CodeName[0];
      }
    }
    // Config fallback: an array of state codes keyed by the current state, resolved against all
    // configured states.
    Map<String, String[]> map = ConfigAccessor.getStringArrayMap();
    String[] array = map.get(resolveLastUpdateType());
    if (array == null) {
      return new CodeName[0];
    } else {
      State[] states = ConfigAccessor.getStates();
      // one slot for the hint entry; codes without a matching state leave trailing slots empty
      CodeName[] stateNames = new CodeName[array.length + 1];
      stateNames[0] = stateTitle;
      int index = 1;

      // Each code is matched case-insensitively against configured states, and the first match
      // wins. Unmatched codes advance nothing, so their slots stay null at the end.
      for (String state : array) {
        for (CodeName codeName : states) {
          if (codeName.getCode().equalsIgnoreCase(state)) {
            stateNames[index] = codeName;
            index++;
            break;
          }
        }
      }
      return stateNames;
    }
  }

  /**
   * Only additional next states that configure a fetch URL load their form from the server. The
   * lead-derived body is POSTed and the response goes to `createFormDataCallback`. Every other
   * case returns null.
   */
  @Override
  protected JsonHttpTask<?> createLoadTask() {
    if (getIntent().getBooleanExtra("is_additional_next_state", false)) {
      String additionalNextStateCode = getIntent().getStringExtra("additional_next_state_code");
      AdditionalNextState additionalNextState = AppConfig.getAdditionalNextState(
        getIntent().getStringExtra("additional_next_state_code"),
        getInputObject().getStartState()
      );

      if (
        additionalNextStateCode != null &&
        additionalNextState != null &&
        additionalNextState.getFetchInputFields() != null &&
        additionalNextState.getFetchInputFields().getUrl() != null
      ) {
        return new CachedJsonHttpTask<>(
          InitialFormData.class,
          createFormDataCallback(),
          JsonHttpTask.Method.POST,
          DataController.getBaseUrl() + additionalNextState.getFetchInputFields().getUrl(),
          FormUtil.INSTANCE.getPostBody(
            FormUtil.INSTANCE.getPostBodyForAdditionalNextStates(additionalNextState, getInputObject())
          )
        );
      }
    }
    return null;
  }

  /**
   * Returns the server's lead code. It also fires the call-list refresh event when the screen was
   * opened from call info.
   */
  @Override
  protected Intent createResultIntent() {
    Intent responseIntent = new Intent();
    responseIntent.putExtra("intent_response_data", responseLeadCode);
    notifyAtcListUpdated();
    return responseIntent;
  }

  @Override
  protected String getVymoId() {
    return leadCode;
  }

  @Override
  protected String getScreenName() {
    return "UpdateLeadStateActivity";
  }

  /**
   * Module key for config lookups. It uses the lead's first update type, then the `start_state`
   * extra, then `"new"`.
   */
  @Override
  protected String getModuleCode() {
    if (getInputObject() != null) {
      return getInputObject().getFirstUpdateType();
    } else if (getIntent() != null && getIntent().hasExtra("start_state")) {
      return getIntent().getStringExtra("start_state");
    }
    return "new";
  }

  /**
   * The submit label is the plain update text unless an approval mapping with a non-empty config
   * code exists from the current state to the target state. In that case the approval label
   * reflects the check and request flags.
   */
  @Override
  protected void resetSubmitButtons() {
    super.resetSubmitButtons();
    setSubmitText(R.string.update);
    ApprovalConfigMapping mapping = findApprovalMapping(
      getInputObject().getLastUpdateType(),
      getStateCode(),
      ConfigAccessor.getModuleByStartState(getModuleCode())
    );
    if (mapping != null && !TextUtils.isEmpty(mapping.getApprovalConfigCode())) {
      setSubmitText(ApprovalUtils.approvalButtonLabel(approvalCheckNeeded, approvalRequested));
    }
  }

  @Override
  protected int getSuccessMessageId() {
    return R.string.update_success;
  }

  /**
   * Builds the submission analytics event. Example: a start at 1000 ms and success at 4500 ms
   * report a `time_to_load` of 3500.
   */
  @Override
  protected void onSubmitSuccessHook(Lead result) {
    hideLoading();
    currentLead = getInputObject();
    Properties properties = buildAnalyticsProperties();
    if (result != null) {
      // Assigned before `putUpdateProperties`, which copies `responseLeadCode` into `vo_id`.
      responseLeadCode = result.getCode();
      putUpdateProperties(properties, result.getUpdates());
    }
    properties.put(
      InstrumentationManager.CustomEventProperties.time_to_load.toString(),
      System.currentTimeMillis() - startTimeMillis
    );
    properties.put(
      InstrumentationManager.ActivityProperties.approval_request.toString(),
      Boolean.valueOf(approvalRequest)
    );
    InstrumentationManager.trackEvent("VO Update Form Submitted", properties);
    // Disposition analytics go out only when the launch or saved state marked this as a v2
    // call-handling flow.
    if (callHandlingV2Enabled) {
      DispositionAnalytics.INSTANCE.trackUserDisposition(properties, dispositionType, dispositionMedium);
    }
    if (result != null) {
      responseLeadCode = result.getCode();
    }
    DataController.onFormSubmitted();
  }

  /**
   * Uses only the first update in the result. The `vo_state_tag` is the dashboard-config key whose
   * list contains the update type; if several keys match, the last one iterated wins. `vo_id` is
   * put even when no update is present.
   */
  private void putUpdateProperties(Properties properties, List<Update> updates) {
    if (!Util.isListEmpty(updates) && updates.get(0) != null) {
      Update update = updates.get(0);
      properties.put(InstrumentationManager.VOListProperties.vo_state.toString(), update.getName());
      Map<String, List<String>> dashboardConfig = AppConfig.getConfigurations().getDashboardConfig();
      if (!Util.isMapEmpty(dashboardConfig)) {
        for (Map.Entry<String, List<String>> entry : dashboardConfig.entrySet()) {
          if (entry.getValue() != null && entry.getValue().contains(update.getType())) {
            properties.put(InstrumentationManager.VOListProperties.vo_state_tag.toString(), entry.getKey());
          }
        }
      }
    }
    properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), responseLeadCode);
  }

  @Override
  public String getAuthStateCode() {
    return leadCode;
  }

  @Override
  public String getFormTitle() {
    Lead lead = getInputObject();
    return lead != null ? lead.getType() : null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only REQUEST_CODE_INPUTFIELD results are handled here; all others go to the superclass.
    if (requestCode != VymoConstants.REQUEST_CODE_INPUTFIELD) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    // Results for the active input are routed by the returned `code`. A `clear_click` result then
    // re-launches that input's intent handling.
    if (resultCode == Activity.RESULT_OK) {
      if (activeInputs != null && !activeInputs.isEmpty()) {
        if (data.hasExtra("code") && activeInputs != null) {
          activeInputs
            .get(data.getStringExtra("code"))
            .launchIntentForResult(data, data.getStringExtra("selected_options"));
        }
        if (
          data.hasExtra("clear_click") &&
          data.getExtras().getBoolean("clear_click")
        ) {
          activeInputs.get(data.getStringExtra("code")).launchIntent(data);
        }
      }
      // `possible_states` is the code given to the state spinner in `setupNextStateSpinner`. A
      // result for it swaps the form to the first selected state's fields.
      if (data.hasExtra("code") && "possible_states".equals(data.getStringExtra("code"))) {
        Type type = new TypeToken<ArrayList<CodeName>>() {}.getType();
        ArrayList<CodeName> possibleStates = Gson
          .getInstance()
          .fromJson(data.getStringExtra("selected_options"), type);
        if (!Util.isListEmpty(possibleStates)) {
          rebuildGroupsForState(possibleStates.get(0).getCode(), initialBundle);
        }
      }
    }
  }

  /**
   * Logs disposition submit or cancel only for launches whose `input` extra parses as
   * `ActionButtonParams`. View ids other than submit and cancel log nothing.
   */
  public void trackDispositionEvent(int id) {
    if (getIntent() == null || getIntent().getExtras() == null || !getIntent().hasExtra("input")) return;
    Bundle extras = getIntent().getExtras();
    ActionButtonParams actionButtonParams = Gson
      .getInstance()
      .fromJson(extras.getString("input"), ActionButtonParams.class);
    if (actionButtonParams == null) return;
    if (id == R.id.submit) AnalyticsLogger
      .createEvent(ANALYTICS_EVENT_TYPE.call_disposition_submit)
      .log(); else if (id == R.id.cancel) AnalyticsLogger
      .createEvent(ANALYTICS_EVENT_TYPE.call_disposition_cancel)
      .log();
  }

  /**
   * Starts the journey flagged as carried forward, then sends the form-rendered event with the
   * current analytics properties.
   */
  public void markJourneyCarriedForward() {
    Bundle extraProperties = new Bundle();
    extraProperties.putBoolean("is_journey_carried_forward", true);
    JourneyManager.getInstance().startActivityJourney(this, extraProperties);
    InstrumentationManager.trackEvent(getRenderEventName(), buildAnalyticsProperties());
  }

  /**
   * Restores fields from saved state, or else from intent extras. It then makes sure an input lead
   * exists and picks how the state spinner gets built.
   */
  @Override
  protected void initForm(Bundle savedInstanceState) {
    initialized = true;
    initialBundle = savedInstanceState;
    // Saved state wins, so intent extras are read only on first creation.
    if (savedInstanceState != null) {
      selectedStateIndex = savedInstanceState.getInt("selected_state", 1);
      nextState = savedInstanceState.getString("next_state", null);
      nextStateName = (CodeName) savedInstanceState.getParcelable("next_state_name");
      leadCode = savedInstanceState.getString("code", null);
      readInputValue = savedInstanceState.getBoolean("read_input_value", false);
      screenTitle = savedInstanceState.getString("title");
      calendarItemCode = savedInstanceState.getString("calendar_item_code", null);
      callHandlingV2Enabled = savedInstanceState.getBoolean("is_call_handling_v2", false);
      userCallHandlingV2Enabled = savedInstanceState.getBoolean("is_user_call_handling_v2", false);
      dispositionType = savedInstanceState.getString("disposition_type", null);
      dispositionMedium = savedInstanceState.getString("disposition_medium", null);
    } else if (getIntent() != null) {
      if (getIntent().hasExtra("next_state")) {
        nextState = getIntent().getStringExtra("next_state");
      }
      if (getIntent().hasExtra("next_state_name")) {
        nextStateName = (CodeName) getIntent().getParcelableExtra("next_state_name");
      }
      if (getIntent().hasExtra("code")) {
        leadCode = getIntent().getStringExtra("code");
      }
      if (getIntent().hasExtra("read_input_value")) {
        readInputValue = getIntent().getBooleanExtra("read_input_value", false);
      }
      if (getIntent().hasExtra("title")) {
        screenTitle = getIntent().getStringExtra("title");
      }
      if (getIntent().getExtras() != null && getIntent().hasExtra("calendar_item_code")) {
        calendarItemCode = getIntent().getStringExtra("calendar_item_code");
      }
      if (getIntent() != null && getIntent().hasExtra("is_call_handling_v2")) {
        callHandlingV2Enabled = getIntent().getExtras().getBoolean("is_call_handling_v2");
      }
      if (getIntent() != null && getIntent().hasExtra("is_user_call_handling_v2")) {
        userCallHandlingV2Enabled = getIntent().getExtras().getBoolean("is_user_call_handling_v2");
      }
      if (getIntent() != null && getIntent().hasExtra("disposition_type")) {
        dispositionType = getIntent().getExtras().getString("disposition_type");
      }
      if (getIntent() != null && getIntent().hasExtra("disposition_medium")) {
        dispositionMedium = getIntent().getExtras().getString("disposition_medium");
      }
    }

    // With no input object from the base class, the lead is looked up in the cache by `leadCode`.
    // If it is missing, the screen shows an error, finishes, and returns before any form is built.
    if (getInputObject() == null) {
      Lead cachedLead = null;
      try {
        cachedLead = DataCache.getInstance().get(DataCache.getInstance().getCacheKey(Lead.class, leadCode));
      } catch (DataCacheException e) {
        Log.e(logTag, "exception while getting lead from cache " + e.getMessage());
      }
      if (cachedLead == null) {
        Toast.makeText(this, R.string.error_unable_to_process, Toast.LENGTH_SHORT).show();
        finish();
        return;
      } else {
        setInputObject(cachedLead);
      }
    }
    applyLeadLocations(getInputObject());
    setTitle(screenTitle);
    // On recreation the persisted option array is reused so the spinner matches what was shown
    // before; it is rebuilt only if absent.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("possible_states")) {
        possibleStates =
          Gson.getInstance().fromJson(savedInstanceState.getString("possible_states"), CodeName[].class);
      } else {
        possibleStates = buildNextStateOptions();
      }
      setupNextStateSpinner(savedInstanceState);
    } else if (getIntent() != null && getIntent().getBooleanExtra("fetch_lead", false)) {
      fetchLead();
    } else {
      possibleStates = buildNextStateOptions();
      setupNextStateSpinner(null);
    }
    // This also runs on the fetch path before the lead arrives. If `getStateCode` is then null,
    // `findApprovalMapping` returns null and the plain update label is shown.
    resetSubmitButtons();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Time base for the `time_to_load` analytics value reported on submit.
    startTimeMillis = System.currentTimeMillis();
    markJourneyCarriedForward();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing the callback before cancelling keeps a late response from touching this destroyed
    // activity.
    if (this.fetchTask != null) {
      this.fetchTask.setCallback(null);
      this.fetchTask.cancel();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keys mirror those read in `initForm`. `possibleStates` is stored as JSON and read back as a
    // `CodeName` array.
    outState.putInt("selected_state", selectedStateIndex);
    outState.putString("next_state", nextState);
    outState.putSerializable("next_state_name", nextStateName);
    outState.putString("code", leadCode);
    outState.putString("possible_states", Gson.getInstance().toJson(possibleStates));
    outState.putString("title", screenTitle);
    outState.putBoolean("read_input_value", readInputValue);
    outState.putString("calendar_item_code", calendarItemCode);
    outState.putBoolean("is_call_handling_v2", callHandlingV2Enabled);
    outState.putBoolean("is_user_call_handling_v2", userCallHandlingV2Enabled);
    outState.putString("disposition_type", dispositionType);
    outState.putString("disposition_medium", dispositionMedium);
  }

  @Override
  protected void onParamsPrepared(Map<String, String> params) {
    // Every value added through `putJsonEntry` is JSON-encoded, so a code `abc` is sent as `"abc"`
    // with quotes.
    putJsonEntry(params, "code", getInputObject().getCode());
    Lead lead = getInputObject();
    // Leads from an external source also send their source, external id and the whole lead as
    // JSON.
    if (lead != null && lead.isExternalSource()) {
      params.put("source", Gson.getInstance().toJson(getInputObject().getSource()));
      params.put("external_id", Gson.getInstance().toJson(getInputObject().getExternalId()));
      params.put("lead", Gson.getInstance().toJson(getInputObject()));
    }
    // Additional next states with configured submit params merge the lead-derived body into the
    // request, each value JSON-encoded.
    if (getIntent().getBooleanExtra("is_additional_next_state", false)) {
      AdditionalNextState additionalNextState = AppConfig.getAdditionalNextState(
        getIntent().getStringExtra("additional_next_state_code"),
        getInputObject().getStartState()
      );
      if (
        additionalNextState != null &&
        additionalNextState.getSubmitData() != null &&
        !Util.isListEmpty(additionalNextState.getSubmitData().getParams()) &&
        getInputObject() != null
      ) {
        Map<String, String> bodyParams = FormUtil.INSTANCE.getPostBodyForAdditionalNextStates(
          additionalNextState,
          getInputObject()
        );
        bodyParams.forEach((key, value) -> putJsonEntry(params, key, value));
      }
    }
    Bundle extras = getIntent().getExtras();
    // The disposition context comes from the launch `ActionButtonParams` only when an `input`
    // extra exists and v2 is off. Every other case sends a fresh context with the calendar item
    // code and dispose set to true.
    if (
      getIntent().getExtras() != null &&
      getIntent().hasExtra("input") &&
      !Util.isCallHandlingV2Enabled()
    ) {
      ActionButtonParams actionButtonParams = Gson
        .getInstance()
        .fromJson(extras.getString("input"), ActionButtonParams.class);
      if (actionButtonParams != null && actionButtonParams.getDispositionContext() != null) {
        params.put("disposition_context", Gson.getInstance().toJson(actionButtonParams.getDispositionContext()));
      }
    } else {
      DispositionContext dispositionContext = new DispositionContext();
      dispositionContext.setDispositionCalendarCode(calendarItemCode);
      dispositionContext.setDispose(true);
      params.put("disposition_context", Gson.getInstance().toJson(dispositionContext));
    }
  }

  /**
   * Links the new offline pending item to the newest update if it is unsynced. The lead is read
   * from the cache under the lead-details URL, falling back to the input object on a cache error.
   * It is written back under the `Lead` class key and becomes the input object.
   */
  @Override
  public void onPendingItemCreated(String pendingItemId) {

    Lead detailedLead = null;
    try {
      String serverUrl = BaseUrls.getLeadDetailsUrl(leadCode);
      detailedLead = DataCache.getInstance().get(serverUrl);
    } catch (DataCacheException e) {
      Log.e(logTag, "exception while getting lead from cache " + e.getMessage());
      detailedLead = getInputObject();
    }
    List<Update> updatesList = detailedLead.getUpdates();
    if (!updatesList.get(0).isSynced()) {
      updatesList.get(0).setPendingItemId(pendingItemId);
    }

    try {
      DataCache
        .getInstance()
        .put(detailedLead, DataCache.getInstance().getCacheKey(Lead.class, leadCode), null);
    } catch (DataCacheException ex) {
      Log.e(logTag, "exception while setting calendar item to cache " + ex.getMessage());
    }
    setInputObject(detailedLead);
  }

  /**
   * Reads the detailed lead from the cache by its details URL, falling back to the input object on
   * a cache error. A null lead is reported and no task is returned. Otherwise the update is first
   * applied locally, then sent online or queued offline.
   */
  @Override
  protected JsonHttpTask createSubmitTask() {
    Lead detailedLead = null;
    try {
      String serverUrl = BaseUrls.getLeadDetailsUrl(leadCode);
      detailedLead = DataCache.getInstance().get(serverUrl);
    } catch (DataCacheException e) {
      Log.e(logTag, "exception while getting lead from cache " + e.getMessage());
      detailedLead = getInputObject();
    }
    if (detailedLead == null) {
      Exception e = new Exception("Lead details not available in cache while updating state.");
      FirebaseCrashlytics.getInstance().recordException(e);
      return null;
    }
    Lead finalLead = detailedLead;
    // The snapshot is taken before `saveUpdateToLead` runs, so `localJson` holds the lead without
    // the new update.
    String localJson = Gson.getInstance().toJson(finalLead);
    String updateJson = serializeFormParams();
    saveUpdateToLead(finalLead, updateJson);
    if (getIntent().getBooleanExtra("is_additional_next_state", false)) {
      AdditionalNextState additionalNextState = AppConfig.getAdditionalNextState(
        getIntent().getStringExtra("additional_next_state_code"),
        getInputObject().getStartState()
      );
      // Additional next states with a submit URL POST the form directly to that URL instead of
      // using the offline-capable write task.
      if (
        additionalNextState != null &&
        additionalNextState.getSubmitData() != null &&
        additionalNextState.getSubmitData().getUrl() != null
      ) {
        return new CachedJsonHttpTask<>(
          getLeadClass(),
          this,
          JsonHttpTask.Method.POST,
          DataController.getBaseUrl() + additionalNextState.getSubmitData().getUrl(),
          serializeFormParams()
        );
      }
    }
    // The default path queues the update with the lead, the pre-update JSON snapshot, the pending
    // item id and the target state, so it can be written while offline.
    return new OfflineWriteTask<>(
      finalLead,
      getLeadClass(),
      this,
      BaseUrls.getUpdateLeadUrl(),
      serializeFormParams(),
      "update",
      finalLead.getName(),
      localJson,
      getPendingItemId(),
      getStateCode(),
      this
    );
  }

  /**
   * Parses the form JSON into an unsynced `Update` stamped with the current time. Its name is the
   * selected state's label. The base list comes from the input object, not from `finalLead`.
   */
  protected void saveUpdateToLead(final Lead finalLead, String updateJson) {
    List<Update> updates = getInputObject().getUpdates();
    if (updates == null) {
      updates = new ArrayList<>();
    }
    Type updateType = new TypeToken<Update>() {}.getType();
    final Update update = Gson.getInstance().fromJson(updateJson, updateType);
    if (update != null) {
      update.setName(readOfflineDescription());
      update.setSynced(false);
      update.setPendingItemId(getPendingItemId());
      Calendar calendar = Calendar.getInstance();
      update.setTimestamp(new Date(calendar.getTimeInMillis()));
      update.setDate(DateUtil.millisToReadableString(calendar.getTimeInMillis()));
      if (!Util.isListEmpty(update.getInputs())) {
        for (InputFieldValue ifv : update.getInputs()) {
          // Date, time, datetime and meeting inputs are passed through a shared helper before
          // being stored on the local update.
          if (
            "meeting".equals(ifv.getType()) ||
            "datetime".equals(ifv.getType()) ||
            "time".equals(ifv.getType()) ||
            "date".equals(ifv.getType())
          ) {
            Util.setDataForMeetingDateTimeIF(ifv);
          }
        }
      }
    }
    // Example with updates `[u1, u2]` and a new update `n`: with no pending id the result is `[n,
    // u1, u2]`; with a pending id the pending first entry is replaced, giving `[n, u2]`.
    if (getPendingItemId() == null) {
      updates.add(0, update);
    } else {
      updates.set(0, update);
    }
    finalLead.setUpdates(updates);
    // Marks the lead as having an `"update"` pending action, then makes it the input object so
    // later steps see the local update.
    finalLead.addPendingAction("update");
    setInputObject(finalLead);
  }

  protected Class<Lead> getLeadClass() {
    return Lead.class;
  }

  @Override
  protected String getType() {
    return "vo";
  }

  public String getRenderEventName() {
    return "VO Update Form Rendered";
  }

  @Override
  protected String getAction() {
    return "update";
  }

  @Override
  protected String getSourceContext() {
    return getInputObject().getName();
  }

  /**
   * Drafts are turned off for additional next states, whose forms come from a separate fetch.
   */
  @Override
  protected boolean supportsDraft() {
    return !getIntent().getBooleanExtra("is_additional_next_state", false);
  }

  /**
   * Module type and code are added only when a module matches `getModuleCode`. `vo_id` uses
   * `currentLead` when set, else `leadCode`, else is left out.
   */
  public Properties buildAnalyticsProperties() {
    Properties dataProperties = new Properties();
    ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(getModuleCode());
    if (moduleListItem != null) {
      dataProperties.put(
        InstrumentationManager.VOListProperties.module_type.toString(),
        moduleListItem.getType()
      );
      dataProperties.put(
        InstrumentationManager.VOListProperties.module_code.toString(),
        moduleListItem.getCode()
      );
    }

    dataProperties.put(
      InstrumentationManager.CustomEventProperties.screen.toString(),
      SourceRouteUtil.getScreenName(this)
    );
    if (currentLead != null) {
      dataProperties.put(InstrumentationManager.VOListProperties.vo_id.toString(), currentLead.getCode());
    } else if (leadCode != null) {
      dataProperties.put(InstrumentationManager.VOListProperties.vo_id.toString(), leadCode);
    }
    return dataProperties;
  }

  @Override
  public void cancel(View view) {
    trackDispositionEvent(view.getId());
    super.cancel(view);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Pending business-card scan data opens the scan dialog, using the required field names
    // collected while building groups.
    if (DataController.getScanData() != null) {
      cardScanViewModel.loadScanDialog(getModuleCode(), requiredFieldNames);
    }
  }

  @Override
  public void onBackPressed() {
    trackDispositionEvent(R.id.cancel);
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      trackDispositionEvent(R.id.cancel);
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Three outcomes. Offline with a restricted target state, a toast blocks the submit. Offline
   * with any module offline config, an asynchronous limit check submits only when it returns true.
   * Online, or with no offline config, the base submit runs immediately. The disposition submit
   * event is logged before any of these.
   */
  @Override
  public void submit(View view) {
    trackDispositionEvent(view.getId());
    ModulesListItem module = ConfigAccessor.getModuleByStartState(getModuleCode());
    ModuleOfflineConfig moduleOfflineConfig = null;
    if (module != null) {
      moduleOfflineConfig = module.getModuleOfflineConfig();
    }
    final ModuleOfflineConfig offlineConfig = moduleOfflineConfig;

    if (
      offlineConfig != null &&
      !Util.isListEmpty(offlineConfig.getRestrictedStates()) &&
      offlineConfig.getRestrictedStates().contains(getStateCode()) &&
      !NetworkUtil.isNetworkConnected()
    ) {
      Toast.makeText(this, getString(R.string.offline_restricted_state), Toast.LENGTH_SHORT).show();
    } else if (offlineConfig != null && !NetworkUtil.isNetworkConnected()) {
      OfflineLimitCallback<Boolean> callback = new OfflineLimitCallback<Boolean>() {
        @Override
        public void onStart() {}

        @Override
        public void onResult(Boolean data) {
          if (data != null && data) {
            // Calling the superclass directly skips this override, so the offline checks and the
            // disposition event are not repeated.
            UpdateLeadStateActivity.super.submit(view);
          } else {
            Toast
              .makeText(
                UpdateLeadStateActivity.this,
                StringUtils.getString(R.string.offline_limit_exhausted, offlineConfig.getUpdatesAllowed()),
                Toast.LENGTH_SHORT
              )
              .show();
          }
        }

        @Override
        public void onError(Throwable e) {
          Log.e(logTag, e.getLocalizedMessage());
        }
      };
      Util.checkForLimitInOffline(getInputObject(), callback);
    } else {
      super.submit(view);
    }
  }

  /**
   * Pinned locations already on the lead are added to the form; a null lead or null locations add
   * nothing.
   */
  private void applyLeadLocations(Lead lead) {
    if (lead != null) {
      if (lead.getLocations() != null) {
        addExistingPinnedLocations(lead.getLocations());
      }
    }
  }

  @Override
  protected Lead loadInputByCode(String code) {
    return LeadUtil.loadCachedLead(code, true);
  }

  @Override
  protected Lead parseInput(String json) {
    return Gson.getInstance().fromJson(json, Lead.class);
  }

  /**
   * A version-mismatch error code shows the server's message and returns `RESULT_OK` with the
   * original `source_context`, skipping the base success handling. Other results take the normal
   * path.
   */
  @Override
  public void onSuccess(Lead lead) {
    if (VymoConstants.ERROR_CODE_LEAD_VERSION_MISMATCH == lead.getErrorCode()) {
      Toast.makeText(this, lead.getError(), Toast.LENGTH_LONG).show();
      Intent intent = new Intent();
      intent.putExtra("source_context", getIntent().getExtras().getString("source_context"));
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else {
      super.onSuccess(lead);
    }
  }

  /**
   * The label of the state picked in the spinner. Any runtime failure is reported to Crashlytics
   * with the lead's name and last state, and an empty string is returned.
   */
  private String readOfflineDescription() {
    try {
      return ((CodeNameSpinnerInputField) getInputField("type")).getSelectedName();
    } catch (RuntimeException e) {
      Lead lead = getInputObject();
      String errorStr =
        "NPE while reading offline description of " + lead.getName() + " which is at " + lead.getLastUpdateType();
      Exception exception = new Exception(errorStr);
      FirebaseCrashlytics.getInstance().recordException(exception);
    }
    return "";
  }

  /**
   * A fixed `nextState` wins. Otherwise the spinner's JSON value is decoded as a string, and any
   * failure yields null.
   */
  @Override
  public String getStateCode() {
    if (TextUtils.isEmpty(nextState)) {
      try {
        return Gson.getInstance().fromJson(((ParentInputField) getInputField("type")).getJsonValue(), String.class);
      } catch (Exception e) {
        Log.e(logTag, "exception while getting type NextState from inputfield");
      }
      return null;
    } else {
      return nextState;
    }
  }

  private void fetchLead() {
    // The form stays hidden until a fetched lead is applied.
    findViewById(R.id.loading).setVisibility(View.VISIBLE);
    findViewById(R.id.form).setVisibility(View.GONE);
    final Activity activity = this;
    final Class<Lead> classQualifier = Lead.class;
    fetchTask = new CachedModelObjectTask<>(
      classQualifier,
      new TaskCallback<Lead>() {
        @Override
        public Context getActivity() {
          return activity;
        }

        @Override
        public void onSuccess(Lead lead) {
          // Later callbacks only restore view visibility, so the form and spinner are not built
          // twice.
          if (isLeadFetched) {
            // lead already applied by an earlier callback
            findViewById(R.id.loading).setVisibility(View.GONE);
            findViewById(R.id.form).setVisibility(View.VISIBLE);
            return;
          }

          if (lead != null) {
            applyFetchedLead(lead);
            currentLead = lead;
          }
        }

        // A fetch failure closes the screen, because no form can be built without the lead.
        @Override
        public void onFailure(String error) {
          Toast.makeText(activity, "Error fetching - " + error, Toast.LENGTH_LONG).show();
          Log.e(logTag, "onFailure: Error fetching the API in Update Lead's fetchLead method - " + error);
          finish();
        }

        @Override
        public void onTaskEnd() {
          // Clearing the reference stops `onDestroy` from cancelling a finished task.
          fetchTask = null;
        }
      },
      JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
      getInputObject().getCode(),
      false
    );
    fetchTask.start();
  }

  /**
   * Returns the first mapping whose from and to exactly equal the given states. Null input or no
   * match gives null.
   */
  private ApprovalConfigMapping findApprovalMapping(String from, String to, ModulesListItem moduleItem) {
    if (
      moduleItem != null &&
      moduleItem.getApprovalConfigMapping() != null &&
      from != null &&
      to != null
    ) {
      List<ApprovalConfigMapping> approvalMappings = moduleItem.getApprovalConfigMapping();
      for (ApprovalConfigMapping mapping : approvalMappings) {
        if (from.equals(mapping.getFrom()) && to.equals(mapping.getTo())) {
          return mapping;
        }
      }
    }
    return null;
  }

  /**
   * The input object is set before `buildNextStateOptions`, which reads the lead's next states.
   * The draft is initialised only after the spinner and groups exist.
   */
  private void applyFetchedLead(final Lead lead) {
    setInputObject(lead);

    findViewById(R.id.loading).setVisibility(View.GONE);
    findViewById(R.id.form).setVisibility(View.VISIBLE);
    possibleStates = buildNextStateOptions();
    setupNextStateSpinner(null);
    isLeadFetched = true;
    applyLeadLocations(lead);
    initDraft();
    showDispositionDetails(lead);
  }

  /**
   * Runs only for launches whose `input` extra carries call info. It fills a list with the lead
   * and its current state, the call type with start time and duration, and the call status. One
   * extra row is added per meta entry.
   */
  private void showDispositionDetails(Lead lead) {
    if (getIntent().hasExtra("input")) {
      ActionButtonParams actionButtonParams = Gson
        .getInstance()
        .fromJson(getIntent().getExtras().getString("input"), ActionButtonParams.class);
      if (actionButtonParams.getCallInfo() == null) return;
      LinearLayout disposition = (LinearLayout) findViewById(R.id.llDisposition);
      disposition.setVisibility(View.VISIBLE);
      setTitle(getString(R.string.disposition));
      RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewDisposition);
      final ArrayList<DispositionData> dispositionDataList = new ArrayList<>();
      DispositionData dp;
      dp = new DispositionData();
      dp.setKey(lead.getName());
      dp.setValue(ConfigAccessor.getRawValue(lead.getLastUpdateType()));
      dp.setImage(getResources().getDrawable(R.drawable.leads_24px));
      dispositionDataList.add(dp);

      dp = new DispositionData();
      dp.setKey(PhoneUtil.getCallStatusTitle(actionButtonParams.getCallInfo().getType()));
      String startTime = DateUtil.dateHourStringWithAmPm(actionButtonParams.getCallInfo().getDate());
      // Seconds are widened to long before scaling: 95 seconds becomes 95000 ms, and large values
      // cannot overflow an int.
      String duration = (
        startTime +
        " (" +
        DateUtil.millisToString(
          actionButtonParams.getCallInfo().getDurationSeconds() * 1000L,
          DateUtil.DEFAULT_RELATIVE_FIELD_COUNT,
          false
        ) +
        ")"
      );

      dp.setValue(duration);
      if ("incoming".equals(actionButtonParams.getCallInfo().getType())) {
        dp.setImage(getResources().getDrawable(R.drawable.ic_incoming_call));
      } else {
        dp.setImage(getResources().getDrawable(R.drawable.ic_outgoing_call));
      }
      dispositionDataList.add(dp);

      dp = new DispositionData();
      dp.setKey(getString(R.string.call_status));
      dp.setValue(actionButtonParams.getCallInfo().getStatus());
      dp.setImage(getResources().getDrawable(R.drawable.ic_call_status));
      dispositionDataList.add(dp);
      for (KeyValue entry : actionButtonParams.getMeta()) {
        dp = new DispositionData();
        dp.setKey(entry.getKey());
        dp.setValue(entry.getValue());
        dp.setImage(getResources().getDrawable(R.drawable.ic_android_tag));
        dispositionDataList.add(dp);
      }

      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
      recyclerView.setItemAnimator(itemAnimator);
      DispositionAdapter dispositionAdapter = new DispositionAdapter(dispositionDataList, this);
      recyclerView.setAdapter(dispositionAdapter);

      // An empty option array, the call-info case in `buildNextStateOptions`, hides the
      // disposition title.
      if (possibleStates != null && possibleStates.length < 1) {
        findViewById(R.id.disposition_title).setVisibility(View.GONE);
      }
    }
  }

  /**
   * Handles the additional-next-state form fetch. Success replaces the `inputs` field with the
   * server-sent fields; failure shows the error text in the empty view.
   */
  protected TaskCallback<InitialFormData> createFormDataCallback() {
    final Activity activity = this;
    return new TaskCallback<InitialFormData>() {
      @Override
      public Context getActivity() {
        return activity;
      }

      @Override
      public void onSuccess(InitialFormData initialFormData) {
        VymoProgressDialog.hide();
        setInputFieldsFromData(initialFormData.getInputFields());
      }

      @Override
      public void onFailure(String error) {
        VymoProgressDialog.hide();
        TextView empty = ((TextView) findViewById(R.id.empty_view));
        empty.setText(error);
        empty.setVisibility(View.VISIBLE);
      }

      @Override
      public void onTaskEnd() {}
    };
  }

  /**
   * Wraps the server-sent field types in a single ungrouped, writable group keyed by the lead's
   * first update type. That group is placed under the `inputs` field.
   */
  private void setInputFieldsFromData(List<InputFieldType> list) {
    List<InputFieldsGroup> groups = new ArrayList<>();
    groups.add(
      new InputFieldsGroup(
        this,
        initialBundle,
        null,
        null,
        null,
        list,
        EditMode.WRITE,
        false,
        getEventBus(),
        getInputObject().getFirstUpdateType(),
        null
      )
    );
    InputFieldsGroupsContainer inputFieldsGroupsContainer = new InputFieldsGroupsContainer(
      (AppCompatActivity) getActivity(),
      groups,
      getEventBus(),
      EditMode.WRITE,
      getModuleCode()
    );
    addFieldWithView("inputs", inputFieldsGroupsContainer);
  }

  /**
   * Needs at least two options, the hint plus one state. Additional next states add no spinner or
   * groups, since their form comes from `createLoadTask`.
   */
  private void setupNextStateSpinner(Bundle savedInstanceState) {
    if (possibleStates == null) {
      Log.e(logTag, "Invalid state: " + resolveLastUpdateType());
      return;
    }
    if (possibleStates.length <= 1) {
      Log.e(logTag, "Invalid state: " + resolveLastUpdateType());
      return;
    }
    if (getIntent().getBooleanExtra("is_additional_next_state", false)) {
      return; // no state spinner for an additional next state
    }
    if (this.nextState != null) {
      for (int i = 0; i < possibleStates.length; i++) {
        if (possibleStates[i] != null && nextState.equals(possibleStates[i].getCode())) {
          selectedStateIndex = i;
          break;
        }
      }
    }

    // Prefill comes from the `input_values` extra. When `readInputValue` is set and the lead has
    // inputs, the lead's stored inputs replace it.
    List<InputFieldValue> inputValues = null;
    Type type;
    if (getIntent() != null && getIntent().hasExtra("input_values")) {
      type = new TypeToken<List<InputFieldValue>>() {}.getType();
      inputValues = Gson.getInstance().fromJson(getIntent().getStringExtra("input_values"), type);
    }

    if (readInputValue) {
      if (getInputObject().getInputs() != null) {
        inputValues = new ArrayList<>(getInputObject().getInputs());
      }
    }

    // The spinner field's code, `possible_states`, is what `onActivityResult` matches to rebuild
    // the form for a newly picked state.
    InputFieldType codeNameSpinnerInputFieldType = new InputFieldType(
      "code_name_spinner",
      "possible_states",
      true,
      getResources().getString(R.string.update_type)
    );
    codeNameSpinnerInputFieldType.setCodeNameSpinnerOptions(possibleStates);
    // With the default index 1 and options `[hint, a, b]`, the form starts on state `a`.
    String stateCode = possibleStates[selectedStateIndex].getCode();
    addFieldWithView(
      "type",
      InputFieldTypeExtKt.createInputField(
        codeNameSpinnerInputFieldType,
        this,
        savedInstanceState,
        stateCode,
        EditMode.WRITE,
        getEventBus(),
        getModuleCode()
      )
    );
    View view = ((ParentInputField) getInputField("type")).getInputView();
    int padding = UiUtil.getDpToPixel(8);
    view.setPadding(padding * 2, padding, padding * 2, padding);

    // A fixed target state keeps the spinner hidden, but it still exists so `getStateCode` and
    // `readOfflineDescription` can read it.
    if (nextState != null) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
    }

    if (getInputObject() != null) {
      List<InputFieldType> inputFields = getInputFieldsForState(stateCode);

      // A state with no fields shows the configured empty-form text when that message is enabled.
      if (Util.isListEmpty(inputFields) && DataController.isEmptyFormMessageEnabled()) {
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(ApprovalTexts.textSource.getEmptyFormText(null, this));
      }

      // Profile fields in the state form are filled from the lead's existing inputs map when both
      // are non-empty.
      if (
        !TextUtils.isEmpty(getModuleCode()) &&
        !Util.isListEmpty(inputFields) &&
        !Util.isMapEmpty(getInputObject().getInputsMap())
      ) {
        FormUtil.setValueInProfileFieldsInStateUpdateForm(
          getModuleCode(),
          inputFields,
          getInputObject().getInputsMap(),
          getInputObject().getInputs()
        );
      }

      // Grouping uses the state's own attribute groups when defined, else the module code.
      String moduleCode = InputFieldGroupUtil.hasAttributeGroupsForCode(stateCode) ? stateCode : getModuleCode();
      groupsByState =
        InputFieldGroupUtil.groupInputFieldTypes(this, inputFields, moduleCode, true);

      List<InputFieldsGroup> groups = new ArrayList<>();
      if (groupsByState != null) {
        groups.addAll(createGroupsForTypes(savedInstanceState, inputValues, groupsByState));
      } else {
        inputFieldsGroup =
          new InputFieldsGroup(
            this,
            savedInstanceState,
            null,
            null,
            inputValues,
            getInputFieldsForState(stateCode),
            EditMode.WRITE,
            false,
            getEventBus(),
            getInputObject().getFirstUpdateType(),
            null
          );
        groups.add(inputFieldsGroup);
      }
      // The field `inputValues` holds only the raw extra, not the lead's inputs, and feeds the
      // scan-result group.
      String inputValuesJson = getIntent().getExtras().getString("input_values");
      if (!TextUtils.isEmpty(inputValuesJson)) {
        type = new TypeToken<List<InputFieldValue>>() {}.getType();
        this.inputValues =
          Gson
            .getInstance()
            .fromJson(inputValuesJson, type);
      }

      if (businessCardScanDisabled == false) {
        groups.add(createScanResultGroup(savedInstanceState, this.inputValues));
      }

      // Runs after the field groups are built, so an approver group from the mapping is added to
      // the same form.
      addApprovalGroup(savedInstanceState, groups);

      InputFieldsGroupsContainer container = new InputFieldsGroupsContainer(
        (AppCompatActivity) getActivity(),
        groups,
        getEventBus(),
        EditMode.WRITE,
        getModuleCode()
      );
      inputFieldsContainer = container;
      addFieldWithView("inputs", container);
    }
  }

  /**
   * With an approval mapping for this transition, both approval flags are set. A conditional
   * mapping also turns on the later approval check; otherwise an approver group is created from
   * the mapping's config code.
   */
  private void addApprovalGroup(Bundle bundle, List<InputFieldsGroup> groups) {
    ApprovalConfigMapping mapping = findApprovalMapping(
      getInputObject().getLastUpdateType(),
      getStateCode(),
      ConfigAccessor.getModuleByStartState(getModuleCode())
    );
    if (mapping != null && !TextUtils.isEmpty(mapping.getApprovalConfigCode())) {
      setApprovalRequest(true);
      setApprovalRequested(true);
      if (mapping.isConditionalApproval()) {
        setApprovalsEnabled(true);
        setApprovalCheckNeeded(true);
      } else {
        String approverGroup = mapping.getApprovalConfigCode();
        InputFieldsGroup approver = createApproverGroup(bundle, approverGroup);
        if (approver != null) {
          addApproverField(approver);
        }
      }
    }
  }

  /**
   * Builds one group per key, skipping location-type keys and keys with null lists, in the map's
   * iteration order. Each group's required field names are collected for the scan dialog.
   */
  private List<InputFieldsGroup> createGroupsForTypes(
    Bundle savedInstanceState,
    List<InputFieldValue> inputValues,
    Map<CodeName, List<InputFieldType>> groupsByState
  ) {
    List<InputFieldsGroup> groups = new ArrayList<>();
    for (CodeName key : groupsByState.keySet()) {
      if ("location".equals(key.getType())) continue;
      if (groupsByState.get(key) == null) continue;

      InputFieldsGroup group = new InputFieldGroupType(key.getCode(), key.getName(), key.getType())
        .createGroup(
          (AppCompatActivity) getActivity(),
          savedInstanceState,
          inputValues,
          groupsByState.get(key),
          EditMode.WRITE,
          false,
          getEventBus(),
          getModuleCode()
        );
      collectRequiredFieldNames(groupsByState.get(key));
      groups.add(group);
    }
    return groups;
  }

  /**
   * Same grouping as `setupNextStateSpinner` but without the spinner or scan group. Prefill
   * applies only for one configured client name when the last state is `"customer"`. The new
   * groups replace those in the existing container.
   */
  private void rebuildGroupsForState(String stateCode, Bundle bundle) {
    List<InputFieldValue> inputValues = null;
    if (DataController.getClientName().equals("hdfc") && resolveLastUpdateType().equals("customer")) {
      inputValues = new ArrayList<>(getInputObject().getInputs());
    }
    List<InputFieldType> inputFields = getInputFieldsForState(stateCode);

    String moduleCode = InputFieldGroupUtil.hasAttributeGroupsForCode(stateCode) ? stateCode : getModuleCode();
    groupsByState =
      InputFieldGroupUtil.groupInputFieldTypes(this, inputFields, moduleCode, true);

    List<InputFieldsGroup> groups = new ArrayList<>();
    if (groupsByState != null) {
      groups.addAll(createGroupsForTypes(bundle, inputValues, groupsByState));
    } else {
      inputFieldsGroup =
        new InputFieldsGroup(
          this,
          bundle,
          null,
          null,
          inputValues,
          inputFields,
          EditMode.WRITE,
          false,
          getEventBus(),
          getModuleCode(),
          null
        );
      groups.add(inputFieldsGroup);
    }

    addApprovalGroup(bundle, groups);
    inputFieldsContainer.updateGroups(groups);
  }

  /**
   * Per-state field lists carried on the lead win when non-empty. Otherwise the configured field
   * types for the state go through `cloneInputFieldTypes` and `filterFieldsForForm`.
   */
  private List<InputFieldType> getInputFieldsForState(String stateCode) {
    List<InputFieldType> inputFields;
    Map<String, List<InputFieldType>> stateFields = getInputObject().getInputFields();
    if (
      stateFields != null &&
      stateFields.containsKey(stateCode) &&
      (inputFields = stateFields.get(stateCode)) != null &&
      inputFields.size() > 0
    ) {
      return inputFields;
    } else {
      List<InputFieldType> inputFieldTypes = InputFieldGroupUtil.cloneInputFieldTypes(
        ConfigAccessor.getInputFieldTypes().get(stateCode)
      );
      return AppConfig.filterFieldsForForm(inputFieldTypes);
    }
  }

  /**
   * Sends the whole lead as JSON in `input` and requests a fresh fetch before the form is built.
   */
  public static Intent createLeadIntent(Activity activity, Lead lead) {
    Intent intent = new Intent(activity, UpdateLeadStateActivity.class);
    String leadStr = Gson.getInstance().toJson(lead);
    intent.putExtra("input", leadStr);
    intent.putExtra("fetch_lead", true);
    intent.putExtra("code", lead.getCode());
    intent.putExtra("read_input_value", Util.isReadingInputValueAllowed(lead.getLastUpdateType()));
    return intent;
  }

  /**
   * Carries only the lead code in `input_code` and `code`, with a fetch requested;
   * `read_input_value` follows the given last update type.
   */
  public static Intent createFetchByCodeIntent(Activity activity, String code, String lastupdateType) {
    Intent intent = new Intent(activity, UpdateLeadStateActivity.class);
    intent.putExtra("input_code", code);
    intent.putExtra("fetch_lead", true);
    intent.putExtra("code", code);
    intent.putExtra("read_input_value", Util.isReadingInputValueAllowed(lastupdateType));
    return intent;
  }

  /**
   * Fixes the target state, so the spinner is hidden. `fetch_lead` is false, so `initForm` builds
   * the options right away; the title is the state's raw config value.
   */
  public static Intent createNextStateIntent(Activity activity, String code, String nextState) {
    Intent intent = new Intent(activity, UpdateLeadStateActivity.class);
    intent.putExtra("input_code", code);
    intent.putExtra("next_state", nextState);
    intent.putExtra("title", ConfigAccessor.getRawValue(nextState));
    intent.putExtra("fetch_lead", false);
    intent.putExtra("code", code);
    return intent;
  }

  /**
   * A pending item id makes the submit replace the newest pending update. `input_values` prefills
   * the form, and reading the lead's own inputs is turned off.
   */
  public static Intent createPendingUpdateIntent(
    Activity activity,
    String code,
    String inputValues,
    String nextState,
    String pendingItemCode
  ) {
    Intent intent = new Intent(activity, UpdateLeadStateActivity.class);
    intent.putExtra("input_values", inputValues);
    intent.putExtra("next_state", nextState);
    intent.putExtra("title", ConfigAccessor.getRawValue(nextState));
    intent.putExtra("pending_item_id", pendingItemCode);
    intent.putExtra("code", code);
    intent.putExtra("read_input_value", false);
    return intent;
  }

  /**
   * Serializes the lead profile as `input` and always requests a fetch. The target state and
   * calendar item code are added only when present, and the result returns under the update
   * request code.
   */
  public static void startForResult(
    Activity activity,
    String nextSate,
    CodeName nextStateName,
    LeadProfile leadProfile,
    String calendarItemCode
  ) {
    Intent intent = new Intent(activity, UpdateLeadStateActivity.class);
    String leadStr = Gson.getInstance().toJson(leadProfile);
    intent.putExtra("input", leadStr);
    intent.putExtra("fetch_lead", true);
    if (!TextUtils.isEmpty(nextSate)) {
      intent.putExtra("next_state", nextSate);
    }
    intent.putExtra("next_state_name", (Parcelable) nextStateName);
    intent.putExtra("code", leadProfile.getCode());
    if (calendarItemCode != null) {
      intent.putExtra("calendar_item_code", calendarItemCode);
    }
    activity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
    activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
  }

  /**
   * Only launches whose `input` carries call info post the `atc_list_updated` event.
   */
  private void notifyAtcListUpdated() {
    if (!getIntent().hasExtra("input")) {
      return;
    }
    Bundle extras = getIntent().getExtras();
    ActionButtonParams actionButtonParams = Gson
      .getInstance()
      .fromJson(extras.getString("input"), ActionButtonParams.class);
    if (actionButtonParams.getCallInfo() == null) return;
    EventBus.getDefault().post("atc_list_updated");
  }

  /**
   * JSON-encodes each value before storing it, so `abc` is stored as `"abc"`, and a null value is
   * stored as `null`.
   */
  private static void putJsonEntry(Map metaParams, String key, String value) {
    metaParams.put(key, Gson.getInstance().toJson(value));
  }
}
