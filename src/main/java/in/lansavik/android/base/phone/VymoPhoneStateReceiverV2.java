/*
 * Tracks one phone call across phone-state broadcasts, keeping the call in progress as a single
 * PhoneCallV2 record stored through DataController, where logAtcChange(null) clears it. Ringing
 * stores the incoming number. Offhook either updates a stored incoming call or records an outgoing
 * one. Idle turns the stored record into a missed or completed call, normalises its number, passes
 * it to processCall and then clears it. processCall drops calls shorter than the configured
 * minimum, triggers the call handler when a profile is known and otherwise fetches one.
 */
package in.lansavik.android.base.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.phone.PhoneCallV2;

import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Date;
import java.util.UUID;

import analytics.logging.AnalyticsLogger;

import app.calls.PhoneUtil;

import app.config.ConfigAccessor;
import app.config.DataController;
import android.provider.CallLog;

public class VymoPhoneStateReceiverV2 extends
        BroadcastReceiver {
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Offhook may reuse a stored call only if it was stored less than 15 s earlier; older records
     * are discarded.
     */
    private final long callTimeoutMs = 15000L;

    private void processCall(PhoneCallV2 savedCall, Context context) {
        AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).
                addString("debug_event_name", "process_atc").addString("number", savedCall.getNormalisedNumber()).
                addBoolean("network_status", NetworkUtil.isNetworkConnected());

        int durationThreshold = ConfigAccessor.getMinimumCallDuration();

        // Only a positive duration below the threshold is dropped: with a threshold of 10, a 4 s
        // call is dropped, while 0 s and 12 s proceed.
        if (savedCall.getDuration() > 0 && savedCall.getDuration() < durationThreshold) {
            //Call is shorter than the configured minimum. Don't do anything about it.
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).
                    addString("debug_event_name", "ignore_atc_call").addString("number", savedCall.getNormalisedNumber()).
                    addInt("call_duration", savedCall.getDuration()).sendIfLoggable("atc");
            //Remove and return
            DataController.logAtcChange(null);
            return;
        }

        //Check for lead profile
        if (savedCall.getLeadProfileList() != null && savedCall.getLeadProfileList().getResults() != null &&
                savedCall.getLeadProfileList().getResults().size() > 0) {
            //Profile found
            event.addBoolean("has_lead", true).sendIfLoggable("atc");
            AtcCallHandler.triggerAtc(savedCall, context);
        } else {
            //Check for any user details
            if (savedCall.getUserProfileList() != null && savedCall.getUserProfileList().getResults() != null
                    && savedCall.getUserProfileList().getResults().size() > 0) {
                //Profile found
                event.addBoolean("has_user", true).sendIfLoggable("atc");
                AtcCallHandler.triggerAtc(savedCall, context);
            } else {
                //Nothing found fetch profile
                event.addBoolean("has_lead", false).sendIfLoggable("atc");
                // With no profile of either kind, a profile lookup for the call is started instead
                // of triggering directly.
                AtcCallHandler.fetchLeadProfileForCall(savedCall);
            }
        }
    }

    public VymoPhoneStateReceiverV2() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNumber = null;
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // The incoming number extra is read only for ringing; for other states phoneNumber starts
        // null and is recovered from the stored call below.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }

        PhoneCallV2 savedCall = DataController.getPhoneCallV2();
        // Once a stored call is offhook, any further offhook or ringing broadcast, such as a
        // second call ringing mid-call, is ignored and leaves the record untouched.
        if (savedCall != null && TelephonyManager.EXTRA_STATE_OFFHOOK.equals(savedCall.getState()) && (
                TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) || TelephonyManager.EXTRA_STATE_RINGING.equals(state))) {
            //Ignore as this call already handled
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).
                    addString("debug_event_name", "phone_state").addString("curr_phone_state", state).
                    addString("saved_call_state", savedCall.getState()).addBoolean("ignoring_state", true).
                    sendIfLoggable("atc");
            return;
        }

        // Builds a readable trace of how the number was obtained, sent in chunks to analytics and
        // also logged.
        StringBuilder pathtoGetNumber = new StringBuilder();
        pathtoGetNumber.append("Sys num :").append(phoneNumber).append(" state: ").append(state);

        long timeGap = 0;
        if (TextUtils.isEmpty(phoneNumber)) {
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                pathtoGetNumber.append(" Offhook state called, ");
                // Example: a ring stored at t and an offhook at t+10000 ms give a gap of 10000 <
                // 15000, so the stored number is reused and 10 s is reported as the detection
                // delay.
                if (savedCall != null && (System.currentTimeMillis() - savedCall.getDateMillisecond()) < callTimeoutMs) {
                    pathtoGetNumber.append(" savedCall is not null and time diff ");
                    pathtoGetNumber.append(System.currentTimeMillis() - savedCall.getDateMillisecond());
                    pathtoGetNumber.append(" savedCall number : ").append(savedCall.getNumber());
                    timeGap = System.currentTimeMillis() - savedCall.getDateMillisecond();
                    phoneNumber = savedCall.getNumber();
                } else {
                    pathtoGetNumber.append(" going to remove savedCall because");
                    if (savedCall == null) {
                        pathtoGetNumber.append(" savedCall is null.");

                    } else {
                        timeGap = System.currentTimeMillis() - savedCall.getDateMillisecond();
                        pathtoGetNumber.append(" timeGap ").append(timeGap);
                    }
                    // A stale or missing record is cleared, so this offhook continues with no
                    // number and stores nothing.
                    DataController.logAtcChange(null);
                    savedCall = null;
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                pathtoGetNumber.append(" IDLE state called, ");
                if (savedCall != null) {
                    // Idle takes its number from the stored record; without one, the number stays
                    // empty and only the event is sent.
                    phoneNumber = savedCall.getNumber();
                    pathtoGetNumber.append(" savedCall is not null ");
                } else {
                    pathtoGetNumber.append(" savedCall is null ");
                }

            } else {
                // Reached by ringing with an empty incoming number or by any other state; the
                // stored record is dropped.
                pathtoGetNumber.append(state).append(" state called, ");
                //everthing else than offhook and idle are not required, so removing savedCall - just in case
                pathtoGetNumber.append(" state is not idle or offhook so removing savedCall");
                DataController.logAtcChange(null);
                savedCall = null;
            }
        }

        AnalyticsLogger.AnalyticsEvent event = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).
                addString("debug_event_name", "phone_state").
                addString("curr_phone_state", state).addBoolean("app_live", VymoApplication.isAppInForeground()).
                addLong("delay_to_detect_in_seconds", timeGap / 1000).addString("number", phoneNumber);


        pathtoGetNumber.append(" savedCall Info ").append(Gson.getInstance().toJson(savedCall));

        AnalyticsLogger.logChunked(pathtoGetNumber.toString(), "path_to_get_number", event);
        Log.e(logTag, "number: " + phoneNumber + " state: " + state + "path_to_get_number : " + pathtoGetNumber.toString());
        // Without a number, only the analytics event is sent, after any clearing done above.
        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder pathAfterFirstEvent = new StringBuilder();
            pathAfterFirstEvent.append(" Flow after got number: ").append(phoneNumber).
                    append(" savedCall Info ").append(Gson.getInstance().toJson(savedCall));

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                pathAfterFirstEvent.append(" Ringing state so storing saveAtcPhone.");
                //Save ring state only
                PhoneCallV2 ringState = new PhoneCallV2();
                ringState.setNumber(phoneNumber);
                // Type 1 equals CallLog.Calls.INCOMING_TYPE, which the offhook branch checks to
                // recognise an answered incoming call.
                ringState.setType(1);
                ringState.setDateMillisecond(new Date().getTime());
                ringState.setState(state);
                DataController.logAtcChange(ringState);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                pathAfterFirstEvent.append(" offhook state, ");
                //same number of an incoming savedCall: update savedCall
                if (savedCall != null && phoneNumber.equals(savedCall.getNumber()) && savedCall.getType() == CallLog.Calls.INCOMING_TYPE) {
                    pathAfterFirstEvent.append(" savedCall number and number is same, and savedCall type is incoming then we are updating savedCall");
                    savedCall.setDateMillisecond(new Date().getTime());
                    savedCall.setState(state);
                    DataController.logAtcChange(savedCall);
                } else
                    //else create a new phone call object
                {
                    pathAfterFirstEvent.append("saving new phone call object");
                    //we have two cases here savedCall null or savedCall number is not same.
                    //if null create a new one other wise use same object.
                    PhoneCallV2 savedCall2 = savedCall == null ? new PhoneCallV2() : savedCall;
                    savedCall2.setNumber(phoneNumber);
                    savedCall2.setType(2);
                    savedCall2.setDateMillisecond(new Date().getTime());
                    savedCall2.setState(state);
                    DataController.logAtcChange(savedCall2);
                }
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                pathAfterFirstEvent.append(" IDLE state, ");
                //Post the call data
                PhoneCallV2 savedCallIdle = savedCall;
                if (savedCallIdle != null) {
                    pathAfterFirstEvent.append(" savedCall is not null ");
                    //If first state was ring mark it as missed
                    if (TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(savedCallIdle.getState())) {
                        pathAfterFirstEvent.append(" savedCall state is ringing so considering call as missed call");
                        //Missed call
                        savedCallIdle.setDateMillisecond(new Date().getTime());
                        savedCallIdle.setType(3);
                    } else {
                        pathAfterFirstEvent.append(" savedCall state is not ringing so considering call as call finished");
                        //Completed call
                        int duration = (int) (new Date().getTime() - savedCallIdle.getDateMillisecond()) / 1000;
                        savedCallIdle.setDuration(duration);
                    }
                    if (!TextUtils.isEmpty(savedCallIdle.getNumber())) {
                        phoneNumber = savedCallIdle.getNumber();
                    }
                    final Phonenumber.PhoneNumber numberObj = PhoneUtil.parsePhoneNumber(phoneNumber);
                    // Exceptions from setting these fields or from processCall are caught and
                    // added to the trace, and the record is still cleared below.
                    try {
                        final String normalisedNumber = String.valueOf(numberObj.getNationalNumber());
                        final String isdCode = String.valueOf(numberObj.getCountryCode());
                        // Each processed call gets a fresh random event id.
                        savedCallIdle.setEventId(UUID.randomUUID().toString());
                        savedCallIdle.setNormalisedNumber(normalisedNumber);
                        savedCallIdle.setIsdCode(isdCode);
                        pathAfterFirstEvent.append(" Doing processAtcNumber");
                        processCall(savedCallIdle, context);
                    } catch (Exception e) {
                        pathAfterFirstEvent.append(" while doing processAtcNumber getting exception: ").append(e.getMessage());
                        Log.e(logTag, "Some exception occurred while processing phone number", e);
                    }
                }
                //if state is idle always remove savedCall. cleanup
                pathAfterFirstEvent.append("removing savedPhoneCall");
                // Idle clears the stored record whether the call was processed, ignored or
                // missing, so the next call starts with no record.
                DataController.logAtcChange(null);
            }
            AnalyticsLogger.logChunked(pathAfterFirstEvent.toString(), "path_after_got_number", event);
            event.sendIfLoggable("atc");
            Log.e(logTag, "number: " + phoneNumber + " state: " + state + "path_after_got_number : " + pathAfterFirstEvent.toString());
        } else {
            event.sendIfLoggable("atc");
        }
    }

}
