/*
 * Shows a location disclosure screen and walks the user through permission requests one step at a
 * time. The first step is foreground location: coarse, fine when precise location is configured,
 * and activity recognition on Q+ with the visit service. The next steps are background location
 * and then notifications with phone state. Each button click advances one step. onResume re-checks
 * the state after a system dialog or the settings screen returns, and may also prompt for
 * background location. onRequestPermissionsResult counts denials and, on a repeat denial, sends
 * the user to app settings; if fine or coarse location is granted, it starts the location worker.
 * Finishing always goes through finishAndNotify, which posts a LabeledToggle tagged with this
 * class's simple name.
 */
package in.lansavik.android.base.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.List;

import app.ui.model.LabeledToggle;

import geo.LocationUtil;

import app.config.ConfigAccessor;

public class LocationDisclosureActivity extends AppCompatActivity {
    /**
     * This is static, so its denial count outlives a recreated activity and is shared by every
     * instance in the process.
     */
    private static PermissionUtil.AttemptCounter permissionHelper;
    private boolean useFineLocation;
    private List<String> requiredPermissions = new ArrayList<>();
    /**
     * Skips the first onResume, because onCreate has already set the text and made the silent
     * check.
     */
    private boolean firstResume = true;
    /**
     * Set to false by the first background-location request from either the click handler or
     * onResume, so each instance asks at most once.
     */
    private boolean backgroundPromptPending = true;
    /**
     * Becomes true once the notification/phone request is made, which lets onResume finish even if
     * the user denied it.
     */
    private boolean phonePromptShown;
    private CustomButton allowButton;
    private CustomTextView descriptionView;
    private CustomTextView titleView;
    private String simpleName = getClass().getSimpleName();

    /**
     * Replaces the disclosure title, button label and description with the permission wording for
     * whichever of the two prompts is still missing.
     */
    private void updatePermissionText(boolean showNotificationText, boolean showPhoneText) {
        StringBuilder descriptionText = new StringBuilder();
        titleView.setText(R.string.enable_permissions);
        allowButton.setText(R.string.grant_permissions);
        if (showNotificationText) {
            descriptionText.append(StringExtensionKt.getStringWhitelabel(this, R.string.allow_vymo_to_send_you_notifications));
        }
        if (showPhoneText) {
            descriptionText.append("\n").append(StringExtensionKt.getStringWhitelabel(this, R.string.allow_vymo_to_make_and_manage_phone_calls));
        }
        descriptionView.setText(descriptionText);
    }

    /**
     * This returns true only when it actually requested, which tells the click handler not to
     * finish yet. It returns false when nothing is missing or when the required location
     * permissions are not all granted. For example, with location granted and phone state missing,
     * passing true updates the text, requests both permissions and returns true; passing false
     * only updates the text.
     */
    private boolean checkAndRequestPermissions(boolean requestPermission) {
        boolean missingRuntimePermission = !LocationUtil.hasNotificationPermission(this);
        boolean missingPhonePermission = !PermissionUtil.isPermissionGrantedIfSupported(this, Manifest.permission.READ_PHONE_STATE);
        boolean hasRequiredPermissions = PermissionUtil.areAllPermissionsGranted(this, requiredPermissions.toArray(new String[0]));

        if ((missingRuntimePermission || missingPhonePermission) && hasRequiredPermissions) {
            updatePermissionText(missingRuntimePermission, missingPhonePermission);
            if (requestPermission) {
                phonePromptShown = true;
                PermissionUtil.requestMissingPermissions(this, new String[]{
                    Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.READ_PHONE_STATE
                });
            }
            return requestPermission;
        }
        return false;
    }

    private void finishAndNotify() {
        finish();
        EventBus.getDefault().post(new LabeledToggle(true, simpleName));
    }

    private void bindViews() {
        allowButton = (CustomButton) findViewById(R.id.btnAllow);
        descriptionView = (CustomTextView) findViewById(R.id.tvDesc);
        titleView = (CustomTextView) findViewById(R.id.tvTitle);
    }

