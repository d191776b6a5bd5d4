/*
 * Shows a bottom-anchored, non-cancellable dialog for a push notification passed in as a JSON
 * string, letting the user discard or complete the linked calendar item. newInstance puts the
 * string in the arguments. onCreateView parses it, loads the calendar item from DataCache by the
 * code on the first button, and decides whether an unseen pre-notification should be shown first.
 * It then calls populateContent to fill in the text and the buttons. The two buttons lead to
 * handleDiscard and handleComplete, which update the alert-seen flag in DataController, log an
 * event or open a follow-up screen, and finish the host activity. The seen flag links successive
 * showings: completing a pre-notification sets it to true, so the next showing goes to the main
 * notification, and showing the main notification resets it to false.
 */
package `in`.lansavik.android.base.calendar.syrotia

import android.content.Intent
import android.net.Uri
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
import events.EventBus
import cache.DataCache
import com.getvymo.android.R
import app.config.ConfigAccessor
import app.config.DataController
import app.database.EventsTable
import events.DismissEvent
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.calendar.CalendarItemDetailsActivity
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.ui.CustomButton
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.eventlogs.EventData
import `in`.lansavik.android.core.models.notification.PushNotification
import `in`.lansavik.android.core.network.cache.api.DataCacheException
import `in`.lansavik.android.core.ui.customviews.CustomTextView

open class DaisyChainBottomSheet : DialogFragment() {

    /**
     * Parsed from the JSON argument in onCreateView; when it stays null, every value derived from
     * it below stays null too.
     */
    private var pushNotification: PushNotification? = null
    /**
     * Filled only in populateContent's pre-notification branch, from pushNotification's params.
     */
    private var preNotification: PushNotification? = null
    // Set when a pre-notification is attached that has not been seen yet.
    private var hasPreNotification = false
    /**
     * Start null and are overwritten only by a non-empty title or message from the notification
     * being shown.
     */
    private var title: String? = null
    private var message: String? = null
    private lateinit var discardButton: CustomButton
    private lateinit var completeButton: CustomButton
    private var calendarItem: CalendarItem? = null
    /**
     * Taken from the first button's params and logged as the value of the discard and complete
     * events.
     */
    private var calendarItemCode: String? = null
    private lateinit var rootView: View

    companion object Factory {
        fun newInstance(notification: String?): DaisyChainBottomSheet {

            val daisyChainBottomSheet =
                DaisyChainBottomSheet()
            val args = Bundle()
            // The key must match the one onCreateView reads back from the arguments.
            args.putString("activity_details_notification", notification)
            daisyChainBottomSheet.arguments = args
            return daisyChainBottomSheet
        }
    }

    private fun notifyAndFinish() {
        // Posts DismissEvent(1) before finishing the host activity so EventBus subscribers learn
        // of the dismissal; only the pre-notification discard path uses this.
        EventBus.getDefault().post(DismissEvent(1))
        activity?.finish()
    }

    private fun onDiscardClicked(view: View) {
        handleDiscard()
    }

    private fun onCompleteClicked(view: View) {
        handleComplete(calendarItem)
    }

    /**
     * Both paths clear the seen flag, so the next showing of a notification that has a
     * pre-notification starts with it again. Only the main-notification path logs an
     * activity_discard event; the pre-notification path posts a DismissEvent instead.
     */
    private fun handleDiscard() {
        if (hasPreNotification) {
            DataController.setAlertNotificationSeen(false)
            dialog?.dismiss()
            notifyAndFinish()
            return
        }
        DataController.setAlertNotificationSeen(false)
        SyroTiaUtil.logDiscardEvent(calendarItemCode)
        dialog?.dismiss()
        activity?.finish()
    }

