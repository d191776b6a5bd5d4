/*
 * Shows a centered confirmation dialog after a calendar is added, with a verified animation or
 * image, and records on dismiss that it was shown. Tapping the dismiss text builds a FtujRequest
 * holding a VerifiedMap with the display time and a display count, puts it into the user's
 * FTUJMap, POSTs it through CachedJsonHttpTask, and then calls the DismissListener.
 * FormVerifiedFtujCallback stores the map once the server answers without an error. A listener
 * must be set via setDismissListener before the user taps dismiss.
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

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import com.airbnb.lottie.LottieAnimationView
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

class FormVerifiedFtujDialog : DialogFragment() {
    /**
     * Must be non-null by the time dismiss is tapped, because onDismissClicked dereferences it
     * with !!.
     */
    private var dismissListener: DismissListener? = null
    private var rootView: View? = null

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.form_verified_ftuj, container)
        return rootView
    }

    override fun onResume() {
        val window = dialog!!.window!!
        val size = Point()
        val display = window.windowManager.defaultDisplay
        display.getSize(size)
        // The dialog takes 85% of the display width, so a 1080 px wide display gives 918 px; a
        // height of -2 is WRAP_CONTENT.
        val width = (size.x * 0.85).toInt()
        val height = -2
        window.setLayout(width, height)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title: CustomTextView = view.findViewById(R.id.title)
        title.text = activity?.getStringWhitelabel(R.string.add_calendar_successful_title)

        val description: CustomTextView = view.findViewById(R.id.description)
        description.text =
            activity?.getStringWhitelabel(R.string.add_calendar_successful_description)

        val lottieAnimationView: LottieAnimationView? =
            rootView?.findViewById(R.id.animation_view)
        val imageView: AppCompatImageView? =
            rootView?.findViewById(R.id.animation_view_image)

        // When Util.isAbcBuild() is true, the Lottie view is hidden and a static drawable from
        // CalendarUtil is shown instead; otherwise the Lottie view loads CalendarUtil's raw
        // animation.
        if (Util.isAbcBuild()) {
            lottieAnimationView?.visibility = View.GONE
            imageView?.setImageResource(
                CalendarUtil.getCachedVerifiedDrawable()
            )
            imageView?.visibility = View.VISIBLE
        } else {
            lottieAnimationView?.setAnimation(
                CalendarUtil.getVerifiedRawResId()
            )
        }

        if (dialog?.window != null) {
            // Clears the default window background and applies the UserEducationDialogAnimation
            // style for the window's enter and exit.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.attributes.windowAnimations = R.style.UserEducationDialogAnimation
        }

        val tvDismiss: TextView = view.findViewById(R.id.tv_dismiss)
        tvDismiss.setOnClickListener { onDismissClicked(it) }
    }

    private fun onDismissClicked(view: View) {
        // The update request is started before the listener is notified, so it is already under
        // way when the host reacts to the dismissal.
        updateFormVerifiedFtuj()
        dismissListener!!.onDismiss()
    }

    private fun updateFormVerifiedFtuj() {
        // With no user there is nothing to update, so a non-fatal crash is recorded and no request
        // is sent; a user without an FTUJMap also returns, silently.
        if (DataController.getUser() == null) {
            Util.recordNonFatalCrash("user is null while showing Form Verified FTUJ")
            return
        }
        if (DataController.getUser().ftujMap == null) return

        val activity = activity
        val ftujRequest = FtujRequest()

        val ftujList: MutableMap<String, Any> = HashMap()
        val formVerifiedMap = VerifiedMap()

        val ftujMap: FTUJMap = DataController.getUser().ftujMap
        formVerifiedMap.last_display_time_in_millis = System.currentTimeMillis()
        val user: User? = DataController.getUser()
        // Counts displays: an existing form-verified entry with count 2 gives 3, while a missing
        // entry gives 0, not 1.
        formVerifiedMap.count =
            user?.ftujMap?.isFormVerifiedFtuj()?.let { it.count + 1 } ?: 0

        // The same VerifiedMap goes into the user's FTUJMap and, under the form_verified_ftuj key,
        // into the request body.
        ftujMap.setFormVerifiedFtuj(formVerifiedMap)
        ftujList["form_verified_ftuj"] = formVerifiedMap
        ftujRequest.ftuj = ftujList
        ftujRequest.code = DataController.getCachedKeyValue()

        sendFtujUpdate(activity!!, ftujRequest, ftujMap)
    }

    private fun sendFtujUpdate(activity: Activity, request: FtujRequest, map: FTUJMap) {
        // Serializes the request with Gson and POSTs it to the FTUJ map URL; the callback is
        // handed the whole FTUJMap, not only this entry.
        val updateFtujTask = CachedJsonHttpTask(
            BaseResponse::class.java,
            FormVerifiedFtujCallback(activity, map),
            JsonHttpTask.Method.POST,
            BaseUrls.getFTUJMapUrl(),
            Gson.getInstance().toJson(request)
        )
        updateFtujTask.start()
    }


    companion object Factory {
        fun create() = FormVerifiedFtujDialog().also {
            it.arguments = Bundle()
        }
    }

    interface DismissListener {
        fun onDismiss()
    }
}
