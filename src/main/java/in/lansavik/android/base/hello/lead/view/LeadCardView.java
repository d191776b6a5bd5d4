/*
 * Renders one Page into an existing root view as either metrics cells or activity rows, or as an
 * error state instead. render chooses among a network error, a page error and the content, and
 * setContentVisibility keeps the horizontal, vertical and error containers in step with that
 * choice. Metrics pages become equal-width cells in the horizontal container, and other pages
 * become rows in the vertical container. A tap on a metrics figure or an activity row passes its
 * Category to the CategoryClickHandler, and the retry button passes the LeadCardController to it.
 * showNetworkError keeps the error title's first text in a view tag so that showError can put it
 * back later.
 */
package in.lansavik.android.base.hello.lead.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getvymo.android.R;

import hello.page.CategoryClickHandler;
import hello.page.LeadCardController;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.hello.Category;
import in.lansavik.android.core.models.hello.Page;

public class LeadCardView {

    /**
     * Every lookup starts from this root, which must contain the horizontal, vertical and error
     * containers and the by_category_type title.
     */
    private View             rootView;
    private CategoryClickHandler     listener;
    /**
     * Used only by the retry button in showError, which hands it back to
     * listener.openPageWithFilters.
     */
    private LeadCardController request;
    private Activity activity;

    /**
     * Tells findContainer which container to return: VERTICAL for activity rows, HORIZONTAL for
     * metrics cells.
     */
    public enum ContentListType {
        VERTICAL, HORIZONTAL
    }

    public LeadCardView(View rootView, CategoryClickHandler listener, Activity activity, LeadCardController request) {
        super();
        this.rootView = rootView;
        this.listener = listener;
        this.request = request;
        this.activity = activity;
    }

    /**
     * Builds one metrics cell and appends it to the horizontal container of pageView. When figure
     * is null, the loading view is shown in place of the number. The label is always shown.
     */
    private View addMetricsCard(View pageView, final String text, final String figure, final String color, int totalSize) {
        // The cell is inflated without a parent, so its layout params come from renderMetrics
        // after it is added.
        View v = activity.getLayoutInflater().inflate(R.layout.metrics_card_item, null);
        TextView figures = (TextView) v.findViewById(R.id.metrics_figures);
        View loadingFigures = v.findViewById(R.id.loading_figure);
        if (figure != null) {
            figures.setVisibility(View.VISIBLE);
            figures.setText(figure);
            setFigureColor(figures, color);
            loadingFigures.setVisibility(View.GONE);

        } else {
            figures.setVisibility(View.GONE);
            loadingFigures.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) v.findViewById(R.id.metrics_item_bottom);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        // findContainer also makes the container visible as a side effect.
        LinearLayout container = (LinearLayout) findContainer(pageView, ContentListType.HORIZONTAL);
        container.addView(v);
        return v;
    }

    /**
     * An empty or null color falls back to the color resource. A non-empty string goes to
     * Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
     */
    private void setFigureColor(TextView figures, String color) {
        if (!TextUtils.isEmpty(color)) {
            figures.setTextColor(Color.parseColor(color));
        } else {
            figures.setTextColor(activity.getResources().getColor(R.color.vymo_text_color_4));
        }
    }

