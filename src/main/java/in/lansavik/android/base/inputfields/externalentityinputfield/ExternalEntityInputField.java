/*
 * A selection field whose options come from a remote external-entity lookup instead of a local
 * list. When the base class asks for options, loadOptions creates an ExternalEntityController and
 * registers this field as its callback. The controller gets the external-entity URL, the filters
 * last passed to setFilters and the field type's entity type. On success the results are copied
 * into a private data provider, and the base class's loadOptions then reads them through
 * getDataProvider. If setFilters was never called, null is passed as the filters.
 */
package in.lansavik.android.base.inputfields.externalentityinputfield;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import events.EventBus;

import in.lansavik.android.base.inputfields.DataProvider;
import in.lansavik.android.base.inputfields.SelectionInputField;
import in.lansavik.android.base.inputfields.searchinputfield.SelectionInputfieldSearchResultsCallback;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.externalentity.ExternalEntityResponse;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExternalEntityInputField extends SelectionInputField implements ExternalEntityController.ExternalEntityControllerCallback {
    /**
     * Created when the field is constructed and never reassigned, so getDataProvider always
     * returns this instance.
     */
    private ExternalEntityDataProvider dataProvider = new ExternalEntityDataProvider();
    private Map<String, Set<String>> mFilters;

    public ExternalEntityInputField(AppCompatActivity activity, Bundle inputFieldsBundle, String screenName, InputFieldType inputFieldType, EventBus eventBus, EditMode mode, String defaultText) {
        super(activity, inputFieldsBundle, screenName, inputFieldType, eventBus, mode, defaultText, false);
    }

    @Override
    public void onSuccess(ExternalEntityResponse response) {
        if (dataProvider != null) {
            List<ICodeName> options = new ArrayList<>();
            // The results are copied one by one because setOptions takes a List<ICodeName>, and
            // Java generics do not let a List<CodeName> be passed in its place.
            for (CodeName codeName : response.getResults()) {
                options.add(codeName);
            }
            dataProvider.setOptions(options);
        }
        // This calls the superclass version, not the override below, so the base class can show
        // the new options without starting another fetch.
        super.loadOptions(inputFieldType);

    }

    @Override
    protected DataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    protected void loadOptions(InputFieldType inputFieldType) {
        // The entity type comes from the field's own inputFieldType, not from the parameter.
        ExternalEntityController controller = new ExternalEntityController(getActivity(), this, BaseUrls.getExternalEntityUrl(), mFilters, this.inputFieldType.getEntityType());
        controller.fetch();
    }

    /**
     * A failure leaves the current options unchanged; the controller has already shown the error
     * as a toast.
     */
    @Override
    public void onFailure(String errorMessage) {

    }

    @Override
    public void setFilters(Map<String, Set<String>> filters) {
        this.mFilters = filters;
    }

    /**
     * Holds the fetched options for the base class; search does nothing and no selection key is
     * supplied.
     */
    private static class ExternalEntityDataProvider implements DataProvider {
        private static final long serialVersionUID = 104453443346L;
        private List<ICodeName> mOptions = new ArrayList<>();

        public ExternalEntityDataProvider() {
        }

        @Override
        public void search(Activity activity, String constraint, SelectionInputfieldSearchResultsCallback callback, Map<String, String> dependencyMap) {
        }

        @Override
        public List<ICodeName> getOptions() {
            return mOptions;
        }

        @Override
        public String getSelectionKey() {
            return null;
        }

        public void setOptions(List<ICodeName> options) {
            mOptions = options;
        }
    }
}
