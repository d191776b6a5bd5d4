/*
 * Lets the screen that owns the sectioned list fill each child row when it is bound and handle
 * taps on it.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.view.View;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;

public interface SectionedListListener{
    void onItemClicked(CodeName listItem, View view);
    void onItemBound(ICodeName item, View view);
}
