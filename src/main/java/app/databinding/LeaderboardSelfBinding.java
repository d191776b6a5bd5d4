/*
 * Declares the view references and one variable for the leaderboard_viewholder_self_v2 layout,
 * leaving setLeaderboardEntry abstract with mLeaderboardEntry kept protected for subclasses.
 * Instances come from inflate, which passes that layout id to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import app.leaderboard.LeaderboardCardHolder;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LeaderboardSelfBinding extends ViewDataBinding {
    public final AppCompatImageView avatar;
    public final CustomTextView caption;
    public final View divider;
    public final CustomTextView name;
    public final CustomTextView rank;
    public final CustomTextView score;
    /**
     * A nested binding for an included layout, not a view; its own views are reached through it.
     */
    public final BaseShimmerSummaryBinding userInfo;
    protected LeaderboardCardHolder mLeaderboardEntry;

    protected LeaderboardSelfBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView avatar,
                                     BaseShimmerSummaryBinding userInfo, CustomTextView name, CustomTextView rank,
                                     CustomTextView score, CustomTextView caption, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.userInfo = userInfo;
        this.name = name;
        this.rank = rank;
        this.score = score;
        this.caption = caption;
        this.divider = divider;
    }

    public abstract void setLeaderboardEntry(LeaderboardCardHolder leaderboardEntry);

    /**
     * Uses the default DataBindingComponent from DataBindingUtil, so only callers needing a custom
     * component use the deprecated four-argument form.
     */
    public static LeaderboardSelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LeaderboardSelfBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // When attachToRoot is false, root only supplies layout parameters, and the caller must
        // add the returned root view itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.leaderboard_viewholder_self_v2, root, attachToRoot, component);
    }
}
