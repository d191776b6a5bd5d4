/*
 * Builds the text lines shown for a phone call entry, chosen by a numeric type code. getTimeString
 * gives the duration for types 1 and 2, and for type 3 the last-call time, plus the first lead's
 * name when more than one lead is involved. getTitleString builds the title from the first lead in
 * the call's lead list and string resources. Any type with no case returns an empty string.
 */
package in.lansavik.android.base.util;

import android.content.Context;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.phone.PhoneCallV2;

import app.calls.PhoneUtil;

public class AtcUtil {
    /**
     * The Context parameter only supplies string resources.
     */
    public static String getTimeString(PhoneCallV2 phoneCall, int leadCount, Context vymoConfigured, int type){
        String timeString = "";
        switch (type){
            case 1:
                timeString = vymoConfigured.getString(R.string.call_duration)+ DateUtil.getDurationString(phoneCall.getDuration());
                break;
            case 2:
                timeString = vymoConfigured.getString(R.string.call_duration)+DateUtil.getDurationString(phoneCall.getDuration());
                break;
            case 3:
                timeString = vymoConfigured.getString(R.string.last_call_at)+ DateUtil.dateToContextualString(phoneCall.getDateMillisecond());
                // For several leads the first lead's name is appended after " - ", so the lead
                // list must be non-empty in that case.
                if (leadCount > 1) {
                    timeString = timeString + " - " + phoneCall.getLeadProfileList().getResults().get(0).getName();
                }
                break;
        }
        return timeString;
    }

    public static String getTitleString(PhoneCallV2 call, int missedCalls, int leadCount, Context appContext, int type){
        String title = "";
        // Read before the switch, so every type, even 15 and 17 which do not use the name, needs
        // at least one lead in the list.
        LeadProfile leadProfile = call.getLeadProfileList().getResults().get(0);
        String leadName = leadProfile.getName();
        switch (type){
            case 1:
                title = appContext.getString(R.string.call_from)+leadName;
                break;
            case 2:
                title = appContext.getString(R.string.you_called)+leadName;
                break;
            case 3:
                title = appContext.getString(R.string.from) + leadProfile.getName();
                // The "from" text computed above is passed as the second format argument only for
                // a single lead; with several leads it gets an empty string. missedCalls picks the
                // plural form and is also passed as text, so 3 selects the form for 3 and supplies
                // "3".
                if (leadCount > 1) {
                    title =  VymoApplication.getAppContext().getResources().getQuantityString(R.plurals.missed_call_title, missedCalls, ""+missedCalls, "");
                } else {
                    title = VymoApplication.getAppContext().getResources().getQuantityString(R.plurals.missed_call_title, missedCalls, ""+missedCalls, title);
                }
                break;
            case 12:
                // Needs a non-null outcome on the call.
                title =call.getOutcome().getName()+appContext.getString(R.string.call_with)+ leadName;
                break;
            case 13:
                title = appContext.getString(R.string.from) + leadProfile.getName();
                title = appContext.getString(R.string.no_answer) + title;
                break;
            case 14:
                title = leadName + appContext.getString(R.string.not_reachable_text);
                break;
            case 15:
                title = appContext.getString(R.string.set_reminder);
                break;
            case 16:
                title = appContext.getString(R.string.reminder_to_call)+leadName;
                break;
            case 17:
                // Type 17 delegates the whole title to PhoneUtil.
                title = PhoneUtil.getMultiLeadCallTitle(call);
                break;
            case 18:
                title = appContext.getString(R.string.send_sms_to)+ leadName;
                break;
        }
        return title;
    }
}
