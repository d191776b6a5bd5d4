/*
 * Full-screen picker that hosts a selection fragment through FragmentWrapperActivity. It removes
 * padding from the top container and supplies no tab layout or toolbar. When the fragment's
 * isBackAllowed flag is false, both the system back button and the toolbar home button open a
 * confirmation dialog instead of leaving. Otherwise they fall through to normal back handling. On
 * API 27+, sensor portrait orientation is requested on every pause and resume.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import in.lansavik.android.base.common.FragmentWrapperActivity;
import in.lansavik.android.base.util.ConfirmationDialog;

public class SelectionListActivity extends FragmentWrapperActivity {

    /**
     * Created in the constructor, so it already exists when the base class calls createFragment.
     * The back checks read its isBackAllowed flag.
     */
    private SelectionFragment mSelectionFragment;

    public SelectionListActivity() {
        mSelectionFragment = new SelectionFragment();
    }


    private void backConfirmation() {
        // Shown on the support fragment manager with the tag "ConfirmationDialog";
        // ConfirmationDialog decides what happens when the user confirms.
        ConfirmationDialog.getClosedConfirmation(this, getString(R.string.confirmation_message)).show(
                getSupportFragmentManager(), "ConfirmationDialog");
    }

    @Override
    public void onBackPressed() {
        if (!mSelectionFragment.isBackAllowed)
            backConfirmation();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.top_level_container);
        // getDimension returns pixels as a float, and the cast truncates toward zero. The same
        // value is then applied to all four sides.
        int paddingPixel = (int) (getResources().getDimension(R.dimen.no_padding));
        layout.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
    }


    @Override
    protected void setupContent() {

    }


    @Override
    protected TabLayout getTabLayout() {
        // Null means this screen supplies no tab layout.
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        // Null means this screen supplies no toolbar.
        return null;
    }

    @Override
    protected Fragment createFragment() {
        return mSelectionFragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar home button follows the same confirmation rule as the system back button.
        if (itemId == android.R.id.home) {
            if (!mSelectionFragment.isBackAllowed)
                backConfirmation();
            else
                super.onBackPressed();
        }
        // Returns false for every item, home included, so the selection is not reported as
        // consumed.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // keep the screen in portrait
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Applied only on API 27 and above; sensor portrait still lets the sensor choose
            // between normal and upside-down portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // keep the screen in portrait
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Same request as in onPause, so the orientation is set again each time the activity
            // returns.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
