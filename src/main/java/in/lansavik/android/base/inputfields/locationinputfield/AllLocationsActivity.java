/*
 * Hosts AllLocationsFragment as its only content. It passes the fragment the "code" extra and the
 * "pinned_locations_model" JSON extra from the launching intent. It also forwards a location
 * picked in a child screen back to that fragment. No toolbar, tab layout or extra content setup is
 * provided.
 */
package in.lansavik.android.base.inputfields.locationinputfield;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.common.FragmentWrapperActivity;
import in.lansavik.android.core.models.inputfields.EditMode;

public class AllLocationsActivity extends FragmentWrapperActivity {
    private String mCode;
    private String mLocationData;
    private EditMode mMode;
    private AllLocationsFragment mAllLocationsFragment;

    @Override
    protected Fragment createFragment() {
        // The reference is kept so onActivityResult can hand new locations to this fragment.
        mAllLocationsFragment = AllLocationsFragment.newInstance(mCode, mLocationData);
        return mAllLocationsFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCode = getIntent().getStringExtra("code");
        mLocationData = getIntent().getStringExtra("pinned_locations_model");
        mMode = (EditMode) getIntent().getSerializableExtra("edit_mode");
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is forwarded only when the request code is 40411, the result is RESULT_OK and
        // the intent has a "map_location" extra; that extra is the pinned-location JSON the
        // fragment parses.
        if (40411 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Log.e("ALA", "AllLocations onActivityResult: ");
                if (data.hasExtra("map_location")) {
                    mAllLocationsFragment.addPinnedLocation(data.getStringExtra("map_location"));
                }
            }
        }

        // super still runs for every result, so other handlers in the chain receive it as well.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
