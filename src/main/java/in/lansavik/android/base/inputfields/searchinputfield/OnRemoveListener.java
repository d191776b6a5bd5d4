/*
 * Receives chip events: removal passes only the chip's code, and a tap passes the whole model.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;

public interface OnRemoveListener {
    void onChipRemoved(String id);
    void onChipClicked(ChipsViewModel chipsViewModel);
}
