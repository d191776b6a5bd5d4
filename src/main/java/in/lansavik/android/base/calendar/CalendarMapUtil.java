/*
 * Static helpers for a map of leads. They build marker bitmaps and fill the views of a lead card
 * row. The marker type (MEETING, NEARBY, SUGGESTION or another value) picks colours, tags, time
 * labels and which rows show. The icon builders inflate a small layout, colour it and hand it to
 * the Maps IconGenerator to draw a Bitmap. Each bind method looks up child views by id inside a
 * given row view and sets their text, colours and visibility, with module settings read from
 * ConfigAccessor. The class holds no fields, so calls can run in any order; each bind method only
 * touches its own views.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calendar.CalendarUtil;
import calendar.LeadSection;

import com.getvymo.android.R;

import app.settings.AppConfig;
import app.config.ConfigAccessor;
import app.leadlist.LeadListItemView;
import app.calls.PhoneUtil;
import in.lansavik.android.base.lead.LeadUtil;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.LeadPrioritisationBucket;
import in.lansavik.android.core.models.config.ModuleTaskConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.models.reassign.ModuleRolePermissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarMapUtil {

    /**
     * True when CalendarUtil treats the lead as user created or when the caller forces it.
     * CalendarUtil is still called when the flag is already true.
     */
    public static boolean isUserCreatedOrForced(Lead marker, boolean forceUserCreated) {
        return CalendarUtil.isUserCreatedItem(marker) || forceUserCreated;
    }

    /**
     * Colours the initial circle from the first bucket whose name equals the lead's bucket. A null
     * or empty bucket list leaves both colours unchanged. Since equals is called on leadBucket, it
     * must not be null. Bucket colours go through Color.parseColor, which throws on an unparsable
     * string such as an empty one. If no bucket matches, nothing changes.
     */
    public static void applyPriorityBucketColors(GradientDrawable gradientDrawable, TextView initialTV,
                                                 List<LeadPrioritisationBucket> buckets, String leadBucket) {
        if (buckets == null || buckets.isEmpty()) {
            return;
        }

        for (LeadPrioritisationBucket bucket : buckets) {
            if (leadBucket.equals(bucket.getBucket())) {
                initialTV.setTextColor(Color.parseColor(bucket.getColor()));
                gradientDrawable.setColor(Color.parseColor(bucket.getBackgroundColor()));
                break;
            }
        }
    }

    /**
     * Draws a labelled marker bitmap. The background drawable is tinted with textColor, and the
     * same colour is used for the label text. Because the Drawable object is passed to the
     * generator first and tinted afterwards, the tint still reaches the rendered icon. The layout
     * must contain a TextView with id near_by_Text, or findViewById returns null and setText
     * fails.
     */
    public static Bitmap buildLabelIcon(Context context, int libLayout, int imageId, int textColor, String text) {
        com.google.maps.android.ui.IconGenerator iconFactory = new com.google.maps.android.ui.IconGenerator(context);

        Drawable bg = context.getResources().getDrawable(imageId);
        iconFactory.setBackground(bg);
        bg.setColorFilter(
                new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because IconGenerator takes the view as its
        // content and measures it itself.
        View layout = inflater.inflate(libLayout, null, false);

        TextView tv = layout.findViewById(R.id.near_by_Text);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        iconFactory.setContentView(layout);

        return iconFactory.makeIcon();
    }

    /**
     * Same steps as buildLabelIcon for a route stop with two labels. The counter is drawn in the
     * tint colour and the time always in white, so the time stays readable on the tinted
     * background. The layout needs TextViews with ids route_number and route_time.
     */
    public static Bitmap buildRouteIcon(Context context, int libLayout, int imageId, int textColor, String counter, String time) {
        com.google.maps.android.ui.IconGenerator iconFactory = new com.google.maps.android.ui.IconGenerator(context);

        Drawable bg = context.getResources().getDrawable(imageId);
        iconFactory.setBackground(bg);
        bg.setColorFilter(
                new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(libLayout, null, false);

        TextView tvCounter = layout.findViewById(R.id.route_number);
        tvCounter.setText(counter);
        tvCounter.setTextColor(textColor);
        tvCounter.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        TextView tvTime = layout.findViewById(R.id.route_time);
        tvTime.setText(time);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        iconFactory.setContentView(layout);

        return iconFactory.makeIcon();
    }

    public static boolean isSuggestion(MapMarker.MarkerType markerType) {
        return MapMarker.MarkerType.SUGGESTION == markerType;
    }

    /**
     * The call button needs three things: telephony on the device, at least one phone number on
     * the lead, and a caller that is not the calendar screen. Calendar callers never get it.
     */
    public static boolean canShowCallButton(Lead lead, boolean isFromCalendar) {
        List<String> numList = lead.getPhoneList();
        return PhoneUtil.hasTelephony() && !Util.isListEmpty(numList) && !isFromCalendar;
    }

    /**
     * For MEETING markers the colour depends on the clock. A meeting whose timestamp is already
     * past is drawn in red, and a future one in the route colour. NEARBY uses the nearby colour,
     * and every other type, SUGGESTION included, uses the primary dark colour.
     */
    public static int getMarkerColor(MapMarker.MarkerType markerTypeToShow, Lead lead) {
        if (MapMarker.MarkerType.MEETING == markerTypeToShow) {
            return (System.currentTimeMillis() > lead.getMeetingTimestamp())
                    ? UiUtil.getColor(R.color.vymo_red) : UiUtil.getColor(R.color.route_default_color);
        } else if (MapMarker.MarkerType.NEARBY == markerTypeToShow) {
            return UiUtil.getColor(R.color.nearby_default_color);
        } else {
            return UiUtil.getColor(R.color.vymo_color_primary_dark);
        }
    }

    /**
     * True only for a non-null section holding two or more leads. A null or empty lead list gives
     * false.
     */
    public static boolean hasMultipleLeadsInSection(LeadSection markerSection) {
        return markerSection != null && !Util.isListEmpty(markerSection.getLeads()) && markerSection.getLeads().size() > 1;
    }

    /**
     * Picks the text drawn inside a marker, and expects a non-empty list. With several leads it is
     * their count, for example 3 leads give "3". With one lead and client country "JP" it is the
     * upper-cased first letter of the name. Otherwise it is the first letter of the module found
     * by the lead's start state, for example a module named "leads" gives "L". An external-source
     * lead with no module uses the first letter of its title instead. If none of these apply it is
     * the empty string.
     */
    public static String getMarkerInitial(List<Lead> leadList) {
        String markerInitial;

        if (leadList.size() > 1) {
            markerInitial = String.valueOf(leadList.size());
        } else {
            // Reads the first character of the name directly, so in this branch the single lead
            // must have a non-empty name.
            if ("JP".equals(I18nUtil.getClientConfig().getCountry())) {
                markerInitial = String.valueOf(leadList.get(0).getName().charAt(0)).toUpperCase();
            } else {
                if (!TextUtils.isEmpty(leadList.get(0).getStartState())) {
                    ModulesListItem moduleConfig = ConfigAccessor.getModuleByStartState(leadList.get(0).getStartState());
                    if (moduleConfig != null && moduleConfig.getName() != null) {
                        markerInitial = moduleConfig.getName().substring(0, 1).toUpperCase();
                        return markerInitial;
                    } else if (leadList.get(0).isExternalSource() && (leadList.get(0).getTitle() != null)) {
                        markerInitial = leadList.get(0).getTitle().substring(0, 1).toUpperCase();
                        return markerInitial;
                    }
                }
                markerInitial = "";
            }
        }
        return markerInitial;
    }

    /**
     * Groups leads that share a map position, keeping the order in which each position first
     * appears. Leads without a location are left out, and a null list gives an empty map. For
     * example, latitude 12.5 and longitude 77.25 give the key "12.500000,77.250000". Coordinates
     * that differ only past six decimals fall into one group.
     */
    public static Map<String, List<Lead>> groupLeadsByLocation(List<Lead> leadList) {
        Map<String, List<Lead>> map = new LinkedHashMap<>();

        if (leadList != null) {
            for (Lead lead : leadList) {
                if (lead.getLocation() != null) {
                    // Leads at the same coordinates (to six decimals) share one group
                    String key = String.format("%.6f", lead.getLocation().getLatitude()) + ","
                            + String.format("%.6f", lead.getLocation().getLongitude());
                    if (map.containsKey(key)) {
                        List<Lead> list = map.get(key);
                        list.add(lead);
                        map.put(key, list);
                    } else {
                        List<Lead> list = new ArrayList<>();
                        list.add(lead);
                        map.put(key, list);
                    }
                }
            }
        }
        return map;
    }

    /**
     * A lead is placed on the map only when it exists and has a location, and never when the
     * screen was opened from the calendar.
     */
    public static boolean isLocatable(Lead lead, boolean isFromCalendar) {
        return lead != null && lead.hasLocation() && !isFromCalendar;
    }

    /**
     * Tasks are offered for every marker type except MEETING. The module found by start state must
     * exist and have tasks enabled, and schedule tasks must exist for that start state. Leads
     * whose first update type is "user_task" (compared ignoring case) are excluded.
     */
    public static boolean hasTasksEnabled(Lead lead, MapMarker.MarkerType markerTypeToShow) {
        ModuleTaskConfig config = ConfigAccessor.getModuleByStartState(lead.getStartState());
        return (markerTypeToShow != MapMarker.MarkerType.MEETING && config != null
                && config.isTasksEnabled() && !"user_task".equalsIgnoreCase(lead.getFirstUpdateType())
                && LeadUtil.hasScheduleTasks(lead.getStartState()));
    }

    /**
     * Builds a time label such as "10:30 PM". SUGGESTION markers use the suggested meeting date,
     * so that lead must have a suggested meeting. Every other type, NEARBY included, formats the
     * meeting timestamp, so the NEARBY branch and the last branch give the same text.
     */
    public static String getTimeLabel(MapMarker.MarkerType markerTypeToShow, Lead lead) {
        return MapMarker.MarkerType.SUGGESTION == markerTypeToShow ? (DateUtil.timeToTwelveHourWithoutAmPm(lead.getSuggestedMeeting().getDate())
                + " " + DateUtil.getAmPm(lead.getSuggestedMeeting().getDate()))
                : (MapMarker.MarkerType.NEARBY == markerTypeToShow) ?
                DateUtil.timeToTwelveHourWithoutAmPm(lead.getMeetingTimestamp()) + " "
                        + DateUtil.getAmPm(lead.getMeetingTimestamp()) :
                DateUtil.timeToTwelveHourWithoutAmPm(lead.getMeetingTimestamp())
                        + " " + DateUtil.getAmPm(lead.getMeetingTimestamp());
    }

    /**
     * Starts from the lead's own canUpdate flag. With RBAC on, a module role that sets hideUpdate
     * to true turns it off, while a null hideUpdate or a missing module or code leaves it as it
     * was. Partner-module leads and SUGGESTION markers are never updatable, whatever the flag
     * says.
     */
    public static boolean canUpdateForMarker(Lead lead, MapMarker.MarkerType markerTypeToShow) {
        boolean canUpdate = lead.canUpdate();

        if (AppConfig.isRbacEnabled()) {
            // The module is looked up by the lead's first update type rather than its start state,
            // and its code then selects the role permissions.
            ModulesListItem config = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
            if (config != null && config.getCode() != null) {
                ModuleRolePermissions modulePermissions = LeadUtil.getModulePermissions(config.getCode());
                if (modulePermissions != null && modulePermissions.isHideUpdate() != null) {
                    canUpdate = canUpdate && !modulePermissions.isHideUpdate();
                }
            }
        }

        return (!ConfigAccessor.isPartnerModule(lead.getFirstUpdateType()))
                && canUpdate && MapMarker.MarkerType.SUGGESTION != markerTypeToShow;
    }

    /**
     * The status pill is shown only for partner-module leads whose profile has a non-empty status,
     * and it is hidden otherwise. A status of "active" (any case) gets a green background and dark
     * green text. Every other status gets a white background and the inactive text colour. The
     * text is the status in camel case.
     */
    public static void applyActiveStatus(Activity context, View rowView, Lead lead) {
        TextView activeStatusView = rowView.findViewById(R.id.lead_active_status_tv);

        if (ConfigAccessor.isPartnerModule(lead.getFirstUpdateType())
                && lead.getProfile() != null
                && !TextUtils.isEmpty(lead.getProfile().getStatus())) {
            activeStatusView.setVisibility(View.VISIBLE);
            activeStatusView.setText(StringUtils.toCamelCase(lead.getProfile().getStatus()));
            if (lead.getProfile().getStatus().equalsIgnoreCase("active")) {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context,
                        R.drawable.rounded_corner_red_background);
                UiUtil.setDrawable(activeStatusView, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable,
                        UiUtil.getColor(R.color.green_light)));
                activeStatusView.setTextColor(UiUtil.getColor(R.color.green_dark));
            } else {
                // This branch loads its drawable from the application context, not the activity
                // passed in.
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(VymoApplication.getAppContext(),
                        R.drawable.inactive_status_bg);
                UiUtil.setDrawable(activeStatusView, UiUtil.getBackgroundDrawableAfterApplyingColor(drawable,
                        UiUtil.getColor(R.color.white)));
                activeStatusView.setTextColor(UiUtil.getColor(R.color.inactive_status));
            }

        } else {
            activeStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the card tag by precedence. An external-source lead always gets the nearby colour
     * and its title, or the external tag string when the title is empty, whatever the marker type.
     * After that come SUGGESTION, NEARBY and MEETING, and any other type hides the tag view.
     */
    public static void applyCardTypeTag(Lead lead, MapMarker.MarkerType markerTypeToShow, View view) {
        if (lead != null && lead.isExternalSource()) {
            String tagTitle = TextUtils.isEmpty(lead.getTitle())
                    ? StringUtils.getString(R.string.external_Card_tag)
                    : lead.getTitle();
            setCardTypeTag(view, UiUtil.getColor(R.color.nearby_default_color), tagTitle);
        } else if (MapMarker.MarkerType.SUGGESTION == markerTypeToShow) {
            setCardTypeTag(view, UiUtil.getColor(R.color.vymo_color_primary_dark), StringUtils.getString(R.string.suggested));
        } else if (MapMarker.MarkerType.NEARBY == markerTypeToShow) {
            setCardTypeTag(view, UiUtil.getColor(R.color.nearby_default_color), StringUtils.getString(R.string.nearby_card_tag));
        } else if (MapMarker.MarkerType.MEETING == markerTypeToShow) {
            setCardTypeTag(view, UiUtil.getColor(R.color.route_default_color), StringUtils.getString(R.string.route_Card_tag));
        } else {
            view.findViewById(R.id.card_type_tv).setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tag text and a rounded background tinted with the given colour. The row must
     * contain card_type_tv. Visibility is not changed here, so a tag hidden earlier stays hidden.
     */
    public static void setCardTypeTag(View rowView, int color, String value) {
        TextView cardTypeTV = rowView.findViewById(R.id.card_type_tv);
        cardTypeTV.setText(value);
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(rowView.getContext(), R.drawable.rounded_corner_card_type);
        cardTypeTV.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, color));
    }

    /**
     * Fills the circular avatar, and expects the background of circular_iv to be a
     * GradientDrawable because of the cast. The fill is first reset to the default colour, and the
     * first matching case below may then override it. The cases in order are: a prioritised lead
     * shows its score in bucket colours; a tiered profile shows a star and the tier colour; a
     * calendar item with objects shows the first object's initial; otherwise the lead name's
     * initial.
     */
    public static void bindCircularIcon(View rowView, Lead marker) {
        ImageView initialIV = rowView.findViewById(R.id.circular_iv);
        ImageView subTypeImageView = rowView.findViewById(R.id.sub_type_iv);

        TextView initialTV = rowView.findViewById(R.id.initial_tv);
        GradientDrawable gradientDrawable = (GradientDrawable) initialIV.getBackground();
        gradientDrawable.setColor(UiUtil.getColor(R.color.circular_bg_color));

        String module = marker.getStartState();

        ModulesListItem config = ConfigAccessor.getModuleByStartState(module);
        if (marker.getProfile() != null && LeadListItemView.isPrioritised(config, marker)) {
            // Calling isPrioritised first is what allows reading the prioritisation config and its
            // bucket list here.
            applyPriorityBucketColors(gradientDrawable, initialTV,
                    config.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(), marker.getProfile().getLeadScoreBucket());
            initialTV.setText(marker.getProfile().getLeadScore());
        } else if (marker.getProfile() != null && marker.getProfile().getTierCode() != null) {
            subTypeImageView.setVisibility(View.VISIBLE);
            subTypeImageView.setImageDrawable(UiUtil.getDrawable(R.drawable.star_filled_24_px));
            gradientDrawable.setColor(UiUtil.getColorByTierFromConfig(marker.getFirstUpdateType(), marker.getProfile().getTierCode()));
        } else if (marker.getCalendarItem() != null && marker.getCalendarItem().getData() != null
                && !Util.isListEmpty(marker.getCalendarItem().getData().getVos())) {
            String currentText = String.valueOf(marker.getCalendarItem().getData().getVos().get(0).getName().charAt(0)).toUpperCase();
            initialTV.setText(currentText);
            initialTV.setTextColor(UiUtil.getColor(R.color.circular_tv_color));
        } else if (!TextUtils.isEmpty(marker.getName())) {
            String currentText = String.valueOf(marker.getName().charAt(0)).toUpperCase();
            initialTV.setText(currentText);
            initialTV.setTextColor(UiUtil.getColor(R.color.circular_tv_color));
        }
    }

    /**
     * The description block is shown only for a non-null, non-empty description and is hidden
     * otherwise.
     */
    public static void bindDescription(Lead marker, View rowView) {
        TextView descTV = rowView.findViewById(R.id.lead_description_tv);
        RelativeLayout descLayout = rowView.findViewById(R.id.lead_description_rl);
        if (marker.getDescription() != null && !marker.getDescription().isEmpty()) {
            descLayout.setVisibility(View.VISIBLE);
            descTV.setText(marker.getDescription());
        } else {
            descLayout.setVisibility(View.GONE);
        }
    }

    /**
     * MEETING rows show the formatted meeting time. NEARBY and SUGGESTION rows show the location's
     * distance text, or hide the whole left holder when there is none. Other types leave the view
     * unchanged.
     */
    public static void bindFirstLine(View rowView, Lead marker, MapMarker.MarkerType markerTypeToShow) {
        TextView textView = rowView.findViewById(R.id.first_line_tv);
        if (MapMarker.MarkerType.MEETING == markerTypeToShow) {
            String time = DateUtil.timeToTwelveHourWithoutAmPm(marker.getMeetingTimestamp())
                    + " " + DateUtil.getAmPm(marker.getMeetingTimestamp());
            SpannableString ss = new SpannableString(time);
            // Shrink the trailing AM/PM marker
            ss.setSpan(new RelativeSizeSpan(0.75f), time.length() - 2, time.length(), 0);
            textView.setText(ss);
        } else if (MapMarker.MarkerType.NEARBY == markerTypeToShow || MapMarker.MarkerType.SUGGESTION == markerTypeToShow) {
            if (marker.getLocation() != null && !TextUtils.isEmpty(marker.getLocation().getDistance())) {
                textView.setText(marker.getLocation().getDistance());
            } else {
                rowView.findViewById(R.id.left_holder_rl).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The block is made visible first, so each branch below only needs to hide it when there is
     * nothing to show. Partner-module leads show the date of their last engagement's schedule.
     * Other leads show "last updated" with the last update time, fall back to "created at" with
     * the creation time, and hide the block when both are missing.
     */
    public static void bindLastEngaged(Activity activity, Lead marker, View rowView) {
        TextView lastEngagedTv = rowView.findViewById(R.id.last_engaged_tv);
        RelativeLayout lastEngagedLayout = rowView.findViewById(R.id.last_engaged_rl);
        lastEngagedLayout.setVisibility(View.VISIBLE);

        if (ConfigAccessor.isPartnerModule(marker.getFirstUpdateType())) {
            if (marker.getLastEngagement() != null && marker.getLastEngagement().getSchedule() != null) {
                // A non-null schedule is not enough here: its date must also be non-null for
                // getTime to work.
                lastEngagedTv.setText(DateUtil.getMeetingDescription(marker.getLastEngagement().getSchedule().getDate().getTime(), MeetingType.CONTEXTUAL));
                lastEngagedTv.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
            } else {
                lastEngagedLayout.setVisibility(View.GONE);
            }
        } else {
            if (marker.getLastUpdateTimestamp() != null) {
                String lastEngagedTimestamp = DateUtil.getMeetingDescription(marker.getLastUpdateTimestamp().getTime(), MeetingType.CONTEXTUAL);
                lastEngagedTv.setText(StringUtils.getString(R.string.last_updated, lastEngagedTimestamp));
            } else {
                if (marker.getCreationTime() != null) {
                    String createdAt = DateUtil.dateToPastContextualDaysString(activity, marker.getCreationTime().getTime());
                    lastEngagedTv.setText(StringUtils.getString(R.string.created_at, createdAt));
                } else {
                    lastEngagedLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the lead score in a pill coloured by the first bucket whose name matches the lead's
     * bucket, and hides the pill when the lead is not prioritised. When no bucket matches, the
     * score text is still set but the colours are left unchanged. The lead's bucket must not be
     * null, because equals is called on it.
     */
    public static void bindBucketInfo(Activity activity, View rowView, Lead marker) {
        TextView priorityInfoTv = rowView.findViewById(R.id.lead_bucket_info_tv);
        String module = marker.getStartState();
        ModulesListItem config = ConfigAccessor.getModuleByStartState(module);
        if (marker.getProfile() != null && LeadListItemView.isPrioritised(config, marker)) {
            List<LeadPrioritisationBucket> bucketList = config.getLeadPrioritisationConfig().getLeadPrioritisationBuckets();
            for (LeadPrioritisationBucket bucket : bucketList) {
                if (marker.getProfile().getLeadScoreBucket().equals(bucket.getBucket())) {
                    priorityInfoTv.setTextColor(Color.parseColor(bucket.getColor()));
                    Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.rounded_corner_red_background);
                    priorityInfoTv.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, Color.parseColor(bucket.getBackgroundColor())));
                    break;
                }
            }
            priorityInfoTv.setText(marker.getProfile().getLeadScore());
        } else {
            priorityInfoTv.setVisibility(View.GONE);
        }
    }

    /**
     * The lead name is the default. A calendar item with data and non-referred objects can replace
     * it with a custom title, and only a non-empty title replaces it.
     */
    public static void bindLeadName(Lead marker, View rowView) {
        TextView nameTV = rowView.findViewById(R.id.lead_name_tv);
        String finalName = marker.getName();
        List<VymoObject> vos = CommonUtils.INSTANCE.getNonReferredVosFromCalendarItem(marker.getCalendarItem());
        if (marker.getCalendarItem() != null && marker.getCalendarItem().getData() != null && !Util.isListEmpty(vos)) {
            String customTitle = Util.getCustomUserTitle(vos, marker.getCalendarItem().getName());
            if (!TextUtils.isEmpty(customTitle)) {
                finalName = customTitle;
            }
        }
        nameTV.setText(finalName);
    }

    /**
     * The address is written only when there is a location with a non-empty address string.
     * Otherwise the view is left untouched, so any earlier text stays.
     */
    public static void bindLocation(Lead marker, View rowView) {
        if (marker.hasLocation() && !TextUtils.isEmpty(marker.getLocation().getAddressString())) {
            TextView locationTV = rowView.findViewById(R.id.lead_location_tv);
            locationTV.setText(marker.getLocation().getAddressString());
            locationTV.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3));
        }
    }

    /**
     * The module name is hidden for SUGGESTION markers and whenever no module is found. For the
     * other types it is found through the lead's first update type. An empty name hides the layout
     * too.
     */
    public static void bindModuleName(View rowView, Lead marker, MapMarker.MarkerType markerTypeToShow) {
        RelativeLayout moduleNameLayout = rowView.findViewById(R.id.module_name_layout);
        if (MapMarker.MarkerType.SUGGESTION != markerTypeToShow) {
            TextView moduleNameTV = rowView.findViewById(R.id.module_name_tv);
            ModulesListItem config = Util.getModuleByStartState(marker.getFirstUpdateType());
            String moduleName = "";
            if (config != null) {
                moduleName = config.getName();
            }
            if (!moduleName.isEmpty()) {
                moduleNameLayout.setVisibility(View.VISIBLE);
                moduleNameTV.setText(moduleName);
                moduleNameTV.setVisibility(View.VISIBLE);
            } else {
                moduleNameLayout.setVisibility(View.GONE);
            }
        } else {
            moduleNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only MEETING rows with a positive meeting duration show the second line, as a relative
     * duration text. NEARBY and SUGGESTION hide it. A MEETING without a duration, or any other
     * type, leaves visibility as it was.
     */
    public static void bindSecondLine(View rowView, Lead marker, MapMarker.MarkerType markerTypeToShow) {
        TextView secondLineTv = rowView.findViewById(R.id.second_line_tv);
        if (MapMarker.MarkerType.MEETING == markerTypeToShow && marker != null && marker.getMeeting() != null && marker.getMeeting().getDuration() > 0) {
            secondLineTv.setVisibility(View.VISIBLE);
            secondLineTv.setText(DateUtil.millisToString(marker.getMeeting().getDuration(), DateUtil.DEFAULT_RELATIVE_FIELD_COUNT, false));
        } else if (MapMarker.MarkerType.NEARBY == markerTypeToShow || MapMarker.MarkerType.SUGGESTION == markerTypeToShow) {
            secondLineTv.setVisibility(View.GONE);
        }
    }

    /**
     * The status pill shows the configured raw value for the lead's last update type. It appears
     * only when that type and its raw value are both non-empty and the lead is not from a partner
     * module, and it is hidden in every other case, a null lead included.
     */
    public static void bindStatus(Activity activity, View rowView, Lead marker) {
        TextView statusTv = rowView.findViewById(R.id.status_tv);
        if (marker != null && marker.getLastUpdateType() != null && !marker.getLastUpdateType().isEmpty()
                && !TextUtils.isEmpty(ConfigAccessor.getRawValue(marker.getLastUpdateType()))
                && !ConfigAccessor.isPartnerModule(marker.getFirstUpdateType())) {
            statusTv.setVisibility(View.VISIBLE);
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.rounded_corner_red_background);
            statusTv.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, UiUtil.getColor(R.color.subtitle_bg)));
            statusTv.setText(ConfigAccessor.getRawValue(marker.getLastUpdateType()));
            statusTv.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.vymo_text_color_3));
        } else {
            statusTv.setVisibility(View.GONE);
        }
    }

    /**
     * The tier pill is coloured by the tier colour configured for the module and tier code, with
     * black text. It appears only for partner-module leads whose profile has both a tier code and
     * a tier name. This method never hides the view, so otherwise its visibility is left as it
     * was.
     */
    public static void bindTierInfo(Activity activity, View rowView, Lead marker) {
        TextView tierInfoTv = rowView.findViewById(R.id.lead_tier_info_tv);
        if (ConfigAccessor.isPartnerModule(marker.getFirstUpdateType()) && marker.getProfile() != null &&
                marker.getProfile().getTierCode() != null && marker.getProfile().getTier() != null) {
            tierInfoTv.setVisibility(View.VISIBLE);
            int tierColor = UiUtil.getColorByTierFromConfig(marker.getFirstUpdateType(), marker.getProfile().getTierCode());
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.rounded_corner_red_background);
            tierInfoTv.setBackground(UiUtil.getBackgroundDrawableAfterApplyingColor(drawable, tierColor));
            tierInfoTv.setText(marker.getProfile().getTier());
            tierInfoTv.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.black));
        }
    }
}
