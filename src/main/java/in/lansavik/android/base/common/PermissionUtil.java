/*
 * Static helpers that check Android runtime permissions, request them and react to the results.
 * Checks go through areAllPermissionsGranted or getMissingPermissions, and from there into
 * isPermissionGranted. That path counts scoped-storage permissions as granted on newer releases,
 * and counts background location as granted unless ConfigAccessor enforces access mode. Requests
 * go through ActivityCompat under a constant or caller-supplied request code. The result handlers
 * take the arrays from onRequestPermissionsResult plus an AttemptCounter that the caller keeps;
 * they allow one re-request, then show a message and finish the activity. On R and later, storage
 * means all-files access, which is granted on a system settings screen instead.
 */
package in.lansavik.android.base.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.docs.BaseInAppViewerActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.ConfigAccessor;
import app.settings.AppConfig;

public final class PermissionUtil {

    /**
     * Counts denied permission rounds; the caller must keep one instance across result callbacks.
     * The count starts at 0, so the first increment returns 1 (1 < 2, so the handlers retry) and
     * the second returns 2 (they give up). With a fresh instance per callback, every callback
     * would count as the first round.
     */
    public static class AttemptCounter {
        private int count = 0;

        public int increment() {
            return ++count;
        }
    }

    /**
     * Asks only for the permissions not yet granted, under request code REQUEST_CODE_USER_PERMISSIONS; if all are granted
     * or the array is empty, nothing is requested and no result callback follows.
     */
    public static void requestMissingPermissions(Activity activity, String[] permissions) {
        // Grants are checked against the application context, so the activity is only used to show
        // the system request dialog.
        List<String> missingPermissions = getMissingPermissions(VymoApplication.getAppContext(), permissions);
        if (!Util.isListEmpty(missingPermissions)) {
            requestPermissions(activity, missingPermissions.toArray(new String[0]), VymoConstants.REQUEST_CODE_USER_PERMISSIONS);
        }
    }

    /**
     * Same as requestMissingPermissions, except the result reaches onRequestPermissionsResult
     * under the caller's code.
     */
    public static void requestMissingPermissionsWithCode(Activity activity, String[] permissions, int code) {
        List<String> missingPermissions = getMissingPermissions(VymoApplication.getAppContext(), permissions);
        if (!Util.isListEmpty(missingPermissions)) {
            requestPermissions(activity, missingPermissions.toArray(new String[0]), code);
        }
    }

