package cardevents;

import api.ResponseCallback;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

/**
 * Posted when a date range is picked on a card's filter strip: the card's model, the picked range
 * and the holder that listens for that card's data.
 */
public class CardDateEvent {
    private final CardViewModel cardViewModel;
    private final CodeName dateRange;
    private final ResponseCallback holder;

    public CardDateEvent(CardViewModel cardViewModel, CodeName dateRange, ResponseCallback holder) {
        this.cardViewModel = cardViewModel;
        this.dateRange = dateRange;
        this.holder = holder;
    }

    public CardViewModel getCardViewModel() {
        return cardViewModel;
    }

    public CodeName getDateRange() {
        return dateRange;
    }

    public ResponseCallback getHolder() {
        return holder;
    }
}
