/*
 * A stateless singleton of helpers that Activities, views and view models call directly. It covers
 * Gson round-trips and deep-link-encoded short JSON, bold spans in card text, walking a Context
 * down to its Activity, reads of app and module config, relationship lookups, backfilling missing
 * addresses in queued pending items, and RecyclerView and LiveData extensions. The only state the
 * helpers share is outside the object: DataController, AppConfig and ConfigAccessor, which they
 * read, and the appiumTest system property. updateAppiumEnvVariables must run before isAppiumTest
 * can report true. The wrappers at the end expose the extensions as plain functions that take the
 * receiver as their first argument.
 */
package `in`.lansavik.android.base.util

import analytics.logging.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.config.ConfigAccessor
import app.config.DataController
import app.detect.negativecta.DetectVisitHelper
import app.leadlist.LeadListItemView
import app.settings.AppConfig
import app.approval.ApproverFetcher
import com.getvymo.android.R
import com.google.gson.reflect.TypeToken
import deeplink.DeepLinkHelper
import geo.LocationUtil
import geo.ReverseGeocoderTask
import `in`.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE
import `in`.lansavik.android.base.application.VymoApplication
import `in`.lansavik.android.base.buttons.ButtonActionBuilder
import `in`.lansavik.android.base.inputfields.InputFieldUtil
import `in`.lansavik.android.base.util.ui.SourceRouteUtil
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.Gson
import `in`.lansavik.android.core.models.calendar.CalendarItem
import `in`.lansavik.android.core.models.calendar.EmailRecipients
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.common.ICodeName
import `in`.lansavik.android.core.models.common.VymoObject
import `in`.lansavik.android.core.models.config.QuickAction
import `in`.lansavik.android.core.models.config.Relationship
import `in`.lansavik.android.core.models.hello.Card
import `in`.lansavik.android.core.models.hello.Category
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.inputfields.Meeting
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.location.VymoLocation
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.pending.MOPendingItem
import `in`.lansavik.android.core.models.pending.PendingItem
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.StringWriter
import java.security.SecureRandom
import java.util.UUID

object CommonUtils {

    /**
     * Reads the whole stream into a String, decoding it as UTF-8, in chunks of up to 4096 chars
     * collected in a StringWriter.
     */
    @Throws(IOException::class)
    private fun getStringFromInputStream(input: InputStream): String {
        val buffer = CharArray(4096)
        val inputStreamReader: Reader = InputStreamReader(input, "UTF8")
        val writer = StringWriter()
        var bytesRead: Int
        // The assignment inside also keeps the char count of each read. Only that many chars are
        // written, because the last chunk usually fills the buffer only partly.
        while (-1 != inputStreamReader.read(buffer).also { bytesRead = it }) {
            writer.write(buffer, 0, bytesRead)
        }
        return writer.toString()
    }

    /**
     * The leading slash makes the lookup absolute from the classpath root. Without it the name
     * would resolve relative to the package of CommonUtils.
     */
    @Throws(IOException::class)
    fun loadJsonAsString(fileName: String): String {
        val input = CommonUtils::class.java.getResourceAsStream("/$fileName")
        return getStringFromInputStream(input)
    }

