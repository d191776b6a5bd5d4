/*
 * Builds the settings screen: profile details, customer support contacts, legal links, a biometric
 * login switch, log and sync actions, and one row for each integration config whose auth type is
 * "USER". onViewCreated wires every view from values read through ConfigAccessor and
 * DataController. It also starts a background load of the draft and pending counts and asks
 * IntegrationManager for the integration list. Integration rows are built by
 * refreshConnectedAccounts, first with nothing connected and again each time onResult receives a
 * list. Taps go through onClick, which mostly hands work to IntegrationManager, and verification
 * and sign-in screens report back through onActivityResult. getInstance hands out one shared
 * fragment, so fields such as the tap count and unsynced counts stay on that object.
 */
package app.integrations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricManager;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.ConfirmationListener;
import app.offlinesync.OfflineSyncManager;
import app.drafts2.DraftsManager;
import app.pending.PendingItemManager;
import app.calls.PhoneUtil;
import app.biometric.BiometricPromptUtil;
import app.settings.AppConfig;
import analytics.logging.AnalyticsLogger;
import geo.LocationUtil;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.EmptyMarker;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.DebounceClickListenerUtil;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.config.Branding;
import in.lansavik.android.core.models.config.CustomerSupport;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.integrations.Integration;
import in.lansavik.android.core.models.integrations.IntegrationConfig;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.login.ValidUser;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;
import java.util.regex.Matcher;

import callbacks.TaskCallback;

public class UserProfileFragment extends Fragment implements View.OnClickListener, EmptyMarker, ResultCallback {

  private static final String LOG_TAG = "UserProfileFragment";
  /**
   * Parent container received in onCreateView, handed to the event log and report logs screens so
   * they can attach there.
   */
  private ViewGroup rootContainer = null;
  private static UserProfileFragment instance = null;
  /**
   * Draft and pending item counts, written on the disk IO thread by loadSyncCounts and passed to
   * the logout confirmation; they stay 0 until that load has run.
   */
  private int unsyncedCount = 0;
  private int unsyncedVisitCount = 0;
  private CustomerSupport customerSupport;
  private TextView verifyPhoneView, verifyEmailView;
  private LinearLayout connectedAccountsContainer;
  /**
   * Type of the integration whose switch was last tapped. onViewCreated also uses it to build the
   * fetch callback, so it is null there on the first view of a fresh instance.
   */
  private String selectedIntegrationType;
  /**
   * Taps on the app version row; nothing shown resets it, and because getInstance reuses one
   * fragment the count carries over when the view is recreated.
   */
  private int versionTapCount = 0;
  private View logsToggleView;
  /**
   * Set in onResume and subtracted in onPause to report time spent on the screen.
   */
  private long resumedAtMillis;

  // Hidden log options unlock after more than five taps on the app version.
  private boolean isDevOptionsUnlocked() {
    return versionTapCount > 5;
  }

  /**
   * Shows the email verify link only when the rating feature is on, geofencing is active and
   * DataController does not report the email as verified; every other case hides it.
   * verifyEmailView must already have been looked up in onViewCreated.
   */
  private void updateEmailVerifyVisibility() {
    if (ConfigAccessor.isRatingFeatureOn() && ConfigAccessor.isGeoFenceActive()) {
      if (DataController.isEmailVerified2()) {
        verifyEmailView.setVisibility(View.GONE);
      } else {
        verifyEmailView.setVisibility(View.VISIBLE);
      }
    } else {
      verifyEmailView.setVisibility(View.GONE);
    }
  }

  /**
   * Same rule as the email link, with the timeline flag in place of geofencing and the phone
   * verified flag from DataController.
   */
  private void updatePhoneVerifyVisibility() {
    if (ConfigAccessor.isRatingFeatureOn() && ConfigAccessor.isTimelineEnabled()) {
      if (DataController.isPhoneVerified2()) {
        verifyPhoneView.setVisibility(View.GONE);
      } else {
        verifyPhoneView.setVisibility(View.VISIBLE);
      }
    } else {
      verifyPhoneView.setVisibility(View.GONE);
    }
  }

  /**
   * Lazily creates the fragment on first call and returns that same object afterwards;
   * synchronized so two threads racing on the first call get one instance.
   */
  public static synchronized UserProfileFragment getInstance() {
    if (instance == null) {
      instance = new UserProfileFragment();
    }
    return instance;
  }

  /**
   * Inflates one integration row, picks its icon and label by integration type, shows the expired
   * token notice and account mail when a connected integration is given, and wires the switch to
   * onIntegrationToggled. A type that is not in the switch below keeps whatever icon the layout
   * declares.
   */
  private View createIntegrationRow(
    String integrationType,
    Integration integration,
    List<String> source,
    AppCompatActivity activity
  ) {
    View view = activity.getLayoutInflater().inflate(R.layout.user_profile_integration, null);

    TextView calAppName = (TextView) view.findViewById(R.id.txt_connected_app_name);

    SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.app_connected_status);

