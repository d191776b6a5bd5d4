/*
 * Routes an alarm retry broadcast on two boolean extras, checked in order. RETRY_REFERRAL
 * schedules a periodic refresh; otherwise RETRY_CONTENT cancels the periodic refresh; otherwise a
 * sync refresh is triggered through SyncHelper.
 */
package in.lansavik.android.base.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.lansavik.android.base.lead.LeadUtil;

import sync.SyncHelper;

public class SyncRetryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("SRBR", "Retrying sync again from alarm manager receiver");
        boolean syncReferral = intent.getBooleanExtra("RETRY_REFERRAL", false);
        if (syncReferral) {
            Log.e("SRBR", "retrying referrals");
            LeadUtil.schedulePeriodicRefresh(true);
        } else {
            // This extra is read only when RETRY_REFERRAL is false or absent, so an intent with
            // both extras set takes the referral branch.
            boolean syncContent = intent.getBooleanExtra("RETRY_CONTENT", false);
            if (syncContent) {
                Log.e("SRBR", "retrying contents");
                LeadUtil.cancelPeriodicRefresh();
            } else {
                // An intent carrying neither extra reaches this branch, so a bare retry intent
                // always triggers SyncHelper.triggerRefresh.
                Log.e("SRBR", "retrying user hierarchy");
                SyncHelper.triggerRefresh();
            }
        }

    }
}
