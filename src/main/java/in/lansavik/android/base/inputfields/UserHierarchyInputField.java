/*
 * Builds a cascading user picker where each level is a spinner of one approver's subordinates. A
 * subordinate who has subordinates of their own gets a nested level of the same kind.
 * getSifgOptionsForUser builds SifgOptions, a spinner field plus a map from each subordinate's
 * code to their child fields, which SuperInputFieldGroup receives. Each instance listens for
 * resets from the UserHierarchySync singleton until the activity is destroyed, and rebuilds its
 * options from ApproverFetcher's current approver. collectHierarchyCodes walks down through the
 * selected levels and writes under a single key, so the deepest selection ends up as the value.
 */
package in.lansavik.android.base.inputfields;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.getvymo.android.R;

import events.EventBus;

import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.SifgOptions;
import in.lansavik.android.core.models.users.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.approval.ApproverFetcher;

import app.offlinesync.UserHierarchySync;

public class UserHierarchyInputField extends SuperInputFieldGroup
    implements UserHierarchySync.SyncResetListener {

  private final String TAG = "UHIF";

  public UserHierarchyInputField(
      AppCompatActivity activity,
      Bundle fieldStates,
      String code,
      EditMode editMode,
      InputFieldType inputFieldType,
      User currentApprover,
      EventBus fragmentBus,
      String formCode,
      List<InputFieldValue> keysToExclude) {
    // The options come from currentApprover; a null approver passes null options to the group.
    super(
        activity,
        fieldStates,
        getSifgOptionsForUser(currentApprover),
        code,
        editMode,
        fragmentBus,
        formCode,
        keysToExclude,
        null,
        null,
        null);
    this.inputFieldType = inputFieldType;
    // The singleton keeps this listener until ON_DESTROY removes it. Without that removal it would
    // keep referencing this field and its activity after the activity is destroyed.
    UserHierarchySync.getInstance().addResetListener(this);
    activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
      if (event == Lifecycle.Event.ON_DESTROY) {
        UserHierarchySync.getInstance().removeResetListener(this);
      }
    });
  }

  /**
   * A package-visible wrapper, so other classes can build the same options.
   */
  static SifgOptions getSifgOptions(User approver) {
    return getSifgOptionsForUser(approver);
  }

  @Nullable
  private static SifgOptions getSifgOptionsForUser(User approver) {
    if (approver == null) {
      return null;
    }
    List<CodeName> codeNames = new ArrayList<>();
    Map<String, List<InputFieldType>> children = new HashMap<>();
    // Approver A with subordinates B, who has reports, and C, who has none, gives children {B:
    // [user_hierarchy field "user_B"], C: []}. Only B can open a nested level.
    for (int i = 0; i < approver.getSubordinates().size(); i++) {
      User o = approver.getSubordinates().get(i);
      codeNames.add(new CodeName(o.getCode(), o.getUserNameDisplayString()));
      List<InputFieldType> fields = new ArrayList<>();
      if (o.getSubordinates().size() > 0) {
        InputFieldType nestedInputField = new InputFieldType("user_hierarchy","user_" + o.getCode(),false,"");
        nestedInputField.setUser(o);
        fields.add(nestedInputField);
      }
      children.put(o.getCode(), fields);
    }
    InputFieldType spinnerInputField = new InputFieldType("code_name_spinner","user_" + approver.getCode(),false,"");
    // The options are sorted by display name, ignoring case. The "none" placeholder is inserted
    // afterwards at index 0, so it stays first.
    Collections.sort(
        codeNames,
        new Comparator<CodeName>() {
          @Override
          public int compare(CodeName first, CodeName second) {
            return first.getName().compareToIgnoreCase(second.getName());
          }
        });
    codeNames.add(0, new CodeName("none", StringUtils.getString(R.string.select_user)));
    spinnerInputField.setCodeNameSpinnerOptions(codeNames.toArray(new CodeName[codeNames.size()]));
    return new SifgOptions(spinnerInputField, children);
  }

  @Override
  public String getNoUsersMessage() {
    // While approvers are still loading, the message says so instead of reporting that no users
    // are available.
    if (ApproverFetcher.isLoading()) {
      return getActivity().getString(R.string.loading);
    }
    return getActivity().getString(R.string.no_user_available, inputFieldType.getHint());
  }

  @Override
  public void collectValues(Map<String, String> collectedFields) {
    collectHierarchyCodes(inputFieldType.getCode(), collectedFields);
  }

  @Nullable
  @Override
  public String getSerializedValue() {
    try {
      Map<String, String> collectedValues = new HashMap<>();
      collectValues(collectedValues);
      // Returns the JSON string form of the code stored under this field's code. When nothing is
      // selected, the map is empty and the result is null. Exceptions are logged and also yield
      // null.
      if (collectedValues.size() > 0) {
        return Gson.getInstance().toJson(collectedValues.get(inputFieldType.getCode()));
      }
    } catch (Exception ex) {
      Log.e(TAG, ex.getMessage());
    }
    return null;
  }

  public void collectHierarchyCodes(String code, Map<String, String> collectedFields) {
    SelectionInputField spinner = getSpinner();
    if (spinner != null) {
      // The first entry of spinner.getOptions() is read as the selection. A null code or the
      // "none" placeholder means nothing is selected, and the walk stops.
      List<ICodeName> options = spinner.getOptions();
      String selected = null;
      if (!Util.isListEmpty(options)
          && options.get(0).getCode() != null
          && !"none".equalsIgnoreCase(options.get(0).getCode())) {
        selected = options.get(0).getCode();
      }
      if (selected != null) {
        // Every level writes under the same key, so deeper levels overwrite shallower ones.
        // Choosing B and then D leaves D in the map.
        collectedFields.put(code, selected);
        InputFieldsGroup group = getFieldGroup();
        if (group != null && group.getChildFields() != null && group.getChildFields().size() > 0) {
          // continue with the nested hierarchy field of the selected user
          UserHierarchyInputField child =
              (UserHierarchyInputField) group.getChildFields().get(0);
          child.collectHierarchyCodes(code, collectedFields);
        }
      }
    }
  }

  @Override
  public void onReset() {
    // The rebuild is posted through runOnUiThread, so it runs on the UI thread whichever thread
    // calls onReset.
    getActivity()
        .runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                applyOptions(getSifgOptions(ApproverFetcher.getCurrentApprover()));
              }
            });
  }

  @Override
  public boolean validate() {
    // With no current approver there is nothing to choose, so validation passes.
    if (ApproverFetcher.getCurrentApprover() == null) {
      return true;
    }
    return super.validate();
  }
}
