/*
 * Declares the views of a leaderboard info bottom sheet: an info text, a bottom layout and a
 * CustomButton. It has no data variables, so callers fill the text and attach the button's
 * listener themselves after inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class LeaderboardInfoBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton button;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final CustomTextView infoText;

    /**
     * Parameter order (button, infoText, bottomLayout) differs from field order, so a subclass
     * must pass views in this order.
     */
    protected LeaderboardInfoBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomButton button, CustomTextView infoText, LinearLayout bottomLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.infoText = infoText;
        this.bottomLayout = bottomLayout;
    }

    @NonNull
    public static LeaderboardInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LeaderboardInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; when false, root only
        // supplies LayoutParams.
        return (LeaderboardInfoBottomSheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.leaderboard_info_bottom_sheet, root, attachToRoot, bindingComponent);
    }
}
