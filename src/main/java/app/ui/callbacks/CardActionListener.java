/*
 * Callbacks that a card view raises when cards load, are dismissed, tapped or refreshed, or an
 * action is chosen.
 */
package app.ui.callbacks;

import media.upload.MultimediaItemState;

import java.util.List;

public interface CardActionListener {
	void onCardsLoaded(List<MultimediaItemState> cards);
	void onDismiss();
	void onCardTapped(String cardCode);
	void onRefresh();
	void onActionSelected(String action, String actionCode, String source);
}
