/*
 * Serves as the concrete main screen. It times onCreate, installs a process-wide crash handler,
 * sends launches to the login screen, fills in a default base URL when none is stored, and closes
 * the verified-form dialog when it reports dismissal.
 */
package in.lansavik.android.base.main;

import android.os.Bundle;

import com.google.firebase.perf.metrics.Trace;

import in.lansavik.android.base.login.BaseLoginActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.VymoExceptionHandler;

import app.config.DataController;
import app.network.LmsBaseUrls;
import perf.factory.PerformanceTracer;

public class MainActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace wraps super.onCreate, so the measured time includes the base class setup.
        Trace trace = PerformanceTracer.startTrace("MainActivityOnCreate");
        super.onCreate(savedInstanceState);
        CommonUtils.INSTANCE.updateAppiumEnvVariables(getIntent());
        // Replaces the default uncaught-exception handler for all threads.
        Thread.setDefaultUncaughtExceptionHandler(new VymoExceptionHandler(this, MainActivity.class));
        trace.stop();
    }

    @Override
    public void onDismiss() {
        // The dialog exists only after the verified-popup result branch creates it.
        if (verifiedFormDialog!=null)
            verifiedFormDialog.dismiss();
    }

    @Override
    protected Class getLaunchActivityClass() {
        return BaseLoginActivity.class;
    }

    @Override
    protected void initScreen(Bundle savedInstanceState) {
        if (DataController.getBaseUrl() == null) {
            // A stored base URL is kept; the LMS default is used only when none exists.
            DataController.setBaseUrl(LmsBaseUrls.getLmsBaseUrl());
        }
    }

}
