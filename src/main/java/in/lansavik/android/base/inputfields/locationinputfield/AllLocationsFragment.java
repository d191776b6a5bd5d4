/*
 * Shows the pinned locations of one record, with an "add new" action when editing is allowed. The
 * locations arrive in the fragment arguments as a PinnedLocationsModel in JSON form. onCreateView
 * inflates the list and the add button. onActivityCreated then parses the model, attaches an
 * AllLocationsListAdapter over it and shows or hides the add action by edit mode. This fragment
 * and the adapter share one model object, so locations added here and locations deleted in the
 * adapter both change it. If the model argument is missing or empty, an error toast is shown and
 * the hosting activity is finished.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;
import in.lansavik.android.core.utils.StringExtensionKt;

public class AllLocationsFragment extends Fragment {
    private static final String CODE = "code";
    private static final String PINNED_LOCATIONS_MODEL = "pinned_locations_model";
    private ListView mListView;
    private AllLocationsListAdapter mAdapter;
    private PinnedLocationsModel mPinnedLocationsModel;
    private String mCode;
    private TextView mAddNew;

    /**
     * The code and the raw JSON go into the arguments bundle rather than fields, so they are read
     * back in onActivityCreated.
     */
    public static AllLocationsFragment newInstance(String code, String inputDetails) {
        AllLocationsFragment allLocationsFragment = new AllLocationsFragment();
        Bundle args = new Bundle();
        args.putString(CODE, code);
        args.putString(PINNED_LOCATIONS_MODEL, inputDetails);
        allLocationsFragment.setArguments(args);
        return allLocationsFragment;
    }

    /**
     * Expects the JSON of a single PinnedLocation and ignores null. The location is placed into
     * both the existing list and the added-or-updated list, with a different flag for each, and
     * then the adapter rebuilds its rows from the model. This needs onActivityCreated to have run
     * first, because it sets mPinnedLocationsModel and mAdapter.
     */
    public void addPinnedLocation(String pinnedLocationJson) {
        if (pinnedLocationJson == null)
            return;
        PinnedLocation pinnedLocation = Gson.getInstance().fromJson(pinnedLocationJson, PinnedLocation.class);
        LocationUtil.reorderLocation(pinnedLocation, mPinnedLocationsModel.getExistingLocations(), true);
        LocationUtil.reorderLocation(pinnedLocation, mPinnedLocationsModel.getAddedOrUpdatedLocations(), false);
        mAdapter.refresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCode = getArguments().getString(CODE);
        // Checked before parsing, so a missing or empty argument never reaches Gson; finish
        // followed by return skips the rest of setup.
        if (!getArguments().containsKey(PINNED_LOCATIONS_MODEL) || TextUtils.isEmpty(getArguments().getString(PINNED_LOCATIONS_MODEL))) {
            Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(),
                    R.string.general_error_message), Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        mPinnedLocationsModel = Gson.getInstance().fromJson(getArguments().getString(PINNED_LOCATIONS_MODEL), PinnedLocationsModel.class);
        mAdapter = new AllLocationsListAdapter(getActivity(), mPinnedLocationsModel);
        // mListView and mAddNew were set in onCreateView, which runs before this method.
        mListView.setAdapter(mAdapter);
        // Only WRITE mode shows the add action and its divider; any other mode, or no mode at all,
        // hides both.
        if (EditMode.WRITE == mPinnedLocationsModel.getEditMode()) {
            mAddNew.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.horizontal_divider).setVisibility(View.VISIBLE);
        } else {
            mAddNew.setVisibility(View.GONE);
            getView().findViewById(R.id.horizontal_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.location_list, null);
        root.findViewById(R.id.hint).setVisibility(View.GONE);
        mListView = (ListView) root.findViewById(R.id.list_locations);
        mAddNew = (TextView) root.findViewById(R.id.add_new);
        mAddNew.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
        mAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When location access is disabled, the remote-config flag is turned off and the
                // disclosure screen opens instead of the picker.
                if (LocationUtil.isLocationAccessDisabled()) {
                    DataController.setRemoteConfigEnabled(Boolean.FALSE);
                    Intent locationDisclosureIntent = new Intent(getActivity(), LocationDisclosureActivity.class);
                    getActivity().startActivity(locationDisclosureIntent);
                } else {
                    LocationPickerViewModel locationPickerViewModel =
                            LocationPickerActivity.createViewModel(mCode, mPinnedLocationsModel, true, null, null);
                    locationPickerViewModel.setPinNameMandatory(true);
                    LocationPickerActivity.startNewLocation(getActivity(), mPinnedLocationsModel.getEditMode(), locationPickerViewModel);

                }
            }
        });
        mListView.setDivider(null);
        return root;
    }
}
