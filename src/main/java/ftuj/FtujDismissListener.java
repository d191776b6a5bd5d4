package ftuj;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.ftuj.FtujRequest;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import app.config.DataController;
import app.education.UserEducationFragment;
import callbacks.TaskCallback;
import onboarding.EducationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Education dialog for one FTUJ key: skipping it also marks the key as seen, so it is not shown
 * again. The last page is marked by the fragment itself.
 */
public class FtujDismissListener extends EducationListener {

    private final String ftujKey;

    public FtujDismissListener(UserEducationFragment fragment) {
        this(fragment, fragment.getArguments() != null ? fragment.getArguments().getString("key") : null);
    }

    protected FtujDismissListener(UserEducationFragment fragment, String ftujKey) {
        super(fragment);
        this.ftujKey = ftujKey;
    }

    @Override
    public void onSkip() {
        markSeen(ftujKey);
        super.onSkip();
    }

    /**
     * Sends the key as seen; the server's FTUJ map then replaces the local one.
     */
    protected void markSeen(String key) {
        final Context context = fragment.getActivity();
        if (TextUtils.isEmpty(key) || context == null || DataController.getUser() == null
                || DataController.getUser().getFtujMap() == null) {
            return;
        }
        FtujRequest ftujRequest = new FtujRequest();
        Map<String, Object> ftujMap = new HashMap<>();
        ftujMap.put(key, Boolean.TRUE);
        ftujRequest.setFtuj(ftujMap);
        ftujRequest.setCode(DataController.getCachedKeyValue());
        new CachedJsonHttpTask<>(User.class, new TaskCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null && TextUtils.isEmpty(user.getError())) {
                    DataController.setFtujItem(user.getFtujMap());
                }
            }

            @Override
            public Context getActivity() {
                return context;
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.e("FtujDismissListener", "FTUJ update failed: " + errorMsg);
            }

            @Override
            public void onTaskEnd() {
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getFTUJMapUrl(), Gson.getInstance().toJson(ftujRequest)).start();
    }
}
