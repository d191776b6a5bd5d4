/*
 * Turns a Lead into a ListItemViewModel for list rows, and can also render one lead as a
 * standalone card view. Mapping branches on the module found from the lead's firstUpdateType.
 * PARTNER modules get a status line, a priority or tier badge, and a last-engaged line. Other
 * modules get a subtitle, a priority, score or initial badge, and an updated or created line. When
 * no module is found, only a subtitle and an initial are shown. Every path then adds an
 * assigned-to line and an optional description. buildDetailView feeds the mapped model into a
 * LeadListItemView and wraps that view in a StandardCard.
 */
package app.leads.list2

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.getvymo.android.R
import app.cards.AnimatedCardHolder
import app.config.ConfigAccessor
import app.leadlist.LeadListItemView
import `in`.lansavik.android.base.lead.LeadUtil
import `in`.lansavik.android.base.util.CommonUtils
import `in`.lansavik.android.base.util.DateUtil
import `in`.lansavik.android.base.util.StringUtils
import `in`.lansavik.android.base.util.Util
import `in`.lansavik.android.base.util.ui.UiUtil
import `in`.lansavik.android.base.vo360.VO360DetailActivity
import `in`.lansavik.android.core.models.leads.Lead
import `in`.lansavik.android.core.models.leads.ListItemInfo
import `in`.lansavik.android.core.models.viewmodel.LeftItemModel
import `in`.lansavik.android.core.models.viewmodel.leads.ListItemViewModel
import ui.card.StandardCard
import java.util.Locale

