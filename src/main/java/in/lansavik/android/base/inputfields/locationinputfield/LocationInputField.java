/*
 * Form input field that holds one selected location, shows it through a OneOrMoreLocationsView,
 * and lets the user set it from the current device fix, the location picker, or a value string.
 * The constructors call initializeValues, which reads the field type's location options and takes
 * a pinned-locations model from the host activity; it then calls initialize, which inflates the
 * layout, restores what saveState stored, and builds the locations view. Device fixes and setValue
 * coordinates go through geocoding into applyLocation, which stores mMapLocation and updates the
 * view. collectValues, getValueAsJson, getSerializedValue and saveState each serialize
 * mMapLocation with the shared Gson instance.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import events.EventBus;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.ParentBaseDetailsActivity;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.chips.MiEChipsAdapter;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.location.LocationPickerActivity;
import in.lansavik.android.base.location.LocationTagActivity;
import in.lansavik.android.base.util.MiEChipsUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.chips.MiEChipCodeValueModel;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.CodeValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.location.LocationListener;

import geo.LocationFetcher;
import geo.LocationUtil;
import geo.ReverseGeocoderTask;

import callbacks.TaskCallback;

import app.config.ConfigAccessor;
import app.config.DataController;

/**
 * Implements LocationListener because each LocationFetcher is built with this field as its
 * listener, so fixes arrive in onLocationChanged.
 */
public class LocationInputField extends ParentInputField implements LocationListener {
	private static final String TAG = "LIF";

	private ImageView                           mRightDropdownImageView;
	private LinearLayout                        mContainer;
	private RelativeLayout                      mLocationContainer;
	private View                                mSingleLocationContainer;
	private TextView                            mLocationTitle;
	private TextView                            mLocationText;
	protected ProgressBar                       progressBar;
	/**
	 * Null until the first current-location request; a new fetcher is made for each request and
	 * stopped after its first fix.
	 */
	private LocationFetcher                     mLocationClient;
	private Activity                            mActivity;

	/**
	 * The field's single value; null means no location, which hasLocation, validate, collectValues
	 * and getInputView all test for.
	 */
	private VymoLocation                        mMapLocation;
	/**
	 * Existing pinned locations, taken from the add activity's model or restored from the bundle;
	 * saveState stores it under PREF_LIST plus the field code.
	 */
	private List<PinnedLocation>                mLocationsList;
	/**
	 * Read from the field type's location options and only handed on to OneOrMoreLocationsView.
	 */
	private int                                 mLocationViewMode;
	/**
	 * Set according to the host activity type; it stays null when the host is none of the three
	 * activity kinds checked in initializeValues.
	 */
	private PinnedLocationsModel                mPinnedLocationsModel;
	private OneOrMoreLocationsView              oneOrMoreLocationsView;
	/**
	 * Taken from the location options, but forced false on a details screen in read mode when the
	 * field has a hint.
	 */
	private boolean                             mHideLabel;
	protected InputFieldData inputFieldData;
	/**
	 * Location tag from the field type's options, passed to the picker as the existing tag.
	 */
	private CodeName                            mExistingTag;

	/**
	 * Prefix that keeps the list's bundle key apart from the location's key: for code "addr", the
	 * location is saved under "addr" and the list under "LISTaddr".
	 */
	private static final String PREF_LIST = "LIST";
	private final String SUBTYPE = "subType";
	private CustomTextView errorText;
	private View divider;

	public LocationInputField(AppCompatActivity activity, Bundle savedInstance, InputFieldType fieldType,
			EditMode editMode, VymoLocation location, EventBus eventBus, String screenName) {
		super(activity, eventBus, editMode, screenName);
		// Passing null data makes initializeValues create an empty InputFieldData, so
		// showErrorMessage finds no error string to show.
		initializeValues(activity, savedInstance, fieldType, location, null);
	}

	public LocationInputField(AppCompatActivity activity, Bundle savedInstance, InputFieldType fieldType,
			EditMode editMode, VymoLocation location, EventBus eventBus, String screenName, InputFieldData inputFieldData) {
		super(activity, eventBus, editMode, screenName);
		initializeValues(activity, savedInstance, fieldType, location, inputFieldData);
	}

