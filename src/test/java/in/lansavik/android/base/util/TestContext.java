package in.lansavik.android.base.util;

import android.content.Context;

import java.lang.reflect.Field;

import in.lansavik.android.base.application.VymoApplication;

/**
 * Gives the app's static context to the helpers when a test runs under a plain Application.
 */
public final class TestContext {

    private TestContext() {
    }

    public static void install(Context context) throws Exception {
        Field field = VymoApplication.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, context);
    }
}
