/*
 * Holds the figures for one row of a business card: a title, subtitle, caption, an achieved value
 * and a target, plus a percentage worked out once from the target and value at construction. A row
 * type, set separately after construction, picks the drawable for the row: revenue rows get the
 * revenue icon, and every other type gets the leads icon.
 */
package in.lansavik.android.base.viewmodel.partner;

import com.getvymo.android.R;

import metrics.PercentageCalculator;

public class BusinessCardRowViewModel {

    private float value;
    private float target;
    private float percentage;

    private String title;

    public enum BUSINESS_ROW_TYPE {
        LEAD,
        REVENUE
    }

    private BUSINESS_ROW_TYPE rowType;

    private String subtitle;

    private String caption;


    public void setRowType(BUSINESS_ROW_TYPE rowType) {
        this.rowType = rowType;
    }


    public BusinessCardRowViewModel(String title, String subtitle, float value, String caption, float target) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.caption = caption;
        this.target = target;
        // Computed only here, so it cannot go stale: value and target have no setters.
        this.percentage = PercentageCalculator.compute(target, value, true);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getValue() {
        return value;
    }


    public String getTitle() {
        return title;
    }


    public int getIconResId() {
        int iconResId;
        // The row type stays null until setRowType is called, and a switch on a null enum throws
        // NullPointerException, so setRowType must run before this method.
        switch (getRowType()) {
            case REVENUE:
                iconResId = R.drawable.revenue_24px;
                break;
            default:
                iconResId = R.drawable.leads_24px;
                break;
        }
        return iconResId;
    }

    public float getPercentage() {
        return percentage;
    }

    public BUSINESS_ROW_TYPE getRowType() {
        return rowType;
    }

    public String getCaption() {
        return caption;
    }

    public float getTarget() {
        return target;
    }
}
