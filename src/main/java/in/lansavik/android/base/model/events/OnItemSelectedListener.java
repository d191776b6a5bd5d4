/*
 * Callback contract with two notifications: a clear action, and a selection delivered as a list of
 * ICodeName items.
 */
package in.lansavik.android.base.model.events;

import in.lansavik.android.core.models.common.ICodeName;

import java.util.List;

public interface OnItemSelectedListener {

    void onClearClicked();
    void onItemSelected(List<ICodeName> objectList);
}
