/*
 * Hosts the login flow and swaps fragments as the login state changes. The login flow controller
 * calls onStateChanged with a Bundle that carries next_state. That either shows a fragment or
 * starts an external sign-in, then updates the logo, banner and toolbar. Fragments report their
 * current state back through onMessage after initDelegate registers this activity. onCreate sets
 * the layout before init looks up views, builds permissions and configures the controller, and
 * onDestroy undoes that registration. Results of the verification screens and auth activities come
 * back through onActivityResult and end by opening MainActivity.
 */
package in.lansavik.android.base.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.calls.SimUtil;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.integrity.result.PlayIntegrityResult;
import app.login.LoginFragment;
import app.login.OnboardingDetailsFragment;
import app.login.otp.OtpValidationFragment;
import app.network.LmsBaseUrls;
import app.network.RetrofitClient;
import app.notification.NotificationUtil;
import app.arch.events.EventObserver;
import app.twofactor.FaceValidationFragment;
import app.viewmodel2.VymoAppViewModel;
import com.getvymo.android.R;
import com.google.firebase.perf.metrics.Trace;
import com.segment.analytics.Properties;
import kotlin.Unit;
import perf.factory.PerformanceTracer;

import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.main.MainActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.playintegrity.PlayIntegrityUtil;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.ContactValidationUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.VymoAlertDialog;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.login.BaseLoginResponse;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BaseLoginActivity extends HiltLoginActivity
  implements BaseLoginFragment.MessageListener,
    ServerSelectDialog.ServerSelectListener,
    LoginFlowController.StateListener {

  /**
   * Set only by onMessage. onStateChanged reads it to skip a repeat of the same state, and the
   * back and leave-hint handling branch on it.
   */
  private String currentState;
  /**
   * Counts back presses in the user-id states, where the second press closes the screen. Every
   * state message resets it.
   */
  private int backPressCount = 0;
  private TextView bannerView;
  /**
   * True from onSaveInstanceState until the next onResume. While it is set, showFragment drops
   * transactions, because committing after state is saved throws IllegalStateException.
   */
  private boolean stateSaved = false;
  private PermissionUtil.AttemptCounter permissionState;
  /**
   * Starts false and is posted true once all requested permissions are granted, either on resume
   * or after a permission result.
   */
  private final MutableLiveData<Boolean> loginState = new MutableLiveData<>(false);

  private Toolbar toolbar;
  private CustomTextView copyrightView;
  private CodeName[] servers;
  private ImageView bottomImage, logoView;
  /**
   * States in which updateViewsForState hides the logo.
   */
  private List<String> hideLogoStates =
    new ArrayList<>(
      Arrays.asList("state_on_boarding_user", "state_on_boarding_thank_you"));
  /**
   * The only states in which updateViewsForState shows the banner.
   */
  private List<String> showBannerStates =
    new ArrayList<>(Arrays.asList("state_verify_user_id", "state_external_auth"));

  VymoAppViewModel viewModel;

  /**
   * Built in init as READ_PHONE_STATE plus POST_NOTIFICATIONS on API 33 and above. The same array
   * is checked on every resume.
   */
  private String[] permissions;

  /*
   * Delegate code - have to call this method from within onCreate()
   */
  private void initDelegate() { BaseLoginFragment.addListener(this); }

  /**
   * A stored base URL wins. Without one, the LMS default is used, and the result goes to the
   * controller in configureWindow.
   */
  protected String getServerUrl() {
    String baseUrl = DataController.getBaseUrl();
    baseUrl = baseUrl == null ? LmsBaseUrls.getLmsBaseUrl() : baseUrl;
    return baseUrl;
  }

  protected CodeName[] getServers() {
    return servers;
  }

  /**
   * The server can be chosen on the login screens only in a debuggable build; elsewhere the
   * selector opens through the secret code alone.
   */
  protected boolean isServerLocked() {
    return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
  }

  protected boolean shouldShowServerText() {
    return !isServerLocked();
  }

  protected boolean canProceed() {
    return true;
  }

  public LiveData<Boolean> getLoginStateLiveData() {
    return loginState;
  }

  /**
   * With a login consent message configured, this only shows the dialog and does not navigate.
   * Without one, it opens MainActivity as a login-screen launch.
   */
  protected void onLoginResponse(BaseLoginResponse loginResponse) {
    logActiveSimCount();
    // Show the consent dialog if one is configured for login.
    if (ConfigAccessor.getConfigValue("login") != null) {
      VymoAlertDialog consentDialog = new VymoAlertDialog();
      Bundle args = new Bundle();
      args.putString("message", ConfigAccessor.getConfigValue("login"));
      args.putInt("type", 0);
      consentDialog.setArguments(args);
      consentDialog.show(getSupportFragmentManager(), "Consent");
    } else {
      navigateToMain(true);
    }
  }

  protected void proceedAfterLogin() {
    navigateToMain(true);
  }

  /**
   * Opens the server selector only for the exact pair "open" / "sesame". It returns true so the
   * caller knows the code was consumed.
   */
  public boolean handleSecretCode(String dial, String secretCode) {
    if ("open".equals(dial) && "sesame".equals(secretCode)) {
      // we can handle this secret code
      ServerSelectDialog dialog = ServerSelectDialog.newInstance(getServers());
      dialog.show(getSupportFragmentManager(), "ServerSelector");
      return true;
    }
    return false;
  }

  @Override
  public void onMessage(String message) {
    currentState = message;
    backPressCount = 0; // Reset the counter everytime there is a state change.
    updateViewsForState(message);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Chained checks after login. A successful REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY may start email verification (REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY). A
      // successful REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY may start mandatory location tagging. Otherwise each step proceeds to the
      // main screen.
      case VymoConstants.REQUEST_CODE_PHONE_VERIFICATION_ACTIVITY:
        if (Activity.RESULT_OK == resultCode) {
          // Email verification follows phone verification only when the rating feature is on, the
          // user's validation data exists, a geofence is active and the email is not yet verified.
          // In every other case the flow goes straight to MainActivity.
          if (isUserValidated()
            && ConfigAccessor.isGeoFenceActive()
            && !DataController.getUser().getValidated().isEmailVerified()) {
            Intent intent = new Intent(this, EmailVerificationActivity.class);
            intent.putExtra("email", DataController.getStrippedCachedText());
            intent.putExtra("after_phone", DataController.isPhoneVerified2());
            startActivityForResult(intent, VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY);
          } else {
            proceedAfterLogin();
          }
        }
        break;
      case VymoConstants.REQUEST_CODE_EMAIL_VERIFICATION_ACTIVITY:
        if (Activity.RESULT_OK == resultCode) {
          // Location tagging is started when the map view is enabled and updates are pending, and
          // its result returns under REQUEST_CODE_MANDATORY_LOCATION_PINNING_ACTIVITY.
          if (ConfigAccessor.isMapViewEnabled() && !DataController.hasNoPendingUpdates()) {
            ContactValidationUtil.startMandatoryLocationTagging(this);
          } else {
            proceedAfterLogin();
          }
        }
        break;
      case VymoConstants.REQUEST_CODE_SAML_OAUTH:
        // The auth request codes are handed to the controller whatever the result code, so it
        // decides what success or cancellation means.
        LoginFlowController controller = LoginFlowController.getInstance();
        controller.onAuthResult(this, resultCode, data);
        break;
      case VymoConstants.REQUEST_CODE_SFDC_OAUTH:
        LoginFlowController.getInstance().onSalesforceResult(this, resultCode, data);
        break;
      case VymoConstants.REQUEST_CODE_AD_OAUTH:
        LoginFlowController.getInstance().onAuthActivityResult(this, resultCode, data);
        break;
      case VymoConstants.REQUEST_CODE_MANDATORY_LOCATION_PINNING_ACTIVITY:
        if (Activity.RESULT_OK == resultCode) {
          proceedAfterLogin();
          break;
        }
        // Any other result is passed on to the superclass.
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }

    // While an ADAL login is in progress, every result also goes to the controller, including
    // those already handled by the switch above.
    if (LoginFlowController.getInstance().isAdalInProgress()) {
      LoginFlowController.getInstance().onAdalActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // In the OTP states, back leaves for MainActivity with after_login false. In states not listed
    // here, back does nothing, because super is never called.
    if ("state_2fa_otp".equals(currentState) || "state_2fa_hv".equals(currentState)
      || "state_otp".equals((currentState))) {
      toolbar.setVisibility(View.GONE);
      navigateToMain(false);
    } else if ("state_verify_user_id".equalsIgnoreCase(currentState)
      || "state_verify_user_id_password".equalsIgnoreCase(currentState)) {
      setBannerVisible(true);
      // First press shows the exit toast and the second press finishes. A state change in between
      // resets the count to zero.
      if (++backPressCount == 1) {
        Toast.makeText(this, getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show();
      } else if (backPressCount == 2) {
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The trace starts before super.onCreate and stops at the end, so it covers all the setup.
    Trace mTrace = PerformanceTracer.createTrace("BaseLoginActivityOnCreate");
    super.onCreate(savedInstanceState);

    // Text is scaled by 1.2 only when the client country is "JP".
    if ("JP".equals(I18nUtil.getClientConfig().getCountry())) {
      CommonUtils.INSTANCE.applyTextScaleConfiguration(this, 1.2F);
    }

    UiUtil.setWindowSecureFlag(this);
    setContentView(R.layout.login);
    // init looks up views from this layout, so it must follow setContentView. The view-model
    // observer is attached after init.
    init();
    loadInitialState();
    InstrumentationManager.reset();
    mTrace.stop();
  }

  @Override
  protected void onDestroy() {
    // Releases the controller and unregisters the listener, undoing the registration made through
    // initDelegate in init.
    LoginFlowController.getInstance().release(this);
    BaseLoginFragment.removeListener(this);
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up button hides the toolbar and then behaves like back. The method returns true for
        // every item.
        toolbar.setVisibility(View.GONE);
        onBackPressed();
        break;
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] pms, int[] grants) {
    // Only a non-empty result for REQUEST_CODE_USER_PERMISSIONS is handled here. Empty arrays mean the request was
    // interrupted, and those pass to super.
    if (requestCode == VymoConstants.REQUEST_CODE_USER_PERMISSIONS && pms.length > 0) {
      boolean allGranted =
          PermissionUtil.handlePermissionsResult(this, permissions, pms, grants, permissionState);
      // The result from handlePermissionsResult becomes the login state, so observers learn
      // whether every permission was granted.
      loginState.postValue(allGranted);
    } else {
      super.onRequestPermissionsResult(requestCode, pms, grants);
    }
  }

  @Override
  protected void onResume() {
    Trace mTrace = PerformanceTracer.createTrace("BaseLoginActivityOnResume");
    super.onResume();
    Util.isDeviceAllowed(this);
    // The redirect flags set in onUserLeaveHint last only until this activity resumes.
    DataController.setRedirectToOtpScreen(false);
    DataController.setRedirectToFaceAuthScreen(false);
    stateSaved = false;
    // Asks again on every resume while any permission is missing. Otherwise it reports the login
    // state as ready.
    if (permissions != null) {
      if (!PermissionUtil.areAllPermissionsGranted(this, permissions)) {
        PermissionUtil.requestMissingPermissions(this, permissions);
      } else {
        loginState.postValue(true);
      }
    }
    mTrace.stop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Blocks fragment commits in showFragment until onResume clears the flag.
    stateSaved = true;
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    // Leaving the app during two-factor OTP or face validation sets a flag that asks for a
    // redirect back to that screen.
    if ("state_2fa_otp".equals(currentState)) {
      DataController.setRedirectToOtpScreen(true);
    } else if ("state_2fa_hv".equals(currentState)) {
      DataController.setRedirectToFaceAuthScreen(true);
    }
  }

  @Override
  public void onServerSelected() {
    // The shared Retrofit client is reset before the controller rebuilds the login screens for the
    // newly selected server.
    RetrofitClient.resetRetrofit();
    LoginFlowController.getInstance().refreshLoginScreens();
  }

  @Override
  public void onStateChanged(Bundle args) {
    Fragment newFragment = null;
    String nextState = args.getString("next_state");
    // Every fragment receives journey_type "login". The toolbar is hidden by default and shown
    // again only by the OTP and two-factor cases.
    args.putString("journey_type", "login");
    toolbar.setVisibility(View.GONE);

    // The comparison ignores case, so a repeated state leaves the current fragment and views
    // untouched.
    if (nextState.equalsIgnoreCase(currentState)) {
      return;
    }

    switch (nextState) {
      case "state_verify_user_id":
        newFragment = UserIdFragment.newInstance();
        break;
      case "state_verify_password":
        newFragment = new LoginPasswordFragment();
        break;
      case "state_on_boarding_thank_you":
        newFragment = new LoginFragment();
        break;
      case "state_on_boarding_user":
        newFragment = new OnboardingDetailsFragment();
        break;
      case "state_verify_otp":
        // A forgot-password link opens in the browser as an https URL instead, so no fragment is
        // shown and the views are not updated.
        if (args.containsKey("forgot_password_link")) {
          String url = args.getString("forgot_password_link");
          Intent m = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.getHttpsURL(url)));
          startActivity(m);
          return;
        }
        newFragment = new LoginOtpFragment();
        break;
      case "state_verify_user_id_password":
        newFragment = new PasswordFragment();
        break;
      case "state_verify_reset_password":
        newFragment = new SetPasswordFragment();
        break;
      case "state_reset_expired_password":
        newFragment = new ResetPasswordFragment();
        break;
      case "state_verify_via_saml_oauth":
        // The SAML and ADFS paths start an external sign-in and return early, and their results
        // come back through onActivityResult.
        LoginFlowController.getInstance().startOAuthWebview(this, args);
        return;
      case "state_verify_via_adfs_oauth":
        LoginFlowController.getInstance().startAdalLogin(this, args);
        return;
      case "state_verify_user_id_device_registered":
        newFragment = UserIdFragment.newInstance();
        break;
      case "state_external_auth":
        newFragment = new ExternalAuthFragment();
        break;
      case "state_otp":
        Util.showUpButton(this, true);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        newFragment = new OtpValidationFragment();
        break;
      case "state_2fa_otp":
        Util.showUpButton(this, true);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        newFragment = new app.twofactor.OtpValidationFragment();
        logTwoFactorScreen(args);
        break;
      case "state_2fa_hv":
        bottomImage.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(getString(R.string.face_recognition));
        newFragment = new FaceValidationFragment();
        logTwoFactorScreen(args);
        break;
      default:
        // An unknown state falls back to the user-id screen and tells it to skip validation of the
        // cached user id.
        args.putBoolean("skip_cached_user_id_validation", true);
        newFragment = UserIdFragment.newInstance();
        break;
    }

    if (newFragment == null) {
      args.putBoolean("skip_cached_user_id_validation", true);
      newFragment = UserIdFragment.newInstance();
    }

    newFragment.setArguments(args);
    showFragment(newFragment);

    // The views are updated for the incoming state. currentState changes only when a fragment
    // later reports it through onMessage.
    updateViewsForState(nextState);
  }

  private void logTwoFactorScreen(Bundle args) {
    Properties properties = new Properties();
    String authType = null;
    // Without args the authentication type is recorded as null.
    if (args != null) authType = args.getString("auth_type");
    properties.put(
        InstrumentationManager.TwoFactorAuthenticationProperties.authentication_type.toString(),
        authType);
    InstrumentationManager.trackEvent("Two Factor Otp Authentication Screen", properties);
  }

  private void configureWindow() {
    LoginFlowController controller = LoginFlowController.getInstance();
    // Passes the server URL to the controller, resets the stored notification count to 0 and
    // starts with the soft keyboard hidden.
    controller.configure(this, getServerUrl());
    NotificationUtil.saveNotificationCount(0);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
  }

  private void loadInitialState() {
    observeViewModel();
    viewModel.clearAppData();
  }

  private void showFragment(Fragment fragment) {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.setCustomAnimations(
        R.animator.slide_in_from_right,
        R.animator.slide_out_to_left,
        R.animator.slide_in_from_left,
        R.animator.slide_out_to_right);
    transaction.replace(R.id.common_fragment_container, fragment);
    transaction.addToBackStack(null);
    // A transaction skipped here is dropped, not deferred, so a state change that arrives while
    // finishing or after state save shows no fragment.
    if (!isFinishing() && !stateSaved) {
      transaction.commit();
    }
  }

  private void logActiveSimCount() {
    Properties properties = new Properties();
    properties.put(
        InstrumentationManager.CallHandlingProperties.active_sim_count.toString(),
        SimUtil.getActiveSimCount(this));
    InstrumentationManager.trackEvent("Active Sim Count For Call Handling", properties);
  }

  /*
   * Navigate to the Main activity. Also remove the notification
   */
  private void navigateToMain(boolean isLoginScreen) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("after_login", isLoginScreen);
    // NEW_TASK with CLEAR_TASK removes this activity and any others from the task, so back from
    // MainActivity cannot return to login.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
    NotificationUtil.cancelNotification(this, 20151124);
  }

  boolean isUserValidated() {
    // The null checks let the phone-verification branch call getValidated() without dereferencing
    // a missing user.
    return (ConfigAccessor.isRatingFeatureOn()
        && DataController.getUser() != null
        && DataController.getUser().getValidated() != null);
  }

  private void init() {
    // Pairs of URL and display name that getServers hands to the server selector dialog.
    servers =
        new CodeName[] {
            new CodeName(getString(R.string.beta_url), getString(R.string.server_beta)),
            new CodeName(getString(R.string.pod2_url), getString(R.string.server_pod2)),
            new CodeName(getString(R.string.pod5_url), getString(R.string.server_pod5)),
            new CodeName(getString(R.string.pod6_url), getString(R.string.server_pod6)),
            new CodeName(getString(R.string.pod7_url), getString(R.string.server_pod7)),
            new CodeName(getString(R.string.pod8_url), getString(R.string.server_beta)),
            new CodeName(getString(R.string.pod9_url), getString(R.string.server_pod9)),
            new CodeName(getString(R.string.stage_url), getString(R.string.server_stage)),
            new CodeName(getString(R.string.production_url), getString(R.string.server_production)),
            new CodeName(getString(R.string.ame_url), getString(R.string.server_ame)),
            new CodeName(getString(R.string.bhhc_url), getString(R.string.server_bhhc)),
            new CodeName(getString(R.string.sandbox_url), getString(R.string.server_sandbox)),
            new CodeName(
                getString(R.string.debug_cluster_url), getString(R.string.server_debug_cluster)),
            new CodeName(getString(R.string.asi_demo_url), getString(R.string.server_asi_demo)),
            new CodeName(getString(R.string.asi_dev_url), getString(R.string.server_asi_dev)),
            new CodeName(getString(R.string.aje_uat_url), getString(R.string.server_aje_uat)),
            new CodeName(getString(R.string.aje_staging_url), getString(R.string.server_aje_staging))
        };

    stateSaved = false;

    List<String> permlist = new ArrayList<>();
    permlist.add(android.Manifest.permission.READ_PHONE_STATE);
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions request phone
    // state alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      permlist.add(android.Manifest.permission.POST_NOTIFICATIONS);
    }
    permissions = permlist.toArray(new String[permlist.size()]);

    bannerView = (TextView) findViewById(R.id.banner_message);
    bannerView.setText(UiUtil.getLoginScreenBannerMessageSpanByFont());
    bannerView.setVisibility(View.VISIBLE);

    toolbar = (Toolbar) findViewById(R.id.add_tool_bar);
    setSupportActionBar(toolbar);
    bottomImage = (ImageView) findViewById(R.id.image_bottom);
    // Color the Pre-defined drawable :)
    Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_left_arrow);
    upArrow.setColorFilter(ContextCompat.getColor(this, R.color.vymo_red_pressed), PorterDuff.Mode.SRC_ATOP);
    getSupportActionBar().setHomeAsUpIndicator(upArrow);

    logoView = (ImageView) findViewById(R.id.login_vymo_logo);
    copyrightView = (CustomTextView) findViewById(R.id.copyright_text);
    copyrightView.setText(
        getString(R.string.copy_right_text, String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

    // Initialize the delegate which handles the communication with the fragments.
    initDelegate();
    configureWindow();

    // permissionState is created only when something is missing at startup, and it is later passed
    // to handlePermissionsResult.
    if (!PermissionUtil.areAllPermissionsGranted(this, permissions)) {
      permissionState = new PermissionUtil.AttemptCounter();
      PermissionUtil.requestMissingPermissions(this, permissions);
    }
  }

  private void observeViewModel() {
    viewModel.getAppStateEvents().observe(this, new EventObserver<>(this::handleAuthState));
  }

  /**
   * A rooted result is reported as an error and a not-rooted result shows its message. Other
   * results are ignored, and Unit is returned to satisfy the Kotlin function type.
   */
  private Unit handleAuthState(PlayIntegrityResult state) {
    if (state instanceof PlayIntegrityResult.DeviceRooted) {
      PlayIntegrityResult.DeviceRooted rootedState = (PlayIntegrityResult.DeviceRooted) state;
      PlayIntegrityUtil.INSTANCE.reportError(this, rootedState.getError(), rootedState.getErrorMessage());
    } else if (state instanceof PlayIntegrityResult.DeviceNotRooted) {
      Toast.makeText(this, ((PlayIntegrityResult.DeviceNotRooted) state).getMessage(), Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }

  private void setBannerVisible(boolean visible) {
    if (visible) {
      bannerView.setVisibility(View.VISIBLE);
    } else {
      bannerView.setVisibility(View.GONE);
    }
  }

  private void updateViewsForState(String newState) {
    // Example: for "state_verify_user_id" the logo and the banner are both shown. For
    // "state_on_boarding_user" both are hidden.
    logoView.setVisibility(hideLogoStates.contains(newState) ? View.GONE : View.VISIBLE);
    bannerView.setVisibility(showBannerStates.contains(newState) ? View.VISIBLE : View.GONE);
    if (newState.equals("state_2fa_hv")) {
      logoView.setVisibility(View.GONE);
      bannerView.setVisibility(View.GONE);
    } else if (newState.equals("state_2fa_otp") || "state_otp".equals(currentState)) {
      bannerView.setVisibility(View.GONE);
    }
  }
}
