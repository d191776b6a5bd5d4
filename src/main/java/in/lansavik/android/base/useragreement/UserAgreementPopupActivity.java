/*
 * Shows the user agreements fetched from the server one at a time, posts the positive or negative
 * choice for each, and after the last one runs the follow-up validation screens or finishes.
 * onCreate either fetches the agreements or restores the template map and the remaining id list
 * from saved state. fetchUserAgreements fills both, and showAgreement renders the template whose
 * id is first in remainingTemplateIds. onClick posts the choice for that first id; on success it
 * removes the id and shows the next one or calls runValidationChecks. Values from extra input
 * fields arrive in onEvent and gate the accept button, and back presses only show a toast.
 */
package in.lansavik.android.base.useragreement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import app.config.ConfigAccessor;
import app.config.DataController;
import callbacks.TaskCallback;

import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.ContactValidationUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.events.ChangeViewValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.useragreement.UserAgreement;
import in.lansavik.android.core.models.useragreement.UserAgreementRequest;
import in.lansavik.android.core.models.useragreement.UserAgreements;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAgreementPopupActivity extends AppCompatActivity {

	// UI elements
	private Dialog alertDialog;
	private TextView titleView;
	private ScrollView contentContainer;
	private TextView descriptionView;
	private TextView skipView;
	private CustomTextView acceptButton;
	private LinearLayout inputsContainer;

	/**
	 * Template ids still to be shown. Index 0 is the agreement on screen and the one onClick
	 * submits, and the order follows the key iteration order of templates.
	 */
	private List<String> remainingTemplateIds;
	/**
	 * All templates from the last fetch or restore, keyed by the ids held in remainingTemplateIds.
	 */
	private Map<String, UserAgreement> templates;
	/**
	 * Saved state from onCreate, passed to InputFieldsGroup when the extra inputs are built.
	 */
	private Bundle savedBundle;
	private EventBus eventBus;
	/**
	 * Latest value per input-field code, written only by onEvent. Entries persist across
	 * agreements, so a code that two agreements share counts as filled for the second one.
	 */
	private HashMap<String, String> formValues = new HashMap<String, String>();
	private PermissionUtil.AttemptCounter permissionHelper;
	/**
	 * Checked on every onResume, and requested again whenever any of them is missing.
	 */
	private String[] requiredPermissions = new String[] { "android.permission.READ_PHONE_STATE" };

	private static final String TAG = "UAPA";
	/**
	 * Starts as an empty UserAgreement, so updateAcceptButton has an object to check before the
	 * first showAgreement.
	 */
	UserAgreement currentAgreement = new UserAgreement();

	/**
	 * Rebuilds remainingTemplateIds from the keys of templates in the map's iteration order.
	 * remainingTemplateIds must be non-null here; onCreate sets it to a list before each fetch it
	 * starts.
	 */
	private void setRemainingTemplates(final Map<String, UserAgreement> templates) {
		// Check if the list is not empty before clearing
		if (!remainingTemplateIds.isEmpty()) {
			remainingTemplateIds.clear();
		}

		// Iterate over the entry set of the templates map
		for (Map.Entry<String, UserAgreement> entry : templates.entrySet()) {
			// Add each key to the remainingTemplateIds list
			remainingTemplateIds.add(entry.getKey());
		}
	}

	private void addAdditionalInputs(final UserAgreement userAgreement) {
		// Inputs from the previous agreement are removed first, even when the new one has none.
		inputsContainer.removeAllViews();
		if (userAgreement != null && !Util.isListEmpty(userAgreement.getAdditionalComponents())) {
			// Built in write mode with the activity's event bus, the same bus that onEvent is
			// registered on between onStart and onStop.
			InputFieldsGroup customGroup = new InputFieldsGroup(this, savedBundle, null, null, null,
					userAgreement.getAdditionalComponents(), EditMode.WRITE, false, eventBus, null, null);
			View customLayout = customGroup.getLayout();
			inputsContainer.addView(customLayout);
			updateAcceptButton(); // Update button status based on new inputs
		}
	}

	/**
	 * Enables the button when there is no current agreement or it has no extra components.
	 * Otherwise every required component's code must map to a non-null value in formValues.
	 * Example: with A required and B optional, {A: ""} enables the button because an empty string
	 * is not null, while {B: "x"} disables it.
	 */
	private void updateAcceptButton() {
		if (currentAgreement == null || Util.isListEmpty(currentAgreement.getAdditionalComponents())) {
			acceptButton.setEnabled(true);
			acceptButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
			return;
		}

		boolean allRequiredFieldsFilled = true;
		for (InputFieldType field : currentAgreement.getAdditionalComponents()) {
			if (field.isRequired()) {
				String value = formValues.get(field.getCode());
				if (value == null) {
					allRequiredFieldsFilled = false;
					break;
				}
			}
		}

		if (allRequiredFieldsFilled) {
			acceptButton.setEnabled(true);
			acceptButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
		} else {
			acceptButton.setEnabled(false);
			acceptButton.setBackgroundColor(getResources().getColor(R.color.vymo_button_disabled));
		}
	}

	private void showAgreement() {
		// Requires a non-empty remainingTemplateIds and a template for its first id. An empty list
		// throws on get(0), and a missing template throws on getTitle().
		UserAgreement agreement = templates.get(remainingTemplateIds.get(0));

		String title = agreement.getTitle();
		String description = formatDescription(agreement.getDescription());
		String positiveText = agreement.getPositiveText();
		String negativeText = agreement.getNegativeText();
		int attemptsLeft = agreement.getAttemptsLeft();

		String skipText = StringUtils.formatRemainingAttemptsString(this, negativeText, attemptsLeft);
		// If the formatted string is empty, the plural resource is used, with attemptsLeft as both
		// the quantity and the format argument.
		if (TextUtils.isEmpty(skipText)) {
			skipText = getResources().getQuantityString(R.plurals.skip,
					attemptsLeft, attemptsLeft);
		}

		String acceptText = positiveText != null ? positiveText : getString(R.string.agree);
		String titleText = title != null ? title : getString(R.string.title);
		String descriptionText = description != null ? description : getString(R.string.description);

		// Set the current agreement
		currentAgreement = agreement;

		addAdditionalInputs(agreement);
		updateAcceptButton();
		titleView.setText(titleText);
		titleView.setVisibility(View.VISIBLE);

		contentContainer.setVisibility(View.VISIBLE);
		descriptionView.setText(Html.fromHtml(descriptionText));
		acceptButton.setText(acceptText);
		skipView.setText(skipText);

		// The skip link is shown only while attemptsLeft is above 0. At 0 or below it is hidden,
		// so accepting is the only way forward.
		if (attemptsLeft > 0) {
			skipView.setVisibility(View.VISIBLE);
			skipView.setEnabled(true);
			skipView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
		} else {
			skipView.setEnabled(false);
			skipView.setTextColor(ContextCompat.getColor(this, R.color.vymo_text_color_6));
			skipView.setVisibility(View.GONE);
		}
	}

	/**
	 * Non-cancelable dialog whose only button refetches every agreement, which also rebuilds
	 * remainingTemplateIds from the response. It is kept in alertDialog so onResume can show it
	 * again and onSaveInstanceState and onDestroy can dismiss it.
	 */
	private void showRetryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.VymoAppCompatAlertDialogStyle);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.error)).setMessage(R.string.agreement_reload)
				.setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fetchUserAgreements();
					}
				});

		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		// Showing on a finishing or destroyed activity is skipped and only logged.
		if (UiUtil.isActivityAlive(this))
			alertDialog.show();
		else {
			Log.e(TAG, "Activity is finishing or destroyed.");
		}
	}

	/**
	 * Null becomes "", and every literal "%s" is replaced. Example: "Goal: %s" with stripped goals
	 * text "X" gives "Goal: X".
	 */
	private String formatDescription(String description) {
		if(description == null) {
			return "";
		}

		return description.replace("%s",
				DataController.getStrippedGoalsText());
	}

	private void fetchUserAgreements() {
		TaskCallback<UserAgreements> callback = new TaskCallback<UserAgreements>() {
			@Override
			public void onSuccess(final UserAgreements response) {
				// Nothing happens when the activity is no longer alive, so a late response does
				// not touch views or start screens.
				if (UiUtil.isActivityAlive(UserAgreementPopupActivity.this)) {
					VymoProgressDialog.hide();
					if (response == null || response.getTemplates() == null) {
						Log.e(TAG, "UserAgreements are null in response");
						showRetryDialog();
						return;
					}
					templates = response.getTemplates();
					setRemainingTemplates(response.getTemplates());

					// Zero templates go straight to the validation checks; otherwise the first
					// template is displayed.
					if (remainingTemplateIds == null || remainingTemplateIds.isEmpty()) {
						runValidationChecks();
					} else {
						showAgreement();
					}
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				// Always logged; the toast and retry dialog appear only while the activity is
				// alive.
				Log.e(TAG, "Something is wrong while fetching templates." + errorMessage);
				if (UiUtil.isActivityAlive(UserAgreementPopupActivity.this)) {
					VymoProgressDialog.hide();
					Toast.makeText(UserAgreementPopupActivity.this, getString(R.string.error_fetching_templates),
							Toast.LENGTH_SHORT).show();
					showRetryDialog();
				}
			}

			@Override
			public void onTaskEnd() {

			}

			@Override
			public Context getActivity() {
				return UserAgreementPopupActivity.this;
			}
		};

		// The URL is built from this device's id, and the same device id is sent again with each
		// choice in onClick.
		String userAgreementsUrl = BaseUrls.getUserAgreementUrl(Util.getDeviceId(this));

		CachedJsonHttpTask<UserAgreements> task = new CachedJsonHttpTask<>(UserAgreements.class, callback, userAgreementsUrl);
		task.restart();
	}

	private void runValidationChecks() {
		// The current time is stored before any screen is chosen, so it is recorded on every path,
		// including the one that finishes.
		DataController.setCachedLongValueEta(System.currentTimeMillis());
		// Only the first matching check applies, in this order: phone validation, email
		// validation, mandatory location tagging. If none matches, the activity finishes. Example:
		// rating on, timeline off, geofence on and email unverified starts the email screen.
		if (ConfigAccessor.isRatingFeatureOn() && ConfigAccessor.isTimelineEnabled()
				&& !DataController.isPhoneVerified2()) {
			ContactValidationUtil.startContactValidationScreen(UserAgreementPopupActivity.this);
		} else if (ConfigAccessor.isRatingFeatureOn() && ConfigAccessor.isGeoFenceActive()
				&& !DataController.isEmailVerified2()) {
			ContactValidationUtil.startEmailValidationScreen(UserAgreementPopupActivity.this);
		} else if (ConfigAccessor.isMapViewEnabled() && !DataController.hasNoPendingUpdates()) {
			ContactValidationUtil.startMandatoryLocationTagging(UserAgreementPopupActivity.this);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch, including an unknown request code, ends in finish(), except when the email
		// screen is started, whose result returns here.
		switch (requestCode) {
			// Returning from contact validation
			case VymoConstants.REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY:
				if (ConfigAccessor.isRatingFeatureOn() && ConfigAccessor.isGeoFenceActive()
						&& !DataController.isEmailVerified2()) {
					ContactValidationUtil.startEmailValidationScreen(UserAgreementPopupActivity.this);
					// Staying open also needs this condition. If the user or its validated value
					// is missing, or the stripped cached text is empty, the activity finishes
					// right after starting the email screen.
					if (DataController.getUser() != null && DataController.getUser().getValidated() != null
							&& !TextUtils.isEmpty(DataController.getStrippedCachedText())) {
						return;
					}
				} else if (ConfigAccessor.isMapViewEnabled()
						&& !DataController.hasNoPendingUpdates()) {
					setResult(RESULT_OK);
					super.onActivityResult(requestCode, resultCode, data);
				}
				break;
			// Returning from email validation
			case VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY:
				// RESULT_OK is set only while location tagging is still pending, and the activity
				// finishes either way.
				if (ConfigAccessor.isMapViewEnabled()
						&& !DataController.hasNoPendingUpdates()) {
					setResult(RESULT_OK);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the agreement screen.
		Toast.makeText(UserAgreementPopupActivity.this, getString(R.string.back_not_allowed), Toast.LENGTH_SHORT).show();
	}

	public void onClick(View v) {
		final String selection;
		// Any view other than the accept button, such as the skip link, submits "negative".
		if (R.id.txt_accept == v.getId()) {
			selection = "positive";
		} else {
			selection = "negative";
		}

		TaskCallback<BaseResponse> callback = new TaskCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				VymoProgressDialog.hide();
				if (response == null) {
					Log.e(TAG, "Response submit got failed");
					showRetryDialog();
					return;
				}
				// Each successful post removes the head id. Example: [a, b], accept a gives [b]
				// and shows b; accept b gives [] and runs the validation checks.
				if (remainingTemplateIds.size() <= 0) {
					runValidationChecks();
				} else {
					remainingTemplateIds.remove(0);

					if (remainingTemplateIds == null || remainingTemplateIds.isEmpty()) {
						runValidationChecks();
					} else {
						showAgreement();
					}
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				VymoProgressDialog.hide();
				Log.e(TAG, "Something is wrong while submitting response." + errorMessage);
				showRetryDialog();
			}

			@Override
			public void onTaskEnd() {

			}

			@Override
			public Context getActivity() {
				return UserAgreementPopupActivity.this;
			}
		};

		String url = BaseUrls.getUserAgreementResponseUrl();

		UserAgreementRequest request = new UserAgreementRequest();
		request.setChoice(selection);
		// With no current id nothing is posted; the retry dialog refetches the list instead.
		if(remainingTemplateIds == null || remainingTemplateIds.isEmpty()) {
			Log.e(TAG, "There is some issue with template id");
			showRetryDialog();
			return;
		}
		request.setTemplateId(remainingTemplateIds.get(0));
		request.setDeviceId(Util.getDeviceId(this));
		VymoProgressDialog.show(this, getString(R.string.please_wait));
		CachedJsonHttpTask<BaseResponse> task = new CachedJsonHttpTask<BaseResponse>(BaseResponse.class, callback,
				JsonHttpTask.Method.POST, url, Gson.getInstance().toJson(request));
		task.restart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the inflated layout uses the text scale; onResume
		// applies it again.
		CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
		savedBundle = savedInstanceState;
		permissionHelper = new PermissionUtil.AttemptCounter();
		setContentView(R.layout.user_agreement_activity);
		titleView = findViewById(R.id.txt_agreement_title);
		// The title and content stay hidden until showAgreement has an agreement to display.
		titleView.setVisibility(View.GONE);

		contentContainer = findViewById(R.id.content_container);
		contentContainer.setVisibility(View.GONE);

		descriptionView = findViewById(R.id.txt_agreement_description);

		skipView = findViewById(R.id.txt_skip);
		skipView.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());

		acceptButton = findViewById(R.id.txt_accept);

		View traiter = findViewById(R.id.horizontal_divider);
		traiter.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());

		inputsContainer = findViewById(R.id.inputs);
		eventBus = UiUtil.getVymoEventBus();
		// A fresh start always fetches from the server; a restore reuses the saved JSON where it
		// can.
		if (savedInstanceState == null) {
			VymoProgressDialog.show(this, getString(R.string.agreement_loading));
			remainingTemplateIds = new ArrayList<String>();
			fetchUserAgreements();
		} else {
			if (savedInstanceState.containsKey("remaining_templates")) {
				Type listType = new TypeToken<List<String>>() {
				}.getType();
				// The list was saved as JSON by onSaveInstanceState and is read back with a
				// TypeToken for List<String>.
				remainingTemplateIds = Gson.getInstance().fromJson(savedInstanceState.getString("remaining_templates"), listType);
			} else {
				remainingTemplateIds = new ArrayList<String>();
			}
			// Without saved templates, the agreements are fetched again.
			if (savedInstanceState.containsKey("templates")) {
				Type templatesType = new TypeToken<Map<String, UserAgreement>>() {
				}.getType();
				templates = Gson.getInstance().fromJson(savedInstanceState.getString("templates"), templatesType);
				// With templates saved but no remaining ids, nothing is shown and no fetch is
				// started.
				if (remainingTemplateIds != null && !remainingTemplateIds.isEmpty()) {
					showAgreement();
				}
			}
			// A saved JSON "null" also deserializes to null, so this covers both a missing key and
			// a map that was never fetched.
			if (templates == null) {
				if (remainingTemplateIds == null) {
					remainingTemplateIds = new ArrayList<String>();
				}
				VymoProgressDialog.show(this, getString(R.string.agreement_loading));
				fetchUserAgreements();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The shared progress dialog and the retry dialog are closed so neither outlives this
		// activity's window.
		VymoProgressDialog.hide();
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		super.onDestroy();
	}

	public void onEvent(ChangeViewValue value) {
		// A null value leaves a required field counted as unfilled.
		formValues.put(value.getCode(), value.getValue());
		updateAcceptButton();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == VymoConstants.REQUEST_CODE_USER_PERMISSIONS) {
			// Only the user-permission request code is routed to PermissionUtil, together with
			// this activity's attempt counter.
			PermissionUtil.handlePermissionsResult(this, requiredPermissions, permissions, grantResults, permissionHelper);
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
		// Shows again a retry dialog that onSaveInstanceState dismissed but kept in alertDialog.
		if (null != alertDialog && !alertDialog.isShowing()) {
			alertDialog.show();
		}
		if (!PermissionUtil.areAllPermissionsGranted(this, requiredPermissions)) {
			PermissionUtil.requestMissingPermissions(this, requiredPermissions);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are stored as JSON strings under the keys that onCreate reads back.
		outState.putString("templates", Gson.getInstance().toJson(templates));
		outState.putString("remaining_templates", Gson.getInstance().toJson(remainingTemplateIds));
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop limits onEvent to the time the activity is
		// started.
		this.eventBus.register(this);
	}

	@Override
	protected void onStop() {
		this.eventBus.unregister(this);
		super.onStop();
	}
}
