/*
 * Callbacks that report input fields being added, removed or refreshed with their values and edit
 * mode, or a failure.
 */
package in.lansavik.android.core.models.inputfields;

import java.util.List;

public interface OnRefreshListListener {
    void addInputs(List<InputFieldType> list);

    void onFailure(String str, EditMode editMode);

    void onRefresh(String str, List<InputFieldType> list, EditMode editMode, List<InputFieldValue> list2);

    void removeInputs(List<InputFieldType> list);
}
