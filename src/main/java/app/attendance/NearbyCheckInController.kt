/*
 * Runs a location-based check-in: it checks location permission and settings, gets the device's
 * current location, and asks the server for nearby leads at that point. Results come back through
 * a callback object that passes them on to the controller. With no leads it shows an error dialog
 * whose retry starts the check again. With one lead it opens the check-in form directly, and with
 * several it opens a selection screen first. A single activity reference is kept in the companion
 * object and shared by every instance and static call, so the most recently created controller
 * decides which activity all of them use.
 */
package app.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.config.ConfigAccessor
import app.config.DataController
import app.settings.AppConfig
import app.calendar.buttons.ManagerDashboardFragment
import app.detect.negativecta.ActivityTypeList
import app.dialog.confirm.ConfirmationDialogConfig
import app.dialog.confirm.ConfirmationDialogFragment
import app.dialog.confirm.DefaultConfirmationListener
import app.tracking.journey.JourneyManager

import calendar.CalendarFragment

import com.getvymo.android.R

import geo.LocationFetcher
import geo.LocationUtil

import `in`.lansavik.android.base.calendar.AddCalendarItemActivity
import `in`.lansavik.android.base.hello.HelloScreenFragment
import `in`.lansavik.android.base.inputfields.VoSelectionInputField
import `in`.lansavik.android.base.inputfields.searchinputfield.SelectionFragment
import `in`.lansavik.android.base.location.LocationDisclosureActivity
import `in`.lansavik.android.base.util.BaseUrls
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.VymoProgressDialog
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.Nearby
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.Data
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.inputfields.Meeting
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.VymoLocation
import `in`.lansavik.android.core.models.util.VymoConstants
import `in`.lansavik.android.core.network.task.http.CachedJsonHttpTask
import `in`.lansavik.android.core.network.task.http.JsonHttpTask

import com.google.android.gms.location.LocationListener
import callbacks.TaskCallback

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.HashMap

/**
 * Receives location updates as a LocationListener; startLocationCheck is the public entry point.
 */
class NearbyCheckInController(activity: Activity) : LocationListener {

    /**
     * Holds the in-flight nearby request; the fetch callback clears it on success, failure and
     * task end.
     */
    private var nearbyTask: JsonHttpTask<Nearby>? = null
    private var currentLocation: VymoLocation? = null
    private var locationUpdater: LocationFetcher? = null

    init {
        mActivity = activity
    }

