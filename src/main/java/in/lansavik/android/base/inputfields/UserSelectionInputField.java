/*
 * A selection input field that offers users as options and returns the chosen one as full User
 * JSON. It uses the user list from InputFieldData when it has entries. Otherwise it uses the
 * current user plus hierarchy users from ApproverFetcher, picked by the module's reassign scopes
 * or reassign config. Each User becomes a "name (code)" CodeName and is also stored in a
 * code-keyed map, so a selection can be turned back into its User. While ApproverFetcher is
 * loading, the field shows a progress bar and offers no options. A hierarchy-sync reset rebuilds
 * the options and swaps the view inside one persistent LinearLayout.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldData;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.reassign.ReassignConfig;
import in.lansavik.android.core.models.users.CATEGORY;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.users.Users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.approval.ApproverFetcher;

import app.offlinesync.UserHierarchySync;

import app.config.ConfigAccessor;
import app.config.DataController;

public class UserSelectionInputField extends SelectionInputField implements UserHierarchySync.SyncResetListener {

    /**
     * Container created once by createInputView; refreshView replaces only its child, so callers
     * keep the same view. It is null until createInputView runs, and refreshView does nothing
     * before then.
     */
    private LinearLayout mLinearLayout;
    private List<User> mUserList;
    private AppCompatActivity mActivity;
    /**
     * Rebuilt from scratch on each populateUserInfoMap call, keyed by user code. If two users
     * share a code, both appear as options but the later one wins here.
     */
    private Map<String, User> mUserInfo;

    public UserSelectionInputField(AppCompatActivity activity, Bundle savedInstanceState,
                                   String JSONstr, InputFieldType inputFieldType,
                                   EventBus eventBus, EditMode editMode, String startState,
                                   InputFieldData inputFieldData) {
        super(activity, savedInstanceState, JSONstr, inputFieldType,
            eventBus, editMode, startState, false);
        // Registered before the user list is set, so onReset may run for this field as soon as the
        // sync resets. It is removed again when the screen is destroyed.
        UserHierarchySync.getInstance().addResetListener(this);
        // The cast lets the lambda act as a lifecycle observer, so the listener is dropped when
        // the activity is destroyed.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                UserHierarchySync.getInstance().removeResetListener(this);
            }
        });
        // A null InputFieldData leaves the list null, which makes getCodeNameList fall back to the
        // default users.
        setUserList(inputFieldData == null ? null : inputFieldData.getUserList());
        mActivity = activity;
        // Unregistering first keeps a single registration for this instance. Sticky registration
        // also delivers already-posted sticky events at once.
        if (eventBus != null) {
            eventBus.unregister(this);
            eventBus.registerSticky(this);
        }
    }

    private List<ICodeName> getCodeNameList() {
        return Util.isListEmpty(mUserList) ? getDefaultUserCodeNameList() : getUserCodeNameList();
    }

    private List<ICodeName> getDefaultUserCodeNameList() {
        return populateUserInfoMap(getDefaultUsersList());
    }

    /**
     * The current user is always first. With reassign scopes, five hierarchy categories are
     * appended in a fixed order, limited to those scopes. Otherwise all subordinates are added if
     * the config shows supervisors, or only subordinates whose region type is "territory".
     */
    private List<User> getDefaultUsersList() {
        List<User> userList = new ArrayList<>();
        userList.add(DataController.getUser());
        ReassignConfig reassignConfig = ConfigAccessor.getReassignConfigForModule(getStartState());
        Users users =
            ApproverFetcher.getUsers(
                CATEGORY.CATEGORY_SUBORDINATES,
                null);
        if (!Util.isListEmpty(getReassignScopes())) {
            ApproverFetcher.addUsers(
                CATEGORY.CATEGORY_SUPER_MANAGERS,
                userList,
                getReassignScopes());
            ApproverFetcher.addUsers(
                CATEGORY.CATEGORY_MANAGERS,
                userList,
                getReassignScopes());
            ApproverFetcher.addUsers(
                CATEGORY.CATEGORY_PEERS,
                userList,
                getReassignScopes());
            ApproverFetcher.addUsers(
                CATEGORY.CATEGORY_SUBORDINATES,
                userList,
                getReassignScopes());
            ApproverFetcher.addUsers(
                CATEGORY.CATEGORY_DIRECT_REPORTS,
                userList,
                getReassignScopes());
        } else if (reassignConfig != null && reassignConfig.isShowSupervisors()) {
            userList.addAll(users.getResults());
        } else {
            for (User user : users.getResults()) {
                if (user.getRegionType().equals("territory")) {
                    userList.add(user);
                }
            }
        }
        return userList;
    }

    private List<ICodeName> getUserCodeNameList() {
        return populateUserInfoMap(mUserList);
    }

    private View getSelectionView() {
        if (ApproverFetcher.isLoading()) {
            // While the users are loading, show a progress indicator
            ProgressBar progressBar = UiUtil.getIndeterminateProgressBar(mActivity,
                android.R.attr.progressBarStyleSmall);
            UiUtil.paintIndeterminateProgressBar(progressBar, Color.GRAY);
            return progressBar;
        }
        return super.createInputView();
    }

    private List<ICodeName> populateUserInfoMap(List<User> userList) {
        List<ICodeName> usersList = new ArrayList<>();
        mUserInfo = new HashMap<>();
        if (!Util.isListEmpty(userList)) {
            for (User user : userList) {
                // The label joins the name and the code, so name X with code 7 becomes "X (7)";
                // the code alone is the option key.
                String name = user.getName() + " (" + user.getCode() + ")";
                usersList.add(new CodeName(user.getCode(), name, null, user.getRemoteInfo()));
                mUserInfo.put(user.getCode(), user);
            }
        }
        return usersList;
    }

    @Override
    protected DataProvider getDataProvider() {
        // While loading, an empty list is returned and mUserInfo is not rebuilt; otherwise
        // building the options also refreshes mUserInfo.
        List<ICodeName> options = ApproverFetcher.isLoading() ? new ArrayList<>() : getCodeNameList();
        return new StaticOptionsDataProvider(options);
    }

    @Override
    public String getSelectedUserJson() {
        // Only the first selected option is used. The result is null when nothing is selected or
        // when its code is absent from the current map.
        if (!Util.isListEmpty(selectedOptions)) {
            String code = selectedOptions.get(0).getCode();
            if (mUserInfo.get(code) != null) {
                return Gson.getInstance().toJson(mUserInfo.get(code));
            }
        }
        return null;
    }

    /**
     * Reads the scopes of the module found by start state; null if the module, its reassign config
     * or its scopes are missing.
     */
    public List<String> getReassignScopes() {
        ModulesListItem module = ConfigAccessor.getModuleByStartState(getStartState());
        if (module != null && module.getReassignConfig() != null && module.getReassignConfig().getScopes() != null) {
            return Arrays.asList(module.getReassignConfig().getScopes());
        }
        return null;
    }

    public void refreshView() {
        if (mLinearLayout == null) {
            return;
        }
        mLinearLayout.removeAllViews();
        mLinearLayout.invalidate();
        mLinearLayout.addView(getSelectionView());
    }

    /**
     * Does not rebuild options or the view; the new list is used the next time options are built.
     */
    public void setUserList(List<User> userList) {
        mUserList = userList;
    }

    @Override
    public void onReset() {
        setOptions(getCodeNameList());
        mActivity.runOnUiThread(this::refreshView);
    }

    @Override
    public View createInputView() {
        if (mLinearLayout == null) {
            mLinearLayout = new LinearLayout(mActivity);
            mLinearLayout.addView(getSelectionView());
        }
        return mLinearLayout;
    }
}
