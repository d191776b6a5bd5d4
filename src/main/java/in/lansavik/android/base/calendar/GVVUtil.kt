package `in`.lansavik.android.base.calendar

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.attendance.ProximityDialog
import callbacks.TaskCallback
import com.getvymo.android.R
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task as LocationTask
import app.config.ConfigAccessor
import geo.LocationUtil
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.location.LocationDisclosureActivity
import `in`.lansavik.android.base.util.I18nUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.VymoObject
import `in`.lansavik.android.core.models.config.Task
import `in`.lansavik.android.core.models.inputfields.InputFieldData
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.Options
import `in`.lansavik.android.core.models.location.VymoLocation
import `in`.lansavik.android.core.network.helper.JsonHttpTaskPolicy
import app.network.tasks.CachedModelObjectTask

/**
 * Geo visit verification helpers compare the user's position with the activity's or the VO's
 * location before a calendar item opens.
 */
object GVVUtil {

    /**
     * Adds location input fields based on the configuration and available locations.
     *
     * This function dynamically constructs `InputFieldType` instances for various location types
     * (Activity, VO, Current) if they are provided. It also calculates the distance of the current
     * location from the VO location (or the activity location when there is no VO location) and
     * sets it as the error text of the current location field.
     *
     * @param inputFields The list to which the new location fields will be added.
     * @param isGvvConfigEnabled A flag to determine if the GVV (Geo Visit Verification) feature is enabled.
     * @param activityLocation The location of the planned activity.
     * @param voLocation The location of the VO.
     * @param currentLocation The user's current location.
     */
    @JvmStatic
    fun addLocationFields(
        inputFields: MutableList<InputFieldType>?,
        isGvvConfigEnabled: Boolean,
        activityLocation: VymoLocation?,
        voLocation: VymoLocation?,
        currentLocation: VymoLocation?,
    ) {
        // A null list is left untouched. When GVV is off, nothing is added either.
        if (inputFields == null) return
        var voInputField: InputFieldType?
        if (isGvvConfigEnabled) {
            // The distance reference starts as the activity location and is replaced by the VO
            // location below, so with both present the distance is measured from the VO.
            var currentVoLocation = if (activityLocation != null) activityLocation else null
            if (activityLocation != null) {
                val locationLabel = StringUtils.getString(R.string.activity_location)
                voInputField =
                    InputFieldType("location", "visit_verification_activity_location", false, locationLabel)
                voInputField.value = Gson.getInstance().toJson(activityLocation)
                voInputField.isReadOnly = true
                inputFields.add(voInputField)
            }
            if (voLocation != null) {
                val voLocationLabel = StringUtils.getString(R.string.vo_location)
                voInputField =
                    InputFieldType("location", "visit_verification_vo_location", false, voLocationLabel)
                voInputField.value = Gson.getInstance().toJson(voLocation)
                voInputField.isReadOnly = true
                inputFields.add(voInputField)
                currentVoLocation = voLocation
            }
            // The current-location field is always added when GVV is on. It comes after the
            // activity and VO fields, even if currentLocation or both references are null.
            val currentLocationLabel = StringUtils.getString(R.string.current_location)
            voInputField =
                InputFieldType("location", "visit_verification_current_location", false, currentLocationLabel)
            voInputField.subType = "check_in"
            voInputField.value = Gson.getInstance().toJson(currentLocation)
            voInputField.isReadOnly = true
            voInputField.options = Options(30, 100)

            // Error text with the distance from the VO location, or from the activity location when there is none
            val distanceFromVo = Util.getDistance(currentLocation, currentVoLocation)
            val distanceFromVoString = I18nUtil.distanceToString(distanceFromVo)
            val inputFieldData = InputFieldData()
            inputFieldData.errorString =
                StringUtils.getString(R.string.away_from_location, distanceFromVoString)
            voInputField.inputFieldData = inputFieldData

            inputFields.add(voInputField)
        }
    }

