/*
 * Shows a full-width, non-cancelable dialog pinned to the bottom of the screen, with a title and
 * message taken from a push notification and discard and complete buttons. Two JSON strings, the
 * notification and its action buttons, arrive in the arguments and are decoded with Gson in
 * onCreateView. A saved-state bundle with the same keys is read afterwards, so its values override
 * the arguments. Both buttons dismiss the dialog and finish the host activity. The complete button
 * first passes the decoded action buttons to ContextDeepLinkHandler.
 */
package `in`.lansavik.android.base.lead.daisychainleadupdate

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.config.DataController
import com.getvymo.android.R
import deeplink.ui.ContextDeepLinkHandler
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.ui.CustomButton
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.notification.PushNotification
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import java.security.SecureRandom

/**
 * Simple bottom sheet to display a single message or something similar.
 */
open class DaisyChainBottomSheet : DialogFragment() {

    private var pushNotification: PushNotification? = null

    private var title: String? = null

    private var message: String? = null

    private var actionButtons: ActionButtons? = null

    private lateinit var discardButton: CustomButton

    private lateinit var completeButton: CustomButton

    private lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.daisy_chain_bottom_sheet, container, false)
        rootView = view
        // Back presses and outside taps cannot close the sheet, so the only ways to close it are
        // the two buttons.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        arguments?.let {
            if (it.containsKey("activity_details_notification")) {
                pushNotification = Gson.getInstance().fromJson(it.getString("activity_details_notification"), PushNotification::class.java)
            }
            if (it.containsKey("action_buttons")) {
                actionButtons = Gson.getInstance().fromJson(it.getString("action_buttons"), ActionButtons::class.java)
            }
        }
        // Parsed after the arguments so that restored values replace the ones passed to
        // newInstance.
        savedInstanceState?.let {
            if (it.containsKey("activity_details_notification")) pushNotification = Gson.getInstance().fromJson(it.getString("activity_details_notification"), PushNotification::class.java)
            if (it.containsKey("action_buttons")) actionButtons = Gson.getInstance().fromJson(it.getString("action_buttons"), ActionButtons::class.java)
        }

        discardButton = view.findViewById(R.id.btn_discard)
        completeButton = view.findViewById(R.id.btn_complete)
        // bindContent reads rootView and both buttons, so it has to run after they are assigned
        // above.
        bindContent()
        discardButton.setOnClickListener { v: View? ->
            dismissAndFinish()
        }

        completeButton.setOnClickListener {
            performCompleteAction(actionButtons)
        }
        val window = dialog?.window
        if (window != null) {
            val wlp = window.attributes
            wlp.gravity = Gravity.BOTTOM
            // ANDing with the inverted mask clears only the dim bit and keeps the other flags, so
            // the screen behind the sheet is not darkened.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            window.attributes = wlp
            window.requestFeature(Window.FEATURE_NO_TITLE)
            val params = window.attributes
            params.windowAnimations = R.style.AtcDialogAnimation
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        try {
            val window = dialog?.window
            // The width and height are applied in onStart because the dialog window exists by
            // then. A RuntimeException is logged instead of crashing the screen.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        } catch (e: RuntimeException) {
            e.message?.let {
                Log.e("LUDCBS", it)
            }
        }
    }

    private fun dismissAndFinish() {
        // Resets the alert-seen flag before closing. Finishing the activity afterwards leaves no
        // empty host screen behind.
        DataController.setAlertNotificationSeen(false)
        dialog?.dismiss()
        activity?.finish()
    }

    private fun performCompleteAction(actionButtons: ActionButtons?) {
        // The action buttons may be null when no "action_buttons" argument was supplied. They are
        // handed off before the dialog and its host activity close.
        ContextDeepLinkHandler(activity).handleButtonAction(actionButtons, SecureRandom().nextInt(), null, true)
        dialog?.dismiss()
        activity?.finish()
    }

    private fun bindContent() {
        // Only non-empty values are copied, so an empty title or message stays null and its view
        // is hidden below.
        if (!TextUtils.isEmpty(this.pushNotification?.title)) {
            title = this.pushNotification?.title
        }
        if (!TextUtils.isEmpty(this.pushNotification?.message)) {
            message = this.pushNotification?.message
        }
        val titleTextView = rootView.findViewById<CustomTextView>(R.id.tv_header)
        titleTextView?.text = title
        // The header is hidden only when no usable title was found and the view exists in the
        // layout.
        if (title == null && titleTextView != null) {
            titleTextView.visibility = View.GONE
        }
        discardButton.visibility = View.VISIBLE
        discardButton.setText(R.string.discard)
        // The complete button takes the label of the notification's first button when that text is
        // non-empty. Otherwise it keeps the label set in the layout.
        this.pushNotification?.let { pn ->
            if (!TextUtils.isEmpty(pn.buttons?.firstOrNull()?.text)) {
                completeButton.text = pn.buttons?.firstOrNull()?.text ?: CommonUtils.getConfigString(R.string.daisy_chain_positive_text)
            }
        }
        val decriptionLl = rootView.findViewById<LinearLayout>(R.id.description_ll)
        decriptionLl.visibility = View.VISIBLE
        val tvAlert = rootView.findViewById<CustomTextView>(R.id.description_tv_alert)
        // The alert line is always hidden. The description block is shown first and hidden again
        // when there is no message.
        tvAlert.visibility = View.GONE
        val tv = rootView.findViewById<CustomTextView>(R.id.description_tv)
        tv?.text = message
        if (message == null) {
            decriptionLl.visibility = View.GONE
        }
    }

    companion object {
        /**
         * New instance.
         *
         * @return the app bottom sheet
         */
        fun newInstance(notification: String?, actionButtons: String?): DaisyChainBottomSheet {
            // Both strings are stored under the same keys that onCreateView checks, so the sheet
            // can rebuild its content from its arguments after the fragment is recreated.
            val tbs = DaisyChainBottomSheet()
            val bundle = Bundle()
            bundle.putString("activity_details_notification", notification)
            bundle.putString("action_buttons", actionButtons)
            tbs.arguments = bundle
            return tbs
        }
    }
}
