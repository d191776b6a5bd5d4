/*
 * Keeps one MapMarker paired with one SuggestedLeadView: getView hands back the view's own View,
 * and detach calls the marker's renderTo with the stored view.
 */
package calendar.marker;

import android.view.View;

import in.lansavik.android.base.calendar.MapMarker;
import in.lansavik.android.base.calendar.SuggestedLeadView;

public class MarkerHolder {
    private MapMarker marker;
    private SuggestedLeadView calendarHelper;

    public MarkerHolder(MapMarker marker, SuggestedLeadView calendarHelper) {
        this.marker = marker;
        this.calendarHelper = calendarHelper;
    }

    public View getView() {
        return calendarHelper.getView();
    }

    public void detach() {
        marker.renderTo(calendarHelper);
    }
}