    /**
     * Handles the logic when a calendar item in GVV is interacted with.
     *
     * This function first checks if the VO's lead is cached. If not, it fetches the lead details
     * and uses the obtained location for subsequent checks. It determines if the user's current
     * location is within the defined range of the VO's location and proceeds to show either a
     * location check dialog or the details screen of the CalendarItemDetailsActivity.
     *
     * @param activity The current activity.
     * @param calendarItem The calendar item that was selected.
     * @param nextStateCode The next state to transition to, if applicable.
     * @param prevUpdateActivityToCloseId Extras passed on to the details screen.
     * @param locationNeeded A flag passed on to the details screen.
     * @param location The current location of the user.
     */
    @JvmStatic
    fun openCalendarItem(
        activity: Activity,
        calendarItem: CalendarItem,
        nextStateCode: CodeName?,
        prevUpdateActivityToCloseId: Bundle?,
        locationNeeded: Boolean,
        location: VymoLocation?,
    ) {
        // The lead lookup is keyed by the code of data.vo.
        var cachedLead: Lead?
        val data = calendarItem.data
        val orgCode: String = data.vo.code
        cachedLead = LeadUtil.getCachedLead(orgCode)
        // On a cache miss the lead is fetched, and the range check runs in onSuccess against the
        // fetched lead's location. Nothing is shown until that callback arrives.
        if (cachedLead == null) {
            val leadTaskCallback =
                object : TaskCallback<Lead> {
                    override fun onSuccess(lead: Lead) {
                        val isWithinRange = isWithinRange(location, lead.location)
                        // The activity location is passed as null, so the VO's location is the
                        // only target.
                        showLocationCheckOrDetails(
                            activity,
                            calendarItem,
                            nextStateCode,
                            prevUpdateActivityToCloseId,
                            locationNeeded,
                            location,
                            null,
                            lead.location,
                            isWithinRange,
                        )
                    }

                    // On failure neither the dialog nor the details screen opens.
                    override fun onFailure(errorMessage: String) {
                    }

                    override fun onTaskEnd() {
                    }

                    override fun getActivity(): Context {
                        return activity
                    }
                }

            CachedModelObjectTask<Lead>(
                Lead::class.java,
                leadTaskCallback,
                JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER,
                orgCode,
                false,
            ).start()
        } else {
            val isWithinRange = cachedLead?.let { isWithinRange(location, it.location) } ?: false
            showLocationCheckOrDetails(
                activity, calendarItem, nextStateCode, prevUpdateActivityToCloseId,
                locationNeeded, location, null, cachedLead?.location,
                isWithinRange,
            )
        }
    }

    /**
     * Checks if deviation from the activity or VO location is allowed based on the task configuration.
     *
     * @param calendarItem The calendar item for which to check the configuration.
     * @return `true` if visit verification is configured and deviation is permitted for the task.
     */
    @JvmStatic
    fun isDeviationAllowed(calendarItem: CalendarItem?): Boolean {
        val task = ConfigAccessor.getTaskByCalendarItem(calendarItem)
        val verification = task.visitVerification
        // Without a visit-verification config, deviation is never allowed.
        return verification != null && verification.deviationAllowed
    }

    /**
     * Fetches the user's current location and then proceeds to open the calendar item.
     *
     * This function first performs initial checks to ensure that location permissions are granted and
     * that GPS is enabled. If any of these checks fail, it redirects the user to a disclosure screen.
     * Upon successful permission and GPS checks, it initiates a request to fetch the current location
     * and passes the result to the next function in the chain.
     *
     * @param activity The current activity.
     * @param calendarItem The calendar item of interest.
     * @param nextStateCode The next state to transition to, if applicable.
     * @param prevUpdateActivityToCloseId Extras passed on to the details screen.
     * @param locationNeeded A flag passed on to the details screen.
     */
    @JvmStatic
    fun fetchLocationAndOpen(
        activity: Activity,
        calendarItem: CalendarItem,
        nextStateCode: CodeName?,
        prevUpdateActivityToCloseId: Bundle?,
        locationNeeded: Boolean,
    ) {
        val hasLocationPermissions = LocationUtil.hasLocationPermissions(activity)
        val isLocationEnabled = LocationUtil.isGpsAndNetworkEnabled()
        // A missing permission or disabled GPS/network sends the user to the disclosure screen.
        // The calendar item is not opened by this call.
        if (!hasLocationPermissions || !isLocationEnabled) {
            activity.startActivity(Intent(activity, LocationDisclosureActivity::class.java))
            return
        }
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)