    /**
     * Bolds only the first run of digits. For "Call 12 of 34", the match range is 5..6, so the
     * span covers [5, 7) and "34" stays plain. Text with no digits comes back as an unstyled copy.
     */
    fun highlightNumberInText(inputText: String): SpannableString {
        val spannable = SpannableString(inputText)
        val pattern = "\\d+".toRegex()
        val matchResult = pattern.find(inputText)
        matchResult?.let {
            val start = it.range.first
            // Regex ranges are inclusive, but setSpan takes an exclusive end, so one is added.
            val end = it.range.last + 1

            // Apply bold style to the matched number
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start, end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return spannable
    }


    /**
     * Gives back the receiver unchanged when it does not start with the prefix.
     */
    fun String.removePrefixIfNeeded(prefix: String): String {
        return if (this.startsWith(prefix)) {
            this.removePrefix(prefix)
        } else {
            this
        }
    }

    /**
     * Logs only the throwable's toString(), which holds its class and message and no stack frames,
     * at debug level through logTrace under the class's simple name.
     */
    fun printStackTraceInfo(throwable: Throwable, className: Class<*>) {
        logTrace(className.simpleName, throwable.toString())
    }

    fun printStackTraceInfo(throwable: Throwable, tag: String) {
        logTrace(tag, throwable.toString())
    }


    /**
     * Each recipient contributes its id. A null list yields an empty array rather than null.
     */
    fun getEmailsFromPreviewData(emailRecipients: List<EmailRecipients>?): Array<String> =
        emailRecipients?.map { it.id }?.toTypedArray() ?: arrayOf()


    /**
     * The inverse of toShortJson: it decodes the deep-link-encoded text back to JSON, then Gson
     * parses that JSON into clazz.
     */
    fun <T> fromShortJson(str: String, clazz: Class<T>): T {
        val json = DeepLinkHelper.decodeParams(str)
        return Gson.getInstance().fromJson(json, clazz)
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches an AppCompatActivity. It
     * returns null once it reaches a context that is not a wrapper, such as an application
     * context.
     */
    fun Context.getActivity(): AppCompatActivity? {
        var currentContext = this
        while (currentContext is ContextWrapper) {
            if (currentContext is AppCompatActivity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    /**
     * Same walk as getActivity, but it accepts any Activity, so plain Activity subclasses are
     * found too.
     */
    fun Context.getBaseActivity(): Activity? {
        var currentContext = this
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            currentContext = currentContext.baseContext
        }
        return null
    }

    /**
     * The message is dropped unless the context resolves to an AppCompatActivity and the build is
     * a debug build. The tag is that activity's localClassName.
     */
    fun Context.logD(message: String) {
        this.getActivity()?.let { activity ->
            if (VymoApplication.isDebugBuild()) {
                Log.d(activity.localClassName, message)
            }
        }
    }

    fun logTrace(tagName: String, message: String) {
        Log.d(tagName, message)
    }

    fun ViewPager.isFirstItem(): Boolean {
        return currentItem == 0
    }

    /**
     * With no adapter the right side is null, so the result is false. With an empty adapter it is
     * -1, which currentItem normally never equals.
     */
    fun ViewPager.isLastItem(): Boolean {
        return currentItem == adapter?.count?.minus(1)
    }

    /**
     * Uses the scale stored through Util. The !! throws if no scale has been stored.
     */
    fun Activity.applyTextScaleConfiguration() {
        val textScaleValue = Util.getAppTextScaleValue()
        applyTextScaleConfiguration(textScaleValue!!)
    }


    /**
     * Applies the scale only when it is above 1 and differs from the current one, so a scale of 1
     * or less never shrinks text. The display metrics are refreshed from the window first.
     * scaledDensity is then derived from them: a scale of 1.3 at a density of 2.0 gives 2.6. Both
     * values are pushed together through updateConfiguration.
     */
    fun Activity.applyTextScaleConfiguration(fontScale: Float) {
        val configuration = this.resources?.configuration
        if (configuration != null && fontScale > 1 && configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale
            val metrics = this.resources.displayMetrics
            val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)

            metrics.scaledDensity = configuration.fontScale * metrics.density
            this.resources.updateConfiguration(configuration, metrics)
        }
    }

    /**
     * Starts from the item's name and replaces it with a label for the engagement's task. Then it
     * appends "on <month day>" and a duration when a schedule date exists. A null item or a null
     * name stays null throughout.
     */
    fun getDescriptionFromLastEngagement(item: CalendarItem?): String? {
        var description: String? = item?.name
        item?.data?.task?.let {
            // Branches are tested in order: first the task type, then the content-share medium,
            // then the task code. The first match wins, so a task of type "email" never reaches
            // the content-share branches. When nothing matches, the name is kept.
            description = when {
                it.type.equals("call", ignoreCase = true) -> {
                    item.name
                }
                it.type.equals("email", ignoreCase = true) -> {
                    if (it.attributes?.email_direction == "outgoing") {
                        StringUtils.getString(R.string.outgoing_email)
                    } else {
                        StringUtils.getString(R.string.incoming_email)
                    }
                }
                it.type.equals("zoom", ignoreCase = true) -> StringUtils.getString(R.string.zoom_meeting)
                it.type.equals("o365_calendar", ignoreCase = true) -> StringUtils.getString(R.string.outlook_calendar)
                // Kotlin's equals on a nullable String returns false when the receiver is null and
                // the argument is not, so a missing contentShare simply fails these checks.
                it.contentShare?.medium.equals("vymo", ignoreCase = true) -> StringUtils.getStringWhitelabel(R.string.share_via_vymo)
                it.contentShare?.medium.equals("gmail", ignoreCase = true) || it.code.equals("cs_email", ignoreCase = true) -> StringUtils.getString(R.string.share_via_gmail)
                it.contentShare?.medium.equals("outlook", ignoreCase = true) -> StringUtils.getString(R.string.share_via_outlook)
                it.code.equals("cs_whatsapp_device", ignoreCase = true) || it.code.equals("cs_whatsapp", ignoreCase = true) -> StringUtils.getString(R.string.share_via_whatsapp)
                it.code.equals("cs_lw_broadcast", ignoreCase = true) || it.type.equals("lw_chat", ignoreCase = true) -> StringUtils.getString(R.string.share_via) + " " + StringUtils.getString(R.string.jalmetor)
                it.code.equals("cs_sms_device", ignoreCase = true) || it.code.equals("cs_sms", ignoreCase = true) -> StringUtils.getString(R.string.share_via_sms)
                it.type.equals("webex", ignoreCase = true) -> StringUtils.getString(R.string.webex)
                else -> description
            }
        }

        item?.schedule?.let {
            it.date?.let { date ->
                description = description?.let { desc ->
                    "$desc ${StringUtils.getString(R.string.on)} ${DateUtil.getDateByCategory("month_day_in_cal", date.time)}"
                }
                // The duration is only looked at inside the date branch, so a schedule with a
                // duration but no date adds nothing.
                val durationStr = DetectVisitHelper.formatDuration(it.duration)
                if (!TextUtils.isEmpty(durationStr)) {
                    description = description?.let { desc -> desc + StringUtils.getString(R.string.for_string) + durationStr }
                }
            }
        }
        return description
    }

    fun getStartBufferFromMeetingsIntegrationConfig(): Long {
        // A missing features or meetings-integration config gives 0. The same applies to the end
        // buffer, and isMeetingEnabled falls back to false.
        return AppConfig.getFeaturesConfig()?.meetingsIntegration?.startBuffer ?: 0
    }

    fun getEndBufferFromMeetingsIntegrationConfig(): Long {
        return AppConfig.getFeaturesConfig()?.meetingsIntegration?.endBuffer ?: 0
    }

    fun isMeetingEnabled(): Boolean {
        return AppConfig.getFeaturesConfig()?.meetingsIntegration?.enabled ?: false
    }

    /**
     * Returns the config override for the given string resource, formatted with [args],
     * or the white-labelled resource string when no override is configured.
     */
    fun getConfigString(resId: Int, vararg args: Any?): String {
        // The override map is keyed by the resource entry name, such as "outgoing_email" for
        // R.string.outgoing_email. An override that is absent or empty leaves the white-labelled
        // string in place. Otherwise the override is formatted with the same args through
        // String.format.
        val resources = VymoApplication.getAppContext().resources
        val stringOverrides = ConfigAccessor.getStringOverrides()
        val resourceEntryName = resources.getResourceEntryName(resId)
        var configString = StringUtils.getStringWhitelabel(resId, *args)
        if (stringOverrides.containsKey(resourceEntryName) && !TextUtils.isEmpty(stringOverrides[resourceEntryName])) {
            configString = stringOverrides[resourceEntryName]?.let { String.format(it, *args) }
        }
        return configString
    }


    /**
     * Builds an ad-hoc chip filter field. The type defaults to "code_name_spinner", and a random
     * UUID name keeps each call's field distinct.
     */
    fun getInputFieldChipFilterView(
        codeNameOptions: List<CodeName>?,
        type: String? = null,
        name: String? = null,
        isRequired: Boolean = false,
        label: String? = null,
        defaultValue: List<CodeName>? = null,
    ): InputFieldType {
        val inputFieldType = InputFieldType(type ?: "code_name_spinner", name ?: UUID.randomUUID().toString(), isRequired, label)
        inputFieldType.codeNameSpinnerOptions = codeNameOptions.orEmpty().toTypedArray()
        // Multi-select fields store the defaults as a JSON array, which is "[]" when there are
        // none. Single-select fields take the first default's code, else the first option's code,
        // else null.
        inputFieldType.value = if (InputFieldUtil.isMultiSelectType(inputFieldType)) {
            Gson.getInstance().toJson(defaultValue.orEmpty())
        } else {
            defaultValue?.firstOrNull()?.code ?: codeNameOptions?.firstOrNull()?.code
        }
        return inputFieldType
    }

    fun getInputFieldsFromModuleOrUserConfig(module: String?): Map<String, InputFieldType>? {
        // A null module or the literal "user" selects the user task config. Any other module reads
        // that module's task config.
        return if (module != null && module != "user") {
            ConfigAccessor.getModuleTaskConfig(module)?.inputFields
        } else {
            ConfigAccessor.getUserTaskConfig()?.inputFields
        }
    }

    /**
     * Bold covers the title and, only when both parts are given, " part2 ". part1 is then appended
     * plain. For title "Leads", part1 "5" and part2 "of", the result is "Leads of 5" with "Leads
     * of " in bold. The span is end-exclusive, so the appended part1 does not inherit the bold.
     */
    fun getSpannableStringCardTitle(title: String, part1: String?, part2: String?): SpannableStringBuilder {
        val spannable = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        val start = spannable.length
        spannable.append(title)
        if (part1 != null && part2 != null) {
            spannable.append(" $part2 ")
        }
        spannable.setSpan(boldSpan, start, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        if (part1 != null) {
            spannable.append(part1)
        }
        return spannable
    }

    /**
     * Fills a context for a user engagement card from the card, its category and the current user.
     * Each user field reads DataController separately.
     */
    fun getCardContextForHelloScreen(card: Card, category: Category): CardContext {
        val cardContext = CardContext().apply {
            code = card.code
            user = DataController.getCurrentUser()
            userCode = DataController.getCurrentUser()?.code
            userName = DataController.getCurrentUser()?.name
            screenTitle = card.name
            screenSubTitle = category.name
            type = "user_engagement_card"
            metaData = card.metaData
        }
        return cardContext
    }

    /**
     * Sets unlimited lines so long notes wrap fully. The text colour is only overridden when one
     * is passed.
     */
    fun getCardTitleMultilineTextView(context: Context, note: String, color: Int? = null): CustomTextView? {
        val textView = CustomTextView(context).apply {
            text = note
            setTextAppearance(R.style.CardRowItem)
            setCustomTypeFace(context.resources.getString(R.string.font_regular))
            maxLines = Integer.MAX_VALUE
            if(color != null)
                setTextColor(color)
        }
        return textView
    }

    fun getNonReferredVosFromCalendarItem(calendarItem: CalendarItem?): List<VymoObject>? {
        return calendarItem?.data?.vos?.filter {
            // A referral value that is missing, null or not a Boolean counts as not referred, so
            // only vos explicitly flagged true are dropped. A null item or null data yields null,
            // not an empty list.
            val isReferred = it.referral?.get(CalendarItem.IS_REFERRED) as? Boolean ?: false
            true != isReferred
        }
    }

    /**
     * Null entries and null codes are skipped. For [A, null, B] with "," the result is "A,B". A
     * null or empty list gives "".
     */
    fun getCodesWithSeparatorFromCodeNames(
        codeNames: List<CodeName?>?,
        separator: String
    ): String {
        val codes = arrayListOf<String>()
        codeNames?.forEach { codeName ->
            codeName?.code?.let { code ->
                codes.add(code)
            }
        }
        return codes.joinToString(separator)
    }


    /**
     * associateBy keeps the last element seen for each code, while the order follows each code's
     * first appearance. So [a1, b, a2] becomes [a2, b].
     */
    fun removeDuplicateCodeNames(mSelectedOptions: List<ICodeName>): List<ICodeName> {
        val uniqueCodeNames = mSelectedOptions.associateBy { it.code }
        return uniqueCodeNames.values.toList()
    }

    @JvmStatic
    fun getUserHierarchyCount(user: Map<String, Any>?): Int {
        val hCountKey = "user_hierarchy_count"
        user?.get(hCountKey)?.let {
            val hCount = it.toString().toDoubleOrNull()
            hCount?.let { hc ->
                return hc.toInt()
            }
        }
        return 0
    }

    /**
     * Searches only the referred relationships of the module found by start state, matching the
     * name exactly and case-sensitively, unlike getRelationShipByName.
     */
    fun getRelationFromName(relationName: String?, module: String?): Relationship? {
        if (relationName != null && module != null) {
            Util.getModuleByStartState(module)?.let { moduleConfig ->
                return moduleConfig.referredRelationships?.firstOrNull {
                    it?.relation?.name == relationName
                }
            }
        }
        return null
    }

    /**
     * Does nothing for a null or empty phone. Otherwise it builds a one-off button list holding
     * this user's call button and lets ButtonActionBuilder start the call from it.
     */
    fun User.placePhoneCall(activity: Activity) {
        phone?.let {
            if (it.isNotEmpty()) {
                val buttonListViewModel = ButtonListViewModel()
                LeadListItemView.addUserCallButton(this, buttonListViewModel)
                ButtonActionBuilder.startCall(activity, buttonListViewModel)
            }
        }
    }


    /**
     * Fills in the address only when it is empty or equal to the localized fetch-failure text. A
     * debug event is sent before the geocoding attempt and another only when it returns an
     * address. The same object is mutated and returned, and null passes through unchanged.
     */
    private fun updateVymoLocation(location: VymoLocation?): VymoLocation? {
        var vymoLoc = location
        vymoLoc?.let {
            if (it.addressString.isNullOrEmpty() || it.addressString.equals(StringUtils.getString(R.string.address_fetch_failure), true)) {
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).put("debug_event_name", "update_address_string").send()
                val fetchedAddress = ReverseGeocoderTask.geocodeLocation(VymoApplication.getAppContext(), it.latitude, it.longitude, false)
                fetchedAddress?.let { fAddress ->
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event).put("debug_event_name", "update_address_string_success").send()
                    it.setAddress(fAddress)
                    it.addressString = LocationUtil.formatAddress(fAddress)
                }
            }
        }
        return vymoLoc
    }

    /**
     * Rewrites the pending item's body in place so that location-bearing inputs carry geocoded
     * addresses. A body without "inputs" is left untouched. The same item is always returned.
     */
    fun processPendingItems(pendingItem: MOPendingItem): PendingItem? {
        val mapResult: HashMap<String, Any> = Gson.getInstance().fromJson(pendingItem.body, HashMap::class.java) as HashMap<String, Any>
        if (mapResult.containsKey("inputs")) {
            // Deserialize the inputs array
            val inputsJson = Gson.getInstance().toJson(mapResult["inputs"])
            val inputsArray: List<InputFieldValue> = Gson.getInstance().fromJson(inputsJson, object : TypeToken<List<InputFieldValue>>() {}.type)

            // filter keeps references to the same objects, so updating them below also updates
            // inputsArray, which is what gets written back.
            val filteredLocationInputsArray = inputsArray.filter { it -> it.type == "location" || it.type == "meeting" || it.type == "check_in" }
            filteredLocationInputsArray.forEach {
                when (it.type) {
                    "meeting" -> {
                        // A meeting's value is itself JSON, so only its nested location is
                        // replaced before the meeting is serialized back.
                        var meeting: Meeting? = Gson.getInstance().fromJson(it.value, Meeting::class.java)
                        var location: VymoLocation? = meeting?.location
                        meeting?.location = updateVymoLocation(location)
                        it.value = Gson.getInstance().toJson(meeting)
                        Log.d("meeting_data", it.value)
                    }
                    "location", "check_in" -> {
                        var location: VymoLocation? = Gson.getInstance().fromJson(it.value, VymoLocation::class.java)
                        var modifiedLoc = updateVymoLocation(location)
                        it.value = Gson.getInstance().toJson(modifiedLoc)
                        Log.d("location_data", it.value)
                    }
                }
            }

            // Replacing the raw map entry with the typed list makes Gson serialize the updated
            // values into the new body.
            mapResult["inputs"] = inputsArray
            pendingItem.body = Gson.getInstance().toJson(mapResult)
        }
        return pendingItem
    }

    /**
     * Copies the intent extra into a JVM system property, so that isAppiumTest can read it later
     * anywhere in the process.
     */
    fun updateAppiumEnvVariables(intent: Intent) {
        if (intent.hasExtra("appiumTest")) {
            System.setProperty("appiumTest", intent.getStringExtra("appiumTest"))
        }
    }

    fun orValue(text: String?, value: String): String {
        return text ?: value
    }

    /**
     * A null module or an empty exclusion list means the module is not excluded.
     */
    fun isModuleExcluded(module: String?, excludedModuleNows: List<String>?): Boolean{
        if(module == null || Util.isListEmpty(excludedModuleNows)) {
            return false
        } else {
            return excludedModuleNows?.contains(module) ?: false
        }
    }

    /**
     * For an excluded module only the "ADD" actions are removed. A null relationship or a null
     * action list gives an empty list.
     */
    fun removeExcludedActionsIfExists(relationShip: Relationship?, moduleExclusionGotItNows: List<String>?): List<QuickAction> {
        val module = relationShip?.entity?.module
        return if (CommonUtils.isModuleExcluded(module, moduleExclusionGotItNows)) {
            relationShip?.listActions?.filter {
                it.action != "ADD"
            }?.toList() ?: arrayListOf()
        } else {
            relationShip?.listActions ?: arrayListOf()
        }
    }

    /**
     * A missing or empty default team-view role list gives false without looking at the user.
     */
    fun isTeamFilterEnabled(): Boolean {
        val defaultTeamViewRoles = AppConfig.getDefaultTeamViewRoles()
        if (!Util.isListEmpty(defaultTeamViewRoles)) {
            for (role in defaultTeamViewRoles) {
                // Returns true at the first configured role entry that contains the current user's
                // role attribute. A missing attribute gives false.
                if (role.contains(DataController.getCurrentUser().attributes["role"] ?: return false)) return true
            }
        }
        return false
    }

    /**
     * Kotlin's nullable toBoolean is true only for "true", ignoring case. An unset property gives
     * false.
     */
    fun isAppiumTest():Boolean{
         return System.getProperty("appiumTest").toBoolean()
    }

    /**
     * Either returns the logged in user or the approver user
     */
    fun getLoggedInUser(): User {
        // A null current user becomes an empty User. Territory users are returned directly.
        // Everyone else gets the approver when one exists, else themselves.
        val currentUser = DataController.getCurrentUser() ?: User()
        return if (currentUser.isTerritoryUser) currentUser else ApproverFetcher.getApprover() ?: currentUser
    }

    /**
     * The Boolean is true only for a match found among the referring relationships, and only when
     * the lead has relationships. A referring match on a lead without relationships gives (null,
     * false).
     */
    fun getRelationShipByNamePair(lead: Lead?, relationName: String?): Pair<Relationship?, Boolean>{
        if(lead?.startState == null || relationName == null) {
            return Pair(null, false)
        }
        val moduleConfig = ConfigAccessor.getModuleByStartState(lead.startState)
        if (moduleConfig != null && (!Util.isListEmpty(moduleConfig.referredRelationships) || !Util.isListEmpty(moduleConfig.referringRelationships))){
            val relationShips =  ArrayList<Relationship>()
            relationShips.addAll(moduleConfig.referredRelationships)
            // Referred relationships are searched first. The second search runs over referred and
            // referring together, but since the referred ones already failed, only referring
            // entries can match there.
            var relationShip = getRelationShipByName(relationName, relationShips)
            if(relationShip != null){
                return Pair(relationShip, false)
            }
            relationShips.addAll(moduleConfig.referringRelationships)
            relationShip = getRelationShipByName(relationName, relationShips)
            relationShip?.let {
                if(!lead.relationships.isNullOrEmpty()) {
                    return Pair(it, true)
                }
            }
        }
        return Pair(null, false)
    }

     /**
      * Returns the first relationship whose relation name matches, ignoring case. Null entries and
      * null names never match.
      */
     fun getRelationShipByName(relationName: String?, relationShips: List<Relationship?>?): Relationship? {
        if(relationName == null) {
            return null
        }
        if (relationShips != null) {
            for(relationship in relationShips){
                if (relationName.equals(relationship?.relation?.name, true)) {
                    return relationship
                }
            }
        }
        return null
    }

    /**
     * Sets the title and subtitle from the route's activity spec, only when a spec exists for the
     * route and the activity is still alive. Each of the two is set only when present.
     */
    fun setActionBarTitle(routeName: String?, activity: Activity?) {
        if(SourceRouteUtil.getActivitySpecHashMap().get(routeName) != null && UiUtil.isActivityAlive(activity)){
            val activitySpec = SourceRouteUtil.getActivitySpecHashMap().get(routeName)
            activitySpec?.title?.let{
                (activity as AppCompatActivity).supportActionBar?.setTitle(it)
            }
            val activitySpec2 = SourceRouteUtil.getActivitySpecHashMap().get(routeName)
            activitySpec2?.subTitle?.let{
                (activity as AppCompatActivity).supportActionBar?.setSubtitle(it)
            }
        }
    }

    /**
     * removeObservers drops every observer this owner has on the LiveData, not just earlier copies
     * of this one. That keeps repeated calls from stacking duplicate callbacks.
     */
    fun <T> LiveData<T>.addSingleObserver(owner: LifecycleOwner, observer: Observer<T>) {
        removeObservers(owner)
        observe(owner, observer)
    }

    /**
     * A null text renders as "". For the call, sms and do_not_call actions, the text is masked
     * when push is enabled, using the lead fetch limit as the masking argument.
     */
    fun ButtonViewModel.getRenderedValue(): String {
        var buttonText: String = this.text ?: ""
        when (this.action) {
            "call", "sms", "do_not_call" -> {
                if (ConfigAccessor.isPushEnabled()) {
                    buttonText = StringUtils.getMaskedString(buttonText, ConfigAccessor.getLeadFetchLimit())
                }
            }
            else -> {}
        }
        return buttonText
    }

    fun isManagerViewAndPerformanceTabEnabled(): Boolean {
        // The elvis operator binds tighter than &&, so a missing manager-view config counts as
        // disabled, and the aux flag must also be on.
        return (AppConfig.getFeaturesConfig()?.managerView?.isEnable ?: false && AppConfig.isAuxFlagEnabled())
    }

    /**
     * The height is given in dp and converted to pixels. A coloured spacer gets a random opaque
     * colour on each call: alpha is 255 and each channel is 0 to 255.
     */
    fun getSpaceView(context: Context, height: Int, isColoured: Boolean = true): View {
        val spaceView = View(context)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.getDpToPixel(height))
        if (isColoured) {
            val rnd = SecureRandom()
            val color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))
            spaceView.setBackgroundColor(color)
        }
        spaceView.layoutParams = params
        return spaceView
    }


    fun Bundle.canPassInIntent(context: Context): Boolean {
        val parcel = Parcel.obtain()
        parcel.writeBundle(this)
        // The size is in thousands of bytes. A bundle that writes 600,000 bytes gives 600.0, fails
        // the check below and shows the toast. The parcel is recycled before the comparison, since
        // only the computed size is needed.
        val size = parcel.dataSize().toDouble() / 1000

        parcel.recycle()
        val canPass = size < 512.00
        if(!canPass){
            Toast.makeText(context, context.getString(R.string.unkown_error), Toast.LENGTH_SHORT)
               .show()
        }
        return canPass
    }

    /**
     * Acts only for an in-range position under a LinearLayoutManager. When nothing is laid out,
     * both visible positions are NO_POSITION (-1), so any valid position scrolls.
     */
    fun RecyclerView.scrollToPositionIfNotVisible(position: Int) {
        if (position >= 0 && layoutManager != null && position < layoutManager!!.getItemCount()
            && layoutManager is LinearLayoutManager
        ) {
            val firstVisibleItemPosition =
                (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastVisibleItemPosition =
                (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                smoothScrollToPosition(position)
            }
        }
    }

    fun RecyclerView.checkScrollStateAndRun(execute: () -> Unit) {
        // While layout is being computed or a scroll is running, the scroll is stopped and execute
        // is posted to run after the current frame's work. Otherwise it runs immediately.
        if (isComputingLayout()|| scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            stopScroll()
            post { execute() }
        } else execute()
    }

    fun isOnMainThread() = Looper.getMainLooper().isCurrentThread

    /**
     * setValue delivers synchronously but is only allowed on the main thread. postValue is used
     * from other threads, and values posted before the main thread runs are coalesced into the
     * last one.
     */
    fun <T> MutableLiveData<T>.updateValue(newValue: T){
        if (isOnMainThread()) {
            setValue(newValue)
        } else {
            postValue(newValue)
        }
    }

    /**
     * The default snapMode of -1 equals LinearSmoothScroller.SNAP_TO_START, and the same
     * preference is used on both axes. A position outside the adapter's range returns without
     * scrolling.
     */
    fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = -1) {
        val itemCount = adapter?.itemCount ?: 0
        if (position < 0 || position >= itemCount) return
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return snapMode
            }

            override fun getHorizontalSnapPreference(): Int {
                return snapMode
            }
        }
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Gson-serializes the object, then applies the same encoding that fromShortJson reverses.
     */
    fun toShortJson(obj: Any): String? {
        val json = Gson.getInstance().toJson(obj)
        return DeepLinkHelper.encodeParams(json)
    }

    // The extensions above, callable as CommonUtils.x(receiver, ...) from Kotlin.
    @JvmName("removePrefixIfNeededOf")
    fun removePrefixIfNeeded(text: String, prefix: String): String = text.removePrefixIfNeeded(prefix)

    /**
     * Each extension already compiles to a static-style method taking the receiver first. JvmName
     * gives these wrappers distinct JVM names so that the two signatures do not clash.
     */
    @JvmName("getActivityOf")
    fun getActivity(context: Context): AppCompatActivity? = context.getActivity()

    @JvmName("getBaseActivityOf")
    fun getBaseActivity(context: Context): Activity? = context.getBaseActivity()

    @JvmName("logDOf")
    fun logD(context: Context, message: String) = context.logD(message)

    @JvmName("applyTextScaleConfigurationOf")
    fun applyTextScaleConfiguration(activity: Activity) = activity.applyTextScaleConfiguration()

    @JvmName("placePhoneCallOf")
    fun placePhoneCall(user: User, activity: Activity) = user.placePhoneCall(activity)

    @JvmName("addSingleObserverOf")
    fun <T> addSingleObserver(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<T>) =
        liveData.addSingleObserver(owner, observer)

    /**
     * Like the extension, it shows a toast when the bundle is too large.
     */
    @JvmName("canPassInIntentOf")
    fun canPassInIntent(bundle: Bundle, context: Context): Boolean = bundle.canPassInIntent(context)

    @JvmName("scrollToPositionIfNotVisibleOf")
    fun scrollToPositionIfNotVisible(recyclerView: RecyclerView, position: Int) =
        recyclerView.scrollToPositionIfNotVisible(position)

    @JvmName("checkScrollStateAndRunOf")
    fun checkScrollStateAndRun(recyclerView: RecyclerView, execute: () -> Unit) =
        recyclerView.checkScrollStateAndRun(execute)

    @JvmName("updateValueOf")
    fun <T> updateValue(liveData: MutableLiveData<T>, newValue: T) = liveData.updateValue(newValue)

    /**
     * Calls getLoggedInUser on every read, so it reflects the current user and approver at that
     * moment.
     */
    val loggedInUser: User
        @JvmName("loggedInUserOf") get() = getLoggedInUser()

    /**
     * Keeps the same -1 default as the extension, so callers that omit snapMode get the same
     * snapping.
     */
    @JvmName("smoothSnapToPositionOf")
    fun smoothSnapToPosition(recyclerView: RecyclerView, position: Int, snapMode: Int = -1) =
        recyclerView.smoothSnapToPosition(position, snapMode)

}
