/*
 * Singleton deep cloner that, on Android P and later, shares dates, locales, calendars, strings
 * and boxed numbers between original and copy instead of cloning them.
 */
package in.lansavik.android.base.util;

import android.os.Build;

import com.rits.cloning.Cloner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomCloner extends Cloner {
    private static CustomCloner INSTANCE = new CustomCloner();

    private CustomCloner () {
        setDontCloneClasses();
    }

    public static CustomCloner getInstance () {
        return INSTANCE;
    }

    private void setDontCloneClasses () {
        // Below API level P this method registers no exclusions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dontClone(Date.class, Locale.class, Calendar.class, Boolean.class, Byte.class, Character.class, Double.class, Integer.class, Long.class, String.class, Number.class);
        }
    }
}