        // This explicit fine-or-coarse permission check sits directly before getCurrentLocation,
        // which Android requires for that call. If neither permission is granted, nothing opens.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Uses balanced power accuracy with no cancellation token. The listener fires once the
        // request completes.
        fusedLocationClient
            .getCurrentLocation(
                Priority.PRIORITY_BALANCED_POWER_ACCURACY,
                null,
            )
            .addOnCompleteListener { task: LocationTask<Location> ->
                onLocationFetched(
                    calendarItem,
                    activity,
                    nextStateCode,
                    prevUpdateActivityToCloseId,
                    locationNeeded,
                    task,
                )
            }
    }

    /**
     * Callback method that is invoked when the user's current location is fetched.
     *
     * This function checks whether the user is within range of the activity's location. If not and
     * the VO's location can be used, it checks against the VO's location instead; otherwise it shows
     * the location check or the details of the calendar item.
     *
     * @param calendarItem The calendar item of interest.
     * @param activity The current activity.
     * @param nextStateCode The next state for which lead update is initiated.
     * @param prevUpdateActivityToCloseId Extras passed on to the details screen.
     * @param locationNeeded A flag passed on to the details screen.
     * @param task The task containing the result of the location fetch operation.
     */
    private fun onLocationFetched(
        calendarItem: CalendarItem,
        activity: Activity,
        nextStateCode: CodeName?,
        prevUpdateActivityToCloseId: Bundle?,
        locationNeeded: Boolean,
        task: LocationTask<Location>,
    ) {
        // A null result (no fix) ends the flow without opening anything.
        val result: Location = task.result ?: return
        // The mock-location flag is kept on the VymoLocation that is passed on below.
        val mockLocation = LocationUtil.isMockLocation(result)
        val currentLocation = VymoLocation(result, mockLocation)
        val schedule = calendarItem.schedule
        var activityLocation: VymoLocation? = null
        var voLocation: VymoLocation? = null
        var hasLocated = false
        // With the activity source disabled, activityLocation stays null and hasLocated stays
        // false.
        if (isActivityLocationEnabled(calendarItem)) {
            activityLocation = schedule.location
            hasLocated = isWithinRange(currentLocation, activityLocation)
        }
        // If user is not at the activity's location, check if they are at the VO's location
        if (!hasLocated && isVoLocationEnabled(calendarItem)) {
            // openCalendarItem re-checks the current location against the VO lead's location and
            // passes a null activity location, so activityLocation is dropped on this path.
            openCalendarItem(
                activity,
                calendarItem,
                nextStateCode,
                prevUpdateActivityToCloseId,
                locationNeeded,
                currentLocation,
            )
            return
        }
        // voLocation is always null here. Only the activity location, if any, is the target.
        showLocationCheckOrDetails(
            activity,
            calendarItem,
            nextStateCode,
            prevUpdateActivityToCloseId,
            locationNeeded,
            currentLocation,
            activityLocation,
            voLocation,
            hasLocated,
        )
    }

    /**
     * Checks if a given location is within the permissible radius of a target location.
     *
     * @param locationCurrent The current location of the user.
     * @param locationVo The location of the destination.
     * @return `true` if the distance between the two locations is within the defined check-in radius.
     */
    @JvmStatic
    fun isWithinRange(
        locationCurrent: VymoLocation?,
        locationVo: VymoLocation?,
    ): Boolean {
        val iSecDistance = Util.getDistance(locationCurrent, locationVo)
        val checkInRadius = LocationUtil.getCheckInRadius()
        // The bound is inclusive: a distance equal to the check-in radius counts as within range.
        return iSecDistance <= checkInRadius
    }

    /**
     * Displays a location-related message or opens the details of the calendar item based on the
     * verification result.
     *
     * @param activity The context.
     * @param calendarItem The calendar item to be interacted with.
     * @param nextStateCode The next state to transition to.
     * @param prevUpdateActivityToCloseId Extras passed on to the details screen.
     * @param locationNeeded A flag passed on to the details screen.
     * @param loc1 The user's current location.
     * @param loc2 The activity's location.
     * @param loc3 The VO's location.
     * @param hasLocated A flag indicating if the user is within range of the target location.
     */
    @JvmStatic
    fun showLocationCheckOrDetails(
        activity: Activity?,
        calendarItem: CalendarItem?,
        nextStateCode: CodeName?,
        prevUpdateActivityToCloseId: Bundle?,
        locationNeeded: Boolean,
        loc1: VymoLocation?,
        loc2: VymoLocation?,
        loc3: VymoLocation?,
        hasLocated: Boolean,
    ) {
        // This local copy lets the no-target case below mark the user as located.
        var hasLocated = hasLocated
        var deviationAllowed = isDeviationAllowed(calendarItem)
        // When the user is in range, deviationAllowed is forced false before it reaches the
        // details screen.
        if (hasLocated) {
            deviationAllowed = false
        } else if (loc2 == null && loc3 == null) {
            deviationAllowed = false
            hasLocated = true
        }
        // If user is not at required locations and deviation is not allowed
        if (!hasLocated && !deviationAllowed) {
            // The activity location wins over the VO location when both are set, and the message
            // text follows the same choice. For example, if loc2 and loc3 are both set, the
            // distance and the "away from activity" message both use loc2.
            val targetLocation = if (loc2 == null) loc3 else loc2
            val distanceFromLocation: Int = Util.getDistance(loc1, targetLocation)
            val distanceFromLocationStr: String = I18nUtil.distanceToString(distanceFromLocation)
            var message: String
            if (loc2 != null) {
                message =
                    StringUtils.getString(
                        R.string.away_from_activity_location,
                        distanceFromLocationStr,
                    )
            } else {
                message =
                    StringUtils.getString(
                        R.string.away_from_vo_location,
                        distanceFromLocationStr,
                    )
            }
            // The activity must be an AppCompatActivity or null. Any other Activity fails this
            // cast with a ClassCastException.
            val proximityDialog =
                ProximityDialog(
                    activity as AppCompatActivity?,
                    loc1,
                    targetLocation,
                    message,
                    StringUtils.getString(R.string.location_not_matched),
                )
            proximityDialog.showDialog()
        } else {
            // This branch is reached when the user is located or when deviation is allowed. In the
            // latter case deviationAllowed is true here.
            CalendarItemDetailsActivity.openUpdateWithLocations(
                activity,
                calendarItem,
                nextStateCode,
                prevUpdateActivityToCloseId,
                locationNeeded,
                deviationAllowed,
                loc1,
                loc2,
                loc3,
            )
        }
    }

    /**
     * Checks if location verification is enabled for the activity associated with the calendar item.
     *
     * @param calendarItem The calendar item to check.
     * @return `true` if visit verification is enabled for the 'activity' location source.
     */
    @JvmStatic
    fun isActivityLocationEnabled(calendarItem: CalendarItem?): Boolean {
        val task: Task = ConfigAccessor.getTaskByCalendarItem(calendarItem)
        val visitVerification = task.visitVerification
        // "activity" must appear in allowedLocationSources. The contains check is exact and
        // case-sensitive.
        return visitVerification != null && visitVerification.enabled &&
            !Util.isListEmpty(visitVerification.allowedLocationSources) &&
            visitVerification.allowedLocationSources.contains(
                "activity",
            )
    }

    /**
     * Checks if location verification is enabled for the VO's location.
     *
     * @param calendarItem The calendar item to check.
     * @return `true` if visit verification is enabled for the 'vo' location source and a single VO is associated with the calendar item.
     */
    @JvmStatic
    fun isVoLocationEnabled(calendarItem: CalendarItem): Boolean {
        val task = ConfigAccessor.getTaskByCalendarItem(calendarItem)
        val verification = task.visitVerification
        if (verification == null ||
            !verification.enabled ||
            Util.isListEmpty(verification.allowedLocationSources) ||
            !verification.allowedLocationSources.contains("vo")
        ) {
            return false
        }
        val vos: List<VymoObject> = calendarItem.data.vos
        // Exactly one VO is required. A null list, an empty list or several VOs disable the VO
        // check.
        return !Util.isListEmpty(vos) && vos.size == 1
    }

    /**
     * Determines if a proximity dialog should be shown for a specific action.
     *
     * @param calendarItem The calendar item associated with the action.
     * @param nextStateCode The next state to transition to.
     * @return `true` if the action is enabled for verification and matches the `nextStateCode`.
     */
    @JvmStatic
    fun shouldShowProximityDialog(
        calendarItem: CalendarItem?,
        nextStateCode: CodeName,
    ): Boolean {
        val task = ConfigAccessor.getTaskByCalendarItem(calendarItem)
        val visitVerification = task.visitVerification
        // allowedLocationSources must be non-empty, even though only actionsEnabled is matched
        // below.
        if (visitVerification != null &&
            visitVerification.enabled &&
            !Util.isListEmpty(visitVerification.allowedLocationSources) &&
            !Util.isListEmpty(visitVerification.actionsEnabled)
        ) {
            // Codes are compared ignoring case, so a next state code "CHECK_IN" matches an enabled
            // action "check_in".
            return visitVerification.actionsEnabled.stream().anyMatch { code: String? ->
                nextStateCode.code.equals(
                    code,
                    ignoreCase = true,
                )
            }
        }
        return false
    }
}
