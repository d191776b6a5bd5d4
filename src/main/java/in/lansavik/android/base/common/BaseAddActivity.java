package in.lansavik.android.base.common;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;
import com.theartofdev.edmodo.cropper.CropImage;

import analytics.logging.AnalyticsLogger;
import approvals.ApprovalMetaBuilder;
import app.approval.ApprovalUtils;
import app.brilavan.BrilaVanHelper;
import app.cardscan2.BusinessCardViewModel;
import cache.DataCache;
import callbacks.TaskCallback;
import app.cardscan.CardScanResultDialog;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.dedup.DedupHelper;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import app.analytics2.DraftAnalytics;
import app.drafts2.Draft;
import app.drafts2.DraftsManager;
import events.EventBus;
import formcontext.ContextRules;
import app.cache.InputContextBuilder;
import app.cache.KeyedSetCache;
import app.ui.model.LabeledToggle;
import geo.LocationUtil;
import app.multimedia.MultimediaUtil;
import multimedia.upload.MultimediaUploadViewModel;
import multimedia.MultimediaController;
import app.result.Result2;
import app.network2.NetworkClient;
import app.settings.AppConfig;
import tracking.BaseFormTracker;
import media.upload.MultimediaGroup;
import media.upload.MultimediaListener;
import media.upload.MultimediaStateRegistry;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.bulklist.ui.UpdateBulkLeadStateActivity;
import in.lansavik.android.base.cardreader.QRCodeCaptureActivity;
import in.lansavik.android.base.cardreader.camcard.model.CamcardResponse;
import in.lansavik.android.base.cardreader.camcard.model.StatusAwareResponse;
import in.lansavik.android.base.cardreader.textRecognition.StillImageActivity;
import in.lansavik.android.base.geofence.GeofenceManager;
import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.TextInputField;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.inputfields.locationinputfield.LocationInputField;
import in.lansavik.android.base.inputfields.multimediainputfield.MultimediaInputField;
import in.lansavik.android.base.lead.AddBulkLeadsActivity;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.userprofile.auth.AuthOTPContainerActivity;
import in.lansavik.android.base.userprofile.auth.AuthOTPContainerViewModel;
import in.lansavik.android.base.userprofile.userpin.AuthorizeUserPinActivity;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.ConfirmationDialog;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.add.form.FormUtil;
import in.lansavik.android.base.util.add.form.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.base.util.vymoeval.VymoEvalViewModel;
import in.lansavik.android.core.common.exceptions.RequestParamPreparationException;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ApprovalCheckResponse;
import in.lansavik.android.core.models.calendar.SubTask;
import in.lansavik.android.core.models.cardreader.ScanDialogData;
import in.lansavik.android.core.models.chips.MiEChipMeetingResponse;
import in.lansavik.android.core.models.chips.MiEChipResponse;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.MetaData;
import in.lansavik.android.core.models.config.ApprovalConfig;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.OtpAppAuth;
import in.lansavik.android.core.models.config.QuickAction;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.ScanFeatureConfig;
import in.lansavik.android.core.models.config.SelectionConfig;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.config.UserPin;
import in.lansavik.android.core.models.events.ConfirmationDialogEvent;
import in.lansavik.android.core.models.events.EvaluateInputFieldEvent;
import in.lansavik.android.core.models.events.InputFieldListValueUpdateEvent;
import in.lansavik.android.core.models.events.InputFieldValueChange;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.MultimediaOptions;
import in.lansavik.android.core.models.inputfields.ScannedResults;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.AuthConfig;
import in.lansavik.android.core.models.location.CustomAddress;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocations;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.userprofile.UserAuthenticationResponse;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.network.http.enums.Status;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;
import in.lansavik.android.core.utils.VymoDateFormats;

