// Stand-in for RootBeer's root checker: the same checks in Java (packages, su/magisk binaries, build tags, props, rw system mounts); the native check can't load here and reports nothing.
package rootdetection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RootChecker {

    private static final String[] SU_PATHS = {"/data/local/", "/data/local/bin/", "/data/local/xbin/",
            "/sbin/", "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/",
            "/system/sd/xbin/", "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};
    private static final String[] ROOT_APPS = {"com.noshufou.android.su", "com.thirdparty.superuser",
            "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb",
            "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
    private static final String[] DANGEROUS_APPS = {"com.koushikdutta.rommanager", "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch", "com.ramdroid.appquarantine"};
    private static final String[] CLOAKING_APPS = {"com.devadvance.rootcloak", "com.devadvance.rootcloakplus",
            "de.robv.android.xposed.installer", "com.saurik.substrate", "com.amphoras.hidemyroot"};
    private static final String[] RW_PATHS = {"/system", "/system/bin", "/system/sbin", "/system/xbin",
            "/vendor/bin", "/sbin", "/etc"};

    protected final Context context;

    public RootChecker(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        return detectRootManagementApps() || detectPotentiallyDangerousApps() || checkForBinary("su")
                || checkForDangerousProps() || checkForRWPaths() || detectTestKeys() || checkSuExists()
                || checkForRootNative() || checkForMagiskBinary();
    }

    public boolean detectTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    public boolean detectRootManagementApps() {
        return detectRootManagementApps(null);
    }

    public boolean detectRootManagementApps(String[] additionalPackages) {
        return isAnyPackageInstalled(ROOT_APPS, additionalPackages);
    }

    public boolean detectPotentiallyDangerousApps() {
        return detectPotentiallyDangerousApps(null);
    }

    public boolean detectPotentiallyDangerousApps(String[] additionalPackages) {
        return isAnyPackageInstalled(DANGEROUS_APPS, additionalPackages);
    }

    public boolean detectRootCloakingApps() {
        return detectRootCloakingApps(null);
    }

    public boolean detectRootCloakingApps(String[] additionalPackages) {
        return isAnyPackageInstalled(CLOAKING_APPS, additionalPackages);
    }

    public boolean checkForBinary(String filename) {
        for (String path : SU_PATHS) {
            if (new File(path, filename).exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean checkForMagiskBinary() {
        return checkForBinary("magisk");
    }

    public boolean checkForDangerousProps() {
        Map<String, String> dangerous = new HashMap<>();
        dangerous.put("ro.debuggable", "1");
        dangerous.put("ro.secure", "0");
        for (Map.Entry<String, String> prop : dangerous.entrySet()) {
            if (prop.getValue().equals(systemProperty(prop.getKey()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A system path mounted read-write in /proc/mounts.
     */
    public boolean checkForRWPaths() {
        File mounts = new File("/proc/mounts");
        if (!mounts.canRead()) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(mounts))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(" ");
                if (parts.length < 4 || !Arrays.asList(RW_PATHS).contains(parts[1])) {
                    continue;
                }
                for (String option : parts[3].split(",")) {
                    if ("rw".equals(option)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    public boolean checkSuExists() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                return in.readLine() != null;
            }
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** The native check needs RootBeer's library, which can't load here. */
    public boolean checkForRootNative() {
        return false;
    }

    public boolean canLoadNativeLibrary() {
        return false;
    }

    public boolean checkForNativeLibraryReadAccess() {
        return true;
    }

    private boolean isAnyPackageInstalled(String[] packages, String[] additionalPackages) {
        PackageManager pm = context.getPackageManager();
        String[] all = packages;
        if (additionalPackages != null) {
            all = Arrays.copyOf(packages, packages.length + additionalPackages.length);
            System.arraycopy(additionalPackages, 0, all, packages.length, additionalPackages.length);
        }
        for (String packageName : all) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return false;
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
