/*
 * Base class for detail screens that load a response of type T. `onCreate` runs a fixed sequence:
 * window feature, content view, `initSession`, code lookup, `initViews`, strings, pinned
 * locations, `initData`, then `onDetailsReady`. Subclasses plug in through the abstract and open
 * hooks. The record code comes from the intent on first launch and from saved state after
 * recreation. Option pickers return to `onActivityResult`, which routes results to the
 * `CardCallbacks` registered under the returned code.
 */
package `in`.lansavik.android.base.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.Toolbar
import app.view.CardCallbacks
import com.getvymo.android.R
import com.google.android.material.tabs.TabLayout
import app.config.ConfigAccessor
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.location.PinnedLocationsModel
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.suggested.Source
import `in`.lansavik.android.core.models.util.VymoConstants
import media.upload.MultimediaStateRegistry
import app.network2.NetworkClient
import app.leads.context.VymoContextUtil
import java.util.UUID

abstract class ParentBaseDetailsActivity<T : BaseResponse?> : BaseActivity() {
    /**
     * Null until `initSession` runs, so callbacks registered earlier are dropped by
     * `putOptionCallback`.
     */
    protected var optionCallbacks: MutableMap<String, CardCallbacks>? = null
    /**
     * Java callers see this getter as `getCode2`.
     */
    @get:JvmName("getCode2")
    protected var code: String? = null
    protected var response: T? = null
        private set
    protected var strings: Map<String, String>? = null
    protected var offlineNotificationView: View? = null
    /**
     * A new random UUID per session, also used as the key for this screen's multimedia state.
     */
    var requestId: String? = null
        protected set
    protected var paused: Boolean = false
    protected val emptyString: String = ""

    override fun getOfflineIndicatorView(): View? = offlineNotificationView

    override fun getTabLayout(): TabLayout? = null

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    protected abstract fun getTitleText(): String?

    protected abstract fun getLayoutResId(): Int

    /**
     * The default returns null, so subclasses that do not override it never get a response from
     * this hook.
     */
    protected open fun loadResponse(code: String?): T? = null

    protected abstract fun initData(savedInstanceState: Bundle?)

    fun putOptionCallback(
        callbackCode: String,
        callback: CardCallbacks,
    ) {
        optionCallbacks?.let { optionCallbacks ->
            optionCallbacks.put(callbackCode, callback)
        }
    }

    protected open fun onDetailsReady(fromBundle: Boolean) {
    }

    protected open fun onDetailsResume() {
    }

    protected open fun onDetailsDestroy() {
    }

    protected open fun initViews() {
        toolbar = findViewById<View>(R.id.details_tool_bar) as Toolbar
        setSupportActionBar(toolbar)
        offlineNotificationView = findViewById(R.id.details_offline_notification_layout)
        findViewById<View>(R.id.logout_dsa).setOnClickListener {
            NetworkClient.getInstance().logout(false, false, "user")
        }
    }

    /**
     * Runs on every `onCreate`, so a recreated activity gets a new `requestId` and an empty
     * callback map.
     */
    protected open fun initSession() {
        optionCallbacks = HashMap()
        requestId = UUID.randomUUID().toString()
        MultimediaStateRegistry.create(requestId)
        MultimediaStateRegistry.get(requestId)
    }

    protected fun setResponse(response: T) {
        this.response = response
    }

    fun getSource(): Source? {
        // A missing "source" extra is parsed as an empty string.
        val sourceString: String? = intent.extras?.getString("source", emptyString)

        return `in`.lansavik.android.core.models.Gson.getInstance().fromJson(
            sourceString ?: emptyString,
            Source::class.java,
        )
    }

