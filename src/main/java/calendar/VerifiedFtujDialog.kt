/*
 * Shows a centered dialog announcing that the account is verified, and records on dismiss that it
 * was shown. Tapping the dismiss text builds a FtujRequest holding a VerifiedMap with the display
 * time and a display count, puts it into the user's FTUJMap, POSTs it through CachedJsonHttpTask,
 * and then calls the DismissListener. VerifiedFtujCallback stores the map once the server answers
 * without an error. A listener must be set via setDismissListener before the user taps dismiss.
 */
package calendar

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.getvymo.android.R

import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.ftuj.FtujRequest
import `in`.lansavik.android.core.models.network.BaseResponse
import `in`.lansavik.android.core.models.users.FTUJMap
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.users.VerifiedMap
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import `in`.lansavik.android.core.utils.getStringWhitelabel

import app.config.DataController

class VerifiedFtujDialog : DialogFragment() {
    /**
     * Must be non-null by the time dismiss is tapped, because onDismissClicked dereferences it
     * with !!.
     */
    private var dismissListener: DismissListener? = null

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vymo_verified_ftuj, container)
    }

    override fun onResume() {
        val window = dialog!!.window!!
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // The dialog takes 85% of the display width, so 1080 px gives 918 px; a height of -2 is
        // WRAP_CONTENT.
        val width = (size.x * 0.85).toInt()
        val height = -2
        window.setLayout(width, height)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (dialog?.window != null) {
            // Clears the default window background and applies the UserEducationDialogAnimation
            // style for the window's enter and exit.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.attributes.windowAnimations = R.style.UserEducationDialogAnimation
        }

        val title: CustomTextView = view.findViewById(R.id.tv_title)
        title.text = activity?.getStringWhitelabel(R.string.vymo_verified_title)

        val tvDismiss: TextView = view.findViewById(R.id.tv_dismiss)
        tvDismiss.setOnClickListener { onDismissClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        // The request is started before the listener runs, so it is already under way when the
        // host reacts to the dismissal.
        updateVerifiedFtuj()
        dismissListener!!.onDismiss()
    }

    private fun updateVerifiedFtuj() {
        // With no user, a non-fatal crash is recorded and nothing is sent; a user without an
        // FTUJMap also returns, silently.
        if (DataController.getUser() == null) {
            Util.recordNonFatalCrash("user is null while showing Acme Verified FTUJ")
            return
        }
        if (DataController.getUser().ftujMap == null) return

        val activity = activity
        val ftujRequest = FtujRequest()

        val ftujList: MutableMap<String, Any> = HashMap()
        val verifiedMap =VerifiedMap()

        val ftujMap: FTUJMap = DataController.getUser().ftujMap
        verifiedMap.last_display_time_in_millis = System.currentTimeMillis()
        val user: User? = DataController.getUser()
        // An existing entry with count 4 gives 5, while a missing entry gives 0, not 1.
        verifiedMap.count = user?.ftujMap?.isVymoVerifiedFtuj()?.let { it.count + 1 } ?: 0

        ftujMap.setVymoVerifiedFtuj(verifiedMap)
        // The same VerifiedMap is stored in the user's FTUJMap and sent under the
        // vymo_verified_ftuj key.
        ftujList["vymo_verified_ftuj"] = verifiedMap
        ftujRequest.ftuj = ftujList
        ftujRequest.code = DataController.getCachedKeyValue()

        sendFtujUpdate(activity!!, ftujRequest, ftujMap)
    }

    private fun sendFtujUpdate(activity: Activity, request: FtujRequest, map: FTUJMap) {
        val updateFtujTask = CachedJsonHttpTask(
            BaseResponse::class.java,
            VerifiedFtujCallback(activity, map),
            JsonHttpTask.Method.POST,
            BaseUrls.getFTUJMapUrl(),
            Gson.getInstance().toJson(request)
        )
        updateFtujTask.start()
    }

    companion object Factory {
        fun create() = VerifiedFtujDialog().also {
            it.arguments = Bundle()
        }
    }

    interface DismissListener {
        fun onDismiss()
    }
}
