/*
 * Provides the base screen for the app's activities. Each resume runs gates in a fixed order
 * before any config-driven work: storage access, runtime permissions, background location,
 * location disclosure and PIN lock. That work covers the offline banner, the biometric notice
 * dialog and in-app updates. onCreate builds the required permission list, registers for
 * network-state and location-dialog broadcasts, restores the last saved fix and creates the
 * location fetcher and update helper, and onDestroy removes the two registrations. Location fixes
 * pass through onLocationChanged, which logs out on mocked fixes and otherwise stores the fix for
 * getLocation and the onLocationReceived hook. Activity results, permission results and dialog
 * callbacks write their outcomes to DataController flags and to the fields here.
 */
package in.lansavik.android.base.common;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.getvymo.android.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.ConfirmationListener;
import app.drafts2.DraftsManager;
import app.integrations.IntegrationManager;
import app.network2.NetworkClient;
import app.pending.PendingItemManager;
import app.progress.ProgressListener;
import app.settings.AppConfig;
import app.biometric.BiometricPromptUtil;
import deeplink.DeepLinkHelper;
import geo.LocationFetcher;
import geo.LocationUtil;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.network.NetworkStateReceiver;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.update.InAppUpdate;
import in.lansavik.android.base.userprofile.userpin.AuthorizeUserPinActivity;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.FreshChatUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.security.AesCbcWithIntegrity;
import in.lansavik.android.base.util.ui.UIExtensionsKt;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.LocationConfig;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.broadcast.BroadcastManagerUtil;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Subclasses supply the toolbar, the tab layout and optionally an offline banner view. This class
 * reacts to connectivity changes, location fixes and update progress through the three listener
 * interfaces it implements.
 */