    companion object {

        /**
         * Set by every constructor call, so static helpers and retries use whichever activity last
         * built a controller; calling a static method before any instance exists throws because it
         * is uninitialised.
         */
        private lateinit var mActivity: Activity

        /**
         * Tags the journey with where it began: "main_fab" when the current journey fragment is
         * the hello screen, calendar or manager dashboard, and "list_fab" otherwise.
         */
        private fun getFabSource(): String {
            val spec = JourneyManager.getInstance().currentSpec
            return if (spec.fragment is HelloScreenFragment || spec.fragment is CalendarFragment || spec.fragment is ManagerDashboardFragment) "main_fab" else "list_fab"
        }

        /**
         * Starts analytics tracking for the journey first, then opens the activity-logging form
         * with the chosen lead preselected. The codeName must be one of the leads, because indexOf
         * would return -1 and the lookup would throw.
         */
        @JvmStatic
        fun startCheckInJourney(
            codeName: CodeName,
            leads: List<ICodeName>,
            subTitle: String
        ) {
            val payload = Bundle()
            payload.putString("journey_type", "check_in")
            payload.putString("journey_start", getFabSource())
            JourneyManager.getInstance().startPlainJourney(payload)

            val bundle = Bundle()
            bundle.putBoolean("screen_rendered_event_on_destroy", true)
            bundle.putBoolean("end_journey_on_destory", true)

            val inputs = arrayListOf<InputFieldValue>()
            var startState: String? = null
            // A lead with a start state uses that module's own start state; without one the form
            // falls back to "user", which is dropped to null when activity logging is disabled.
            if (!TextUtils.isEmpty(codeName.startState)) {
                val startStateModule = ConfigAccessor.getModule(codeName.startState)
                startState = startStateModule.startState
            } else {
                startState = "user"
            }
            if ("user" == startState && !ConfigAccessor.isActivityLogEnabled()) {
                startState = null
            }
            val module = ConfigAccessor.getModule(codeName.startState)
            val vosField =
                InputFieldType("multi_select_vo", "__vos", true, module.name)
            vosField.isSingleSelect = true
            vosField.selectionHint = StringUtils.getString(R.string.select_one_or_more)
            // Only the chosen lead goes into the preselected list, serialised to JSON as the value
            // of the "__vos" field.
            val vos = ArrayList<ICodeName>()
            vos.add(leads[leads.indexOf(codeName)])
            inputs.add(
                InputFieldValue(
                    vosField.type,
                    vosField.code,
                    vosField.hint,
                    Gson.getInstance().toJson(vos)
                )
            )
            // Meeting and location fields are appended after the lead field, so the form opens
            // with all of them prefilled.
            addCheckInFields(codeName, inputs)
            AddCalendarItemActivity.launchWithInputs(
                mActivity as AppCompatActivity,
                startState,
                "log_activity",
                AppConfig.getFeaturesConfig().checkInV2.name,
                bundle,
                inputs,
                leads,
                null,
                true,
                false,
                subTitle
            )
        }

        @JvmStatic
        fun checkInTypeParams(): Map<String, Any> {
            val checkInParams: MutableMap<String, Any> = HashMap()
            checkInParams["type"] = "check_in"
            return checkInParams
        }

        @JvmStatic
        fun verificationParams(): Map<String, Any> {
            val verificationParams: MutableMap<String, Any> = HashMap()
            verificationParams["verification_type"] = "visit"
            return verificationParams
        }


        /**
         * Offers OK and Retry buttons; Retry goes to LocationRetryTask's negative handler. It
         * returns without showing anything when the activity is finishing or destroyed, and any
         * exception thrown while showing the dialog is recorded as a non-fatal crash instead of
         * propagating.
         */
        fun showErrorDialog(title: String?, message: String?, mActivity: Activity) {
            val config = ConfirmationDialogConfig()
            config.title = title
            config.message = message
            config.positiveText = StringUtils.getString(R.string.ok)
            config.negativeText = StringUtils.getString(R.string.retry)

            if (mActivity.isFinishing || mActivity.isDestroyed) return

            try {
                ConfirmationDialogFragment.newInstance(LocationRetryTask(), config).show((mActivity as AppCompatActivity).supportFragmentManager, "ErrorDialog")
            } catch (e: Exception) {
                Util.recordNonFatalCrash("ErrorDialog: ${e.message}")
            }
        }

        /**
         * Prefills a 30-minute meeting that ends now. With the current time at 10:30, the
         * timestamp is 10:00 and the duration is 1,800,000 ms. One meeting value is added for each
         * meeting type.
         */
        private fun addCheckInFields(
            nearbyVo: CodeName?,
            currentValues: MutableList<InputFieldValue>
        ) {
            val date = Date()
            val location = nearbyVo?.leadVymoLocation
            // 30 minutes
            val value = Meeting(date, 1800000L, location)
            val data = Data()
            data.setDuration(1800000L)
            data.setDate(date)
            data.setTimestamp(System.currentTimeMillis() - 1800000L)
            data.setLocation(location)
            for (type: String in ActivityTypeList().meetingTypes) {
                currentValues.add(InputFieldValue("meeting", type,
                        mActivity.getString(R.string.date_time), Gson.getInstance().toJson(value)).apply { setData(data) })
            }

            // Location values are added only when the lead has a location; when it is null, no
            // location fields are added.
            for (type: String in ActivityTypeList().locationTypes) {
                if (location != null) {
                    currentValues.add(InputFieldValue("location", type,
                            mActivity.getString(R.string.location), Gson.getInstance().toJson(location)))
                }
            }
        }

    }

    /**
     * Builds the nearby URL from the latitude and longitude, then starts a cached JSON request.
     * Creating the callback also shows the "verifying" progress dialog before the request starts.
     */
    private fun fetchNearby(activity: Activity, location: VymoLocation) {
        val checkInNearbyUrl = BaseUrls.getCheckInNearbyUrl(location.latitude,
                location.longitude)
        nearbyTask = CachedJsonHttpTask(
            Nearby::class.java,
            createNearbyCallback(activity, location),
            checkInNearbyUrl)
        nearbyTask?.start()
    }

