/*
 * Abstract activity that hosts one fragment from createFragment and hands it the intent extras as
 * arguments. On first creation, most screens place the fragment in content_frame. The menu and
 * list wrapper screens under the new view do something else. Started from the main screen, they
 * finish and post a FragmentEntry on the default EventBus. Otherwise they wrap the fragment in a
 * MainNavigationController, which then takes back presses and bus events. The activity registers
 * on the default bus in onResume and unregisters in onDestroy. Each event handler acts only while
 * the lifecycle is at least STARTED.
 */
package in.lansavik.android.base.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import analytics.logging.AnalyticsProvider;

import com.getvymo.android.R;

import app.config.DataController;

import in.lansavik.android.base.main.MainNavigationController;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.utils.StringExtensionKt;
import com.github.clans.fab.FloatingActionMenu;

import app.ui.model.FragmentEntry;
import app.ui.model.IntValue;

import analytics.AnalyticsScreen;

import app.navigation2.ActivitySpecHolder;

public abstract class FragmentWrapperActivity extends BaseActivity {

  /**
   * Points at the most recently created wrapper; assigned in onCreate.
   */
  private static FragmentWrapperActivity instance;

  private Fragment mFragment;
  private View mOfflineIndicator;
  public FloatingActionMenu fabMenu;
  protected Toolbar toolbar;
  protected RelativeLayout topLevelContainer;

  public static FragmentWrapperActivity getInstance() {
    return instance;
  }

  @Override
  protected View getOfflineIndicatorView() {
    return mOfflineIndicator;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.e("LWA",
        "onActivityResult:base wrapper Screen: " + requestCode + " : result: " + resultCode);
    // The result is forwarded to the content_frame fragment before super. When no fragment sits
    // there, the miss is only logged.
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
    if (f != null) {
      f.onActivityResult(requestCode, resultCode, data);
    } else {
      Log.e("LWA", "onActivityResult:base wrapper Screen: fragment is null");
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private MainNavigationController baseBottomNavigationView;

  @Override
  public void onBackPressed() {
    // The controller exists only on the new-view path, so other screens use the default back
    // behavior.
    if (null != baseBottomNavigationView) {
      baseBottomNavigationView.onBackPressed();
    } else {
      super.onBackPressed();
    }
  }

  protected abstract Fragment createFragment();

  protected abstract void setupContent();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is added, so this precedes super.onCreate
    // and setContentView.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_wrapper_activity);
    instance = this;

    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    mOfflineIndicator = findViewById(R.id.frag_wrapper_offline_indicator);
    fabMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
    topLevelContainer = (RelativeLayout) findViewById(R.id.top_level_container);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Runs only on first creation. After recreation the fragment manager restores the fragment,
    // and mFragment stays null.
    if (savedInstanceState == null) {
      mFragment = createFragment();
      if (mFragment == null) {
        Log.e("FWA", "Fragment is null while creating list");
        Toast.makeText(this,
            StringExtensionKt.getStringWhitelabel(this, R.string.general_error_message), Toast.LENGTH_SHORT).show();
        // Returns early without calling setupContent when the subclass supplies no fragment.
        return;
      }
      mFragment.setArguments(getIntent().getExtras());
      // The screen name must equal one of the two wrapper names exactly; any other screen takes
      // the plain replace branch.
      if (DataController.isNewView() &&
          (FilterUtil.getScreenName(this).equals("MenuFragmentWrapperActivity") ||
              FilterUtil.getScreenName(this).equals("ListWrapperActivity"))) {
        // Applies only when the source extra is "main_source" and another activity is below in the
        // task. The screen closes itself, and the fragment is posted for a subscriber on the
        // default bus to show.
        if ("main_source".equalsIgnoreCase(getIntent().getStringExtra("source")) &&
            !isTaskRoot()) {
          // We are coming from the main screen. No need to open a separate activity
          finish();
          de.greenrobot.event.EventBus.getDefault().post(new FragmentEntry(mFragment, false, true, true));
          return;
        } else {
          // Builds the controller around R.id.container. Back presses and the Event, IntValue and
          // FragmentEntry events are then forwarded to it.
          baseBottomNavigationView =
              new MainNavigationController(this, mFragment, findViewById(R.id.container), null);
          baseBottomNavigationView.initialize(true);
        }
      } else {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).commit();
      }
    }

    // Called on every creation, including recreation where no fragment was created here.
    setupContent();
  }

  @Override
  protected void onDestroy() {
    if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
      de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
  }

  public void onEvent(ActivitySpecHolder activitySpecHolder) {
    // Events arriving below STARTED are dropped, not queued. The title, subtitle and optional FAB
    // come from the posted activity spec.
    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      getSupportActionBar().setTitle(activitySpecHolder.getActivitySpec().getTitle());
      getSupportActionBar().setSubtitle(activitySpecHolder.getActivitySpec().getSubTitle());
      if (activitySpecHolder.getActivitySpec().isFabShown()) {
        UiUtil.initializeFabForLeadsModule(this, fabMenu,
            activitySpecHolder.getActivitySpec().getModule());
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar home button goes through onBackPressed so the navigation controller can handle
      // it.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    // onResume runs repeatedly, and greenrobot EventBus throws if the same subscriber registers
    // twice, hence the check.
    if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
      de.greenrobot.event.EventBus.getDefault().register(this);
    }

    // Screen analytics are reported only when the fragment implements AnalyticsScreen and is
    // attached to an activity.
    if (mFragment instanceof AnalyticsScreen && mFragment.getActivity() != null) {
      AnalyticsProvider.getAnalytics().setCurrentScreen(this,
          ((AnalyticsScreen) mFragment).getScreenName(), mFragment.getActivity().getClass().getSimpleName());
    }
  }

  public void onEvent(Event event) {
    // Forwarded only when a navigation controller exists and the activity is at least started.
    if (baseBottomNavigationView != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      baseBottomNavigationView.onEvent(event);
    }
  }

  public void onEvent(IntValue event) {
    if (baseBottomNavigationView != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      baseBottomNavigationView.onEvent(event);
    }
  }

  public void onEvent(FragmentEntry fragmentEntry) {
    if (baseBottomNavigationView != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      baseBottomNavigationView.onEvent(fragmentEntry);
    }
  }
}
