/*
 * Selection field whose options come from a server lookup instead of a fixed list. showOptions
 * builds an ExternalEntityController with the external entity URL, the filters last given to
 * setFilters and the field's entity type, then starts the fetch. The controller answers through
 * onSuccess, which loads the results into the private data provider and only then runs the
 * inherited display, so the provider is the state the two steps share.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.model.externalentity.ExternalEntityController;
import in.lansavik.android.base.model.externalentity.ExternalEntityResponse;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class ExternalEntityInputField extends SelectionInputField
        implements ExternalEntityController.ExternalEntityControllerCallback {

    /**
     * Created once per field and returned by getDataProvider, so the options loaded in onSuccess
     * are the ones the base class reads.
     */
    private ExternalEntityDataProvider dataProvider = new ExternalEntityDataProvider();

    /**
     * Stays null until setFilters runs and is passed as is to each fetch, so filters set after
     * showOptions apply only to the next fetch.
     */
    private Map<String, Set<String>> mFilters;

    public ExternalEntityInputField(AppCompatActivity activity, Bundle savedInstanceState,
                                    String vcsFilePath, InputFieldType inputFieldType,
                                    EventBus bus, EditMode editMode, String selfEntityUrl) {
        super(activity, savedInstanceState, vcsFilePath, inputFieldType, bus, editMode, selfEntityUrl, false);
    }

    // Options are fetched from the server first; they are shown once the fetch succeeds.
    @Override
    protected void showOptions(InputFieldType type) {
        new ExternalEntityController(getActivity(), this,
                BaseUrls.getExternalEntityUrl(), mFilters, mInputFieldType.getEntityType()).fetchData();
    }

    @Override
    protected DataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    public void onSuccess(ExternalEntityResponse response) {
        if (dataProvider != null) {
            List<CodeName> results = response.getResults();
            // CodeName elements are copied one by one into a List<ICodeName> because Java generics
            // are invariant; each fetch replaces the previous options rather than adding to them.
            List<ICodeName> list = new ArrayList<>();
            for (CodeName result: results) {
                list.add(result);
            }
            dataProvider.setOptions(list);
        }
        super.showOptions(mInputFieldType);
    }

    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void setFilters(Map<String, Set<String>> filters) {
        mFilters = filters;
    }

    /**
     * Static, so it keeps no reference to the enclosing field; it only stores whatever list
     * setOptions last received.
     */
    private static class ExternalEntityDataProvider implements DataProvider {

        private List<ICodeName> mOptions = new ArrayList<>();
        private static final long serialVersionUID = 104453443346L;

        public ExternalEntityDataProvider() {
        }

        @Override
        public void search(Activity activity, String searchTerm, SelectionInputfieldSearchResultsCallback callback, Map<String, String> requestParams) {

        }

        public void setOptions(List<ICodeName> options) {
            this.mOptions = options;
        }

        @Override
        public List<ICodeName> getOptions() {
            return mOptions;
        }

        @Override
        public String getSelectionKey() {
            return null;
        }
    }
}