object LeadListItemMapper {
    fun toListItemViewModel(lead: Lead): ListItemViewModel {
        val listItemViewModel = ListItemViewModel()
        listItemViewModel.listItemObject = lead
        listItemViewModel.title = lead.name
        // Reads back the lead stored just above; a null module sends mapping to the plain fallback
        // at the end.
        val module = Util.getModuleByStartState((listItemViewModel.listItemObject as Lead).firstUpdateType)

        val leftItemModel = LeftItemModel()
        val meetingModel = ListItemInfo()

        if (module != null) {
            // Comparison ignores case, so "partner" also takes this branch.
            if ("PARTNER".equals(module.type, ignoreCase = true)) {
                if (lead.profile != null && lead.profile.status != null) {
                    val status = ListItemInfo()
                    // For example, status "ACTIVE" becomes the state prefix, a space, then the
                    // camel-cased status.
                    status.title = StringUtils.getString(R.string.state_prefix) + " " + StringUtils.toCamelCase(lead.profile.status)
                    if ("active".equals(lead.profile.status, ignoreCase = true)) {
                        // Here imageResourceId holds a colour from UiUtil.getColor rather than a
                        // drawable id: the active colour when the status equals "active" ignoring
                        // case, otherwise the light text colour.
                        status.imageResourceId = UiUtil.getColor(R.color.active)
                    } else {
                        status.imageResourceId = UiUtil.getColor(R.color.vymo_text_light)
                    }

                    listItemViewModel.status = status
                }
                // Prioritisation is checked before tier, so a prioritised lead shows its lead
                // score and bucket name even if it has a tier.
                if (LeadListItemView.isPrioritised(module, lead)) {
                    val showBuckets = module.leadPrioritisationConfig.leadPrioritisationBuckets
                    LeadListItemView.applyPriorityBucket(leftItemModel, showBuckets,
                        lead.profile.leadScoreBucket)
                    leftItemModel.nameInitial = lead.profile.leadScore
                    leftItemModel.description = LeadUtil.getBucketName(module.leadPrioritisationConfig.leadPrioritisationBuckets, lead.profile.leadScoreBucket)
                } else {
                    //if tier code is not null populate icon and colors
                    if (lead.profile != null && lead.profile.tierCode != null) {//if tier view is defined show badge else show normal
                        if (lead.profile.tier != null) {
                            leftItemModel.description = lead.profile.tier.uppercase(Locale.getDefault())
                        }
                        leftItemModel.circularIvColor = UiUtil.getColorByTierFromConfig(lead.firstUpdateType,
                            lead.profile.tierCode)
                        leftItemModel.subTypeIvResourceId = R.drawable.star_filled_24_px
                    } else {
                        leftItemModel.circularIvColor = UiUtil.getColor(R.color.circular_bg_color)
                        // Takes the first character of lead.name, so this path expects a non-empty
                        // name.
                        leftItemModel.nameInitial = listItemViewModel.title[0].toString().uppercase(Locale.getDefault())
                    }
                }


                meetingModel.imageResourceId = R.drawable.last_engagement_24px
                if (lead.lastEngagement != null && lead.lastEngagement.lastUpdated != null) {
                    // Starts with the not-in-current-year format and switches to the date-and-time
                    // format when the date falls in the current year.
                    var engagementDate = DateUtil.getDateByCategory("meeting_date_not_in_curr_year",
                            lead.lastEngagement.lastUpdated.date.time)
                    if (DateUtil.isSameYear(lead.lastEngagement.lastUpdated.date.time)) {
                        engagementDate = DateUtil.getDateByCategory("meeting_date_time_in_curr_year",
                                lead.lastEngagement.lastUpdated.date.time)
                    }
                    // The label and the formatted date are concatenated directly, with no
                    // separator added here.
                    meetingModel.title = CommonUtils.getConfigString(R.string.last_engaged) + engagementDate

                } else {
                    meetingModel.title = CommonUtils.getConfigString(R.string.not_engaged)
                }

                listItemViewModel.meeting = meetingModel

            }
            else {
                // Subtitle is the raw config value of the lead's lastUpdateType.
                listItemViewModel.subTitle = ConfigAccessor.getRawValue(lead.lastUpdateType)
                if (LeadListItemView.isPrioritised(module, lead)) {
                    val showBuckets = module.leadPrioritisationConfig.leadPrioritisationBuckets
                    LeadListItemView.applyPriorityBucket(leftItemModel, showBuckets,
                        lead.profile.leadScoreBucket)
                    leftItemModel.nameInitial = lead.profile.leadScore
                    leftItemModel.description = LeadUtil.getBucketName(
                        module.leadPrioritisationConfig.leadPrioritisationBuckets,
                        lead.profile.leadScoreBucket
                    )
                } else if (lead.score != null && !TextUtils.isEmpty(lead.score.value)) {
                    val recordScore = LeftItemModel()
                    recordScore.description = lead.score.name
                    recordScore.nameInitial = lead.score.value
                    listItemViewModel.leftItemScoreModel = recordScore
                } else if (!TextUtils.isEmpty(listItemViewModel.title)) {
                    leftItemModel.circularIvColor = UiUtil.getColor(R.color.circular_bg_color)
                    leftItemModel.nameInitial =
                        listItemViewModel.title[0].toString().uppercase(Locale.getDefault())
                }

                // Prefers the last update time, falls back to creation time, and leaves meeting
                // unset when both are null.
                if (lead.lastUpdateTimestamp != null) {
                    meetingModel.title = StringUtils.getString(R.string.last_updated,
                            DateUtil.getDateByCategory("meeting_date_time_in_curr_year", lead.lastUpdateTimestamp.time))
                    meetingModel.imageResourceId = R.drawable.last_engagement_24px
                    listItemViewModel.meeting = meetingModel
                } else if (lead.creationTime != null) {
                    meetingModel.imageResourceId = R.drawable.create_16px
                    meetingModel.title = StringUtils.getString(R.string.created_at,
                            DateUtil.getDateByCategory("meeting_date_time_in_curr_year", lead.creationTime.time))
                    listItemViewModel.meeting = meetingModel
                }

                // The profile name replaces the title after the initial was taken from lead.name,
                // so the badge letter and the title can differ.
                if(lead.profile != null) {
                    if(!TextUtils.isEmpty(lead.profile.name)) {
                        listItemViewModel.title = lead.profile.name
                    }
                }
            }
            // Both module branches attach the left badge model, even when it was left unfilled.
            listItemViewModel.leftItemModel = leftItemModel
        }
        else {
            // Fallback when no module matches the lead's firstUpdateType: subtitle plus the
            // default colour and an initial, which again expects a non-empty name.
            listItemViewModel.subTitle = ConfigAccessor.getRawValue(lead.lastUpdateType)
            leftItemModel.circularIvColor = UiUtil.getColor(R.color.circular_bg_color)
            listItemViewModel.leftItemModel = leftItemModel
            leftItemModel.nameInitial = listItemViewModel.title[0].toString().uppercase(Locale.getDefault())
        }

        val assignedTo = ListItemInfo()
        assignedTo.imageResourceId = R.drawable.leads_16px
        // One of the two branches always runs, so assignedTo is set on every lead.
        if (lead.user != null) {
            assignedTo.title = StringUtils.getString(R.string.assigned_to,
                    lead.user.name)
            listItemViewModel.assignedTo = assignedTo
        } else if (lead.user == null) {
            assignedTo.title = StringUtils.getString(R.string.not_assigned)
            listItemViewModel.assignedTo = assignedTo
        }

        // Description is attached only when non-empty; otherwise it keeps the model's default.
        if (!TextUtils.isEmpty(lead.description)) {
            val description = ListItemInfo()
            description.title = lead.description
            listItemViewModel.description = description
        }
        return listItemViewModel
    }

    fun buildDetailView(activity: Activity, response: Lead): View? {
        val leadListItemView = LeadListItemView(activity.layoutInflater, activity, AnimatedCardHolder())
        val model = toListItemViewModel(response)
        // The info icon is suppressed on the detail card.
        model.setNotShowInfoIcon(true)
        // Flags are passed by position; the source is given only when the activity is a
        // VO360DetailActivity, and is null otherwise.
        leadListItemView.showItem(
            false,
            true,
            activity,
            model,
            true,
            false,
            false,
            true,
            false,
            (activity as? VO360DetailActivity)?.getSource()
        )
        val builder: StandardCard.CardBuilder = StandardCard.CardBuilder(activity)
        // The item view is asserted non-null after showItem, while createView's result is handled
        // as possibly null.
        val view = builder.addExtraView(leadListItemView.view!!).createView()
        view?.setPadding(0, 0, 0, 0)
        return view
    }
}
