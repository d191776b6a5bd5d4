/*
 * Fills a given root view with either a page's target rows or an error state. showPage chooses
 * between them: a page that is not computed while the device is offline gets a network error with
 * no retry, a page carrying an error gets a retry button, and any other page gets one inflated row
 * per target. The retry button calls the PageFetcher with the CardPager given at construction, and
 * showErrorView switches which of the two containers is visible.
 */
package app.ui.page;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.models.targets.Target;

import app.pages.card.CardPager;
import app.pages.card.PageFetcher;
import targets.TargetRowBinder;

public class PageView {

    private View rootView;

    private final PageFetcher retryAction;

    private CardPager data;
    private Activity activity;

    public PageView(View rootView, Activity activity, CardPager data, PageFetcher retryAction) {
        this.rootView = rootView;
        this.retryAction = retryAction;
        this.data = data;
        this.activity = activity;
    }

    /**
     * Rows are inflated without a parent and appended to the vertical container, which is made
     * visible on each call.
     */
    private void addTargetRow(View rootView, Target t, boolean computed, boolean last) {
        final View newView = activity.getLayoutInflater().inflate(R.layout.targets_grouped_row_view, null);
        TargetRowBinder.bind(newView, t, computed, last);
        LinearLayout ll = (LinearLayout) showVerticalContainer(rootView);
        ll.addView(newView);
    }

    private void addTargetRows(Page page) {
        // Only the final row gets last set; with 3 targets, only index 2 passes true.
        for (int i = 0; i < page.getTargets().size(); i++) {
            addTargetRow(rootView, page.getTargets().get(i), page.isComputed(), i == page.getTargets().size() - 1);
        }
    }

    private View showVerticalContainer(View rootView) {
        View root = rootView.findViewById(R.id.vertical_view_container);
        root.setVisibility(View.VISIBLE);
        return root;
    }

    /**
     * Shows the retry button, tints its background in the brand colour, and on click asks
     * retryAction to load the stored CardPager again.
     */
    private void showErrorWithRetry(Page page) {
        View root = rootView.findViewById(R.id.error_view_container);
        root.findViewById(R.id.retry).setVisibility(View.VISIBLE);
        root.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryAction.load(data);
            }
        });
        UiUtil.paintImageInBrandedColor(root.findViewById(R.id.retry).getBackground());
    }

    /**
     * Sets the network-unavailable message and hides the retry button.
     */
    private void showNetworkError() {
        View root = rootView.findViewById(R.id.error_view_container);
        ((TextView) root.findViewById(R.id.error)).setText(activity.getResources().getString(R.string.error_network_unavailable));
        root.findViewById(R.id.retry).setVisibility(View.GONE);
    }

    /**
     * Keeps exactly one of the vertical and error containers visible.
     */
    private void showErrorView(boolean showError) {
        View vertical_root = rootView.findViewById(R.id.vertical_view_container);
        View error_root = rootView.findViewById(R.id.error_view_container);
        if (showError) {
            vertical_root.setVisibility(View.GONE);
            error_root.setVisibility(View.VISIBLE);
        } else {
            vertical_root.setVisibility(View.VISIBLE);
            error_root.setVisibility(View.GONE);
        }
    }

    /**
     * The offline check comes first and applies only to pages that are not computed; computed
     * pages go on to the error check even with no network.
     */
    public void showPage(Page page) {
        if (!page.isComputed() && !NetworkUtil.isConnected(VymoApplication.getAppContext())) {
            showErrorView(true);
            showNetworkError();
        } else if (page.getError() != null) {
            showErrorView(true);
            showErrorWithRetry(page);
        } else {
            showErrorView(false);
            addTargetRows(page);
        }

    }

    public View getView() {
        return rootView;
    }

    /**
     * Writes the given text into the by_category_type label in the root view.
     */
    public void setCategoryType(String type) {
        ((TextView)rootView.findViewById(R.id.by_category_type)).setText(type);
    }
}