    /**
     * On R and later, only all-files access reported by isExternalStorageManager counts, and
     * runtime READ/WRITE grants are ignored; requestAllFilesAccess is the way to obtain it. Below
     * R, both READ and WRITE must be granted.
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        int permissionStatus = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return permissionStatus == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests only when document scan is enabled and the device is on Q or later.
     * areAllPermissionsGranted counts background location as granted unless access mode is
     * enforced, so the request fires only when enforcement is on and the permission is missing.
     */
    public static void requestBackgroundLocationPermission(Activity activity) {
        if (ConfigAccessor.isDocumentScanEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && VymoApplication.getAppContext().checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && !areAllPermissionsGranted(VymoApplication.getAppContext(), new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION})) {
                requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        VymoConstants.PERMISSIONS_REQUEST_BACKGROUND_LOCATION);
            }
        }
    }

    /**
     * && binds tighter than ||, so this reads (R+ and WRITE) or (S_V2+ and READ). On API 32 both
     * storage permissions match; on API 30 only WRITE does. isPermissionGranted reports every
     * match as granted.
     */
    private static boolean isScopedStoragePermission(String permission) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                (Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permission)))
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 &&
                Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permission);
    }


    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are always included; from S on, CONNECT and SCAN are added,
     * giving four entries.
     */
    public static String[] getBluetoothPermissions() {
        List<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.addAll(Arrays.asList(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN));
        }

        return permissions.toArray(new String[permissions.size()]);
    }

    /**
     * Returns a new list in input order; a permission listed twice in the input and not granted
     * appears twice.
     */
    public static List<String> getMissingPermissions(Context context, String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();
        if (!isPermissionSupported()) {
            return missingPermissions;
        }
        for (String s : permissions) {
            // Background location (compared case-insensitively) counts as missing only when access
            // mode is enforced and it is not granted. Every other permission, including the
            // bluetooth ones on any release, is added whenever isPermissionGranted is false.
            if (s.equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (ConfigAccessor.isAccessModeEnforced() && !isPermissionGranted(context, s))
                    missingPermissions.add(s);
            } else if ((s.equalsIgnoreCase(Manifest.permission.BLUETOOTH_CONNECT) || s.equalsIgnoreCase(Manifest.permission.BLUETOOTH_SCAN))
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isPermissionGranted(context, s)) {
                missingPermissions.add(s);
            } else if (!isPermissionGranted(context, s)) {
                missingPermissions.add(s);
            }
        }
        return missingPermissions;
    }


    /**
     * Handles the bluetooth request result. grantResults must have at least as many entries as
     * permissions.
     */
    public static void handleBluetoothPermissionResult(Activity activity,
                                                       String[] permissions,
                                                       int[] grantResults,
                                                       AttemptCounter attemptCounter, int requestCode) {
        List<String> rejectedPermissions = new ArrayList<>();
        boolean hasRejectedPermissions = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                rejectedPermissions.add(permissions[i]);
                hasRejectedPermissions = true;
            }
        }
        if (hasRejectedPermissions) {
            // After the first rejection, a toast is shown and only the rejected permissions are
            // asked for again, under the same requestCode so the answer comes back here. After the
            // second rejection, the app settings screen opens and the activity finishes.
            int tries = attemptCounter.increment();
            if (tries < 2) {
                // give 1 more attempt to user
                Toast
                        .makeText(
                                activity,
                                StringExtensionKt.getStringWhitelabel(activity, R.string.to_complete_this_task_vymo_needs_to_use_your_device_bluetooth_please_allow_access),
                                Toast.LENGTH_SHORT)
                        .show();
                requestMissingPermissionsWithCode(activity,
                        rejectedPermissions.toArray(new String[rejectedPermissions.size()]), requestCode);
            } else {
                showBluetoothSettingsAndFinish(activity);
            }
        } else {
            // No rejected entry also covers the empty arrays of an interrupted request, so the
            // full bluetooth set is checked again. When all are granted, only a
            // BaseInAppViewerActivity gets a print-availability check.
            if (areAllPermissionsGranted(activity, getBluetoothPermissions())) {
                if (activity instanceof BaseInAppViewerActivity) {
                    ((BaseInAppViewerActivity) activity).checkPrintAvailability();
                }
            } else {
                showBluetoothSettingsAndFinish(activity);
            }
        }
    }

    /**
     * The toast is shown before finish() so it stays visible after the activity closes.
     */
    public static void showPermissionsUnavailableAndFinish(final Activity activity) {
        Toast
                .makeText(
                        activity,
                        StringExtensionKt.getStringWhitelabel(activity, R.string.error_required_permissions_not_available),
                        Toast.LENGTH_SHORT)
                .show();
        activity.finish();
    }

    public static void handlePhoneCallPermissionResult(BaseActivity activity, int[] grantResults) {
        // Reads only the first result, so grantResults must not be empty. A denial only shows a
        // long toast, and the activity stays open.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(
                    activity,
                    StringUtils.getStringWhitelabel(R.string.phone_call_perm_request),
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns true when the first required.length results are all granted; later entries in
     * grantResults are not inspected. On a denial it returns false. The first time, it re-requests
     * whatever is still missing from the full permissions array under
     * REQUEST_CODE_USER_PERMISSIONS; the second time, it finishes the activity.
     */
    public static boolean handlePermissionsResult(final Activity activity, String[] permissions,
                                                  String[] required, int[] grantResults, AttemptCounter attemptCounter) {

        boolean denied = false;
        for (int i = 0; i < required.length; i++) {
            if (!isGrantResult(grantResults[i])) {
                denied = true;
                break;
            }
        }

        if (denied) {
            int tries = attemptCounter.increment();
            if (tries < 2) {
                // give 1 more attempt to user
                requestMissingPermissions(activity, permissions);
            } else {
                showPermissionsUnavailableAndFinish(activity);
            }
        }

        return !denied;
    }

    public static boolean isStorageAccessOk(Activity activity) {
        // False only when the storage permission is absent and AppConfig.isAlwaysDisabled()
        // returns true.
        return hasStoragePermission(activity) || !AppConfig.isAlwaysDisabled();
    }

    public static boolean isGrantResult(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGrantedIfSupported(Context context, String permission) {
        if (isPermissionSupported()) {
            return isPermissionGranted(context, permission);
        } else {
            return true;
        }
    }

    public static boolean areAllPermissionsGranted(Context context, String[] permissions) {
        if (!isPermissionSupported())
            return true;
        for (String permission : permissions) {
            // Reaching ACCESS_BACKGROUND_LOCATION decides the result at once: true unless access
            // mode is enforced and the permission is not granted. Entries after it in the array
            // are not checked.
            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                return !ConfigAccessor.isAccessModeEnforced() || isPermissionGranted(context, permission);
            else if ((permission.equalsIgnoreCase(Manifest.permission.BLUETOOTH_CONNECT)
                    || permission.equalsIgnoreCase(Manifest.permission.BLUETOOTH_SCAN))
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!isPermissionGranted(context, permission)) {
                    return false;
                }
            } else if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPermissionSupported() {
        return true;
    }

    /**
     * Starts the settings screen with a warning toast, then finishes the calling activity.
     */
    private static void showBluetoothSettingsAndFinish(Activity activity) {
        openAppSettings(activity,
                StringExtensionKt.getStringWhitelabel(activity, R.string.enable_bluetooth_permission_from_setting_warning));
        activity.finish();
    }

    public static void openAppSettings(Activity activity, String message) {
        Toast
                .makeText(activity, message, Toast.LENGTH_LONG)
                .show();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI points the details screen at this app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK opens settings in its own task, NO_HISTORY drops it from the stack once the
        // user leaves, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    /**
     * Context.checkSelfPermission exists from API 23, which TargetApi declares. Scoped-storage
     * permissions short-circuit to true, so they are never requested as missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isPermissionGranted(Context context, String permission) {
        if (isScopedStoragePermission(permission)) {
            return true;
        }
        return isGrantResult(context.checkSelfPermission(permission));
    }

    /**
     * Requests the whole array, not just the missing entries, always under
     * PERMISSION_REQUEST_BLUETOOTH, whatever the permissions are.
     */
    public static void requestPermissionsIfNeeded(Activity activity, String[] permissions) {
        if (!areAllPermissionsGranted(activity, permissions)) {
            requestPermissions(activity, permissions, VymoConstants.PERMISSION_REQUEST_BLUETOOTH);
        }
    }

    /**
     * Every path uses code PERMISSION_REQUEST_EXTERNAL_STORAGE. From R on, the result comes through onActivityResult; below R,
     * it comes through onRequestPermissionsResult.
     */
    public static void requestAllFilesAccess(Activity activity) {

        // On R and later, it first opens the screen for this app. If starting that screen throws,
        // for example when no activity handles it, it falls back to the general all-files-access
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
                activity.startActivityForResult(intent, VymoConstants.PERMISSION_REQUEST_EXTERNAL_STORAGE);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivityForResult(intent, VymoConstants.PERMISSION_REQUEST_EXTERNAL_STORAGE);
            }
        } else {
            // Below R, storage is a runtime permission, so the standard dialog is used and its
            // answer reaches onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, VymoConstants.PERMISSION_REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Every request in this class goes through this wrapper, except the below-R branch of
     * requestAllFilesAccess.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissionsIndividually(Activity activity, String[] permissions, int requestCode) {
        List<String> filteredPermission = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps only permissions that are not granted and for which the system reports no
            // rationale state.
            if (!PermissionUtil.isPermissionGranted(activity, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                filteredPermission.add(permission);
            }
            if (!Util.isListEmpty(filteredPermission)) {
                requestPermissions(activity, filteredPermission.toArray(new String[0]), requestCode);
            }
        }
    }

}