    /**
     * The container is cleared first so that rendering again replaces the cells instead of adding
     * more.
     */
    private View renderMetrics(Page page) {

        ((ViewGroup) rootView.findViewById(R.id.horizontal_view_container)).removeAllViews();
        int count = 0;
        for (final Category category : page.getCategories()) {
            View cardView = addMetricsCard(rootView, category.getName(), category.getValue(), category.getColor(), page
                    .getCategories().size());
            // Each cell gets a weight of 1/n, so the cells share the width equally. For example,
            // with 4 categories each gets 0.25.
            ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, (float) 1 / (float) page.getCategories().size());
            cardView.setLayoutParams(param);
            // Only the last cell hides its divider. With 3 categories, cells 0 and 1 show a
            // divider and cell 2 does not.
            if (count < page.getCategories().size() - 1) {
                cardView.findViewById(R.id.vertical_divider).setVisibility(View.VISIBLE);
            } else {
                cardView.findViewById(R.id.vertical_divider).setVisibility(View.GONE);
            }
            count++;
            View v = cardView.findViewById(R.id.metrics_figures);
            // Only the figure view takes the click, not the whole cell.
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View fv) {
                    listener.openCategory(category);
                }
            });
        }
        return rootView;
    }

    /**
     * Fills the vertical container with one clickable row per category, after padding the
     * container and clearing its old rows.
     */
    private View renderActivityRows(Page page) {

        LinearLayout container = (LinearLayout) findContainer(rootView, ContentListType.VERTICAL);
        // getDimension returns pixels as a float, which is cut down to an int here.
        int topBottomPadding = (int) activity.getResources().getDimension(R.dimen.small_padding);
        int leftRightPadding = (int) activity.getResources().getDimension(R.dimen.medium_padding);
        container.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
        container.removeAllViews();
        int count = 0;
        for (final Category category : page.getCategories()) {
            View v = activity.getLayoutInflater().inflate(R.layout.hello_activity_row, null);
            TextView name = (TextView) v.findViewById(R.id.activity_name);
            TextView figures = (TextView) v.findViewById(R.id.activity_value);
            View loadingFigures = v.findViewById(R.id.loading_figure);
            ImageView icon = (ImageView)v.findViewById(R.id.img_right_arrow);
            UiUtil.paintImageInBrandedColor(icon.getDrawable());
            name.setText(category.getName());
            if (category.getValue() != null) {
                // A positive total shows the value as a fraction. For example, value "3" with
                // total 5 shows "3/5", while a total of 0 shows just "3".
                if (category.getTotal() > 0) {
                    figures.setText(category.getValue() + "/" + category.getTotal());
                } else {
                    figures.setText(category.getValue());
                }
                figures.setVisibility(View.VISIBLE);
                loadingFigures.setVisibility(View.GONE);
            } else {
                figures.setVisibility(View.GONE);
                loadingFigures.setVisibility(View.VISIBLE);
            }
            // A divider goes under every row except the last one.
            if (count < page.getCategories().size() - 1) {
                v.findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.horizontal_divider).setVisibility(View.GONE);
            }
            count++;
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View fv) {
                    listener.openCategory(category);
                }
            });
            container.addView(v);
        }
        return rootView;
    }

    /**
     * Looks up the container that matches the list type and makes it visible before returning it.
     */
    private View findContainer(View parent, ContentListType listType) {
        View v = parent;
        switch (listType) {
            case VERTICAL:
                v = parent.findViewById(R.id.vertical_view_container);
                v.setVisibility(View.VISIBLE);
                break;
            case HORIZONTAL:
                v = parent.findViewById(R.id.horizontal_view_container);
                v.setVisibility(View.VISIBLE);
                break;
        }
        return v;
    }

    /**
     * A page that is already computed still renders when offline. The network error is shown only
     * when the page is not computed and there is no connection. A page error is checked next, and
     * content is rendered only when neither case applies.
     */
    public void render(Page page, Boolean isMetrics) {
        if (!page.isComputed() && !NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            setContentVisibility(isMetrics, true);
            showNetworkError();
        } else if (page.getError() != null) {
            setContentVisibility(isMetrics, true);
            showError();
        } else {
            setContentVisibility(isMetrics, false);
            if (isMetrics) {
                renderMetrics(page);
            } else {
                renderActivityRows(page);
            }
        }
    }

    /**
     * Puts back the title that showNetworkError saved, if there is one, and shows the retry
     * button. It sets the retry listener again on each call and paints the button background in
     * the branded color.
     */
    public void showError() {
        View errorView = rootView.findViewById(R.id.error_view_container);
        TextView title = (TextView) errorView.findViewById(R.id.error);
        if (title.getTag(R.id.error) != null) {
            title.setText((CharSequence) title.getTag(R.id.error));
        }
        errorView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
        errorView.findViewById(R.id.retry).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.openPageWithFilters(request);
            }
        });
        Drawable retryButton = errorView.findViewById(R.id.retry).getBackground();
        UiUtil.paintImageInBrandedColor(retryButton);
    }

    public void setCategoryTypeTitle(String categoryType) {
        TextView title = (TextView) rootView.findViewById(R.id.by_category_type);
        title.setText(categoryType);
    }

    /**
     * The original title is tagged only the first time. This keeps later network errors from
     * replacing the saved text with the network message, which showError would otherwise restore.
     */
    public void showNetworkError() {
        View errorView = rootView.findViewById(R.id.error_view_container);
        TextView title = (TextView) errorView.findViewById(R.id.error);
        if (title.getTag(R.id.error) == null) {
            title.setTag(R.id.error, title.getText());
        }
        title.setText(activity.getResources().getString(R.string.error_network_unavailable));
        errorView.findViewById(R.id.retry).setVisibility(View.GONE);
    }

    /**
     * Exactly one of the three containers ends up visible. isError takes precedence over
     * isMetrics.
     */
    public void setContentVisibility(Boolean isMetrics, boolean isError) {
        View horizontalView = rootView.findViewById(R.id.horizontal_view_container);
        View verticalView = rootView.findViewById(R.id.vertical_view_container);
        View errorView = rootView.findViewById(R.id.error_view_container);
        if (isError) {
            horizontalView.setVisibility(View.GONE);
            verticalView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else if (isMetrics) {
            horizontalView.setVisibility(View.VISIBLE);
            verticalView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else {
            horizontalView.setVisibility(View.GONE);
            verticalView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }
}
