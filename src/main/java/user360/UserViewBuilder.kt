/*
 * Builds the views and view models of a user profile card from a UserInfoResponse and
 * configuration. createUserCard drives the main path: bindUserHeader fills an overview binding
 * with an initial, a detail line and chips chosen by the extra config map, then addActionsSection
 * puts call, SMS and email buttons into the card footer through addButtonList and
 * createActionButton. renderInputFields separately turns a field list into a read-only input
 * group. The other helpers build a card model or a bare User, or read the VO 360 config. Nothing
 * is stored between calls, and each call inflates fresh bindings.
 */
package user360

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.config.ConfigAccessor
import app.databinding.ActionButtonScrollContainerBinding
import app.databinding.StandardCardBinding
import app.databinding.UserProfileOverviewBinding
import app.engagement.ui.UserProfileDetailsFragment
import com.getvymo.android.R
import `in`.lansavik.android.base.buttons.ButtonLayout
import `in`.lansavik.android.base.inputfields.InputFieldGroupType
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.core.models.common.CodeName
import `in`.lansavik.android.core.models.inputfields.DisplayMode
import `in`.lansavik.android.core.models.inputfields.EditMode
import `in`.lansavik.android.core.models.inputfields.InputFieldType
import `in`.lansavik.android.core.models.inputfields.InputFieldValue
import `in`.lansavik.android.core.models.manager.CardContext
import `in`.lansavik.android.core.models.manager.UserInfoResponse
import `in`.lansavik.android.core.models.users.User
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel
import `in`.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel
import `in`.lansavik.android.core.models.viewmodel.manager.CardViewModel
import `in`.lansavik.android.core.ui.customviews.CustomTextView
import `in`.lansavik.android.base.user360.UserContactActionHandler as UserActionListener
import java.util.Locale

object UserViewBuilder {

    /**
     * Only shape, gradient and plain color drawables are recolored; any other background, or a
     * null one, is left unchanged.
     */
    private fun tintBackground(targetView: View, color: Int) {
        when (val bg = targetView.background) {
            is ShapeDrawable -> bg.paint.color = color
            is GradientDrawable -> bg.setColor(color)
            is ColorDrawable -> bg.color = color
        }
    }

    /**
     * Chips wrap their content with 2dp of margin above and below and 4dp of horizontal padding,
     * in 12sp semi-bold text on the subtitle background.
     */
    private fun createChipView(activity: Activity, text: String): CustomTextView {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, UiUtil.getDpToPixel(2), 0, UiUtil.getDpToPixel(2))

        val textView = CustomTextView(activity)
        textView.text = text
        textView.setCustomTypeFace(textView.context.resources.getString(R.string.font_semi_bold))
        textView.textSize = 12f
        textView.setTextColor(UiUtil.getColor(R.color.vymo_text_color_3))
        textView.setBackgroundColor(UiUtil.getColor(R.color.subtitle_bg))
        textView.setPadding(UiUtil.getDpToPixel(4), 0, UiUtil.getDpToPixel(4), 0)
        textView.layoutParams = layoutParams

