/*
 * Callbacks a card fires for its view-all action and for item taps.
 */
package card;

import in.lansavik.android.core.models.viewmodel.CardViewModel;

public interface CardActionListener {
    void onViewAll(CardViewModel card);

    void onItemClick(CardViewModel card);
}
