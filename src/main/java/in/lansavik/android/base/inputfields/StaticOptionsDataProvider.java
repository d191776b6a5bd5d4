package in.lansavik.android.base.inputfields;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.core.models.common.ICodeName;

/**
 * A fixed list of options with no online search; the selection screen filters it locally.
 */
public class StaticOptionsDataProvider implements DataProvider {
    private List<ICodeName> options;

    public StaticOptionsDataProvider(List<ICodeName> options) {
        this.options = options;
    }

    @Override
    public List<ICodeName> getOptions() {
        if (options == null) {
            options = new ArrayList<>();
        }
        return options;
    }

    @Override
    public void search(Activity activity, String query, SelectionInputfieldSearchResultsCallback callback,
                       Map<String, String> extraParams) {
    }

    @Override
    public String getSelectionKey() {
        return null;
    }
}
