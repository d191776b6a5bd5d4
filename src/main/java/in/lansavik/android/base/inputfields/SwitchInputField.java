/*
 * Builds a toggle row whose enabled state and explanatory description follow the field type's
 * shouldEmitChangeEvent flag at construction, and then each ChangeUserInputFieldValue event. The
 * constructor inflates the layout, tints the thumb and track from the branded primary color, and
 * fixes the label text and the icon looked up by the "teams" code. onEvent replaces the user list,
 * rewrites the description and re-enables or disables the toggle. The serialized value is JSON
 * true when checked and null otherwise. collectValues and saveState record nothing.
 */
package in.lansavik.android.base.inputfields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.events.ChangeUserInputFieldValue;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import app.config.DataController;

import java.util.List;
import java.util.Map;

public class SwitchInputField extends ParentInputField {
  private final Activity mActivity;
  private CustomTextView label;
  @Nullable private CustomTextView labelDescription;
  private ImageView typeIV;
   private String mPrePopulateValue;

  @Nullable private SwitchCompat switchField;
   private ConstraintLayout switchView;
  private EventBus bus;
  private List<User> users;

  protected View rootView;

  public SwitchInputField(
      AppCompatActivity activity,
      String prePopulateValue,
      InputFieldType inputFieldType,
      EventBus bus,
      EditMode editMode,
      String groupCode) {
    super(activity, bus, editMode, groupCode);
    this.bus = bus;
    mActivity = activity;
    this.inputFieldType = inputFieldType;
    this.mPrePopulateValue = prePopulateValue;
    this.rootView = activity.getLayoutInflater().inflate(R.layout.switch_inputfield_layout, null);
    switchView = rootView.findViewById(R.id.switch_view);
    label = rootView.findViewById(R.id.label);
    labelDescription = rootView.findViewById(R.id.label_description);
    users = inputFieldType.getUsers();
    // The description is hidden while the toggle is enabled and shown while it is disabled, so the
    // text explains why the switch cannot be used.
    if(inputFieldType.shouldEmitChangeEvent()){
      labelDescription.setVisibility(View.GONE);
    }
    else {
      labelDescription.setVisibility(View.VISIBLE);
    }
    // If any listed user's code matches the signed-in user's code, ignoring case, the description
    // becomes the self-assignee message. The loop breaks at the first match. With no match, the
    // description keeps the layout's own text.
    if (!Util.isListEmpty(users)){
      for (User user : users) {
        if (user != null && !TextUtils.isEmpty(user.getCode()) && DataController.getUser()!=null &&
                !TextUtils.isEmpty(DataController.getUser().getCode()) &&
                user.getCode().equalsIgnoreCase(DataController.getUser().getCode())) {
          labelDescription.setText(StringUtils.getString(R.string.disable_self_assignee_ms_teams_switch));
          break;
        }
      }
    }
    switchField = rootView.findViewById(R.id.switch_field);
    // The container and the switch itself are enabled or disabled together, so both stay in the
    // same state.
    switchView.setEnabled(inputFieldType.shouldEmitChangeEvent());
    switchField.setEnabled(inputFieldType.shouldEmitChangeEvent());
    Drawable thumbDrawable = switchField.getThumbDrawable();
    // The thumb is wrapped so that DrawableCompat tinting applies consistently across API levels.
    thumbDrawable = DrawableCompat.wrap(thumbDrawable);
    DrawableCompat.setTintList(thumbDrawable,
            Util.getColorStateList(UiUtil.getBrandedPrimaryColorWithDefault(),Color.WHITE));

    Drawable trackDrawable = switchField.getTrackDrawable();
    trackDrawable = DrawableCompat.wrap(trackDrawable);
    // The track tint blends the primary color 40% toward white. For a primary channel value of 0,
    // the result is 0.6 × 0 + 0.4 × 255 = 102.
    DrawableCompat.setTintList(trackDrawable,
            Util.getColorStateList(ColorUtils.blendARGB(UiUtil.getBrandedPrimaryColorWithDefault(), Color.WHITE, 0.4F), Color.GRAY));
    typeIV= rootView.findViewById(R.id.action_iv);
    label.setText(StringUtils.getString(R.string.microsoft_team_meting));
    typeIV.setImageResource(Util.getImageResourceByCode("teams"));
  }

  @Override
  public View getInputView() {
    // No separate input view exists; the toggle lives in rootView, which getEditView returns.
    return null;
  }

  @Override
  public void collectValues(Map<String, String> collectedFields) {}

  @Nullable
  @Override
  public String getSerializedValue() {
    // Only the checked state is serialized, as JSON true. An unchecked switch yields null, so
    // false is never written out.
    if (switchField.isChecked()) {
       return Gson.getInstance().toJson(switchField.isChecked());
    }
      return null;
    }

  @Override
  public void saveState(Bundle state) {}

  /**
   * The loop overwrites the description for every user: a match sets the self-assignee text and
   * skips to the next user, and any other user sets the assignee text. The last user in the list
   * therefore decides the text. [self, other] ends with the assignee text, and [other, self] ends
   * with the self text.
   */
  public void onEvent(ChangeUserInputFieldValue changeUserInputFieldValue) {
    users= changeUserInputFieldValue.getUsers();
    if (!Util.isListEmpty(users)){
      for (User user : users) {
        if (user != null && !TextUtils.isEmpty(user.getCode()) && DataController.getUser()!=null &&
                !TextUtils.isEmpty(DataController.getUser().getCode()) &&
                user.getCode().equalsIgnoreCase(DataController.getUser().getCode())) {
          labelDescription.setText(StringUtils.getString(R.string.disable_self_assignee_ms_teams_switch));
          continue;
        }
        labelDescription.setText(StringUtils.getString(R.string.disable_assignee_ms_teams_switch));
      }
    }
    // isChanged true enables the toggle and hides the description; false disables it and shows the
    // description.
    if (changeUserInputFieldValue.isChanged()){
      switchView.setEnabled(true);
      switchField.setEnabled(true);
      labelDescription.setVisibility(View.GONE);
    }
    else{
      switchView.setEnabled(false);
      switchField.setEnabled(false);
      labelDescription.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View getDisplayView() {
    // getDisplayView and getEditView share rootView, so this GONE also hides the view that
    // getEditView returns.
    rootView.setVisibility(View.GONE);
    return rootView;
  }

  @Override
  public boolean validate() {
    return true;
  }

  @Override
  public View getEditView() {
    return rootView;
  }
}
