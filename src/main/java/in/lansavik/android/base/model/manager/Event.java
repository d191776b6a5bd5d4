/*
 * Mutable holder that bundles a card view model, a code and name pair and a web task callback so
 * the three travel together as one object. The constructor sets all three, and each setter can
 * later replace one without touching the others.
 */
package in.lansavik.android.base.model.manager;

import in.lansavik.android.base.manager.model.CardViewModel;
import in.lansavik.android.core.models.common.CodeName;

import webtasks.WebTaskCallback;

public class Event {

    private CardViewModel card;
    private CodeName codeName;
    private WebTaskCallback iWebTaskCallback;

    /**
     * Nothing is checked here, so any argument may be null and the matching getter will then
     * return null.
     */
    public Event(CardViewModel card, CodeName codeName, WebTaskCallback iWebTaskCallback) {
        this.card = card;
        this.codeName = codeName;
        this.iWebTaskCallback = iWebTaskCallback;
    }

    public CardViewModel getCard() {
        return card;
    }

    public CodeName getCodeName() {
        return codeName;
    }

    public WebTaskCallback getiWebTaskCallback() {
        return iWebTaskCallback;
    }

    public void setCard(CardViewModel card) {
        this.card = card;
    }

    public void setCodeName(CodeName codeName) {
        this.codeName = codeName;
    }

    public void setiWebTaskCallback(WebTaskCallback iWebTaskCallback) {
        this.iWebTaskCallback = iWebTaskCallback;
    }
}