    /**
     * Turns leads into options sorted from nearest to farthest. When forDisplay is true, each name
     * gets the module name appended, for example "Acme (Leads)". Null or empty input gives an
     * empty list.
     */
    private fun buildNearbyOptions(
        leads: List<Lead>?,
        location: VymoLocation?,
        forDisplay: Boolean
    ): List<ICodeName> {
        val nearby = mutableListOf<ICodeName>()
        leads?.forEach { lead ->
            val distance = Util.getDistance(location, lead.location)
            val nearbyVo = CodeName(lead.code, lead.name, lead.description,
                    lead.firstUpdateType, distance, lead.location)
            if (forDisplay) {
                val module = ConfigAccessor.getModule(lead.startState)
                nearbyVo.name = "${lead.name} (${module?.name})"
            }
            nearby.add(nearbyVo)

        }
        // Sorting by distance puts the nearest lead first, which matters because callers read
        // index 0.
        Collections.sort(nearby, DistanceComparator())
        return nearby
    }

    private fun createNearbyCallback(activity: Activity, location: VymoLocation): TaskCallback<Nearby> {
        VymoProgressDialog.show(activity, activity.getString(R.string.verifying_your_location))
        return NearbyFetchCallback(activity, this, location)
    }

    /**
     * Tracks how many leads were found: zero on null or empty results, which brings up the retry
     * dialog.
     */
    private fun handleNearbyResult(activity: Activity, nearby: Nearby?, location: VymoLocation) {
        if (nearby == null || Util.isListEmpty(nearby.nearBy)) {
            CheckInTracker.trackNearbyCount(0, location)
            showErrorDialog(
                activity.getString(R.string.no_nearby_error_title),
                activity.getString(R.string.no_nearby_error),
                activity
            )
        } else {
                CheckInTracker.trackNearbyCount(nearby.nearBy.size, location)
                // A single lead skips the selection screen. The plain-name list is passed as the
                // selection, and the name with its module suffix appears only in the subtitle.
                if (nearby.nearBy.size == 1) {
                    val vos: List<ICodeName> = buildNearbyOptions(nearby.nearBy, location, true)
                    val vosForSelection = buildNearbyOptions(nearby.nearBy, location, false)
                    startCheckInJourney(vosForSelection[0] as CodeName, vosForSelection, activity.getString(R.string.single_vo_subtitle, vos[0].name))
                } else {
                    showMultiSelect(nearby, location)
                }
        }
    }

    /**
     * Both the module and the data provider's start state come from the first lead. The provider
     * shows names with the module suffix, while available_options carries the plain-name list.
     * Sorting by module is switched off, and online search uses the referrals URL.
     */
    private fun showMultiSelect(nearby: Nearby?, location: VymoLocation?) {
        if (!Util.isListEmpty(nearby?.nearBy)) {
            val module = ConfigAccessor.getModule(nearby?.nearBy?.get(0)?.startState)
            val field = InputFieldType("multi_select_vo", "__vos", true, module?.name)
            val vos = buildNearbyOptions(nearby?.nearBy, location, true)
            val vosForSelection = buildNearbyOptions(nearby?.nearBy, location, false)
            val provider = VoSelectionInputField.CheckInDataProvider(nearby?.nearBy?.get(0)?.startState, vos, true)
            provider.setAvailableOptions(vos)
            VoSelectionInputField.CheckInDataProvider.setSortByModule(false)
            provider.setOnlineSearchUrl(BaseUrls.getReferralsBaseUrl())
            val selectedOptions = ArrayList<Any>()
            field.spinnerOptions
            val intent = Intent()
            intent.putExtra("code", field.code)
            intent.putExtra("type", field.type)
            intent.putExtra("source", field.source)
            intent.putExtra("data_provider", provider)
            intent.putExtra("selected_options", Gson.getInstance().toJson(selectedOptions))
            intent.putExtra("single_select", true)
            intent.putExtra("selected_options_class_type", mActivity.localClassName)
            intent.putExtra("hint", mActivity.getString(R.string.detect_search_title))
            intent.putExtra("requestCode", VymoConstants.REQUEST_CODE_INPUTFIELD)
            intent.putExtra("is_check_in", true)
            intent.putExtra("show_search_bar", true)
            // Bundle keys replace earlier values, so this second requestCode overrides
            // VymoConstants.REQUEST_CODE_INPUTFIELD and the selection screen receives 20201.
            intent.putExtra("requestCode", 20201)
            if (!Util.isListEmpty(vosForSelection)) {
                intent.putExtra("available_options", Gson.getInstance().toJson(vosForSelection))
            }
            SelectionFragment.launch(mActivity as AppCompatActivity, intent.extras)
        }
    }

