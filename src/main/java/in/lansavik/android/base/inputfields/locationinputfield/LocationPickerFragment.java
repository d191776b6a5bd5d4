/*
 * Shows a dialog that lists a form field's saved locations, so the user can pick one or go on to
 * add a new one. newInstance packs the field code, hint, edit mode, the locations model and the
 * current pick into the arguments, the last two as JSON. onCreateDialog unpacks them and builds
 * the filtered list, onCreateView wires the clicks, and onActivityCreated attaches a
 * LocationSpinnerAdapter. A picked row goes to the OnLocationSelection listener given through
 * setListener, together with the field code so the receiver can tell fields apart.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.getvymo.android.R;

import app.config.DataController;

import geo.LocationUtil;

import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.base.location.LocationPickerActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.PinnedLocationsModel;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerFragment extends DialogFragment {

    private ListView mListView;

    private OnLocationSelection mListener;
    private String mHint;
    private PinnedLocation mCurrentSelectedLocation;
    /**
     * Must hold the same rows in the same order as the LocationSpinnerAdapter list, because a row
     * click at position n is looked up here; both apply the same filter to the same model object.
     */
    private List<PinnedLocation> mLocationsList = new ArrayList<PinnedLocation>();
    private PinnedLocationsModel mPinnedLocationsModel;
    private static final String EDIT_MODE = "edit_mode";
    private static final String LOCATION_DATA = "location_data";
    private static final String CODE = "code";
    private static final String HINT = "hint";
    private static final String CURRENT_LOCATION = "current_location";

    private TextView mHintView;
    private TextView mAddNew;
    private EditMode mMode;
    private String mInputFieldCode;
    private Activity mActivity;

    /**
     * The models travel as JSON strings so the arguments Bundle can carry them; the edit mode is
     * stored as a Serializable and cast back in onCreateDialog.
     */
    public static LocationPickerFragment newInstance(String code, String hint, EditMode editMode,
                                                     PinnedLocationsModel pinnedLocationsModel, PinnedLocation currentLocation) {
        LocationPickerFragment fragment = new LocationPickerFragment();
        Bundle b = new Bundle();
        b.putString(CODE, code);
        b.putString(HINT, hint);
        b.putString(LOCATION_DATA, Gson.getInstance().toJson(pinnedLocationsModel));
        b.putString(CURRENT_LOCATION, Gson.getInstance().toJson(currentLocation));
        b.putSerializable(EDIT_MODE, editMode);
        fragment.setArguments(b);
        return fragment;
    }


    public void setListener(OnLocationSelection listener) {
        this.mListener = listener;
    }

    public interface OnLocationSelection {
        void onLocationSelected(String inputFieldCode, VymoLocation location);
    }


    /**
     * Runs after onCreateDialog and onCreateView, so the parsed model and the found views are both
     * ready. When the arguments held no usable location data, the model is still null and the
     * dialog is left with no adapter and no hint.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        if(mPinnedLocationsModel == null) return;
        LocationSpinnerAdapter adapter = new LocationSpinnerAdapter(mActivity, mCurrentSelectedLocation, mPinnedLocationsModel);
        mListView.setAdapter(adapter);
        mHintView.setText(mHint);
        // The add-new action and its divider show only when the model's own edit mode is WRITE;
        // mMode from the arguments is used only when the add-new screen is started.
        if (EditMode.WRITE == mPinnedLocationsModel.getEditMode()) {
            mAddNew.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
        }
        else {
            mAddNew.setVisibility(View.GONE);
            getView().findViewById(R.id.horizontal_divider).setVisibility(View.GONE);
        }
    }

    /**
     * DialogFragment calls this before onCreateView, so every field that onCreateView and the
     * click handlers read is filled here first.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mInputFieldCode = getArguments().getString(CODE);
        mHint = getArguments().getString(HINT);
        if (getArguments().containsKey(LOCATION_DATA)) {
            String locationDataJsonString = getArguments().getString(LOCATION_DATA);
            // A missing or empty LOCATION_DATA falls through to the error toast below, and a plain
            // dialog is still returned, so the fragment shows an empty list instead of failing.
            if(!TextUtils.isEmpty(locationDataJsonString)) {
                mPinnedLocationsModel = Gson.getInstance().fromJson(getArguments().getString(LOCATION_DATA), PinnedLocationsModel.class);
                mCurrentSelectedLocation = Gson.getInstance().fromJson(getArguments().getString(CURRENT_LOCATION), PinnedLocation.class);

                for (PinnedLocation location : mPinnedLocationsModel.getExistingLocations()) {
                    // Keeps a location unless its status is INACTIVE in any letter case, and only
                    // if it has a tag or a non-empty name. For example, an entry with a null tag
                    // named Home stays, while an entry with a null tag and an empty name is
                    // dropped.
                    if (!("INACTIVE".equalsIgnoreCase(location.getStatus())) && (location.getTag() != null || !TextUtils.isEmpty(location.getName()))) {
                        mLocationsList.add(location);
                    }
                }
                mMode = (EditMode) getArguments().get(EDIT_MODE);

                return super.onCreateDialog(savedInstanceState);
            }
        }
        Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(), R.string.general_error_message),
                Toast.LENGTH_SHORT).show();
        return super.onCreateDialog(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_list, null);
        mListView = (ListView) view.findViewById(R.id.list_locations);
        // The no-title feature has to be requested before the dialog's content is set, and that
        // happens only after this view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mHintView = (TextView) view.findViewById(R.id.hint);
        mAddNew = (TextView) view.findViewById(R.id.add_new);
        mAddNew.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        mAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When location access is available, the add-new screen is started and this dialog
                // closes. Otherwise the remote-config flag is set to false, the disclosure screen
                // is started and the dialog stays open.
                if (!LocationUtil.isLocationAccessDisabled()) {

                    LocationPickerViewModel locationPickerViewModel = LocationPickerActivity.createViewModel(
                            mInputFieldCode,
                            mPinnedLocationsModel,
                            true,
                            null,
                            null
                    );
                    LocationPickerActivity.startNewLocation(mActivity, mMode, locationPickerViewModel);
                    dismiss();
                } else {
                    DataController.setRemoteConfigEnabled(Boolean.FALSE);
                    Intent i = new Intent(mActivity, LocationDisclosureActivity.class);
                    mActivity.startActivity(i);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing and the dialog stays open. With one, the
                // entry of mLocationsList at the tapped position is handed over with this field's
                // code.
                if (mListener != null) {
                    mListener.onLocationSelected(mInputFieldCode, mLocationsList.get(position));
                    dismiss();
                }
            }

        });
        return view;
    }

}
