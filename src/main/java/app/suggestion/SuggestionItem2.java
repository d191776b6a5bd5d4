/*
 * Base type for suggestion card items, each of which binds itself to a card binder and exposes its
 * type, lead button handler and suggestion; create picks the concrete presenter.
 */
package app.suggestion;

import app.buttons.LeadButtonHandler;
import suggestion.actions.SuggestionCardActions;
import suggestion.ui.SuggestionCardBinder;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;

public abstract class SuggestionItem2 {
    abstract public void bind(final SuggestionCardBinder binder);
    abstract public String getType();
    public abstract LeadButtonHandler getView();
    abstract public EngagementSuggestion getSuggestion();


    public static  SuggestionItem2 create(String type, Object item, final SuggestionCardActions actions, String type3, SuggestionCard parent) {
        // A type3 of "active", in any case, gives an engagement presenter; any other value, null
        // included, gives a pending one.
        if("active".equalsIgnoreCase(type3)) {
            return new EngagementSuggestionPresenter(item, actions, parent);
        }
        return new PendingSuggestionPresenter(item, actions, parent);
    }
}
