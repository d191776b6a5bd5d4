/*
 * Runs the display of a location form field: it shows the chosen location's address in a
 * container, opens LocationPickerFragment on tap in view mode 1, and receives the pick back as
 * that dialog's listener. A pick for this field's code is stored, passed to the owning
 * LocationInputField and drawn through updateView, which also hides the chips list. The input
 * field must be set through setInputField before a pick arrives. The error path and the address
 * paths share the error label and the divider, so each of them resets the other's state.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import geo.LocationUtil;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;

public class OneOrMoreLocationsView implements LocationPickerFragment.OnLocationSelection {

    private final PinnedLocationsModel mPinnedLocationsModel;
    private LocationInputField mInputField;
    private String mInputFieldCode;
    /**
     * While true, taps on the location container are ignored, just as in read-only mode.
     */
    private boolean mClickDisabledForCheckIn = false;
    private View mContainer;
    private String mHint;
    private int mLocationViewMode;
    private EditMode mMode;
    private Activity mActivity;
    private VymoLocation mSelectedLocation;
    private View divider;
    private View mSingleLocationContainer;
    private TextView mLocationText;
    private CustomTextView errorText;
    private RecyclerView mieChipsRecyclerView;
    private boolean isReadOnly = false;

    public OneOrMoreLocationsView(Activity activity, String inputFieldCode, String hint,
                                  VymoLocation location, int locationViewMode, EditMode mode,
                                  PinnedLocationsModel pinnedLocationsModel, boolean isReadOnly,
                                  View container, RecyclerView lieChipsRecyclerView) {
        this.mActivity = activity;
        this.mInputFieldCode = inputFieldCode;
        this.mHint = hint;
        this.mLocationViewMode = locationViewMode;
        this.mMode = mode;
        if (null != location)
            this.mSelectedLocation = location;
        this.mieChipsRecyclerView = lieChipsRecyclerView;
        this.isReadOnly = isReadOnly;
        mContainer = container;
        mPinnedLocationsModel = pinnedLocationsModel;
        // initializeView must run before initializeRightPane, which attaches its click listener to
        // the container found there. It must also run after mSelectedLocation is set, so that a
        // passed-in location is drawn at once.
        initializeView();
        initializeRightPane(pinnedLocationsModel);
        List<PinnedLocation> alreadyPinnedLocations = pinnedLocationsModel.getExistingLocations();
        // view mode 1: a single location picked from the pinned ones
        if (mSelectedLocation != null || (1 == locationViewMode && alreadyPinnedLocations != null && !alreadyPinnedLocations.isEmpty())) {
            // The container is shown when a location is already chosen, or in mode 1 when at least
            // one pinned location exists to pick from; otherwise the visibility set by the layout
            // is kept.
            mSingleLocationContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Returns the tag's name for a pinned location that has a tag, else its non-empty name, else
     * an empty string; a location that is not pinned also gets an empty string.
     */
    private String getTagName(VymoLocation location) {

        if (LocationUtil.isPinnedLocation(location)) {
            PinnedLocation pinned = (PinnedLocation) location;
            if (pinned.getTag() != null)
                return pinned.getTag().getName();
            else if (!TextUtils.isEmpty(pinned.getName()))
                return pinned.getName();
        }
        return "";
    }

    private void initializeRightPane(final PinnedLocationsModel pinnedLocationsModel) {
        // Only mode 1 gets a tap handler; in the other modes the container only displays the
        // address.
        if (1 == mLocationViewMode) {
            mSingleLocationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReadOnly || mClickDisabledForCheckIn)
                        return;
                    // The dialog's bold highlight needs a PinnedLocation, so a selection that is
                    // not pinned is passed as null and no row is shown in bold.
                    PinnedLocation loc = null;
                    if (LocationUtil.isPinnedLocation(mSelectedLocation))
                        loc = (PinnedLocation) mSelectedLocation;
                    LocationPickerFragment locationPickerFragment = LocationPickerFragment.newInstance(mInputFieldCode, mHint, mMode, pinnedLocationsModel, loc);
                    // Registering this view routes the dialog's pick back into onLocationSelected.
                    locationPickerFragment.setListener(OneOrMoreLocationsView.this);
                    locationPickerFragment.show(mActivity.getFragmentManager(), "locationPicker");
                }
            });
        }
    }

    private void initializeView() {
        mSingleLocationContainer = mContainer.findViewById(R.id.one_more_locations);
        errorText = (CustomTextView) mContainer.findViewById(R.id.error_text);
        divider = mContainer.findViewById(R.id.divider);
        mLocationText = (TextView) mSingleLocationContainer.findViewById(R.id.txt_location_address);
        if (mSelectedLocation != null)
            setLocationAddress(LocationUtil.getLocationAddress(mSelectedLocation));
    }

    private void updateView(VymoLocation location) {
        // A location from a fake provider shows the fake-location error and keeps the old address
        // text. In either case the chips list is hidden and the container is shown.
        if (location.isFromFakeLocationProvider()) {
            showError(mActivity.getString(R.string.fake_location));
        } else {
            mLocationText.setText(LocationUtil.getLocationAddress(location));
            mLocationText.setTextColor(UiUtil.getColor(R.color.black));
            errorText.setVisibility(View.GONE);
            divider.setBackgroundResource(R.color.vymo_off_white);
        }
        if (mieChipsRecyclerView != null)
            mieChipsRecyclerView.setVisibility(View.GONE);
        mSingleLocationContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationSelected(String inputFieldCode, VymoLocation location) {
        // A pick carrying a different field code is ignored. A matching pick is stored, handed to
        // mInputField, which must already be set, and then drawn.
        if (inputFieldCode.equals(mInputFieldCode)) {
            mSelectedLocation = location;
            mInputField.assignLocation(mSelectedLocation);
            updateView(location);
        }
    }

    /**
     * Redraws only when both the changed and the current location are pinned, their names match
     * ignoring case and their scope types are equal. For example, a current Office and a changed
     * office in the same scope refresh the view. Only the display changes; the stored selection
     * and the input field are left as they are.
     */
    public void onPinnedLocationChanged(String inputFieldCode, VymoLocation location) {
        if (null != location && location instanceof PinnedLocation
                && null != mSelectedLocation && mSelectedLocation instanceof PinnedLocation) {
            PinnedLocation changedLocation = (PinnedLocation) location;
            PinnedLocation currentLocation = (PinnedLocation) mSelectedLocation;
            if (null != changedLocation.getName() && changedLocation.getName().equalsIgnoreCase(currentLocation.getName())
                    && changedLocation.getScopeType().equals(currentLocation.getScopeType())) {
                updateView(location);
            }
        }
    }

    /**
     * Unlike onLocationSelected, this updates the display without passing the location to the
     * input field.
     */
    public void setSelectedLocation(VymoLocation selectedLocation) {
        this.mSelectedLocation = selectedLocation;
        updateView(selectedLocation);
    }

    public void setLocationAddress(String address) {
        String addressText = address;
        // A null or empty address shows the unknown-address text; the error label is hidden and
        // the divider reset, as in a successful update.
        if (TextUtils.isEmpty(address)) {
            addressText = mActivity.getString(R.string.unknown_address);
        }
        mLocationText.setText(addressText);
        mLocationText.setTextColor(UiUtil.getColor(R.color.black));
        errorText.setVisibility(View.GONE);
        divider.setBackgroundResource(R.color.vymo_off_white);
    }


    void setClickDisabledForCheckIn(boolean clickDisabledForCheckIn) {
        this.mClickDisabledForCheckIn = clickDisabledForCheckIn;
    }


    public void setInputField(LocationInputField inputField) {
        this.mInputField = inputField;
    }


    /**
     * Leaves the address text as it is; a later updateView or setLocationAddress hides the error
     * again.
     */
    public void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        divider.setBackgroundResource(R.color.snackbar_error);
    }
}