        return textView
    }

    private fun addLobTags(
        key: String,
        value: Any?,
        response: UserInfoResponse?,
        activity: Activity,
        binding: UserProfileOverviewBinding
    ) {
        // Acts only on a config entry keyed "lobs" in any letter case with a non-null value; for
        // every other entry this returns at once.
        if (value == null || "lobs".equals(key, ignoreCase = true).not()) {
            return
        }

        // An exception while reading the list or building chips is logged and ends the loop, so
        // chips added before it stay in the container.
        try {
            // The value must be an ArrayList; each map in it yields one chip through buildLobText,
            // and a map whose text comes out empty adds nothing.
            if (value is ArrayList<*>) {
                var tagText = ""
                for (o in value) {
                    if (o is Map<*, *>) {
                        tagText = buildLobText(o as? Map<String, String>, response)
                        if (tagText.isNotEmpty()) {
                            val statsTextView = createChipView(activity, tagText)
                            binding.statsContainer.addView(statsTextView)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.printStackTraceInfo(e, UserViewBuilder::class.java.simpleName)
        }
    }

    private fun addActionsSection(
        activity: Activity,
        response: UserInfoResponse?,
        cardLayout: LinearLayout,
        user: User?
    ) {
        // The footer is shown and emptied before the new button row goes in, so a second call
        // replaces the buttons instead of stacking them.
        cardLayout.visibility = View.VISIBLE
        cardLayout.removeAllViews()
        val actionButtons = ActionButtonScrollContainerBinding.inflate(activity.layoutInflater)
        actionButtons.image?.visibility = View.GONE
        cardLayout.addView(actionButtons.root)
        addButtonList(
            actionButtons.layout!!,
            response,
            activity,
            user,
            ButtonLayout.ButtonLayoutType.NEW_UI
        )
    }

    private fun bindUserHeader(
        activity: Activity,
        binding: UserProfileOverviewBinding,
        response: UserInfoResponse?
    ) {
        // Without a response the header stays as inflated, with no initial, no chips and no tint.
        if (response == null) return

        // Shows only the first character of the name, upper-cased in the default locale, so a name
        // starting with "k" shows "K".
        binding.nameText.text = response.name.substring(0, 1).uppercase(Locale.getDefault())
        val extraConfig = ConfigAccessor.getExtraConfigMap()
        binding.statsContainer.removeAllViews()
        // Each config value names a response field. A non-empty string result becomes the detail
        // line when the field is "name" and a chip otherwise, and return@forEach moves to the next
        // entry so the lobs step is skipped.
        extraConfig?.forEach { (key, configValue) ->
            if (configValue is String && configValue.isNotEmpty()) {
                val value = response.get(configValue)
                if (value is String && value.isNotEmpty()) {
                    if ("name" == configValue) {
                        binding.detailText.visibility = View.VISIBLE
                        binding.detailText.text = value
                    } else {
                        val statsTextView = createChipView(activity, value)
                        binding.statsContainer.addView(statsTextView)
                    }
                    return@forEach
                }
            }

            // Reached when the config value is not a non-empty string or its field gives no
            // non-empty string; addLobTags then ignores it unless the key is "lobs".
            addLobTags(key, configValue, response, activity, binding)
        }

        tintBackground(binding.headerLayout, UiUtil.getColor(R.color.circular_bg_color))
        binding.executePendingBindings()
    }

    /**
     * Each map entry pairs a label key with a response field path. Non-empty string values are
     * appended in the map's iteration order, and the "lob_type" value gets a ": " suffix. For
     * example, lob_type→t and lob_name→n with t="Retail" and n="Gold" give "Retail: Gold" when
     * lob_type comes first.
     */
    private fun buildLobText(lobObj: Map<String, String>?, response: UserInfoResponse?): String {
        var tagText = ""
        lobObj?.entries?.forEach {
            val key = it.key
            val path = it.value
            val value: Any? = response?.get(path)
            if (value != null && value is String && value.isNotEmpty()) {
                tagText = if ("lob_type" == key) {
                    "$tagText$value: "
                } else {
                    tagText + value
                }
            }
        }
        return tagText
    }


    fun createActionButton(
        response: UserInfoResponse,
        action: String,
        user: User?
    ): ButtonViewModel {
        var buttonViewModel = ButtonViewModel()
        buttonViewModel.action = action

        // Call and SMS are enabled only when the response has a phone number, and email only when
        // it has an email. Any other action returns the plain model carrying just the action.
        when (action) {
            "call", "sms" -> {
                // The plain model made above is discarded here in favour of the one Util builds
                // for this action.
                buttonViewModel = Util.getButtonViewModel(action)
                buttonViewModel.contentObject = response
                buttonViewModel.user = user
                buttonViewModel.isEnabled = !response.phone.isNullOrEmpty()
            }

            "email" -> {
                buttonViewModel = Util.getButtonViewModel(action)
                buttonViewModel.contentObject = response
                buttonViewModel.user = user
                buttonViewModel.isEnabled = !response.email.isNullOrEmpty()
            }
        }
        return buttonViewModel
    }

    @JvmStatic
    fun createCard(
        activity: FragmentActivity,
        user: User?,
        titleId: Int,
        cardType: String
    ): CardViewModel {
        val card = CardViewModel(CardContext(), 100)
        card.cardContext.type = cardType
        // The title is resolved from the resource id when the card is built, using the activity's
        // resources.
        card.cardContext.title = activity.getString(titleId)
        card.cardContext.user = user
        return card
    }


    fun createUserCard(activity: Activity, response: UserInfoResponse?, user: User?): View {
        val binding = UserProfileOverviewBinding.inflate(activity.layoutInflater)

        bindUserHeader(activity, binding, response)

        // The overview binding becomes the card body; the footer is then filled with the action
        // row by addActionsSection.
        val cardBinding = StandardCardBinding.inflate(activity.layoutInflater).apply {
            setShowFooter(true)
            mGroup.visibility = View.VISIBLE
            mLayoutBody.addView(binding.root)
        }

        val cardLayout = cardBinding.mLayoutFooter
        addActionsSection(activity, response, cardLayout, user)

        return cardBinding.root
    }


    fun renderInputFields(
        layout: LinearLayout?, fields: List<InputFieldValue>?,
        activity: Activity,
        bundle: Bundle?, displayMode: DisplayMode
    ): View? {
        val displayInputFieldTypeList: MutableList<InputFieldType> = ArrayList()

        // This changes the passed field objects themselves, so the caller also sees the na string
        // on date fields that had no value.
        fields?.forEach {
            if ("date" == it.type && it.value == null) {
                it.value = StringUtils.getString(R.string.na)
            }
        }

        // One InputFieldType per field, in the same order, built from its type, code and name.
        fields?.forEach { displayInputFieldTypeList.add(InputFieldType(it.type, it.code, false, it.name)) }

        // Both the group code and type use the details fragment's tab name, with the localized
        // details label as the name.
        val codeName = CodeName(
            UserProfileDetailsFragment.TAB_NAME,
            activity.getString(R.string.details),
            UserProfileDetailsFragment.TAB_NAME
        )
        val inputFieldGroupType = InputFieldGroupType(
            codeName.code,
            codeName.name,
            codeName.type
        )
        // The group is built in read-only edit mode; the activity must be an AppCompatActivity or
        // the cast throws ClassCastException.
        val inputFieldGroup = inputFieldGroupType.createGroupWithDisplayMode(
            activity as AppCompatActivity,
            bundle,
            fields,
            displayInputFieldTypeList,
            EditMode.READ,
            false,
            UiUtil.getVymoEventBus(),
            "",
            displayMode,
            false,
            true
        )
        // The view is attached and the layout shown only when both exist; the view is returned
        // either way, and is null when no group or view was made.
        val view = inputFieldGroup?.view
        if (view != null && layout != null) {
            layout.visibility = View.VISIBLE
            layout.addView(view)
        }
        return view
    }

    @JvmStatic
    fun userForCode(mCode: String?): User {
        val user = User()
        user.code = mCode
        return user
    }

    fun addButtonList(linearContainer: LinearLayout, response: UserInfoResponse?, activity: Activity, user: User?, buttonLayoutType: ButtonLayout.ButtonLayoutType) {
        // With a null response nothing is added. Otherwise the row always holds call, SMS and
        // email in that order, each added whether or not it is enabled, and taps go to a contact
        // action handler built from the activity and response.
        if (response != null) {
            val buttonListViewModel = ButtonListViewModel()
            buttonListViewModel.buttonList.add(createActionButton(response, "call", user))
            buttonListViewModel.buttonList.add(createActionButton(response, "sms", user))
            buttonListViewModel.buttonList.add(createActionButton(response, "email", user))
            val buttonLayout = ButtonLayout(linearContainer, buttonListViewModel, activity, buttonLayoutType)
            buttonLayout.showButtons(UserActionListener(activity, response))
        }
    }

    fun isVo360Enabled(): Boolean {
        // True only when the config exists, its disable flag is false and it lists at least one
        // tab; a missing config counts as off.
        val vo360Configs = ConfigAccessor.getVo360Configs()
        vo360Configs?.let {
            val vo360Enabled = it.disable.not()
            val tabs = it.tabs
            if (vo360Enabled && tabs.isNullOrEmpty().not()) {
                return true
            }
        }
        return false
    }
}
