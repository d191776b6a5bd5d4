/*
 * Holds a card's title, subtitle, view-all text and card type; subtitle and view-all text are set
 * only through the constructors, while title and card type also have setters.
 */
package in.lansavik.android.core.models.viewmodel;

public class CardViewModel {

    private String subTitle;
    private String title;
    private String viewAll;
    private String cardType;

    /**
     * Delegates to the two-argument constructor, then adds the subtitle.
     */
    public CardViewModel(String title, String subTitle, String viewAll) {
        this(title, viewAll);
        this.subTitle = subTitle;
    }

    public String getCardType() {
        return cardType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getViewAll() {
        return viewAll;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CardViewModel(String title, String viewAll) {
        this.title = title;
        this.viewAll = viewAll;
    }
}
