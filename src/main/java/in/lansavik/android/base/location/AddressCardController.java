package in.lansavik.android.base.location;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.location.LocationPickerViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The card under the location picker's map: shows the address of the picked point and, when the
 * location is to be pinned (tags or a write scope given), asks for its name and tag. The picked
 * location comes back as a PinnedLocation then, else as the plain location.
 */
public class AddressCardController {

    private final Activity activity;
    private final LocationPickerViewModel viewModel;
    private final EditMode editMode;
    private final TextView addressText;
    private final EditText nameText;
    private final Spinner tagSpinner;
    private final TextView errorText;
    private final List<CodeName> tags = new ArrayList<>();
    private VymoLocation location;

    public AddressCardController(Activity activity, View cardView, LocationPickerViewModel viewModel, EditMode editMode) {
        this.activity = activity;
        this.viewModel = viewModel;
        this.editMode = editMode;
        View card = LayoutInflater.from(activity).inflate(R.layout.location_address_card, (ViewGroup) cardView, false);
        ((ViewGroup) cardView).addView(card);
        addressText = card.findViewById(R.id.address_card_address);
        nameText = card.findViewById(R.id.address_card_name);
        tagSpinner = card.findViewById(R.id.address_card_tag);
        errorText = card.findViewById(R.id.address_card_error);
        bindPinFields();
    }

    private boolean isPinned() {
        return (viewModel.getTags() != null && !viewModel.getTags().isEmpty())
                || !TextUtils.isEmpty(viewModel.getWriteScope()) || viewModel.isPinNameMandatory();
    }

    private void bindPinFields() {
        if (!isPinned()) {
            return;
        }
        boolean editable = EditMode.WRITE == editMode;
        nameText.setVisibility(View.VISIBLE);
        nameText.setEnabled(editable);
        if (viewModel.getTags() != null && !viewModel.getTags().isEmpty()) {
            tags.addAll(viewModel.getTags());
            List<String> tagNames = new ArrayList<>();
            int selected = 0;
            for (int i = 0; i < tags.size(); i++) {
                tagNames.add(tags.get(i).getName());
                if (viewModel.getExistingTag() != null
                        && TextUtils.equals(viewModel.getExistingTag().getCode(), tags.get(i).getCode())) {
                    selected = i;
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, tagNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tagSpinner.setAdapter(adapter);
            tagSpinner.setSelection(selected);
            // An existing tag stays fixed.
            tagSpinner.setEnabled(editable && viewModel.getExistingTag() == null);
            tagSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the address of the new point; the name typed so far is kept.
     */
    public void updateLocation(VymoLocation location) {
        this.location = location;
        if (location == null) {
            addressText.setText(R.string.address_card_no_address);
            return;
        }
        if (!TextUtils.isEmpty(location.getAddressString())) {
            addressText.setText(location.getAddressString());
        } else {
            addressText.setText(location.getLatitude() + ", " + location.getLongitude());
        }
        if (isPinned() && TextUtils.isEmpty(nameText.getText()) && !TextUtils.isEmpty(location.getName())) {
            nameText.setText(location.getName());
        }
        errorText.setVisibility(View.GONE);
    }

    /**
     * A pin needs a name when the view model asks for one, and the name must not repeat one of the
     * user's other pins (case ignored).
     */
    public boolean validate() {
        if (location == null) {
            return showError(activity.getString(R.string.address_card_no_address));
        }
        if (!isPinned()) {
            return true;
        }
        String name = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            if (viewModel.isPinNameMandatory()) {
                return showError(activity.getString(R.string.address_card_name_required));
            }
            return true;
        }
        if (viewModel.getRestrictedNameList() != null && !name.equalsIgnoreCase(location.getName())) {
            for (String taken : viewModel.getRestrictedNameList()) {
                if (name.equalsIgnoreCase(taken)) {
                    return showError(activity.getString(R.string.address_card_name_taken));
                }
            }
        }
        errorText.setVisibility(View.GONE);
        return true;
    }

    private boolean showError(String error) {
        errorText.setText(error);
        errorText.setVisibility(View.VISIBLE);
        return false;
    }

    public VymoLocation getSelectedLocation() {
        if (location == null || !isPinned()) {
            return location;
        }
        PinnedLocation pinnedLocation = location instanceof PinnedLocation
                ? (PinnedLocation) location : new PinnedLocation(location);
        String name = nameText.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            pinnedLocation.setName(name);
        }
        if (!tags.isEmpty() && tagSpinner.getSelectedItemPosition() >= 0) {
            pinnedLocation.setTag(tags.get(tagSpinner.getSelectedItemPosition()));
        } else if (viewModel.getExistingTag() != null) {
            pinnedLocation.setTag(viewModel.getExistingTag());
        }
        if (!TextUtils.isEmpty(viewModel.getWriteScope())) {
            pinnedLocation.setScopeType(viewModel.getWriteScope());
        }
        pinnedLocation.setStatus(PinnedLocation.STATUS_ACTIVE);
        return pinnedLocation;
    }
}
