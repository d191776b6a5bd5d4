package in.lansavik.android.base.util.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getvymo.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.config.ConfigAccessor;
import app.drafts2.Draft;
import app.settings.AppConfig;
import events.EventBus;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.goalsetting.GoalSettingActivity;
import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.config.Branding;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.NavigationData;
import in.lansavik.android.core.models.config.Relationship;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.config.TierConfig;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * View helpers: branding colours, drawables tinted with them, sizes, keyboard and the floating
 * action menus of the detail and list screens.
 */
public class UiUtil {

    private static final float DIM_ALPHA = 0.4f;
    private static final int PERCENT_LOW = 40;
    private static final int PERCENT_MID = 75;
    private static final int AMBER = 0xFFFFA000;

    private UiUtil() {
    }

    private static Context context() {
        return VymoApplication.getAppContext();
    }

    // Colours

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /**
     * The client's primary branding colour; the app's primary colour when none is configured or
     * it does not parse.
     */
    public static int getBrandedPrimaryColorWithDefault() {
        Branding branding = ConfigAccessor.getBranding();
        if (branding != null && branding.getColors() != null) {
            Integer color = parseColor(branding.getColors().getPrimary());
            if (color != null) {
                return color;
            }
        }
        return getColor(R.color.vymo_color_primary);
    }

    /**
     * The client's secondary branding colour; the primary one when none is configured.
     */
    public static int getSecondaryColor() {
        Branding branding = ConfigAccessor.getBranding();
        if (branding != null && branding.getColors() != null) {
            Integer color = parseColor(branding.getColors().getSecondary());
            if (color != null) {
                return color;
            }
        }
        return getBrandedPrimaryColorWithDefault();
    }