    /**
     * The location is wrapped with its mock flag, and the fetcher is stopped after the first fix
     * so only one nearby request starts. The "getting location" dialog is hidden before
     * fetchNearby shows the "verifying" dialog.
     */
    override fun onLocationChanged(location: Location) {
        currentLocation = VymoLocation(location, LocationUtil.isMockLocation(location))
        locationUpdater?.stop()
        if (currentLocation != null) {
            VymoProgressDialog.hide()
            fetchNearby(mActivity, currentLocation!!)
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.location_fetch_failed), Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Each outcome is tracked. Without permission, remote config is disabled and the location
     * disclosure screen opens. With permission but GPS or network off, the user is asked to turn
     * on location settings. Otherwise a fetcher is created with this controller as its listener,
     * and it asks for the last known location under a progress dialog.
     */
    fun startLocationCheck() {
        val isLocationPermissionEnabled = LocationUtil.hasLocationPermissions(mActivity)
        val isLocationEnabled =
                LocationUtil.isGpsAndNetworkEnabled()
        if (isLocationPermissionEnabled) {
            CheckInTracker.trackCheckInStarted()
            if (!isLocationEnabled) {
                // The same code 30305 is tracked for both the settings-off case and the
                // missing-permission case.
                CheckInTracker.trackLocationUnavailable("app", 30305, currentLocation)
                Util.isLocationSettingsEnabled(
                    mActivity,
                    LocationUtil.createGoogleApiClient()
                )

            } else {
                locationUpdater =
                        LocationFetcher(mActivity, this, null)
                if (LocationUtil.isGpsAndNetworkEnabled()) {
                    VymoProgressDialog.show(
                        mActivity,
                        mActivity.getString(R.string.getting_location)
                    )
                    locationUpdater?.fetchLastLocation()
                }

            }

        } else {
            CheckInTracker.trackLocationUnavailable("app", 30305, currentLocation)
            DataController.setRemoteConfigEnabled(false)
            mActivity.startActivity(
                Intent(
                    mActivity,
                    LocationDisclosureActivity::class.java
                )
            )
        }
    }

    /**
     * Orders options by their integer distance in ascending order, so equal distances compare as
     * 0.
     */
    class DistanceComparator : Comparator<ICodeName> {

        override fun compare(first: ICodeName, second: ICodeName): Int {
            return first.distanceInteger.compareTo(second.distanceInteger)
        }
    }

    /**
     * The Retry button maps to onNegativeClicked, which builds a new controller on the shared
     * activity and repeats the whole permission and location check.
     */
    private class LocationRetryTask : DefaultConfirmationListener() {

        override fun onPositiveClicked() {
            super.onNegativeClicked()
        }

        override fun onNegativeClicked() {
            NearbyCheckInController(mActivity).startLocationCheck()
        }
    }

    /**
     * Keeps a reference to the activity, the controller and the location that started the query,
     * so the result is handled against that exact location. Each of its three handlers hides the
     * progress dialog and clears the controller's task reference. A failure shows no message to
     * the user.
     */
    private class NearbyFetchCallback(
        private val activity: Activity,
        private val controller: NearbyCheckInController,
        private val location: VymoLocation
    ) : TaskCallback<Nearby> {

        override fun onSuccess(result: Nearby?) {
            VymoProgressDialog.hide()
            // The result is handled before nearbyTask is cleared, so the reference stays set while
            // the dialog or next screen opens.
            controller.handleNearbyResult(activity, result, location)
            controller.nearbyTask = null
        }

        override fun getActivity(): Context = activity

        override fun onFailure(error: String) {
            VymoProgressDialog.hide()
            controller.nearbyTask = null
        }

        override fun onTaskEnd() {
            VymoProgressDialog.hide()
            controller.nearbyTask = null
        }
    }
}