    /**
     * On a pre-notification, this marks it seen, so the next onCreateView leaves
     * hasPreNotification false, and it opens the item's details screen in edit mode with journey
     * extras instead of logging. Otherwise the flag is reset, an activity_complete event is stored
     * and the first button's URL is opened.
     */
    private fun handleComplete(calendarItem: CalendarItem?) {
        if (hasPreNotification) {
            DataController.setAlertNotificationSeen(true)
            dialog?.dismiss()
            activity?.finish()
            val bundle = Bundle()
            bundle.putString("journey_type", "activity_update")
            bundle.putString("journey_start", "details_fab")
            val codeName = CodeName("EDIT", getString(R.string.edit))
            CalendarItemDetailsActivity.startUpdateChecked(
                activity,
                calendarItem,
                codeName,
                bundle,
                true,
                true
            )
            return
        }
        DataController.setAlertNotificationSeen(false)
        logCompleteEvent(calendarItemCode)
        dialog?.dismiss()
        activity?.finish()

        val url = pushNotification?.buttons?.firstOrNull()?.params?.buttonUrl
        // Only a URL beginning with "http" is opened, which also admits "https"; a null or empty
        // value, or another scheme such as "tel:", is skipped.
        if (url != null && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(i)
        }
    }

    private fun logCompleteEvent(code: String?) {
        val context = VymoApplication.getAppContext()
        val event = EventData().apply {
            setName("activity_complete")
            setCode("activity_complete")
            setType("string")
            value = code
        }
        EventsTable.getInstance().storeEvent(
            System.currentTimeMillis(),
            "activity_complete",
            code,
            1,
            context,
            event
        )
    }

    /**
     * Must run after onCreateView has set discardButton, completeButton and hasPreNotification. In
     * both branches the complete button keeps its layout text unless the first button of the
     * notification being shown has non-empty text.
     */
    private fun populateContent() {
        val headerTV = rootView.findViewById<CustomTextView>(R.id.tv_header)
        headerTV?.text = title
        if (title == null && headerTV != null) {
            headerTV.visibility = View.GONE
        }

        // In the pre-notification branch, discard is always shown and relabelled Back, and the
        // message goes into description_tv_alert while description_ll is hidden.
        if (hasPreNotification) {
            discardButton.visibility = View.VISIBLE
            discardButton.setText(R.string.back)
            preNotification = pushNotification?.params?.preNotification
            if (preNotification?.title != null && !TextUtils.isEmpty(preNotification?.title)) {
                title = preNotification?.title
            }
            if (preNotification?.message != null && !TextUtils.isEmpty(preNotification?.message)) {
                message = preNotification?.message
            }
            if (preNotification != null && !TextUtils.isEmpty(preNotification?.buttons?.firstOrNull()?.text)) {
                val buttonText =
                    if (preNotification?.buttons?.get(0)?.text != null) preNotification?.buttons?.get(
                        0
                    )?.text else StringUtils.getString(
                        R.string.text_continue
                    )
                completeButton.text = buttonText
            }
            val descriptionLL = rootView.findViewById<LinearLayout>(R.id.description_ll)
            descriptionLL.visibility = View.GONE
            val descriptionTVInfo =
                rootView.findViewById<CustomTextView>(R.id.description_tv_alert)
            descriptionTVInfo.visibility = View.VISIBLE
            descriptionTVInfo.text = message
            if (message == null) descriptionLL.visibility = View.GONE
        } else {
            // Discard is hidden only when the config exists, is enabled and disallows discarding;
            // in every other case it stays as the layout set it.
            if (ConfigAccessor.getDaisyChainConfig() != null && ConfigAccessor.getDaisyChainConfig().isEnabled && !ConfigAccessor.getDaisyChainConfig().isShowDiscardOption) {
                discardButton.visibility = View.GONE
            }
            discardButton.setText(R.string.discard)

            // Showing the main notification resets the seen flag, so a later notification with a
            // pre-notification shows that pre-notification first again.
            DataController.setAlertNotificationSeen(false)
            if (pushNotification?.title != null && !TextUtils.isEmpty(pushNotification?.title)) {
                title = pushNotification?.title
            }
            if (pushNotification?.message != null && !TextUtils.isEmpty(pushNotification?.message)) {
                message = pushNotification?.message
            }
            if (pushNotification != null && !TextUtils.isEmpty(pushNotification?.buttons?.firstOrNull()?.text)) {
                val buttonText =
                    if (pushNotification?.buttons?.get(0)?.text != null) pushNotification?.buttons?.get(
                        0
                    )?.text else CommonUtils.getConfigString(R.string.daisy_chain_positive_text)
                completeButton.text = buttonText
            }

            // Both description containers are hidden here, and the message is written to
            // description_tv.
            rootView.findViewById<LinearLayout>(R.id.description_ll).visibility = View.GONE
            rootView.findViewById<CustomTextView>(R.id.description_tv_alert).visibility =
                View.GONE
            rootView.findViewById<CustomTextView>(R.id.description_tv)?.text = message
            if (message == null) rootView.findViewById<LinearLayout>(R.id.description_ll)?.visibility =
                View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.daisy_chain_bottom_sheet, container, false)
        // With isCancelable false and outside touches ignored, the sheet closes only through its
        // two buttons.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        arguments?.run {
            if (containsKey("activity_details_notification")) {
                val detailsNotificationString = getString("activity_details_notification")
                pushNotification = Gson.getInstance()
                    .fromJson(detailsNotificationString, PushNotification::class.java)
            }
        }
        // When saved state holds a notification, it replaces the one parsed from the arguments.
        savedInstanceState?.takeIf { it.containsKey("activity_details_notification") }?.run {
            val detailsNotificationString = getString("activity_details_notification")
            pushNotification = Gson.getInstance()
                .fromJson(detailsNotificationString, PushNotification::class.java)
        }

