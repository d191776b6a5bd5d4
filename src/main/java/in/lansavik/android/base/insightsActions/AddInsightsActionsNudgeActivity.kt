/*
 * Shows a form for sending a nudge notification, built from a NotificationMeta passed as JSON in
 * the "data" extra. initForm decodes that meta. When the fetch flag is set, it shows a progress
 * dialog and asks AddInsightsActionsNudgeViewModel to load the meta again; the observer then
 * builds the fields from the result. Otherwise the fields in the passed meta are used directly. On
 * submit, onParamsPrepared adds the serialized ctas to the request, and createSubmitTask POSTs the
 * form to the nudge URL. Success, a response error and a network failure all end the screen with a
 * result code.
 */
package `in`.lansavik.android.base.insightsActions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.gson.reflect.TypeToken
import app.insights.nudge.InsightsRepository
import app.insights.nudge.InsightsViewModelFactory
import com.getvymo.android.R
import `in`.lansavik.android.base.common.BaseAddActivity
import `in`.lansavik.android.base.inputfields.InputFieldsGroup
import `in`.lansavik.android.base.inputfields.chips.ChipsEvent
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.notification.ActionButtons
import `in`.lansavik.android.core.models.performance.insightsActions.NotificationMeta
import `in`.lansavik.android.core.models.performance.insightsActions.SendNudgeNotificationRequest
import `in`.lansavik.android.core.models.performance.key.metrics.Result
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask
import `in`.lansavik.android.core.utils.getStringWhitelabel
import callbacks.TaskCallback

class AddInsightsActionsNudgeActivity : BaseAddActivity<Result, SendNudgeNotificationRequest>() {

    /**
     * Decoded in initForm and read again in onParamsPrepared, where its ctas become the
     * "notificationButtons" request value.
     */
    private var notificationMeta: NotificationMeta? = null
    /**
     * Replaced by the observer with the fields of each fetched meta before they are passed to
     * setupInputFields.
     */
    private var inputFields: List<InputFieldType>? = emptyList()
    private var inputFieldsGroup: InputFieldsGroup? = null
    private lateinit var viewModel: AddInsightsActionsNudgeViewModel

    /**
     * Uses the "start_state" extra when present and falls back to "new".
     */
    override fun getModuleCode(): String {
        return intent.getStringExtra("start_state") ?: "new"
    }

    override fun getFormTitle(): String? = null

    override fun initForm(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(
            this,
            InsightsViewModelFactory(InsightsRepository(this))
        ).get(AddInsightsActionsNudgeViewModel::class.java)
        title = getString(R.string.perf_insights_actions_form_title)
        // If the extra is missing, the empty string fails the isEmpty check below, so no fields
        // are built and no observer is registered.
        val data = intent.extras?.getString("data") ?: ""
        // The second elvis covers a null extras bundle, where the default argument of getBoolean
        // is never reached.
        val shouldFetchParticipants = intent.extras?.getBoolean("should_fetch_nudge_participants", false) ?: false
        if (!TextUtils.isEmpty(data)) {
            // The TypeToken carries the full NotificationMeta type to Gson for deserialization.
            val type = object : TypeToken<NotificationMeta>() {}.type
            notificationMeta = Gson.getInstance().fromJson<NotificationMeta>(data, type)
            // If Gson yields null, the elvis branch closes the screen.
            notificationMeta?.let {
                if (shouldFetchParticipants) {
                    VymoProgressDialog.show(
                        this,
                        getString(R.string.perf_insights_actions_fetching_fields)
                    )
                    // The progress dialog shown above is hidden in the observer in
                    // observeViewModel once the view model publishes.
                    viewModel.loadInsights(it)
                } else {
                    setupInputFields(savedInstanceState, it.fields)
                }
            } ?: finish()
            // The observer is registered in both branches, but in the direct branch it runs only
            // if the view model publishes a value.
            observeViewModel(savedInstanceState)
        }
    }

