/*
 * Edit form for an existing calendar item, usually opened for a phone call passed as the
 * "phone_call_obj" extra. launchEditCalendarItem packs the lead, its calendar item fields and the
 * call into intent extras, and starts the screen from the application context. When the app is in
 * the background on Android Q or later, that start is delayed by 2000 ms. On a locked screen,
 * initForm turns the call into a notification and closes the screen; otherwise it shows a call
 * summary header above the form. createSubmitTask rebuilds the lead from the "input" extra and
 * returns an OfflineWriteTask against the EDIT update URL, and onSubmitSuccessHook reports how
 * long the screen was open before a successful submit.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.segment.analytics.Properties;

import analytics.logging.AnalyticsLogger;

import app.calls.PhoneUtil;
import app.config.ConfigAccessor;
import app.database.PhoneCallTable;
import app.notification.NotificationReceiver;
import app.tracking.journey.JourneyManager;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.phone.AtcCallHandler;
import in.lansavik.android.base.util.AtcUtil;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.notification.ActionButtonParams;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.network.task.http.OfflineWriteTask;

import java.util.List;

public class EditCalendarItemActivity extends UpdateCalendarItemActivity {

	/**
	 * Set in onCreate and read only by onSubmitSuccessHook to compute time_to_load.
	 */
	private long startTimeMillis;

	@Override
	protected int getSuccessMessageId() {
		return R.string.update_success;
	}

	@Override
	protected void onSubmitSuccessHook(CalendarItem calendarItem) {
		// Starting from buildTrackingProperties puts the screen name in every submit event, and
		// each optional field is added only when it is non-empty. For time_to_load, onCreate at
		// 1000 ms and a submit at 4500 ms give 3500.
		Properties properties = buildTrackingProperties();
		// A module is looked up by the start state code, and when none matches, the module type
		// and code are left out.
		ModulesListItem module = ConfigAccessor.getModuleByStartState(getModuleCode());
		if (module != null) {
			properties.put(InstrumentationManager.VOListProperties.module_type.toString(), module.getType());
			properties.put(InstrumentationManager.VOListProperties.module_code.toString(), module.getCode());
		}
		properties.put(InstrumentationManager.ActivityProperties.activity_type.toString(), activityType);
		properties.put(InstrumentationManager.ActivityProperties.activity_name.toString(), getCodeForSource());
		if (!TextUtils.isEmpty(voId)) {
			properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), voId);
		}
		if (!TextUtils.isEmpty(activityId)) {
			properties.put(InstrumentationManager.ActivityProperties.activity_id.toString(), activityId);
		}
		if (!TextUtils.isEmpty(activityCategory)) {
			properties.put(InstrumentationManager.ActivityProperties.activity_category.toString(), activityCategory);
		}
		if (!TextUtils.isEmpty(activityMode)) {
			properties.put(InstrumentationManager.ActivityProperties.activity_mode.toString(), activityMode);
		}
		if (!TextUtils.isEmpty(activityOrigin)) {
			properties.put(InstrumentationManager.ActivityProperties.activity_origin.toString(), activityOrigin);
		}
		if (!TextUtils.isEmpty(activityEngagement)) {
			properties.put(InstrumentationManager.ActivityProperties.activity_engagement.toString(), activityEngagement);
		}
		if (!TextUtils.isEmpty(activityRecurring)) {
			properties.put(InstrumentationManager.ActivityProperties.activity_recurring.toString(), activityRecurring);
		}
		properties.put(InstrumentationManager.CustomEventProperties.time_to_load.toString(), System.currentTimeMillis() - startTimeMillis);
		InstrumentationManager.trackEvent("Activity Edit Form Submitted", properties);
	}

	@Override
	protected void initForm(Bundle savedInstanceState) {
		// This extra holds the calendar item code put there by launchEditCalendarItem.
		String activityCode = getIntent().getStringExtra("activity_id");
		AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "edit_calendar_view")
				.addString("code", activityCode).sendIfLoggable("atc");

		Log.e(getClass().getName(), "handleViewCreated");
		super.initForm(savedInstanceState);
		ImageView mClose = (ImageView) findViewById(R.id.close_iv);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.add_activity_layout);
		int padding = UiUtil.getDimension(R.dimen.padding_8dp);
		linearLayout.setPadding(padding, 0, padding, padding);
		// The call is parsed before the lock check because both branches below use it.
		PhoneCallV2 phoneCallV2 = Gson.getInstance().fromJson(getIntent().getExtras().getString("phone_call_obj"), PhoneCallV2.class);

		// On a locked screen the form is not used: showMissedCallNotification posts a notification
		// and finishes this activity.
		if (Util.isScreenLocked()) {
			if (getIntent().hasExtra("phone_call_obj")) {
				showMissedCallNotification(phoneCallV2, phoneCallV2.getNumberOfMissedCall(), this, phoneCallV2.getType());
			}
		} else {
			// With the toolbar and cancel button hidden, the close icon and the back button are
			// the ways out, and both call finish.
			toolbar.setVisibility(View.GONE);
			hideCancelButton();
			setSubmitText(R.string.submit);
			if (phoneCallV2 != null) {
				// The header title uses all stored calls of the same type, passing the missed-call
				// count only for missed calls (0 otherwise) and the list size as the total.
				List<PhoneCallV2> phoneCallV2List = PhoneCallTable.getInstance()
						.findAll("call_type = ?", new String[]{phoneCallV2.getType() + ""});
				// type 3 is a missed call
				String text = AtcUtil.getTitleString(phoneCallV2,
						phoneCallV2.getType() == CallLog.Calls.MISSED_TYPE ? PhoneUtil.countMissedCalls(phoneCallV2List, null) : 0,
						phoneCallV2List.size(), getActivity(), phoneCallV2.getType());
				TextView titleTv = (TextView) findViewById(R.id.atc_dialog_title);
				titleTv.setText(text);

				ImageView groupIconIv = (ImageView) findViewById(R.id.call_type_iv);
				// When no image exists for the call type, the icon view is hidden; otherwise the
				// image is tinted in the brand color.
				Drawable drawable = Util.getImageByCallType(phoneCallV2.getType(), getActivity());
				if (drawable != null) {
					UiUtil.paintImageInBrandedColor(getActivity(), drawable);
					groupIconIv.setImageDrawable(drawable);
				} else {
					groupIconIv.setVisibility(View.GONE);
				}

				TextView mCallTimeTv = (TextView) findViewById(R.id.time_tv);
				// An empty duration string hides the time view instead of showing a blank line.
				String durationText = AtcUtil.getTimeString(phoneCallV2, 0, getActivity(), phoneCallV2.getType());
				if (TextUtils.isEmpty(durationText)) {
					mCallTimeTv.setVisibility(View.GONE);
				} else {
					mCallTimeTv.setText(durationText);
				}
			}
		}
	}

	/**
	 * Runs from the delayed handler, so app_live records the foreground state at launch time, not
	 * at scheduling time, and from_delay marks it as the deferred path.
	 */
	private static void launchEditScreen(Lead lead, Intent intent) {
		AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).addString("debug_event_name", "launch_edit_calendar")
				.addString("code", lead.getCalendarItem().getCode())
				.addBoolean("app_live", VymoApplication.isAppInForeground())
				.addBoolean("from_delay", true)
				.sendIfLoggable("atc");
		VymoApplication.getAppContext().startActivity(intent);
	}

	/**
	 * After an "add_success" event (case is ignored), the popup is relaunched for the same call
	 * read back from the intent extra.
	 */
	public void onEvent(String type) {
		if ("add_success".equalsIgnoreCase(type)) {
			AtcCallHandler.launchAtcPopup(Gson.getInstance()
					.fromJson(getIntent().getExtras().getString("phone_call_obj"), PhoneCallV2.class), false);
		}
	}

	/**
	 * The extras set here are read back later: activity_id in initForm and createSubmitTask, input
	 * in createSubmitTask, and phone_call_obj in initForm and onEvent. Starting an activity from
	 * the application context needs FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void launchEditCalendarItem(Lead lead, PhoneCallV2 phoneCallV2) {
		Intent intent = new Intent(VymoApplication.getAppContext(), EditCalendarItemActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("activity_type", lead.getCalendarItem().getData().getTask().getCode());
		intent.putExtra("activity_id", lead.getCalendarItem().getCode());
		intent.putExtra("activity_state", lead.getCalendarItem().getState());
		intent.putExtra("update_type", "EDIT");
		intent.putExtra("start_state", lead.getFirstUpdateType());
		intent.putExtra("last_update_type", lead.getLastUpdateType());
		intent.putExtra("input", Gson.getInstance().toJson(lead));
		intent.putExtra("user_task", lead.getCalendarItem().isItUserTask());
		intent.putExtra("phone_call_obj", Gson.getInstance().toJson(phoneCallV2));

		// The event is built once, and each branch below adds delay_added before sending it.
		AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
				.addString("debug_event_name", "launch_edit_calendar")
				.addString("code", lead.getCalendarItem().getCode())
				.addBoolean("app_live", VymoApplication.isAppInForeground());

		// From Android Q on, an activity started from the background is delayed
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !VymoApplication.isAppInForeground()) {
			// The launch is posted 2000 ms later on the current thread's looper, and
			// launchEditScreen then sends its own launch event.
			new Handler(Looper.myLooper()).postDelayed(() -> launchEditScreen(lead, intent), 2000);
			event.addBoolean("delay_added", true).sendIfLoggable("atc");
		} else {
			event.addBoolean("delay_added", false).sendIfLoggable("atc");
			VymoApplication.getAppContext().startActivity(intent);
		}
	}

	private void hideCancelButton() {
		Button mCancel = (Button) findViewById(R.id.cancel);
		mCancel.setVisibility(View.GONE);
	}

	/**
	 * Builds a notification Bundle from the call, passes it to NotificationReceiver and finishes
	 * the given activity. The schedule and view profile buttons are always added, and a log
	 * activity button is added only when the first lead profile is a partner with activity.
	 */
	public static void showMissedCallNotification(PhoneCallV2 phoneCallV2, int missedCallCount, Activity activity, int callType) {
		Bundle data = new Bundle();
		data.putString("id", phoneCallV2.getId());
		data.putString("type", "1");
		data.putString("title", "Fieldly");
		data.putBoolean("cancelable", true);
		data.putBoolean("always_show", false);
		// missedCallCount is passed where initForm passes the list size, so the caller picks the
		// total shown in the title.
		List<PhoneCallV2> phoneCallV2List = PhoneCallTable.getInstance()
				.findAll("call_type = ?", new String[]{phoneCallV2.getType() + ""});
		String text = AtcUtil.getTitleString(phoneCallV2,
				phoneCallV2.getType() == CallLog.Calls.MISSED_TYPE ? PhoneUtil.countMissedCalls(phoneCallV2List, null) :
						0, missedCallCount, activity, callType);
		data.putString("msg", text);

		// Only the first lead profile result is checked, so the results list must not be empty.
		boolean isPartnerWithLeadActivity =
				LeadUtil.isPartnerWithActivity(phoneCallV2.getLeadProfileList().getResults().get(0));

		// The array is sized so every slot is filled: 3 with the log activity button, 2 without
		// it.
		ActionButtons[] actionButtons = new ActionButtons[isPartnerWithLeadActivity ? 3 : 2];

		// These params are not attached to any button; they are sent as the notification-level
		// "params" and carry the "leads" activity and the lead code.
		ActionButtonParams schduleParams = new ActionButtonParams();
		schduleParams.setActivity("leads");
		String code = phoneCallV2.getLeadProfileList().getResults().get(0).getCode();
		schduleParams.setCode(code);
		ActionButtons scheduleAction = new ActionButtons();
		scheduleAction.setText(StringUtils.getCustomString(R.string.schedule_activity));
		scheduleAction.setCode("schedule_activity");

		// The schedule button's params carry only the call and a code name, with no lead code.
		ActionButtonParams scheduleActionParams = new ActionButtonParams();
		scheduleActionParams.setPhoneCall(phoneCallV2);

		CodeName scheduleCodeName = new CodeName();
		scheduleCodeName.setName(StringUtils.getCustomString(R.string.schedule_activity));
		scheduleCodeName.setCode("schedule_activity");
		scheduleActionParams.setCodeName(scheduleCodeName);

		scheduleAction.setParams(scheduleActionParams);
		actionButtons[0] = scheduleAction;

		//send view button params
		ActionButtons viewProfileAction = new ActionButtons();
		viewProfileAction.setText(VymoApplication.getAppContext().getString(R.string.view_profile));
		viewProfileAction.setCode("view-details");

		// Unlike the schedule button, the view profile params also carry the "leads" activity and
		// the lead code.
		ActionButtonParams viewProfileActionParams = new ActionButtonParams();
		viewProfileActionParams.setPhoneCall(phoneCallV2);
		viewProfileActionParams.setActivity("leads");
		String leadCode = phoneCallV2.getLeadProfileList().getResults().get(0).getCode();
		viewProfileActionParams.setCode(leadCode);

		CodeName viewDetailsCodeName = new CodeName();
		viewDetailsCodeName.setName(VymoApplication.getAppContext().getString(R.string.view_profile));
		viewDetailsCodeName.setCode("view-details");
		viewProfileActionParams.setCodeName(viewDetailsCodeName);

		viewProfileAction.setParams(viewProfileActionParams);
		actionButtons[1] = viewProfileAction;

		if (isPartnerWithLeadActivity) {
			//send log activity button params
			ActionButtons logActivityAction = new ActionButtons();
			// The button label and the code name use two different string resources:
			// log_activity_button and log_activity.
			logActivityAction.setText(StringUtils.getCustomString(R.string.log_activity_button));
			logActivityAction.setCode("log_activity");

			ActionButtonParams logActivityActionParams = new ActionButtonParams();
			logActivityActionParams.setPhoneCall(phoneCallV2);

			CodeName logActivityCodeName = new CodeName();
			logActivityCodeName.setName(StringUtils.getCustomString(R.string.log_activity));
			logActivityCodeName.setCode("log_activity");
			logActivityActionParams.setCodeName(logActivityCodeName);

			logActivityAction.setParams(logActivityActionParams);
			actionButtons[2] = logActivityAction;
		}

		// The buttons and params go into the Bundle as JSON strings.
		data.putString("buttons", Gson.getInstance().toJson(actionButtons));
		data.putString("params", Gson.getInstance().toJson(schduleParams));
		NotificationReceiver.handleReceivedNotification(VymoApplication.getAppContext(), data);
		// Finishing here means the locked-screen path never leaves the form open.
		activity.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.edit_calendar_item_activity;
	}

	@Override
	protected boolean isScanFeatureEnabled() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The start time is taken once per creation, and trackFormRendered then sends the rendered
		// event.
		startTimeMillis = System.currentTimeMillis();
		trackFormRendered();
	}

	@Override
	public Properties buildTrackingProperties() {
		Properties properties = new Properties();
		properties
				.put(InstrumentationManager.CustomEventProperties.screen.toString(), SourceRouteUtil.getScreenName(this));
		return properties;
	}

	@Override
	public void trackFormRendered() {
		Bundle bundle = new Bundle();
		// This flag is passed to JourneyManager as the activity journey is started.
		bundle.putBoolean("is_journey_carried_forward", true);
		JourneyManager.getInstance().startActivityJourney(this, bundle);
		InstrumentationManager.trackEvent(getRenderedEventName(), buildTrackingProperties());
	}

	@Override
	protected String getScreenName() {
		return "EditCalendarItemActivity";
	}

	@Override
	protected JsonHttpTask createSubmitTask() {
		// The activity_id extra is the item id in the update URL, with "EDIT" as the update type.
		String stateId = getIntent().getExtras().getString("activity_id");
		Lead lead = Gson.getInstance().fromJson(getIntent().getExtras().getString("input"), Lead.class);
		CalendarItem item = lead.getCalendarItem();
		// When the lead has no calendar item, the case is recorded to Crashlytics and no submit
		// task is built.
		if (item == null) {
			FirebaseCrashlytics.getInstance()
					.recordException(new Exception("Calendar item details not available in cache while updating."));
			return null;
		}
		// The JSON is taken before applyUpdateInputs runs on the item, so it holds the item as it
		// was loaded from the "input" extra.
		String itemJSON = Gson.getInstance().toJson(item);
		applyUpdateInputs(item, serializeFormParams());
		return new OfflineWriteTask<>(item,
				getCalendarItemClass(), this, BaseUrls.getCalenderItemUpdateUrl(stateId, "EDIT"),
				serializeFormParams(), "update", item.getName(), itemJSON);
	}

	@Override
	public String getRenderedEventName() {
		return "Activity Edit Form Rendered";
	}
}
