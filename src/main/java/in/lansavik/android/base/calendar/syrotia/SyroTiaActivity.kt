/*
 * Hosts the daisy-chain bottom sheet: it hands the notification JSON from its intent to
 * DaisyChainBottomSheet, shows the sheet, and applies the text scale configuration on create and
 * on resume.
 */
package `in`.lansavik.android.base.calendar.syrotia

import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import `in`.lansavik.android.base.util.CommonUtils

class SyroTiaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        CommonUtils.applyTextScaleConfiguration(this)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        val notification = intent.getStringExtra("activity_details_notification")
        val bottomSheet = DaisyChainBottomSheet.newInstance(notification)

        // The tag check avoids showing a second sheet when the activity is recreated and the
        // fragment manager has already restored the earlier one.
        if (supportFragmentManager.findFragmentByTag(DaisyChainBottomSheet::class.java.simpleName) == null) {
            bottomSheet.show(supportFragmentManager, DaisyChainBottomSheet::class.java.simpleName)
        }
    }

    override fun onResume() {
        super.onResume()
        CommonUtils.applyTextScaleConfiguration(this)
    }
}
