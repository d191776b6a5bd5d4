/*
 * Holds typed handles to the views of a group-member list row: text views, icons, a Lottie
 * animation view and a mix of LinearLayout and RelativeLayout containers. It also keeps a
 * ListItemViewModel and a LeadListAdapter as protected binding variables. The static helpers
 * inflate the group_member_layout layout with the caller's parent and attach choice. No setters
 * are declared for the two variables, so they are filled by a subclass or by code in the same
 * package.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.getvymo.android.R;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.leads.list.LeadListAdapter;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class GroupMemberBinding extends ViewDataBinding {

    /**
     * Protected, with no getter or setter in this class. The item is null until something assigns
     * it.
     */
    protected ListItemViewModel item;
    protected LeadListAdapter adapter;
    public final LinearLayout actionLayout;
    public final CustomTextView activityText;
    /**
     * The only view type here that comes from the Lottie library.
     */
    public final LottieAnimationView animationView;
    public final ImageView arrowIcon;
    public final LinearLayout badgeLayout;
    public final CustomTextView badgeText;
    /**
     * callCountText, callStatusText and metricText are plain TextView, while the other text fields
     * are CustomTextView. A field's type must match the view in the layout, so changing one means
     * changing the other.
     */
    public final TextView callCountText;
    public final TextView callStatusText;
    public final LinearLayout callLayout;
    public final ImageView checkIcon;
    public final LinearLayout checkLayout;
    public final CustomTextView chipText;
    public final ImageView contactIcon;
    public final LinearLayout contactLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout countLayout;
    public final LinearLayout dateLayout;
    public final ImageView detailIcon;
    /**
     * Ten of the containers are RelativeLayout (detail, email, header, info, more, overlay,
     * subtitle, summary, tag and time), and the other layout fields are LinearLayout. Casting to
     * the wrong container type fails at runtime.
     */
    public final RelativeLayout detailLayout;
    public final CustomTextView detailSubtitle;
    public final CustomTextView detailTitle;
    public final LinearLayout distanceLayout;
    public final ImageView emailIcon;
    public final RelativeLayout emailLayout;
    public final CustomTextView emailText;
    public final CustomTextView footerText;
    public final ImageView headerIcon;
    public final RelativeLayout headerLayout;
    public final ImageView infoIcon;
    public final CustomTextView infoText;
    public final RelativeLayout infoLayout;
    public final ImageView locationIcon;
    public final LinearLayout locationLayout;
    public final LinearLayout metaLayout;
    public final CustomTextView metaText;
    public final LinearLayout metricLayout;
    public final TextView metricText;
    public final RelativeLayout moreLayout;
    public final LinearLayout nameLayout;
    public final ImageView noteIcon;
    public final LinearLayout noteLayout;
    public final RelativeLayout overlayLayout;
    public final ImageView phoneIcon;
    public final LinearLayout phoneLayout;
    public final CustomTextView phoneText;
    public final ImageView popupIcon;
    public final LinearLayout popupLayout;
    public final CustomTextView primaryText;
    public final CustomTextView rankText;
    public final CustomTextView roleText;
    public final ImageView scoreIcon;
    public final LinearLayout scoreLayout;
    public final LinearLayout secondaryLayout;
    public final ImageView stageIcon;
    public final LinearLayout stageLayout;
    public final CustomTextView stageText;
    public final CustomTextView statusText;
    public final RelativeLayout subtitleLayout;
    public final RelativeLayout summaryLayout;
    public final RelativeLayout tagLayout;
    public final RelativeLayout timeLayout;
    public final CustomTextView timeText;
    public final ImageView titleIcon;
    public final LinearLayout titleLayout;
    public final CustomTextView titleSubText;
    public final CustomTextView titleText;
    public final ImageView whatsappIcon;
    public final CustomTextView whatsappText;
    public final LinearLayout whatsappLayout;
    public final CustomTextView valueText;

    /**
     * Takes one argument per view field in the same order as the field declarations. The order
     * looks alphabetical but is not strictly so: callLayout follows callStatusText, infoLayout
     * follows infoText, and valueText is last. Copy a field's position when adding a view rather
     * than sorting. Neighbours of the same type, such as detailSubtitle and detailTitle, would
     * swap without a compile error.
     */
    protected GroupMemberBinding(
            Object obj, View view, int i,
            LinearLayout actionLayout,
            CustomTextView activityText,
            LottieAnimationView animationView,
            ImageView arrowIcon,
            LinearLayout badgeLayout,
            CustomTextView badgeText,
            TextView callCountText,
            TextView callStatusText,
            LinearLayout callLayout,
            ImageView checkIcon,
            LinearLayout checkLayout,
            CustomTextView chipText,
            ImageView contactIcon,
            LinearLayout contactLayout,
            LinearLayout contentLayout,
            LinearLayout countLayout,
            LinearLayout dateLayout,
            ImageView detailIcon,
            RelativeLayout detailLayout,
            CustomTextView detailSubtitle,
            CustomTextView detailTitle,
            LinearLayout distanceLayout,
            ImageView emailIcon,
            RelativeLayout emailLayout,
            CustomTextView emailText,
            CustomTextView footerText,
            ImageView headerIcon,
            RelativeLayout headerLayout,
            ImageView infoIcon,
            CustomTextView infoText,
            RelativeLayout infoLayout,
            ImageView locationIcon,
            LinearLayout locationLayout,
            LinearLayout metaLayout,
            CustomTextView metaText,
            LinearLayout metricLayout,
            TextView metricText,
            RelativeLayout moreLayout,
            LinearLayout nameLayout,
            ImageView noteIcon,
            LinearLayout noteLayout,
            RelativeLayout overlayLayout,
            ImageView phoneIcon,
            LinearLayout phoneLayout,
            CustomTextView phoneText,
            ImageView popupIcon,
            LinearLayout popupLayout,
            CustomTextView primaryText,
            CustomTextView rankText,
            CustomTextView roleText,
            ImageView scoreIcon,
            LinearLayout scoreLayout,
            LinearLayout secondaryLayout,
            ImageView stageIcon,
            LinearLayout stageLayout,
            CustomTextView stageText,
            CustomTextView statusText,
            RelativeLayout subtitleLayout,
            RelativeLayout summaryLayout,
            RelativeLayout tagLayout,
            RelativeLayout timeLayout,
            CustomTextView timeText,
            ImageView titleIcon,
            LinearLayout titleLayout,
            CustomTextView titleSubText,
            CustomTextView titleText,
            ImageView whatsappIcon,
            CustomTextView whatsappText,
            LinearLayout whatsappLayout,
            CustomTextView valueText) {
        // Stores each view as given, with no null checks.
        super(obj, view, i);
        this.actionLayout = actionLayout;
        this.activityText = activityText;
        this.animationView = animationView;
        this.arrowIcon = arrowIcon;
        this.badgeLayout = badgeLayout;
        this.badgeText = badgeText;
        this.callCountText = callCountText;
        this.callStatusText = callStatusText;
        this.callLayout = callLayout;
        this.checkIcon = checkIcon;
        this.checkLayout = checkLayout;
        this.chipText = chipText;
        this.contactIcon = contactIcon;
        this.contactLayout = contactLayout;
        this.contentLayout = contentLayout;
        this.countLayout = countLayout;
        this.dateLayout = dateLayout;
        this.detailIcon = detailIcon;
        this.detailLayout = detailLayout;
        this.detailSubtitle = detailSubtitle;
        this.detailTitle = detailTitle;
        this.distanceLayout = distanceLayout;
        this.emailIcon = emailIcon;
        this.emailLayout = emailLayout;
        this.emailText = emailText;
        this.footerText = footerText;
        this.headerIcon = headerIcon;
        this.headerLayout = headerLayout;
        this.infoIcon = infoIcon;
        this.infoText = infoText;
        this.infoLayout = infoLayout;
        this.locationIcon = locationIcon;
        this.locationLayout = locationLayout;
        this.metaLayout = metaLayout;
        this.metaText = metaText;
        this.metricLayout = metricLayout;
        this.metricText = metricText;
        this.moreLayout = moreLayout;
        this.nameLayout = nameLayout;
        this.noteIcon = noteIcon;
        this.noteLayout = noteLayout;
        this.overlayLayout = overlayLayout;
        this.phoneIcon = phoneIcon;
        this.phoneLayout = phoneLayout;
        this.phoneText = phoneText;
        this.popupIcon = popupIcon;
        this.popupLayout = popupLayout;
        this.primaryText = primaryText;
        this.rankText = rankText;
        this.roleText = roleText;
        this.scoreIcon = scoreIcon;
        this.scoreLayout = scoreLayout;
        this.secondaryLayout = secondaryLayout;
        this.stageIcon = stageIcon;
        this.stageLayout = stageLayout;
        this.stageText = stageText;
        this.statusText = statusText;
        this.subtitleLayout = subtitleLayout;
        this.summaryLayout = summaryLayout;
        this.tagLayout = tagLayout;
        this.timeLayout = timeLayout;
        this.timeText = timeText;
        this.titleIcon = titleIcon;
        this.titleLayout = titleLayout;
        this.titleSubText = titleSubText;
        this.titleText = titleText;
        this.whatsappIcon = whatsappIcon;
        this.whatsappText = whatsappText;
        this.whatsappLayout = whatsappLayout;
        this.valueText = valueText;
    }

    public static GroupMemberBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachRoot) {
        // Passes root and attachRoot through with the default component. With attachRoot false,
        // the row gets layout params from root without being added to it.
        return inflateWith(inflater, root, attachRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GroupMemberBinding inflateWith(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachRoot,
            Object bindingComponent) {
        // Inflates group_member_layout into a new binding. With attachRoot true, the root view is
        // also added to root.
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.group_member_layout,
                root,
                attachRoot,
                bindingComponent);
    }
}
