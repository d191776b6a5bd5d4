/*
 * Bundles a card selection with its list position and, depending on the constructor used, either a
 * CardItem model or a GoalCardContext, plus a MetricRecordSet that can be set afterwards. It
 * implements Parcelable, but only the position is written to and read from the Parcel.
 */
package in.lansavik.android.base.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

import hj.CardItem;

import in.lansavik.android.base.model.goals.GoalCardContext;
import in.lansavik.android.base.model.manager.metrics.MetricRecordSet;

/**
 * Holds all the information needed for any selection in card view
 */

public class CardViewModel implements Parcelable {
    private CardItem model;

    private MetricRecordSet metricRecordSet;

    private GoalCardContext context;

    private int position;

    /**
     * Card-item form: context stays null and no setter can fill it later.
     */
    public CardViewModel(CardItem model, int position) {
        this.model = model;
        this.position = position;
    }

    public CardItem getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    public GoalCardContext getContext() {
        return context;
    }

    public MetricRecordSet getMetricRecordSet() {
        return metricRecordSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads exactly what writeToParcel writes, one int; a field added on one side must be added on
     * the other in the same order, or later reads shift.
     */
    protected CardViewModel(Parcel in) {
        position = in.readInt();
    }

    public void setModel(CardItem model) {
        this.model = model;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMetricRecordSet(MetricRecordSet metricRecordSet) {
        this.metricRecordSet = metricRecordSet;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
    }

    /**
     * An instance rebuilt through CREATOR has null model, context and metric set, with only
     * position restored.
     */
    public static final Creator<CardViewModel> CREATOR = new Creator<CardViewModel>() {
        @Override
        public CardViewModel createFromParcel(Parcel source) {
            return new CardViewModel(source);
        }

        @Override
        public CardViewModel[] newArray(int size) {
            return new CardViewModel[size];
        }
    };

    /**
     * Goal-card form: model stays null, so callers have to check which of getModel and getContext
     * is set.
     */
    public CardViewModel(GoalCardContext context, int position) {
        this.context = context;
        this.position = position;
    }
}
