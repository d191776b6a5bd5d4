/*
 * Holds the state of a business-card scan dialog. loadScanDialog parses the scan data stored by
 * DataController, a JSON object of key/value pairs, into ordered selection rows, and posts them on
 * dialogLiveData as a success response. updateSelection assigns a row to a field and merges values
 * with rows already holding that field. collectSelections turns the rows into a map from chosen
 * field to value. selectionRows is shared by all three and is created only in loadScanDialog, so
 * that must run before updateSelection, which iterates the map without a null check.
 */
package app.cardscan2;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.getvymo.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.config.DataController;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.cardreader.camcard.model.CamcardResponse;
import in.lansavik.android.base.cardreader.camcard.model.StatusAwareResponse;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.cardreader.ScanDialogData;
import in.lansavik.android.core.models.cardreader.ScanSelectionRowData;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.network.http.enums.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BusinessCardViewModel extends AndroidViewModel {

    private Application application;
    /**
     * Keyed by the keys of the parsed scan JSON and kept in insertion order, so dialog rows follow
     * that JSON; each loadScanDialog call replaces the whole map.
     */
    private Map<String, ScanSelectionRowData> selectionRows;

    private MutableLiveData<StatusAwareResponse<CamcardResponse>> cardResponseLiveData = new MutableLiveData<>();
    private MutableLiveData<StatusAwareResponse<ScanDialogData>> dialogLiveData = new MutableLiveData<>();

    /**
     * Rebuilt on every loadScanDialog call, even when no scan data is present.
     */
    private ScanDialogData dialogData;

    public BusinessCardViewModel(Application application) {
        super(application);
        this.application = application;
    }

    public MutableLiveData<StatusAwareResponse<CamcardResponse>> getCardResponseLiveData() {
        return cardResponseLiveData;
    }

    public MutableLiveData<StatusAwareResponse<ScanDialogData>> getDialogLiveData() {
        return dialogLiveData;
    }

    /**
     * Skips rows whose selection is null or the "select" placeholder. Because the field name is
     * the key, a later row with the same field overwrites an earlier one, and the HashMap keeps no
     * row order. Example: rows {value "abc", selection "Name"} and {value "xyz", selection
     * "select"} give {"Name": "abc"}. A null or empty row map gives an empty map.
     */
    public Map<String, String> collectSelections() {
        Map<String, String> selections = new HashMap<>();
        if (!Util.isMapEmpty(selectionRows)) {
            for (ScanSelectionRowData rowData : selectionRows.values()) {
                if (rowData.getDefaultSelection() != null && !rowData.getDefaultSelection().equals(
                        VymoApplication.getAppContext().getResources().getString(R.string.select))) {
                    selections.put(rowData.getDefaultSelection(), rowData.getValue());
                }
            }
        }
        // The event is tracked on every call, including when nothing was selected.
        trackScanSubmitted(selections);
        return selections;
    }

    private void trackScanSubmitted(Map<String, String> properties) {
        InstrumentationManager.trackEvent("Business Card Scan Submitted", new Properties());
    }

    /**
     * The passed response is not read. It is replaced by DataController.getScanData(), and when
     * that is empty nothing is posted, although the rows and dialogData have already been reset.
     */
    public void loadScanDialog(String response, List<CodeName> searchHintList) {
        dialogData = new ScanDialogData();
        selectionRows = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(DataController.getScanData())) {
            List<ScanSelectionRowData> rows = new ArrayList<>();
            LinkedHashMap<String, String> selectionResponse;

            response = DataController.getScanData();
            TypeToken<LinkedHashMap<String, String>> type =
                    new TypeToken<LinkedHashMap<String, String>>() {};

            // A JSON literal null yields null and skips the loop. Text that is not a JSON object
            // makes Gson throw JsonSyntaxException.
            selectionResponse = new Gson().fromJson(response, type.getType());
            if (selectionResponse != null) {
                for (Map.Entry<String, String> entry : selectionResponse.entrySet()) {
                    ScanSelectionRowData selectionRowData = new ScanSelectionRowData();
                    selectionRowData.setId(entry.getKey());
                    selectionRowData.setValue(entry.getValue());
                    // Every row gets the same hint list, so each dropdown offers identical field
                    // choices.
                    selectionRowData.setSelectionOptions(searchHintList);
                    selectionRows.put(entry.getKey(), selectionRowData);
                }
            }

            rows.addAll(selectionRows.values());
            dialogData.setRowData(rows);
            StatusAwareResponse<ScanDialogData> statusAwareResponse = new StatusAwareResponse<>();
            statusAwareResponse.setStatus(Status.success);
            statusAwareResponse.setData(dialogData);
            // postValue allows this to be called off the main thread; observers receive only the
            // latest posted value.
            dialogLiveData.postValue(statusAwareResponse);
        }
    }

    /**
     * Use to change the default selection of the fields in the Business card scan dialog.
     *  @param scanSelectionRowData updated field information
     * @param selectedField selected field name eg. Name
     * @param currentValue Value of the field mapped to selectedField eg. John doe
     */
    public void updateSelection(ScanSelectionRowData scanSelectionRowData, String selectedField, String currentValue) {
        // Looks for other rows already assigned selectedField, compared without case, ignoring the
        // "none" and "select" placeholders. Example: row X holds "Name" with value "abc", and row
        // Y is set to "Name" with currentValue "xyz". Y's value becomes "abc xyz" and Y is stored
        // under X's id, so X's entry is replaced by Y.
        for (ScanSelectionRowData rowData : selectionRows.values()) {
            if (rowData.getDefaultSelection() != null &&
                    !rowData.getDefaultSelection().equalsIgnoreCase(
                            VymoApplication.getAppContext().getResources().getString(R.string.none)) &&
                    !rowData.getDefaultSelection()
                            .equals(VymoApplication.getAppContext().getResources().getString(R.string.select)) &&
                    rowData.getDefaultSelection().equalsIgnoreCase(selectedField) ) {
                // For these email and phone keys the new value replaces the old one, because
                // joining two addresses or numbers with a space would not form a valid value.
                if(selectedField.equalsIgnoreCase("email")
                        || selectedField.equalsIgnoreCase("email_id")
                        || selectedField.equalsIgnoreCase("emailid")
                        || selectedField.equalsIgnoreCase("phone")
                        || selectedField.equalsIgnoreCase("alternate_phone")
                        || selectedField.equalsIgnoreCase("mobilenumber")
                        || selectedField.equalsIgnoreCase("alternate_number")
                        || selectedField.equalsIgnoreCase("alternate_numbers")){
                    scanSelectionRowData.setValue(currentValue);
                }
                else{
                    scanSelectionRowData.setValue(rowData.getValue() + " " + currentValue);
                }
                // The id is already a key, so this replaces a value in the insertion-ordered
                // LinkedHashMap without a structural change, and the iteration continues.
                selectionRows.put(rowData.getId(),scanSelectionRowData);
            }
        }
        // Set after the loop, so the changed row matches inside the loop only if it already held
        // this field.
        scanSelectionRowData.setDefaultSelection(selectedField);
        selectionRows.put(scanSelectionRowData.getId(),scanSelectionRowData);
    }

}
