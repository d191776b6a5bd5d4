package in.lansavik.android.base.location;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import app.config.DataController;
import callbacks.TaskCallback;
import geo.LocationTagFragment;
import geo.SkipCountUpdater;
import in.lansavik.android.base.inputfields.locationinputfield.LocationInputField;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.location.LocationTaggingActivityModel;
import in.lansavik.android.core.models.location.PinnedLocation;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.List;

/**
 * Asks the user to tag a location for each mandatory location tag still missing on the user
 * (DataController.getAvailableLocationTags()), one tag at a time. Ends with RESULT_OK once every
 * tag is saved or the user skips.
 */
public class LocationTagActivity extends AppCompatActivity {

    private CodeName currentTag;
    private LocationTagFragment tagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_tag);
        findViewById(R.id.location_tag_save).setOnClickListener(v -> saveLocation());
        findViewById(R.id.location_tag_skip).setOnClickListener(v -> skip());
        showNextTag();
    }

    private void showNextTag() {
        List<CodeName> tags = DataController.getAvailableLocationTags();
        if (tags.isEmpty()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        currentTag = tags.get(0);
        setTitle(currentTag.getName());
        String model = Gson.getInstance().toJson(new LocationTaggingActivityModel(currentTag, null));
        tagFragment = (LocationTagFragment) LocationTagFragment.newInstance(model);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.location_tag_container, tagFragment).commitNowAllowingStateLoss();
    }

    private void saveLocation() {
        LocationInputField inputField = tagFragment.getInputField();
        if (inputField == null || !inputField.validate()) {
            return;
        }
        if (!inputField.hasLocation()) {
            Toast.makeText(this, getString(R.string.location_tag_required), Toast.LENGTH_SHORT).show();
            return;
        }
        final PinnedLocation pinnedLocation = new PinnedLocation(inputField.getMapLocation());
        pinnedLocation.setTag(currentTag);
        pinnedLocation.setScopeType("user");
        pinnedLocation.setStatus(PinnedLocation.STATUS_ACTIVE);
        pinnedLocation.setCreatorUserCode(DataController.getUser().getCode());
        VymoProgressDialog.show(this, getString(R.string.loading));
        new CachedJsonHttpTask<>(BaseResponse.class, new TaskCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!TextUtils.isEmpty(response.getError())) {
                    onFailure(response.getError());
                    return;
                }
                DataController.addLocationTagCode(currentTag.getCode());
                if (!isFinishing()) {
                    showNextTag();
                }
            }

            @Override
            public void onFailure(String error) {
                if (!isFinishing()) {
                    Toast.makeText(LocationTagActivity.this, TextUtils.isEmpty(error)
                            ? getString(R.string.general_error_message) : error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public Context getActivity() {
                return LocationTagActivity.this;
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }
        }, JsonHttpTask.Method.POST, BaseUrls.getUserPinnedLocationsUrl(),
                Gson.getInstance().toJson(pinnedLocation)).start();
    }

    private void skip() {
        SkipCountUpdater.sendSkipCount();
        setResult(Activity.RESULT_OK);
        finish();
    }
}
