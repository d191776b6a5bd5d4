/*
 * Keeps the app's resources in the locale stored in DataController, falling back to
 * VymoConstants.LAN_EN when none is stored. getInstance(Application) must be called first: it
 * records the application and creates the single shared instance. lateInit then registers that
 * instance for activity lifecycle and configuration callbacks and applies the locale to the
 * application. After that, each created activity has the locale reapplied and its title reloaded,
 * and each configuration change reapplies the locale to the application. updateLocale stores the
 * new value before applying it, so later callbacks use it too.
 */
package in.lansavik.android.base.util.locale;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.core.models.util.VymoConstants;

import java.util.Locale;

import app.config.DataController;

public class VymoLocale implements Application.ActivityLifecycleCallbacks, ComponentCallbacks {

  public static Application app;
  public static VymoLocale vymoLocale;

  /**
   * Only the first call's Application is kept; later calls return the existing instance and ignore
   * their argument.
   */
  public static VymoLocale getInstance(Application context) {
    if (vymoLocale == null) {
      app = context;
      vymoLocale = new VymoLocale();
    }
    return vymoLocale;
  }

  /**
   * Returns null until getInstance(Application) has run.
   */
  public static VymoLocale getInstance() {
    return vymoLocale == null ? null : vymoLocale;
  }

  /**
   * Sets the title again from the manifest label resource so it resolves through the freshly
   * updated resources; an activity whose labelRes is 0 keeps its current title.
   */
  private void resetActivityTitle(Activity activity) {
    try {
      ActivityInfo label =
          activity
              .getPackageManager()
              .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
      if (label.labelRes != 0) {
        activity.setTitle(label.labelRes);
      }
    } catch (PackageManager.NameNotFoundException e) {
      CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
    }
  }

  private void setUp(Application app) {
    app.registerActivityLifecycleCallbacks(this);
    app.registerComponentCallbacks(this);
  }

  /**
   * Updates the given context and also the application context, skipping the second update when
   * they are the same object.
   */
  private void update(Context context, Locale locale) {
    updateResources(context, locale);
    Context applicationContext = context.getApplicationContext();
    if (applicationContext != context) {
      updateResources(applicationContext, locale);
    }
  }

  private void updateResources(Context context, Locale locale) {
    // The JVM default locale is set before the early return, so it changes even when the resources
    // are left untouched.
    Locale.setDefault(locale);

    Resources res = context.getResources();
    if (res.getConfiguration().getLocales().get(0) == locale) {
      return;
    }
    // Copies the current configuration so that only the locale differs when it is written back.
    Configuration config = new Configuration(res.getConfiguration());

    setLocaleForApi24(config, locale);

    res.updateConfiguration(config, res.getDisplayMetrics());
  }

  /**
   * Relies on the static app field, so it only works after getInstance(Application).
   */
  public void lateInit() {
    vymoLocale.setUp(app);
    vymoLocale.setLocaleInternal(app);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    setLocaleInternal(activity);
    resetActivityTitle(activity);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    // Reapplies the stored locale to the application resources whenever the system reports a
    // configuration change.
    setLocaleInternal(app);
  }

  @Override
  public void onLowMemory() {}

  /**
   * Both the process-wide default LocaleList and the configuration end up holding just the target
   * locale.
   */
  @TargetApi(Build.VERSION_CODES.N)
  public void setLocaleForApi24(Configuration config, Locale target) {
    LocaleList set = new LocaleList(target);
    LocaleList.setDefault(set);
    config.setLocales(set);
  }

  /**
   * For example, a stored value of "hi" becomes new Locale("hi"); a null stored value uses
   * VymoConstants.LAN_EN.
   */
  public void setLocaleInternal(Context context) {
    String locale =
        DataController.getLocale() != null ? DataController.getLocale() : VymoConstants.LAN_EN;

    update(context, new Locale(locale));
  }

  /**
   * Persists the value first, so later onActivityCreated and onConfigurationChanged calls apply
   * the same locale.
   */
  public void updateLocale(Context context, String locale) {
    DataController.setLocale(locale);

    update(context, new Locale(locale));
  }
}
