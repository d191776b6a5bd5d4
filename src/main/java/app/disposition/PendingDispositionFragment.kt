/*
 * Shows pending call dispositions as a paged list and sends each row's action to a follow-up
 * screen or to a calendar update. VymoRecyclerView asks for pages through loadPage, and this
 * fragment is also the ResponseCallback that receives the list in onSuccess, refilling items,
 * which is the same list the adapter was built with, and marking date headers.
 * handleDispositionClick branches on dispositionType to open the add-calendar screen, open the
 * lead state screen, or send a calendar update. CalendarUpdateCallback then either opens the lead
 * state screen or drops the settled row and lowers total. Results from either launched screen
 * reset the adapter so the list reloads.
 */
package app.disposition

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import api.ApiRequest
import api.ResponseCallback
import app.databinding.PendingDispositionBinding
import app.network.RetrofitClient
import app.settings.AppConfig
import app.ui.model.LabeledToggle
import com.getvymo.android.R
import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.calendar.syrotia.SyroTiaUtil
import `in`.lansavik.android.base.lead.UpdateLeadStateActivity
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.base.view.VymoRecyclerView
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.CalendarItemUpdateBody
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.disposition.DispositionInfo
import `in`.lansavik.android.core.models.disposition.PendingDispositionListItems
import `in`.lansavik.android.core.models.disposition.PendingDispositionListResponse
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.utils.VymoDateFormats
import retrofit2.Call
import java.security.GeneralSecurityException
import java.text.ParseException
import java.util.Date