    static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Pressed and selected items take the branding colour, the rest the regular text colour.
     */
    public static ColorStateList getBrandedBackgroundColorState(AppCompatActivity activity) {
        int branded = getBrandedPrimaryColorWithDefault();
        int normal = ContextCompat.getColor(activity, R.color.vymo_text_color_2);
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected},
                        {android.R.attr.state_checked}, {}},
                new int[]{branded, branded, branded, normal});
    }

    /**
     * The colour configured for the lead's tier in the module with that start state; the branding
     * colour when there is none.
     */
    public static int getColorByTierFromConfig(String startState, String tierCode) {
        return getTierColor(ConfigAccessor.getModuleByStartState(startState), tierCode);
    }

    public static int getColorByTierFromConfigByModuleCode(String moduleCode, String tierCode) {
        return getTierColor(ConfigAccessor.getModuleByCode(moduleCode), tierCode);
    }

    private static int getTierColor(ModulesListItem module, String tierCode) {
        if (module != null && module.getTiersConfig() != null && tierCode != null) {
            for (TierConfig tier : module.getTiersConfig()) {
                if (tierCode.equalsIgnoreCase(tier.getCode()) || tierCode.equalsIgnoreCase(tier.getName())) {
                    Integer color = parseColor(tier.getColor());
                    if (color != null) {
                        return color;
                    }
                }
            }
        }
        return getBrandedPrimaryColorWithDefault();
    }

    /**
     * Green for a rise, red for a fall, the secondary text colour for no change.
     */
    public static int getPercentageChangeColor(Context context, float changePercent) {
        if (changePercent > 0) {
            return ContextCompat.getColor(context, R.color.green_dark);
        } else if (changePercent < 0) {
            return ContextCompat.getColor(context, R.color.vymo_red);
        }
        return ContextCompat.getColor(context, R.color.vymo_text_color_3);
    }

    /**
     * The value followed by an up or down arrow in the colour of the change.
     */
    public static CharSequence getValueWithArrow(Context context, String value, float changePercent) {
        String arrow = changePercent > 0 ? " \u25B2" : changePercent < 0 ? " \u25BC" : "";
        SpannableString spannable = new SpannableString((value == null ? "" : value) + arrow);
        if (!arrow.isEmpty()) {
            spannable.setSpan(new ForegroundColorSpan(getPercentageChangeColor(context, changePercent)),
                    spannable.length() - arrow.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    // Drawables

    public static Drawable paintImageDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
        return wrapped;
    }

    public static Drawable paintImageInBrandedColor(Drawable drawable) {
        return paintImageDrawable(drawable, getBrandedPrimaryColorWithDefault());
    }

    public static Drawable paintImageInBrandedColor(Context context, Drawable drawable) {
        return paintImageInBrandedColor(drawable);
    }

    public static Drawable paintImageInSecondaryColor(Drawable drawable) {
        return paintImageDrawable(drawable, getSecondaryColor());
    }

    /**
     * Fills a shape background with the colour; other drawables are tinted.
     */
    public static Drawable getBackgroundDrawableAfterApplyingColor(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable mutated = drawable.mutate();
        if (mutated instanceof GradientDrawable) {
            ((GradientDrawable) mutated).setColor(color);
            return mutated;
        } else if (mutated instanceof ColorDrawable) {
            ((ColorDrawable) mutated).setColor(color);
            return mutated;
        }
        return paintImageDrawable(mutated, color);
    }

    public static Drawable getBackgroundDrawableAfterApplyingBrandedColor(Drawable drawable) {
        return getBackgroundDrawableAfterApplyingColor(drawable, getBrandedPrimaryColorWithDefault());
    }

    /**
     * Draws a one dp border of the colour around a shape background.
     */
    public static Drawable getBackgroundDrawableAfterApplyingColorBorder(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable mutated = drawable.mutate();
        if (mutated instanceof GradientDrawable) {
            ((GradientDrawable) mutated).setStroke(getDpToPixel(1), color);
        }
        return mutated;
    }

    public static Drawable getRoundedCornersBackground(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(getDpToPixel(radiusDp));
        return drawable;
    }

    /**
     * Corner radii in pixels, clockwise from the top left.
     */
    public static Drawable setCornerRadius(Drawable drawable, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) drawable.mutate();
            shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                    bottomLeft, bottomLeft});
            return shape;
        }
        return drawable;
    }

    public static void setRadius(Drawable drawable, int radius) {
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setCornerRadius(radius);
        }
    }

    public static void setDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    // Widgets

    public static void addBrandingColorToRefreshSpinner(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeColors(getBrandedPrimaryColorWithDefault());
        }
    }

    public static void paintMenuItemIcon(MenuItem item) {
        if (item != null && item.getIcon() != null) {
            item.setIcon(paintImageInBrandedColor(item.getIcon()));
        }
    }

    public static void paintIndeterminateProgressBar(ProgressBar progressBar, int color) {
        if (progressBar != null && progressBar.getIndeterminateDrawable() != null) {
            progressBar.setIndeterminateDrawable(paintImageDrawable(progressBar.getIndeterminateDrawable(), color));
        }
    }

    public static void paintHorizontalProgressBar(ProgressBar progressBar, int progress, int color) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(progress);
        progressBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    /**
     * Red below 40 percent, amber below 75, green from 75.
     */
    public static void paintProgressBarWithColorByPercentage(ProgressBar progressBar, int percentage) {
        int color;
        if (percentage < PERCENT_LOW) {
            color = getColor(R.color.vymo_red);
        } else if (percentage < PERCENT_MID) {
            color = AMBER;
        } else {
            color = getColor(R.color.green_dark);
        }
        paintHorizontalProgressBar(progressBar, percentage, color);
    }

    public static ProgressBar getIndeterminateProgressBar(AppCompatActivity activity, int styleAttr) {
        ProgressBar progressBar = new ProgressBar(activity, null, styleAttr);
        progressBar.setIndeterminate(true);
        return progressBar;
    }

    public static void addUnderlineWithBrandedColor(TextView textView, boolean underline) {
        paintAndUnderlineText(textView, underline);
    }

    public static void paintAndUnderlineText(TextView textView, boolean underline) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(getBrandedPrimaryColorWithDefault());
        if (underline) {
            textView.setPaintFlags(textView.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Colours the text with a "#rrggbb" colour; keeps the current colour when it does not parse.
     */
    public static void applyColorOnTextView(Activity activity, TextView textView, String color) {
        Integer parsed = parseColor(color);
        if (textView != null && parsed != null) {
            textView.setTextColor(parsed);
        }
    }

    /**
     * Enables or disables the view and everything inside it.
     */
    public static void enableDisableView(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enableDisableView(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * A one dp horizontal line.
     */
    public static View getDividerView(LayoutInflater inflater) {
        View divider = new View(inflater.getContext());
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDpToPixel(1)));
        divider.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.divider_horizontal));
        return divider;
    }

    public static View getSpaceView(Context context, int heightDp) {
        Space space = new Space(context);
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDpToPixel(heightDp)));
        return space;
    }

    public static LinearLayout getVerticalOrientedLinearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * A link for website and email values, which open the browser or mail app; null for every
     * other type, which the caller shows as plain text.
     */
    public static View getSpecialView(AppCompatActivity activity, String code, String name, String value, String type,
                                      boolean readOnly, EditMode editMode, Bundle savedInstanceState) {
        if (activity == null || TextUtils.isEmpty(value) || type == null) {
            return null;
        }
        int mask;
        switch (type.toLowerCase(Locale.ENGLISH)) {
            case "url":
            case "website":
                mask = Linkify.WEB_URLS;
                break;
            case "email":
                mask = Linkify.EMAIL_ADDRESSES;
                break;
            default:
                return null;
        }
        TextView textView = new TextView(activity);
        textView.setText(value);
        textView.setTag(code);
        textView.setContentDescription(name);
        textView.setLinkTextColor(getBrandedPrimaryColorWithDefault());
        Linkify.addLinks(textView, mask);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }

    // Sizes

    public static int getDpToPixel(int dp) {
        DisplayMetrics metrics = context().getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static int getDimension(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    // Text

    /**
     * The hint with a red asterisk when the field is required.
     */
    public static CharSequence getHintWithRequiredColor(String hint, boolean required) {
        String text = hint == null ? "" : hint;
        if (!required) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text).append(" *");
        builder.setSpan(new ForegroundColorSpan(getColor(R.color.vymo_red)), builder.length() - 1, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * "Participants (min 2)" when at least minCount must be chosen.
     */
    public static String getHintText(String hint, int minCount) {
        String text = hint == null ? "" : hint;
        if (minCount > 0) {
            return text + " " + StringUtils.getString(R.string.min_required_count, minCount);
        }
        return text;
    }

    /**
     * The string resource named by the key; the key in title case when there is none.
     */
    public static String getStringByKey(Activity activity, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        int id = activity.getResources().getIdentifier(key.toLowerCase(Locale.ENGLISH), "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : StringUtils.toCamelCase(key);
    }

    /**
     * The configured label of a state; the state itself when none is configured.
     */
    public static String getStateByLocale(String state) {
        if (TextUtils.isEmpty(state)) {
            return state;
        }
        String label = ConfigAccessor.getLocalizedLabel(state);
        return TextUtils.isEmpty(label) ? state : label;
    }

    /**
     * first in the regular font and colour, second in the bold font and colour.
     */
    public static CharSequence splitStringIntoTwoByFontAndColor(Context context, String first, String second,
                                                                String firstFont, String secondFont,
                                                                int firstColor, int secondColor) {
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        SpannableStringBuilder builder = new SpannableStringBuilder(a).append(b);
        applyFontAndColor(context, builder, 0, a.length(), firstFont, firstColor);
        applyFontAndColor(context, builder, a.length(), builder.length(), secondFont, secondColor);
        return builder;
    }

    private static void applyFontAndColor(Context context, SpannableStringBuilder builder, int start, int end,
                                          String font, int colorRes) {
        if (start >= end) {
            return;
        }
        Typeface typeface = TextUtils.isEmpty(font) ? null
                : FontManager.getFontManager(context.getAssets()).getFont(font);
        if (typeface != null) {
            builder.setSpan(new TypefaceSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The login banner, with the app name in the semi-bold font.
     */
    public static CharSequence getLoginScreenBannerMessageSpanByFont() {
        Context context = context();
        return splitStringIntoTwoByFontAndColor(context, context.getString(R.string.login_banner_message) + " ",
                context.getString(R.string.app_name), context.getString(R.string.font_regular),
                context.getString(R.string.font_semi_bold), R.color.vymo_text_color_2, R.color.vymo_text_color_2);
    }

    /**
     * A draft's status line: the next state it updates to, or its form title when it adds.
     */
    public static String getNextStateText(Draft draft, boolean withPrefix) {
        if (draft == null) {
            return "";
        }
        String state = draft.getParentType();
        String label = TextUtils.isEmpty(state) ? null : ConfigAccessor.getRawValue(state);
        if (TextUtils.isEmpty(label)) {
            label = state;
        }
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        return withPrefix ? StringUtils.getString(R.string.next_state_prefix, label) : label;
    }

    public static String getReferredRelationshipFabName(Relationship relationship, ModulesListItem module) {
        if (module != null && !TextUtils.isEmpty(module.getFabName())) {
            return module.getFabName();
        }
        return StringUtils.getString(R.string.add_prefix) + " " + (module == null ? "" : module.getName());
    }

    // Lists

    /**
     * The updates that carry inputs to show; updates without any are dropped.
     */
    public static List<Update> getInputs(List<Update> updates) {
        List<Update> result = new ArrayList<>();
        if (updates == null) {
            return result;
        }
        for (Update update : updates) {
            if (update != null && update.getInputs() != null && !update.getInputs().isEmpty()) {
                result.add(update);
            }
        }
        return result;
    }

    /**
     * Gives each menu entry the icon that its configured image code names.
     */
    public static void processNavigationData(List<NavigationData> items) {
        if (items == null) {
            return;
        }
        for (NavigationData item : items) {
            if (item != null && item.getMenuSectionItem() != null
                    && !TextUtils.isEmpty(item.getMenuSectionItem().getImageCode())) {
                item.setIcon(Util.getImageResourceByCode(item.getMenuSectionItem().getImageCode()));
            }
        }
    }

    public static ButtonListViewModel getCheckInButtons(Lead lead) {
        ButtonListViewModel buttons = new ButtonListViewModel();
        if (lead == null || lead.getCalendarItem() == null) {
            return buttons;
        }
        ButtonViewModel checkIn = new ButtonViewModel();
        checkIn.setAction(ButtonViewModel.ACTION_CHECK_IN);
        checkIn.setImageCode(ButtonViewModel.ACTION_CHECK_IN);
        checkIn.setText(StringUtils.getString(R.string.check_in));
        checkIn.setLead(lead);
        checkIn.setContentObject(lead.getCalendarItem());
        buttons.getButtonList().add(checkIn);
        buttons.setMaxButtonShow(buttons.getButtonList().size());
        return buttons;
    }

    /**
     * A single overflow button for a calendar item row. Its content is the row's name, which the
     * overflow click hands on as the action sheet's header (the row's handler holds the item).
     */
    public static ButtonListViewModel getOverflowButton(String name, CalendarItem calendarItem) {
        ButtonListViewModel buttons = new ButtonListViewModel();
        ButtonViewModel overflow = new ButtonViewModel();
        overflow.setAction(ButtonViewModel.ACTION_OVERFLOW);
        overflow.setImageCode(ButtonViewModel.ACTION_MORE_V2);
        overflow.setText(name);
        overflow.setContentObject(name);
        overflow.setShouldShowTitle(false);
        buttons.getButtonList().add(overflow);
        buttons.setMaxButtonShow(1);
        return buttons;
    }

    /**
     * Whether the module with that start state lets users add records.
     */
    public static boolean showAddButton(String startState) {
        ModulesListItem module = ConfigAccessor.getModuleByStartState(startState);
        return module != null && !module.isHideAdd();
    }

    // Screen state

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextValid(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        }
        return true;
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()
                && isActivityAlive(fragment.getActivity());
    }

    public static void showHideKeyboard(Context context, View view, boolean show) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the configuration asks that screens keep out of screenshots and recents.
     */
    public static boolean shouldSecureScreen(Context context) {
        FeaturesConfig features = AppConfig.getFeaturesConfig();
        return features != null && features.getScreenshots() != null && !features.getScreenshots().isEnabled();
    }

    public static void setWindowSecureFlag(Activity activity) {
        if (activity != null && shouldSecureScreen(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static String getLeftMenuIconUrl(AppCompatActivity activity) {
        Branding branding = ConfigAccessor.getBranding();
        if (branding == null || branding.getDefaultLogo() == null) {
            return null;
        }
        return branding.getDefaultLogo().getUrl();
    }

    public static String getJourneyStart() {
        return "details_fab";
    }

    public static EventBus getVymoEventBus() {
        return EventBus.getDefault();
    }

    // Floating action menus

    public static FloatingActionButton getFabActionButton(Context context, String label) {
        FloatingActionButton button = new FloatingActionButton(context);
        button.setButtonSize(FloatingActionButton.SIZE_MINI);
        button.setLabelText(label);
        button.setImageDrawable(paintImageDrawable(getDrawable(R.drawable.ic_add_button_plus), Color.WHITE));
        paintFabButton(button, null);
        return button;
    }

    public static void paintFabButton(FloatingActionButton button, Drawable icon) {
        if (button == null) {
            return;
        }
        int color = getBrandedPrimaryColorWithDefault();
        button.setColorNormal(color);
        button.setColorPressed(color);
        if (icon != null) {
            button.setImageDrawable(paintImageDrawable(icon, Color.WHITE));
        }
    }

    public static void paintFabMenu(Context context, FloatingActionMenu menu) {
        if (menu == null) {
            return;
        }
        int color = getBrandedPrimaryColorWithDefault();
        menu.setMenuButtonColorNormal(color);
        menu.setMenuButtonColorPressed(color);
    }

    /**
     * Dims the screen behind the menu while it is open.
     */
    public static void addFabToggleListener(final ViewGroup container, FloatingActionMenu menu, String moduleType) {
        if (menu == null || container == null) {
            return;
        }
        menu.setOnMenuToggleListener(opened -> container.setForeground(
                opened ? new ColorDrawable(Color.argb((int) (255 * DIM_ALPHA), 255, 255, 255)) : null));
    }

    /**
     * One "add" button for each module that allows adding; with a lead, the new record refers to
     * it.
     */
    public static void initializeFabForLeadsModule(final Activity activity, final FloatingActionMenu menu, String startState) {
        if (activity == null || menu == null) {
            return;
        }
        List<ModulesListItem> modules = new ArrayList<>();
        if (startState != null) {
            ModulesListItem module = ConfigAccessor.getModuleByStartState(startState);
            if (module != null) {
                modules.add(module);
            }
        } else if (ConfigAccessor.getModuleList() != null) {
            modules.addAll(ConfigAccessor.getModuleList());
        }
        addOptionsInFab(activity, menu, modules, true, null);
    }

    public static void addOptionsInFab(final Activity activity, final FloatingActionMenu menu, List<ModulesListItem> modules,
                                       boolean includeActivityModules, final Lead lead) {
        if (activity == null || menu == null || modules == null) {
            return;
        }
        for (final ModulesListItem module : modules) {
            if (module == null || !showAddButton(module.getStartState())
                    || (!includeActivityModules && "ACTIVITY".equalsIgnoreCase(module.getType()))) {
                continue;
            }
            final String label = TextUtils.isEmpty(module.getFabName())
                    ? activity.getString(R.string.add_prefix) + " " + module.getName() : module.getFabName();
            FloatingActionButton button = getFabActionButton(activity, label);
            button.setOnClickListener(v -> {
                menu.close(false);
                if (lead == null) {
                    AddLeadActivity.startWithState(activity, module.getStartState(), label);
                } else {
                    AddLeadActivity.startWithInputs(activity, module.getStartState(),
                            AppConfig.buildReferralFieldValues(lead, module), label, null);
                }
            });
            menu.addMenuButton(button);
            menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One button for each relationship of the module, less the modules the lead excludes.
     */
    public static void addRelationsOptionsInFab(final Activity activity, final FloatingActionMenu menu, ModulesListItem module,
                                                final String leadCode, final String leadName, List<String> excludedModules) {
        if (activity == null || menu == null || module == null || module.getReferredRelationships() == null) {
            return;
        }
        for (final Relationship relationship : module.getReferredRelationships()) {
            if (relationship == null || relationship.getEntity() == null) {
                continue;
            }
            String moduleCode = relationship.getEntity().getModule();
            if (excludedModules != null && moduleCode != null && excludedModules.contains(moduleCode)) {
                continue;
            }
            final ModulesListItem target = ConfigAccessor.getModuleByCode(moduleCode);
            if (target == null || !showAddButton(target.getStartState())) {
                continue;
            }
            final String label = getReferredRelationshipFabName(relationship, target);
            FloatingActionButton button = getFabActionButton(activity, label);
            button.setOnClickListener(v -> {
                menu.close(false);
                AddLeadActivity.startFromRelation(activity, target.getStartState(), relationship.getReferralAttribute(),
                        leadCode, leadName, label, leadCode, leadName);
            });
            menu.addMenuButton(button);
            menu.setVisibility(View.VISIBLE);
        }
    }

    public static void addSetGoalFabOption(final Activity activity, final FloatingActionMenu menu, final String startState,
                                           final String code, final String name) {
        if (activity == null || menu == null) {
            return;
        }
        FloatingActionButton button = getFabActionButton(activity, activity.getString(R.string.set_a_goal));
        button.setOnClickListener(v -> {
            menu.close(false);
            GoalSettingActivity.start(activity, startState, code, name, new Bundle());
        });
        menu.addMenuButton(button);
        menu.setVisibility(View.VISIBLE);
    }

    /**
     * One button for each task of the module, opening the activity form for the lead.
     */
    public static void initializeFabForTaskEnabledModule(final Activity activity, final FloatingActionMenu menu,
                                                         final String startState, final String lastUpdateType,
                                                         final Lead lead) {
        if (activity == null || menu == null) {
            return;
        }
        List<Task> tasks = ConfigAccessor.getTasksForStartState(startState);
        if (tasks == null) {
            return;
        }
        for (final Task task : tasks) {
            final String label = TextUtils.isEmpty(task.getQuickName()) ? task.getName() : task.getQuickName();
            FloatingActionButton button = getFabActionButton(activity, label);
            button.setOnClickListener(v -> {
                menu.close(false);
                AddCalendarItemActivity.launchForLead(activity, lead == null ? null : lead.getCode(),
                        lead == null ? null : lead.getName(), lastUpdateType, startState, task.getCode(),
                        label, startState);
            });
            menu.addMenuButton(button);
            menu.setVisibility(View.VISIBLE);
        }
    }
}