    override fun onParamsPrepared(requestParams: MutableMap<String, String>) {
        // The list type makes Gson write ctas as a JSON array of ActionButtons, and its string
        // form is sent under "notificationButtons".
        val listType = object : TypeToken<List<ActionButtons>>() {}.type
        val notificationButtons =
            Gson.getInstance().toJsonTree(notificationMeta?.ctas, listType).toString()
        requestParams["notificationButtons"] = notificationButtons
    }

    /**
     * serializeFormParams is evaluated when this task is created, so the params added in
     * onParamsPrepared must already be in place.
     */
    override fun createSubmitTask(): JsonHttpTask<SendNudgeNotificationRequest> = CachedJsonHttpTask(
        SendNudgeNotificationRequest::class.java,
        object : TaskCallback<SendNudgeNotificationRequest> {
            override fun onSuccess(nudgeResult: SendNudgeNotificationRequest) {
                hideLoading()
                // A response that carries a non-empty error is handled through onFailure, so it
                // ends the screen with RESULT_CANCELED rather than RESULT_OK.
                if (!TextUtils.isEmpty(nudgeResult.error)) {
                    onFailure(nudgeResult.error)
                    return
                }
                val intent = Intent()
                setResult(RESULT_OK, intent)
                finish()
            }

            override fun onFailure(error: String) {
                // An empty error message falls back to the whitelabel generic message. Either way
                // the activity cancels and closes.
                if (TextUtils.isEmpty(error)) {
                    Toast.makeText(
                        activity,
                        activity.getStringWhitelabel(R.string.general_error_message),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
                }
                val intent = Intent()
                setResult(RESULT_CANCELED, intent)
                finish()
            }

            override fun onTaskEnd() {
            }

            // Supplies the context used for the toasts in onFailure.
            override fun getActivity(): Context = this@AddInsightsActionsNudgeActivity
        },
        JsonHttpTask.Method.POST,
        BaseUrls.getNudgeNotificationUrl(),
        serializeFormParams()
    )

    override fun getScreenName(): String = "insights_actions_nudge_form"

    override fun onChipsEvent(chipsEvent: ChipsEvent?) {}

    // The form is shown only when a "participants" field is present; otherwise the screen closes.
    private fun setupInputFields(
        savedInstanceState: Bundle?,
        inputFields: List<InputFieldType>?
    ) {
        var isParticipantsAvailable = false
        inputFields?.let {
            if (it.isNotEmpty()) {
                isParticipantsAvailable = it.any { field ->
                    field.code == "participants"
                }
            }
        }
        // For example, fields [name, participants] build the form, while [name] alone, an empty
        // list or null closes the screen.
        if (inputFields.isNullOrEmpty() || !isParticipantsAvailable) {
            finish()
            return
        }
        // Built in write mode on the shared event bus and added to the form under the key
        // "inputs".
        inputFieldsGroup = InputFieldsGroup(
            this,
            savedInstanceState,
            null,
            null,
            null,
            inputFields,
            EditMode.WRITE,
            false,
            UiUtil.getVymoEventBus(),
            null,
            null
        )
        addFieldWithView("inputs", inputFieldsGroup)
    }

    private fun observeViewModel(savedInstanceState: Bundle?) {
        // Runs on every emission, including the empty NotificationMeta the view model publishes on
        // errors, which has no fields and so closes the screen in setupInputFields.
        viewModel.notificationMeta.observe(this) { nMeta ->
            VymoProgressDialog.hide()
            inputFields = nMeta?.fields
            setupInputFields(savedInstanceState, inputFields)
        }
    }

    companion object {
        /**
         * Does nothing when meta is null. Otherwise it writes the meta as JSON under "data", which
         * is the key initForm reads back.
         */
        fun start(
            activity: Activity,
            meta: NotificationMeta?,
            shouldFetchFields: Boolean
        ) {
            val bundle = Bundle()
            val intent = Intent(activity, AddInsightsActionsNudgeActivity::class.java)
            meta?.let {
                bundle.putString("data", Gson.getInstance().toJson(it))
                intent.putExtra("should_fetch_nudge_participants", shouldFetchFields)
                intent.putExtras(bundle)
                activity.startActivity(intent)
                activity.overridePendingTransition(
                    R.anim.enter_from_bottom,
                    R.anim.hold_bottom
                )
            }
        }
    }
}
