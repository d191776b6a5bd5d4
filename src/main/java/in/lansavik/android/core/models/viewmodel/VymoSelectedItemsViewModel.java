/*
 * Holds the selected rows and whether their view scrolls.
 */
package in.lansavik.android.core.models.viewmodel;

import in.lansavik.android.core.models.util.Util;

import java.util.ArrayList;
import java.util.List;

public class VymoSelectedItemsViewModel {

    private List<VymoSelectedItemViewModel> selectedItems;
    private boolean scrollable;

    public List<VymoSelectedItemViewModel> getSelectedItems() {
        // A null or empty list is replaced by a fresh stored ArrayList, so callers can add to the
        // result directly; an empty list passed to the setter is therefore dropped.
        if(Util.isListEmpty(selectedItems))
        {
            selectedItems = new ArrayList<>();
        }
        return selectedItems;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setSelectedItems(List<VymoSelectedItemViewModel> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
