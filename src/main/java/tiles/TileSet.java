package tiles;

import java.util.ArrayList;
import java.util.List;

import in.lansavik.android.base.multimedia.viewmodel.MultimediaItemViewModel;

/**
 * The tiles a multimedia field shows in its row, in order, and the error shown under the row.
 */
public class TileSet {

    private final List<MultimediaItemViewModel> items = new ArrayList<>();
    private String errorMessage;

    public void add(MultimediaItemViewModel item) {
        items.add(item);
    }

    public List<MultimediaItemViewModel> getItems() {
        return items;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
