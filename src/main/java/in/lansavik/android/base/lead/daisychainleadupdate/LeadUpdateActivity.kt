/*
 * Hosts DaisyChainBottomSheet in an activity without a title bar, passing the intent's
 * notification and action-button strings on as the sheet's arguments. The text scale configuration
 * is applied on create and again on each resume.
 */
package `in`.lansavik.android.base.lead.daisychainleadupdate

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import `in`.lansavik.android.base.util.CommonUtils

class LeadUpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        CommonUtils.applyTextScaleConfiguration(this)
        // Window features must be requested before super.onCreate installs any content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE) // to hide the action bar on top
        super.onCreate(savedInstanceState)
        val fragment = DaisyChainBottomSheet.newInstance(intent.getStringExtra("activity_details_notification"), intent.getStringExtra("action_buttons"))
        // The tag check keeps a recreated activity from stacking a second sheet on top of the one
        // the fragment manager restored.
        if (supportFragmentManager.findFragmentByTag(DaisyChainBottomSheet::class.java.simpleName) == null) {
            fragment.show(supportFragmentManager, DaisyChainBottomSheet::class.java.simpleName)
        }
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.applyTextScaleConfiguration(this)
    }
}