public abstract class BaseActivity extends InjectableActivity
        implements NetworkStateReceiver.NetworkStateListener, com.google.android.gms.location.LocationListener, ProgressListener {
    /**
     * Implemented by each subclass; onResume calls it only after branding config is present.
     */
    public abstract Toolbar getToolbar();

    /**
     * The default null means no banner, so updateOfflineIndicator returns at once unless a
     * subclass overrides this.
     */
    protected View getOfflineIndicatorView() {
        return null;
    }

    /**
     * Like getToolbar, onResume calls this only once branding config exists.
     */
    protected abstract TabLayout getTabLayout();

    /**
     * When false, onWindowFocusChanged skips the location-settings check; subclasses change it
     * through setShowLocationDialog.
     */
    private boolean showLocationDialog = true;
    /**
     * Filled once in onCreate, then read as an array on each onResume and for each
     * REQUEST_CODE_USER_PERMISSIONS result, so the same list drives both the check and the result
     * handling.
     */
    private List<String> mRequiredPermissionsList = new ArrayList();
    private LocalBroadcastReceiver mLocalBroadcastReceiver;
    /**
     * Created once in onCreate and passed to every PermissionUtil result handler, so one counter
     * object is reused across all requests in this activity's life.
     */
    private PermissionUtil.AttemptCounter mPermissionState;
    /**
     * Null until the first non-mocked fix or a restore from saved state; onSaveInstanceState
     * writes it under user_location.
     */
    private VymoLocation mLocation;
    /**
     * While null, updateOfflineIndicator leaves the banner text as the layout set it and only
     * toggles visibility.
     */
    private Long lastSyncTimeForOfflineIndicator;
    /**
     * Built lazily by getGoogleApiClient; this class connects it only in the location-settings
     * result branch.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationFetcher mLocationClient;
    private InAppUpdate mInAppUpdate;
    private final String TAG = "BaseActivity";
    /**
     * Written on the disk-IO executor by the biometric dialog, then read on the main thread when
     * the logout confirmation is shown.
     */
    private int mDraftCount = 0;
    private int mPendingUnsyncedItems = 0;

    /**
     * The offline banner is suppressed for FiltersActivity and any of its subclasses, because
     * instanceof matches subtypes too.
     */
    protected boolean isFiltersScreen() {
        return this instanceof FiltersActivity;
    }

    /**
     * Refreshes the banner immediately, so an offline screen shows the new time without waiting
     * for a network change.
     */
    public void setLastSyncTimeForOfflineIndicator(Long timeMillis) {
        this.lastSyncTimeForOfflineIndicator = timeMillis;
        updateOfflineIndicator();
    }

    /**
     * Only stored; the value takes effect on the next window-focus gain.
     */
    protected void setShowLocationDialog(boolean showLocationDialog) {
        this.showLocationDialog = showLocationDialog;
    }

    /**
     * Needs onCreate to have created mLocationClient. The last known fix is requested before the
     * subscription for continuous updates.
     */
    protected void restartLocationUpdates() {
        // Don't fetch location when location access is disabled.
        if (LocationUtil.isLocationAccessDisabled()) return;
        mLocationClient.fetchLastLocation();
        mLocationClient.requestLocationUpdates();
    }

    /**
     * Null before onCreate runs.
     */
    protected LocationFetcher getLocationClient() {
        return mLocationClient;
    }

    /**
     * Runs on connect, on disconnect, on each resume that passes the gates and whenever the sync
     * time is set.
     */
    public void updateOfflineIndicator() {
        View offlineIndicatorView = getOfflineIndicatorView();
        if (offlineIndicatorView == null) return;
        // Disable offline notification in filters screen
        if (isFiltersScreen()) return;
        // Connected hides the banner. Offline shows it, and the text is replaced with the
        // formatted last sync time only when both the text view and the time exist.
        if (NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            offlineIndicatorView.setVisibility(View.GONE);
        } else {
            CustomTextView offlineIndicatorText =
                    offlineIndicatorView.findViewById(R.id.offline_indicator_text);
            if (offlineIndicatorText != null && lastSyncTimeForOfflineIndicator != null) {
                String textWithTime =
                        getString(
                                R.string.offline_indicator__with_time_text,
                                DateUtil.getDateByCategory(
                                        "meeting_date_time_in_curr_year",
                                        lastSyncTimeForOfflineIndicator));
                offlineIndicatorText.setText(textWithTime);
            }
            offlineIndicatorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Besides the banner, invalidateOptionsMenu makes the options menu rebuild with the new
     * connection state.
     */
    @Override
    public void onConnected() {
        updateOfflineIndicator();
        invalidateOptionsMenu();
    }

    @Override
    public void onDisconnected() {
        updateOfflineIndicator();
        invalidateOptionsMenu();
    }

    /**
     * The snackbar is indefinite, so it stays until the user taps the restart action, which calls
     * completeUpdate on the update helper.
     */
    @Override
    public void onComplete() {
        UIExtensionsKt.showSnackBar(this, getString(R.string.app_update_restart_msg),
                getString(R.string.restart).toUpperCase(), Snackbar.LENGTH_INDEFINITE, view -> mInAppUpdate.completeUpdate());
    }

    /**
     * Progress is only logged; nothing on screen changes.
     */
    @Override
    public void onProgress(long downloaded, long totalBytes) {
        Log.i(TAG, "Downloaded: " + downloaded + ", TotalBytes: " + totalBytes);
    }

    /**
     * Can return null before any fix arrives or is restored.
     */
    public VymoLocation getLocation() {
        return mLocation;
    }

    /**
     * A mocked fix logs the user out with reason fake_location and is neither stored nor passed to
     * onLocationReceived.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (LocationUtil.isMockLocation(location)) {
            NetworkClient.getInstance().logout(false, true, "fake_location");
            return;
        }
        mLocation =
                new VymoLocation(location, LocationUtil.isMockLocation(location));
        onLocationReceived(location);
    }

    /**
     * For derived classes: called with each fix that is not mocked.
     */
    public void onLocationReceived(Location location) {
    }

    /**
     * Hook run by LocalBroadcastReceiver; it does nothing here, so subclasses override it to react
     * to the location dialog.
     */
    public void onLocationActionEvent() {
        // For derived classes
    }

    /**
     * Cases 1000 and 40414 return without calling super; RESULT_CODE_IN_APP_UPDATE and 1001 fall
     * through to it.
     * Request 1001 is also the code used to open security settings from the biometric dialog, so a
     * return from there takes this branch too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1000: {
                // Result of the location settings dialog; reconnect to Google Play services.
                getGoogleApiClient().connect();
                // A cancelled settings dialog closes the screen only when location access isn't
                // disabled and the configured GPS scope is mandatory, compared case-insensitively.
                // Any other scope keeps the screen open.
                if (resultCode == RESULT_CANCELED) {
                    LocationConfig locationSettings =
                            ConfigAccessor.getLocationSettings();
                    if (!LocationUtil
                            .isLocationAccessDisabled() && locationSettings != null && locationSettings.getGpsScope().equalsIgnoreCase("mandatory")) {
                        finish();
                    }
                }
                return;
            }
            case 40414:
                // RESULT_OK restarts location updates; every other result only logs and returns
                // without calling super.
                if (resultCode == RESULT_OK) {
                    restartLocationUpdates();
                } else {
                    Log.e(TAG, "Cannot connect to Google Play Services");
                }
                return;
            case VymoConstants.RESULT_CODE_IN_APP_UPDATE:
                // The update helper receives the raw resultCode, and the method then continues to
                // super after the switch.
                mInAppUpdate.handleUpdateResult(resultCode);
                break;
            case 1001:
                // Returning from security settings marks biometric setup as deferred before the
                // result code goes to the update helper, as in the update case above.
                DataController.setSetUpLaterOrDisable(true);
                mInAppUpdate.handleUpdateResult(resultCode);
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on first call and reused after that; building it does not connect it.
     */
    public GoogleApiClient getGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient =
                    new GoogleApiClient.Builder(this)
                            .addApi(com.google.android.gms.location.LocationServices.API)
                            .build();
        }
        return mGoogleApiClient;
    }

    /**
     * Handles events from the location dialog.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a non-empty location_action_event extra triggers the hook; its value is not
            // read further.
            if (!TextUtils.isEmpty(intent.getStringExtra("location_action_event"))) {
                onLocationActionEvent();
            }
        }
    }

    /**
     * Encrypts the stored biometric password with the cipher that the successful prompt unlocked
     * and saves the wrapped ciphertext. A missing crypto object, cipher or password saves nothing.
     * The caller clears the password right after this returns.
     */
    private void encryptAndStoreServerToken(BiometricPrompt.AuthenticationResult authenticationResult) {
        BiometricPrompt.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
        if (cryptoObject != null) {
            Cipher cipher = cryptoObject.getCipher();
            if (cipher != null) {
                String biometricPassword = DataController.getBiometricPassword();
                if (biometricPassword != null) {
                    DataController.saveCipherTextWrapper(
                            AesCbcWithIntegrity.encryptData(biometricPassword, cipher));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume applies the same text scaling again, so the setting also reaches screens that
        // come back to the foreground.
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        boolean isPreciseLocationRequired = ConfigAccessor.isPreciseLocationRequired();
        // READ_PHONE_STATE is always required. Example: a logged-in user with location enabled and
        // precise location required on API 33 gets four entries (phone state, coarse, fine,
        // notifications), while a logged-out user on API 30 gets only phone state.
        mRequiredPermissionsList.add(Manifest.permission.READ_PHONE_STATE);
        if (Util.isUserLoggedIn() && !LocationUtil.isLocationAccessDisabled()) {
            mRequiredPermissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (isPreciseLocationRequired) {
                mRequiredPermissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            mRequiredPermissionsList.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        mPermissionState = new PermissionUtil.AttemptCounter();
        // Both registrations here are undone in onDestroy.
        NetworkStateReceiver.addListener(this);
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        BroadcastManagerUtil.registerReceiver(
                this, mLocalBroadcastReceiver, new IntentFilter("location_dialog_broadcast"));
        // Restores the fix saved as JSON in onSaveInstanceState, so getLocation keeps its value
        // across recreation until a new fix replaces it.
        if (savedInstanceState != null && savedInstanceState.containsKey("user_location")) {
            mLocation = Gson.getInstance().fromJson(savedInstanceState.getString("user_location"), VymoLocation.class);
        }
        // Must exist before restartLocationUpdates or onStop use it.
        mLocationClient = new LocationFetcher(this, this, null);
        // onResume, onActivityResult and the snackbar action all use the update helper, so it is
        // created here before any of them can run.
        mInAppUpdate = new InAppUpdate(this, this);
        EnpsUtil.triggerEnpsEvent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkStateReceiver.removeListener(this);
        BroadcastManagerUtil.unregisterReceiver(this, mLocalBroadcastReceiver);
        UiUtil.shouldSecureScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button finishes this screen rather than navigating to a declared parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Results for REQUEST_CODE_USER_PERMISSIONS are checked against the full required list, not
        // only the permissions just returned.
        if (VymoConstants.REQUEST_CODE_USER_PERMISSIONS == requestCode) {
            // The array is sized to the list, so toArray fills it in place and passes all required
            // permissions in their list order.
            String[] permissionsList = new String[mRequiredPermissionsList.size()];
            PermissionUtil.handlePermissionsResult(
                    this,
                    mRequiredPermissionsList.toArray(permissionsList),
                    permissions,
                    grantResults,
                    mPermissionState);
        } else if (VymoConstants.PERMISSIONS_REQUEST_PHONE_CALL == requestCode) {
            PermissionUtil.handlePhoneCallPermissionResult(this, grantResults);
        } else if (VymoConstants.PERMISSIONS_REQUEST_BACKGROUND_LOCATION == requestCode) {
            // We have to request ACCESS_BACKGROUND_LOCATION permission separately in API >= 29
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The result is checked only against background location; below API 29 this
                // request code does nothing, not even a call to super.
                String[] permissionsList = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                PermissionUtil.handlePermissionsResult(
                        this,
                        permissionsList,
                        permissions,
                        grantResults,
                        mPermissionState);
            }
        } else if (VymoConstants.PERMISSION_REQUEST_BLUETOOTH == requestCode) {
            // Unlike the other handlers, the bluetooth one also receives the request code.
            PermissionUtil.handleBluetoothPermissionResult(this, permissions, grantResults, mPermissionState, requestCode);
        } else {
            // Unknown request codes go to super, so fragments and other handlers still receive
            // their results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        // Deep links stay disabled until every gate below passes. Any early return leaves them
        // disabled until a later resume reaches the branding check.
        DeepLinkHelper.INSTANCE.setDisabled(true);
        // Gates run in a fixed order: storage, required permissions, background location,
        // disclosure, then PIN lock. Each failing gate returns, so the later ones wait for a
        // following resume.
        if (!PermissionUtil.isStorageAccessOk(this)) {
            // Request All files access permission for files permission check
            PermissionUtil.requestAllFilesAccess(this);
            return;
        }
        // Records the current location-permission state on every resume, before any redirect can
        // happen.
        DataController.setLocationEnabled(LocationUtil.hasLocationPermissions(this));
        String[] permissionsList = new String[mRequiredPermissionsList.size()];
        // Any single missing required permission is enough, for example only notifications denied
        // on API 33. It turns remote config off and opens the disclosure screen unless location
        // access is disabled.
        if (!PermissionUtil.areAllPermissionsGranted(this, mRequiredPermissionsList.toArray(permissionsList)) && !LocationUtil.isLocationAccessDisabled()) {
            DataController.setRemoteConfigEnabled(false);
            Intent intent = new Intent(this, LocationDisclosureActivity.class);
            startActivity(intent);
            return;
        }
        // Background location alone is needed by default; with the visit service enabled, activity
        // recognition is needed too.
        String[] permission = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        if (LocationUtil.isVisitServiceEnabled()) {
            permission = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION};
        }
        // A missing background permission redirects only when document scan is enabled, location
        // access isn't disabled and the device runs API 29 or later; on older APIs the check falls
        // through.
        if (!PermissionUtil.areAllPermissionsGranted(this, permission)
                && ConfigAccessor.isDocumentScanEnabled() && !LocationUtil.isLocationAccessDisabled()) {
            // We have to request ACCESS_BACKGROUND_LOCATION permission separately in API >= 29
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent intent = new Intent(this, LocationDisclosureActivity.class);
                startActivity(intent);
                return;
            }
        }
        // A true result means a disclosure was shown, and the rest of resume is skipped.
        if (LocationUtil.showDisclosureIfNeeded(this)) {
            return;
        }
        // All four conditions must hold: the app is locked, this is not the PIN screen itself, a
        // PIN lock is required and the inactivity window since the stored background time has run
        // out. The && chain skips the later checks once one is false.
        boolean isPinLaunchRequired = DataController.isAppLocked() && AuthorizeUserPinActivity.isNotPinActivity(this) && AuthorizeUserPinActivity.isPinLockRequired() && AuthorizeUserPinActivity.isInactivityLockExpired(DataController.getPinAuthBackgroundTime());

        if (isPinLaunchRequired) {
            AuthorizeUserPinActivity.launchAppLock();
            return;
        }
        // The unread chat count is refreshed only when the chat config exists and chat support is
        // enabled in the features config.
        if (AppConfig.getFreshChatConfig() != null && AppConfig.getFeatures().getChatSupportConfig() != null && AppConfig.getFeatures().getChatSupportConfig().isEnable()) {
            FreshChatUtil.unreadCount(VymoApplication.getAppContext());
        }

        // Without branding config the screen stops here. The toolbar, tab layout, biometric
        // notice, offline banner and update checks then wait for a resume where branding config
        // exists.
        if (ConfigAccessor.getBranding() == null) return;
        DeepLinkHelper.INSTANCE.setDisabled(false);
        getToolbar();
        getTabLayout();
        biometricNotificationAlertDialog();
        FeaturesConfig featuresConfig =  ConfigAccessor.getFeaturesConfig3();
        // Remote config is switched back on only for the protocol matched here, with biometric
        // enabled in config, the fingerprint flag unset, setup not deferred and offline mode on.
        // Otherwise it keeps its current value.
        if ("VYMO_LOGIN".equals(DataController.getValidUser().getProtocol())
                && featuresConfig != null
                && featuresConfig.getBiometric() != null
                && featuresConfig.getBiometric().isBiometric()
                && !Util.isFingerPrintFlagEnabled()
                && !DataController.isSetUpLaterOrDisable()
                && DataController.getOfflineModeEnabled()) {
            DataController.setRemoteConfigEnabled(true);
        }
        updateOfflineIndicator();
        checkForAppUpdate();
        // Runs on each resume that reaches this point, after the update decision in
        // checkForAppUpdate.
        mInAppUpdate.checkUpdateStalled(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved without a fix, so onCreate finds no user_location key and leaves
        // mLocation null.
        if (mLocation != null) {
            outState.putString("user_location", Gson.getInstance().toJson(mLocation));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen is no longer visible; restartLocationUpdates
        // subscribes again.
        mLocationClient.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, for example after a dialog closes, so the settings check can
        // repeat many times per visit.
        if (hasFocus) {
            // Prompt to enable location settings once the window has focus
            if (showLocationDialog) {
                Util.isLocationSettingsEnabled(this, getGoogleApiClient());
            }
        }
    }

    /**
     * Shown only when the launching intent carries Biometric_notification. Only some buttons
     * remove that extra, so a later resume with it still present shows the dialog again.
     */
    private void biometricNotificationAlertDialog() {
        if (getIntent() == null || !getIntent().hasExtra("Biometric_notification"))
            return;
        final ConfirmationDialogFragment confirmationDialogFragment;
        ConfirmationDialogConfig confirmationDialogConfig;
        int requestCode;
        BiometricManager biometricManager = BiometricManager.from(this);
        // The device state picks one of four dialogs: an enabled notice, an offer to set up, a
        // prompt to enroll first, or not supported for any other status.
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                if (Util.isFingerPrintFlagEnabled()) {
                    confirmationDialogConfig = new ConfirmationDialogConfig(
                            StringUtils.getString(R.string.biometric_login_enabled),
                            StringUtils.getString(R.string.biometric_enabled_msg),
                            StringUtils.getString(R.string.ok));
                    requestCode = VymoConstants.BIOMETRIC_ENABLED;
                } else {
                    confirmationDialogConfig = new ConfirmationDialogConfig(
                            StringUtils.getString(R.string.enable_biometric_login),
                            StringUtils.getString(R.string.set_up_msg),
                            StringUtils.getString(R.string.log_out_and_register),
                            StringUtils.getString(R.string.cancel));
                    requestCode = VymoConstants.BIOMETRIC_NOT_ENABLED;
                }
                break;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                confirmationDialogConfig = new ConfirmationDialogConfig(
                        StringUtils.getString(R.string.enable_biometric_login),
                        StringUtils.getString(R.string.device_enable_biometric_msg),
                        StringUtils.getString(R.string.ok),
                        StringUtils.getString(R.string.cancel));
                requestCode = VymoConstants.BIOMETRIC_NOT_ENROLLED;
                break;

            default:
                confirmationDialogConfig = new ConfirmationDialogConfig(
                        StringUtils.getString(R.string.biometric_not_supported),
                        StringUtils.getString(R.string.biometric_not_supported_msg),
                        StringUtils.getString(R.string.ok));
                requestCode = VymoConstants.BIOMETRIC_NOT_SUPPORTED;
                break;
        }

        // requestCode is effectively final here, so the anonymous listener compares it to decide
        // what each button does.
        confirmationDialogFragment = ConfirmationDialogFragment.newInstance(
                new ConfirmationListener() {
                    @Override
                    public void onPositiveClicked() {
                        if (requestCode == VymoConstants.BIOMETRIC_ENABLED
                                || requestCode == VymoConstants.BIOMETRIC_NOT_SUPPORTED) {
                            getIntent().removeExtra("Biometric_notification");
                        } else if (requestCode == VymoConstants.BIOMETRIC_NOT_ENABLED) {

                            // Counts are read on the disk-IO thread, then the logout confirmation
                            // shows on the main thread with those counts. The deferral flag below
                            // is cleared at once, without waiting for that work.
                            AppExecutors
                                    .getInstance()
                                    .diskIO()
                                    .execute(
                                            () -> {
                                                updateCounts();
                                                AppExecutors.getInstance().mainThread().execute(
                                                        () -> IntegrationManager
                                                                .getInstance()
                                                                .showLogoutConfirmation(
                                                                        BaseActivity.this,
                                                                        true,
                                                                        mDraftCount,
                                                                        mPendingUnsyncedItems));
                                            });

                            DataController.setSetUpLaterOrDisable(false);
                        } else if (requestCode == VymoConstants.BIOMETRIC_NOT_ENROLLED) {
                            Intent securitySettings = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                            // The result returns to onActivityResult under request 1001.
                            startActivityForResult(securitySettings, 1001);
                        }
                    }

                    @Override
                    public void onNeutralClicked() {
                    }

                    @Override
                    public void onNegativeClicked() {
                        // Only these two kinds have a cancel button, so for them cancel removes
                        // the extra; their positive buttons keep it.
                        if (requestCode == VymoConstants.BIOMETRIC_NOT_ENABLED
                                || requestCode == VymoConstants.BIOMETRIC_NOT_ENROLLED) {
                            getIntent().removeExtra("Biometric_notification");
                        }
                    }

                    private void updateCounts() {
                        mDraftCount = DraftsManager.getInstance().getDraftCount();
                        mPendingUnsyncedItems = PendingItemManager.getInstance().getItemCount();
                    }
                },
                confirmationDialogConfig);
        // Not cancelable, so the user must choose a button to dismiss it.
        confirmationDialogFragment.setCancelable(false);
        confirmationDialogFragment.show(getSupportFragmentManager(), "BiometricConfirmationDialog");
    }

    /**
     * Any exception from the availability check or the setup is caught and recorded to Crashlytics
     * with the client and user names, and is never thrown to the caller.
     */
    public void setUpFingerPrintIfSupported(BaseActivity activity) {
        try {
            if (BiometricPromptUtil.getInstance().isBiometricAvailable(activity)) {
                setUpFingerPrint();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("message Client : " + DataController.getClientName() + " Name : " + DataController.getUserName() + "ErrorMessage : " + e.getMessage()));
        }
    }

    /**
     * Prepares an encrypting cipher whose key alias is tied to this device and package, then runs
     * the biometric prompt with it. On success, the stored password is encrypted with the unlocked
     * cipher and then cleared.
     */
    private void setUpFingerPrint() {
        ConfirmationDialogConfig confirmationDialogConfig = new ConfirmationDialogConfig();
        confirmationDialogConfig.setTitle(StringUtils.getString(R.string.enable_biometric_login));
        confirmationDialogConfig.setMessage(StringUtils.getStringWhitelabel(R.string.description_biometric));
        confirmationDialogConfig.setNegativeText(StringUtils.getString(R.string.setup_later));
        Cipher cipher = null;
        SecretKey secretKey = null;
        // Device id followed by the package name gives each package on a device its own keystore
        // alias.
        String deviceId = Util.getDeviceId(this) + getPackageName();
        try {
            cipher = AesCbcWithIntegrity.getCipher();
            secretKey = AesCbcWithIntegrity.getSecretKey(deviceId);
            if (cipher != null) {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            }
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | KeyStoreException | UnrecoverableKeyException | IOException | CertificateException | InvalidAlgorithmParameterException | NoSuchProviderException | InvalidKeyException e) {
            // Recreate the key when the stored one can't be used
            try {
                // Deletes that alias from the Android keystore and tries once more; a second
                // failure is recorded, and the prompt still runs with whatever cipher and key were
                // obtained, possibly null.
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                keyStore.deleteEntry(deviceId);
                cipher = AesCbcWithIntegrity.getCipher();
                secretKey = AesCbcWithIntegrity.getSecretKey(deviceId);
                if (cipher != null) {
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | KeyStoreException | UnrecoverableKeyException | IOException | CertificateException | InvalidAlgorithmParameterException | NoSuchProviderException | InvalidKeyException ex) {
                FirebaseCrashlytics.getInstance().recordException(new Exception("message Client : " + DataController.getClientName() + " Name : " + DataController.getUserName() + "ErrorMessage : " + e.getMessage()));
            }
        }
        BiometricPromptUtil.getInstance().authenticate(this, confirmationDialogConfig, cipher, secretKey, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(final int errorCode, final CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only the negative button (set up later) opens the follow-up dialog; other errors
                // just end the prompt.
                if (BiometricPrompt.ERROR_NEGATIVE_BUTTON == errorCode) {
                    alertMessageDialog();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                com.segment.analytics.Properties properties = new com.segment.analytics.Properties();
                properties.put(
                        InstrumentationManager.BiometricProperties.registration_status.toString(),
                        "success");
                InstrumentationManager.trackEvent("Biometric Registration", properties);
                Toast.makeText(BaseActivity.this, R.string.fingerprint_registered, Toast.LENGTH_SHORT).show();
                // Order matters: encryptAndStoreServerToken reads the password, so it must run
                // before the password is cleared on the next line.
                DataController.setBiometricStatus(true);
                encryptAndStoreServerToken(result);
                DataController.clearBiometricPassword();
            }
        });
    }

    /**
     * Records the set_up_later choice, marks setup as deferred and clears the stored password
     * before showing an informational dialog whose buttons do nothing.
     */
    private void alertMessageDialog() {
        final ConfirmationDialogFragment alertMessageDialogFragment;
        ConfirmationDialogConfig confirmationDialogConfig;
        com.segment.analytics.Properties properties = new com.segment.analytics.Properties();
        properties.put(
                InstrumentationManager.BiometricProperties.registration_status.toString(),
                "set_up_later");
        InstrumentationManager.trackEvent("Biometric Registration", properties);
        DataController.setSetUpLaterOrDisable(true);

        confirmationDialogConfig = new ConfirmationDialogConfig();
        confirmationDialogConfig.setTitle(StringUtils.getString(R.string.setup_later));
        confirmationDialogConfig.setMessage(StringUtils.getString(R.string.set_up_cancel_msg));
        confirmationDialogConfig.setPositiveText(StringUtils.getString(R.string.ok));
        DataController.clearBiometricPassword();
        alertMessageDialogFragment = ConfirmationDialogFragment.newInstance(
                new ConfirmationListener() {
                    @Override
                    public void onPositiveClicked() {
                    }

                    @Override
                    public void onNeutralClicked() {
                    }

                    @Override
                    public void onNegativeClicked() {

                    }
                },
                confirmationDialogConfig);
        alertMessageDialogFragment.setCancelable(false);
        alertMessageDialogFragment.show(getSupportFragmentManager(), "BiometricSetUpCancelDialog");
    }

    /**
     * Starts an update flow only when config enables updates and no flow has started yet. Example:
     * a priority that parses to FLEXIBLE starts only when the prompt is due, IMMEDIATE starts on
     * every resume that reaches here, and -1 stops with no update type set.
     */
    private void checkForAppUpdate() {
        FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig3();
        if (featuresConfig == null || featuresConfig.getAppUpdate() == null) return;
        boolean isAppUpdateEnable = featuresConfig.getAppUpdate().isEnabled();
        String updatePriority = featuresConfig.getAppUpdate().getPriority();
        if (isAppUpdateEnable && !mInAppUpdate.isUpdateFlowStarted()) {
            if (mInAppUpdate.isValidPriority(updatePriority)) {
                int updateType = mInAppUpdate.parsePriority(updatePriority);
                if (updateType == -1) return;
                mInAppUpdate.setUpdateType(updateType);
                if (updateType == AppUpdateType.FLEXIBLE && mInAppUpdate.isUpdatePromptDue()) {
                    startInAppUpdate(updateType);
                } else if (updateType == AppUpdateType.IMMEDIATE) {
                    startInAppUpdate(updateType);
                }
            }
        }
    }

    /**
     * Availability is checked asynchronously; the flow starts in the callback with the fetched
     * update info and the type chosen by checkForAppUpdate.
     */
    private void startInAppUpdate(final int updateType) {
        mInAppUpdate.checkForUpdateAvailability(
                updateInfo -> mInAppUpdate.startUpdateFlow(BaseActivity.this, updateType, updateInfo));
    }
}
