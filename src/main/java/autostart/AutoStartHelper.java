package autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Finds and opens the screen where some device makers let the user allow an app to start on its
 * own after a reboot or when swiped away; background location tracking stops without it.
 */
public class AutoStartHelper {

    private static final String TAG = "AutoStartHelper";

    private static AutoStartHelper instance;

    /**
     * Each maker's settings screens, most recent first: package and activity.
     */
    private static final String[][] XIAOMI = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"}};
    private static final String[][] OPPO = {
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"}};
    private static final String[][] VIVO = {
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"}};
    private static final String[][] HUAWEI = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"}};
    private static final String[][] LETV = {
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"}};
    private static final String[][] ASUS = {
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"}};

    private AutoStartHelper() {
    }

    public static synchronized AutoStartHelper getInstance() {
        if (instance == null) {
            instance = new AutoStartHelper();
        }
        return instance;
    }

    /**
     * True when this device's maker has an auto-start screen and one of its activities is
     * installed.
     */
    public boolean isAutoStartSupported(Context context) {
        return findSettingsIntent(context) != null;
    }

    /**
     * Opens the maker's auto-start screen; does nothing on devices without one.
     */
    public void openAutoStartSettings(Context context) {
        Intent intent = findSettingsIntent(context);
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // The screen can be present but not exported to other apps.
            Log.e(TAG, "Auto-start settings could not be opened", e);
        }
    }

    private Intent findSettingsIntent(Context context) {
        String[][] candidates = candidatesFor(Build.MANUFACTURER);
        if (candidates == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String[] candidate : candidates) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(candidate[0], candidate[1]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return intent;
            }
        }
        return null;
    }

    private static String[][] candidatesFor(String manufacturer) {
        if (manufacturer == null) {
            return null;
        }
        switch (manufacturer.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
            case "redmi":
            case "poco":
                return XIAOMI;
            case "oppo":
            case "realme":
            case "oneplus":
                return OPPO;
            case "vivo":
            case "iqoo":
                return VIVO;
            case "huawei":
            case "honor":
                return HUAWEI;
            case "letv":
                return LETV;
            case "asus":
                return ASUS;
            default:
                return null;
        }
    }
}
