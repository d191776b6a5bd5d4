/*
 * Shows a centered dialog with a transparent window background. When its dismiss text is tapped,
 * it marks the nearby first-time education flag on the current user's FTUJ map, sends that change
 * to the server, and then calls the dismiss listener. submitNearbyFtuj builds the request from
 * DataController's user and cached key value. postFtujUpdate POSTs it as JSON and writes the map
 * back into DataController only when the response carries no error. setDismissListener must be
 * called before the dismiss text can be tapped, because the click handler calls the listener
 * directly.
 */
package in.lansavik.android.base.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.getvymo.android.R;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.ftuj.FtujRequest;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.users.FTUJMap;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import callbacks.TaskCallback;
import app.config.DataController;

import java.util.HashMap;
import java.util.Map;

/**
 * Displays the nearby FTUJ education dialog and allows to close it.
 */
public class NearbyFtujDialog extends DialogFragment {
    /**
     * Set through setDismissListener and called on every tap of the dismiss text, right after the
     * update request is started.
     */
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public NearbyFtujDialog() {}

    /**
     * Attaches an empty arguments bundle, so getArguments on the new dialog returns a Bundle
     * rather than null.
     */
    public static NearbyFtujDialog newInstance() {
        NearbyFtujDialog dialog = new NearbyFtujDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Serializes the request and POSTs it to the FTUJ map URL; the callback hands back the given
     * activity as its context. Only a response with an empty error text stores map in
     * DataController, while a failure is only logged.
     */
    private void postFtujUpdate(final Activity activity, FtujRequest ftujRequest, final FTUJMap map) {
        TaskCallback<BaseResponse> ftujTaskCallback = new TaskCallback<BaseResponse>() {
            @Override public Context getActivity() {
                return activity;
            }

            @Override public void onSuccess(BaseResponse baseResponse) {
                // TextUtils.isEmpty treats both null and "" as empty, so a response with no error
                // field counts as success.
                if (TextUtils.isEmpty(baseResponse.getError())) {
                    Log.e("MVFTUJ", "Nearby FTUJ update success.");
                    // Update value in memory.
                    DataController.setFtujItem(map);
                }
            }

            @Override public void onFailure(String reason) {
                Log.e("MVFTUJ", "Nearby FTUJ update failed.");
            }

            // No progress UI is shown for this request, so nothing needs hiding when the task
            // ends.
            @Override public void onTaskEnd() {

            }
        };
        new in.lansavik.android.core.network.task.http.CachedJsonHttpTask<BaseResponse>(BaseResponse.class, ftujTaskCallback,
                JsonHttpTask.Method.POST, BaseUrls.getFTUJMapUrl(), Gson.getInstance().toJson(ftujRequest)).start();
    }

    /**
     * Returns without sending anything when there is no user (after recording a non-fatal crash)
     * or when the user has no FTUJ map.
     */
    private void submitNearbyFtuj() {
        if (DataController.getUser() == null) {
            Util.recordNonFatalCrash("user is null while showing FTUJ");
            return;
        }
        if (DataController.getUser().getFtujMap() == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        FtujRequest ftujRequest = new FtujRequest();
        Map<String, Object> updatedFtujMap = new HashMap<>();
        FTUJMap ftujMap = DataController.getUser().getFtujMap();
        // The flag is set on the live map object before the request is sent, so the in-memory user
        // already carries it even if the POST later fails.
        ftujMap.setNearbyFtuj(true);
        // The request body holds only the changed key, not the whole FTUJ map.
        updatedFtujMap.put("nearby_ftuj", Boolean.TRUE);
        ftujRequest.setFtuj(updatedFtujMap);
        ftujRequest.setCode(DataController.getCachedKeyValue());
        postFtujUpdate(activity, ftujRequest, ftujMap);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container as the root attaches the inflated layout to it whenever container is
        // non-null.
        return inflater.inflate(R.layout.map_view_ftuj, container);
    }

    /**
     * Sizes the window each time the dialog resumes: on a display 1080 px wide, the width becomes
     * (int)(1080 * 0.85) = 918 px, while the height wraps the content.
     */
    @Override public void onResume() {
        // Use 85% of the screen (for the width)
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int width = size.x;

        window.setLayout((int) (width * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        super.onResume();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transparent background lets the layout's own shape show at the edges; the window
        // animation style is set only when a dialog window exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getAttributes().windowAnimations = R.style.UserEducationDialogAnimation;
        }
        TextView tvDismiss = view.findViewById(R.id.tv_dismiss);
        // The update request runs asynchronously, so the dismiss listener is called before the
        // server responds.
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitNearbyFtuj();
                dismissListener.onDismiss();
            }
        });
    }
}
