/*
 * Helpers around geo detect events. sendMockGeoEvent builds a simulated event for a lead and hands
 * it to DetectController one second later. getGeoStatusLabel picks label text from an event's
 * fence type and module. setIconForType sets and tints icons by IconType.
 */
package in.lansavik.android.base.detect.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.getvymo.android.R;
import com.google.android.gms.maps.model.LatLng;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import detect.controller.DetectController;

public class GeoUtil {

    public static void sendMockGeoEvent(Lead lead) {
        // The lead code serves as both the fence id and the lead id.
        String fenceId = lead.getCode();
        String leadId = lead.getCode();
        long now = new Date().getTime();
        // The event window starts 30 × 60 × 1000 = 1,800,000 ms before now.
        long past30min = now - 30 * 60 * 1000L;
        // The group id is that start time written as a decimal string, and it is also the key
        // later resolved in logDetectEvent.
        String groupId = String.valueOf(past30min);
        LatLng geo = new LatLng(12.928345, 77.633821);
        VymoLocation detectedLocation = new VymoLocation(geo);

        List<VymoObject> accountsInScope = new ArrayList<>();
        // Only one object is in scope: a copy of the lead's code, name and start state, with its
        // last update type used as the state.
        VymoObject temp = new VymoObject();
        temp.setCode(lead.getCode());
        temp.setName(lead.getName());
        temp.setStartState(lead.getStartState());
        temp.setState(lead.getLastUpdateType());
        accountsInScope.add(temp);

        // Fence type "vo_location" routes this event to the location branch of getGeoStatusLabel.
        GeoDetectEvent event = new GeoDetectEvent(groupId, fenceId, leadId,
                "vo_location", past30min, now, detectedLocation);
        event.setVos(accountsInScope);

        // Uses the calling thread's Looper, so this must be called on a thread that has one, such
        // as the main thread.
        Handler geoLogHandler = new Handler(Looper.myLooper());
        // After a 1000 ms delay, the event is added and its group resolved on that same thread.
        geoLogHandler.postDelayed(() -> logDetectEvent(event, groupId), 1000);
    }

    /**
     * geo_update_status is the default for "vo_meeting", for "vo_location" outside PARTNER
     * modules, and for any other or null fence type. A "vo_location" event in a PARTNER module
     * gets geo_log_activity, and "calendar_item" gets geo_update_activity.
     */
    public static String getGeoStatusLabel(GeoDetectEvent detectEvent, ModulesListItem mli) {
        String fenceType = detectEvent.getFenceType();
        String geoLocationLabel = StringUtils.getString(R.string.geo_update_status);
        if ("vo_meeting".equalsIgnoreCase(fenceType)) {
            geoLocationLabel = StringUtils.getString(R.string.geo_update_status);
        } else if ("vo_location".equalsIgnoreCase(fenceType)) {
            // A null module counts as non-partner, so it gets the default label.
            if (mli != null && "PARTNER".equalsIgnoreCase(mli.getType())) {
                geoLocationLabel = StringUtils.getString(R.string.geo_log_activity);
            } else {
                geoLocationLabel = StringUtils.getString(R.string.geo_update_status);
            }
        } else if ("calendar_item".equalsIgnoreCase(fenceType)) {
            geoLocationLabel = StringUtils.getString(R.string.geo_update_activity);
        }
        return geoLocationLabel;
    }

    private static void logDetectEvent(GeoDetectEvent event, String groupId) {
        // The event is added before its group is resolved with the source tag "mock".
        DetectController.getInstance().addEvent(event);
        DetectController.getInstance().onGroupResolved(groupId, "mock");
    }

    public static void setIconForType(final ImageView ivIcon, IconType type) {
        // A null type throws here, because switching on an enum reads its ordinal.
        switch (type) {
            case VO:
                ivIcon.setImageResource(R.drawable.ic_leads);
                // Tinting runs after setImageResource because getDrawable returns the newly set
                // drawable.
                UiUtil.paintImageInBrandedColor(ivIcon.getDrawable());
                break;
            case EDIT:
                ivIcon.setImageResource(R.drawable.ic_edit);
                UiUtil.paintImageInBrandedColor(ivIcon.getDrawable());
                break;
            case ADD:
                ivIcon.setImageResource(R.drawable.ic_add_button_plus);
                UiUtil.paintImageInBrandedColor(ivIcon.getDrawable());
                break;
            case GEO:
                ivIcon.setImageResource(R.drawable.ic_location);
                UiUtil.paintImageInBrandedColor(ivIcon.getDrawable());
                break;
            case CALENDAR:
                ivIcon.setImageResource(R.drawable.ic_calendar);
                UiUtil.paintImageInBrandedColor(ivIcon.getDrawable());
                break;
            case DONE:
                // DONE is the only type whose drawable is not tinted with the brand color.
                ivIcon.setImageResource(R.drawable.accepted);
                break;
        }
    }

    /**
     * The six icon kinds that setIconForType handles, each mapped to one drawable.
     */
    public enum IconType {
        VO,
        EDIT,
        ADD,
        GEO,
        CALENDAR,
        DONE
    }
}
