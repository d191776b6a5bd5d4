/*
 * Callback for an asynchronous search: results come with the query they answer, and a failure
 * gives only a message.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import in.lansavik.android.core.models.common.ICodeName;

import java.util.List;

public interface SelectionInputfieldSearchResultsCallback {

    void onSearchResults(String query, List<ICodeName> data);

    void onFailure(String message);
}
