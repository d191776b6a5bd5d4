/*
 * Extends the RootBeer library's root check with its own package lists. isRooted evaluates its
 * chain of checks from left to right and returns true as soon as any one succeeds. The chain
 * covers packages, the su binary, system properties, writable paths, test keys, native checks,
 * Magisk and cloaking apps. Cloaking detection also counts a native library that loads but fails
 * its read-access check.
 */
package in.lansavik.android.base.util;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

public class VymoRootDetection extends RootBeer {

    /**
     * These package names are handed to the library's package-detection methods by isRooted.
     */
    private static final String[] knownRootAppsPackages = {
            "com.geohot.towelroot",
            "com.mgyun.shua.su",
            "com.smedialink.oneclickroot",
            "com.alephzain.framaroot",
            "com.kingoapp.apk"
    };
    private static final String[] knownDangerousAppsPackages = {
            "com.jmz.soft.twrpmanager",
            "com.jrummy.apps.rom.installer",
            "com.cgollner.flashify",
            "com.jrummy.liberty.toolbox",
            "com.tassadar.multirommgr",
            "com.cyanogenmod1.rom",
            "com.free.dennisg.cwmbackup",
            "se.davison.autoflasher",
            "com.h3r3t1c.bkrestore",
            "com.cyandelta",
            "ru.aaaaaaak.installer",
            "cm.aptoide.pt"
    };
    /**
     * Used by detectRootCloakingApps, which isRooted calls last in its chain.
     */
    private final static String[] knownRootCloakingPackages = {
            "com.softdx.rootedhide"
    };

    public VymoRootDetection(Context context) {
        super(context);
    }

    @Override
    public boolean isRooted() {
        return detectRootManagementApps(knownRootAppsPackages) ||
                detectPotentiallyDangerousApps(knownDangerousAppsPackages) ||
                checkForBinary("su") || checkForDangerousProps() ||
                checkForRWPaths() || detectTestKeys() ||
                checkSuExists() || checkForRootNative() ||
                checkForMagiskBinary() || detectRootCloakingApps();
    }

    @Override
    public boolean detectRootCloakingApps() {
        return detectRootCloakingApps(knownRootCloakingPackages) ||
                (canLoadNativeLibrary() && !checkForNativeLibraryReadAccess());
    }
}
