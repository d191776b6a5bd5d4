/*
 * Callback pair: one delivers the chosen code-name items as a list, the other reports that the
 * selection was cleared.
 */
package in.lansavik.android.core.models.events;

import in.lansavik.android.core.models.common.ICodeName;

import java.util.List;

/**
 * Listener for item selection
 */

public interface OnItemSelectedListener {
    void onItemSelected(List<ICodeName> codeNames);

    void onClearClicked();
}
