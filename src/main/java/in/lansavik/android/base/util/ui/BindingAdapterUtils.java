package in.lansavik.android.base.util.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Locale;

import in.lansavik.android.base.list.ChipFiltersView;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.approvals.NextApprovers;

/**
 * Binding adapters that the data binding classes call to set view state from their variables.
 */
public class BindingAdapterUtils {

    private BindingAdapterUtils() {
    }

    /**
     * Tints an image, the drawables of a text, or else the view's background.
     */
    public static void imageViewCustomTintBinding(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawableTintList(ColorStateList.valueOf(color));
        } else if (view != null) {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Colours the view's background shape, leaving its outline as it is.
     */
    public static void setDrawableColorFilter(View view, int color) {
        if (view != null && view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * The image is the color itself, as data binding turns a color into a drawable (the insight
     * row's criterion color).
     */
    public static void setImageDrawable(ImageView view, int color) {
        view.setImageDrawable(new android.graphics.drawable.ColorDrawable(color));
    }

    /**
     * Shown only when the text is not empty.
     */
    public static void setCustomVisibility(View view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setSpannableText(TextView view, SpannableStringBuilder text) {
        view.setText(text);
    }

    public static void setLayoutMarginBottom(View view, float marginBottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = Math.round(marginBottom);
            view.setLayoutParams(params);
        }
    }

    /**
     * One small label per tag, in place of the previous ones; hidden when there are none.
     */
    public static void addTags(ViewGroup container, List<String> tags) {
        container.removeAllViews();
        if (Util.isListEmpty(tags)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        int padding = UiUtil.getDpToPixel(6);
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            TextView label = new TextView(container.getContext());
            label.setText(tag);
            label.setPadding(padding, padding / 3, padding, padding / 3);
            label.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            label.setBackground(UiUtil.getRoundedCornersBackground(
                    ContextCompat.getColor(container.getContext(), R.color.vymo_off_white), 4));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            container.addView(label, params);
        }
    }

    /**
     * A mapping card's icon: a drawable by code, or a web image by URL.
     */
    public static void setDisplayImageForMappingCard(ImageView view, String icon) {
        if (TextUtils.isEmpty(icon)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (icon.startsWith("http://") || icon.startsWith("https://")) {
            in.lansavik.android.base.photo.ImageUtil.loadImage(view.getContext(), icon, view, null);
        } else {
            view.setImageResource(Util.getImageResourceByCode(icon));
        }
    }

    public static void bindViewPagerAdapter(ViewPager viewPager, int selectedTab) {
        if (viewPager.getAdapter() != null && selectedTab >= 0 && selectedTab < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(selectedTab, false);
        }
    }

    public static void bindViewPagerTabs(TabLayout tabs, ViewPager viewPager) {
        tabs.setupWithViewPager(viewPager);
        tabs.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault());
    }

    /**
     * Replaces the chips in the layout with a fresh chip row for the view model.
     */
    public static void rePopulateChipFilters(ViewGroup layout, ChipFiltersView.ChipFiltersViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        layout.removeAllViews();
        new ChipFiltersView(viewModel, false).inflateInto(layout);
    }

    public static void toggleShimmer(ShimmerFrameLayout shimmer, boolean show) {
        if (show) {
            shimmer.setVisibility(View.VISIBLE);
            shimmer.startShimmer();
        } else {
            shimmer.stopShimmer();
            shimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Where the target says progress should be by now, behind the achieved progress.
     */
    public static void updateExpectedProgressBar(ProgressBar progressBar, int expectedProgress) {
        progressBar.setSecondaryProgress(Math.max(0, Math.min(expectedProgress, progressBar.getMax())));
    }

    // Approval groups

    static int approvalStatusIcon(String status) {
        if (status == null) {
            return R.drawable.ic_pending;
        }
        switch (status.toLowerCase(Locale.ENGLISH)) {
            case "approved":
            case "accepted":
                return R.drawable.ic_green_correct;
            case "rejected":
            case "declined":
                return R.drawable.ic_red_cancel;
            default:
                return R.drawable.ic_pending;
        }
    }

    public static void imageViewApprovalsGroupCardStatusSrc(ImageView view, String status) {
        view.setImageResource(approvalStatusIcon(status));
    }

    public static void imageViewBottomSheetApprovalsGroupStatusSrc(ImageView view, String status) {
        view.setImageResource(approvalStatusIcon(status));
    }

    /**
     * "+3" for a group still waiting on three approvers; hidden when none are pending.
     */
    public static void textViewApproversGroupCardChip(TextView view, NextApprovers approvers) {
        Integer pending = approvers == null ? null : approvers.getPendingApprovals();
        if (pending == null || pending <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText("+" + pending);
    }

    /**
     * The group's name, with its size when it has more than one approver.
     */
    public static void textViewApproversGroupCardTitle(TextView view, NextApprovers approvers) {
        if (approvers == null) {
            view.setText("");
            return;
        }
        String name = approvers.getName() == null ? "" : approvers.getName();
        Integer size = approvers.getSize();
        view.setText(size != null && size > 1 ? name + " (" + size + ")" : name);
    }
}
