/*
 * One eagerly created, shared Cloner that deep-copies objects but leaves dates, locales,
 * calendars, strings and boxed values uncopied, sharing the same instances.
 */
package in.lansavik.android.core.utils;

import com.rits.cloning.Cloner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomCloner extends Cloner {

    private static CustomCloner INSTANCE = new CustomCloner();

    private CustomCloner() {
        setDontCloneClasses();
    }

    public static CustomCloner getInstance() {
        return INSTANCE;
    }

    private void setDontCloneClasses() {
        dontClone(Date.class, Locale.class, Calendar.class, Boolean.class, Byte.class, Character.class,
                Double.class, Integer.class, Long.class, String.class, Number.class);
    }
}
