/*
 * Builds the rows of the stored-call list and turns taps on each row's action icons into a call, a
 * deletion, a popup or a calendar screen. bindView fills one row from a PhoneCallV2. A call with
 * several leads gets only a title, while a single-lead call gets a time line, a name with its
 * missed-call count, one icon per configured action and a trailing delete icon. Each icon carries
 * its action and call as view tags and has an OutcomeClickListener. That listener records the
 * tapped call in the owning fragment's currentCall, then dispatches on the action code, mostly
 * marking the activity result OK and handing off to another activity or reloading the fragment's
 * list.
 */
package in.lansavik.android.base.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.phone.PhoneCallV2;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.ListItemAdapter;
import app.calls.PhoneUtil;
import app.database.PhoneCallTable;
import app.notification.NotificationUtil;

class AtcListAdapter extends ListItemAdapter<PhoneCallV2> {

    /**
     * Owning fragment; supplies the activity, resources and strings, and the shared currentCall,
     * loadCalls and trackCallRating used by the click handling.
     */
    final AtcListFragment fragment;

    AtcListAdapter(
            AtcListFragment fragment,
            Context context,
            List<PhoneCallV2> phoneCalls) {
        super(context, phoneCalls);
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.atc_list_item;
    }

    /**
     * One instance per icon; the call it captures is the same object createOutcomeIcon stores in
     * the icon's KEY_PHONE_CALL tag, so tracking and handling refer to the same call.
     */
    class OutcomeClickListener implements View.OnClickListener {

        final PhoneCallV2 phoneCall;
        final AtcListAdapter adapter;

        OutcomeClickListener(AtcListAdapter adapter, PhoneCallV2 phoneCallV2) {
            this.adapter = adapter;
            this.phoneCall = phoneCallV2;
        }

        @Override
        public void onClick(View view) {
            // Both tags are set in createOutcomeIcon, so this relies on the clicked view being one
            // of those icons.
            CodeName action = (CodeName) view.getTag(R.string.KEY_OUTCOME);
            // Stored on the fragment so its onEvent can later delete this same call from the table
            // after an "add_success" event.
            adapter.fragment.currentCall = (PhoneCallV2) view.getTag(R.string.KEY_PHONE_CALL);
            // "call" and "reminder" are not passed to trackCallRating; every other code is tracked
            // before it is handled.
            switch (action.getCode()) {
                case "call":
                    adapter.startCall(adapter.fragment.currentCall);
                    break;
                case "delete":
                    adapter.fragment.trackCallRating(action, phoneCall);
                    adapter.fragment.getActivity().setResult(Activity.RESULT_OK);
                    PhoneCallTable phoneCallTable = PhoneCallTable.getInstance();
                    // Removes the stored row, then loadCalls rebuilds the adapter from the table
                    // so the row disappears.
                    phoneCallTable.deleteById(adapter.fragment.currentCall.getId());
                    adapter.fragment.loadCalls();
                    break;
                case "reminder":
                    adapter.openReminderPopup(adapter.fragment.currentCall);
                    break;
                case "schedule_activity":
                case "log_activity":
                    adapter.fragment.trackCallRating(action, phoneCall);
                    adapter.scheduleCalendarItem(adapter.fragment.currentCall, action);
                    break;
                // Any other code, for example a good or bad rating, opens the outcome popup with
                // that code as the chosen outcome.
                default:
                    adapter.fragment.trackCallRating(action, phoneCall);
                    adapter.openOutcomePopup(adapter.fragment.currentCall, action);
                    break;
            }
        }
    }

    @Override
    protected void bindView(View view, PhoneCallV2 phoneCall) {
        // The stored call id doubles as the notification id; Integer.parseInt throws
        // NumberFormatException if the id is not numeric.
        NotificationUtil.cancelNotification(fragment.getActivity(), Integer.parseInt(phoneCall.getId()));
        ImageView iconView = view.findViewById(R.id.call_type_image);
        TextView timeView = view.findViewById(R.id.atc_call_time);
        TextView nameView = view.findViewById(R.id.atc_lead_name);
        iconView.setImageDrawable(Util.getImageByCallType(phoneCall.getType(), fragment.getActivity()));
        UiUtil.paintImageInBrandedColor(fragment.getActivity(), iconView.getDrawable());
        LinearLayout linearLayout = view.findViewById(R.id.option_layout);
        // Clears icons left from any earlier bind of this view so they are not added a second
        // time.
        linearLayout.removeAllViews();

        // Several leads: the row shows only a combined title, with no time line and no action
        // icons.
        if (phoneCall.getLeadProfileList().getResults().size() > 1) {
            String title = PhoneUtil.getMultiLeadCallTitle(phoneCall);
            nameView.setText(title);
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            // Starts with the format for other years and switches to the in-year format when the
            // call date falls in the current year.
            String currentDate = DateUtil.getDateByCategory(
                    "meeting_date_not_in_curr_year", phoneCall.getDateMillisecond());
            if (DateUtil.isSameYear(phoneCall.getDateMillisecond())) {
                currentDate = DateUtil.getDateByCategory(
                        "meeting_date_time_in_curr_year", phoneCall.getDateMillisecond());
            }
            String time = fragment.getString(R.string.last_call) + currentDate;
            timeView.setText(time);
            // Shows the first lead's name with the missed-call count, e.g. "Name (3)".
            nameView.setText(phoneCall.getLeadProfileList().getResults().get(0).getName() + " ("
                    + phoneCall.getNumberOfMissedCall() + ")");
            List<CodeName> actions = PhoneUtil.getCallActions(phoneCall, false);
            for (CodeName action : actions) {
                linearLayout.addView(createOutcomeIcon(phoneCall, action));
            }
            // A delete action is always appended after the configured actions, so it is the last
            // icon in a single-lead row.
            CodeName codeName = new CodeName();
            codeName.setCode("delete");
            codeName.setName(VymoApplication.getAppContext().getString(R.string.delete));
            linearLayout.addView(createOutcomeIcon(phoneCall, codeName));
        }
    }

