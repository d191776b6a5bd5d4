/*
 * Shows the login layout briefly, then on resume hands off to MainActivity, copying over the
 * extras, data and action of the intent that launched it, and finishes itself; onCreate and
 * onResume are each timed with a performance trace.
 */
package `in`.lansavik.android.base.main

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.getvymo.android.R
import perf.factory.PerformanceTracer

class LoadingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val onCreateTrace = PerformanceTracer.startTrace("LoadingActivityOnCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login)
        onCreateTrace.stop()
    }
    override fun onResume() {
        val onResumeTrace = PerformanceTracer.startTrace("LoadingActivityOnResume")
        super.onResume()
        launchMainActivity()
        onResumeTrace.stop()
    }

    private fun launchMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Forward the original intent's extras, data, and action to MainActivity
        this.intent.apply {
            extras?.let { intent.putExtras(it) }
            data?.let { intent.setData(it) }
            action?.let { intent.action = it }
        }
        startActivity(intent)
        // Finishing keeps this screen off the back stack, so pressing Back in MainActivity does
        // not return here.
        finish()
    }
}