	/**
	 * A live fix is requested only when location permission is held and both GPS and network are
	 * on; otherwise DataController's alternative location is used, and a null one leads to the
	 * retry toast in handleLocation.
	 */
	private void handleCurrentLocation() {
		boolean hasPermissions = LocationUtil.hasLocationPermissions(mActivity);
		boolean isGpsEnabled = LocationUtil.isGpsAndNetworkEnabled();
		if (hasPermissions && isGpsEnabled) {
			// Passing this as the listener routes the result to onLocationChanged rather than
			// returning it here.
			mLocationClient = new LocationFetcher(mActivity, LocationInputField.this, null);
			// The result arrives asynchronously in onLocationChanged, which stops this client
			// after the first fix.
			mLocationClient.fetchLastLocation();
		} else {
			VymoLocation vymoLocationAlt = DataController.getVymoLocationAlt();
			handleLocation(mActivity, vymoLocationAlt);
		}
	}

	/**
	 * Calls ReverseGeocoderTask.reverseGeocode and waits for its Address; the location is applied
	 * only when an Address comes back, so a fix with no address is dropped and the user is asked
	 * to retry.
	 */
	private void handleLocation(Activity activity, VymoLocation location) {
		if(location != null) {
			Address loc = ReverseGeocoderTask.reverseGeocode(activity, location.getLatitude(), location.getLongitude());
			if(loc != null){
				location.setAddress(loc);
				applyLocation(location);
			} else {
				//if finding location fails reverse geocoding task, don't apply lat lng
				Toast.makeText(mActivity, StringUtils.getString(R.string.retry_after_few_minutes), Toast.LENGTH_SHORT).show();
				// Both failure branches hide the chips row, as applyLocation does on success, so
				// the chips never stay up after an attempt.
				if(miEChipsRecyclerView != null) {
					miEChipsRecyclerView.setVisibility(View.GONE);
				}
			}
		} else {
			//if finding location fails, don't apply lat lng
			Toast.makeText(mActivity, StringUtils.getString(R.string.retry_after_few_minutes), Toast.LENGTH_SHORT).show();
			if(miEChipsRecyclerView != null) {
				miEChipsRecyclerView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs mActivity, inputFieldType, mHideLabel, mMapLocation and mPinnedLocationsModel already
	 * set, which initializeValues does before calling it.
	 */
	private void initialize(Bundle savedInstance) {
		// Inflated without a parent; the container reaches the screen through getInputView,
		// getEditView or getDisplayView.
		mContainer = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.location_input_field, null);
		mLocationContainer = (RelativeLayout) mContainer.findViewById(R.id.location_container);
		mSingleLocationContainer = mContainer.findViewById(R.id.one_more_locations);
		mLocationText = (TextView) mSingleLocationContainer.findViewById(R.id.txt_location_address);
		mRightDropdownImageView = (ImageView) mSingleLocationContainer.findViewById(
				R.id.iv_location_preview_or_dropdown);
		ImageView rightArrowImageView = (ImageView) mSingleLocationContainer.findViewById(R.id.img_right_arrow);
		errorText = mContainer.findViewById(R.id.error_text);
		mLocationTitle = (TextView) mContainer.findViewById(R.id.title);
		divider = mContainer.findViewById(R.id.divider);
		// The chips view must be found before initializeOneOrMoreLocationView, which receives it.
		miEChipsRecyclerView = mContainer.findViewById(R.id.mie_chips_rv);
		progressBar = mContainer.findViewById(R.id.loading);
		if(!mHideLabel) {
			String title = inputFieldType.getHint();
			mLocationTitle.setVisibility(View.VISIBLE);
			if(inputFieldType.isRequired()) {
				// A required field with hint "Address" gets the title "Address*".
				title += "*";
			}
			mLocationTitle.setText(UiUtil.getHintWithRequiredColor(title, inputFieldType.isRequired()));
		} else {
			mLocationTitle.setVisibility(View.GONE);
		}

		if(rightArrowImageView != null) {
			rightArrowImageView.setVisibility(inputFieldType.isReadOnly() ? View.GONE : View.VISIBLE);
		}
		// A location or list restored from the bundle replaces the one passed to the constructor
		// or read from the add activity's model.
		if(savedInstance != null) {
			if (savedInstance.containsKey(
					inputFieldType.getCode())) {
				// Parsed as PinnedLocation, which mMapLocation can hold because PinnedLocation is
				// assignable to VymoLocation.
				mMapLocation = Gson.getInstance().fromJson(
						savedInstance.getString(inputFieldType.getCode()),
						PinnedLocation.class);
			}
			if (savedInstance.containsKey(
					PREF_LIST + inputFieldType.getCode())) {
				// A TypeToken is needed because the list's element type is erased at runtime and
				// Gson would not otherwise know to build PinnedLocation objects.
				Type listType = new TypeToken<List<PinnedLocation>>() {
				}.getType();
				mLocationsList = (List<PinnedLocation>) Gson.getInstance().fromJson(
						savedInstance.getString(PREF_LIST + inputFieldType.getCode()),
						listType);

			}
		}
		// Built after the restore so that the view starts from the restored mMapLocation.
		initializeOneOrMoreLocationView();
		if (mMapLocation != null || !Util.isListEmpty(mLocationsList)) {
			hasValue = true;
		}

		// Chips are offered only on editable fields and only when the chips feature is on.
		if (MiEChipsUtil.areMiEChipsEnabled() && !inputFieldType.isReadOnly()) {
			setMiEChips();
		}

		// Tapping the location row opens the picker; getDisplayView removes this listener when
		// there is no location.
		mSingleLocationContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLocationPicker();
			}
		});
	}

	private void initializeOneOrMoreLocationView() {
		oneOrMoreLocationsView = new OneOrMoreLocationsView(mActivity,
				inputFieldType.getCode(),
				inputFieldType.getHint(), mMapLocation,
				mLocationViewMode, editMode,
				mPinnedLocationsModel, inputFieldType.isReadOnly(),
				mContainer, miEChipsRecyclerView);
		oneOrMoreLocationsView.setInputField(this);
	}

	private void initializeValues(Activity activity, Bundle savedInstance, InputFieldType fieldType,
			VymoLocation location, InputFieldData inputFieldData) {
		mActivity = activity;
		inputFieldType = fieldType;
		this.inputFieldData = inputFieldData;

		if(this.inputFieldData == null){
			this.inputFieldData = new InputFieldData();
		}

		// The location options are read without a null check, so every field type given here must
		// carry them.
		if(inputFieldType.getLocationOptions().getLocationTag() != null) {
			this.mExistingTag = inputFieldType.getLocationOptions().getLocationTag();
		}
		this.mLocationViewMode = fieldType.getLocationOptions().getLocationViewMode();

		if(location != null) {
			mMapLocation = location;
			mMapLocation.setAddressString(location.getAddressString());
		}

		mHideLabel = inputFieldType.getLocationOptions().isHideLabel();

		// The three activity checks are independent; if a host matched more than one, the last
		// match sets mPinnedLocationsModel.
		if (mActivity instanceof BaseAddActivity) {
			((BaseAddActivity) mActivity).putLocationField(fieldType.getCode(), this);
			mPinnedLocationsModel = ((BaseAddActivity) mActivity).getPinnedLocationsModel();
			mLocationsList = mPinnedLocationsModel.getExistingLocations();

			String writeScope = ConfigAccessor.getLocalizedLabel(getModuleCode());
			mPinnedLocationsModel.setWriteScope(writeScope);
		}
		if(mActivity instanceof LocationTagActivity) {
			mPinnedLocationsModel = new PinnedLocationsModel();
			// On the tag screen the field works on a new, empty model whose write scope is "user".
			mPinnedLocationsModel.setWriteScope("user");
		}
		if (mActivity instanceof ParentBaseDetailsActivity) {
			mPinnedLocationsModel = ((ParentBaseDetailsActivity) mActivity).getPinnedLocations();
			if (EditMode.READ.equals(editMode) && mHideLabel && !TextUtils.isEmpty(inputFieldType.getHint())) {
				mHideLabel = false;
			}
		}
		// initialize must run after the values above are set, and showErrorMessage after
		// initialize because it looks up views in mContainer.
		initialize(savedInstance);
		showErrorMessage();
	}

	/**
	 * pickLocation asks the picker for a new location; when location access is disabled, the
	 * remote config flag is turned off and the disclosure screen opens instead.
	 */
	private void launchLocationPicker(boolean pickLocation) {
		if (!LocationUtil.isLocationAccessDisabled()) {
			LocationPickerViewModel viewModel = LocationPickerActivity.createViewModel(inputFieldType.getCode(),
							mPinnedLocationsModel, pickLocation, mExistingTag, mMapLocation);
			LocationPickerActivity.startPicker(mActivity, viewModel, editMode);
		} else {
			DataController.setRemoteConfigEnabled(false);
			Intent intent = new Intent(mActivity, LocationDisclosureActivity.class);
			mActivity.startActivity(intent);
		}
	}

	private void setMiEChips() {
		// The chip click handler below matches chips by their displayed, localized text rather
		// than by these codes.
		CodeValue currentLocation = new CodeValue("use_current_location", StringUtils.getString(R.string.use_current_location));
		CodeValue setLocation = new CodeValue("set_location", StringUtils.getString(R.string.set_location));
		List<CodeValue> list = new ArrayList<>(Arrays.asList(currentLocation, setLocation));
		miEChipsModel = new MiEChipCodeValueModel(inputFieldType.getCode(), list);
		miEChipsRecyclerView.setVisibility(View.VISIBLE);
		MiEChipsAdapter.OnChipItemClickListener mOnChipItemClickListener = (item, position) -> {
			String chipValue = item.getValue();
			if (!TextUtils.isEmpty(chipValue)) {
				// Location access is checked again at click time, since it can change after the
				// chips were built.
				if(!LocationUtil.isLocationAccessDisabled()) {
					if (chipValue.equals(StringUtils.getString(R.string.use_current_location))) {
						handleCurrentLocation();
					} else if (chipValue.equals(StringUtils.getString(R.string.set_location))) {
						openLocationPicker();
					}
				} else {
					DataController.setRemoteConfigEnabled(false);
					Intent intent = new Intent(getActivity(), LocationDisclosureActivity.class);
					getActivity().startActivity(intent);
				}
			} else {
				// A chip with no value hides the whole chips row instead of acting.
				Log.e(TAG, "onItemClick of MiEChip: Unable to fetch the Chip value from the horizontal view list.");
				miEChipsRecyclerView.setVisibility(View.GONE);
			}
		};

		setChips(miEChipsModel, mOnChipItemClickListener);
	}

	@Override
	public View getInputView() {
		// The container is disabled when there is no location or the field is read-only, and the
		// same container is returned either way; nothing here enables it again.
		if(mMapLocation != null && !(getInputFieldType().isReadOnly())) {
			return mContainer;
		} else {
			UiUtil.enableDisableView(mContainer, false);
		}
		return mContainer;  //Returns Grey Location View
	}

	@Override
	public void collectValues(Map<String, String> params) {
		// With no location the code key is left out of params altogether rather than sent empty.
		if (mMapLocation != null) {
			params.put(this.inputFieldType.getCode(), Gson.getInstance().toJson(mMapLocation));

		}
	}

	public VymoLocation getMapLocation() {
		return this.mMapLocation;
	}

	/**
	 * Stores the location, shows it, calls clearSelection, then hides the chips row;
	 * handleLocation and setValue's geocode callback both end here.
	 */
	protected void applyLocation(VymoLocation vymoLocation) {
		mMapLocation = vymoLocation;
		oneOrMoreLocationsView.setSelectedLocation(mMapLocation);
		clearSelection();
		if(miEChipsRecyclerView != null) {
			miEChipsRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// The mock flag is recorded so that validate can reject a location from a fake provider.
		VymoLocation vymoLoc = new VymoLocation(location, LocationUtil.isMockLocation(location));
		handleLocation(mActivity, vymoLoc);
		// Stopping after the first fix makes each request give at most one update.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}

	}

	/**
	 * Only write mode can ask for a new location: with no location, or at 0.0,0.0 on an editable
	 * field, the picker creates one; in read mode it always opens the existing location.
	 */
	protected void openLocationPicker() {
		boolean isCreateNewLocation = false;
		if(EditMode.WRITE == editMode) {
			// A missing location always asks for a new one; a zero lat-long only when the field is editable
			if (mMapLocation == null || (mMapLocation.getLatitude() == 0.0 && mMapLocation.getLongitude() == 0.0
					&& !inputFieldType.isReadOnly())) {
				isCreateNewLocation = true;
			}
		}
		launchLocationPicker(isCreateNewLocation);
	}

	public void onLocationReset() {}

	@Override
	public String getValueAsJson() {
		try {
			VymoLocation mapLocation = getMapLocation();
			if(mapLocation != null) {
				return "{" + (Gson.getInstance().toJson(mapLocation)) + "}";
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

		return null;
	}

	/** The location's JSON, the value that the form sends; null when there is no location. */
	@Override
	public String getSerializedValue() {
		return mMapLocation == null ? null : Gson.getInstance().toJson(mMapLocation);
	}

	/** Fetches the current location again, as after location was turned on in the settings. */
	public void refreshLocation() {
		handleCurrentLocation();
	}

	/**
	 * LocationInputFieldsGroup counts fields with a location through this to decide whether to
	 * offer adding a new one.
	 */
	public boolean hasLocation() {
		return mMapLocation != null;
	}

	public void updatePinnedLocation(String existingLocationName, PinnedLocation newLocation){
		oneOrMoreLocationsView.onPinnedLocationChanged(existingLocationName, newLocation);
	}

	/**
	 * Clears the selection before storing the new location, unlike applyLocation, and leaves the
	 * chips row as it is.
	 */
	public void replaceLocation(VymoLocation newLocation){
		clearSelection();
		mMapLocation = newLocation;
		oneOrMoreLocationsView.setSelectedLocation(mMapLocation);
	}

	/**
	 * While the list is expanded, clicks used for check-in are disabled in the locations view.
	 */
	protected void setListExpanded(boolean isExpanded) {
		oneOrMoreLocationsView.setClickDisabledForCheckIn(isExpanded);
	}

	protected void setLocationText(String text){
		mLocationText.setText(text);
	}

	@Deprecated
	public void assignLocation(VymoLocation vymoLocation) {
		if(vymoLocation instanceof PinnedLocation) {
			mMapLocation = (PinnedLocation) vymoLocation;
		} else {
			mMapLocation = vymoLocation;
		}

	}

	/**
	 * Shows the error layout only when InputFieldData carries an error string; nothing here hides
	 * it again.
	 */
	protected void showErrorMessage() {

		if (!TextUtils.isEmpty(inputFieldData.getErrorString())) {
			LinearLayout inputfiedErrorLayout = (LinearLayout) mContainer.findViewById(R.id.inputfield_error_layout);
			CustomTextView errorTV = (CustomTextView) mContainer.findViewById(R.id.error_tv);
			errorTV.setText(inputFieldData.getErrorString());

			inputfiedErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public InputFieldType getInputFieldType() {
		return this.inputFieldType;
	}

	@Override
	public Map<String, Object> getExtraParams() {
		Map<String, Object> extraParams = new HashMap<>();
		extraParams.put(SUBTYPE, inputFieldType.getSubType());
		return extraParams;
	}

	@Override
	public void saveState(Bundle bundle) {
		if (mMapLocation != null) {
			bundle.putString(inputFieldType.getCode(),
					Gson.getInstance().toJson(mMapLocation));
		}

		if (mLocationsList != null) {
			bundle.putString(PREF_LIST + inputFieldType.getCode(),
					Gson.getInstance().toJson(mLocationsList));
		}
	}

    @Override
    public void setValue(final String addressString) {
        if (TextUtils.isEmpty(addressString)) {
            return;
        }
        VymoLocation vymoLocation = null;
        try {
            vymoLocation = Gson.getInstance().fromJson(addressString, VymoLocation.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "value is not a location json, treating it as an address");
        }
        // Coordinates of exactly 0,0 count as missing, so such JSON is geocoded from its address
        // like plain text.
        if (vymoLocation == null || (vymoLocation.getLatitude() == 0 && vymoLocation.getLongitude() == 0)) {
            Log.e(TAG, "there is no lat long we might be getting just address from some scan, need to call reverse geocode api to get latlong");
            // The address inside the JSON is preferred; the raw input is used when there is no
            // JSON or its address is empty.
            final String addressText = (vymoLocation != null && !TextUtils.isEmpty(vymoLocation.getAddressString()))
                    ? vymoLocation.getAddressString() : addressString;
            TaskCallback<Address> locationUpdateCB = new TaskCallback<Address>() {
                @Override
                public void onTaskEnd() {

                }

                @Override
                public void onSuccess(Address address) {
                    Log.e(TAG, "address: " + address);
                    // Only an address with both latitude and longitude is applied; anything else
                    // goes to onFailure, which just logs, so the field keeps its old value.
                    if (address.hasLatitude() && address.hasLongitude()) {
                        VymoLocation vymoLocation = new VymoLocation(new LatLng(address.getLatitude(), address.getLongitude()));
						vymoLocation.setAddress(address);
						vymoLocation.setAddressString(addressText);
						applyLocation(vymoLocation);
                    } else {
                        onFailure("address doesn't have either latitude or longitude");
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    Log.e(TAG, "error while getting address: " + errMsg);
                }

                @Override
                public Context getActivity() {
                    return mActivity;
                }
            };
            // Geocoding runs in the task, so applyLocation happens later in onSuccess rather than
            // before setValue returns.
            new ReverseGeocoderTask(locationUpdateCB, addressText).start();
        } else {
            applyLocation(vymoLocation);
        }
    }

	@Override
	public View getDisplayView() {
		// Without a location the row shows a placeholder and loses its click listener, so there is
		// nothing to open.
		if(mMapLocation == null) {
			mLocationText.setText(StringUtils.getString(R.string.no_location_available));
			mSingleLocationContainer.setOnClickListener(null);
		}
		mRightDropdownImageView.setImageDrawable(UiUtil.paintImageInBrandedColor(UiUtil.getDrawable(R.drawable.ic_location)));
		// The title text includes the "*" that initialize added for required fields.
		return wrapWithTitle(mLocationTitle.getText().toString(), mLocationContainer);
	}

	@Override
	public boolean validate() {
		//If isEmptyValue is true, no error should be shown and it should treat as valid field
		boolean isEmptyField = isEmptyValue();
		// Checks run in this order: an empty value passes; a fake-provider location fails even on
		// an optional field; an optional field passes; a required field with no location fails.
		if(isEmptyField) {
			return true;
		}
		if(mMapLocation != null && mMapLocation.isFromFakeLocationProvider()) {
			oneOrMoreLocationsView.showError(mActivity.getString(R.string.fake_location));
			return false;
		} else if(!inputFieldType.isRequired()){
			return true;
		} else if(mMapLocation == null ){
			String error = mActivity.getString(R.string.error_required);
			// The required error is shown in errorText with a red divider, and the field is posted
			// on the default EventBus.
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(error);
			divider.setBackgroundResource(R.color.snackbar_error);
			EventBus.getDefault().post(this);
			return false;
		}
		return true;
	}

	@Override
	public View getEditView() {
		// A read-only field goes through getInputView, which disables the container; an editable
		// one gets the container as it is.
		if (getInputFieldType().isReadOnly()) {
			return getInputView();
		} else {
			return mContainer;
		}
	}
}
