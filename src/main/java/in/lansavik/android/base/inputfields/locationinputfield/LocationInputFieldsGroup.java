/*
 * Input-field group for location fields that builds form values from each field and shows "view
 * all" and "add new" buttons based on the pinned locations. onEvent, the greenrobot EventBus
 * handler for PinnedLocationsModel, counts active named locations and fields that already have a
 * location, then passes both to showViewAll, which wires the two buttons. getFieldValues turns
 * each location field's getValueAsJson into one InputFieldValue per associated field code.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.location.LocationPickerActivity;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.viewmodel.location.GroupViewData;
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;

import java.util.ArrayList;
import java.util.List;

import geo.LocationUtil;

import app.config.DataController;

/**
 * If group_view_data have view_all it show view all button to launch All Location Activity,
 * If group_view_data have add_new it show add new button to launch Location Picker Activity
 */


public class LocationInputFieldsGroup extends InputFieldsGroup {

	public LocationInputFieldsGroup(AppCompatActivity activity, Bundle savedInstance, String groupCode,
			String groupName,
			List<InputFieldValue> fieldValues, List<InputFieldType> inputFields,
			List<InputFieldType> allInputFields,
			EditMode editMode, boolean draftEnabled, EventBus eventBus, String screenName) {
		super(activity, savedInstance, groupCode, groupName, fieldValues, inputFields,
				editMode, draftEnabled, eventBus, screenName, null);

	}

	/**
	 * Does nothing for null data or when the group type is not "location"; each button is styled
	 * and wired only when its flag is set.
	 */
	private void showViewAll(GroupViewData groupViewData){
		if(groupViewData == null || !"location".equals(getGroupType())){
			return;
		}
		if(groupViewData.isShowAll()){
			TextView viewAllTV = (TextView) getGroupView().findViewById(R.id.txt_group_view_all);
			applyButtonStyle(viewAllTV);
			// The location count is inserted into the button label through the string's format
			// argument.
			viewAllTV.setText(getActivity().getString(R.string.view_all,
							groupViewData.getCount()));
			viewAllTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent dataIntent = new Intent(getActivity(), AllLocationsActivity.class);
					dataIntent.putExtra("code", getGroupCode());
					dataIntent.putExtra("edit_mode", editMode);
					// The model goes as JSON because the extra is a string; the screen is started
					// for a result, which comes back to the host activity with request code 40411.
					dataIntent.putExtra("pinned_locations_model", Gson.getInstance().toJson(
							groupViewData.getPinnedLocationsModel()));
					getActivity().startActivityForResult(dataIntent, 40411);
				}
			});
		}
		if(groupViewData.isShowAddNew()){
			TextView addNewTV = (TextView) getGroupView().findViewById(R.id.txt_group_add_new);
			applyButtonStyle(addNewTV);
			// Held in a final local so that the click listener can use it.
			final PinnedLocationsModel pinnedLocationsModel = groupViewData.getPinnedLocationsModel();
			addNewTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!LocationUtil.isLocationAccessDisabled()) {
						LocationPickerViewModel viewModel = LocationPickerActivity
								.createViewModel(null,
										pinnedLocationsModel, true, null, null);
						viewModel.setPinNameMandatory(true);
						LocationPickerActivity.startNewLocation(getActivity(), editMode, viewModel);
					} else {
						DataController.setRemoteConfigEnabled(false);
						Intent intent = new Intent(getActivity(), LocationDisclosureActivity.class);
						getActivity().startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public List<InputFieldValue> getFieldValues() {
		List<InputFieldValue> fieldValues = new ArrayList<>();
		List<InputFieldType> inputFieldTypes = getInputFieldTypes();
		for (int i = 0; i < inputFieldTypes.size(); i++) {
			InputFieldType inputFieldType = inputFieldTypes.get(i);
			if("location".equals(inputFieldType.getType())){
				List<String> associatedInputFields = inputFieldType.getLocationOptions().getAssociatedLocationInputFieldCodes();
				for(String associatedInputField : associatedInputFields) {
					InputFieldValue inputFieldValue = new InputFieldValue();
					inputFieldValue.setType(inputFieldType.getType());
					inputFieldValue.setCode(associatedInputField);
					inputFieldValue.setName(inputFieldType.getHint());
					ParentInputField inputField = getInputFields().get(i);
					String valueAsJson = inputField.getValueAsJson();
					// A field with no location returns null here and adds no value for any of its
					// codes.
					if(valueAsJson != null) {
						// Strip the surrounding quotes or braces
						if (valueAsJson.startsWith("\"") || valueAsJson.startsWith("{")) {
							valueAsJson = valueAsJson.substring(1);
							valueAsJson = valueAsJson.substring(0, valueAsJson.length() - 1);
						}
						inputFieldValue.setValue(valueAsJson);
						fieldValues.add(inputFieldValue);
					}
				}
			}
		}
		return fieldValues;
	}

	public void onEvent(PinnedLocationsModel pinnedLocationsModel){
		if(pinnedLocationsModel.getExistingLocations() != null){
			int locationsCount = 0;
			for(PinnedLocation pinnedLocation : pinnedLocationsModel.getExistingLocations()){
				// Only named locations that are not INACTIVE count: of three locations, one
				// unnamed and one INACTIVE, the count is 1.
				if(!TextUtils.isEmpty(pinnedLocation.getName()) && !("INACTIVE".equals(pinnedLocation.getStatus()))) {
					locationsCount++;
				}
			}
			int assignedCount = 0;
			for(ParentInputField locationInputField : getInputFields()){
				// Every field in this group is cast to LocationInputField, so the group must hold
				// only location fields.
				if(((LocationInputField)locationInputField).hasLocation()){
					assignedCount++;
				}
			}
			// Passes whether any active location exists, their count, and whether the model is in
			// write mode with every field already holding a location, such as both of two fields
			// filled.
			GroupViewData groupViewData = new GroupViewData(locationsCount > 0, locationsCount, (EditMode.WRITE == pinnedLocationsModel.getEditMode() && assignedCount >= getInputFields().size()),
							pinnedLocationsModel);
			showViewAll(groupViewData);
		}
	}

}