    ImageView connectedCalendarItem = (ImageView) view.findViewById(R.id.connected_calendar_item);

    switch (integrationType) {
      case "google":
        connectedCalendarItem.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_google_calendar));
        break;
      case "outlook":
        connectedCalendarItem.setImageDrawable(getOutlookIcon(source, activity));
        break;
      case "zoom":
        connectedCalendarItem.setImageDrawable(
          activity.getResources().getDrawable(R.drawable.ic_calendar_list_item_zoom)
        );
        break;
      case "teams":
        connectedCalendarItem.setImageDrawable(
          activity.getResources().getDrawable(R.drawable.ic_ms_teams_settings)
        );
        break;
      case "webex":
        connectedCalendarItem.setImageDrawable(
          activity.getResources().getDrawable(R.drawable.ic_webex)
        );
        break;
    }
    calAppName.setText(getIntegrationLabel(integrationType, source, activity));

    // Single-element array so the click lambda below can read it; it is only set in this method,
    // so the handler always receives the connection state from when the row was built.
    final boolean[] isConnected = { false };

    if (integration != null && integration.isRefreshTokenExpired()) {
      LinearLayout refreshTokenLayout = (LinearLayout) view.findViewById(R.id.refresh_token_layout);
      refreshTokenLayout.setVisibility(View.VISIBLE);
    }
    // More than one source entry means the suite case, matching getOutlookIcon and
    // getOutlookLabel, so both the email and calendar captions are shown.
    if (source != null && source.size() > 1) {
      TextView outlookEmail = (TextView) view.findViewById(R.id.outlook_email_txt);
      outlookEmail.setVisibility(View.VISIBLE);
      TextView outlookCal = (TextView) view.findViewById(R.id.outlook_calendar_txt);
      outlookCal.setVisibility(View.VISIBLE);
    }
    // A non-null integration means the account is connected: the switch is checked and its thumb
    // and track are tinted from the brand colour.
    if (integration != null) {
      isConnected[0] = true;
      switchCompat.setChecked(isConnected[0]);
      DrawableCompat.setTintList(
        DrawableCompat.wrap(switchCompat.getThumbDrawable()),
        Util.getColorStateList(UiUtil.getBrandedPrimaryColorWithDefault(), Color.WHITE)
      );
      // Track colour is the brand colour blended 40% toward white, so it reads lighter than the
      // thumb.
      DrawableCompat.setTintList(
        DrawableCompat.wrap(switchCompat.getTrackDrawable()),
        Util.getColorStateList(
          ColorUtils.blendARGB(UiUtil.getBrandedPrimaryColorWithDefault(), Color.WHITE, 0.4f),
          Color.GRAY
        )
      );
      if (integration.getData() != null) {
        TextView textView = (TextView) view.findViewById(R.id.txt_connected_user_name);
        textView.setVisibility(View.VISIBLE);
        textView.setText(integration.getData().getMail());
      }
    }

    switchCompat.setOnClickListener(
      v -> onIntegrationToggled(integrationType, switchCompat, isConnected[0], activity, source, v)
    );

    return view;
  }

  /**
   * Chooses the Outlook icon from the source list. Examples: null or empty gives the default icon,
   * ["calendar","email"] gives the suite icon, ["Calendar"] gives the calendar icon because the
   * match ignores case, and ["tasks"] falls back to the default.
   */
  private Drawable getOutlookIcon(List<String> source, AppCompatActivity activity) {
    Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_outlook_default);
    if (!Util.isListEmpty(source)) {
      if (source.size() > 1) {
        drawable = activity.getResources().getDrawable(R.drawable.ic_o365_suite);
      } else if ("calendar".equalsIgnoreCase(source.get(0))) {
        drawable = activity.getResources().getDrawable(R.drawable.ic_calendar_list_item_outlook);
      } else if ("email".equalsIgnoreCase(source.get(0))) {
        drawable = activity.getResources().getDrawable(R.drawable.ic_outlook_email);
      }
    }
    return drawable;
  }

  /**
   * Once unlocked, the report logs view is shown and its click listener attached so the tap
   * reaches onClick; while locked it is hidden.
   */
  private void updateLogsToggleVisibility() {
    if (logsToggleView != null) {
      if (isDevOptionsUnlocked()) {
        logsToggleView.setVisibility(View.VISIBLE);
        logsToggleView.setOnClickListener(this);
      } else {
        logsToggleView.setVisibility(View.GONE);
      }
    }
  }

  private void onIntegrationToggled(
    String integrationType,
    SwitchCompat switchCompat,
    boolean isConnected,
    AppCompatActivity activity,
    List source,
    View v
  ) {
    // The switch keeps its state until the connection flow reports back.
    switchCompat.setChecked(isConnected);
    // Kept on the fragment so a fetch callback built later in onViewCreated carries the last
    // toggled type.
    this.selectedIntegrationType = integrationType;
    // Connecting goes through IntegrationManager with the current activity, this fragment, the
    // integration type and its source list; the callback built here is what receives the outcome
    // of the flow.
    IntegrationManager
      .getInstance()
      .connectIntegration(
        (AppCompatActivity) getActivity(),
        this,
        integrationType,
        CalendarIntegrations.createIntegrationsCallback(
          integrationType,
          activity,
          this,
          SourceRouteUtil.getScreenName(this)
        ),
        source
      );
  }

  /**
   * Reads both counts synchronously, so it is meant to be run off the main thread through
   * loadSyncCountsAsync.
   */
  private void loadSyncCounts() {
    unsyncedCount = DraftsManager.getInstance().getDraftCount();
    unsyncedVisitCount = PendingItemManager.getInstance().getItemCount();
  }

  /**
   * Opens an email to the given address through Util.sendEmail, passing null for the two remaining
   * arguments.
   */
  private void sendEmailTo(String email, View v) {
    Util.sendEmail(getContext(), email, null, null);
  }

  private void loadSyncCountsAsync() {
    AppExecutors.getInstance().diskIO().execute(this::loadSyncCounts);
  }

  private void bindTextField(View v, int idVal, String value) {
    bindTextOrEmail(v, idVal, value, false);
  }

  /**
   * Binds a value into the TextView with the given id. A value matching Patterns.EMAIL_ADDRESS is
   * underlined and made tappable to compose an email, with taps debounced to one per 1000 ms;
   * anything else is set as plain text. value must not be null, since it goes straight to the
   * matcher.
   */
  private void bindTextOrEmail(View v, int idVal, final String value, boolean setRed) {
    TextView view = (TextView) v.findViewById(idVal);
    Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(value);
    boolean isEmail = matcher.matches();
    // setRed applies the branded primary colour (with its default), whichever colour that resolves
    // to.
    if (setRed) {
      view.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
    }
    // The email link is only wired while the activity is alive; otherwise the address is shown as
    // plain text.
    if (isEmail && UiUtil.isActivityAlive(getActivity())) {
      SpannableString content = new SpannableString(value);
      content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
      view.setText(content);
      DebounceClickListenerUtil.setDebouncedClickListener(view, v2 -> sendEmailTo(value, v2), 1000L);
    } else {
      view.setText(value);
    }
  }

  /**
   * Fetches the user profile through IntegrationManager and, on success, copies the validated
   * email and phone flags into DataController before refreshing both verify links. A response
   * carrying an error, or with no validated block, only reaches onFailure, which logs it; in the
   * second case the links are still refreshed from the stored flags.
   */
  private void verifyUserStatus() {
    TaskCallback<User> callback = new TaskCallback<User>() {
      @Override
      public void onTaskEnd() {}

      @Override
      public void onSuccess(User res) {
        if (res.getError() != null) {
          Log.e(LOG_TAG, "User profile api call is successful with error: " + res.getError());
          onFailure(res.getError());
        } else {
          Log.e(LOG_TAG, "User profile api call is successful without error ");
          if (res.getValidated() != null) {
            DataController.setEmailVerified(res.getValidated().isEmailVerified());
            DataController.setPhone2(res.getValidated().isPhoneVerified());
          } else {
            onFailure("Verification has not done");
          }
          updateEmailVerifyVisibility();
          updatePhoneVerifyVisibility();
        }
      }

      @Override
      public Context getActivity() {
        return UserProfileFragment.this.getActivity();
      }

      @Override
      public void onFailure(String error) {
        Log.e(LOG_TAG, error);
      }
    };
    IntegrationManager.getInstance().fetchUserProfile((AppCompatActivity) getActivity(), callback, true);
  }

  /**
   * Maps an integration type to its display label; Outlook defers to getOutlookLabel and any type
   * not listed returns an empty string.
   */
  public String getIntegrationLabel(String integrationType, List<String> source, AppCompatActivity activity) {
    String str = "";
    switch (integrationType) {
      case "google":
        str = activity.getString(R.string.google_calendar);
        break;
      case "outlook":
        str = getOutlookLabel(source, activity);
        break;
      case "teams":
        str = activity.getString(R.string.ms_teams);
        break;
      case "zoom":
        str = activity.getString(R.string.zoom);
        break;
      case "webex":
        str = activity.getString(R.string.webex);
        break;
      case "multiple":
        str = activity.getString(R.string.work);
        break;
    }
    return str;
  }

  /**
   * Applies the same source rules as getOutlookIcon, so the label always matches the icon: more
   * than one entry gives the suite label, a single "calendar" or "email" (any case) gives that
   * label, anything else the plain Outlook label.
   */
  public String getOutlookLabel(List<String> source, AppCompatActivity activity) {
    String label = activity.getString(R.string.outlook);
    if (!Util.isListEmpty(source)) {
      if (source.size() > 1) {
        label = activity.getString(R.string.outlook_suite);
      } else if ("calendar".equalsIgnoreCase(source.get(0))) {
        label = activity.getString(R.string.outlook_calendar);
      } else if ("email".equalsIgnoreCase(source.get(0))) {
        label = activity.getString(R.string.outlook_email);
      }
    }
    return label;
  }

  /**
   * Rebuilds the connected accounts list with one row per integration config whose auth type is
   * "USER", pairing each config with a connected integration of the same type. With no such
   * configs the section is hidden.
   */
  protected void refreshConnectedAccounts(List<Integration> integrationList, AppCompatActivity activity) {
    List<IntegrationConfig> configs = Util.getICAsByAuthType("USER");
    if (configs.isEmpty() || connectedAccountsContainer == null) {
      connectedAccountsContainer.setVisibility(View.GONE);
      return;
    }
    connectedAccountsContainer.setVisibility(View.VISIBLE);
    LinearLayout connectedApps = (LinearLayout) connectedAccountsContainer.findViewById(R.id.accounts_container);
    // Clears earlier rows so repeated calls, first with null and later with fetched data, replace
    // the list instead of appending to it.
    connectedApps.removeAllViews();
    for (IntegrationConfig ic : configs) {
      Integration selectedConfig = null;
      // A null or empty integration list leaves selectedConfig null, so every row is drawn as
      // disconnected.
      if (!Util.isListEmpty(integrationList)) {
        for (Integration integrationObj : integrationList) {
          // Matching stops at the first integration with an equal type, so a later duplicate of
          // that type is ignored.
          if (integrationObj.getType().equals(ic.getType())) {
            selectedConfig = integrationObj;
            break;
          }
        }
      }
      connectedApps.addView(createIntegrationRow(ic.getType(), selectedConfig, ic.getSource(), activity));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Verification screens only refresh their link on RESULT_OK; a cancelled screen leaves the
    // current visibility as it was.
    switch (requestCode) {
      // phone verification
      case VymoConstants.REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY:
        if (Activity.RESULT_OK == resultCode) {
          updatePhoneVerifyVisibility();
        }
        break;
      // email verification
      case VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY:
        if (Activity.RESULT_OK == resultCode) {
          updateEmailVerifyVisibility();
        }
        break;
      // integration sign-in result
      case VymoConstants.REQUEST_CODE_WEBVIEW:
        // The sign-in result carries "type" and "return" extras, which are passed with the result
        // code to IntegrationManager together with a connect callback for that type.
        if (data != null) {
          IntegrationManager
            .getInstance()
            .handleOAuthResult(
              (AppCompatActivity) getActivity(),
              CalendarIntegrations.createConnectCallback(
                data.getStringExtra("type"),
                (AppCompatActivity) getActivity(),
                null,
                this,
                SourceRouteUtil.getScreenName(this)
              ),
              data.getStringExtra("return"),
              data.getStringExtra("type"),
              resultCode
            );
        } else {
          // With no result data there is nothing to handle, so the progress dialog left from
          // starting the sign-in is hidden.
          VymoProgressDialog.hide();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.logout) {
      IntegrationManager
        .getInstance()
        .showLogoutConfirmation((AppCompatActivity) getActivity(), true, unsyncedCount, unsyncedVisitCount);
    } else if (v.getId() == R.id.capture_logs) {
      IntegrationManager
        .getInstance()
        .showSupportDialog((AppCompatActivity) getActivity(), customerSupport, true);
    } else if (v.getId() == R.id.refresh_settings) {
      IntegrationManager.getInstance().refreshLatestConfig((AppCompatActivity) getActivity());
    } else if (v.getId() == R.id.pwd_reset) {
      IntegrationManager.getInstance().openChangePassword((AppCompatActivity) getActivity());
    } else if (v.getId() == R.id.transaction_pin_reset) {
      IntegrationManager.getInstance().openOtp((AppCompatActivity) getActivity());
    } else if (v.getId() == R.id.event_logs) {
      IntegrationManager.getInstance().openEventLogs((AppCompatActivity) getActivity(), rootContainer, true);
    } else if (v.getId() == R.id.app_version_container) {
      // Each tap on the version row counts toward unlocking the report logs option; the sixth tap
      // is the first to pass the more-than-five check.
      versionTapCount++;
      updateLogsToggleVisibility();
    } else if (v.getId() == R.id.report_visits_logs) {
      IntegrationManager.getInstance().openLogs((AppCompatActivity) getActivity(), rootContainer);
    } else if (v.getId() == R.id.sync_data) {
      Log.e(LOG_TAG, "Triggering sync user request.");
      // syncIfConnected returns false when it cannot sync now, and the toast tells the user the
      // sync will happen once connectivity returns.
      boolean res = OfflineSyncManager.getInstance().syncIfConnected();
      if (!res) {
        Toast
          .makeText(VymoApplication.getAppContext(), getString(R.string.no_connectivity_will_sync), Toast.LENGTH_SHORT)
          .show();
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // The parent is kept for the log screens opened from onClick.
    rootContainer = container;
    return inflater.inflate(R.layout.user_profile_fragment, container, false);
  }

  @Override
  public void onDestroyView() {
    // Hides the shared progress dialog so it does not stay on screen after this view is gone.
    VymoProgressDialog.hide();
    super.onDestroyView();
  }

  @Override
  public void onPause() {
    // Stops log collection and closes dialogs owned by IntegrationManager before the screen leaves
    // the foreground.
    IntegrationManager.getInstance().cancelLogCollection();
    IntegrationManager.getInstance().dismissProgressDialog();
    IntegrationManager.getInstance().dismissConfirmDialog();
    // time_spent is the pause time minus the resume time; resumed at 10,000 ms and paused at
    // 70,000 ms sends 60,000.
    AnalyticsLogger
      .createEvent(ANALYTICS_EVENT_TYPE.hamburger_settings)
      .addLong("time_spent", (System.currentTimeMillis() - resumedAtMillis))
      .addString("screen_name", "settings")
      .addString("source_screen_name", DataController.getSourceScreenName())
      .send();

    // Overwritten only after the event is sent, so the event carries the previous source screen
    // while the next screen will read this one.
    DataController.setSourceScreenName(SourceRouteUtil.getScreenName(this));
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
    if (searchMenuItem != null) {
      searchMenuItem.setVisible(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    this.resumedAtMillis = System.currentTimeMillis();
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    String title = getString(R.string.settings);
    // A "title" argument replaces the default settings title.
    if (getArguments() != null && getArguments().containsKey("title")) {
      title = getArguments().getString("title");
    }
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("");
    SourceRouteUtil.addActivitySpecTitle(getTag(), title);
    setHasOptionsMenu(true);
    loadSyncCountsAsync();
    // The top level container's padding is removed unless DataController reports the new view.
    if (!DataController.isNewView()) {
      getActivity().findViewById(R.id.top_level_container).setPadding(0, 0, 0, 0);
    }
    CustomTextView offlineEvents = (CustomTextView) v.findViewById(R.id.event_logs);
    // The version tap listener is only attached when the visit service is enabled, so otherwise
    // the report logs option cannot be unlocked.
    if (LocationUtil.isVisitServiceEnabled()) {
      v.findViewById(R.id.app_version_container).setOnClickListener(this);
    }
    // Applies the saved tap count at once, so a count already past five from an earlier view shows
    // the option again.
    logsToggleView = v.findViewById(R.id.report_visits_logs);
    updateLogsToggleVisibility();
    View syncDataView = (CustomTextView) v.findViewById(R.id.sync_data);
    View syncDataBelowDividerView = v.findViewById(R.id.sync_data_below_divider);
    View resetPwdDividerView = v.findViewById(R.id.pwd_reset_divider);
    View resetTranDividerView = v.findViewById(R.id.transaction_pin_reset_divider);
    View tagContainer = v.findViewById(R.id.biometric_tag_container);
    Switch switchBiometric = (Switch) v.findViewById(R.id.switch_biometric_status);
    // Thumb and track of the biometric switch get fixed colours rather than the brand colour used
    // for integration rows.
    DrawableCompat.setTintList(
      DrawableCompat.wrap(switchBiometric.getThumbDrawable()),
      Util.getColorStateList(UiUtil.getColor(R.color.vymo_red), Color.WHITE)
    );
    DrawableCompat.setTintList(
      DrawableCompat.wrap(switchBiometric.getTrackDrawable()),
      Util.getColorStateList(UiUtil.getColor(R.color.vymo_red), UiUtil.getColor(R.color.vymo_color_primary))
    );
    FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
    // The biometric section appears only for the "VYMO_LOGIN" protocol with biometrics enabled in
    // the features config, on a supported SDK, and when the device does not report missing
    // biometric hardware.
    if (
      "VYMO_LOGIN".equals(DataController.getValidUser().getProtocol()) &&
      ConfigAccessor.getFeaturesConfig3() != null &&
      featuresConfig.getBiometric() != null &&
      featuresConfig.getBiometric().isBiometric()
    ) {
      int availableStatus = BiometricManager.from(getContext()).canAuthenticate();
      if (Util.isSdkVersionSupported() && BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE != availableStatus) {
        tagContainer.setVisibility(View.VISIBLE);
      }
    }
    switchBiometric.setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
          int availableStatus = BiometricManager.from(getContext()).canAuthenticate();
          // Turning the switch on while biometrics are stored as off never leaves it on: it is set
          // back to off and a non-cancellable dialog opens. With biometrics enrolled and available
          // the dialog offers logging out to register; otherwise it offers the device security
          // settings.
          if (flag && !DataController.getBiometricStatus()) {
            if (
              BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED != availableStatus &&
              BiometricPromptUtil.getInstance().isBiometricAvailable(getContext())
            ) {
              final ConfirmationDialogConfig dialogConfig = new ConfirmationDialogConfig();
              dialogConfig.setTitle(StringUtils.getString(R.string.enable_biometric_login));
              dialogConfig.setMessage(StringUtils.getString(R.string.set_up_msg));
              dialogConfig.setPositiveText(StringUtils.getString(R.string.log_out_and_register));
              dialogConfig.setNegativeText(StringUtils.getString(R.string.cancel));
              switchBiometric.setChecked(false);
              ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                new ConfirmationListener() {
                  @Override
                  public void onPositiveClicked() {
                    // Clears the set-up-later flag before the logout confirmation, using the
                    // unsynced counts loaded in the background.
                    DataController.setSetUpLaterOrDisable(false);
                    IntegrationManager
                      .getInstance()
                      .showLogoutConfirmation(
                        (AppCompatActivity) getActivity(),
                        true,
                        unsyncedCount,
                        unsyncedVisitCount
                      );
                  }

                  @Override
                  public void onNegativeClicked() {
                    switchBiometric.setChecked(false);
                  }

                  @Override
                  public void onNeutralClicked() {}
                },
                dialogConfig
              );
              dialog.setCancelable(false);
              dialog.show(getParentFragmentManager(), "BiometricConfirmationDialog");
            } else {
              final ConfirmationDialogConfig dialogConfig = new ConfirmationDialogConfig();
              dialogConfig.setTitle(StringUtils.getString(R.string.enable_biometric_login));
              dialogConfig.setMessage(StringUtils.getString(R.string.device_enable_biometric_msg));
              dialogConfig.setPositiveText(StringUtils.getString(R.string.ok));
              dialogConfig.setNegativeText(StringUtils.getString(R.string.cancel));
              switchBiometric.setChecked(false);
              ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(
                new ConfirmationListener() {
                  @Override
                  public void onPositiveClicked() {
                    // Failures while opening security settings, such as no activity handling the
                    // intent, are recorded with the crash reporter instead of being thrown.
                    try {
                      Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
                      getActivity().startActivityForResult(intent, 1001);
                      switchBiometric.setChecked(false);
                    } catch (Exception ex) {
                      FirebaseCrashlytics
                        .getInstance()
                        .recordException(
                          new Exception(
                            "Exception in onCheckedChanged method class UserProfileFragment Client : " +
                            DataController.getClientName() +
                            " Name : " +
                            DataController.getStrippedGoalsText() +
                            "Error : " +
                            ex.getMessage()
                          )
                        );
                    }
                  }

                  @Override
                  public void onNegativeClicked() {
                    switchBiometric.setChecked(false);
                  }

                  @Override
                  public void onNeutralClicked() {}
                },
                dialogConfig
              );
              dialog.setCancelable(false);
              dialog.show(getParentFragmentManager(), "BiometricConfirmationDialog");
            }
          } else if (!flag && DataController.getBiometricStatus()) {
            InstrumentationManager.trackEvent("Biometric Turn Off", null);
            switchBiometric.setChecked(false);
            DataController.setBiometricStatus(false);
            DataController.setSetUpLaterOrDisable(true);
          }
        }
      }
    );
    // The profile fields come from the DataController getters as named; only the email field goes
    // through the email check, so a valid address becomes a tappable mail link in the brand
    // colour.
    bindTextField(v, R.id.name, DataController.getStrippedGoalsText());
    bindTextOrEmail(v, R.id.email, DataController.getStrippedCachedText(), true);
    bindTextField(v, R.id.phone, DataController.getStrippedNameText());
    bindTextField(v, R.id.app_version, Util.getAppVersion(getActivity()));
    v.findViewById(R.id.refresh_settings).setOnClickListener(this);
    v.findViewById(R.id.capture_logs).setOnClickListener(this);
    ((CustomTextView) v.findViewById(R.id.logout)).setOnClickListener(this);
    View resetView = v.findViewById(R.id.pwd_reset);
    ValidUser validUser = DataController.getValidUser();
    resetView.setOnClickListener(this);
    // Password reset and its divider show only for the "VYMO_LOGIN" protocol when the user does
    // not have hide-forgot-password set; every other case hides both.
    if (validUser != null && "VYMO_LOGIN".equals(validUser.getProtocol())) {
      if (validUser.isHideForgetPassword()) {
        resetView.setVisibility(View.GONE);
        resetPwdDividerView.setVisibility(View.GONE);
      } else {
        resetView.setVisibility(View.VISIBLE);
        resetPwdDividerView.setVisibility(View.VISIBLE);
      }
    } else {
      resetView.setVisibility(View.GONE);
      resetPwdDividerView.setVisibility(View.GONE);
    }

    View resetTransactionPinView = v.findViewById(R.id.transaction_pin_reset);
    resetTransactionPinView.setOnClickListener(this);
    // The transaction PIN reset row and its divider follow the user PIN setting.
    if (AppConfig.isUserPinEnabled()) {
      resetTransactionPinView.setVisibility(View.VISIBLE);
      resetTranDividerView.setVisibility(View.VISIBLE);
    } else {
      resetTransactionPinView.setVisibility(View.GONE);
      resetTranDividerView.setVisibility(View.GONE);
    }
    syncDataView.setOnClickListener(this);
    customerSupport = ConfigAccessor.getCustomerSupport();
    // Each customer support contact appears only when configured, and either one also reveals the
    // shared support label.
    if (customerSupport != null) {
      if (customerSupport.getPhone() != null) {
        TextView tv = (TextView) v.findViewById(R.id.customer_support_phone);
        v.findViewById(R.id.customer_support_label).setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        bindTextField(v, R.id.customer_support_phone, customerSupport.getPhone());
        tv.setTextColor(getActivity().getResources().getColor(R.color.vymo_red_pressed));
        UiUtil.paintAndUnderlineText(tv, false);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The call is started with an empty Lead, since the support number belongs to no
              // lead.
              CallInfo info = new CallInfo(new Lead(), customerSupport.getPhone());
              PhoneUtil.startCall(getActivity(), info, null, null);
            }
          });
      }
      if (customerSupport.getEmail() != null) {
        v.findViewById(R.id.customer_support_label).setVisibility(View.VISIBLE);
        v.findViewById(R.id.customer_support_email).setVisibility(View.VISIBLE);
        bindTextOrEmail(v, R.id.customer_support_email, customerSupport.getEmail(), true);
      }
    }
    Branding branding = ConfigAccessor.getBranding();
    // The disclaimer is shown only with text present; with no branding config the views keep their
    // layout defaults.
    if (branding != null) {
      if (branding.getDisclaimer() != null) {
        v.findViewById(R.id.disclaimer_label).setVisibility(View.VISIBLE);
        v.findViewById(R.id.disclaimer).setVisibility(View.VISIBLE);
        TextView tv = (TextView) v.findViewById(R.id.disclaimer);
        tv.setText(branding.getDisclaimer());
      } else {
        v.findViewById(R.id.disclaimer_label).setVisibility(View.GONE);
        v.findViewById(R.id.disclaimer).setVisibility(View.GONE);
      }
    }
    TextView privacyPolicyButton = (TextView) v.findViewById(R.id.txt_privacy_policy_label);
    // Bound through bindTextOrEmail only to apply the brand colour; the privacy text is not an
    // address, so it stays plain text and the click listener below opens the policy.
    bindTextOrEmail(v, R.id.txt_privacy_policy_label, getString(R.string.privacy), true);
    privacyPolicyButton.setPaintFlags(privacyPolicyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          IntegrationManager.getInstance().openPrivacyPolicy((AppCompatActivity) getActivity());
        }
      });
    // A true settings menu flag hides the matching item here, the opposite of an enable switch.
    if (
      ConfigAccessor.getSettingsMenuItems() != null && ConfigAccessor.getSettingsMenuItems().isPrivacyPolicy()
    ) {
      privacyPolicyButton.setVisibility(View.GONE);
    }
    if (ConfigAccessor.getSettingsMenuItems() != null && ConfigAccessor.getSettingsMenuItems().isDisclaimer()) {
      v.findViewById(R.id.disclaimer_layout).setVisibility(View.GONE);
    }
    // With both the privacy policy and the disclaimer hidden, the whole legal terms section is
    // removed.
    if (
      ConfigAccessor.getSettingsMenuItems() != null &&
      ConfigAccessor.getSettingsMenuItems().isPrivacyPolicy() &&
      ConfigAccessor.getSettingsMenuItems().isDisclaimer()
    ) {
      v.findViewById(R.id.legal_terms).setVisibility(View.GONE);
    }
    if (
      ConfigAccessor.getSettingsMenuItems() != null &&
      ConfigAccessor.getSettingsMenuItems().isPrivacyPolicy() &&
      ConfigAccessor.getSettingsMenuItems().isSupportEmail()
    ) {
      v.findViewById(R.id.customer_support_label_ll).setVisibility(View.GONE);
    }
    // Verify links exist only with the rating feature on. The profile is fetched only while the
    // email or the phone is still unverified, and the result refreshes both links.
    if (ConfigAccessor.isRatingFeatureOn()) {
      verifyPhoneView = (TextView) v.findViewById(R.id.txt_verify_phone);
      verifyPhoneView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            IntegrationManager.getInstance().openPhoneVerification((AppCompatActivity) getActivity());
          }
        });
      updatePhoneVerifyVisibility();
      verifyEmailView = (TextView) v.findViewById(R.id.txt_verify_email);
      verifyEmailView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            IntegrationManager.getInstance().openEmailVerification((AppCompatActivity) getActivity());
          }
        });
      updateEmailVerifyVisibility();
      if (!(DataController.isEmailVerified2() && DataController.isPhoneVerified2())) {
        verifyUserStatus();
      }
    }
    // The sync data action and its divider follow the location shared setting.
    if (ConfigAccessor.isLocationShared()) {
      syncDataView.setVisibility(View.VISIBLE);
      syncDataBelowDividerView.setVisibility(View.VISIBLE);
    } else {
      syncDataView.setVisibility(View.GONE);
      syncDataBelowDividerView.setVisibility(View.GONE);
    }
    // The event logs entry needs document scanning enabled and must not be hidden by the eventLogs
    // menu flag; only when it is shown does it get its click listener.
    if (!ConfigAccessor.isDocumentScanEnabled()) {
      offlineEvents.setVisibility(View.GONE);
    } else {
      if (
        ConfigAccessor.getSettingsMenuItems() != null && ConfigAccessor.getSettingsMenuItems().isEventLogs()
      ) {
        offlineEvents.setVisibility(View.GONE);
      } else {
        offlineEvents.setVisibility(View.VISIBLE);
        offlineEvents.setOnClickListener(this);
      }
    }
    if (
      ConfigAccessor.getSettingsMenuItems() != null && ConfigAccessor.getSettingsMenuItems().isReportErrorLogs()
    ) {
      v.findViewById(R.id.capture_logs).setVisibility(View.GONE);
    }
    // Checked once here; unlocking the report logs option by later taps only changes
    // logsToggleView, not this section.
    if (
      !isDevOptionsUnlocked() &&
      ConfigAccessor.getSettingsMenuItems() != null &&
      ConfigAccessor.getSettingsMenuItems().isReportErrorLogs() &&
      ConfigAccessor.getSettingsMenuItems().isEventLogs()
    ) {
      v.findViewById(R.id.logs).setVisibility(View.GONE);
    }
    // The switch reflects whether the device can authenticate; when it cannot, the stored
    // biometric status is cleared too. The change listener is already attached, so these
    // setChecked calls run it whenever they change the switch state.
    boolean fingerPrintFlagOnOff = Util.isFingerPrintFlagEnabled();
    if (fingerPrintFlagOnOff) {
      int availableStatus = BiometricManager.from(getContext()).canAuthenticate();
      if (BiometricManager.BIOMETRIC_SUCCESS == availableStatus) {
        switchBiometric.setChecked(true);
      } else {
        switchBiometric.setChecked(false);
        DataController.setBiometricStatus(false);
      }
    } else {
      switchBiometric.setChecked(false);
    }
    connectedAccountsContainer = (LinearLayout) v.findViewById(R.id.connected_accounts);
    // Rows are drawn first with nothing connected, so the section appears before fetchIntegrations
    // returns its list.
    refreshConnectedAccounts(null, (AppCompatActivity) getActivity());
    IntegrationManager
      .getInstance()
      .fetchIntegrations(
        (AppCompatActivity) getActivity(),
        CalendarIntegrations.createIntegrationsCallback(
          selectedIntegrationType,
          (AppCompatActivity) getActivity(),
          this,
          SourceRouteUtil.getScreenName(this)
        )
      );
    View locationTagCardContainer = v.findViewById(R.id.location_tag_container);
    TextView homeLocation = (TextView) v.findViewById(R.id.txt_home_location);
    TextView locationtagHeading = (TextView) v.findViewById(R.id.txt_home_location_label);
    // Captured as final so the location tags click listener can pass the same list on.
    final List codeNameList = ConfigAccessor.getCodeNameList();
    // The location tag card needs the map view enabled and at least one code name entry.
    if (ConfigAccessor.isMapViewEnabled() && !codeNameList.isEmpty()) {
      locationTagCardContainer.setVisibility(View.VISIBLE);
      locationtagHeading.setVisibility(View.VISIBLE);
      homeLocation.setVisibility(View.VISIBLE);
      homeLocation.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            IntegrationManager.getInstance().openLocationTags((AppCompatActivity) getActivity(), codeNameList);
          }
        });
    } else {
      locationTagCardContainer.setVisibility(View.GONE);
      locationtagHeading.setVisibility(View.GONE);
      homeLocation.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResult(int requestCode, Object object) {
    // The request code is not checked; any result object is treated as the integration list and
    // the rows are rebuilt from it.
    refreshConnectedAccounts((List) object, (AppCompatActivity) getActivity());
  }
}
