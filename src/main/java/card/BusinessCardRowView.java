/*
 * Builds one row of the business card: an icon with a title, a primary column showing the model's
 * value, a second column showing its target, and a circular progress indicator with percentage
 * text. A row comes either from the two-argument constructor or from the empty constructor
 * followed by inflate, which lets one instance inflate a fresh view for each row. bindModel reads
 * isPrimaryColumnVisible, so setPrimaryColumnVisible must be called before inflate to have any
 * effect.
 */
package card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.viewmodel.partner.BusinessCardRowViewModel;

public class BusinessCardRowView {
    /* Inflated cardView from inflater */
    private View rootView;

    private RelativeLayout column1Container;
    private RelativeLayout column2Container;
    private LinearLayout iconContainer;
    private LinearLayout progressContainer;

    private ImageView bodyIcon;
    private TextView bodyIconLabel;

    private TextView column1Title;
    private TextView column1Value;

    private TextView column2Title;
    private TextView column2Value;

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Defaults to true. When false, bindModel hides both the primary column and the progress
     * indicator.
     */
    private boolean isPrimaryColumnVisible = true;

    public View getView() {
        return rootView;
    }

    protected void bindViews() {
        iconContainer = (LinearLayout) rootView.findViewById(R.id.icon_container);
        column1Container = (RelativeLayout) rootView.findViewById(R.id.column_1_container);
        column2Container = (RelativeLayout) rootView.findViewById(R.id.column_2_container);
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progressbar_container);
        bodyIcon = (ImageView) rootView.findViewById(R.id.img_body_icon);
        bodyIconLabel = (TextView) rootView.findViewById(R.id.img_body_icon_label);
        column1Title = (TextView) rootView.findViewById(R.id.column_1_title);
        column1Value = (TextView) rootView.findViewById(R.id.column_1_value);
        column2Title = (TextView) rootView.findViewById(R.id.column_2_title);
        column2Value = (TextView) rootView.findViewById(R.id.column_2_value);
        // The progress widgets are looked up inside progressContainer, so that container must be
        // found first.
        progressBar = (ProgressBar) progressContainer.findViewById(R.id.circular_progress_bar);
        progressText = (TextView) progressContainer.findViewById(R.id.circular_progress_bar_text);
    }

    public BusinessCardRowView(LayoutInflater inflater, BusinessCardRowViewModel rowViewModel) {
        this.rootView = inflater.inflate(R.layout.business_card_row, null);
        bindViews();
        bindModel(rowViewModel);
    }

    public BusinessCardRowView() { }

    /**
     * Each call replaces rootView with a newly inflated row. getView returns only the latest one,
     * so the caller must add it before inflating the next.
     */
    public void inflate(LayoutInflater inflater, BusinessCardRowViewModel rowViewModel) {
        this.rootView = inflater.inflate(R.layout.business_card_row, null);
        bindViews();
        bindModel(rowViewModel);
    }

    public void setPrimaryColumnVisible(boolean isPrimaryColumnVisible) {
        this.isPrimaryColumnVisible = isPrimaryColumnVisible;
    }

    public void bindModel(BusinessCardRowViewModel viewModel) {
        // A null model leaves the freshly inflated views as the layout defines them.
        if (viewModel == null)
            return;

        if (isPrimaryColumnVisible) {
            if (TextUtils.isEmpty(viewModel.getSubtitle())) {
                column1Container.setVisibility(View.GONE);
            } else {
                // Positive values are shown as formatted prices. Zero or negative values keep the
                // column visible but show a dash.
                if (viewModel.getValue() > 0) {
                    column1Container.setVisibility(View.VISIBLE);
                    column1Title.setText(viewModel.getSubtitle());
                    String val = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).
                            priceToString(viewModel.getValue(), true);

                    column1Value.setText(val);
                } else {
                    column1Container.setVisibility(View.VISIBLE);
                    column1Title.setText(viewModel.getSubtitle());
                    column1Value.setText("-");
                }
            }
        } else column1Container.setVisibility(View.GONE);

        if (TextUtils.isEmpty(viewModel.getTitle())) {
            iconContainer.setVisibility(View.GONE);
        } else {
            iconContainer.setVisibility(View.VISIBLE);
            // The tint is applied after the image is set because painting acts on the drawable
            // currently in the view.
            bodyIcon.setImageResource(viewModel.getIconResId());
            UiUtil.paintImageDrawable(bodyIcon.getDrawable(), UiUtil.getSecondaryColor());
            bodyIconLabel.setText(viewModel.getTitle());
        }

        if (TextUtils.isEmpty(viewModel.getCaption())) {
            column2Container.setVisibility(View.GONE);
        } else {
            column2Container.setVisibility(View.VISIBLE);
            column2Title.setText(viewModel.getCaption());
            String val = I18nUtil.getI18nUtil(I18nUtil.getClientConfig()).
                    priceToString(viewModel.getTarget(), true);
            column2Value.setText(val);
        }
        // The progress indicator depends on getValue, not on the percentage: a row whose value is
        // 0 shows a dash and an empty bar even if its percentage is nonzero.
        if (isPrimaryColumnVisible) {
            if (viewModel.getValue() > 0) {
                progressContainer.setVisibility(View.VISIBLE);
                String legacyBRL = Float.toString(viewModel.getPercentage());

                UiUtil.paintProgressBarWithColorByPercentage(progressBar,
                        Math.round(viewModel.getPercentage()));

                // Whole percentages print without decimals, so 75.0 gives 75%. Other values are
                // cut from Float.toString: 12.345 gives 12.3%, 5.25 stays 5.25% and 5.5 stays
                // 5.5%.
                if (viewModel.getPercentage() % 1 == 0) {
                    progressText.setText((int) viewModel.getPercentage() + "%");
                } else if (legacyBRL.length() > 3) {
                    progressText.setText(legacyBRL.substring(0, 4) + "%");
                } else {
                    progressText.setText(legacyBRL.substring(0, 3) + "%");
                }
                // The bar fill uses the same rounded percentage as the color, so 66.6 becomes 67.
                progressBar.setProgress(Math.round(viewModel.getPercentage()));
            }
            else {
                progressContainer.setVisibility(View.VISIBLE);
                progressText.setText("-");
                progressBar.setProgress(Math.round(0));
            }
        } else progressContainer.setVisibility(View.GONE);
    }
}
