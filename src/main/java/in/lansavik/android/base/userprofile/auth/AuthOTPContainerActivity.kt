package `in`.lansavik.android.base.userprofile.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import `in`.lansavik.android.base.common.BaseActivity
import `in`.lansavik.android.base.userprofile.auth.ui.AuthOTPFragment
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.util.VymoConstants
import java.util.Locale

/**
 * Container activity that hosts the single fragment responsible for handling OTP and displaying
 * information related to the OTP (auth type).
 *
 * The auth type is passed in as an Intent extra along with the Bundle to be passed into the
 * OTP fragment.
 *
 */
class AuthOTPContainerActivity : BaseActivity() {

    companion object {
        private val TAG = AuthOTPContainerActivity::class.java.simpleName

        fun start(currentActivity: Activity?, type: String?, bundle: Bundle?) {
            if (currentActivity != null && !currentActivity.isFinishing) {
                val intent = Intent(currentActivity, AuthOTPContainerActivity::class.java)
                if (type != null) intent.putExtra("auth_type", type)
                if (bundle != null) intent.putExtra("auth_bundle", bundle)
                // The caller's onActivityResult sees this request code; a finishing or null caller
                // starts nothing.
                currentActivity.startActivityForResult(intent, VymoConstants.REQUEST_CODE_USER_OTP_AUTH)
            }
        }
    }

    // No tab layout for this view
    override fun getTabLayout(): TabLayout? = null

    // Toolbar for this view
    private var toolbar: Toolbar? = null
    override fun getToolbar(): Toolbar? = toolbar

    // Store the intent parameters
    private var authType: String = ""
    private var authBundle: Bundle? = null

    // Create the OTP fragment. Both type and bundle must be valid for this method
    // to return a valid fragment instance.
    private fun createFragment(): Fragment? {
        val type = this.authType
        val bundle = this.authBundle
        // The prefix check ignores case, so a type such as "OTP_SMS" passes and reaches the
        // fragment as "otp_sms". Both type and bundle are needed here, even though readArguments
        // accepts either one alone.
        return if (type.startsWith("otp", true) && bundle != null) {
            AuthOTPFragment.newInstance(type.lowercase(Locale.ROOT), bundle)
        } else {
            null
        }
    }

    private fun setupToolbar() {
        setTitle(getString(R.string.otp_verification))
        toolbar = findViewById(R.id.user_auth_otp_verify_toolbar)
        setSupportActionBar(toolbar)
        Util.showUpButton(this, true)
        Util.changeUpButtonIcon(this, R.drawable.ic_cross)
    }

    /**
     * Read the intent extras.
     *
     * The method returns true if and only if
     *
     *  1. Both the type and bundle are valid and specified on the intent, or
     *  2. At least on of either type or bundle (or both) are valid.
     *
     * The call MUST FAIL is both type and bundle are missing. The caller must
     * display appropriate error message.
     *
     */
    private fun readArguments(): Boolean {
        // Fail on missing extras
        if (this.intent.extras == null) return false
        // Try extracting the type
        if (this.intent.hasExtra("auth_type")) {
            // A null string extra becomes "", so the empty check in readArguments covers both
            // cases.
            this.authType = this.intent.getStringExtra("auth_type") ?: ""
        }
        // Try extracting the bundle
        if (this.intent.hasExtra("auth_bundle")) {
            this.authBundle = this.intent.getBundleExtra("auth_bundle")
        }
        // Fail if both values are invalid
        return if (this.authType.isNullOrEmpty() && this.authBundle == null) false else true
    }

    // The result from AuthOTPFragment is scanned and if it is success, we finish with RESULT_OK
    private fun registerResultListener() {
        // This is registered on every onCreate, including recreation, so results from a restored
        // fragment still arrive. The listener is removed when this activity is destroyed.
        this.supportFragmentManager.setFragmentResultListener("auth_listener_request_key", this) { requestKey, bundle -> onAuthResult(this, requestKey, bundle) }
    }

    // The callback from registerResultListener()
    private fun onAuthResult(activity: AuthOTPContainerActivity, requestKey: String, result: Bundle) {
        // A missing code defaults to 0 (RESULT_CANCELED), not RESULT_OK (-1). Any non-OK result
        // leaves the activity open.
        val resultCode = result.getInt("auth_result_code", 0)
        if (resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_otp_container)
        // Required a) An auth type or b) An auth bundle. Auth failed if both are missing.
        if (!readArguments()) {
            Toast.makeText(this@AuthOTPContainerActivity, R.string.unsuccessful_authorize_transaction_form_submission, Toast.LENGTH_SHORT).show()
            // finish() does not end onCreate, so return is needed to skip the toolbar, listener
            // and fragment setup.
            finish()
            return
        }
        setupToolbar()
        registerResultListener()
        // Add the fragment (if available) when the container is created.
        if (savedInstanceState == null) {
            // This runs only on first creation. After recreation the fragment manager restores the
            // existing fragment, and adding it again would stack a duplicate.
            val fragment = this.createFragment()
            if (fragment != null) {
                this.supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit()
            }
            else {
                // The activity stays open with an empty container and returns no result of its
                // own.
                Toast.makeText(this@AuthOTPContainerActivity, R.string.connection_timeout_err, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Result code reported when the user leaves without verifying
                setResult(VymoConstants.RESULT_CODE_BACK_TO_FORM)
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //Back button pressed click event will call this...
    override fun onBackPressed() {
        // The back press reports the same code as the up button, so the caller cannot tell the two
        // apart.
        setResult(VymoConstants.RESULT_CODE_BACK_TO_FORM)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // When nothing has focus, a fresh View stands in so the call always gets a non-null view.
        UiUtil.showHideKeyboard(this, currentFocus ?: View(this), false)
    }

}