class PendingDispositionFragment : Fragment(),
	ResponseCallback<PendingDispositionListResponse?>, VymoRecyclerView.PageLoadCallback {

	/**
	 * Stays null until onCreateView, and every use goes through ?. so calls made before the view
	 * exists do nothing.
	 */
	private var binding: PendingDispositionBinding? = null
	/**
	 * Assigned in onViewCreated; onActivityResult and CalendarUpdateCallback read it, and any read
	 * before that throws UninitializedPropertyAccessException.
	 */
	private lateinit var dispositionCallsAdapter: PendingDispositionAdapter
	/**
	 * Never reassigned, because the adapter is given this exact instance and the clear and addAll
	 * calls in onSuccess rely on sharing it.
	 */
	private val items = ArrayList<PendingDispositionListItems>()
	/**
	 * Server-reported count that is passed to the recycler view, and lowered by one for each
	 * settled item.
	 */
	private var total = 0
	private val TAG = PendingDispositionFragment::class.java.simpleName

	companion object {}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		setHasOptionsMenu(true)
		binding = PendingDispositionBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Created here rather than at construction, because it needs the fragment and the shared
		// items list.
		dispositionCallsAdapter = PendingDispositionAdapter(this,items)
		binding?.let {
			it.recyclerView.setRecyclerViewCallBack(this)
			it.recyclerView.setAdapter(dispositionCallsAdapter)
			it.closeSuggestion.setOnClickListener { closeButton  ->
				hideMessageBanner(it, closeButton)
			}
		}
		// A non-empty configured message takes priority; otherwise a positive duration builds the
		// text, for example 3 becomes updates_wil formatted with "3"; otherwise the banner keeps
		// its layout visibility.
		val atc = AppConfig.getFeatures()?.atc

		if (atc != null && !TextUtils.isEmpty(atc.pendingDispositionMessage)) {
			binding?.let {
				it.daysCount.text = atc.pendingDispositionMessage
				it.suggestionContainer.visibility = View.VISIBLE
			}
		}else if ((atc?.pendingDispositionDuration ?: 0) > 0) {
			binding?.let {
				// atc cannot be null here, since a positive duration requires it, so the ?. only
				// satisfies the compiler.
				it.daysCount.text = getString(R.string.updates_wil, atc?.pendingDispositionDuration.toString())
				it.suggestionContainer.visibility = View.VISIBLE
			}
		}

	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		setActionBarTitle()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Either request code reloads the list whatever the resultCode, so a cancelled screen also
		// triggers a reset.
		if (VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE == requestCode || VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY == requestCode) {
			binding?.recyclerView?.resetAdapter(dispositionCallsAdapter)
		}
	}

	private fun setActionBarTitle() {
		val configString: String =
			CommonUtils.getConfigString(R.string.pending_call_action)
		// The cast throws if the host activity is not an AppCompatActivity.
		val supportActionBar = (activity as AppCompatActivity).supportActionBar
		supportActionBar?.setTitle(configString)
		SourceRouteUtil.addActivitySpecTitle(tag, configString)
	}

	/**
	 * Type names match case-insensitively, and a type outside the three handled does nothing;
	 * outcome matters only for call_outcome, and position only on the user calendar path.
	 */
	fun handleDispositionClick(position: Int, pendingDispositionListItems: PendingDispositionListItems, outcome: String) {

		if ("activity_qualification".equals(pendingDispositionListItems.dispositionType, true)) {
			val isUserCallHandling = CalendarItem.USER_CALENDAR_ITEM.equals(pendingDispositionListItems.category)
			if (isUserCallHandling) {
				// With no participants the title gets an empty name; otherwise it uses the first
				// participant's name.
				val contactName: String? = if (!pendingDispositionListItems.participants.isNullOrEmpty()) {
					pendingDispositionListItems.participants?.get(0)?.name
				} else ""
				openAddCalendarItem(
					position,
					"log_activity",
					"user",
					getString(R.string.you_just_called, contactName),
					getString(R.string.call_duration_v2, pendingDispositionListItems.dispositionInfo?.duration.toString()),
					pendingDispositionListItems.dispositionType, pendingDispositionListItems.callType,
					pendingDispositionListItems.calendarItemCode
				)
			} else {
				val lead = pendingDispositionListItems.vo
				openAddCalendarItemForLead(
					lead?.code, lead?.name, lead?.firstUpdateType, "log_activity",
					getString(R.string.you_just_called, lead?.name),
					lead?.firstUpdateType,
					getString(R.string.call_duration_v2, pendingDispositionListItems.dispositionInfo?.duration.toString()),
					true, pendingDispositionListItems.dispositionType, pendingDispositionListItems.callType,
					pendingDispositionListItems.calendarItemCode
				)
			}
		} else if ("lead_state_update".equals(pendingDispositionListItems.dispositionType, true)) {
			openLeadStateUpdate(pendingDispositionListItems)
		} else if ("call_outcome".equals(pendingDispositionListItems.dispositionType, true)) {
			// The outcome is stored on the item before the request, because openLeadStateUpdate
			// later reads it to choose good or bad next states.
			pendingDispositionListItems.dispositionInfo?.apply {
				this.outcome = outcome
			}

			// Position 0 is passed because a non-empty outcome sends the callback to
			// openLeadStateUpdate, which never uses the position.
			updateCalendarItem(
				pendingDispositionListItems,
				"EDIT",
				true,
				outcome,
				System.currentTimeMillis().toString(),
				0
			)
		}
	}

	/**
	 * The progress dialog shown here is hidden by CalendarUpdateCallback in both onError and
	 * onSuccess.
	 */
	private fun updateCalendarItem(
		item: PendingDispositionListItems,
		action: String,
		completed: Boolean?,
		outcome: String?,
		callDate: String,
		position: Int,
	) {
		try {
			val request: ApiRequest =
				ApiRequest(CalendarUpdateCallback(outcome, item, this, position))
			VymoProgressDialog.show(requireActivity(),getString(R.string.loading))
			request.execute(
				RetrofitClient.getCalendarUpdateApi().updateCalendarItem(
					item.calendarItemCode,
					action, CalendarItemUpdateBody(
						item.dispositionType, completed,
						outcome, callDate
					)
				)
			)
		} catch (e: GeneralSecurityException) {
			CommonUtils.printStackTraceInfo(e, TAG)
		}
	}

	fun syncDispositionItem(position: Int, pendingDispositionListItems: PendingDispositionListItems) {
		// completed false, a null outcome and an empty call date make the callback take its
		// removal branch, which uses this position.
		updateCalendarItem(pendingDispositionListItems, "EDIT", false, null, "", position)

		// The daisy-chain sync starts at once and does not wait for the update response.
		if (Util.isDaisyChainEnabled()) {
			SyroTiaUtil.syncCalendarItem(pendingDispositionListItems.calendarItemCode)
		}
	}

	// Puts a date header on the first item of every new call date.
	private fun addDateSeparators(dispositionCallItems: List<PendingDispositionListItems>) {
		if (Util.isListEmpty(dispositionCallItems)) return

		// Starting from an empty string makes the first item with a parsable date always get a
		// header; for categories A, A, B the first and third items are marked.
		var dateCategoryPrev: String? = ""
		for (dispositionCallItem in dispositionCallItems) {
			val dispositionInfo = dispositionCallItem.dispositionInfo
			val date: Date? = parseCallDate(dispositionInfo?.callDate)
			val dateCategory = date?.let {
				DateUtil.getDateByCategory("date_in_curr_year", it.time, true)
			}
			if (dateCategory != null && dateCategoryPrev != dateCategory) {
				dispositionCallItem.dateSeparator = dateCategory
			}
			// An unparsable date sets the previous category to null, so the next dated item gets a
			// header even if it matches the one before. Headers are only ever set here, never
			// cleared.
			dateCategoryPrev = dateCategory
		}
	}

	/**
	 * A null input returns null. After a ParseException it logs and retries the same format, so a
	 * string that fails once throws ParseException out to the caller.
	 */
	@Throws(ParseException::class)
	fun parseCallDate(callAt: String?): Date? {
		return try {
			callAt?.let {
				VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssXXX().parse(callAt)
			}
		} catch (e: ParseException) {
			Log.e("FreshChatUtil", "Date parsing error [yyyyMMddTHHmmssSSSZ] ${e.message}")
			VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssXXX().parse(callAt)
		}
	}

	override fun onSuccess(response: PendingDispositionListResponse?) {
		if (response?.results != null) {
			// Each response replaces the whole list. A null results value leaves the list
			// untouched, and a null total clears it without adding anything.
			items.clear()
			response.total?.let {
				total = it
				items.addAll(response.results)
				addDateSeparators(response.results)
				binding?.recyclerView?.onDataLoaded(response.results.size, total)
			}
		}
	}

	override fun onError(errorMessage: String?) {
		binding?.recyclerView?.setErrorMessage(errorMessage)
	}

	override fun loadPage(pageNumber: Int) {
		// Pages are requested 50 items at a time.
		PendingDispositionFetcher(this, requireActivity()).fetchPage(
			pageNumber,
			50
		)
	}

	/**
	 * A nested class holding the fragment explicitly, through which it reaches the fragment's
	 * private adapter, items, total and binding.
	 */
	class CalendarUpdateCallback(
		private val outcome: String?,
		private val item: PendingDispositionListItems,
		private val fragment: PendingDispositionFragment,
		private val position: Int,
	) :
		ResponseCallback<CalendarItem> {
		override fun onError(errorMessage: String?) {
			// On failure the row stays in the list and total is unchanged.
			VymoProgressDialog.hide()
			Toast.makeText(
				fragment.requireActivity(),
				CommonUtils.getConfigString(R.string.something_went_wrong_refresh),
				Toast.LENGTH_LONG
			).show()
			Log.d(fragment.TAG, "Something is wrong in calendar update api response")
		}

		override fun onSuccess(response: CalendarItem?) {
			DispositionAnalytics.trackPendingDisposition(outcome, item)
			// With an outcome the row stays for now; the lead state screen returns with
			// REQUEST_CODE_ACTIVITY_UPDATE, which resets the adapter.
			if (!outcome.isNullOrEmpty()) {
				fragment.openLeadStateUpdate(item)
			} else {
				// The item is settled, so it leaves the pending list.
				fragment.dispositionCallsAdapter.removeItem(position)
				// For example, a total of 12 becomes 11 and is reported along with the current
				// size of items.
				fragment.total -= 1
				fragment.binding?.recyclerView?.onDataLoaded(
					fragment.items.size,
					fragment.total
				)
				// Headers are recomputed from the adapter's list; requireNoNulls throws
				// IllegalArgumentException if that list contains a null.
				fragment.addDateSeparators(fragment.dispositionCallsAdapter.getItems().requireNoNulls())
			}
			VymoProgressDialog.hide()
		}
	}

	/**
	 * Duration is taken as seconds and scaled to milliseconds, so 75 becomes 75000 before
	 * formatting; if either the time or the duration is missing, the result is an empty string.
	 */
	fun buildCallSummary(dispositionInfo: DispositionInfo):String{
		val callAt: String? = parseCallDate(dispositionInfo.callDate)?.let {
			DateUtil.timeToTwelveHourString(it.time)
		}
		val duration: String? = dispositionInfo.duration?.let { duration ->
			DateUtil.convertMillisToMinutesWithSeconds(duration * 1000L)
		}
		return if (callAt != null && duration != null) {
			TextUtils.concat(
				requireActivity().getString(R.string.at_meeting_call),
				callAt,
				requireActivity().getString(R.string.for_string),
				duration) as String
		} else ""
	}

	fun openLeadStateUpdate(pendingDispositionListItems: PendingDispositionListItems) {
		val dispositionInfo = pendingDispositionListItems.dispositionInfo
		var dispositionNextStates : List<CodeName>? = null
		// A good or bad outcome, matched case-insensitively, selects that branch's next states.
		// Any other outcome, or an empty list, falls back to the configured states for the lead's
		// lastUpdateType.
		if ("good".equals(dispositionInfo?.outcome, true)) {
			dispositionNextStates = dispositionInfo?.nextStates?.good
		} else if("bad".equals(dispositionInfo?.outcome, true)) {
			dispositionNextStates = pendingDispositionListItems.dispositionInfo?.nextStates?.bad
		}

		if(Util.isListEmpty(dispositionNextStates)){
			dispositionNextStates = Util.getPossibleStatesFromConfig(pendingDispositionListItems.vo?.lastUpdateType)
		}

		val intent = Intent(activity, UpdateLeadStateActivity::class.java)
		// The lead and the next states travel as Gson JSON strings, not as parcelables.
		intent.putExtra("input", Gson.getInstance().toJson(pendingDispositionListItems.vo))
		intent.putExtra("calendar_item_code", pendingDispositionListItems.calendarItemCode)
		intent.putExtra(
			"disposition_next_states",
			Gson.getInstance().toJson(dispositionNextStates)
		)
		intent.putExtra(
			"code",
			pendingDispositionListItems.vo?.code
		)
		intent.putExtra("fetch_lead", true)
		intent.putExtra("is_call_handling_v2", true)
		intent.putExtra("disposition_type", pendingDispositionListItems.dispositionType)
		intent.putExtra("disposition_medium", pendingDispositionListItems.callType)
		// The result arrives under REQUEST_CODE_ACTIVITY_UPDATE, which onActivityResult turns into
		// a list reset.
		startActivityForResult(
			intent,
			VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE
		)
		// Called right after the launch, so the new screen slides in from the bottom.
		requireActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom)
	}

	/**
	 * Used for user calendar items with no lead; the result comes back through request code REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY
	 * and reloads the list.
	 */
	fun openAddCalendarItem(
		position: Int,
		taskCode: String?,
		selectedModule: String?,
		title: String?,
		subTitle: String?,
		dispositionType: String?,
		dispositionMedium: String?,
		calendarItemCode: String?,
	) {
		val addCalendarItemIntent = Intent(activity, AddCalendarItemActivity::class.java)
		addCalendarItemIntent.putExtra("disposition_item_position", position)
		addCalendarItemIntent.putExtra("task_code", taskCode)
		addCalendarItemIntent.putExtra("title", title)
		addCalendarItemIntent.putExtra("sub_title", subTitle)
		addCalendarItemIntent.putExtra("selected_module", selectedModule)
		addCalendarItemIntent.putExtra("is_call_handling_v2", true)
		addCalendarItemIntent.putExtra("is_user_call_handling_v2", true)
		addCalendarItemIntent.putExtra("disposition_type", dispositionType)
		addCalendarItemIntent.putExtra("disposition_medium", dispositionMedium)
		addCalendarItemIntent.putExtra("calendar_item_code", calendarItemCode)
		// The same extras bundle is also passed as the third argument, which is the options
		// Bundle.
		startActivityForResult(
			addCalendarItemIntent,
			VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY,
			addCalendarItemIntent.extras
		)
	}

	/**
	 * Lead variant of the add-calendar screen; it shares request code REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY with
	 * openAddCalendarItem.
	 */
	fun openAddCalendarItemForLead(
		code: String?,
		leadName: String?,
		subTab: String?,
		taskCode: String?,
		title: String?,
		startState: String?,
		subTitle: String?,
		isCallHandlingV2: Boolean,
		dispositionType: String?,
		dispositionMedium: String?,
		calendarItemCode: String?,
	) {
		// Unlike the user variant, this sends no disposition_item_position or
		// is_user_call_handling_v2 extra; subTab is sent as selected_module, and
		// is_call_handling_v2 comes from the caller.
		val addCalendarItemIntent = Intent(activity, AddCalendarItemActivity::class.java)
		addCalendarItemIntent.putExtra("task_code", taskCode)
		addCalendarItemIntent.putExtra("start_state", startState)
		addCalendarItemIntent.putExtra("code", code)
		addCalendarItemIntent.putExtra("lead_name", leadName)
		addCalendarItemIntent.putExtra("title", title)
		addCalendarItemIntent.putExtra("sub_title", subTitle)
		addCalendarItemIntent.putExtra("selected_module", subTab)
		addCalendarItemIntent.putExtra("is_call_handling_v2", isCallHandlingV2)
		addCalendarItemIntent.putExtra("disposition_type", dispositionType)
		addCalendarItemIntent.putExtra("disposition_medium", dispositionMedium)
		addCalendarItemIntent.putExtra("calendar_item_code", calendarItemCode)
		startActivityForResult(
			addCalendarItemIntent,
			VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY
		)
	}


	override fun onDestroy() {
		// Posts a LabeledToggle tagged with this fragment's class name on the default EventBus
		// each time the fragment is destroyed, before super runs.
		de.greenrobot.event.EventBus.getDefault().post(LabeledToggle(true, TAG))
		super.onDestroy()
	}

	/**
	 * The hide is not saved, so a recreated view runs the config check in onViewCreated and shows
	 * the banner again.
	 */
	private fun hideMessageBanner(binding: PendingDispositionBinding, it: View) {
		binding.suggestionContainer.visibility = View.GONE
	}
}