import app.view.CardCallbacks;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Generic activity to add a particular datatype T. Subclasses build the form in
 * {@link #initForm(Bundle)} and provide the submit task through {@link #createSubmitTask()}.
 */
public abstract class BaseAddActivity<T, S extends BaseResponse> extends BaseActivity
        implements TaskCallback<S>, ChipsListener, CardScanResultDialog.ScanDialogListener {

    /**
     * Log tag taken from the runtime subclass's simple name, so each concrete form logs under its
     * own class name rather than this base class.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Set once the first failed-field event has scrolled the form; submitForm clears it at the
     * start of each attempt, so every attempt scrolls only to the first field that reports a
     * failure.
     */
    private boolean hasScrolledToError;

    /**
     * Toolbar title view looked up in onCreate; setTitle writes to it only once it is non-null.
     */
    private CustomTextView titleView;
    // the main object that is handled inside the form
    private T inputObject;
    // file for the business card scan
    private File photoFile;
    /**
     * Photo file kept while the storage or camera permission is being asked for;
     * onRequestPermissionsResult launches the camera or picker with it for request codes 29 and 30
     * and then sets it back to null.
     */
    private File pendingPhotoFile;
    /**
     * The multimedia field waiting for a camera, picker, crop or edit result. onActivityResult
     * hands the result to it and clears it, except when cropping follows and the field must still
     * receive the crop result.
     */
    private MultimediaInputField pendingMultimediaField;
    /**
     * The running submit task, set in startSubmitTask and reset to null in onTaskEnd; onFailure
     * checks whether it is an OfflineWriteTask, and onDestroy detaches its callback and cancels
     * it.
     */
    protected JsonHttpTask<S> submitTask;
    /**
     * Task from createLoadTask, kept so onDestroy can detach its callback and cancel it.
     */
    protected JsonHttpTask<?> loadTask;
    protected boolean isSubmitting;
    // map of form parameters to be sent to the server
    protected Map<String, String> formParams;
    /**
     * Planned tasks; when non-empty, buildRequestParams sends their non-null codes as
     * "planned_subtasks".
     */
    protected List<Task> tasks = new ArrayList<>();
    /**
     * Sub tasks accumulated across calls to buildRequestParams; an entry with the same task code
     * and name is replaced in place rather than added again, so repeated submits do not duplicate
     * sub tasks.
     */
    protected List<SubTask> subTasks = new ArrayList<>();
    /**
     * Pool searched by findTaskByCode.
     */
    protected ArrayList<Task> allTasks = new ArrayList<>();
    /**
     * Lazily filled by getSubTaskCodes when empty; collectTaskInputs reloads it from
     * getSubTaskCodesList on every call.
     */
    protected ArrayList<String> subTaskCodes = new ArrayList<>();
    // Codes of the leads a bulk form submits.
    protected ArrayList<String> processedGroups = new ArrayList<>();
    /**
     * Labels for the form, from the intent's "strings" extra or the default strings overlaid with
     * the module's strings; only the fresh-start branch of onCreate fills it.
     */
    private Map<String, String> stringsMap;
    /**
     * Containers handed to BrilaVanHelper.openSummaryTask when a summary task takes over the
     * submit.
     */
    protected List<InputFieldsGroupsContainer> inputFieldsGroupsContainers = new ArrayList<>();
    /**
     * Text the offline indicator held before showOfflineIndicator replaced it;
     * hideOfflineIndicator puts it back when it is non-empty.
     */
    private String offlineIndicatorText = null;
    // this hash-map holds references to individual form input fields where key code is field key
    protected Map<String, CardCallbacks> inputFields;
    // input fields that receive the results of the option selection screen
    protected Map<String, CardCallbacks> activeInputs;
    /**
     * Banner shared by the offline indicator, the OTP progress message and the upload progress
     * listener, so each of them overwrites the text the others set.
     */
    protected View offlineNotificationView;
    /**
     * Built in onCreate on the form event bus; refreshInputFieldRules reads its stores and
     * bindings and re-initializes it, and onDestroy unregisters it.
     */
    protected ContextManager contextManager;
    /**
     * Bus from UiUtil on which chips results, pinned locations and evaluation events are posted;
     * the onEvent handlers are registered separately on EventBus.getDefault() in onStart.
     */
    private EventBus eventBus;
    /**
     * Module code used to look up the auth config when usesAuthConfigCode is true.
     */
    protected String authConfigCode;
    /**
     * Selects how startStateAuthentication finds its auth config: by authConfigCode through
     * getAuthConfigByModule when true, by getStateCode() through getAuthConfigByState when false.
     */
    protected boolean usesAuthConfigCode = false;
    /**
     * Set by proceedWithSubmit so the upload listener performs the submit once every upload has
     * succeeded; the listener clears it after submitting, and an upload failure clears it too.
     */
    protected boolean pendingPhotoSubmit = false;
    /**
     * Timestamp of the module's cached pinned locations, read in onCreate and passed to
     * Util.refreshData after a successful submit.
     */
    protected long locationsTimestamp;
    /**
     * Pinned locations for the form's location fields: restored from the saved JSON on recreation,
     * otherwise built from the cached module and user locations; added or updated entries are sent
     * as "pinned_locations".
     */
    private PinnedLocationsModel pinnedLocationsModel;
    /**
     * Random id created in onCreate that keys this screen's MultimediaStateRegistry session; the
     * session is deleted after a successful submit or when the user discards the form.
     */
    protected String uploadRequestId;

    // UI
    protected LinearLayout approversContainer;
    /**
     * Toolbar used as the support action bar; setupScannerIcon finds the scanner icon inside it.
     */
    protected Toolbar toolbar;
    /**
     * Keeps registerFieldAndFocus from moving focus after the first field that qualified for it.
     */
    private boolean hasFocusedFirstField = false;
    /**
     * Location fields by input field type code; onActivityResult refreshes or updates them after
     * location settings or map picker results.
     */
    private Map<String, LocationInputField> locationFields;

    // store the request UUID for a form
    private String requestUuid;

    private long activityStartTime;

    /**
     * Draft the form was opened from, or an existing draft for the same code found in initDraft;
     * its id and creation time are reused when the draft is saved again.
     */
    private Draft draft = null;

    protected boolean isFormReady = false;
    protected boolean isValidated = false;

    /**
     * Sent as "approval_request"; when true buildRequestParams also adds "approval_meta".
     */
    protected boolean approvalRequest = false;
    /**
     * Together with approvalRequest, decides whether a changed field outside the approvers group
     * forces a fresh approvers check.
     */
    protected boolean approvalsEnabled = false;
    /**
     * While true, submitForm calls checkForApproval instead of submitting; the approval callback
     * clears it on a valid response.
     */
    protected boolean approvalCheckNeeded = false;
    /**
     * Set from the same server value as approvalRequest after an approvals check.
     */
    protected boolean approvalRequested = false;
    /**
     * Approvers group from the last approvals check, or null; isFieldInApproverGroup compares
     * field codes against it.
     */
    protected InputFieldsGroup approversGroup;
    /**
     * Filled by collectRequiredFieldNames; entries accumulate across calls.
     */
    protected ArrayList<CodeName> requiredFieldNames = new ArrayList<>();

    /**
     * Config of the business card scan feature, set by isScanFeatureEnabled.
     */
    public ScanFeatureConfig businessCardScanConfig;
    /**
     * Config of the Aadhaar scan feature, set by isScanFeatureEnabled.
     */
    public ScanFeatureConfig aadharScanConfig;
    /**
     * Starts true and is changed only by isScanFeatureEnabled; the scanner click opens the QR
     * capture only when this is false and the business card scan is disabled.
     */
    public boolean aadharScanDisabled = true;
    /**
     * Starts true; when false, the scanner icon starts the business card permission chain ahead of
     * the Aadhaar scan.
     */
    public boolean businessCardScanDisabled = true;
    /**
     * Non-null while the scan results dialog is shown; the observer repopulates it instead of
     * creating a second one, and onDismissed clears it.
     */
    private CardScanResultDialog businessCardResultsDialog;
    /**
     * Supplies card scan results and dialog data to the observers set in onCreate, and the picked
     * values in onScanFinished.
     */
    public BusinessCardViewModel cardScanViewModel;
    /**
     * Tracks running rule evaluations; submit waits on it and onEvaluationChanged performs the
     * deferred submit.
     */
    private VymoEvalViewModel evalViewModel;
    /**
     * Requests the OTP for authentication; handleOtpState reacts to its result states.
     */
    public AuthOTPContainerViewModel authOtpViewModel;
    /**
     * Receives the upload session id in onCreate.
     */
    private MultimediaUploadViewModel uploadViewModel;

    /**
     * The module code of the form. Subclasses should implement this.
     *
     * @return The module code
     */
    protected abstract String getModuleCode();

    /**
     * This method should return proper form title for the form
     *
     * @return Form title <code>String</code>
     */
    public abstract String getFormTitle();

    /**
     * Called by the base class to allow the subclass to configure the screen. This is where the client should create
     * all views in the form.
     *
     * @param savedInstanceState The saved bundle
     */
    protected abstract void initForm(Bundle savedInstanceState);

    /**
     * Subclasses should implement this method in order to return a JsonHttpTask to be executed when the user submits
     * the form.
     *
     * @return The submit task to use for this activity.
     */
    protected abstract JsonHttpTask createSubmitTask();

    /**
     * Returns your registered screen title
     */
    protected abstract String getScreenName();

    /**
     * The task of the form used to decide on the authentication, or null.
     */
    protected Task getTask() {
        // With no task, startTaskAuthentication returns false at once and only the state auth
        // config can make the form authenticate.
        return null;
    }

    /**
     * The activity should implement this method if the the activity does some asynchronous work while loading the form.
     * This may include making an HTTP request to populate an Associated Leads field.
     *
     * @return An HTTP task instance which will be executed to load data for the form.
     */
    protected JsonHttpTask<?> createLoadTask() {
        // With a null task startLoadTask shows no progress dialog and executes nothing.
        return null;
    }

    protected Lead getLeadForSubmit() {
        // Passed to BrilaVanHelper.openSummaryTask when a summary task handles the submit.
        return null;
    }

    protected List<Lead> getLeads() {
        // Leads passed to BrilaVanHelper.openSummaryTask alongside getLeadForSubmit().
        return null;
    }

    /**
     * The subclass can override this to implement some business logic before the object reaches the server. It is
     * called directly before the server is called, after all the user input is complete.
     */
    protected void onParamsPrepared(Map<String, String> params) {
        // do nothing unless overriden
    }

    /**
     * Runs in onSuccess after the success toast and tracking, and before data refresh, the result
     * intent and finish.
     */
    protected void onSubmitSuccessHook(S result) {
        // do nothing unless overriden
    }

    /**
     * For AddBulkLeadsActivity and UpdateBulkLeadStateActivity a Lead result comes here and
     * onSuccess returns without the normal success path.
     */
    protected void onLeadSuccessHook(Lead lead) {
        // do nothing unless overriden
    }

    /**
     * Called for bulk forms when the submit API call fails.
     */
    protected void onFailureHook(String errorMessage) {
        // do nothing unless overriden
    }

    /**
     * This hook is called when a form is blocked from being submitted due to missing field.
     */
    protected void onSubmitBlocked() {
        // do nothing unless overriden
    }

    /**
     * Sent as "action" in the approvals check; null or empty becomes an empty string.
     */
    protected String getActionField() {
        return null;
    }

    /**
     * Return the vymoId of the entity being acted upon, or null.
     */
    protected String getVymoId() {
        // Sent as "vymo_id" in the approvals check; null or empty becomes an empty string.
        return null;
    }

    /**
     * Return the mode of action to be performed for a form
     */
    protected String getAction() {
        // getActionType maps this value for the chips URL; the null default gives "created".
        return null;
    }

    /**
     * Return the formtype of the form
     */
    protected String getType() {
        // Sent as "type" in the approvals check; null or empty becomes an empty string.
        return null;
    }

    /**
     * This method provide the codeForSource for drafts to track the origin of the entity
     */
    protected String getCodeForSource() {
        // Stored with a saved draft as its codeForSource.
        return null;
    }

    protected String getSourceContext() {
        // Stored with a saved draft as its sourceContext.
        return null;
    }

    private boolean needsAuthentication() {
        // Task authentication is tried first and, through the short-circuit, state authentication
        // only when no task authentication started. True means a PIN screen or OTP request has
        // started, or a toast reported an unsupported auth type, and submitForm then stops; the
        // submit resumes from onActivityResult when an authentication screen returns OK.
        return startTaskAuthentication() ||
                startStateAuthentication();
    }

    /**
     * Subclasses can return true to include a Cancel button inside the activity.
     *
     * @return True to display a cancel button, false to hide it.
     */
    protected boolean showCancelButton() {
        // Read in onCreate to show or hide the cancel button.
        return true;
    }

    /**
     * Returns true if the submit operation can be performed for the current activity.
     */
    protected boolean canPerformSubmit() {
        // When false, submitForm stops with the select_item_to_process error instead of
        // submitting.
        return true;
    }

    protected String getFormCode() {
        // Module whose config decides draft support, and the form type stored with a saved draft.
        return getModuleCode();
    }

    protected int getLayoutId() {
        // The layout must contain the ids this class looks up, such as submit, cancel,
        // input_fields, loading, buttons, form and errorSnackLayout.
        return R.layout.add_activity;
    }

    /**
     * Set the text for the submit button
     *
     * @param id The text id to set
     */
    protected void setSubmitText(int id) {
        // Assumes the submit view is a Button.
        Button btn = (Button) findViewById(R.id.submit);
        btn.setText(id);
    }

    /**
     * Set the text for the cancel button (if shown)
     *
     * @param id The text id to set
     */
    protected void setCancelText(int id) {
        Button btn = (Button) findViewById(R.id.cancel);
        btn.setText(id);
    }

    /**
     * Append an input field view to the form
     *
     * @param view the view of the field
     */
    protected void addFieldView(View view) {
        // Adds the view only; addFieldWithView also registers the field so it is serialized and
        // validated.
        ViewGroup inputFields = (ViewGroup) findViewById(R.id.input_fields);
        inputFields.addView(view);
    }

    protected void clearInputFields() {
        // Removes the views but leaves the entries in inputFields, which still serialize on submit
        // unless removed with removeInputField.
        ViewGroup inputFields = (ViewGroup) findViewById(R.id.input_fields);
        inputFields.removeAllViews();
    }

    protected void clearApproversContainer() {
        // Null when the layout has no approvers container.
        if (null != approversContainer) {
            approversContainer.removeAllViews();
        }
    }

    private void clearApproverGroup() {
        // Dropping the group makes isFieldInApproverGroup return false for every field until a new
        // check creates a group.
        if (null != approversGroup) {
            approversGroup = null;
        }
    }

    protected void clearApproverField(String code) {
        // Approver fields are registered under their group's code, so removing that code removes
        // them from serialization.
        removeInputField(code);
    }

    protected void resetApprovers() {
        // Clears the group, its views and its "approver_group" entry so that the next approvals
        // check can add a fresh group without a stale copy being submitted.
        clearApproverGroup();
        clearApproversContainer();
        clearApproverField("approver_group");
    }

    public PinnedLocationsModel getPinnedLocationsModel() {
        return pinnedLocationsModel;
    }

    // enable submit button
    protected void enableSubmitButton() {
        // Null check lets layouts without a submit button use these helpers.
        final View btn = findViewById(R.id.submit);
        if (btn != null) {
            btn.setEnabled(true);
        }
    }

    // disable submit button
    protected void disableSubmitButton() {
        View btn = findViewById(R.id.submit);
        if (btn != null) {
            btn.setEnabled(false);
        }
    }

    /**
     * Restores the default labels after an approvals check changed the state of the buttons.
     */
    protected void resetSubmitButtons() {
        setSubmitText(R.string.submit);
        setCancelText(R.string.cancel);
    }

    /**
     * Remove an input field from the input field container.
     *
     * @param code The code of the field to remove.
     */
    protected void removeInputField(String code) {
        // Absent codes are ignored.
        if (inputFields.get(code) != null) {
            inputFields.remove(code);
        }
    }

    protected void putInputField(String code, CardCallbacks field) {
        // Replaces any field already stored under the code; in the LinkedHashMap a re-put key
        // keeps its original position.
        inputFields.put(code, field);
    }

    protected CardCallbacks getInputField(String code) {
        return inputFields.get(code);
    }

    public void putActiveInput(String key, CardCallbacks field) {
        activeInputs.put(key, field);
    }

    /** The form itself takes the chip events of its bottom sheets. */
    public ChipsListener getBottomSheetListener() {
        // Bottom sheets of the form send their chip events to this activity, which fetches chips
        // in onChipsEvent and onMeetingChip.
        return this;
    }

    public void putLocationField(String inputFieldTypeCode, LocationInputField field) {
        // Registered fields receive location refreshes and map picker results in onActivityResult.
        locationFields.put(inputFieldTypeCode, field);
    }

    public void setPendingMultimediaField(MultimediaInputField field) {
        // Call before launching a camera, picker, crop or edit screen so onActivityResult knows
        // which field receives the result.
        this.pendingMultimediaField = field;
    }

    public void setPendingPhotoFile(File file) {
        // Read when the storage or camera permission result arrives.
        this.pendingPhotoFile = file;
    }

    protected void putFormParam(String key, String value) {
        // buildRequestParams later writes every field's value under the field's code, so a
        // parameter with the same key as a field is overwritten on submit.
        formParams.put(key, value);
    }

    public Map<String, String> getStrings() {
        return stringsMap;
    }

    public ChipsListener getChipsListener() {
        return this;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public String getUploadRequestId() {
        return uploadRequestId;
    }

    public void setApprovalRequest(boolean approvalRequest) {
        this.approvalRequest = approvalRequest;
    }

    public void setApprovalsEnabled(boolean approvalsEnabled) {
        this.approvalsEnabled = approvalsEnabled;
    }

    public void setApprovalCheckNeeded(boolean approvalCheckNeeded) {
        this.approvalCheckNeeded = approvalCheckNeeded;
    }

    public void setApprovalRequested(boolean approvalRequested) {
        this.approvalRequested = approvalRequested;
    }

    private void putMetadata(Map<String, String> params) {
        // Adds "metadata" only for bulk forms or when BrilaVanHelper has selectable leads. For
        // example, a non-bulk form with two selectable leads sends metadata whose form type is
        // null and whose vos hold both leads.
        List<Lead> vos = BrilaVanHelper.getSelectableLeads();
        if (getFormTypeOverride() != null || !in.lansavik.android.base.util.Util.isListEmpty(vos)) {
            MetaData metaData = new MetaData();
            metaData.setFormType(getFormTypeOverride());

            if (!in.lansavik.android.base.util.Util.isListEmpty(vos)) {
                metaData.setVos(vos);
            }
            params.put("metadata", Gson.getInstance().toJson(metaData));
        }
    }

    /**
     * Each response is cached through MiEChipsUtil and posted on the form bus for the fields;
     * failures are only logged, so fields stay without chips.
     */
    private void fetchMiEChips(final String url) {

        TaskCallback<MiEChipResponse> taskCallback = new TaskCallback<MiEChipResponse>() {
            @Override
            public void onSuccess(MiEChipResponse response) {
                // An empty result list or a null first element counts as a failure; the second
                // clause is reached only when the list is non-empty.
                if (in.lansavik.android.base.util.Util.isListEmpty(response.getResult())
                        || (!in.lansavik.android.base.util.Util.isListEmpty(response.getResult()) && response.getResult().get(0) == null)) {
                    onFailure(getString(R.string.mie_chip_response_null));
                    return;
                }

                // The callback runs with the application context, so the activity state is checked
                // before the cache is touched or the response is posted.
                if (!isFinishing() && !isDestroyed()) {
                    MiEChipsUtil.updateMiEChipResponseInCache(response);
                    getEventBus().post(response);
                }
            }

            @Override
            public Context getActivity() {
                // Returning the application context keeps the request from holding this activity.
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e(BaseAddActivity.class.getName(), "Failure in Fetching MiE Chips - URL: "
                        + url + " - Error: " + errorMessage);
            }

            @Override
            public void onTaskEnd() {}
        };
        // One cached request per URL; several batch requests run independently and each posts its
        // own response.
        new CachedJsonHttpTask<>(MiEChipResponse.class, taskCallback, url).start();
    }

    /**
     * Posts the meeting chips response on the form bus; a response without a slots model is logged
     * as a failure.
     */
    private void fetchMeetingMiEChips(final String url) {

        TaskCallback<MiEChipMeetingResponse> taskCallback = new TaskCallback<MiEChipMeetingResponse>() {
            @Override
            public void onSuccess(MiEChipMeetingResponse response) {
                if (response.getAvailableMeetingSlotsModel() == null) {
                    onFailure(getString(R.string.meeting_mie_chip_response_null));
                    return;
                }

                if (!isFinishing() && !isDestroyed()) {
                    getEventBus().post(response);
                }
            }

            @Override
            public Context getActivity() {
                return VymoApplication.getAppContext();
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e(BaseAddActivity.class.getName(), "Failure in Fetching Meeting MiE Chips - URL: "
                        + url + " - Error: " + errorMessage);
            }

            @Override
            public void onTaskEnd() {
            }
        };
        new CachedJsonHttpTask<>(MiEChipMeetingResponse.class, taskCallback, url).start();
    }

    /**
     * Builds the bulk chips URL from the user, client, related module and action type, with the
     * field codes as a JSON "fields" query parameter. When the partition helper returns no
     * batches, one request carries every field; otherwise each batch gets its own request.
     */
    protected void fetchMiEChipsForFields(List<String> onsiteFields) {

        final String userCode = DataController.getUser().getCode();
        final String clientCode = DataController.getClientName();
        final String relatedModuleCode = getStartStateModuleCode();
        final String applicableActionCodes = getActionType();

        // The identity values above are read before this empty check, so DataController.getUser()
        // must be non-null even when there is nothing to fetch.
        if (in.lansavik.android.base.util.Util.isListEmpty(onsiteFields)) {
            Log.e(logTag, "fetchMiEChipsFromServer: supportedInputFieldsCodes list was empty from the form! So not calling the chips API.");
            return;
        }

        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        // Stays 0 unless the chips config has a positive batch size; the partition helper decides
        // what a size of 0 yields.
        int batchSize = 0;
        if (featuresConfig != null && ConfigAccessor.getFeaturesConfig3().getChips() != null
                && ConfigAccessor.getFeaturesConfig3().getChips().getBatchSize() > 0) {
            batchSize = ConfigAccessor.getFeaturesConfig3().getChips().getBatchSize();
        }

        List chipBatches = in.lansavik.android.base.util.Util.getPartitionBatchesByBatchSize(onsiteFields, batchSize);

        if (in.lansavik.android.base.util.Util.isListEmpty(chipBatches)) {
            String chipsUrl = NetworkUtil.appendQueryParam(BaseUrls.getChipsUrl("/bulkformfieldchips?", relatedModuleCode, userCode, applicableActionCodes, clientCode), "fields", Gson.getInstance().toJson(onsiteFields));
            fetchMiEChips(chipsUrl);
        } else {
            for (int i = 0; i < chipBatches.size(); i++) {
                String chipsUrl = NetworkUtil.appendQueryParam(BaseUrls.getChipsUrl("/bulkformfieldchips?", relatedModuleCode, userCode, applicableActionCodes, clientCode), "fields", Gson.getInstance().toJson(chipBatches.get(i)));
                fetchMiEChips(chipsUrl);
            }
        }
    }

    /**
     * Meeting chips are asked for one field, with the state code or module code as the form code
     * and the two times JSON-encoded as "start" and "end".
     */
    protected void fetchMeetingChips(final String inputFieldTypeCode, long meetingTime, long duration) {

        final String formCode = getStateOrModuleCode();
        final String relatedModuleCode = getStartStateModuleCode();
        final String formUrl = BaseUrls.getChipsUrl("/meetingchips?", relatedModuleCode, formCode, inputFieldTypeCode);
        String updatedUrl = NetworkUtil.appendQueryParam(formUrl, "start", Gson.getInstance().toJson(meetingTime));
        updatedUrl = NetworkUtil.appendQueryParam(updatedUrl, "end", Gson.getInstance().toJson(duration));
        fetchMeetingMiEChips(updatedUrl);
    }

    private String getStartStateModuleCode() {
        // Module whose start state is this form's module code, or null when none.
        ModulesListItem module = in.lansavik.android.base.util.Util.getModuleByStartState(getModuleCode());
        return module != null ? module.getCode() : null;
    }

    // The state code of the form, or the module code when there is no state
    private String getStateOrModuleCode() {
        String stateCode = getStateCode();
        // For example, a form with state code "meeting_done" uses that, while a form with a null
        // or empty state code uses its module code.
        return TextUtils.isEmpty(stateCode) ? getModuleCode() : stateCode;
    }

    private String getActionType() {
        // Maps the form action to the chips action type: null, empty, "add" or any unknown action
        // give "created", "edit" gives "metadataUpdated" and "update" gives "stateUpdate".
        String action = getAction();
        String actionType = "created";
        if (!TextUtils.isEmpty(action) && !"add".equals(action)) {
            if ("edit".equals(action)) {
                actionType = "metadataUpdated";
            } else if ("update".equals(action)) {
                actionType = "stateUpdate";
            }
        }
        return actionType;
    }

    protected void proceedWithSubmit() {
        // disable the submit button
        disableSubmitButton();
        // Set before the uploads start so that the upload listener, which may fire once the last
        // upload finishes, knows a submit is waiting.
        pendingPhotoSubmit = true;
        showLoading();
        // Submit right away when there is nothing to upload or the app is offline,
        // else the submit is done once the uploads are over
        if (MultimediaController.startStateUploads(MultimediaStateRegistry.get(uploadRequestId), this) == 0
                || !NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            submitWithRefresh();
        }
    }

    protected boolean isScanFeatureEnabled() {
        // Reads the scan config of the module whose start state is this form. For example, a
        // config with an enabled aadhar_scan entry and no businesscard_scan entry leaves the
        // business card flag at true and returns true. An empty config with document scan turned
        // off forces the Aadhaar flag to true. Without a module the result is false and no flag
        // changes.
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getModuleCode());
        if (module != null) {
            Map<String, ScanFeatureConfig> scanFeatureConfig = module.getScanFeatureConfig();
            if (!in.lansavik.android.base.util.Util.isMapEmpty(scanFeatureConfig)) {
                aadharScanConfig = scanFeatureConfig.get(ScanFeatureConfig.FEATURE_TYPE.aadhar_scan.name());
                if (aadharScanConfig != null)
                    aadharScanDisabled = aadharScanConfig.isDisabled();
                businessCardScanConfig = scanFeatureConfig.get(ScanFeatureConfig.FEATURE_TYPE.businesscard_scan.name());
                if (businessCardScanConfig != null)
                    businessCardScanDisabled = businessCardScanConfig.isDisabled();
            } else if (!module.isDocScanEnabled()) {
                aadharScanDisabled = true;
            }
            return !(businessCardScanDisabled && aadharScanDisabled);
        }
        return false;
    }

    public void setInputObject(T obj) {
        // Sets the object the form edits; onSaveInstanceState serializes it as "input" when no
        // "input_code" extra exists.
        inputObject = obj;
    }

    protected T getInputObject() {
        return inputObject;
    }

    protected T loadInputByCode(String code) {
        // onCreate treats a null result as failure and finishes the form, so a subclass launched
        // with "input_code" must override this.
        return null;
    }

    protected T parseInput(String input) {
        // Receives the JSON saved as "input" or passed in the intent; the null default leaves the
        // input object null.
        return null;
    }

    protected void addFieldWithView(String code, CardCallbacks field) {
        // Adds the header view to the form and registers the field, which may take the first-field
        // focus.
        addFieldView(field.getHeaderView());
        registerFieldAndFocus(code, field);
    }

    protected void addIndentedField(String code, CardCallbacks field, int dpIndent) {
        // The dp indent becomes left padding in pixels, and the top, right and bottom padding are
        // set to 0.
        View headerView = field.getHeaderView();
        int pxLeftPadding = UiUtil.getDpToPixel(dpIndent);
        headerView.setPadding(pxLeftPadding, 0, 0, 0);
        addFieldView(headerView);
        registerFieldAndFocus(code, field);
    }

    // register the field in input fields hash map and automatically focus on it if applicable
    protected void registerFieldAndFocus(String code, CardCallbacks field) {
        // Registration replaces any field stored under the same code.
        inputFields.put(code, field);
        if (!hasFocusedFirstField) {
            // Only groups, containers and input field types are considered for focus. A container
            // contributes its first group that has fields; a group focuses its first field only
            // when that is a writable TextInputField, yet the flag is set as soon as a group with
            // fields is seen, so later fields never receive automatic focus.
            boolean isGroup = field instanceof InputFieldsGroup;
            if (isGroup || field instanceof InputFieldsGroupsContainer || field instanceof InputFieldType) {
                InputFieldsGroup fieldsGroup = null;
                if (isGroup) {
                    fieldsGroup = (InputFieldsGroup) field;
                } else if (field instanceof InputFieldsGroupsContainer) {
                    List<InputFieldsGroup> groups = ((InputFieldsGroupsContainer) field).getGroups();
                    for (int i = 0; i < groups.size(); i++) {
                        if (!in.lansavik.android.base.util.Util.isListEmpty(groups.get(i).getFields())) {
                            fieldsGroup = groups.get(i);
                            break;
                        }
                    }
                } else if (field instanceof TextInputField) {
                    TextInputField textField = (TextInputField) field;
                    if (!textField.getInputFieldType().isReadOnly())
                        textField.requestFocus();
                    hasFocusedFirstField = true;
                }
                if (fieldsGroup != null && !in.lansavik.android.base.util.Util.isListEmpty(fieldsGroup.getFields())) {
                    if (fieldsGroup.getFields().get(0) instanceof TextInputField) {
                        TextInputField textField = (TextInputField) fieldsGroup.getFields().get(0);
                        if (!textField.getInputFieldType().isReadOnly())
                            textField.requestFocus();
                    }
                    hasFocusedFirstField = true;
                }
            }
        }
    }

    protected void addExistingPinnedLocations(List<PinnedLocation> locations) {
        // Null or empty lists are ignored; otherwise the locations are appended to the existing
        // list of the pinned model.
        if (in.lansavik.android.base.util.Util.isListEmpty(locations)) {
            return;
        }
        pinnedLocationsModel.getExistingLocations().addAll(locations);
    }

    protected void startLoadTask() {
        // onCreate calls this before initForm. The progress dialog is shown here but not hidden by
        // this method.
        loadTask = createLoadTask();
        if (null != loadTask) {
            VymoProgressDialog.show(getActivity(), getString(R.string.loading));
            loadTask.execute();
        }
    }

    protected void startSubmit() {
        // Subclasses can override this to run something between parameter building and the submit
        // task.
        startSubmitTask();
    }

    protected void startSubmitTask() {
        // The regex check reads the "inputs" parameter, so buildRequestParams must have run first;
        // a failed check restores the buttons and returns without creating a task.
        if (!areInputsValid()) {
            Toast.makeText(this, R.string.error_invalid_values_inside_input_fields, Toast.LENGTH_SHORT)
                    .show();
            hideLoading();
            enableSubmitButton();
            return;
        }
        // Kept in submitTask so onFailure can check for an offline write and onDestroy can cancel
        // it.
        JsonHttpTask task = createSubmitTask();
        submitTask = task;
        if (task != null) {
            task.execute();
        } else {
            Toast.makeText(this,
                    StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected Task findTaskByCode(String code) {
        // Linear search that returns the first task with an equal code; the argument must be
        // non-null because equals is called on it.
        for (Task task : allTasks) {
            if (code.equals(task.getCode())) {
                return task;
            }
        }
        return null;
    }

    public ArrayList<String> getSubTaskCodes() {
        // Reloaded from getSubTaskCodesList whenever the cached list is null or empty.
        if (in.lansavik.android.base.util.Util.isListEmpty(subTaskCodes))
            subTaskCodes = getSubTaskCodesList();
        return subTaskCodes;
    }

    protected ArrayList<String> getSubTaskCodesList() {
        // The null default makes collectTaskInputs return an empty list.
        return null;
    }

    /**
     * Creates the approvers Field Group from the approvers returned by the server
     *
     * @param fields List of input fields
     */
    protected InputFieldsGroup createApproversGroup(List<InputFieldType> fields) {
        // A null result for empty approver lists lets callers skip adding an approvers field.
        if (in.lansavik.android.base.util.Util.isListEmpty(fields)) {
            return null;
        }
        return new InputFieldsGroup(this, null, "approver_group",
                getString(R.string.key_approvers), new ArrayList(),
                fields, EditMode.WRITE, true, getEventBus(), getModuleCode(), null);
    }

    /**
     * Adds view placeholder for showing the fields which needs to scanned and displaying in read only mode
     *
     * @param bundle  bundle
     * @param results values of the scanned fields
     * @return the hidden group holding the scan result
     */
    protected InputFieldsGroup createScanResultGroup(Bundle bundle, List<InputFieldValue> results) {
        // Builds one read-only multimedia photo field coded "scan_result" inside a hidden group
        // that holds the scanned values; onScanFinished uploads the scanned image under that same
        // code.
        List<InputFieldType> fields = new ArrayList<>();
        InputFieldType iType = new InputFieldType("multimedia", "scan_result", false, "Business Card");
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        EditMode editMode = EditMode.READ;
        InputFieldTypeExtKt.createInputField(iType, activity, bundle, null, editMode, getEventBus(), null);
        MultimediaOptions multimediaOptions = new MultimediaOptions();
        multimediaOptions.setMediaType("photo");
        iType.setMultimediaOptions(multimediaOptions);
        fields.add(iType);
        InputFieldsGroup scanResultWrapper = new InputFieldsGroup((AppCompatActivity) getActivity(), bundle,
                null, null, results, fields, editMode, false, getEventBus(), null, null);
        scanResultWrapper.getView().setVisibility(View.GONE);
        return scanResultWrapper;
    }

    /**
     * Checks if the field is part of the approver group
     */
    private boolean isFieldInApproverGroup(InputFieldType inputFieldType) {
        // Matches by code against the approvers group's field types; null or code-less types and a
        // missing or empty group give false.
        if (inputFieldType == null || TextUtils.isEmpty(inputFieldType.getCode())) return false;
        if (approversGroup == null || in.lansavik.android.base.util.Util.isListEmpty(approversGroup.getFieldTypes())) return false;
        for (InputFieldType approverFields : approversGroup.getFieldTypes()) {
            if (approverFields.getCode().equals(inputFieldType.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the submit is disabled
     */
    private boolean isSubmitDisabled() {
        // submit() uses this as a guard against a second tap while a submit is running; a layout
        // without a submit button counts as enabled.
        final View btn = findViewById(R.id.submit);
        if (btn != null) {
            return !(btn.isEnabled());
        }
        return false;
    }

    protected String getStateCode() {
        return null;
    }

    protected boolean isDraftSaveEnabled() {
        // Drafts need both the subclass's opt-in through supportsDraft and draft saving enabled on
        // the module whose start state is getFormCode().
        if (!supportsDraft())
            return false;
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getFormCode());
        return module != null && module.isDraftSaveEnabled();
    }

    protected void initDraft() {
        // With drafts disabled, neither the draft is loaded nor the evaluation event posted.
        if (!isDraftSaveEnabled())
            return;

        // Opened from a draft: that draft is loaded by id. Otherwise a stored draft for the
        // intent's code triggers a non-cancelable dialog, whose listener finishes the form on the
        // positive button and deletes the draft on the negative one.
        if (getIntent().hasExtra("draft_id")) {
            String draftId = getIntent().getStringExtra("draft_id");
            draft = DraftsManager.getInstance().getDraft(draftId);
        } else if ((draft = getDraftById(getIntentCode())) != null) {
            ConfirmationDialogConfig config = new ConfirmationDialogConfig(getString(R.string.lead_draft_delete_confirmation_title), getString(R.string.lead_draft_delete_confirmation_message), getString(R.string.keepit_no), getString(R.string.discard_yes));
            ConfirmationDialogFragment.newInstance(new DraftDiscardListener(draft.getDraftId()), config)
                    .setDialogCancelable(false)
                    .show(getSupportFragmentManager(), "DraftConfirmationDialog");
        }
        // Posted once drafts are enabled, whether a draft was found or not, so the fields evaluate
        // their rules after draft setup.
        getEventBus().post(new EvaluateInputFieldEvent(true, ""));
    }

    protected Draft getDraftById(String code) {
        // Looks the draft up by the intent's code used as its uuid; a null code is passed straight
        // to DraftsManager.
        return DraftsManager.getInstance().getDraftByUuid(code);
    }

    private class DraftDiscardListener extends DefaultConfirmationListener {

        /**
         * Id of the draft to delete when the user chooses to discard it.
         */
        private String draftId;

        protected DraftDiscardListener(String draftId) {
            this.draftId = draftId;
        }

        @Override
        public void onPositiveClicked() {
            // Leaves the form so the draft stays as it is.
            finish();
        }

        @Override
        public void onNegativeClicked() {
            // Deletes the stored draft as stale, logs it with the draft held by the activity, and
            // flags screens to refresh; the form stays open.
            DraftsManager.getInstance().removeDraftAndNotify(draftId, true);
            DraftAnalytics.logDraftDeleted(draft, "form_update", "form", null);
            DataController.setScreenRefresh(true);
        }
    }

    protected String getIntentCode() {
        // The "code" extra that getDraftById uses to find an existing draft, and that draft saving
        // stores for logging.
        if (getIntent() != null && getIntent().hasExtra("code")) {
            return getIntent().getStringExtra("code");
        }
        return null;
    }

    public boolean hasDraftId() {
        // True when the form was opened to edit a draft.
        return getIntent().hasExtra("draft_id");
    }

    /**
     * returns the values of the input fields mapped by their code
     */
    protected Map<String, InputFieldValue> collectInputFieldValueMap() {
        // Collects every group's serialized value into one list, lets onFieldsCollected adjust it,
        // then keys it by value code. For example, an "inputs" group serialized as name and phone
        // values yields a map with keys "name" and "phone".
        List<InputFieldValue> inputFieldValues = new ArrayList<>();
        Map<String, InputFieldValue> enableidField = new HashMap<>();
        for (String key : inputFields.keySet()) {
            String serailizedVal = inputFields.get(key).getSerializedValue();
            // Because && binds tighter than ||, a key is parsed when its value is non-empty and
            // belongs to a group or container, or whenever its key contains "sub_tasks", even if
            // its value is empty; a parse failure is logged and that key skipped.
            if (!TextUtils.isEmpty(serailizedVal) && (inputFields.get(key) instanceof InputFieldsGroupsContainer || inputFields.get(key) instanceof InputFieldsGroup) || key.contains("sub_tasks")) {
                try {
                    Type listOfMyClassObject = new TypeToken<List<InputFieldValue>>() {
                    }.getType();
                    inputFieldValues.addAll((List<InputFieldValue>) Gson.getInstance().fromJson(serailizedVal, listOfMyClassObject));
                } catch (Exception ex) {
                    Log.e(logTag, ex.getMessage());
                }
            }
        }

        //Application specific modifications to inputFieldValues
        onFieldsCollected(inputFieldValues);

        if (!in.lansavik.android.base.util.Util.isListEmpty(inputFieldValues)) {
            for (InputFieldValue value : inputFieldValues) {
                // When two values share a code, the one parsed later replaces the earlier one.
                enableidField.put(value.getCode(), value);
            }
        }
        return enableidField;
    }

    /** The codes of the form's fields, in the order the form holds them. */
    public ArrayList<String> getInputFieldCodes() {
        // The order is registration order because inputFields is a LinkedHashMap.
        return new ArrayList<>(inputFields.keySet());
    }

    /** The values of the form's shown fields. */
    public List<InputFieldValue> getInputFieldValues() {
        // Shown means the field has no input view or its input view is VISIBLE.
        return collectFieldValues(false);
    }

    /** The values of the form's hidden fields, which formulas still read. */
    public ArrayList<InputFieldValue> getHiddenInputFieldValues() {
        // A field counts as hidden when its input view exists and is INVISIBLE or GONE.
        return collectFieldValues(true);
    }

    private ArrayList<InputFieldValue> collectFieldValues(boolean hidden) {
        ArrayList<InputFieldValue> values = new ArrayList<>();
        for (CardCallbacks field : inputFields.values()) {
            View view = field.getInputView();
            // A null input view counts as shown, so such fields only ever reach the shown list.
            boolean fieldHidden = view != null && view.getVisibility() != View.VISIBLE;
            String serialized = field.getSerializedValue();
            // Fields in the other list, or with an empty serialized value, are skipped.
            if (fieldHidden != hidden || TextUtils.isEmpty(serialized)) {
                continue;
            }
            try {
                List<InputFieldValue> fieldValues = Gson.getInstance().fromJson(serialized,
                        new TypeToken<List<InputFieldValue>>() {}.getType());
                if (fieldValues != null) {
                    values.addAll(fieldValues);
                }
            } catch (Exception e) {
                // A single field's plain value is not a list of values.
                Log.e(logTag, e.getMessage());
            }
        }
        return values;
    }

    /**
     * Runs on the mutable list before it is keyed or returned, in both collectInputFieldValueMap
     * and collectInputFieldValues, so a subclass can add, remove or change values.
     */
    protected void onFieldsCollected(List<InputFieldValue> inputFieldValues) {

    }

    /** The value of the form's "name" field, or null when the form has none. */
    protected String getNameValue() {
        // Goes through collectInputFieldValueMap, so onFieldsCollected runs and only group or
        // container values count.
        InputFieldValue name = collectInputFieldValueMap().get("name");
        return name != null ? name.getValue() : null;
    }

    public void saveFormDraft() {
        boolean isNewDraft = false;
        // A form without fields reports a config error and saves nothing.
        if (inputFields != null && inputFields.size() > 0) {
            // disable the submit button
            disableSubmitButton();
            showLoading();
            // Values are collected on the main thread because they are read from views; the list
            // is empty when drafts are disabled.
            final List<InputFieldValue> inputs = collectInputFieldValues();

            // A new draft gets a random id and the current time; when the form came from a draft,
            // both are replaced by the loaded draft's values so the same record is overwritten.
            String draftId = UUID.randomUUID().toString();
            Long createdAt = new Date().getTime();

            if (getIntent() != null && getIntent().hasExtra("draft_id")) {
                // Relies on initDraft having loaded the draft for the "draft_id" extra; a null
                // draft here would fail.
                draftId = draft.getDraftId();
                createdAt = draft.getCreatedAtMillis();
            } else {
                isNewDraft = true;
            }

            final Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            // Lets a subclass adjust the extras before they are stored with the draft.
            onPrepareBundle(extras);

            // Every value the background save needs is read here on the main thread, because the
            // disk thread must not touch the activity.
            final String intentCode = getIntentCode();
            final String formCode = getFormCode();
            final String sourceContext = getSourceContext();
            final String stateCode = getStateCode();
            final String action = getAction();
            final String codeForSource = getCodeForSource();
            final String draftIdRef = draftId;
            final Long createdAtRef = createdAt;
            final boolean isNewDraftRef = isNewDraft;

            // Saving runs on the disk executor, and saveDraftInBackground posts
            // finishAfterDraftSave back to the main thread.
            AppExecutors.getInstance().diskIO().execute(
                    () -> saveDraftInBackground(draftIdRef, createdAtRef, extras, inputs, stateCode, sourceContext, formCode, intentCode, isNewDraftRef, action, codeForSource));
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Class " + getClass().getSimpleName() + " does not has input fields for " + DataController.getClientName() + " " + DataController.getStrippedGoalsText()));
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.error_in_config), Toast.LENGTH_SHORT).show();
        }
    }

    private void finishAfterDraftSave() {
        // Returns RESULT_CODE_DRAFT with the caller's source context; the intent must have extras.
        Intent resultIntent = createResultIntent();
        resultIntent.putExtra("source_context", getIntent().getExtras().getString("source_context"));
        setResult(VymoConstants.RESULT_CODE_DRAFT, resultIntent);
        Toast.makeText(this, R.string.draft_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Called with the intent's extras, which may be null, before they are saved with the draft.
     */
    protected void onPrepareBundle(Bundle bundle) {}

    private void saveDraftInBackground(final String draftId,
                                       final Long createdAt,
                                       final Bundle bundle,
                                       final List inputFieldValues,
                                       final String stateCode,
                                       final String sourceContext,
                                       final String formType,
                                       final String codeForLog,
                                       final boolean isNew,
                                       final String action,
                                       final String codeForSource) {
        // Runs on the disk executor; the activity is finished only after the draft is stored.
        DraftsManager.getInstance().saveFormDraft(draftId, createdAt, bundle, inputFieldValues,
                stateCode, sourceContext, formType, codeForLog, isNew, action, codeForSource);

        // finish and the toast must run on the main thread.
        AppExecutors.getInstance().mainThread().execute(this::finishAfterDraftSave);
    }

    /**
     * Returns the values of the "inputs" and "sorts" fields of the current form.
     *
     * @return The inputs.
     */
    public ArrayList<InputFieldValue> collectInputsAndSorts() {
        // Writes each of the "inputs" and "sorts" values into formParams and runs onParamsPrepared
        // after each write, then reads the value back, so the result reflects any rewrite by the
        // hook. A form without either field returns an empty list and leaves formParams unchanged.
        ArrayList<InputFieldValue> inputFieldValues = new ArrayList<>();
        if (inputFields.get("inputs") != null) {
            String serializedInputFields = inputFields.get("inputs").getSerializedValue();
            formParams.put("inputs", serializedInputFields);
            onParamsPrepared(formParams);
            String updatedField = formParams.get("inputs");
            Type listOfMyClassObject = new TypeToken<List<InputFieldValue>>() {
            }.getType();
            // The result is the parameter after onParamsPrepared, which may differ from the
            // field's own value.
            List<InputFieldValue> inputs = (List<InputFieldValue>) Gson.getInstance().fromJson(updatedField, listOfMyClassObject);
            if (!in.lansavik.android.base.util.Util.isListEmpty(inputs)) {
                inputFieldValues.addAll(inputs);
            }
        }
        if (inputFields.get("sorts") != null) {
            String serializedSortFields = inputFields.get("sorts").getSerializedValue();
            formParams.put("sorts", serializedSortFields);
            onParamsPrepared(formParams);
            String updatedField = formParams.get("sorts");
            Type listOfMyClassObject = new TypeToken<List<InputFieldValue>>() {
            }.getType();
            List<InputFieldValue> sorts = (List<InputFieldValue>) Gson.getInstance().fromJson(updatedField, listOfMyClassObject);
            if (!in.lansavik.android.base.util.Util.isListEmpty(sorts)) {
                inputFieldValues.addAll(sorts);
            }
        }
        return inputFieldValues;
    }

    /**
     * returns the InputFieldValues of the sub tasks directly without any modifications
     *
     * @return InputFields as List<InputFieldValue>
     */
    public ArrayList<InputFieldValue> collectTaskInputs() {
        ArrayList<InputFieldValue> inputFieldValues = new ArrayList<>();
        // Sub task codes are reloaded on each call; each sub task's values come from the field
        // named "inputs" plus its code, so code "T1" reads the field "inputsT1".
        subTaskCodes = getSubTaskCodesList();
        if (!in.lansavik.android.base.util.Util.isListEmpty(subTaskCodes)) {
            for (int i = 0; i < subTaskCodes.size(); i++) {
                String fieldName = "inputs" + subTaskCodes.get(i);
                if (inputFields.get(fieldName) != null) {
                    String serializedStatements = inputFields.get(
                            fieldName).getSerializedValue();
                    Type listOfMyClassObject = new TypeToken<List<InputFieldValue>>() {
                    }.getType();
                    List<InputFieldValue> taskInputs = (List<InputFieldValue>) Gson.getInstance().fromJson(
                            serializedStatements, listOfMyClassObject);
                    if (!in.lansavik.android.base.util.Util.isListEmpty(taskInputs)) {
                        inputFieldValues.addAll(taskInputs);
                    }
                }
            }
        }
        return inputFieldValues;
    }

    /**
     * Collect the values of all input fields and return them as a list.
     *
     * @return A list of all values in the form's input fields, empty when drafts are not enabled.
     */
    private List<InputFieldValue> collectInputFieldValues() {
        // Same selection rule as collectInputFieldValueMap but kept as a list, so values sharing a
        // code all stay; showExitConfirmation treats an empty result as nothing to save as a
        // draft.
        List<InputFieldValue> inputFieldValues = new ArrayList<>();
        // With drafts disabled the list is empty, so exit shows the plain close confirmation
        // instead of the draft dialog.
        if (!isDraftSaveEnabled()) {
            return inputFieldValues;
        }

        for (String key : inputFields.keySet()) {
            String serailizedVal = inputFields.get(key).getSerializedValue();
            if (!TextUtils.isEmpty(serailizedVal) && (inputFields.get(key) instanceof InputFieldsGroupsContainer || inputFields.get(key) instanceof InputFieldsGroup) || key.contains("sub_tasks")) {
                try {
                    Type listOfMyClassObject = new TypeToken<List<InputFieldValue>>() {
                    }.getType();
                    inputFieldValues.addAll((List<InputFieldValue>) Gson.getInstance().fromJson(serailizedVal, listOfMyClassObject));
                } catch (Exception ex) {
                    Log.e(logTag, ex.getMessage());
                }
            }
        }

        //Application specific modifications to inputFieldValues
        onFieldsCollected(inputFieldValues);
        return inputFieldValues;
    }

    /**
     * Collect the form parameters and return them as a JSON object string.
     *
     * @return A serialized JSON object of the form parameters.
     */
    protected String serializeFormParams() {
        // Keys are quoted but values are inserted as they are, so every value must already be JSON
        // text. For example, inputs "[...]" and approval_request "true" give {"inputs": [...],
        // "approval_request": true}.
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, String> e : formParams.entrySet()) {
            if (!first) {
                sb.append(", ");
            } else {
                first = false;
            }
            sb.append("\"" + e.getKey() + "\": " + e.getValue());
        }
        return sb.append("}").toString();
    }

    protected void hideErrorSnackbar() {
        // Null when the layout has no error snackbar.
        RelativeLayout errorSnackbar = (RelativeLayout) findViewById(R.id.errorSnackLayout);
        if (errorSnackbar != null) {
            errorSnackbar.setVisibility(View.GONE);
        }
    }

    protected void showEmptyFieldError() {
        // Unlike hideErrorSnackbar, this assumes the layout has the snackbar and its text view.
        RelativeLayout errorSnackbar = (RelativeLayout) findViewById(R.id.errorSnackLayout);
        CustomTextView errorView = (CustomTextView) errorSnackbar.findViewById(R.id.error_tv);
        errorView.setText(CommonUtils.INSTANCE.getConfigString(R.string.error_empty_field));
        errorSnackbar.setVisibility(View.VISIBLE);
    }

    protected void showLoading() {
        // The loading view replaces the whole button bar, so the buttons cannot be pressed while
        // it shows; hideLoading reverses both.
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.buttons).setVisibility(View.GONE);
    }

    protected void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
        findViewById(R.id.buttons).setVisibility(View.VISIBLE);
    }

    protected void setLogoutDsaVisible(boolean isVisible) {
        // The layout must contain logout_dsa_container.
        findViewById(R.id.logout_dsa_container).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected void showOfflineIndicator(String text) {
        if (offlineNotificationView != null) {
            TextView offlineTextView = (CustomTextView) offlineNotificationView.findViewById(R.id.offline_indicator_text);
            // The current text is kept first so hideOfflineIndicator can restore it after this
            // temporary message.
            offlineIndicatorText = offlineTextView.getText().toString();
            offlineTextView.setText(text);
            offlineNotificationView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideOfflineIndicator() {
        if (offlineNotificationView != null) {
            offlineNotificationView.setVisibility(View.GONE);

            TextView offlineTextView = (CustomTextView) offlineNotificationView.findViewById(R.id.offline_indicator_text);
            // An empty or null saved text leaves the current text in place.
            if (offlineIndicatorText != null && !offlineIndicatorText.isEmpty()) {
                offlineTextView.setText(offlineIndicatorText);
            }
        }
    }

    private void initAuthViewModel() {
        // The view model is scoped to this activity and its result is observed with this
        // lifecycle, so states arrive only while the form is started.
        authOtpViewModel =
                new ViewModelProvider(this).get(AuthOTPContainerViewModel.class);
        authOtpViewModel.getResultLiveData1().observe(this, this::handleOtpState);
    }

    private void initEvalViewModel() {
        // Evaluation state drives the deferred submit set up in submit().
        evalViewModel =
                new ViewModelProvider(this).get(VymoEvalViewModel.class);
        evalViewModel.isEvaluating().observe(this, this::onEvaluationChanged);
    }

    private void onEvaluationChanged(Boolean isEvaluating) {
        // Submits only when evaluation has finished and submit() asked for a submit after
        // evaluation; performSubmit clears that request so a later evaluation does not submit
        // again.
        if (!isEvaluating && evalViewModel.shouldSubmitPostEvaluation()) {
            performSubmit();
        }
    }

    private void handleOtpState(Result2 state) {
        // Each state starts by hiding the banner, so the OTP wait message shows only while the
        // request is loading.
        hideOfflineIndicator();
        if (state instanceof Result2.Empty) {
            Log.i(logTag, "API yet to start");
        } else if (state instanceof Result2.Loading) {
            showOfflineIndicator(getString(R.string.hold_on_generation_your_otp));
        } else if (state instanceof Result2.Failed) {
            // On failure the server message is shown and submit is enabled again so the user can
            // retry.
            Toast.makeText(this, ((Result2.Failed) state).getMessage(), Toast.LENGTH_SHORT).show();
            enableSubmitButton();
        } else if (state instanceof Result2.Success) {
            UserAuthenticationResponse response = (UserAuthenticationResponse) ((Result2.Success) state).getData();
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
            // Null counts from the server become 0 before they are stored or passed to the OTP
            // screen.
            DataController.setResendUserPinOtpCount(response.getResendAttemptsRemaining() != null ? response.getResendAttemptsRemaining() : 0);
            Bundle authResponseBundle = new Bundle();
            authResponseBundle.putString("auth_title", response.getTitle());
            authResponseBundle.putString("auth_message", response.getMessage());
            authResponseBundle.putInt("auth_otp_digits", (response.getOtpDigits() != null ? response.getOtpDigits() : 0));
            authResponseBundle.putInt("auth_verification_attempts_remaining", (response.getVerificationAttemptsRemaining() != null ? response.getVerificationAttemptsRemaining() : 0));
            authResponseBundle.putInt("auth_resend_otp_timer_secs", (response.getResendOtpTimerSecs() != null ? response.getResendOtpTimerSecs() : 0));
            authResponseBundle.putString("auth_distinctive_code", authOtpViewModel.getDistinctiveCode());
            authResponseBundle.putString("auth_category", authOtpViewModel.getCategory());
            authResponseBundle.putString("auth_lead_code", authOtpViewModel.getPrimaryInput());
            authResponseBundle.putString("auth_task_category", authOtpViewModel.getSecondaryInput());
            authResponseBundle.putString("auth_module_code", authOtpViewModel.getTertiaryInput());

            // The OTP screen continues the flow; its OK result reaches onActivityResult and
            // proceeds with the submit.
            AuthOTPContainerActivity.Companion.start(this, authOtpViewModel.getAuthType(), authResponseBundle);
        }
    }

    private void startOtpAuth(String type, String distinctiveCode, String category, String primaryInput, String secondaryInput, String tertiaryInput) {
        // Without a view model the user is told authorization failed and the submit button stays
        // as it is.
        if (authOtpViewModel != null) {
            authOtpViewModel.initiateAuthentication(type, distinctiveCode, category, primaryInput, secondaryInput, tertiaryInput);
        } else {
            Toast.makeText(this, R.string.unsuccessful_authorize_transaction_form_submission, Toast.LENGTH_SHORT).show();
        }
    }

    private void openUserPinAuth() {
        Bundle userPinBundle = new Bundle();
        // Opens the PIN screen in its authorisation mode; its result arrives in onActivityResult.
        userPinBundle.putString("screen_to_show", "authorisation_screen");
        AuthorizeUserPinActivity.startForResult(this, userPinBundle);
    }

    private boolean startStateAuthentication() {
        AuthConfig stateAuthConfig;
        // Looks up the auth config by authConfigCode or by the state code, depending on
        // usesAuthConfigCode.
        if (usesAuthConfigCode) {
            stateAuthConfig = ConfigAccessor.getAuthConfigByModule(authConfigCode);
        } else {
            stateAuthConfig = ConfigAccessor.getAuthConfigByState(getStateCode());
        }

        // For an auth-enabled config: PIN with an enabled user PIN opens the PIN screen; "otp"
        // with enabled app OTP sends the OTP request; "otp" with app OTP disabled returns false so
        // the submit continues without authentication; any other case, including PIN with the user
        // PIN disabled, shows a toast and returns true, which stops the submit.
        if (null != stateAuthConfig && stateAuthConfig.isAuthEnabled()) {
            UserPin userPin = AppConfig.getUserPin();
            OtpAppAuth otpAppAuth = AppConfig.getOtpAppAuth();

            if ("PIN".equalsIgnoreCase(stateAuthConfig.getAuthType()) &&
                    userPin != null && userPin.isEnabled()) {
                openUserPinAuth();
            } else if ("otp".equalsIgnoreCase(stateAuthConfig.getAuthType())) {
                if (otpAppAuth == null || !otpAppAuth.isEnabled()) {
                    return false;
                }
                // State OTP uses the state code as the distinctive code, "state" as the category
                // and getAuthStateCode() as the primary input.
                startOtpAuth(stateAuthConfig.getAuthType(), getStateCode(), "state", getAuthStateCode(), /* Secondary Input */null, /* Tertiary Input */null);
            } else {
                Toast.makeText(this, R.string.unsuccessful_authorize_transaction_form_submission,
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    public String getAuthStateCode() {
        // Primary input of the state OTP request; the default is null.
        return null;
    }

    private boolean startTaskAuthentication() {
        // Uses the auth config of the task from getTask(). PIN with an enabled user PIN opens the
        // PIN screen. OTP needs enabled app OTP, a non-null action code that Util reports as
        // auth-enabled for the task, and a non-empty task category. Any other case returns false
        // so state authentication is tried; for example, an OTP config with a null
        // getAuthActionCode() falls through.
        Task task = getTask();
        String actionCode = getAuthActionCode();
        String taskCategory = getAuthTaskCategory();

        if (null != task) {
            // The auth config is taken from the task
            AuthConfig authConfig = task.getAuthConfig();
            if (null != authConfig && authConfig.isAuthEnabled()) {

                UserPin userPin = AppConfig.getUserPin();
                OtpAppAuth otpAppAuth = AppConfig.getOtpAppAuth();

                if ("PIN".equalsIgnoreCase(authConfig.getAuthType()) &&
                        (userPin != null) && userPin.isEnabled()) {
                    openUserPinAuth();
                    return true;
                }
                if ("otp".equalsIgnoreCase(authConfig.getAuthType()) && otpAppAuth != null && otpAppAuth.isEnabled()
                        && actionCode != null && Util.taskContainsAuthEnabledAction(task, actionCode)
                        && !TextUtils.isEmpty(task.getCategory())) {
                    // Task OTP uses the task code as the distinctive code, "activity" as the
                    // category, the auth task category, the task's category and the start-state
                    // module code as inputs.
                    startOtpAuth(authConfig.getAuthType(), task.getCode(), "activity", taskCategory, task.getCategory(), getStartStateModuleCode());
                    return true;
                }
            }
        }
        return false;
    }

    protected String getAuthActionCode() {
        // Action code that the task's auth-enabled actions must contain for task OTP; the null
        // default turns task OTP off.
        return null;
    }

    protected String getAuthTaskCategory() {
        // Primary input of the task OTP request.
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The keyboard is hidden on every touch; a throwaway view stands in when nothing has
        // focus, and the event is still dispatched normally.
        View view = getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        UiUtil.showHideKeyboard(BaseAddActivity.this, view, false);

        return super.dispatchTouchEvent(event);
    }

    private void setupScannerIcon() {
        if (toolbar != null) {
            // Shows the scanner icon; a click stores getAuthCount() plus one through
            // setCachedIntValue, then starts the business card permission chain when that scan is
            // enabled, otherwise opens the QR capture when the Aadhaar scan is enabled.
            final ImageView scannerIcon = (ImageView) toolbar.findViewById(R.id.scanner_icon);
            scannerIcon.setVisibility(View.VISIBLE);
            scannerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataController.setCachedIntValue(DataController.getAuthCount() + 1);
                    if (!businessCardScanDisabled) {
                        requestPermissionsFromField();
                        return;
                    }
                    if (!aadharScanDisabled)
                        QRCodeCaptureActivity.launchForResult(BaseAddActivity.this);
                }
            });
            // the tooltip is shown for the first few times only
            if (DataController.getAuthCount() < 3) {
                scannerIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call so the tooltip is built
                        // once, after the icon has been laid out and has a position to anchor to.
                        scannerIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        String cardType = getString(R.string.business_card);

                        // The tooltip names Aadhaar whenever that scan is enabled, while a click
                        // prefers the business card scan.
                        if (!aadharScanDisabled)
                            cardType = getString(R.string.aadhar);
                        Tooltip.make(BaseAddActivity.this,
                                new Tooltip.Builder(101).anchor(scannerIcon, Tooltip.Gravity.BOTTOM).closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, 0L)
                                        .text(getString(R.string.click_to_scan, cardType)).fadeDuration(200L).maxWidth(400).showDelay(4L).fitToScreen(true)
                                        .withOverlay(true).floatingAnimation(Tooltip.AnimationBuilder.DEFAULT).withArrow(true).withStyleId(R.style.AadharScannerToolTip).build()).show();
                    }
                });
            }
        }
    }

    protected void initContextMap(Map<String, KeyedSetCache> map) {
        // Adds the form namespace store to the given map through InputContextBuilder.
        InputContextBuilder.INSTANCE.putFormContext(map);
    }

    protected void applyContextRules(List<InputFieldType> typeList, Map<String, ContextBinding> bindingMap) {
        // Builds the input specs for the registered fields from the types and bindings.
        InputContextBuilder.INSTANCE.buildInputSpecs(inputFields, typeList, bindingMap);
    }

    protected void applyInputFieldRules(List<InputFieldType> typeList, Map<String, ContextBinding> bindingMap) {
        // Fills the specs of the given types from the bindings.
        InputContextBuilder.INSTANCE.populateSpecs(typeList, bindingMap);
    }

    protected void refreshInputFieldRules() {
        // Makes sure a form namespace store exists: an empty or null store map is replaced by a
        // new map with the form context, and a map missing the form namespace gets it added.
        Map<String, KeyedSetCache> stores = contextManager.getStores();
        if (in.lansavik.android.base.util.Util.isMapEmpty(stores)) {
            stores = new HashMap<>();
            initContextMap(stores);
        } else if (!stores.containsKey(ContextManager.NAMESPACE.form.name())) {
            initContextMap(stores);
        }
        Map<String, ContextBinding> bindingMap = contextManager.getBindings();
        // Context rules are applied before input field rules, and contextManager is initialized
        // last with the same bindings and stores.
        List<InputFieldType> typeList = FormUtil.getListOfInputFieldType(inputFields);
        applyContextRules(typeList, bindingMap);
        applyInputFieldRules(typeList, bindingMap);
        contextManager.initialize(bindingMap, stores);
    }

    protected void updateContextMap(Map<String, KeyedSetCache> storeMap) {
        // Adds the session context to the given store map.
        InputContextBuilder.INSTANCE.putSessionContext(storeMap);
    }

    protected void addLeadContext(Map<String, KeyedSetCache> storeMap, List<Lead> vos) {
        // Adds the given leads as context to the store map.
        InputContextBuilder.INSTANCE.putVosContext(storeMap, vos);
    }

    protected void addTaskContext(Map<String, KeyedSetCache> storeMap, Task task) {
        // Adds the given task as context to the store map.
        InputContextBuilder.INSTANCE.putTaskContext(storeMap, task);
    }

    /*
     *   Queries the approval endpoint for the approvers of the form
     */
    private void checkForApproval() {

        String url = BaseUrls.getCheckForApproval();

        // Building the request runs buildRequestParams, so formParams is filled as a side effect;
        // a preparation error shows its message and restores the buttons.
        try {
            Map<String, Object> params = buildApprovalRequestParams();
            TaskCallback<ApprovalCheckResponse> taskCallback = createApprovalCallback();
            new CachedJsonHttpTask<>(ApprovalCheckResponse.class, taskCallback,
                    JsonHttpTask.Method.POST, url, Gson.getInstance().toJson(params)).start();
        } catch (RequestParamPreparationException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            hideLoading();
            enableSubmitButton();
        }
    }

    private Map<String, Object> buildApprovalRequestParams() throws RequestParamPreparationException {
        // The approvals request sends the serialized formParams as a string in "data", together
        // with the type, vymo id and action, where null or empty values become empty strings.
        buildRequestParams();
        Map<String, Object> params = new HashMap<>();
        params.put("type", !TextUtils.isEmpty(getType()) ? getType() : "");
        params.put("vymo_id", !TextUtils.isEmpty(getVymoId()) ? getVymoId() : "");
        params.put("action", !TextUtils.isEmpty(getActionField()) ? getActionField() : "");
        params.put("data", serializeFormParams());
        return params;
    }

    private TaskCallback<ApprovalCheckResponse> createApprovalCallback() {
        // Creating the callback shows the loading view; onTaskEnd hides it again.
        showLoading();
        return new TaskCallback<ApprovalCheckResponse>() {
            @Override
            public void onSuccess(ApprovalCheckResponse response) {
                // A null response or an error message counts as failure, which is only logged;
                // approvalCheckNeeded stays true, so the next submit checks again.
                if (null == response) {
                    onFailure("Empty Response");
                    return;
                }
                if (null != response.getError()) {
                    onFailure(response.getError());
                    return;
                }
                // do not query again for the approvers
                setApprovalCheckNeeded(false);
                setApprovalRequest(Boolean.TRUE.equals(response.getApprovalRequest()));
                setApprovalRequested(Boolean.TRUE.equals(response.getApprovalRequest()));
                approversGroup = createApproversGroup(response.getApprovers());
                // The approvers are only shown and registered here; the user must press submit
                // again to send the form.
                if (approversGroup != null) addApproverField(approversGroup);
            }

            @Override
            public Context getActivity() {
                return BaseAddActivity.this.getActivity();
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e(logTag, "onFailure: " + errorMessage);
            }

            @Override
            public void onTaskEnd() {
                // Runs after success or failure, so the buttons are always restored when the
                // request ends.
                hideLoading();
                enableSubmitButton();
                resetSubmitButtons();
            }
        };
    }

    /**
     * Appends the approvers field to the approvers container
     *
     * @param field Approvers field
     */
    protected void addApproverField(CardCallbacks field) {
        // Without an approvers container the field is neither shown nor registered, so it is not
        // submitted.
        if (null != approversContainer) {
            addViewToApprovers(field);
            // Registered as "approver_group" so it is serialized with the form and removed again
            // by resetApprovers.
            putInputField("approver_group", field);
        }
    }

    protected void addViewToApprovers(CardCallbacks field) {
        // The container must be non-null; addApproverField checks it before calling this.
        View headerView = field.getHeaderView();
        approversContainer.addView(headerView);
    }

    /**
     * returns true if the currently running form supports drafts
     */
    protected boolean supportsDraft() {
        // The false default turns drafts off for forms that do not override it.
        return false;
    }

    /**
     * The function gives the InputFieldsGroup for approverConfig in the form
     *
     * @param savedInstanceState savedInstanceState
     * @param inCode             inCode parameter
     * @return InputFieldsGroup
     */
    protected InputFieldsGroup createApproverGroup(Bundle savedInstanceState, String inCode) {
        // Builds a spinner of approver categories for each enabled approver config with a
        // non-empty scope; disabled or scope-less configs are skipped, and the method returns null
        // without a config or approvers. With default selection on, the spinner starts on the
        // first category, so a list of two categories preselects the first one.
        ApprovalConfig approvalConfig = null;
        if (AppConfig.getApprovalSetting() != null) {
            approvalConfig = AppConfig.getApprovalSetting().get(inCode);
        }
        if (approvalConfig == null) return null;
        List<SelectionConfig> approversList = approvalConfig.getApprovers();
        if (in.lansavik.android.base.util.Util.isListEmpty(approversList)) return null;
        List<InputFieldType> approvers = new ArrayList<>();
        for (SelectionConfig currentApprover : approversList) {
            if (currentApprover != null && currentApprover.isEnabled()
                    && !in.lansavik.android.base.util.Util.isListEmpty(currentApprover.getScope())) {
                List<CodeName> codeNameList = ApprovalUtils.resolveApproverCategories(currentApprover.getScope(),
                        ContextManager.resolveFilters(new HashMap<>(), currentApprover.getContextFilters()));
                CodeName[] arrApprovers = codeNameList.toArray(new CodeName[0]);
                InputFieldType spinnerField = new InputFieldType("code_name_spinner", currentApprover.getCode(), true, currentApprover.getName());
                spinnerField.setCodeNameSpinnerOptions(arrApprovers);
                if (!codeNameList.isEmpty() && currentApprover.isDefaultSelection())
                    spinnerField.setValue(codeNameList.get(0).getCode());
                approvers.add(spinnerField);
            }
        }

        // The group may hold no fields when every approver config was skipped.
        return new InputFieldsGroup(this, savedInstanceState, "approver_group",
                getString(R.string.key_approvers), new ArrayList(),
                approvers, EditMode.WRITE, true, getEventBus(), getModuleCode(), null);
    }

    protected Intent createResultIntent() {
        // Subclasses can add extras; onSuccess and finishAfterDraftSave put "source_context" on
        // the returned intent.
        return new Intent();
    }

    protected void deleteDraftIfPresent(boolean isStale) {
        //Remove the draft from database
        if (getIntent() != null && getIntent().hasExtra("draft_id")) {
            String draftId = getIntent().getStringExtra("draft_id");
            if (draftId != null) {
                DraftsManager.getInstance().removeDraftAndNotify(draftId, isStale);
                DraftAnalytics.logDraftDeleted(draft, "submit", "form", null);
            }
        }
    }

    protected void deleteUploadSession() {
        // Removes the upload session and its files under the media directory.
        MultimediaStateRegistry.deleteSession(uploadRequestId, ImageUtil.getMediaDir(this).getPath());
    }

    /**
     * Returns the form type string if the form should be posted as a bulk form.
     * Return null if the form is not a bulk form.
     */
    private String getFormTypeOverride() {
        // Only AddBulkLeadsActivity posts as a bulk form.
        if (this instanceof AddBulkLeadsActivity)
            return InputFieldType.FORM_TYPE.BULK.toString();
        return null;
    }

    /**
     * Override this method to change the success toast message
     *
     * @return the resource int text
     */
    protected int getSuccessMessageId() {
        // Text of the success toast shown in onSuccess.
        return R.string.add_success;
    }

    // API callbacks

    @Override
    public void onSuccess(S res) {

        // Bulk screens handle each Lead result in onLeadSuccessHook and skip the normal success
        // path, including finishing.
        if ((this instanceof AddBulkLeadsActivity || this instanceof UpdateBulkLeadStateActivity) && (res instanceof Lead)) {
            onLeadSuccessHook((Lead) res);
            return;
        }

        // A response carrying an error keeps the form open: a duplicate lead opens the dedup
        // sheet, the error is shown and submit is enabled again.
        if (res.getError() != null) {
            hideLoading();
            handleErrorResponse(res);
            showErrorResponse(res);
        } else {

            // Announces the success on the default bus, followed by a toggle event for this screen
            // name.
            EventBus.getDefault().post("add_success");

            EventBus.getDefault().post(new LabeledToggle(true, getScreenName()));

            in.lansavik.android.base.util.Util.showToast(this, getSuccessMessageId(), Toast.LENGTH_LONG);

            BaseFormTracker.trackFormStatus("base_form_submit_success", getModuleCode(), getScreenName());

            //Reset the cached string to null
            DataController.setCachedString(null);

            onSubmitSuccessHook(res);

            //show rating dialog if it is enabled and conditions are satisfied
            in.lansavik.android.base.util.Util.launchRatingDialog(this);

            // Data refresh and geofence refresh are skipped for DSA users.
            if (!DataController.isDsaUser()) {
                in.lansavik.android.base.util.Util.refreshData(this, getModuleCode(), locationsTimestamp);
                GeofenceManager.getInstance().forceRefreshGeofences();
            }

            BaseBundle extras = getIntent().getExtras();
            // When the entity was added, open its detail screen.
            if (extras != null && (VymoConstants.REQUEST_CODE_ADD_LEAD == extras.getInt("requestCode") || (draft != null && draft.getEntityId().equals("add")))) {
                if (res instanceof Lead) {
                    DataController.incrementVoCount(1);
                    Lead lead = (Lead) res;
                    LeadDetailsActivityV2.startSimpleDetailActivity(this,
                            lead.getCode(), null, null,
                            lead.getFirstUpdateType());
                }
            }

            // Returns RESULT_OK, deletes the draft as not stale and the upload session, then
            // finishes.
            Intent data = createResultIntent();
            data.putExtra("source_context", getIntent().getExtras().getString("source_context"));
            setResult(Activity.RESULT_OK, data);
            deleteDraftIfPresent(false);
            MultimediaStateRegistry.deleteSession(uploadRequestId, ImageUtil.getMediaDir(this).getPath());
            finish();
        }
    }

    @Override
    public void onFailure(String errorMessage) {

        // Bulk screens hand the error to onFailureHook and stay open.
        if ((this instanceof AddBulkLeadsActivity || this instanceof UpdateBulkLeadStateActivity)) {
            onFailureHook(errorMessage);
            serializeFormParams();
            return;
        }

        hideLoading();

        Log.e(logTag, "Lead API onFailure: " + errorMessage);

        BaseFormTracker.trackFormStatus("base_form_submit_failure", getModuleCode(), getScreenName());

        // When the location is shared, the failure is treated as saved offline: the user is told
        // it is pending, offline validation specs are updated, and a newly added offline lead
        // opens its detail screen.
        if (ConfigAccessor.isLocationShared()) {
            Toast.makeText(this, R.string.add_pending, Toast.LENGTH_LONG).show();

            // Values keyed by code, used with the field types to update the offline validation
            // specs.
            Map<String, InputFieldValue> enableidField = collectInputFieldValueMap();

            Util.updateValidationSpecOffline(Util.getListOfInputFieldType(inputFields, enableidField), enableidField, getModuleCode());
            // When the entity was added, open its detail screen.
            BaseBundle extras = getIntent().getExtras();
            if (extras != null && (VymoConstants.REQUEST_CODE_ADD_LEAD == extras.getInt("requestCode") || (draft != null && draft.getEntityId().equals("add")))) {
                // The offline write task supplies the code of the lead it stored.
                if (submitTask instanceof OfflineWriteTask) {
                    // This vo was just added offline
                    DataController.incrementVoCount(1);

                    LeadDetailsActivityV2.startSimpleDetailActivity(this,
                            ((OfflineWriteTask) submitTask).getCode(),
                            null,
                            getStartStateModuleCode(),
                            null);
                }
            }
        }
        // Every non-bulk failure ends the form with RESULT_OK and deletes the draft, whether or
        // not it was queued offline.
        Intent data = new Intent();
        data.putExtra("source_context", getIntent().getExtras().getString("source_context"));
        setResult(Activity.RESULT_OK, data);
        deleteDraftIfPresent(false);
        finish();
    }

    /**
     * Invoked during submit if the server response has an error
     *
     * @param res response object returned from server
     */
    protected void showErrorResponse(S res) {
        // Subclasses can override to show the error differently; the default shows a toast and
        // re-enables submit.
        showErrorAndReset(res.getError());
    }

    /**
     * Handles the error response from server based on the type of response object
     *
     * @param res response object returned from server
     */
    private void handleErrorResponse(S res) {
        // Only Lead responses are inspected; other response types show just the error.
        if (res instanceof Lead) {
            Lead lead = ((Lead) res);
            // duplicate lead
            if (125 == lead.getErrorCode()) {
                // The dedup sheet can send back a result that resubmits with dedup skipped,
                // handled by registerAuthResultListener.
                DedupHelper.INSTANCE.showDedupBottomsheet(lead.getData(), (AppCompatActivity) getActivity());
            }
        }
    }

    /**
     * Shows the error message from the server in a toast and enables the submit Button
     *
     * @param errorMsg error message for toast
     */
    protected void showErrorAndReset(String errorMsg) {
        // The loading view is not hidden here; callers that showed it hide it themselves.
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        // enable the submit button
        enableSubmitButton();
    }

    @Override
    public Activity getActivity() {
        // Task callbacks use this activity as their context.
        return this;
    }

    @Override
    protected View getOfflineIndicatorView() {
        return offlineNotificationView;
    }

    @Override
    protected TabLayout getTabLayout() {
        // The form has no tabs.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void closeScreen() {
        finish();
    }

    /** Whether the form may be opened without a connection; its save is then queued offline. */
    protected boolean isOfflineSupported() {
        // With false, onCreate finishes the form when the device is offline and location is not
        // shared.
        return true;
    }

    public void cancel(View view) {
        // Click handler for the cancel button.
        showExitConfirmation();
    }

    private void showExitConfirmation() {
        // The draft dialog appears only when there are draft values to save, which requires drafts
        // to be enabled, and never on the bulk state update screen; otherwise a plain close
        // confirmation is shown.
        if (collectInputFieldValues().size() > 0 && !(this instanceof UpdateBulkLeadStateActivity)) {
            // A form opened from a draft asks whether to update that draft, and a new form asks
            // whether to create one.
            if (getIntent().hasExtra("draft_id")) {
                ConfirmationDialogConfig draftUpdateConfig = new ConfirmationDialogConfig(getString(R.string.draft_update_confirmation_title), getString(R.string.draft_update_confirmation_message), getString(R.string.save), getString(R.string.dont_save), getString(R.string.dismiss));
                ConfirmationDialogFragment.newInstance(new ExistingDraftDialogListener(), draftUpdateConfig).show(getSupportFragmentManager(), "ConfirmationDialog");
            } else {
                ConfirmationDialogConfig draftCreateConfig = new ConfirmationDialogConfig(getString(R.string.draft_create_confirmation_title), getString(R.string.draft_create_confirmation_message), getString(R.string.save), getString(R.string.dont_save), getString(R.string.dismiss));
                ConfirmationDialogFragment.newInstance(new NewDraftDialogListener(), draftCreateConfig).show(getSupportFragmentManager(), "ConfirmationDialog");
            }
        } else {
            ConfirmationDialog.getClosedConfirmation(this,
                    CommonUtils.INSTANCE.getConfigString(R.string.confirmation_message)).show(getSupportFragmentManager(), "ConfirmationDialog");
        }
    }

    private class ExistingDraftDialogListener extends DefaultConfirmationListener {

        @Override
        public void onPositiveClicked() {
            // Save draft
            saveFormDraft();
        }

        @Override
        public void onNegativeClicked() {
            // Leaves with RESULT_CANCELED and keeps the upload session, unlike the new-draft
            // listener, which deletes it.
            finishWithResultCode();
        }
    }

    private class NewDraftDialogListener extends DefaultConfirmationListener {

        @Override
        public void onPositiveClicked() {
            saveFormDraft();
        }

        @Override
        public void onNegativeClicked() {
            // Deletes the upload session before leaving with RESULT_CANCELED.
            discardAndFinish();
        }
    }

    private void finishWithResultCode() {
        // The caller's source context is passed back when the intent has one.
        Intent data = new Intent();
        if (getIntent() != null && getIntent().hasExtra("source_context")) {
            data.putExtra("source_context", getIntent().getExtras().getString("source_context"));
        }
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    private void discardAndFinish() {
        deleteUploadSession();
        finishWithResultCode();
    }

    // Listens for the result of the dedup screen to submit again while skipping the dedup check
    private void registerAuthResultListener() {
        // The "dedup_skip" parameter is set before resubmitting through submit(), so the same
        // guards run; it stays in formParams for later submits of this screen.
        getSupportFragmentManager().setFragmentResultListener("add_activity_auth_listener_request_key", this,
                new FragmentResultListener() {
                    @Override
                    public void onFragmentResult(String requestKey, Bundle result) {
                        if (result.getBoolean("dedup_enable")) {
                            formParams.put("dedup_skip", String.valueOf(true));
                            submit(findViewById(R.id.submit));
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button asks the same exit confirmation as the back button.
        if (item.getItemId() == android.R.id.home) {
            showExitConfirmation();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The activity is not closed directly; the confirmation dialog decides.
        showExitConfirmation();
    }

    @Override
    public void onTaskEnd() {
        // Clearing the task lets onDestroy skip cancelling a finished task.
        submitTask = null;
    }

    @Override
    public void onMeetingChip(MeetingChipEvent meetingChipEvent) {
        if (meetingChipEvent != null) {
            // The meeting id is sent as the "start" value and the meeting time as the "end" value
            // of the meeting chips request.
            final long meetingTime = meetingChipEvent.getMeetingId();
            final long duration = meetingChipEvent.getMeetingTime();

            fetchMeetingChips(meetingChipEvent.getInputFieldType().getCode(), meetingTime, duration);
        }
    }

    @Override
    public void onChipsEvent(ChipsEvent chipsEvent) {
        if (chipsEvent != null) {
            List<InputFieldType> inputFieldTypes = chipsEvent.getItems();
            // Fetches chips for the supported fields of the event; null events or empty item lists
            // do nothing.
            if (!in.lansavik.android.base.util.Util.isListEmpty(inputFieldTypes)) {
                fetchMiEChipsForFields(MiEChipsUtil.getSupportedInputFields(inputFieldTypes));
            }
        }
    }

    // Requests the storage and camera permissions before opening the business card scan
    private void requestPermissionsFromField() {
        // Checks run in order: read storage with code 30, then write storage with code 40 only up
        // to Android R, then camera with code 29. Each missing permission is requested and the
        // chain stops, and onRequestPermissionsResult calls back into this method after a grant;
        // with all granted, the scan opens.
        if (!PermissionUtil.isPermissionGrantedIfSupported(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermissions(
                    getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 30);
            Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_sd_ready_permission), Toast.LENGTH_LONG).show();
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && !PermissionUtil.areAllPermissionsGranted(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 40);
            Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_camera_permission), Toast.LENGTH_LONG).show();
            return;
        }
        if (!PermissionUtil.areAllPermissionsGranted(getActivity(),
                new String[]{Manifest.permission.CAMERA})) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA}, 29);
            Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.enable_camera_permission), Toast.LENGTH_LONG).show();
            return;
        }
        launchBusinessCardScan();
    }

    /**
     * Handles actions on click of permission accept or deny
     *
     * @param requestCode  - request code
     * @param permissions  - array of permissions
     * @param grantResults - results for permissions granted or not
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Codes 29 and 30 are handled twice in this method: the first block restarts the scan
        // permission chain on a grant, and the later block then opens the camera or picker for any
        // pending photo file.
        if (29 == requestCode) {
            boolean hasNonGrantedPermissions = false;
            for (int i = 0; i < permissions.length; i++) {
                // Any denied entry asks again for that permission individually.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasNonGrantedPermissions = true;
                    break;
                }
            }
            if (hasNonGrantedPermissions) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.CAMERA}, requestCode);
            } else {
                requestPermissionsFromField();
            }
        }
        if (30 == requestCode) {
            boolean hasNonGrantedPermissions = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasNonGrantedPermissions = true;
                    break;
                }
            }
            if (hasNonGrantedPermissions) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            } else {
                requestPermissionsFromField();
            }
        }
        // Code 40 is not returned from, so after its handling the result also reaches super.
        if (40 == requestCode) {
            boolean hasNonGrantedPermissions = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasNonGrantedPermissions = true;
                    break;
                }
            }
            if (hasNonGrantedPermissions) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            } else {
                requestPermissionsFromField();
            }
        }
        // After a camera grant, a pending photo file opens the camera; the request code tells
        // onActivityResult whether a multimedia field or the plain photo flow receives the photo.
        if (29 == requestCode) {
            boolean hasNonGrantedPermissions = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasNonGrantedPermissions = true;
                    break;
                }
            }
            if (hasNonGrantedPermissions) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.CAMERA}, requestCode);
                return;
            }
            File file = pendingPhotoFile;
            if (file != null) {
                if (pendingMultimediaField == null)
                    startActivityForResult(ImageUtil.createCameraIntent(file), VymoConstants.REQUEST_CODE_PHOTO_CAPTURE);
                else
                    startActivityForResult(ImageUtil.createCameraIntent(file), VymoConstants.REQUEST_CODE_MULTIMEDIA_PHOTO_CAPTURE);
                // Cleared so a later grant does not reopen the camera for the same file.
                pendingPhotoFile = null;
            }
            return;
        }
        if (30 == requestCode) {
            boolean hasNonGrantedPermissions = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasNonGrantedPermissions = true;
                    break;
                }
            }
            if (hasNonGrantedPermissions) {
                PermissionUtil.requestPermissionsIndividually(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
                return;
            }
            // After a storage grant with a pending file: no field opens the plain photo picker, a
            // photo field opens a multi-select picker limited to its mime types, and any other
            // field opens the document picker.
            if (pendingPhotoFile != null) {
                if (pendingMultimediaField == null) {
                    startActivityForResult(ImageUtil.createGetContentIntent(false, null), VymoConstants.REQUEST_CODE_PHOTO_PICK);
                } else if (pendingMultimediaField.isMediaPhoto()) {
                    startActivityForResult(ImageUtil.createGetContentIntent(true, pendingMultimediaField.getMimeTypes()), VymoConstants.REQUEST_CODE_MULTIMEDIA_PHOTO_PICK);
                } else {
                    startActivityForResult(ImageUtil.createOpenDocumentIntent(pendingMultimediaField.getMimeTypes()), VymoConstants.REQUEST_CODE_DOCUMENT_PICK);
                }
                pendingPhotoFile = null;
            }
            return;
        }
        // Codes 29 and 30 return before this, so only other codes reach the base handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the business card scan screen
     */
    private void launchBusinessCardScan() {
        File photoDirectory = ImageUtil.getPhotosDir(this);
        // File named from the current date and time in the photos directory; the scan screen
        // itself is started with startActivity, not for a result.
        photoFile = new File(photoDirectory,
                VymoDateFormats.getFormatyyyyMMddHHmmss().format(new Date()) + ".jpg");
        Properties properties = new Properties();
        // The render event records the screen and the business scan type.
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        properties.put(InstrumentationManager.BusinessCardScan.type.toString(), getResources().getString(R.string.business));
        InstrumentationManager.trackEvent("Business Card Scan Rendered", properties);
        startActivity(new Intent(this, StillImageActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 203:
                // image cropped
                if (resultCode == Activity.RESULT_OK && pendingMultimediaField != null) {
                    // The crop library returns the cropped image's URI, handed to the field as a
                    // finished photo.
                    Uri uri = CropImage.getActivityResult(data).getUri();
                    pendingMultimediaField.handleCapturedPhoto(false, uri);
                    pendingMultimediaField = null;
                }
                break;
            // Reconnects the Google API client whatever the result code, and refreshes every
            // registered location field once GPS and network are both on.
            case 1000:
                getGoogleApiClient().connect();
                if (LocationUtil.isGpsAndNetworkEnabled()) {
                    for (String code : locationFields.keySet()) {
                        if (locationFields.get(code) != null) {
                            locationFields.get(code).refreshLocation();
                        }
                    }
                }
                break;
            case 40411:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result carries the field code and, optionally, the picked location. A
                    // pinned location is moved within the added or updated list and the existing
                    // list, replaces the value of its own field, and updates the pinned entries of
                    // every other location field; the model is posted for any OK result.
                    String code = data.getStringExtra("code");
                    if (data.hasExtra("map_location")) {
                        VymoLocation location = Gson.getInstance()
                                .fromJson(data.getStringExtra("map_location"), VymoLocation.class);
                        if (location instanceof PinnedLocation) {
                            List<PinnedLocation> addedOrUpdatedLocations = pinnedLocationsModel.getAddedOrUpdatedLocations();
                            PinnedLocation pinnedLocation = (PinnedLocation) location;
                            LocationUtil.reorderLocation(pinnedLocation, addedOrUpdatedLocations, false);
                            LocationUtil.reorderLocation(pinnedLocation, pinnedLocationsModel.getExistingLocations(), true);
                            for (Map.Entry<String, LocationInputField> entry : locationFields.entrySet()) {
                                if (entry.getKey().equals(code)) {
                                    entry.getValue().replaceLocation(location);
                                    continue;
                                }
                                // Other fields get the same pinned location so their lists stay in
                                // step with the one that changed.
                                entry.getValue().updatePinnedLocation(code, pinnedLocation);
                            }
                        } else if (locationFields.containsKey(code)) {
                            locationFields.get(code).replaceLocation(location);
                        }
                    }
                    getEventBus().post(pinnedLocationsModel);
                }
                break;
            case VymoConstants.REQUEST_CODE_INPUTFIELD:
                if (resultCode == Activity.RESULT_OK) {
                    if (activeInputs != null && !activeInputs.isEmpty()) {
                        // A clear action clears the field whose code came back; otherwise the
                        // selected options go to that field. The code must belong to a registered
                        // active input.
                        if (data.hasExtra("clear_click") && data.getExtras().getBoolean("clear_click")) {
                            activeInputs.get(data.getStringExtra("code")).onClear(data);
                        } else if (data.hasExtra("code")) {
                            if (activeInputs != null) {
                                activeInputs.get(data.getStringExtra("code"))
                                        .onOptionsSelected(data, data.getStringExtra("selected_options"));
                            }
                        }
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_MULTIMEDIA_PHOTO_CAPTURE:
                if (resultCode == Activity.RESULT_OK && pendingMultimediaField != null) {
                    FeaturesConfig config = ConfigAccessor.getFeaturesConfig3();
                    // With cropping on, the field starts the crop and stays pending for the crop
                    // result; otherwise the photo is final and the pending field is cleared.
                    if (config != null && config.getImageCropping() != null && config.getImageCropping().isEnabled()) {
                        pendingMultimediaField.handleCapturedPhoto(true, null);
                    } else {
                        pendingMultimediaField.handleCapturedPhoto(false, null);
                        pendingMultimediaField = null;
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_MULTIMEDIA_PHOTO_PICK:
                if (resultCode == Activity.RESULT_OK && pendingMultimediaField != null) {
                    ClipData clipData = data.getClipData();
                    FeaturesConfig config = ConfigAccessor.getFeaturesConfig3();
                    // Multi-select results come as clip data; cropping applies only when exactly
                    // one item was picked. For example, three picked images skip cropping and
                    // clear the pending field.
                    if (clipData != null && config != null) {
                        // a single picked image can be cropped
                        if (data.getClipData().getItemCount() == 1 && config.getImageCropping() != null
                                && config.getImageCropping().isEnabled()) {
                            pendingMultimediaField.handleSelectedIntent(data, true);
                        } else {
                            pendingMultimediaField.handleSelectedIntent(data, false);
                            pendingMultimediaField = null;
                        }
                    } else if (config != null && config.getImageCropping() != null && config.getImageCropping().isEnabled()) {
                        pendingMultimediaField.handleSelectedIntent(data, true);
                    } else {
                        pendingMultimediaField.handleSelectedIntent(data, false);
                        pendingMultimediaField = null;
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_DOCUMENT_PICK:
                if (resultCode == Activity.RESULT_OK) {
                    if (pendingMultimediaField != null) {
                        // The document from the picker is uploaded directly, without cropping.
                        pendingMultimediaField.uploadFromIntent(data);
                        pendingMultimediaField = null;
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_EDIT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The edit screen returns the file name and URL of the item to remove from the
                    // waiting field.
                    String fileName = data.getStringExtra("file_name");
                    String url = data.getStringExtra("url");
                    if (pendingMultimediaField != null) {
                        pendingMultimediaField.removeItem(fileName, url);
                        pendingMultimediaField = null;
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_USER_PIN_AUTH:
            case VymoConstants.REQUEST_CODE_USER_OTP_AUTH:
                // result of the authentication screens
                if (resultCode == Activity.RESULT_OK) {
                    // Both authentication screens end in the same way: an OK result goes on to
                    // upload media and submit.
                    proceedWithSubmit();
                } else if (resultCode == VymoConstants.RESULT_CODE_BACK_TO_FORM) {
                    // This result asks the user to verify and re-enables submit; other non-OK
                    // results change nothing here.
                    Toast.makeText(VymoApplication.getAppContext(), getString(R.string.please_verify_submit), Toast.LENGTH_SHORT).show();
                    enableSubmitButton();
                }
                break;
            case VymoConstants.REQUEST_LOG_CALENDAR_ITEM_ACTIVITY_FOR_BULK_FORM:
                if (Activity.RESULT_OK == resultCode) {
                    // The bulk form's calendar step returning OK continues the submit.
                    proceedWithSubmit();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The form session is cleared before the new form is set up.
        DataController.clearFormSession();
        // Forms that need the network close when offline, unless location is shared or the
        // subclass supports offline use.
        if (!ConfigAccessor.isLocationShared() && !NetworkUtil.isConnected(VymoApplication.getAppContext()) && !isOfflineSupported()) {
            Toast.makeText(this, R.string.offline_cannot_perform_action, Toast.LENGTH_LONG).show();
            finish();
        }
        // Both ids are new for each activity instance, including one recreated after a
        // configuration change.
        uploadRequestId = UUID.randomUUID().toString();
        requestUuid = NetworkUtil.randomUuid();
        // The registry must exist before the view model and the listener look it up by this id.
        MultimediaStateRegistry.create(uploadRequestId);
        uploadViewModel = new ViewModelProvider(this).get(MultimediaUploadViewModel.class);
        uploadViewModel.setMultimediaState(uploadRequestId);
        final MultimediaStateRegistry registry = MultimediaStateRegistry.get(uploadRequestId);
        registry.addListener(new MultimediaListener() {
            // Shows the failed count in the banner and a toast, clears the waiting submit and
            // restores the buttons so the user can retry.
            private void showUploadFailure(TextView offlineTextView, MultimediaStateRegistry uploads) {
                offlineTextView.setText(BaseAddActivity.this.getResources()
                        .getQuantityString(R.plurals.photo_upload_failed, uploads.getFailedCount(), uploads.getFailedCount()));
                offlineNotificationView.setVisibility(View.VISIBLE);
                pendingPhotoSubmit = false;
                hideLoading();
                enableSubmitButton();
                Toast.makeText(BaseAddActivity.this,
                        BaseAddActivity.this.getResources()
                                .getQuantityString(R.plurals.photo_upload_failed, uploads.getFailedCount(), uploads.getFailedCount()),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGroupChanged(String key, MultimediaGroup group) {
                final TextView offlineTextView = (CustomTextView) offlineNotificationView.findViewById(R.id.offline_indicator_text);
                Log.e("upload", "uploading for " + key);
                Log.e("upload", "uploading total " + registry.getTotalCount());
                Log.e("upload", "uploading readyForUpload " + registry.getReadyForUploadCount());
                Log.e("upload", "uploading inProgress " + registry.getInProgressCount());
                Log.e("upload", "uploading success " + registry.getSuccessCount());
                Log.e("upload", "uploading failed " + registry.getFailedCount());
                Log.e("upload", "uploading Not Started " + registry.getNotStartedCount());
                // Acts only when nothing is in progress or ready to upload. If every upload
                // succeeded, the banner hides and a waiting submit runs; if any failed, the
                // failure is reported on the UI thread. For example, total 3 with 2 succeeded and
                // 1 failed reports one failure.
                if (registry.getInProgressCount() == 0 && registry.getReadyForUploadCount() == 0) {
                    if (registry.getTotalCount() == registry.getSuccessCount()) {
                        offlineTextView.setText(BaseAddActivity.this.getString(R.string.uploading));
                        offlineNotificationView.setVisibility(View.GONE);
                        // submit that was waiting for the uploads
                        if (pendingPhotoSubmit && MultimediaController.isUploadComplete(registry)) {
                            submitWithRefresh();
                            pendingPhotoSubmit = false;
                        }
                    } else if (registry.getFailedCount() > 0) {
                        runOnUiThread(() -> showUploadFailure(offlineTextView, registry));
                    }
                } else {
                    // While uploads run, the banner stays visible as long as some item is neither
                    // not started, succeeded nor failed, and shows finished against total; for
                    // example, 1 succeeded and 1 failed out of 4 shows 2 and 4.
                    offlineNotificationView.setVisibility(registry.getTotalCount() != registry.getNotStartedCount() + registry.getSuccessCount() + registry.getFailedCount()
                            ? View.VISIBLE : View.GONE);
                    offlineTextView.setText(BaseAddActivity.this.getString(R.string.photo_upload_progress_indicator,
                            registry.getSuccessCount() + registry.getFailedCount(), registry.getTotalCount()));
                }
            }
        });
        // On recreation the input object is reloaded by code or parsed from the saved JSON; a code
        // that loads nothing ends the form.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("input_object")) {
                inputObject = getInputObject();
            } else if (savedInstanceState.containsKey("input_code")) {
                if ((inputObject = loadInputByCode(savedInstanceState.getString("input_code", null))) == null) {
                    Toast.makeText(this, R.string.error_unable_to_process, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            } else if (savedInstanceState.containsKey("input")) {
                inputObject = parseInput(savedInstanceState.getString("input"));
            }
            // The pinned locations model is restored from its saved JSON.
            pinnedLocationsModel = Gson.getInstance().fromJson(savedInstanceState.getString("pinned_locations_model"), PinnedLocationsModel.class);
        } else {
            // On a fresh start the same order applies to the intent's extras: input code first,
            // then input JSON.
            Intent intent = getIntent();
            if (intent.hasExtra("input_object")) {
                inputObject = getInputObject();
            } else if (intent.hasExtra("input_code")) {
                if ((inputObject = loadInputByCode(intent.getExtras().getString("input_code", null))) == null) {
                    Toast.makeText(this, R.string.error_unable_to_process, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            } else if (intent.hasExtra("input")) {
                inputObject = parseInput(intent.getExtras().getString("input", null));
            }
            // Strings come from the "strings" extra, or else the default strings with the module's
            // strings overlaid, so a module entry replaces a default entry with the same key.
            if (intent.hasExtra("strings")) {
                stringsMap = in.lansavik.android.base.util.Util.getStrings(this, intent.getStringExtra("strings"));
            } else {
                stringsMap = ConfigAccessor.getDefaultStrings();
                Map<String, String> moduleStrings = ConfigAccessor.getModuleStrings(getModuleCode());
                if (moduleStrings != null) {
                    for (Map.Entry<String, String> entry : moduleStrings.entrySet()) {
                        stringsMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        // Built fresh when nothing was restored: writable, filled from the cached module
        // locations, which also give the timestamp, and from the cached user locations, according
        // to the module's configured sources, and then given the module's location tags.
        if (pinnedLocationsModel == null) {
            pinnedLocationsModel = new PinnedLocationsModel();
            pinnedLocationsModel.setEditMode(EditMode.WRITE);
            String moduleCode = getModuleCode();
            List<String> locationSources = ConfigAccessor.getPinnedLocationSources(moduleCode);
            if (locationSources != null && !locationSources.isEmpty()) {
                for (String source : locationSources) {
                    if ("module".equals(source)) {
                        try {
                            PinnedLocations locations = (PinnedLocations) DataCache.getInstance()
                                    .get(BaseUrls.getModulePinnedLocationsUrl(moduleCode));
                            if (locations != null) {
                                locationsTimestamp = locations.getTimestamp();
                                // Module results are added only when present and non-empty.
                                if (locations.getResult() != null && !locations.getResult().isEmpty()) {
                                    pinnedLocationsModel.getExistingLocations().addAll(locations.getResult());
                                }
                            }
                        } catch (DataCacheException e) {
                            Log.e(logTag, "exception while getting locations from cache " + e.getMessage());
                        }
                    }
                    if ("user".equalsIgnoreCase(source)) {
                        try {
                            PinnedLocations locations = (PinnedLocations) DataCache.getInstance()
                                    .get(BaseUrls.getUserPinnedLocationsUrl());
                            if (locations != null) {
                                // User locations are added without an emptiness check on the
                                // result list.
                                pinnedLocationsModel.getExistingLocations().addAll(locations.getResult());
                            }
                        } catch (DataCacheException e) {
                            Log.e(logTag, "exception while getting user location from cache " + e.getMessage());
                        }
                    }
                }
            }
            pinnedLocationsModel.setLocationTags(ConfigAccessor.getLocationTags(moduleCode));
        }
        // Maps and views are set up before initForm, which fills them.
        activeInputs = new HashMap<>();
        toolbar = (Toolbar) findViewById(R.id.add_tool_bar);
        setSupportActionBar(toolbar);
        in.lansavik.android.base.util.Util.showUpButton(this, true);
        approversContainer = (LinearLayout) findViewById(R.id.approvers_input_fields);
        offlineNotificationView = findViewById(R.id.add_offline_notification_layout);
        titleView = (CustomTextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.buttons).setBackgroundColor(getResources().getColor(R.color.white));
        // A LinkedHashMap keeps registration order, which serialization, state saving and
        // getInputFieldCodes follow.
        inputFields = new java.util.LinkedHashMap<>();
        formParams = new HashMap<>();
        activityStartTime = SystemClock.elapsedRealtime();
        locationFields = new HashMap<>();
        findViewById(R.id.submit)
                .setBackgroundTintList(ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault()));
        // The bus must exist before contextManager and before initForm, whose fields post to it.
        eventBus = UiUtil.getVymoEventBus();
        contextManager = new ContextManager(getEventBus());
        // The load task starts before the form is built.
        startLoadTask();
        // Subclasses build and register their fields here.
        initForm(savedInstanceState);
        // Rules run after initForm so that all registered fields exist.
        refreshInputFieldRules();
        // Location fields receive the pinned locations model once they exist.
        getEventBus().post(pinnedLocationsModel);
        final ScrollView formView = (ScrollView) findViewById(R.id.form);
        // Touching the form clears focus; returning false lets the scroll view still handle the
        // touch.
        formView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                formView.clearFocus();
                return false;
            }
        });
        // Draft handling runs after the form is built so a loaded draft can feed the fields.
        initDraft();
        findViewById(R.id.cancel).setVisibility(showCancelButton() ? View.VISIBLE : View.GONE);
        findViewById(R.id.logout_dsa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkClient.getInstance().logout(false, false, "user");
            }
        });
        // Chips are fetched for the supported fields once they are registered.
        if (MiEChipsUtil.areMiEChipsEnabled()) {
            fetchMiEChipsForFields(MiEChipsUtil.getSupportedInputFields(inputFields));
        }
        // Scan data left from an earlier form is cleared.
        DataController.setPendingScanData(null);
        if (isScanFeatureEnabled()) {
            setupScannerIcon();
        }
        registerAuthResultListener();
        cardScanViewModel = new ViewModelProvider(this).get(BusinessCardViewModel.class);
        cardScanViewModel.getCardResponseLiveData().observe(this, new Observer<StatusAwareResponse<CamcardResponse>>() {
            @Override
            public void onChanged(StatusAwareResponse<CamcardResponse> response) {
                // Any earlier progress dialog is hidden before the new state is shown.
                VymoProgressDialog.hide();
                if (response == null) {
                    Log.e(logTag, "Error: response is null");
                    Toast.makeText(BaseAddActivity.this,
                            StringExtensionKt.getStringWhitelabel(BaseAddActivity.this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (response.getError() != null) {
                    // Scan failures are logged with a reason from the error code: 400, 311 and 310
                    // map to the reasons written here and any other code to an empty reason.
                    AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.card_scan_failed).put("type", "business");
                    int errorCode = response.getError().getErrorCode();
                    event.put("fail_reason",
                            400 == errorCode ? "network_failed"
                                    : 311 == errorCode ? "api_failed" : 310 == errorCode ? "photo_not_captured" : "");
                    event.send();
                    Toast.makeText(BaseAddActivity.this, "Error: " + errorCode + response.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Loading shows a progress dialog with the server message or a default text.
                if (Status.loading == response.getStatus()) {
                    String message = response.getMessage();
                    VymoProgressDialog.show(BaseAddActivity.this, TextUtils.isEmpty(message) ? "Please wait" : message);
                    return;
                }
                if (Status.success == response.getStatus()) {
                    Log.e(logTag, "this is successful scan case");
                }
            }
        });
        cardScanViewModel.getDialogLiveData().observe(this, new Observer<StatusAwareResponse<ScanDialogData>>() {
            @Override
            public void onChanged(StatusAwareResponse<ScanDialogData> response) {
                // The first data opens the results dialog; later data refreshes the open dialog; a
                // response without data shows a toast.
                if (response != null && response.getData() != null) {
                    if (businessCardResultsDialog == null) {
                        businessCardResultsDialog = CardScanResultDialog.newInstance(response.getData());
                        businessCardResultsDialog.show(getSupportFragmentManager(), "BusinessCardScanResults");
                    } else {
                        Log.e(logTag, "inside observer: refrshing the view.");
                        // Uses the savedInstanceState that onCreate received.
                        businessCardResultsDialog.populateFields(response.getData(), savedInstanceState);
                    }
                    return;
                }
                Toast.makeText(BaseAddActivity.this, StringUtils.getString(R.string.unable_to_display_scan), Toast.LENGTH_SHORT).show();
            }
        });
        // Both view models are created last, after the form and its listeners exist.
        initAuthViewModel();
        initEvalViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are detached before cancelling so no result reaches the destroyed activity.
        if (contextManager != null) {
            contextManager.unregister();
        }
        if (submitTask != null) {
            submitTask.setCallback(null);
            submitTask.cancel();
        }
        if (loadTask != null) {
            loadTask.setCallback(null);
            loadTask.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Without intent extras nothing beyond the base state is saved, not even field state.
        if (getIntent().getExtras() == null) {
            return;
        }
        // An "input_code" extra is saved in preference to the serialized input object, so
        // recreation reloads the object by code.
        final String inputItemCode = getIntent().getExtras().getString("input_code", null);
        if (null == inputItemCode) {
            if (inputObject != null) {
                state.putString("input", Gson.getInstance().toJson(inputObject));
            }
        } else {
            state.putString("input_code", inputItemCode);
        }

        // Each field writes its own state to the bundle.
        for (CardCallbacks field : inputFields.values()) {
            field.saveState(state);
        }
        state.putString("pinned_locations_model", Gson.getInstance().toJson(pinnedLocationsModel));
    }

    /**
     * The empty override skips the base class restore; restoring happens through the bundle passed
     * to onCreate and initForm.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void setTitle(CharSequence title) {
        // With the custom title view, the action bar's home and up icons are hidden.
        super.setTitle(title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    // Event handlers
    public void onEvent(InputFieldValueChange change) {
        // Only real changes are handled; an unchanged event marked as a refresh just re-runs the
        // rules.
        if (change != null && Boolean.TRUE.equals(change.isChanged())) {
            InputFieldType inputFieldType = change.getInputFieldType();
            // a changed field may change the approvers, so query them again
            if (!isFieldInApproverGroup(inputFieldType) && approvalRequest && approvalsEnabled) {
                setApprovalCheckNeeded(true);
                resetApprovers();
                resetSubmitButtons();
            }
            // Rules are refreshed only for fields other rules depend on.
            if (ContextRules.isContextDependent(inputFieldType)) {
                refreshInputFieldRules();
            }
        } else if (change != null && Boolean.FALSE.equals(change.isChanged()) && Boolean.TRUE.equals(change.isRefresh())) {
            refreshInputFieldRules();
        }
    }

    // The values picked in the card scan dialog fill the form's fields of those codes
    public void onEvent(ScannedResults results) {
        // Each scanned value is written into the field with the same code; codes without a field
        // are ignored.
        Map<String, CardCallbacks> fields = FormUtil.getListOfInputField(inputFields);
        for (Map.Entry<String, String> scanned : results.getScannedCodeValues().entrySet()) {
            CardCallbacks field = fields.get(scanned.getKey());
            if (field != null) {
                field.setValue(scanned.getValue());
            }
        }
    }

    public void onEvent(ConfirmationDialogEvent event) {
        // Only a confirm action discards the upload session and closes the form.
        if (event.getAction() == ConfirmationDialogEvent.ACTION_CONFIRM) {
            discardAndFinish();
        }
    }

    public void onEvent(InputFieldListValueUpdateEvent listValueUpdateEvent) {
        // For each updated field with a value whose code matches a ParentInputField of the form,
        // the field opens the value as a URL and is removed from the event's list. Fields that are
        // children of the event's own parent are skipped and stay in the list.
        if (listValueUpdateEvent != null && !TextUtils.isEmpty(listValueUpdateEvent.getParentInputFieldCode())
                && !in.lansavik.android.base.util.Util.isListEmpty(listValueUpdateEvent.getInputFieldTypeList())) {
            String parentInputFieldCode = listValueUpdateEvent.getParentInputFieldCode();
            List<InputFieldType> updatedFieldCodeNameMap = listValueUpdateEvent.getInputFieldTypeList();
            Map<String, CardCallbacks> inputFieldMap = FormUtil.getListOfInputField(inputFields);
            if (in.lansavik.android.base.util.Util.isMapEmpty(inputFieldMap)) return;
            ListIterator<InputFieldType> iterator = updatedFieldCodeNameMap.listIterator();
            while (iterator.hasNext()) {
                InputFieldType field = iterator.next();
                if (field != null && !TextUtils.isEmpty(field.getValue()) && inputFieldMap.containsKey(field.getCode())) {
                    CardCallbacks parentCard = inputFieldMap.get(field.getCode());
                    if (parentCard instanceof ParentInputField) {
                        InputFieldType inputFieldType = ((ParentInputField) parentCard).getInputFieldType();
                        if (inputFieldType != null && parentInputFieldCode.equals(inputFieldType.getParentCode())) {
                            continue;
                        }
                        parentCard.openUrl(field.getValue());
                        iterator.remove();
                    }
                }
            }
        }
    }

    // scroll to the first failed input field
    public void onEvent(CardCallbacks inputField) {
        // Scrolls only for the first failing field of a submit attempt.
        if (!hasScrolledToError) {
            Log.e(logTag, "Scrolling to first failed input field.");
            final ScrollView scrollView = (ScrollView) findViewById(R.id.form);
            Rect scrollRect = new Rect();
            scrollView.getDrawingRect(scrollRect);
            Rect subViewRect = new Rect();
            inputField.getHeaderView().getHitRect(subViewRect);
            Rect rect = new Rect();
            Stack<ViewParent> parents = new Stack<>();
            ViewParent currentView = inputField.getHeaderView().getParent();
            // Collects the field's ancestors up to the scroll content; meeting a nested ScrollView
            // drops the last ancestor pushed and stops the walk.
            while (currentView != null && currentView != scrollView.getChildAt(0)) {
                if (currentView instanceof ScrollView) {
                    parents.pop();
                    break;
                }
                parents.push(currentView);
                currentView = currentView.getParent();
            }
            if (parents.size() > 1) {
                // Pop off the base view for the input fields and the fields group so that hit-rect of this
                // does not make us scroll to the bottom
                parents.pop();
                parents.pop();
            }
            // The outermost remaining ancestor gives the vertical offset that is added to the
            // field's own rectangle.
            if (parents.size() > 0) {
                ((View) parents.pop()).getHitRect(rect);
            }
            parents.clear();
            int fieldTop = rect.top + subViewRect.top;
            int fieldBottom = rect.top + subViewRect.bottom;
            // A field ending at or below the visible bottom scrolls to its bottom, otherwise to
            // its top. For example, with a visible bottom of 1200 and an offset of 800, a field
            // spanning 300 to 450 ends at 1250 and scrolls to 1250; one spanning 250 to 380
            // scrolls to 1050.
            final int scrollY = scrollRect.bottom <= fieldBottom ? fieldBottom : fieldTop;
            final int scrollX = (int) (inputField.getHeaderView().getX() + inputField.getHeaderView().getWidth() / 2);
            // Posting lets the scroll run after the current layout pass.
            Handler h = new Handler(Looper.myLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(scrollX, scrollY);
                }
            });
            hasScrolledToError = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The onEvent handlers receive events only between onStart and onStop.
        EventBus.getDefault().register(this);
        restartLocationUpdates();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onScanFinished() {
        // The dialog is dismissed before the scanned image is uploaded.
        businessCardResultsDialog.dismiss();
        if (Uri.parse(DataController.getImageUri()) != null) {
            // The scanned image is uploaded under the "scan_result" code into this form's upload
            // session, and the picked values are posted on the form bus as ScannedResults.
            MultimediaUtil.handleSelectedUriSimple(this, getUploadRequestId(), "scan_result", Uri.parse(DataController.getImageUri()), "photo", null, null, false, 0L);
            getEventBus().post(new ScannedResults(null, cardScanViewModel.collectSelections()));
        }
    }

    @Override
    public void onDismissed() {
        // Cleared so the next scan creates a new dialog.
        businessCardResultsDialog = null;
    }

    private void performSubmit() {
        hideLoading();
        // The deferred submit request is dropped first, so a later evaluation does not submit
        // again.
        evalViewModel.discardSubmitPostEvaluation();
        hideErrorSnackbar();
        // Without a network connection and without shared location, the submit stops and the
        // button is enabled again.
        if (!ConfigAccessor.isLocationShared() && !NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            Toast.makeText(this, R.string.offline_cannot_perform_action,
                    Toast.LENGTH_LONG).show();
            enableSubmitButton();
            return;
        }
        submitForm();
    }

    public void submit(View view) {
        // Click handler for the submit button; the disabled state guards against a second tap
        // while a submit is running.
        if (isSubmitDisabled()) {
            return;
        }
        disableSubmitButton();
        // When rule evaluations have run, the submit waits for them and onEvaluationChanged calls
        // performSubmit; otherwise the submit goes ahead at once.
        evalViewModel.enableSubmitPostEvaluation();
        // wait for the running rule evaluations before submitting
        if (evalViewModel.getHasAnyEvaluationExecuted()) {
            showLoading();
            evalViewModel.waitForEvaluationOrSubmit();
        } else {
            performSubmit();
        }
    }

    /**
     * returns boolean true if fields are valid and match api validation
     * false if its not a valid field
     */
    protected boolean areInputsValid() {
        try {
            // Checks the "inputs" parameter built by buildRequestParams: each phone, currency or
            // text value whose field type has a regex must match it completely. For example, the
            // regex [0-9]{10} rejects the value 98765. Empty values are skipped, and any exception
            // lets the inputs pass.
            Map<String, InputFieldValue> inputFieldValueMap = collectInputFieldValueMap();
            List<InputFieldType> fieldTypeList = Util.getListOfInputFieldType(inputFields, inputFieldValueMap);
            Type listOfInputFieldValueType = new TypeToken<List<InputFieldValue>>() {
            }.getType();
            List<InputFieldValue> inputFieldValueList = (List<InputFieldValue>) Gson.getInstance().fromJson(formParams.get("inputs"), listOfInputFieldValueType);

            if (!in.lansavik.android.base.util.Util.isListEmpty(inputFieldValueList)) {
                for (InputFieldValue inputFieldValue : inputFieldValueList) {
                    String regex = "";
                    if ("phone".equals(inputFieldValue.getType()) ||
                            "currency".equals(inputFieldValue.getType()) ||
                            "text".equals(inputFieldValue.getType())) {
                        InputFieldType inputFieldType = findMatchingFieldType(inputFieldValue, fieldTypeList);
                        if (inputFieldType != null && !TextUtils.isEmpty(inputFieldType.getRegex())) {
                            regex = inputFieldType.getRegex();
                        }
                    }
                    // if regex not available then do not check api validation
                    if (!TextUtils.isEmpty(regex) && !TextUtils.isEmpty(inputFieldValue.getValue())
                            && !Pattern.matches(regex, inputFieldValue.getValue())) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "isInputsInRequestParametersValid: ", e);
        }
        return true;
    }

    private InputFieldType findMatchingFieldType(InputFieldValue inputValue, List<InputFieldType> fieldTypeList) {
        // Returns the first field type whose code equals the value's code; empty codes never
        // match.
        for (InputFieldType fieldType : fieldTypeList) {
            if (fieldType != null) {
                String requestParamCode = fieldType.getCode();
                String requestInputCode = inputValue.getCode();
                if (!TextUtils.isEmpty(requestParamCode) && !TextUtils.isEmpty(requestInputCode) && requestInputCode.equals(requestParamCode))
                    return fieldType;
            }
        }
        return null;
    }

    /**
     * Submit of data to server. submitWithRefresh() builds the request before data submit
     */
    public void submitWithRefresh() {
        // Called directly by proceedWithSubmit and by the upload listener once uploads finish; a
        // preparation error such as a mock location shows its message and restores the buttons.
        try {
            buildRequestParams();
            startSubmit();
        } catch (RequestParamPreparationException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            hideLoading();
            enableSubmitButton();
        }
    }

    // collects the form params to send to the server
    protected void buildRequestParams() throws RequestParamPreparationException {
        // Every field's serialized value is put under its code. Sub task keys follow
        // "sub_tasks.<taskCode>.<code>.<name>", so "sub_tasks.T1.null.Visit" gives task code T1,
        // no code and name Visit, and their values are also collected for "inputs".
        ArrayList<SubTask> sTasks = new ArrayList<>();
        List<InputFieldValue> subTaskInputsList = new ArrayList<>();

        for (String key : inputFields.keySet()) {
            String serailizedVal = inputFields.get(key).getSerializedValue();
            // Fields with a null value keep whatever value formParams already has for them.
            if (serailizedVal != null) {
                formParams.put(key, serailizedVal);
            }
            // Dynamic sub-tasks have keys of the form "sub_tasks.<taskCode>.<code>.<name>"
            if (key.contains("sub_tasks")) {
                Type listOfMyClassObject = new TypeToken<List<InputFieldValue>>() {
                }.getType();
                List<InputFieldValue> inputs = (List<InputFieldValue>) Gson.getInstance().fromJson(serailizedVal, listOfMyClassObject);
                if (!in.lansavik.android.base.util.Util.isListEmpty(inputs)) {
                    subTaskInputsList.addAll(inputs);
                }

                String[] taskSplit = key.split("\\.");
                if (!in.lansavik.android.base.util.Util.isListEmpty(inputs) && taskSplit.length > 3) {
                    SubTask sb = new SubTask();
                    sb.setTaskCode(taskSplit[1]);
                    if (!"null".equals(taskSplit[2]))
                        sb.setCode(taskSplit[2]);

                    sb.setName(taskSplit[3]);
                    sb.setInputs(inputs);
                    sTasks.add(sb);
                }
            }
        }

        // A sub task with the same task code and name replaces the stored one; new ones are
        // appended, and the whole list is sent as "sub_tasks".
        if (sTasks.size() > 0) {
            for (SubTask st : sTasks) {
                boolean match = false;
                for (int i = 0; i < subTasks.size(); i++) {
                    if (subTasks.get(i).getTaskCode().equals(st.getTaskCode()) && subTasks.get(i).getName().equals(st.getName())) {
                        subTasks.set(i, st); // Replace existing inputs with updated inputs
                        match = true;
                    }
                }
                if (!match) {
                    subTasks.add(st);
                }
            }
        }
        if (!in.lansavik.android.base.util.Util.isListEmpty(subTasks)) {
            formParams.put("sub_tasks", Gson.getInstance().toJson(subTasks));
        }

        if (!in.lansavik.android.base.util.Util.isListEmpty(tasks)) {
            formParams.put("planned_subtasks", Gson.getInstance().toJson(getPlannedTaskCodes()));
        }

        // The same request uuid is sent on every submit of this screen instance, JSON-encoded as a
        // quoted string.
        formParams.put("_uuid", Gson.getInstance().toJson(requestUuid));

        // The intent must have extras here.
        if (getIntent().getExtras().containsKey("source_context")) {
            String sourceContext = getIntent().getExtras().getString("source_context");
            if (sourceContext != null) {
                formParams.put("source_context", sourceContext);
            }
        }

        // Submission time in milliseconds.
        formParams.put("timestamp", Gson.getInstance().toJson(Calendar.getInstance().getTimeInMillis()));
        // The user location is sent when known; a location from a mock provider aborts the submit.
        if (getLocation() != null) {
            // abort the submit when the location comes from a mock provider
            if (getLocation().isFromFakeLocationProvider()) {
                throw new RequestParamPreparationException(getString(R.string.mock_location_on_error));
            }

            CustomAddress locAddress = getLocation().getAddress();
            if (locAddress != null) {
                getLocation().setAddress(locAddress);
            }

            formParams.put("user_location", Gson.getInstance().toJson(getLocation()));
        }

        // Always sent as "true" or "false"; approval meta is added only for approval requests and
        // only when the builder returns one.
        formParams.put("approval_request", String.valueOf(approvalRequest));
        if (approvalRequest) {
            String approvalMeta = ApprovalMetaBuilder.INSTANCE.buildMeta(getInputObject(), getStateCode(), getStartStateModuleCode());
            if (approvalMeta != null) {
                formParams.put("approval_meta", approvalMeta);
            }
        }

        // The hook sees every base parameter but runs before metadata, pinned locations and the
        // sub task inputs are added.
        onParamsPrepared(formParams);
        putMetadata(formParams);

        final List<PinnedLocation> addedOrUpdatedLocations = pinnedLocationsModel.getAddedOrUpdatedLocations();
        if (!addedOrUpdatedLocations.isEmpty()) {
            formParams.put("pinned_locations", Gson.getInstance().toJson(addedOrUpdatedLocations));
        }

        // Update existing inputs with the sub-task inputs
        if (!in.lansavik.android.base.util.Util.isListEmpty(subTaskInputsList)) {
            List<InputFieldValue> currentInputsList = new ArrayList<>();
            String currentInputs = formParams.get("inputs");
            if (!TextUtils.isEmpty(currentInputs)) {
                try {
                    Type listOfInputFieldValueType = new TypeToken<List<InputFieldValue>>() {
                    }.getType();
                    currentInputsList.addAll((List<InputFieldValue>) Gson.getInstance().fromJson(currentInputs, listOfInputFieldValueType));
                } catch (Exception e) {
                    CommonUtils.INSTANCE.printStackTraceInfo(e, logTag);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("Request parameter exception, Client : " + DataController.getClientName() + ", Name : " + DataController.getStrippedGoalsText() + ", Message : " + e.getMessage()));
                    throw new RequestParamPreparationException(getString(R.string.invalid_inputs_values_msg));
                }
            }

            currentInputsList.addAll(subTaskInputsList);
            String updatedInputs = Gson.getInstance().toJson(currentInputsList);
            formParams.put("inputs", updatedInputs);
        }
    }

    /**
     * Returns the codes of the planned tasks.
     *
     * @return List of planned task codes.
     */
    private ArrayList<String> getPlannedTaskCodes() {
        // Tasks with a null code are skipped.
        ArrayList<String> plannedTaskCodes = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getCode() != null)
                plannedTaskCodes.add(tasks.get(i).getCode());
        }
        return plannedTaskCodes;
    }

    protected void collectRequiredFieldNames(List<InputFieldType> fieldTypes) {
        // Collects text, phone, email, number, location and address fields as code and hint pairs.
        // With more than 10 field types only required ones count; for example, 12 types with 3
        // required text fields add 3 entries, while 8 types add every field of those kinds.
        if (!in.lansavik.android.base.util.Util.isListEmpty(fieldTypes)) {
            for (int i = 0; i < fieldTypes.size(); i++) {
                if (fieldTypes.get(i).getType().equals("text") || fieldTypes.get(i).getType().equals("phone")
                        || fieldTypes.get(i).getType().equals("email") || fieldTypes.get(i).getType().equals("number")
                        || fieldTypes.get(i).getType().equals("location") || fieldTypes.get(i).getType().equals("address")) {
                    // for longer forms only the required fields are taken
                    if (fieldTypes.size() > 10) {
                        if (fieldTypes.get(i).isRequired()) {
                            CodeName name = new CodeName();
                            name.setName(fieldTypes.get(i).getHint());
                            name.setCode(fieldTypes.get(i).getCode());
                            requiredFieldNames.add(name);
                        }
                    } else {
                        CodeName name = new CodeName();
                        name.setName(fieldTypes.get(i).getHint());
                        name.setCode(fieldTypes.get(i).getCode());
                        requiredFieldNames.add(name);
                    }
                }
            }
        }
    }

    public String getLeadName() {
        // Reads the name from "inputs" and "sorts", which also writes them into formParams and
        // runs onParamsPrepared; returns an empty string when there is no name value.
        List<InputFieldValue> inputs = collectInputsAndSorts();
        if (!in.lansavik.android.base.util.Util.isListEmpty(inputs)) {
            for (InputFieldValue value : inputs) {
                if ("name".equals(value.getCode())) {
                    return value.getValue();
                }
            }
        }
        return "";
    }

    public void submitForm() {
        // reset the error scroll logic
        hasScrolledToError = false;

        if (null != inputFields && inputFields.size() > 0) {
            boolean hasValidInputs = true;
            // Every field is checked, and any inactive field blocks the submit with the empty
            // field error.
            for (CardCallbacks field : inputFields.values()) {
                if (!field.isActive()) {
                    hasValidInputs = false;
                }
            }

            if (hasValidInputs) {
                BaseFormTracker.trackFormStatus("base_form_submit_clicked", getModuleCode(), getScreenName());
                // The approvals check replaces this submit; the user presses submit again once the
                // approvers are shown.
                if (approvalCheckNeeded) {
                    // checks for the approvers before submitting
                    checkForApproval();
                    return;
                }
                if (!canPerformSubmit()) {
                    enableSubmitButton();
                    hideLoading();
                    showErrorAndReset(getString(R.string.select_item_to_process));
                    return;
                }
                // A summary task takes over the submit and the buttons are restored here.
                if (BrilaVanHelper.hasSummaryTask(getQuickAction())) {
                    BrilaVanHelper.openSummaryTask(this, getLeadForSubmit(), getQuickAction(), getRelationship(), getLeads(), inputFieldsGroupsContainers);
                    enableSubmitButton();
                    hideLoading();
                    return;
                }
                // When authentication starts, the submit resumes from its result in
                // onActivityResult.
                if (needsAuthentication()) {
                    Log.d(logTag, "Triggering the Authentication Flow before submitting the form.");
                } else {
                    proceedWithSubmit();
                }
            } else {
                showEmptyFieldError();
                enableSubmitButton();
                hideLoading();
                onSubmitBlocked();
            }
        } else {
            // A form without fields reports a config error instead of submitting.
            FirebaseCrashlytics.getInstance().recordException(new Exception("Class " + getClass().getSimpleName() + " does not has input fields for " + DataController.getClientName() + " " + DataController.getStrippedGoalsText()));
            Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.error_in_config), Toast.LENGTH_SHORT).show();
        }
    }

    protected Relationship getRelationship() {
        // The null default is passed to BrilaVanHelper.openSummaryTask.
        return null;
    }

    protected QuickAction getQuickAction() {
        // The null default is passed to BrilaVanHelper.hasSummaryTask in submitForm.
        return null;
    }
}