    /**
     * Back does nothing unless location access is disabled, and super is never called, so the
     * screen cannot be dismissed otherwise.
     */
    @Override
    public void onBackPressed() {
        if (LocationUtil.isLocationAccessDisabled()) {
            finishAndNotify();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        setContentView(R.layout.activity_location_disclosure);
        if (permissionHelper == null) {
            permissionHelper = new PermissionUtil.AttemptCounter();
        }
        // The list must be complete before checkAndRequestPermissions and the click handler read
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && LocationUtil.isVisitServiceEnabled()) {
            requiredPermissions.add(Manifest.permission.ACTIVITY_RECOGNITION);
        }
        useFineLocation = ConfigAccessor.isPreciseLocationRequired();
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (useFineLocation) {
            requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        bindViews();
        if (ConfigAccessor.isAccessModeEnforced()) {
            descriptionView.setText(StringExtensionKt.getStringWhitelabel(this, R.string.location_disclosure));
        } else {
            descriptionView.setText(StringExtensionKt.getStringWhitelabel(this, R.string.location_disclosure_empower));
        }
        // This is a silent check, and it swaps in the permission wording when location is already
        // granted.
        checkAndRequestPermissions(false);

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first step requests any missing foreground permission and stops; the next
                // click or resume moves on.
                String[] requestPermissions = new String[requiredPermissions.size()];
                requestPermissions = requiredPermissions.toArray(requestPermissions);
                if (!PermissionUtil.areAllPermissionsGranted(LocationDisclosureActivity.this, requestPermissions)) {
                    PermissionUtil.requestMissingPermissions(LocationDisclosureActivity.this, requestPermissions);
                    return;
                }
                // Background location is requested only on Q+ with precise location. Clearing the
                // pending flag stops onResume from asking again.
                if (!PermissionUtil.areAllPermissionsGranted(LocationDisclosureActivity.this,
                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && useFineLocation) {
                    backgroundPromptPending = false;
                    PermissionUtil.requestBackgroundLocationPermission(LocationDisclosureActivity.this);
                    return;
                }
                // When there is nothing left to request, the screen closes immediately.
                boolean resultFetched = checkAndRequestPermissions(true);
                if (!resultFetched) {
                    finishAndNotify();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == VymoConstants.PERMISSIONS_REQUEST_BACKGROUND_LOCATION || requestCode == VymoConstants.REQUEST_CODE_USER_PERMISSIONS) {
            // Only the first denied permission is kept. A cancelled dialog with empty arrays
            // counts as no denial.
            String permission = "";
            boolean permissionDenied = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    permission = permissions[i];
                    break;
                }
            }
            // Because of short-circuit evaluation, the counter advances only on a denial. Settings
            // open once the value it returns reaches 2, with a message matched to the denied
            // permission.
            if (permissionDenied && permissionHelper.increment() >= 2) {
                if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    PermissionUtil.openAppSettings(this, StringExtensionKt.getStringWhitelabel(this, R.string.enable_fine_location_permission));
                } else if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    PermissionUtil.openAppSettings(this, StringExtensionKt.getStringWhitelabel(this, R.string.enable_background_location_permission));
                } else if (permission.equalsIgnoreCase(Manifest.permission.ACTIVITY_RECOGNITION)) {
                    PermissionUtil.openAppSettings(this, StringExtensionKt.getStringWhitelabel(this, R.string.enable_physical_activity_permission));
                } else {
                    PermissionUtil.openAppSettings(this, StringExtensionKt.getStringWhitelabel(this, R.string.error_required_permissions_not_available));
                }
            }
            // Either fine or coarse location is enough to start the worker, even after a denial.
            if (!PermissionUtil.isPermissionGrantedIfSupported(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                !PermissionUtil.isPermissionGrantedIfSupported(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            Util.checkConfigAndStartLocationWorker();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
        // On later resumes, nothing happens until every required foreground permission is granted.
        if (firstResume) {
            firstResume = false;
        } else if (PermissionUtil.areAllPermissionsGranted(this, requiredPermissions.toArray(new String[requiredPermissions.size()]))) {
            // This re-prompt depends on the document-scan setting rather than on useFineLocation,
            // and it fires only while the pending flag is still set.
            if (!PermissionUtil.areAllPermissionsGranted(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ConfigAccessor.isDocumentScanEnabled()) {
                if (backgroundPromptPending) {
                    backgroundPromptPending = false;
                    PermissionUtil.requestBackgroundLocationPermission(this);
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !useFineLocation || !backgroundPromptPending
                || PermissionUtil.areAllPermissionsGranted(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION})) {
                // Refresh the text without requesting, then close once the notification and phone
                // step is granted or has been offered.
                checkAndRequestPermissions(false);
                // && binds tighter than ||, so having shown the prompt is enough on its own;
                // otherwise both permissions must be granted.
                if (phonePromptShown || LocationUtil.hasNotificationPermission(this)
                    && PermissionUtil.isPermissionGrantedIfSupported(this, Manifest.permission.READ_PHONE_STATE)) {
                    finishAndNotify();
                }
            }
        }
    }
}
