/*
 * Shows a single location input field for a tag. newInstance stores a JSON string in the
 * arguments, and onCreate parses it into a LocationTaggingActivityModel. onViewCreated then builds
 * a LocationInputField from the model's tag and location and puts its view into the layout's
 * location container. getInputField and setPinnedLocation work only after onViewCreated has run,
 * since inputField is null until then.
 */
package geo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;

import in.lansavik.android.base.inputfields.locationinputfield.LocationInputField;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.location.LocationTaggingActivityModel;
import in.lansavik.android.core.models.location.PinnedLocation;

public class LocationTagFragment extends Fragment {

    private LocationInputField inputField;
    private LocationTaggingActivityModel tagModel;

    /**
     * onCreate parses this string as JSON for LocationTaggingActivityModel, so callers pass that
     * model in serialized form.
     */
    public static Fragment newInstance(String codeName) {
        Fragment fragment = new LocationTagFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code_name", codeName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LocationInputField getInputField() {
        return inputField;
    }

    public void setPinnedLocation(PinnedLocation value) {
        inputField.replaceLocation(value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String codeName = getArguments().getString("code_name");
            tagModel = Gson.getInstance().fromJson(codeName, LocationTaggingActivityModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A null parent means the layout's root gets no layout params from a container and is not
        // attached here; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_location_tag, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is typed "location" and is coded and labelled from the tag. It is shown in
        // view mode 0 with its label visible.
        InputFieldType inputFieldType = new InputFieldType("location", tagModel.getTag().getCode(), true,
                tagModel.getTag().getName());
        inputFieldType.getLocationOptions().setLocationViewMode(0);
        inputFieldType.getLocationOptions().setLocationTag(tagModel.getTag());
        inputFieldType.getLocationOptions().setHideLabel(false);
        // The host activity must be an AppCompatActivity for this cast. The field starts in WRITE
        // mode, prefilled with the model's location.
        inputField = new LocationInputField((AppCompatActivity) getActivity(), savedInstanceState, inputFieldType,
                EditMode.WRITE, tagModel.getVymoLocation(), UiUtil.getVymoEventBus(), "user");
        ((LinearLayout) view.findViewById(R.id.location_container)).addView(inputField.getView());
    }
}
