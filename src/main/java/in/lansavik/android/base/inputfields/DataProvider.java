/*
 * Supplies the choices for a selection field: a search that reports to a callback with extra
 * parameters, a fixed option list, and a selection key; implementations must be Serializable.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;

import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.core.models.common.ICodeName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface DataProvider extends Serializable {

    void search(Activity activity, String s, SelectionInputfieldSearchResultsCallback callback, Map<String, String> extraParams);

    List<ICodeName> getOptions();

    String getSelectionKey();
}
