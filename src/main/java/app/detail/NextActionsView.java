/*
 * Shows one "schedule activity" row in the actions_container, rebuilt on every observed
 * DetectViewState. The row appears only on the first detection of a partner-type primary lead with
 * tasks and scheduling enabled and no secondary lead; otherwise the container is set to GONE.
 * Tapping the row starts AddCalendarItemActivity in schedule_activity mode for the primary lead.
 */
package app.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.detect.DetectViewState;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.detect.util.GeoUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;

public class NextActionsView {
  private Activity activity;
  private LinearLayout container;

  public NextActionsView(AppCompatActivity activity, LiveData<DetectViewState> viewState) {
    this.activity = activity;
    container = (LinearLayout) this.activity.findViewById(R.id.actions_container);
    TextView container_title = container.findViewById(R.id.container_title);
    // The title never changes, so it is set once here instead of on every update.
    container_title.setText(this.activity.getResources().getString(R.string.next_actions));

    final NextActionsView self = this;
    viewState.observe(
        activity,
        new Observer<DetectViewState>() {
          @Override
          public void onChanged(DetectViewState state) {
            self.updateScheduleView(state);
          }
        });
  }

  private void launchScheduleActivity(Lead lead) {
    ModulesListItem item = ConfigAccessor.getModuleByStartState(lead.getStartState());
    AddCalendarItemActivity.launchWithMode(
        activity,
        lead.getCode(),
        lead.getName(),
        item.getStartState(),
        item.getStartState(),
        "schedule_activity",
        StringUtils.getCustomString(R.string.schedule_activity),
        item.getStartState(),
        "schedule_activity");
  }

  private void updateScheduleView(DetectViewState viewState) {
    // Without a primary lead, nothing changes, including the container's visibility.
    if (viewState.getPrimaryLead() == null) {
      return;
    }

    // Repeat detections are shown by DetectPopupView, so this view hides itself for them.
    if (!viewState.getFirstDetected()) {
      container.setVisibility(View.GONE);
      return;
    }

    ModulesListItem item =
        ConfigAccessor.getModuleByStartState(viewState.getPrimaryLead().getFirstUpdateType());
    // The module type is read from the lead's first update type, but the launch uses the module of
    // the lead's start state.
    if (!"PARTNER".equalsIgnoreCase(item.getType())) {
      container.setVisibility(View.GONE);
      return;
    }

    if (viewState.getSecondaryLead() != null || !item.isTasksEnabled() || !item.isScheduleActivityEnabled()) {
      container.setVisibility(View.GONE);
      return;
    }

    LinearLayout linearLayout = (LinearLayout) container.findViewById(R.id.detect_container);
    linearLayout.removeAllViews();

    View view = activity.getLayoutInflater().inflate(R.layout.detect_item_single, null);
    ImageView iconView = (ImageView) view.findViewById(R.id.attribute_icon);
    // While the state is loading, the icon shows DONE instead of CALENDAR.
    if (viewState.getIsLoading()) {
      GeoUtil.setIconForType(iconView, GeoUtil.IconType.DONE);
    } else {
      GeoUtil.setIconForType(iconView, GeoUtil.IconType.CALENDAR);
    }
    final TextView titleText = (TextView) view.findViewById(R.id.attribute_title);
    titleText.setText(StringUtils.getCustomString(R.string.schedule_activity));

    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The click reads the primary lead from the state object that built this row, not from
            // any later update.
            launchScheduleActivity(viewState.getPrimaryLead());
          }
        });
    linearLayout.addView(view);
  }

  public LinearLayout getContainer() {
    return container;
  }
}
