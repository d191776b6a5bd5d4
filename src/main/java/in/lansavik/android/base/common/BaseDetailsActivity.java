/*
 * Abstract details screen that gets one response of type T and binds it into the layout. The
 * response comes from an existing response, from a "lead" intent extra, or from a network task
 * built by the subclass. Task callbacks that arrive while the screen is paused are recorded in
 * pendingCallback and replayed in onDetailsResume. Only one task is held at a time. A new fetch,
 * or destroying the screen, detaches and cancels the previous task. Editing starts the subclass's
 * edit intent, and a RESULT_OK reply reloads the data.
 */
package in.lansavik.android.base.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import callbacks.LeadsListCallback;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;

public abstract class BaseDetailsActivity<T extends BaseResponse> extends ParentBaseDetailsActivity<T>
    implements LeadsListCallback<T> {

  public enum CallbackOnResume {
    NONE,
    SUCCESS,
    FAILURE,
  }

  private final String tag = getClass().getSimpleName();
  private ViewGroup textFieldsContainer;
  private de.greenrobot.event.EventBus eventBus;
  /**
   * Set to NONE in onDetailsReady. Set to SUCCESS or FAILURE when a task callback lands while
   * paused, so onDetailsResume can replay it.
   */
  private CallbackOnResume pendingCallback;
  private String errorMessage;
  /**
   * The single in-flight task, replaced by fetchData, cancelled on destroy and cleared to null by
   * onTaskEnd.
   */
  private JsonHttpTask<T> currentTask;
  private EditMode editMode = EditMode.READ;

  /**
   * Subclasses build the task for the given code; fetchData starts it right after creation.
   */
  protected abstract JsonHttpTask<T> createTask(String code, boolean forceRefresh, boolean store);

  protected abstract Intent createEditIntent();

  protected abstract void bindResponse(final T t);

  private void hideLoading() {
    findViewById(R.id.loading).setVisibility(View.GONE);
  }

  private void showLoading() {
    findViewById(R.id.loading_and_error).setVisibility(View.VISIBLE);
    findViewById(R.id.loading).setVisibility(View.VISIBLE);
    findViewById(R.id.error).setVisibility(View.GONE);
  }

  @Override
  public void onSuccess(final T t) {
    // The loading/error container is hidden before the null check, so a null response still ends
    // the spinner.
    findViewById(R.id.loading_and_error).setVisibility(View.GONE);
    if (t == null) {
      return;
    }

    // The response is stored before the pause check so the SUCCESS replay can re-read it through
    // getResponse().
    setResponse(t);

    if (getPaused()) {
      pendingCallback = CallbackOnResume.SUCCESS;
      return;
    }

    // Old field views are removed first, otherwise binding the same response again would append
    // duplicate rows.
    clearTextFields();
    bindResponse(t);
    secureScreenIfNeeded();
  }

  @Override
  public void onCacheRefreshSuccess(T response) {}

  @Override
  protected int getLayoutResId() {
    return R.layout.base_details_activity;
  }

  public void editProfile(View v) {
    if (getResponse() == null) {
      Toast.makeText(this, StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
      return;
    }

    // Request code REQUEST_CODE_ACTIVITY_UPDATE is handled in onActivityResult the same way as REQUEST_CODE_ACTIVITY_MEETING_UPDATE.
    startActivityForResult(createEditIntent(), VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE);
  }

  @Override
  protected void onDetailsDestroy() {
    if (currentTask != null) {
      currentTask.setCallback(null);
      currentTask.cancel();
    }
  }

  @Override
  protected void onDetailsResume() {
    super.onDetailsResume();

    // SUCCESS rebinds the stored response and FAILURE re-shows the saved message; the FAILURE case
    // falls through into NONE's empty break.
    switch (pendingCallback) {
      case SUCCESS:
        onSuccess(getResponse());
        break;
      case FAILURE:
        onFailure(getErrorMessage());
      case NONE:
        break;
    }

    // Reset after replay so the same callback is not delivered again on the next resume.
    pendingCallback = CallbackOnResume.NONE;
  }

  @Override
  protected void onDetailsReady(boolean forceRefresh) {
    pendingCallback = CallbackOnResume.NONE;
    // Order of sources: an already held response first, then the "lead" extra parsed by
    // loadResponse, and only then a network fetch for getCode2().
    if (getResponse() != null) {
      onSuccess(getResponse());
    } else if (getIntent().hasExtra("lead")) {
      setResponse(loadResponse(getIntent().getExtras().getString("lead")));
      onSuccess(getResponse());
    } else {
      fetchData(getCode2(), false, forceRefresh);
    }
  }

  @Override
  protected void initViews() {
    super.initViews();
    textFieldsContainer = findViewById(R.id.text_fields);
  }

  @Override
  protected void initSession() {
    super.initSession();
    eventBus = UiUtil.getVymoEventBus();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
      case VymoConstants.REQUEST_CODE_ACTIVITY_MEETING_UPDATE:
        // Only RESULT_OK propagates an OK result to this screen's caller and reloads. Cancelled
        // edits leave the current data untouched.
        if (resultCode == Activity.RESULT_OK) {
          setResult(Activity.RESULT_OK);
          reloadFor(getCode2());
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  public void onFailure(String message) {
    errorMessage = message;

    // While paused, only the message is kept in errorMessage; the error view is shown on resume.
    if (getPaused()) {
      pendingCallback = CallbackOnResume.FAILURE;
      return;
    }

    hideLoading();
    final CustomTextView error = findViewById(R.id.error);
    error.setText(message);
    error.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTaskEnd() {
    currentTask = null;
  }

  /**
   * Guarded because the container stays null until initViews has run.
   */
  protected void clearTextFields() {
    if (textFieldsContainer != null) textFieldsContainer.removeAllViews();
  }

  /**
   * reloadFor(code) ends in fetchData(code, false, false), so the reload is neither forced nor
   * stored.
   */
  protected void reloadFor(String code2) {
    reloadWithFlag(code2, false);
  }

  protected void reloadWithFlag(String code2, boolean store) {
    fetchData(code2, store, false);
  }

  /**
   * The previous task's callback is cleared before cancelling so a late reply from it cannot
   * overwrite the new result.
   */
  protected void fetchData(String code2, boolean forceRefresh, final boolean store) {
    showLoading();
    if (currentTask != null) {
      currentTask.setCallback(null);
      currentTask.cancel();
    }
    currentTask = createTask(code2, forceRefresh, store);
    currentTask.start();
  }

  /**
   * Lets the callback interface reach the hosting activity, which is this screen itself.
   */
  @Override
  public Activity getActivity() {
    return this;
  }

  protected String getErrorMessage() {
    return errorMessage;
  }
}
