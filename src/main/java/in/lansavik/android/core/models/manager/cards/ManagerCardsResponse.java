package in.lansavik.android.core.models.manager.cards;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each card is read as a CardContext, so it carries the per-screen fields alongside the Card
 * fields.
 */
public class ManagerCardsResponse extends BaseResponse {

    /**
     * All the cards for this page
     */
    @Expose
    @SerializedName("cards")
    private List<CardContext> cards = null;

    /**
     * Input filter fields at the top.
     */
    @Expose
    @SerializedName("filters")
    private List<InputFieldType> filters = null;

    /**
     * Gets cards.
     *
     * @return the cards
     */
    public List<CardContext> getCards() {
        // Null, not empty, when the response has no cards; filters behave the same way.
        return cards;
    }

    /**
     * Gets filters.
     *
     * @return the filters
     */
    public List<InputFieldType> getFilters() {
        return filters;
    }

    /**
     * Sets cards.
     *
     * @param cards the cards
     */
    public void setCards(List<CardContext> cards) {
        this.cards = cards;
    }

    /**
     * Sets filters.
     *
     * @param filters the filters
     */
    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }
}
