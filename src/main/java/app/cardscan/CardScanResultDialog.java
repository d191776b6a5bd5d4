/*
 * Shows the fields read from a scanned business card as a bottom sheet, with one spinner per
 * scanned row next to the scanned image, and lets the user confirm or drop the result. Scan data
 * arrives through newInstance before the view exists; onCreateView then builds the spinners via
 * populateFields and wires both buttons. Confirming writes each picked option into the
 * BusinessCardViewModel shared with the host activity, and both buttons clear the scan data kept
 * in DataController. The host activity must implement ScanDialogListener to hear when the scan is
 * finished or the sheet is dismissed.
 */
package app.cardscan;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.getvymo.android.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.cardscan2.BusinessCardViewModel;
import app.config.DataController;
import events.EventBus;

import in.lansavik.android.base.inputfields.InputFieldTypeExtKt;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.cardreader.ScanDialogData;
import in.lansavik.android.core.models.cardreader.ScanSelectionRowData;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CardScanResultDialog extends in.lansavik.android.base.common.FilterBottomSheet {

    /**
     * Holds the host activity, cast in onAttach. It stays null if the activity does not implement
     * ScanDialogListener, and then every listener callback is skipped.
     */
    private ScanDialogListener listener;
    private ScanDialogData scanData;
    TextView errorText;
    private CustomButton continueButton, cancelButton;
    private ImageView scanImage;
    private LinearLayout inputFieldsContainer;
    private InputFieldsGroup inputFieldsGroup;
    /**
     * Obtained from the activity's ViewModelProvider, so selections written here are visible to
     * the host activity and to anything else that asks that provider for the same class.
     */
    private BusinessCardViewModel viewModel;
    EventBus eventBus;

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.card_scan);
    }

    /**
     * Stores the data only; the fields are built later in onCreateView. If no data was set,
     * onCreateView shows the no-data message instead of fields.
     */
    public static CardScanResultDialog newInstance(ScanDialogData scanData) {
        CardScanResultDialog dialog = new CardScanResultDialog();
        dialog.setScanData(scanData);
        return dialog;
    }

    /**
     * Needs inputFieldsContainer, which onCreateView assigns, so this can only run after the view
     * is inflated. Existing children are removed first, so a repeated call replaces the fields
     * instead of stacking a second set.
     */
    public void populateFields(ScanDialogData scanData, Bundle savedInstanceState) {
        this.scanData = scanData;
        if (inputFieldsContainer.getChildCount() > 0) {
            inputFieldsContainer.removeAllViews();
        }
        List<InputFieldType> inputFieldTypes = new ArrayList<>();

            for (ScanSelectionRowData data : this.scanData.getRowData()) {
                // The row value serves as the field code and also as the fourth argument; the
                // continue handler later matches results back to rows by this code.
                InputFieldType inputFieldType = new InputFieldType("spinner", data.getValue(), false, data.getValue());
                // Each selection option is copied, by code and name, into a CodeName array of the
                // same length and order.
                CodeName[] options = new CodeName[data.getSelectionOptions().size()];
                for (int i = 0; i < data.getSelectionOptions().size(); i++) {
                    options[i] = new CodeName((data.getSelectionOptions().get(i)).getCode(), (data.getSelectionOptions().get(i)).getName());
                }
                inputFieldType.setCodeNameSpinnerOptions(options);
                InputFieldTypeExtKt.createInputField(
                        inputFieldType, (AppCompatActivity) getActivity(), savedInstanceState, null,
                        EditMode.WRITE, eventBus, null);
                inputFieldTypes.add(inputFieldType);
            }

        // The group holds every spinner built above in write mode, and its getValuesJson output is
        // what the continue button parses.
        inputFieldsGroup =
                new InputFieldsGroup(
                        (AppCompatActivity) getActivity(),
                        savedInstanceState,
                        null,
                        null,
                        null,
                        inputFieldTypes,
                        EditMode.WRITE,
                        false, eventBus, null, null);

        inputFieldsContainer.addView(inputFieldsGroup.getView());
    }

    public void setScanData(ScanDialogData scanData) {
        this.scanData = scanData;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ScanDialogListener) activity;
        } catch (ClassCastException e) {
            Log.e("ServerSelectDialog", "exception " + e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = UiUtil.getVymoEventBus();
        // Scoped to the host activity rather than this fragment, so the selections outlive the
        // sheet.
        viewModel  = new ViewModelProvider(getActivity()).get(BusinessCardViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.card_scanned_result_dialog, container, false);
        errorText = (TextView) v.findViewById(R.id.error);
        StringUtils.getString(R.string.scan_result_dialog_title);
        inputFieldsContainer = v.findViewById(R.id.input_fields_container);

        // With no scan data or an empty row list, no fields are built and the no-data message is
        // shown instead.
        if (scanData != null && !Util.isListEmpty(scanData.getRowData())) {
            if (!TextUtils.isEmpty(this.scanData.getName())) {
                this.scanData.getName();
            }
            populateFields(scanData, savedInstanceState);
        } else {
            errorText.setText(StringUtils.getString(R.string.scan_no_data));
        }
        scanImage = (ImageView) v.findViewById(R.id.scan_image);
        // The image comes from the URI kept in DataController, not from scanData.
        scanImage.setImageURI(Uri.parse(DataController.getImageUri()));

        continueButton = (CustomButton) v.findViewById(R.id.btn_continue);
        cancelButton = (CustomButton) v.findViewById(R.id.btn_cancel);
        continueButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Field values come back as JSON. Each row takes the value whose code
                        // matches the row value, ignoring case; its field is the code of the
                        // option picked in its spinner. A null parse result skips all updates but
                        // still finishes.
                        Type listType = new TypeToken<List<InputFieldValue>>() {}.getType();
                        List<InputFieldValue> list =
                                new Gson().fromJson(inputFieldsGroup.getValuesJson(), listType);

                        for (ScanSelectionRowData data : scanData.getRowData()) {
                            if (list != null)
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i)
                                            .getCode()
                                            .equalsIgnoreCase(data.getValue())) {
                                        // Only the code of the first element in the parsed
                                        // CodeName array is used, so a value holding two
                                        // selections passes just the first one's code.
                                        viewModel.updateSelection(
                                                data,
                                                new Gson().fromJson(list.get(i).getValue(), CodeName[].class)[0].getCode(),
                                                list.get(i).getName());
                                    }
                                }
                        }

                        // Unlike cancel, continue clears only the scan data and keeps the stored
                        // image URI.
                        DataController.setScanData(null);
                        errorText.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onScanFinished();
                        }
                    }
                });
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel discards both the scan data and the image URI and writes nothing
                        // to the view model.
                        DataController.setScanData(null);
                        DataController.setImageUri(null);
                        errorText.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onScanFinished();
                        }
                    }
                });

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Implemented by the host activity: onScanFinished follows either button, and onDismissed
     * follows any dismissal.
     */
    public interface ScanDialogListener {
        void onScanFinished();

        void onDismissed();
    }
}
