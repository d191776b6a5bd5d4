/*
 * Shows a two-item chooser for a lead and routes the tapped index to one of two location actions.
 * The lead comes in through newInstance, which stores it only in a field, and the click listener
 * reads that field. Item 0 simulates a visit: it goes through the detection screen when the visit
 * service is on, and otherwise posts a mock geo event directly. Item 1 sends the user to the
 * location-disclosure screen while location access is disabled, and otherwise opens maps at the
 * lead profile's location.
 */
package app.goals.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.getvymo.android.R;

import app.config.DataController;
import geo.LocationUtil;
import in.lansavik.android.base.detect.util.GeoUtil;
import in.lansavik.android.base.geofencev2.mock.MockDetectActivity;
import in.lansavik.android.base.location.LocationDisclosureActivity;
import in.lansavik.android.core.models.leads.Lead;

public class MockVisitDialogFragment extends DialogFragment {

    private Lead lead;

    /**
     * The context argument is not used; the lead is attached through setLead.
     */
    public static MockVisitDialogFragment newInstance(Context context, Lead lead) {
        MockVisitDialogFragment fragment = new MockVisitDialogFragment();
        fragment.setLead(lead);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_one)
                .setItems(R.array.mock_visit_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The which values match the order of entries in the mock_visit_options
                        // array, so reordering that array changes which action each row triggers.
                        switch (which) {
                            case 0:
                                if (LocationUtil.isVisitServiceEnabled())
                                    MockDetectActivity.launch(getActivity(), lead.getLocation());
                                else
                                    GeoUtil.sendMockGeoEvent(lead);
                                break;
                            case 1:
                                if (LocationUtil.isLocationAccessDisabled()) {
                                    // Remote config is switched off before the disclosure screen
                                    // opens, and only on this path.
                                    DataController.setRemoteConfigEnabled(false);
                                    Intent intent = new Intent(getActivity(), LocationDisclosureActivity.class);
                                    getActivity().startActivity(intent);
                                } else
                                    LocationUtil.openMaps(getActivity(), lead.getProfile().getLocation());
                                break;
                        }
                    }
                });
        return builder.create();
    }

    private MockVisitDialogFragment setLead(Lead lead) {
        this.lead = lead;
        return this;
    }
}