    protected open fun secureScreenIfNeeded() {
        if (CommonUtils.getActivity(this) != null) {
            UiUtil.shouldSecureScreen(CommonUtils.getActivity(this))
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        val LAUNCH_SELECT_OPTION_ACTIVITY = VymoConstants.REQUEST_CODE_INPUTFIELD
        // Only input-field results are handled here, and non-OK results for that code are dropped.
        // Every other request code goes to the superclass.
        if (requestCode == LAUNCH_SELECT_OPTION_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (optionCallbacks?.isNotEmpty() == true) {
                    // Both branches can run for one result: a selection dispatch, then a clear
                    // dispatch if "clear_click" is true.
                    if (intent != null && intent.hasExtra("code")) {
                        optionCallbacks?.get(intent.getStringExtra("code"))
                            ?.launchIntentForResult(intent, intent.getStringExtra("selected_options"))
                    }
                    if (intent != null && intent.hasExtra("clear_click")) {
                        if (intent.extras?.getBoolean("clear_click") == true) {
                            optionCallbacks?.get(intent.getStringExtra("code"))
                                ?.launchIntent(intent)
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before the content view is set, so this stays ahead of
        // `super.onCreate` and `setContentView`.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initSession()
        val savedState = savedInstanceState != null
        // A first launch reads "code" from the intent extras, defaulting to empty; after
        // recreation it comes from the saved bundle, which `onSaveInstanceState` always writes.
        if (!savedState) {
            code = intent.extras?.getString("code", emptyString)
        } else {
            code = savedInstanceState!!.getString("code")
        }
        initViews()
        // Saved strings are restored only if they were saved. Otherwise the intent's "strings"
        // extra is used, falling back to the configured key-value map.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("strings")) {
                strings = Util.getStrings(this, savedInstanceState.getString("strings"))
            }
        } else if (intent != null) {
            val intent = intent

            strings =
                if (intent.hasExtra("strings")) {
                    Util.getStrings(this, intent.getStringExtra("strings"))
                } else {
                    ConfigAccessor.getKeyValueMap()
                }
        }

        pinnedLocations = PinnedLocationsModel()

        // `initData` runs after views, code and strings are set, so subclasses can use all of
        // them.
        initData(savedInstanceState)
        Util.showUpButton(this, true)
        setTitle(getTitleText())
        paused = false
        // `fromBundle` is true only when the activity is recreated from saved state.
        onDetailsReady(savedState)
    }

    override fun onDestroy() {
        super.onDestroy()
        onDetailsDestroy()
        if (CommonUtils.getActivity(this) != null) {
            UiUtil.shouldSecureScreen(CommonUtils.getActivity(this))
        }
        // The session is reset on both resume and destroy.
        VymoContextUtil.resetSession()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        onDetailsResume()
        VymoContextUtil.resetSession()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("code", code)
        // "strings" is saved only when a response has been set, so a recreated screen without one
        // falls back through the intent path on its next first launch.
        if (response == null) {
            return
        }
        if (strings != null) {
            outState.putString("strings", `in`.lansavik.android.core.models.Gson.getInstance().toJson(strings))
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Clears the location-dialog flag on every focus change, before the superclass handles the
        // change.
        setShowLocationDialog(false)
        super.onWindowFocusChanged(hasFocus)
    }

    protected fun setActionButtonsVisible(visible: Boolean) {
        findViewById<View>(
            R.id.action_buttons_layout,
        ).visibility =
            if (visible) {
                View.VISIBLE
            } else {
                // `GONE` removes the buttons from layout instead of leaving blank space.
                View.GONE
            }
    }

    protected fun setLogoutVisible(visible: Boolean) {
        findViewById<View>(
            R.id.logout_dsa_container,
        ).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaced with an empty model in every `onCreate`, before `initData` runs.
     */
    var pinnedLocations: PinnedLocationsModel? = null
        protected set

    // Exposed as a field: getToolbar() is the BaseActivity override above.
    @JvmField
    protected var toolbar: Toolbar? = null

    companion object {
        private val TAG: String =
            ParentBaseDetailsActivity::class.java.simpleName
    }
}
