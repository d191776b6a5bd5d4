/*
 * Holds the views of a leaderboard team row: avatar, icon, name, stats and a nested summary
 * binding. It keeps a LeaderboardCardHolder as its binding variable, set through an abstract
 * setter. The static helpers inflate the leaderboard_viewholder_team layout with the caller's
 * parent and attach choice.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.leaderboard.LeaderboardCardHolder;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LeaderboardTeamBinding extends ViewDataBinding {

    public final AppCompatImageView teamAvatar;

    public final AppCompatImageView teamIcon;
    /**
     * A child binding, not a view. Its own views are reached through this object.
     */
    public final BaseShimmerSummaryBinding teamHeader;
    public final CustomTextView teamName;
    public final CustomTextView teamStats;

    protected LeaderboardCardHolder teamViewModel;

    protected LeaderboardTeamBinding(Object obj, View view, int i,
            AppCompatImageView teamAvatar,
            AppCompatImageView teamIcon,
            BaseShimmerSummaryBinding teamHeader,
            CustomTextView teamName,
            CustomTextView teamStats) {
        super(obj, view, i);
        this.teamAvatar = teamAvatar;
        this.teamIcon = teamIcon;
        this.teamHeader = teamHeader;
        this.teamName = teamName;
        this.teamStats = teamStats;
    }

    public static LeaderboardTeamBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component. With attachToRoot false, the view gets layout params from
        // root without being added to it.
        return inflateWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LeaderboardTeamBinding inflateWith(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object bindingComponent) {
        return ViewDataBinding.inflateInternal(
                inflater,
                R.layout.leaderboard_viewholder_team,
                root,
                attachToRoot,
                bindingComponent);
    }

    /**
     * Implemented by the concrete binding. No getter for the holder is declared here.
     */
    public abstract void setTeamViewModel(LeaderboardCardHolder teamViewModel);
}
