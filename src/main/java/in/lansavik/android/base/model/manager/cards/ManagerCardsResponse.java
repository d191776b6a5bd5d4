/*
 * Gson-mapped response holding the list of card items and the list of filter definitions returned
 * together. Both lists stay null when the JSON omits them, so callers must check before iterating.
 */
package in.lansavik.android.base.model.manager.cards;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.List;

import cards.CardItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManagerCardsResponse extends BaseResponse {

    @Expose
    @SerializedName("cards")
    private List<CardItem> cards = null;
    @Expose
    @SerializedName("filters")
    private List<InputFieldType> filters = null;

    public List<CardItem> getCards() {
        return cards;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public void setCards(List<CardItem> cards) {
        this.cards = cards;
    }

    public void setFilters(List<InputFieldType> filters) {
        this.filters = filters;
    }
}
