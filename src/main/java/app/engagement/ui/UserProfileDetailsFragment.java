/*
 * Renders a user's profile fields into a layout through UserViewBuilder, or shows an error text
 * when there are none. Fields arrive through the two-argument constructor, which also stores them
 * in the arguments. A recreated instance, which has no fields set, decodes them from the arguments
 * in onViewCreated before rendering.
 */
package app.engagement.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import user360.UserViewBuilder;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.DisplayMode;
import in.lansavik.android.core.models.inputfields.InputFieldValue;

import java.util.List;
import java.util.Map;

public class UserProfileDetailsFragment extends Fragment {
  private List<InputFieldValue> inputFields;
  private LinearLayout inputFieldsLayout;
  private TextView errorView;
  private View rootView;
  private Map<String, String> valuesMap;
  public static String TAB_NAME = "user_profile_details_tab";
  /**
   * Argument key that holds the field list as JSON.
   */
  private static final String ARG_INPUT_FIELDS = "input_fields";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_details_user_profile, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    inputFieldsLayout = (LinearLayout) rootView.findViewById(R.id.input_fields);
    errorView = (TextView) rootView.findViewById(R.id.tvError);
    // Any child views already in the container are removed before the fields are rendered into it.
    if (inputFieldsLayout != null && inputFieldsLayout.getChildCount() > 0) {
      inputFieldsLayout.removeAllViews();
    }
    // A fragment recreated through the empty constructor reads its fields back from the arguments.
    if (inputFields == null && getArguments() != null) {
      inputFields = Gson.getInstance().fromJson(getArguments().getString(ARG_INPUT_FIELDS),
          new TypeToken<List<InputFieldValue>>() {}.getType());
    }
    // A null or empty field list shows only the error view and renders nothing.
    if (Util.isListEmpty(inputFields)) {
      errorView.setVisibility(View.VISIBLE);
    } else {
      // Fields are rendered in DisplayMode.OLD, with the saved instance state handed through to
      // the builder.
      UserViewBuilder.INSTANCE
          .renderInputFields(
              inputFieldsLayout,
              inputFields,
              getActivity(),
              savedInstanceState,
              DisplayMode.OLD);
    }
  }

  /**
   * The framework needs this public no-argument constructor to recreate the fragment, and such an
   * instance gets its fields only from the arguments.
   */
  public UserProfileDetailsFragment() {}

  /**
   * Fields arrive only through this constructor, which also keeps them as JSON in the arguments so
   * that an instance recreated with the empty constructor gets them back; values are not kept.
   */
  public UserProfileDetailsFragment(
      Map<String, String> valuesMap, List<InputFieldValue> inputFields) {
    this.valuesMap = valuesMap;
    this.inputFields = inputFields;
    Bundle args = new Bundle();
    args.putString(ARG_INPUT_FIELDS, Gson.getInstance().toJson(inputFields));
    setArguments(args);
  }
}