        // Without a calendar item code, the host activity is finished, but the view is still built
        // and returned.
        calendarItemCode = pushNotification?.buttons?.firstOrNull()?.params?.calendarItemCode
        if (!TextUtils.isEmpty(calendarItemCode)) {
            try {
                calendarItem = DataCache.getInstance().get(
                    DataCache.getInstance().getKey(CalendarItem::class.java, calendarItemCode)
                ) as CalendarItem
            } catch (e: DataCacheException) {
                // A cache failure is only logged and leaves calendarItem null, so null is what
                // reaches handleComplete and the details screen.
                Log.e("ESDCBS", "exception while getting calendar item from cache " + e.message)
            }
        } else {
            activity?.finish()
        }

        discardButton = rootView.findViewById(R.id.btn_discard)
        completeButton = rootView.findViewById(R.id.btn_complete)
        val preNotification = pushNotification?.params?.preNotification

        // The pre-notification is used only while DataController reports it unseen. For example,
        // after Complete on a pre-notification sets the flag to true, the next sheet for the same
        // notification goes straight to the main content.
        if (preNotification != null && !DataController.isAlertNotificationSeen()) {
            hasPreNotification = true
        }
        populateContent()

        discardButton.setOnClickListener { onDiscardClicked(it) }
        completeButton.setOnClickListener { onCompleteClicked(it) }
        dialog?.window?.let {
            val wlp = it.attributes.apply {
                gravity = Gravity.BOTTOM
                // ANDing with the inverse clears only the dim-behind bit, so the screen behind is
                // not darkened and the other flags keep their values.
                flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            }
            it.attributes = wlp
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.attributes.windowAnimations = R.style.AtcDialogAnimation
        }
        return rootView
    }

    /**
     * Runs after super.onStart() so the dialog's window spans the full width and wraps its content
     * height; a RuntimeException here is logged and the default size is kept.
     */
    override fun onStart() {
        super.onStart()
        try {
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } catch (e: RuntimeException) {
            e.message?.let { Log.e("ESDCBS", it) }
        }
    }
}
