/*
 * Holds what one manager card needs: either a CardContext or a GoalCardContext, an int place, and
 * a MetricRecordSet response set later by a setter. Each public constructor fills one context and
 * the place, leaving the other context null. Only the place crosses a Parcel: writeToParcel writes
 * cardPlace and the Parcel constructor reads it back, so a rebuilt instance has null contexts and
 * a null response.
 */
package in.lansavik.android.core.models.viewmodel.manager;

import android.os.Parcel;
import android.os.Parcelable;

import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.manager.metrics.MetricRecordSet;

public class CardViewModel implements Parcelable {

    /**
     * Values meant for cardPlace; nothing in this class checks that a place is one of them.
     */
    public static final int MANAGER_DASHBOARD = 100;
    public static final int MANAGER_DASHBOARDDETAILS_TOP = 101;
    public static final int MANAGER_DASHBOARDDETAILS_BOTTOM = 102;
    /**
     * Used by the Android parcel machinery to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CardViewModel> CREATOR = new Parcelable.Creator<CardViewModel>() {
        @Override
        public CardViewModel createFromParcel(Parcel source) {
            return new CardViewModel(source);
        }

        @Override
        public CardViewModel[] newArray(int size) {
            return new CardViewModel[size];
        }
    };
    private GoalCardContext goalCardContext;
    private CardContext cardContext;
    private int cardPlace;
    private MetricRecordSet response;
    public CardViewModel(CardContext context, int place) {
        cardContext = context;
        cardPlace = place;
    }

    public CardViewModel(GoalCardContext goalCardContext, int cardPlace) {
        this.goalCardContext = goalCardContext;
        this.cardPlace = cardPlace;
    }

    /**
     * Must read in the same order writeToParcel writes; here that is a single int.
     */
    protected CardViewModel(Parcel in) {
        this.cardPlace = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CardContext getCardContext() {
        return cardContext;
    }

    public int getCardPlace() {
        return cardPlace;
    }

    public GoalCardContext getGoalCardContext() {
        return goalCardContext;
    }

    public MetricRecordSet getResponse() {
        return response;
    }

    public void setCardContext(CardContext cardContext) {
        this.cardContext = cardContext;
    }

    public void setCardPlace(int cardPlace) {
        this.cardPlace = cardPlace;
    }

    public void setGoalCardContext(GoalCardContext goalCardContext) {
        this.goalCardContext = goalCardContext;
    }

    public void setResponse(MetricRecordSet response) {
        this.response = response;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cardPlace);
    }
}
