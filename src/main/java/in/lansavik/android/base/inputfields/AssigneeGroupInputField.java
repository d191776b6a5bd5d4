/*
 * A selection field for participants and assignees that wraps its real selection view in a
 * LinearLayout, so that the content can be swapped later. While ApproverFetcher reports a fetch in
 * progress, the wrapper holds a small gray spinner instead. When the shared UserHierarchySync
 * resets, onReset rebuilds the options and section titles from AddCalendarItemActivity and posts
 * refreshView to the UI thread. validate adds minimum and maximum count checks for the
 * participants field before running the parent's validation.
 */
package in.lansavik.android.base.inputfields;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.getvymo.android.R;

import events.InputFieldEvents;

import in.lansavik.android.base.calendar.AddCalendarItemActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;

import app.offlinesync.UserHierarchySync;

import java.util.List;

import app.approval.ApproverFetcher;

/**
 * Wraps the Assignee multi-selection field.
 * Shows a loading indicator while a fetch is in progress, and rebuilds the
 * participant and assignee options when it is reset.
 * */
public class AssigneeGroupInputField extends SelectionInputField implements UserHierarchySync.SyncResetListener {
    /**
     * Created once by getInputView. refreshView replaces its only child.
     */
    private LinearLayout mLinearLayout;
    private static final String TAG = "AssigneeGroupInputField";
    private AppCompatActivity mActivity;

    /**
     * Registers with the shared UserHierarchySync instance, so onReset runs whenever that sync
     * resets, until the screen is destroyed.
     */
    public AssigneeGroupInputField(AppCompatActivity activity, Bundle savedInstanceState, String restoreValue,
                                   InputFieldType inputFieldType, InputFieldEvents eventBus, EditMode editMode,
                                   String bindControllerClazz) {
        super(activity, savedInstanceState, restoreValue, inputFieldType, eventBus, editMode, bindControllerClazz, false);
        UserHierarchySync.getInstance().addResetListener(this);
        // The observer removes the reset listener when the activity is destroyed, so the shared
        // sync instance stops calling into this field after that.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                UserHierarchySync.getInstance().removeResetListener(this);
            }
        });
        mActivity = activity;
    }

    /**
     * The choice between spinner and selection view uses the fetch state at the moment of the
     * call. Nothing here rechecks it, so a later refreshView is needed to replace the spinner.
     */
    private View getSelectionView() {
        if (ApproverFetcher.isFetching()) {
            ProgressBar progressBar = UiUtil.getIndeterminateProgressBar(mActivity, android.R.attr.progressBarStyleSmall);
            UiUtil.paintIndeterminateProgressBar(progressBar, Color.GRAY);
            return progressBar;
        } else {
            // This calls super.getInputView because this class's own getInputView returns the
            // wrapper. That would make the wrapper try to add itself as its own child.
            return super.getInputView();
        }
    }

    /**
     * Swaps the wrapper's content for the spinner or the selection view. Does nothing until
     * getInputView has created mLinearLayout.
     */
    public void refreshView() {
        if (mLinearLayout == null) {
            return;
        }
        mLinearLayout.removeAllViews();
        mLinearLayout.invalidate();
        mLinearLayout.addView(getSelectionView());
    }

    @Override
    public void onReset() {
        // Resets are acted on only inside AddCalendarItemActivity and only for the "participants"
        // and "assignees" codes. Any other code or screen ignores them.
        if (mActivity instanceof AddCalendarItemActivity) {
            String code = mInputFieldType.getCode();
            switch (code) {
                case "participants":
                case "assignees":
                    List participants = ((AddCalendarItemActivity) mActivity).getSelectionOptions(mInputFieldType.getCode());
                    // Section titles are rebuilt even for an empty list. The options and the view
                    // are updated only when the list is non-empty, so an empty result keeps the
                    // previous options.
                    mInputFieldType.setSectionTitles(InputFieldUtil.buildUserSectionTitles(mActivity, participants, mInputFieldType.getHint()));
                    if (!Util.isListEmpty(participants)) {
                        setOptions(participants);
                        // Views may only be changed on the UI thread. runOnUiThread runs the
                        // refresh at once if already on that thread and posts it otherwise.
                        mActivity.runOnUiThread(this::refreshView);
                    }
            }
        }
    }

    @Override
    public boolean validate() {
        // These checks apply only to "participants" when both limits are positive and something is
        // selected. For example, with min 2 and max 5, one selection fails the minimum check and
        // six fail the maximum check. An empty selection goes straight to super.validate.
        if (mInputFieldType.getCode().equals("participants") && mSelectedItems != null && mMinItems > 0 && mMaxItems > 0) {
            if (!mSelectedItems.isEmpty() && mMinItems > mSelectedItems.size()) {
                String minimumMeetingNoteError = StringUtils.getString(R.string.minimum_item_validation, mMinItems);
                Toast.makeText(getActivity(), minimumMeetingNoteError, Toast.LENGTH_SHORT).show();
                return false;
            } else if (!mSelectedItems.isEmpty() && mMaxItems < mSelectedItems.size()) {
                String maximumMeetingNoteError = getActivity().getString(R.string.max_limit_selected, mMaxItems);
                Toast.makeText(getActivity(),maximumMeetingNoteError,Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return super.validate();
    }

    /**
     * The wrapper is built on the first call, and later calls return the same instance.
     */
    @Override
    public View getInputView() {
        if (mLinearLayout == null) {
            mLinearLayout = new LinearLayout(mActivity);
            mLinearLayout.addView(getSelectionView());
        }

        return mLinearLayout;
    }
}