    /**
     * Makes a square icon sized by atc_title_icon_size with a small left margin. If no drawable
     * exists for the code, the icon stays blank but keeps its tags and click listener.
     */
    private ImageView createOutcomeIcon(PhoneCallV2 phoneCall, CodeName action) {
        ImageView iconView = new ImageView(fragment.getActivity());
        int size = (int) fragment.getResources().getDimension(R.dimen.atc_title_icon_size);
        LinearLayout.LayoutParams ivParams =
                new LinearLayout.LayoutParams(size, size);
        ivParams.setMargins((int) fragment.getResources().getDimension(R.dimen.small_padding), 0, 0, 0);
        iconView.setLayoutParams(ivParams);
        Drawable drawable = Util.getImageDrawableByCode(action.getCode());
        if(drawable != null) {
            iconView.setImageDrawable(drawable);
            UiUtil.paintImageInBrandedColor(fragment.getActivity(), drawable);
        }
        int padding = (int) fragment.getResources().getDimension(R.dimen.padding_reminder_option_iv);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setTag(R.string.KEY_OUTCOME, action);
        iconView.setTag(R.string.KEY_PHONE_CALL, phoneCall);
        iconView.setOnClickListener(new OutcomeClickListener(this, phoneCall));
        return iconView;
    }

    /**
     * The result is set to OK even when the number is empty, in which case no call starts; the
     * call is placed against the first lead.
     */
    private void startCall(PhoneCallV2 currentCall) {
        String number = currentCall.getNumber();
        fragment.getActivity().setResult(Activity.RESULT_OK);
        if (!TextUtils.isEmpty(number)) {
            CallInfo callInfo = new CallInfo(currentCall.getLeadProfileList().getResults().get(0), number);
            PhoneUtil.startCall(fragment.getActivity(), callInfo, null, null);
        }
    }

    /**
     * Needs a network connection. Without one it only shows a toast and leaves the call's outcome
     * unchanged.
     */
    private void openOutcomePopup(
            PhoneCallV2 phoneCall,
            CodeName action) {
        if (NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            fragment.getActivity().setResult(Activity.RESULT_OK);
            ArrayList<Integer> atcState = new ArrayList<>();
            atcState.add(12);
            // The outcome is set before the call is serialized, so the JSON sent to the popup
            // carries the chosen action.
            phoneCall.setOutcome(action);
            Intent atcPopupIntent =
                    new Intent(VymoApplication.getAppContext(), AtcPopupActivityV2.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            atcPopupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            atcPopupIntent.putIntegerArrayListExtra("activity_state", atcState);
            atcPopupIntent.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
            VymoApplication.getAppContext().startActivity(atcPopupIntent);
        } else {
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getString(R.string.error_network_unavailable),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Same launch as openOutcomePopup but without a network check, without setting an outcome, and
     * with a different activity_state value.
     */
    private void openReminderPopup(PhoneCallV2 phoneCall) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        ArrayList<Integer> atcState = new ArrayList<>();
        atcState.add(15);
        Intent atcPopupIntent =
                new Intent(VymoApplication.getAppContext(), AtcPopupActivityV2.class);
        atcPopupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        atcPopupIntent.putIntegerArrayListExtra("activity_state", atcState);
        atcPopupIntent.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
        VymoApplication.getAppContext().startActivity(atcPopupIntent);
    }

    /**
     * Opens the add-calendar screen for the call's first lead; the start state of that lead's
     * module is passed in three argument positions along with the action code and name.
     */
    private void scheduleCalendarItem(PhoneCallV2 phoneCall, CodeName action) {
        LeadProfile leadProfile = phoneCall.getLeadProfileList().getResults().get(0);
        LeadProfile lead = leadProfile;
        ModulesListItem item = Util.getModuleByCode(lead.getModule().getCode());
        AddCalendarItemActivity.launchForLead(
                fragment.getActivity(),
                lead.getCode(),
                lead.getName(),
                item.getStartState(),
                item.getStartState(),
                action.getCode(),
                action.getName(),
                item.getStartState()
        );
    }
}
