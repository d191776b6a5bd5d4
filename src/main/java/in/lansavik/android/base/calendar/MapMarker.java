/*
 * Wraps one lead as a Google Maps marker with two looks: a deselected text bubble, or the custom
 * bitmap, and a selected colored bubble, or a pin drawn from the cluster. addToMap adds the marker
 * hidden and tags it with this wrapper. setHighlighted shows or hides it, and select and deselect
 * swap its icon and z-index. Before addToMap, or for a lead without a location, the marker stays
 * null and these calls change only the flags. renderTo passes the lead and the stored listeners to
 * a SuggestedLeadView.
 */
package in.lansavik.android.base.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import calendar.LeadSection;

import com.getvymo.android.R;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.leads.Lead;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class MapMarker {

    private Context context;
    private MarkerType type;
    private Lead lead;
    private Marker marker;
    /**
     * selected follows select and deselect, and highlighted mirrors the marker's visibility.
     */
    private boolean selected, highlighted;
    Bitmap icon; // custom icon bitmap
    /**
     * Stored only to be forwarded to SuggestedLeadView.bind in renderTo, as is markerCallback.
     */
    SuggestedLeadView.DeclineListener iconStyle;
    LeadSection cluster;
    SuggestedLeadView.CollapseListener markerCallback;
    /**
     * Returned by getIndex and not used in drawing.
     */
    private int index;

    public MapMarker(Context context, MarkerType type, Lead lead, Bitmap icon,
                     SuggestedLeadView.DeclineListener iconStyle, LeadSection cluster,
                     SuggestedLeadView.CollapseListener markerCallback, int index) {
        this.context = context;
        this.type = type;
        this.lead = lead;
        this.icon = icon;
        this.iconStyle = iconStyle;
        this.cluster = cluster;
        this.markerCallback = markerCallback;
        this.index = index;
    }

    private BitmapDescriptor createIcon(){
        return BitmapDescriptorFactory.fromBitmap(icon);
    }

    /**
     * Markers start invisible at z-index 0, so a marker appears only after setHighlighted(true).
     * The anchor comes from the same generator that draws the icon.
     */
    private MarkerOptions buildMarkerOptions() {
        IconGenerator bubbleFactory = new IconGenerator(
                context);
        return new MarkerOptions().icon(buildTextIcon(bubbleFactory)).
                position(lead.getLocation().toLatLng()).visible(false).zIndex(0.0f)
                .anchor(bubbleFactory.getAnchorU(), bubbleFactory.getAnchorV());
    }

    /**
     * Priority: a cluster of more than one lead, then the meeting time, the suggestion name, the
     * next-meeting text, and finally the name. A cluster of 3 leads gives the lead name with "2"
     * filled into plus_x_more.
     */
    private String getTitleText(){
        // cluster related title
        if(cluster != null && !Util.isListEmpty(cluster.getLeads()) && cluster.getLeads().size() > 1){
            return lead.getName() + CommonUtils.INSTANCE.getConfigString(R.string.plus_x_more, String.valueOf(cluster.getLeads().size() - 1));
        }
        if(type == MarkerType.MEETING) {
            return DateUtil.getDateByCategory("time", lead.getMeetingTimestamp());
        }
        
        if(type == MarkerType.SUGGESTION){
            return lead.getName();
        }
        
        if(lead.isNextMeeting()) {
            return context.getString(R.string.next_meeting_marker_text);
        }

        // Default title
        return lead.getName();

    }


    private BitmapDescriptor buildTextIcon(IconGenerator bubbleFactory) {
        bubbleFactory.setStyle(2);

        // A custom bitmap skips the text styling entirely.
        if(hasCustomIcon()){
            return createIcon();
        }
        
        // Suggestions are grey, meetings whose timestamp has already passed are red, and
        // everything else is blue.
        if(type == MarkerType.SUGGESTION) {
            bubbleFactory.setTextAppearance(R.style.MarkerGreyTextColor);
        } else if(MarkerType.MEETING == type && System.currentTimeMillis() > lead.getMeetingTimestamp()) {
            bubbleFactory.setTextAppearance(R.style.MarkerRedTextColor);
        }else {
            bubbleFactory.setTextAppearance(R.style.MarkerBlueTextColor);
        }
        Bitmap bitmap = bubbleFactory.makeIcon(getTitleText());
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Reads the cluster, so a custom-icon marker needs a non-null cluster before select is called.
     * NEARBY markers use the label layout with the key, and others use the route layout with the
     * title and key.
     */
    private BitmapDescriptor createSelectedPin(){
        Bitmap bitmap;
        if(MarkerType.NEARBY == type){
            bitmap = CalendarMapUtil.buildLabelIcon(context,R.layout.nearby_marker_pin_selected,R.drawable.ic_nearby_pin_selected,cluster.getPosition(),cluster.getKey());
        } else {
            bitmap = CalendarMapUtil.buildRouteIcon(context,R.layout.route_marker_pin_selected, R.drawable.ic_route_pin_selected,cluster.getPosition(),cluster.getTitle(), cluster.getKey());
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Selected look: a custom icon becomes a selected pin; otherwise the bubble gets a fill color
     * by type, with white-style default text.
     */
    private BitmapDescriptor createDefaultIcon(IconGenerator bubbleFactory){
        if(hasCustomIcon()) {
            return createSelectedPin();
        }

        if(type == MarkerType.SUGGESTION) {
            bubbleFactory.setColor(UiUtil.getColor(R.color.vymo_color_primary_dark));
            bubbleFactory.setTextAppearance(R.style.MarkerDefaultTextColor);
        } else if(MarkerType.MEETING == type && System.currentTimeMillis() > lead.getMeetingTimestamp()) {
            bubbleFactory.setTextAppearance(R.style.MarkerDefaultTextColor);
            bubbleFactory.setColor(UiUtil.getColor(R.color.route_default_color));
        }  else {
            bubbleFactory.setTextAppearance(R.style.MarkerDefaultTextColor);
            bubbleFactory.setColor(UiUtil.getColor(R.color.nearby_default_color));
        }
        Bitmap selectedBubble = bubbleFactory.makeIcon(getTitleText());
        return BitmapDescriptorFactory.fromBitmap(selectedBubble);
    }
    
    private boolean hasCustomIcon(){
        return icon != null;
    }

    /**
     * A lead without a location gets no marker, so later calls skip all marker updates.
     */
    public void addToMap(GoogleMap map) {
        if (!lead.hasLocation())
            return;

        MarkerOptions markerOptions = buildMarkerOptions();
        this.marker = map.addMarker(markerOptions);
        // The tag lets code holding the Marker get this wrapper back through getTag.
        marker.setTag(this);
    }
    
    public int getIndex(){
        return index;
    }

    public Lead getLead() {
        return lead;
    }

    public MarkerType getType(){
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * z-index 1 lifts the selected marker above deselected ones at 0, and the info window is shown
     * only for custom-icon NEARBY markers, after their title is set.
     */
    public void select(){
            selected = true;
            if(marker != null) {
                IconGenerator bubbleFactory = new IconGenerator(
                    context);
                marker.setIcon(createDefaultIcon(bubbleFactory));
                marker.setZIndex(1.0f);
                if(hasCustomIcon() && MarkerType.NEARBY == type){
                    marker.setTitle(getTitleText());
                    marker.showInfoWindow();
                }

            }
    }

    public void setHighlighted(boolean highlighted){
        // Logs on every call, whether or not the marker exists.
        Log.e("MapMarker", "Type: " + type + ", " + highlighted);
        this.highlighted = highlighted;
        if(marker != null){
            marker.setVisible(highlighted);
        }
    }

    /**
     * Restores the unselected icon and z-index 0, and hides the info window that select may have
     * opened for custom icons.
     */
    public void deselect() {
        selected = false;
        if(marker != null) {
            IconGenerator bubbleFactory = new IconGenerator(
                    context);
            marker.setIcon(buildTextIcon(bubbleFactory));
            marker.setZIndex(0.0f);
            if(hasCustomIcon()){
                marker.hideInfoWindow();
            }
        }

    }

    public void renderTo(SuggestedLeadView suggestedLeadView) {
        suggestedLeadView.bind(lead, type, iconStyle, cluster, markerCallback);
    }

    public enum MarkerType {
        MEETING,
        SUGGESTION, NEARBY, EXTERNAL
    }
}
