/*
 * Turns Lead records into list-row and calendar-row view models with their action buttons, and
 * binds one such model into a card row. The static builders (toListItemModels,
 * buildCalendarModels, buildButtons, showDetailButtons and the add*Button helpers) fill
 * ListItemViewModel or CalendarListItemViewModel objects with left-circle data, status, meeting
 * text and ButtonListViewModel lists. An instance renders a model through showItem,
 * showItemWithIndex or showItemFull, which all end in showItemInternal; that method sends user
 * rows, daily-summary rows, empty rows and full rows down different bind paths. Every bind method
 * finds its views through the LeadsListItemV2ViewProvider built over itemView, so a constructor
 * must set itemView and create the provider before any show call. Click listeners reach the
 * navigator held in actionHandler, and the suggestionActivity flag stays set on an instance once a
 * source has set it.
 */
package app.leadlist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.attendance.CheckInTracker;
import app.bluetooth.LeadPrinter;
import app.calendar.buttons.UserButtonHandler;
import syrotia.SyroTiaCallback;
import app.calls.PhoneUtil;
import app.cards.AnimatedCardHolder;
import app.cards.CardHolder;
import app.cards.BaseCardView;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.detect.negativecta.DetectVisitHelper;
import app.detect.negativecta.NegativeCtaDialogFragment;
import app.detect2.DetectNotifier;
import app.settings.AppConfig;
import app.tracking.journey.JourneyManager;

import calendar.CalendarActionHandler;
import calendar.CalendarFragment;
import calendar.CalendarUtil;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.base.calendar.syrotia.SyroTiaUtil;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.lead.LeadsListItemV2ViewProvider;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.lead.details.LeadDetailsNavigator;
import in.lansavik.android.base.lead.details.LeadNavigatorV2;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UIExtensionsKt;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfo;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.config.FeaturesConfig;
import in.lansavik.android.core.models.config.LeadPrioritisationBucket;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.QuickAction;
import in.lansavik.android.core.models.config.Task;
import in.lansavik.android.core.models.config.prioritization.PrioritizationConfig;
import in.lansavik.android.core.models.config.prioritization.RankingConfig;
import in.lansavik.android.core.models.detect.Detect;
import in.lansavik.android.core.models.dsm.Event;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.geofence.NearbyFence;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.inputfields.Meeting;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.leads.ListItemInfo;
import in.lansavik.android.core.models.leads.MeetingType;
import in.lansavik.android.core.models.leads.milestonedescription.MilestoneDescription;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.profile.Email;
import in.lansavik.android.core.models.profile.Phone;
import in.lansavik.android.core.models.profile.Profile;
import in.lansavik.android.core.models.reassign.ModuleRolePermissions;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.utils.VymoDateFormats;
import in.lansavik.android.core.models.viewmodel.LeftItemModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.models.viewmodel.calendar.CalendarListItemViewModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.models.viewmodel.users.UserListItemViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Row card built on BaseCardView. The card layout becomes container, which holds the row view, and
 * the card's buttons layout becomes buttonContainer, which receives detail buttons. Most bind
 * methods set both the shown and the hidden state of the views they touch, so the same instance
 * can be bound again to another model.
 */
public class LeadListItemView extends BaseCardView {

	/**
	 * Card layout taken from BaseCardView. The inflating constructor adds itemView to it, and
	 * showItemInternal makes it visible at the start of each bind.
	 */
	private LinearLayout container;
	/**
	 * Navigator that the click listeners use to open lead details, open calendar items or handle
	 * the generic list item click. The inflating constructor creates a LeadNavigatorV2, and the
	 * constructors that receive an existing view create a LeadDetailsNavigator.
	 */
	private LeadDetailsNavigator actionHandler;
	/**
	 * Root view of the row, either inflated from list_item_v2 or handed in by the caller.
	 * itemViewProvider reads every child view from it, and setItemClick attaches the row click to
	 * it.
	 */
	public View itemView;
	/**
	 * Set to true by showItemInternal when the source type is "activity_suggestion" and not reset
	 * anywhere in this class. While it is true, leftItemView returns null so the left circle is
	 * hidden, and updateItemFull removes the row's padding.
	 */
	private boolean suggestionActivity = false;
	/**
	 * Set only by the five-argument constructor. When true, a Lead row whose model carries a
	 * non-empty error shows the error line instead of assigned-to, meeting, check-in, ranking,
	 * location and description data.
	 */
	private boolean showErrors = false;
	/**
	 * View lookup helper over itemView. initViewProvider builds it, and every bind method depends
	 * on it being non-null.
	 */
	protected LeadsListItemV2ViewProvider itemViewProvider;
	/**
	 * Buttons area of the card. showItemInternal makes it visible, and showDetailButtons fills it
	 * with detail action buttons when meeting visibility is requested.
	 */
	protected LinearLayout buttonContainer;



	/**
	 * Passes a null CardHolder, so the card is inflated exactly as in the three-argument
	 * constructor, only without a holder.
	 */
	public LeadListItemView(LayoutInflater inflater, Activity activity) {
		this(inflater, activity, null);
	}

	/**
	 * Looks up the style key in the activity task styles map. When a colour string is found, the
	 * icon is replaced by a circular background tinted with that colour and resized to 10dp by
	 * 10dp; a key with no entry leaves the ImageView as it was. Color.parseColor accepts forms
	 * such as "#RRGGBB" and throws IllegalArgumentException for a string it cannot parse.
	 */
	private void applyStyleIcon(ImageView styleIv, String data) {
		String color = AppConfig.getActivityTaskConfig().getStylesConfig().get(data);
		if (color != null) {
			styleIv.setImageResource(R.drawable.circular_background);
			styleIv.setColorFilter(Color.parseColor(color));
			styleIv.getLayoutParams().width = UiUtil.getDpToPixel(10);
			styleIv.getLayoutParams().height = UiUtil.getDpToPixel(10);
			// The new width and height on the existing LayoutParams take effect only after
			// requestLayout asks for a new measure pass.
			styleIv.requestLayout();
		}
	}

	/**
	 * Chooses one of three subtitle displays. When DataController.isDsaUser() is true, the
	 * subtitle moves into the meeting status row after the last_updated_state label and the
	 * subtitle pill is hidden. Otherwise a non-empty subtitle appears in its own rounded pill, and
	 * a null or empty one hides the pill.
	 */
	private void bindSubTitle(ListItemViewModel item) {
		View subTitleLayout = itemViewProvider.getSubtitleLayout();
		TextView subTitle = itemViewProvider.getSubtitleTv();

		View meetingStatusLayout = itemViewProvider.getMeetingStatusLayout();

		// The meeting status row written here is the same row bindMeetingUpdateStatus writes later
		// in updateItemFull, so for calendar models that later call decides what the row finally
		// shows. Example: subtitle "Follow up" becomes "<last_updated_state text> : Follow up".
		if (DataController.isDsaUser()) {
			meetingStatusLayout.setVisibility(View.VISIBLE);
			TextView meetingStatus = itemViewProvider.getMeetingStatusTv();
			ImageView meetingStatusIc = itemViewProvider.getMeetingStatusIv();
			String text = StringUtils.getString(R.string.last_updated_state) + " : " + item.getSubTitle();
			meetingStatusIc.setVisibility(View.GONE);
			meetingStatus.setText(text);
			subTitleLayout.setVisibility(View.GONE);
		}
		// Only set subtitle if it's not empty
		else if (item.getSubTitle() != null && !item.getSubTitle().isEmpty()) {
			// The rounded drawable is tinted with the subtitle_bg colour before it is set as the
			// pill background, so every subtitle pill gets that one colour whatever the lead
			// state.
			subTitleLayout.setVisibility(View.VISIBLE);
			subTitle.setText(item.getSubTitle());
			Drawable right =
					ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.rounded_corner_red_background);
			UiUtil.setDrawable(subTitleLayout, UiUtil.getBackgroundDrawableAfterApplyingColor(right,
					ContextCompat.getColor(subTitleLayout.getContext(), R.color.subtitle_bg)));

		} else {
			subTitleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Convert {@link Lead} to {@link ListItemViewModel}
	 *
	 * @param leads
	 */
	public static List<ListItemViewModel> toCalendarModels(final List<Lead> leads) {
		// Same as buildCalendarModels with isDay and isFutureCategory both false. Meeting text
		// then uses the month_day_in_cal category through getDateByCategory, and no completed,
		// open or pending status is derived from the meeting time.
		return buildCalendarModels(leads, false, false);
	}

	/**
	 * Hides the assigned-to row for empty items, when DataController.isDsaUser() is true, and for
	 * suggestion sources. Otherwise the assignee title is shown, localized through
	 * getStateByLocale, and replaced by the self or assigned_to_self string when it names the
	 * signed-in user.
	 */
	private void bindAssignedTo(ListItemViewModel item, Source source) {

		View assignedToLayout = itemViewProvider.getAssignedToLayout();
		if (item.isEmpty() || DataController.isDsaUser()
				|| (source != null && "suggestion".equalsIgnoreCase(source.getType()))) {
			assignedToLayout.setVisibility(View.GONE);
		} else {
			TextView assignedToTv = itemViewProvider.getAssignedToTv();
			ImageView assignedToIv = itemViewProvider.getAssignedToIv();
			if (item.getAssignedTo() != null && item.getAssignedTo().getTitle() != null) {
				assignedToLayout.setVisibility(View.VISIBLE);
				assignedToTv.setText(UiUtil.getStateByLocale(item.getAssignedTo().getTitle()));
				// Both checks compare the raw title, not the localized text set just above.
				// Example: with a signed-in user named N, a title of exactly N shows the self
				// string, and a title equal to the assigned_to string formatted with N shows
				// assigned_to_self.
				if (DataController.getUser().getName().equals(item.getAssignedTo().getTitle())) {
					assignedToTv.setText(CommonUtils.INSTANCE.getConfigString(R.string.self));
				} else if (item.getAssignedTo().getTitle().equals(StringUtils.getString(R.string.assigned_to,
						DataController.getUser().getName()))) {
					assignedToTv.setText(CommonUtils.INSTANCE.getConfigString(R.string.assigned_to_self));
				}
				// The icon is shown only for a positive resource id; the builders in this class
				// set leads_16px for lead owners.
				if (item.getAssignedTo().getImageResourceId() > 0) {
					assignedToIv.setVisibility(View.VISIBLE);
					assignedToIv.setImageResource(item.getAssignedTo().getImageResourceId());
				} else {
					assignedToIv.setVisibility(View.GONE);
				}
			} else {
				// With no assignee title the text becomes not_assigned. This branch changes only
				// the text, so the row keeps the visibility left by the previous bind.
				assignedToTv.setText(StringUtils.getString(R.string.not_assigned));
			}
		}

	}


	/**
	 * Convert {@link Lead} to {@link ListItemViewModel}
	 *
	 * @param leads
	 */
	public static List<ListItemViewModel> buildCalendarModels(final List<Lead> leads, boolean isDay,
															  boolean isFutureCategory) {
		// Builds calendar-row models, one per lead, in input order except where a merge moves a
		// card. A lead whose item type is STATIONARY becomes a detect card built from its first
		// detect. Any other lead becomes an activity card with title, left circle, status,
		// subtitle, buttons, meeting type and time text, and if it has overlapping detects, the
		// matching stationary lead's detect is merged into it. A null list gives an empty result.
		List<ListItemViewModel> dataModels = new ArrayList<>();
		// Stationary leads whose detect has already been merged into an activity card. contains()
		// relies on Lead equality, while the card lookup below compares references.
		List<Lead> mergedActivityList = new ArrayList<Lead>();
		mergedActivityList.clear();
		// Index at which the current model is inserted; -1 means append at the end. It goes back
		// to -1 after each insertion.
		int moveLocation = -1;
		if (leads != null) {
			for (Lead vo : leads) {
				CalendarListItemViewModel dataModel = new CalendarListItemViewModel();
				dataModel.setListId(vo.getCode());
				// STATIONARY is matched case-insensitively. Such a lead must carry at least one
				// detect, because only the first one is read.
				if (!TextUtils.isEmpty(vo.getItemType()) && vo.getItemType().equalsIgnoreCase("STATIONARY")) {
					Detect detect = vo.getDetects().get(0);
					// With isMultiple false, the title comes from the detect's nearby fences
					// rather than from its start and end times.
					String detectTitle = detectTitle(false, detect);
					applyDetect(detectTitle, detect, dataModel, vo);
					// The detect start is formatted with the shared format from
					// getSimpleDateFormatyyyyMMddTHHmmssSSSZ and parsed back, so the meeting date
					// keeps only what that pattern preserves. A ParseException is logged and
					// leaves the meeting date unchanged; the lead must have a non-null meeting.
					Date date = new Date(detect.getStart());
					try {
						vo.getMeeting().setDate(
								VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().parse(
										VymoDateFormats.getSimpleDateFormatyyyyMMddTHHmmssSSSZ().format(date)));
					} catch (ParseException e) {
						CommonUtils.INSTANCE.printStackTraceInfo(e, "LLI");
					}
					dataModel.setListItemObject(vo);
					dataModel.setDailySummary(false);
					dataModel.setDetectDate(vo.getMeeting().getDate());
					LeftItemModel leftItemModel = new LeftItemModel();
					leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
					leftItemModel.setSubTypeIvResourceId(R.drawable.ic_location_gray);
					dataModel.setLeftItemModel(leftItemModel);
					// Detect cards are marked FUTURE, a status for which bindMeetingStatusIcon
					// hides the status icon.
					dataModel.setMeetingStatus(CalendarListItemViewModel.MEETING_STATUS.FUTURE);
					dataModel.setLocation(detect.getDetectLocationObject());
					// A detect card's meeting text is the start date only, in month/day/year form
					// with no time and no icon.
					String updatedAt = DateFormat.format("MM/dd/yyyy", new Date(detect.getStart())).toString();
					if (updatedAt != null) {
						dataModel.setMeeting(infoFromText(updatedAt));
					}
				} else {
					// An activity with no overlapping detects carries no detect, detect title,
					// item type or detect description, so bindDetectActions has nothing
					// detect-specific to show for it.
					if (Util.isListEmpty(vo.getOverlappingDetects())) {
						dataModel.setDetect(null);
						dataModel.setDetectTitle(null);
						dataModel.setItemType(null);
						dataModel.setDetectDescription(null);
					} else {
						// Looks through all leads for a stationary lead whose first detect code
						// equals the code of this activity's first overlapping detect. Example
						// with input [S, A], where A overlaps S's detect: S's card goes in at
						// index 0; when A is processed, moveLocation becomes 0, S's card is
						// removed, and A's card, now carrying S's detect and location, is inserted
						// at index 0, so one card remains.
						for (Lead stationaryVo : leads) {
							if (!mergedActivityList.contains(stationaryVo)
									&& !TextUtils.isEmpty(stationaryVo.getItemType())
									&& stationaryVo.getItemType().equalsIgnoreCase("STATIONARY")) {
								Detect detect = stationaryVo.getDetects().get(0);
								// With isMultiple true, the title is the detect_calendar_title
								// string filled with the detect's start and end times.
								String detectTitle = detectTitle(true, detect);
								if (detect.getCode().equals(vo.getOverlappingDetects().get(0).getCode())) {
									applyDetect(detectTitle, detect, dataModel, vo);
									moveLocation = -1;
									for (int i = 0; i < dataModels.size(); i++) {
										// Compares references, and the loop runs to the end, so
										// the last card holding this exact lead object wins.
										if (dataModels.get(i).getListItemObject() == stationaryVo) moveLocation = i;
									}
									mergedActivityList.add(stationaryVo);
									// The stationary lead's card is looked up in dataModels, and
									// the merged model then takes that slot. If the stationary
									// lead has not been added yet, no card is removed and the
									// merged model is appended.
									if (moveLocation != -1) dataModels.remove(moveLocation);
									dataModel.setLocation(detect.getDetectLocationObject());
								}
							} else if (mergedActivityList.contains(stationaryVo)) {
								Detect detect = stationaryVo.getDetects().get(0);
								String detectTitle = detectTitle(true, detect);
								if (detect.getCode().equals(vo.getOverlappingDetects().get(0).getCode())) {
									applyDetect(detectTitle, detect, dataModel, vo);
									moveLocation = -1;
									dataModel.setLocation(detect.getDetectLocationObject());
								}
							}
						}
						dataModel.setOverlappingDetects(vo.getOverlappingDetects());
					}
					dataModel.setListItemObject(vo);
					dataModel.setCalendarItem(vo.getCalendarItem());
					// Items in the SUMMARY_CALENDAR_ITEM category are daily summaries;
					// showItemInternal sends such models to bindDailySummary instead of the normal
					// row binding.
					if (vo.getCalendarItem() != null && "SUMMARY_CALENDAR_ITEM"
							.equalsIgnoreCase(vo.getCalendarItem().getCategory())) {
						dataModel.setDailySummary(true);
					} else {
						dataModel.setDailySummary(false);
					}

					// The title is the lead name by default. When the calendar item has data and
					// non-referred objects, a non-empty custom user title built from them wins;
					// only when there are no such objects does an empty name fall back to
					// no_title.
					String title = vo.getName();
					List<VymoObject> vos =
							CommonUtils.INSTANCE.getNonReferredVosFromCalendarItem(vo.getCalendarItem());
					if (vo.getCalendarItem() != null && vo.getCalendarItem().getData() != null && !Util.isListEmpty(vos)) {
						String vosTitle = Util.getCustomUserTitle(vos, vo.getCalendarItem().getName());
						if (!TextUtils.isEmpty(vosTitle)) {
							title = vosTitle;
						}
					} else if (TextUtils.isEmpty(title)) {
						title = StringUtils.getString(R.string.no_title);
					}
					dataModel.setTitle(title);

					// The module is found from the lead's first update type. The PARTNER check
					// below reads its type, so a lead with a profile needs a configured module
					// here.
					Lead listItemObject = (Lead) dataModel.getListItemObject();
					ModulesListItem item = Util.getModuleByStartState(listItemObject.getFirstUpdateType());
					LeftItemModel leftItemModel = new LeftItemModel();
					// Partner rows get a status pill from the profile status and a tier or initial
					// circle. Non-partner rows get the module name under an initial circle and the
					// calendar item state as their status.
					if (vo.getProfile() != null && "PARTNER"
							.equalsIgnoreCase(item.getType())) {
						// When the profile has no status, the ListItemInfo keeps a null title,
						// which bindStatus treats like no status and hides.
						ListItemInfo info = new ListItemInfo();
						// The pill colour is stored in the image resource field. bindStatus uses
						// that value as a paint colour only for titles it does not style itself;
						// titles matching active or inactive, case-insensitively, get their own
						// colours there.
						if (vo.getProfile().getStatus() != null) {
							info = new ListItemInfo();
							info.setTitle(StringUtils.toCamelCase(vo.getProfile().getStatus()));
							if (vo.getProfile().getStatus().equalsIgnoreCase("active")) {
								info.setImageResourceId(UiUtil.getColor(R.color.active));
							} else {
								info.setImageResourceId(UiUtil.getColor(R.color.vymo_text_light));
							}
						}
						dataModel.setStatus(info);

						// A tier code colours the circle from this module's tier config and shows
						// the upper-cased tier name with a star icon; the profile must then also
						// have a tier name.
						if (listItemObject.getProfile().getTierCode() != null) {
							leftItemModel.setCircularIvColor(UiUtil.getColorByTierFromConfig(
									listItemObject.getFirstUpdateType(), listItemObject.getProfile().getTierCode()));
							leftItemModel.setDescription(listItemObject.getProfile().getTier().toUpperCase());
							leftItemModel.setSubTypeIvResourceId(R.drawable.star_filled_24_px);
						} else {
							leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
							// The initial is the first character of the title, upper-cased; for
							// example "north branch" gives "N".
							if (!TextUtils.isEmpty(dataModel.getTitle())) {
								leftItemModel.setNameInitial(String.valueOf(dataModel.getTitle().charAt(0)).toUpperCase());
							}

						}
						dataModel.setLeftItemModel(leftItemModel);
					} else {
						if (item != null && item.getName() != null) {
							leftItemModel.setDescription(item.getName());
						}
						leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
						if (!TextUtils.isEmpty(dataModel.getTitle())) {
							leftItemModel.setNameInitial(String.valueOf(dataModel.getTitle().charAt(0)).toUpperCase());
						}
						dataModel.setLeftItemModel(leftItemModel);
						// Only a non-empty calendar item state sets a status, camel-cased for
						// display.
						if (vo.getCalendarItem() != null && !TextUtils.isEmpty(vo.getCalendarItem().getState())) {
							ListItemInfo info = new ListItemInfo();
							info.setTitle(StringUtils.toCamelCase(vo.getCalendarItem().getState()));
							dataModel.setStatus(info);
						}
					}

					// The subtitle is the configured raw value for the lead's last update type;
					// bindSubTitle decides where it is shown.
					dataModel.setSubTitle(ConfigAccessor.getRawValue(vo.getLastUpdateType()));
					// getType() is read here, before setType further down, so this test sees the
					// model's initial type value and not this lead's meeting type.
					if ((DataController.hasPendingSync() || dataModel.getType() != null)
							&& vo.getUser() != null) {
						ListItemInfo listItemInfo = infoFromText(vo.getUser().getName());
						listItemInfo.setImageResourceId(R.drawable.leads_16px);
						dataModel.setAssignedTo(listItemInfo);
					}
					if (vo.getCalendarItem() != null) {
						// The overflow button is offered while the meeting is not completed, or
						// when CalendarUtil allows a completed item to be edited. A lead with a
						// calendar item must also have a meeting object here.
						if ((!vo.getMeeting().isCompleted()) || (CalendarUtil.isCompletedEditable(vo.getCalendarItem()))) {
							dataModel.setButtonsList(UiUtil.getOverflowButton(vo.getName(), vo.getCalendarItem()));
						}
						List<MeetingLinkInfo> meetingInfo = vo.getCalendarItem().getMeetingLink();
						String itemType = null;
						// The type is the first meeting link's type when any link exists,
						// otherwise the calendar task's type, otherwise null; bindTitle maps it to
						// a calendar icon through bindCalendarIcon.
						itemType = (meetingInfo != null && !meetingInfo.isEmpty()) ? meetingInfo.get(0).getType()
								: ((vo.getCalendarItem().getData() != null
								&& vo.getCalendarItem().getData().getTask() != null)
								? vo.getCalendarItem().getData().getTask().getType()
								: null);
						dataModel.setType(itemType);
					}

					// Check-in buttons are built only for meetings not yet completed;
					// bindCheckInButtons hides the row when there are none.
					if (!vo.getMeeting().isCompleted()) {
						dataModel.setCheckInButtonsList(UiUtil.getCheckInButtons(vo));
					}
					// Time text is built only for leads whose own type is not PARTNER and whose
					// meeting timestamp is positive. isDay only switches the date part between
					// DateUtil.dateToCategoryFormat and DateUtil.getDateByCategory; both add the
					// start time after a space.
					if (!"PARTNER".equalsIgnoreCase(vo.getType()) &&
							vo.getMeetingTimestamp() > 0) {
						String updatedAt = null;
						if (isDay) {
							updatedAt = DateUtil.dateToCategoryFormat(vo.getMeetingTimestamp(),
									"month_day_in_cal")
									+ " " + DateUtil.getDateByCategory(
									"time", vo.getMeetingTimestamp());
						} else {
							updatedAt = DateUtil.getDateByCategory("month_day_in_cal",
									vo.getMeetingTimestamp())
									+ " " + DateUtil.getDateByCategory(
									"time", vo.getMeetingTimestamp());

						}
						// These detect overlap fields receive the meeting timestamp and the
						// meeting duration exactly as the lead stores them.
						dataModel.setDetectOverlapStartTime(vo.getMeetingTimestamp());
						dataModel.setDetectOverlapEndTime(vo.getMeetingDuration());

						if (updatedAt != null) {
							// The final text is "<date> <start>", then " - <end>" when the
							// end-time feature is on and the end formats to non-empty text, then
							// ", <duration>" when the duration display is non-empty and not
							// hidden. For a timestamp T and a duration D, the end is formatted
							// from T + D.
							if (AppConfig.getFeatures().isShowEndTimeInCalendarCard()) {
								String endTime =
										DateUtil.getDateByCategory("time",
												vo.getMeetingTimestamp() + vo.getMeetingDuration());
								if (!TextUtils.isEmpty(endTime)) {
									updatedAt += " - " + endTime;
								}
							}
							// The emptiness test calls getDisplayString with true while the shown
							// text uses false, so the two calls can produce different strings for
							// the same duration.
							String meetingDuration =
									(!TextUtils.isEmpty(DateUtil.getDisplayString(vo.getMeetingDuration(),
											true)) && !AppConfig.getFeatures().isHideDurationInCalendarCard())
											? ", " + DateUtil.getDisplayString(vo.getMeetingDuration(), false)
											: "";
							ListItemInfo itemInfo = infoFromText(updatedAt + meetingDuration);
							itemInfo.setImageResourceId(R.drawable.calendar_24px);
							dataModel.setMeeting(itemInfo);
						}
					}
					// The future-category status applies when the lead has a meeting and its
					// calendar item is missing, has no state, or is not CANCELLED, and it replaces
					// any status set above. Completed meetings show COMPLETED; others show open
					// while their end is still ahead and PENDING_UPDATE once it has passed.
					// bindStatus matches these titles case-insensitively.
					if ((vo.getMeeting() != null) && isFutureCategory
							&& ((vo.getCalendarItem() == null
							|| TextUtils.isEmpty(vo.getCalendarItem().getState())
							|| !vo.getCalendarItem().getState().equalsIgnoreCase("CANCELLED")))) {
						if (vo.getMeeting().isCompleted()) {
							ListItemInfo itemInfo = new ListItemInfo();
							itemInfo.setTitle(
									StringUtils.toCamelCase("COMPLETED"));
							dataModel.setStatus(itemInfo);
						} else {
							// The end is the timestamp plus the duration. Example: timestamp 1000
							// and duration 500 give an end of 1500, which is open when the current
							// time is 1400 and pending update when it is 1600.
							if (vo.getMeetingTimestamp() + vo.getMeetingDuration() > System.currentTimeMillis()) {
								ListItemInfo itemInfo = new ListItemInfo();
								itemInfo.setTitle(StringUtils.toCamelCase("open"));
								dataModel.setStatus(itemInfo);
							} else {
								ListItemInfo itemInfo = new ListItemInfo();
								itemInfo.setTitle(
										StringUtils.toCamelCase("PENDING_UPDATE"));
								dataModel.setStatus(itemInfo);
							}
						}

					}
					if (!TextUtils.isEmpty(vo.getDescription())) {
						dataModel.setDescription(infoFromText(vo.getDescription()));
					}
					// The lead must have a meeting here; its date becomes the detect date of every
					// activity card.
					dataModel.setDetectDate(vo.getMeeting().getDate());
				}
				// A merge that found the stationary card puts this card in that card's place;
				// every other card is appended.
				if (moveLocation == -1) {
					dataModels.add(dataModel);
				} else {
					dataModels.add(moveLocation, dataModel);
					moveLocation = -1;
				}
			}
		}

		return dataModels;
	}
	/**
	 * Short-circuit order tests each reference before it is dereferenced, so a missing features
	 * config, chat config, remote info, remote entry, lead user or signed-in user gives false
	 * instead of an exception.
	 */
	private static boolean isJalmeTorChatEnabled(FeaturesConfig feature, Lead vo) {
		return feature != null
				&& feature.getJalmeTorConfig() != null
				&& feature.getJalmeTorConfig().isEnabled()
				&& vo.getRemoteInfo() != null && vo.getRemoteInfo().getJalmetor() != null
				&& !TextUtils.isEmpty(vo.getRemoteInfo().getJalmetor().getRemoteCode())
				&& vo.getUser() != null && DataController.getUser() != null
				&& DataController.getUser().getCode().equalsIgnoreCase(vo.getUser().getCode());
	}

	/**
	 * Convert {@link Lead} to {@link ListItemViewModel}
	 *
	 * @param items
	 */
	public static List<ListItemViewModel> toListItemModels(final List<Lead> items) {
		// Builds plain list-row models, one per lead in input order; the list must not be null.
		// Each model gets buttons from buildButtons, a left circle chosen by priority bucket, tier
		// or title initial, plus owner, meeting time, description and milestone lines. Unlike the
		// calendar builder, the module comes from the start state, and partner status comes from
		// ConfigAccessor.isPartnerModule on the first update type.
		List<ListItemViewModel> dataModels = new ArrayList<>();

		for (Lead vo : items) {
			ListItemViewModel dataModel = new ListItemViewModel();
			dataModel.setListId(vo.getCode());
			dataModel.setListItemObject(vo);
			dataModel.setButtonsList(buildButtons(vo));
			dataModel.setTitle(vo.getName());
			ModulesListItem item = ConfigAccessor.getModuleByStartState(vo.getStartState());
			dataModel.setVoCode(vo.getCode());
			boolean isPartner = ConfigAccessor.isPartnerModule(vo.getFirstUpdateType());
			LeftItemModel leftItemModel = new LeftItemModel();
			if (vo.getProfile() != null && isPartner) {
				// Stays null when the profile has no status, and setStatus(null) makes bindStatus
				// hide the status row.
				ListItemInfo info = null;
				if (vo.getProfile().getStatus() != null) {
					info = new ListItemInfo();
					info.setTitle(StringUtils.toCamelCase(vo.getProfile().getStatus()));
					if (vo.getProfile().getStatus().equalsIgnoreCase("active")) {
						info.setImageResourceId(UiUtil.getColor(R.color.active));
					} else {
						info.setImageResourceId(UiUtil.getColor(R.color.vymo_text_light));
					}
				}
				dataModel.setStatus(info);
				// Priority buckets win over tier colouring: the bucket supplies the text and
				// circle colours, the lead score becomes the circle text and the bucket name the
				// caption. A partner with no bucket, no tier and an empty title keeps the default
				// left item values.
				if (isPrioritised(item, vo)) {
					applyPriorityBucket(leftItemModel,
							item.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),
							vo.getProfile().getLeadScoreBucket());
					leftItemModel.setNameInitial(vo.getProfile().getLeadScore());
					leftItemModel.setDescription(LeadUtil.getBucketName(
							item.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),
							vo.getProfile().getLeadScoreBucket()));
				} else if (vo.getProfile().getTierCode() != null) {
					leftItemModel.setCircularIvColor(UiUtil.getColorByTierFromConfig(vo.getFirstUpdateType(),
							vo.getProfile().getTierCode()));
					leftItemModel.setSubTypeIvResourceId(R.drawable.star_filled_24_px);
				} else if (!TextUtils.isEmpty(dataModel.getTitle())) {
					leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
					leftItemModel.setNameInitial(String.valueOf(dataModel.getTitle().charAt(0)).toUpperCase());
				}
				dataModel.setLeftItemModel(leftItemModel);
			} else {

				// Only non-partner rows get a subtitle; partner rows show a status instead.
				dataModel.setSubTitle(ConfigAccessor.getRawValue(vo.getLastUpdateType()));


				leftItemModel.setCircularIvColor(UiUtil.getColor(R.color.circular_bg_color));
				// isPrioritised also checks that the profile, score and bucket exist, so the
				// profile reads below are guarded on this non-partner path as well.
				if (isPrioritised(item, vo)) {
					applyPriorityBucket(leftItemModel,
							item.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),
							vo.getProfile().getLeadScoreBucket());
					leftItemModel.setNameInitial(vo.getProfile().getLeadScore());
					leftItemModel.setDescription(LeadUtil.getBucketName(
							item.getLeadPrioritisationConfig().getLeadPrioritisationBuckets(),
							vo.getProfile().getLeadScoreBucket()));
				} else if (!TextUtils.isEmpty(dataModel.getTitle())) {
					leftItemModel.setNameInitial(String.valueOf(dataModel.getTitle().charAt(0)).toUpperCase());
				}
				dataModel.setLeftItemModel(leftItemModel);
			}
			// Unlike buildCalendarModels, the owner is added for every lead that has a user, with
			// no pending-sync condition.
			if (vo.getUser() != null) {
				ListItemInfo listItemInfo = infoFromText(vo.getUser().getName());
				listItemInfo.setImageResourceId(R.drawable.leads_16px);
				dataModel.setAssignedTo(listItemInfo);
			}
			if (!"PARTNER".equalsIgnoreCase(vo.getType()) &&
					vo.getMeetingTimestamp() > 0) {
				String updatedAt = null;
				String category;
				// The date category depends on whether the meeting falls in the current year, so
				// the two cases are formatted through different category entries.
				category = DateUtil.isSameYear(vo.getMeetingTimestamp()) ? "meeting_date_time_in_curr_year"
						: "meeting_date_not_in_curr_year";
				updatedAt = DateUtil.getDateByCategory(category, vo.getMeetingTimestamp());
				if (updatedAt != null) {
					ListItemInfo itemInfo = infoFromText(updatedAt);
					itemInfo.setImageResourceId(R.drawable.calendar_24px);
					dataModel.setMeeting(itemInfo);
				}
			}
			if (!TextUtils.isEmpty(vo.getDescription())) {
				dataModel.setDescription(infoFromText(vo.getDescription()));
			}

			// Milestone exceptions become extra lines that bindBirthdayInfos draws under the row.
			List<MilestoneDescription> voException = vo.getExceptions();
			if (!Util.isListEmpty(voException)) {
				dataModel.setDescriptionForUpcomingBirthday(toBirthdayInfos(voException));
			}

			dataModels.add(dataModel);
		}

		return dataModels;
	}

	/**
	 * Scans the buckets in order and applies the first one whose name equals bucketName exactly,
	 * setting the initial text colour and the circle background; later duplicates are ignored and
	 * no match leaves the model unchanged. bucketName must be non-null, which isPrioritised
	 * ensures before the callers here, and both bucket colours must be parseable by
	 * Color.parseColor.
	 */
	public static void applyPriorityBucket(LeftItemModel leftItemModel, List<LeadPrioritisationBucket> buckets,
										   String bucketName) {
		for (LeadPrioritisationBucket bucket : buckets) {
			if (bucketName.equals(bucket.getBucket())) {
				leftItemModel.setInitialTextColor(Color.parseColor(bucket.getColor()));
				leftItemModel.setCircularIvColor(Color.parseColor(bucket.getBackgroundColor()));
				break;
			}
		}

	}

	/**
	 * Keeps the order and drops milestones with a null or empty message; each kept one gets the
	 * ic_calendar_date icon. A null or empty input returns an empty list, never null.
	 */
	public static List<ListItemInfo> toBirthdayInfos(List<MilestoneDescription> descFromUpcoming) {
		List<ListItemInfo> upcomingBirthday = new ArrayList<>();
		if (!Util.isListEmpty(descFromUpcoming)) {
			for (MilestoneDescription milestoneDescription : descFromUpcoming) {
				if (!TextUtils.isEmpty(milestoneDescription.getMessage())) {
					ListItemInfo desc = new ListItemInfo();
					desc.setTitle(milestoneDescription.getMessage());
					desc.setImageResourceId(R.drawable.ic_calendar_date);
					upcomingBirthday.add(desc);
				}
			}
		}
		return upcomingBirthday;
	}

	/**
	 * User rows carry only a call button; showItemInternal binds nothing but the button layout for
	 * them.
	 */
	public static ListItemViewModel userListItem(final User user) {
		ListItemViewModel dataModel = new UserListItemViewModel("user", user);
		dataModel.setListItemObject(user);
		dataModel.setButtonsList(userButtons(user));
		return dataModel;
	}

	/**
	 * Animated card holders use the NEW_UI button layout, and any other holder, null included,
	 * uses OLD_UI; showDetailButtons offers reassign only for NEW_UI.
	 */
	public static ButtonLayout.ButtonLayoutType layoutType(CardHolder holder) {
		return holder instanceof AnimatedCardHolder ? ButtonLayout.ButtonLayoutType.NEW_UI
				: ButtonLayout.ButtonLayoutType.OLD_UI;
	}

	/**
	 * With isMultiple, the title is the detect_calendar_title string filled with the start and end
	 * times; otherwise DetectNotifier builds it from the nearby fences. The nearby-fence list must
	 * be non-null in both cases, since its size is read first.
	 */
	private static String detectTitle(boolean isMultiple, Detect detect) {
		detect.getNearbyFences().size();
		String detectTitle = null;
		if (isMultiple) {
			Object[] meetingTimeInfo = new Object[2];
			meetingTimeInfo[0] = DateUtil.getMeetingDescription(detect.getStart(), MeetingType.TIME_ONLY);
			meetingTimeInfo[1] = DateUtil.getMeetingDescription(detect.getEnd(), MeetingType.TIME_ONLY);
			detectTitle = StringUtils.getString(R.string.detect_calendar_title, meetingTimeInfo);
		} else {
			detectTitle = DetectNotifier.buildCalendarTitle(detect.getNearbyFences());
		}
		return detectTitle;
	}

	/**
	 * Build buttons
	 *
	 * @param lead
	 */
	public static ButtonListViewModel buildButtons(Lead lead) {
		// maxButtonShow starts at 0 and becomes 1 only when the lead has pending actions, in which
		// case a sync button leads the list. Without configured list actions a default set is
		// added, in which only call has priority 1; with list actions, each configured action is
		// added in config order at priority 1. In both cases a delete button ends the list when
		// the lead allows deletion.
		ButtonListViewModel buttonList = new ButtonListViewModel();
		buttonList.setMaxButtonShow(0);
		if (!lead.getPendingActions().isEmpty()) {
			buttonList.setMaxButtonShow(1);
			ButtonViewModel model = Util.getButtonViewModel(lead, "sync");
			model.setShouldShowDivider(true);
			model.setShouldShowHeader(false);
			buttonList.getButtonList().add(model);
		}
		ModulesListItem moduleListItem = Util.getModuleByStartState(lead.getStartState());
		if (moduleListItem == null || Util.isListEmpty(moduleListItem.getListActions())) {
			// The default set has no edit button; edit appears only when the module's list actions
			// name it.
			addUpdateButton(lead, buttonList, 0);
			{
				addCallButtons(lead, buttonList, 1);
				addSmsButtons(lead, buttonList, 0);
			}
			addEmailButtons(lead, buttonList, 0);
			addNavigateButton(lead, buttonList, 0);
			addPrintButton(lead, buttonList, 0);
			addMeetButtons(lead, buttonList, 0);
			addDeleteButton(lead, buttonList);
		} else {
			// The switch matches action names case-sensitively, and unknown names add nothing;
			// "meet" reaches default after adding its buttons, which only breaks. getProfileAction
			// must not return null here, since a switch on a null String throws
			// NullPointerException.
			for (QuickAction quickAction : moduleListItem.getListActions()) {
				String action = LeadUtil.getProfileAction(quickAction);
				switch (action) {
					case "update":
						addUpdateButton(lead, buttonList, 1);
						break;
					case "call":
						addCallButtons(lead, buttonList, 1);
						break;
					case "sms":
						addSmsButtons(lead, buttonList, 1);
						break;
					case "edit":
						addEditButton(lead, buttonList, 1);
						break;
					case "navigate":
						addNavigateButton(lead, buttonList, 1);
						break;
					case "email":
						addEmailButtons(lead, buttonList, 1);
						break;
					case "print":
						addPrintButton(lead, buttonList, 1);
						break;
					case "meet":
						addMeetButtons(lead, buttonList, 1);
					default:
						break;
				}

			}
			addDeleteButton(lead, buttonList);
		}

		return buttonList;
	}

	public static View leftScoreView(ListItemViewModel item, LayoutInflater inflater, View convertView) {
		// Reuses convertView when one is given, otherwise inflates left_score_layout without a
		// parent. The item must have a left score model: its description fills the label and its
		// initial fills the score, and null values leave the earlier text in place.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_score_layout, null);
		}
		TextView leftscoreTv = (TextView) convertView.findViewById(R.id.txt_lead_score_label);
		TextView leadscoreTv = (TextView) convertView.findViewById(R.id.txt_lead_score);
		leftscoreTv.setVisibility(View.VISIBLE);
		leadscoreTv.setVisibility(View.VISIBLE);
		if (item.getLeftItemScoreModel().getDescription() != null) {
			leftscoreTv.setText(item.getLeftItemScoreModel().getDescription());
		}
		if (item.getLeftItemScoreModel().getNameInitial() != null) {
			leadscoreTv.setText(item.getLeftItemScoreModel().getNameInitial());
		}
		return convertView;
	}

	/**
	 * Wraps the given text in a {@link ListItemInfo}.
	 *
	 * @param text
	 */
	public static ListItemInfo infoFromText(String text) {
		// Only the title is set; callers that want an icon, such as meeting and owner info, set
		// the resource id afterwards.
		ListItemInfo itemInfo = new ListItemInfo();
		itemInfo.setTitle(text);
		return itemInfo;
	}

	private PrioritizationConfig prioritizationConfig(String startState) {
		// Looks the module up by start state, though updateItemFull passes the lead's first update
		// type. A missing module gives null, which makes updateItemFull skip ranking.
		ModulesListItem moduleListItem = ConfigAccessor.getModuleByStartState(startState);
		if (moduleListItem != null) {
			return moduleListItem.getPrioritizationConfig();
		} else {
			return null;
		}
	}

	private RankingConfig rankingConfigForRank(int rank, PrioritizationConfig prioritizationConfig) {
		// Returns the first ranking entry with an equal rank, or null when none matches. The
		// ranking list must be non-null, which bindRanking checks before calling.
		for (RankingConfig config : prioritizationConfig.getRankingConfig()) {
			if (config.getRank() == rank)
				return config;
		}
		return null;
	}

	/**
	 * Build buttons for user
	 *
	 * @param user
	 */
	public static ButtonListViewModel userButtons(User user) {
		// Starts with maxButtonShow 0 and adds only a call button; addUserSmsButton is not used
		// here.
		ButtonListViewModel buttonList = new ButtonListViewModel();
		buttonList.setMaxButtonShow(0);
		addUserCallButton(user, buttonList);
		return buttonList;
	}

	/**
	 * Get the weekday names
	 */
	public static HashMap<Integer, String> weekdayNames() {
		// Returns a new map on each call, keyed 1 to 7 from monday to sunday; addSummaryLead
		// converts Date.getDay() into these keys.
		HashMap<Integer, String> weekdayNames = new HashMap<>();
		weekdayNames.put(1, "monday");
		weekdayNames.put(2, "tuesday");
		weekdayNames.put(3, "wednesday");
		weekdayNames.put(4, "thursday");
		weekdayNames.put(5, "friday");
		weekdayNames.put(6, "saturday");
		weekdayNames.put(7, "sunday");
		return weekdayNames;
	}

	/**
	 * Builds the detail buttons for a Lead and renders them into buttonLayout, which must be a
	 * LinearLayout. Non-communicable modules get at most a print button. Otherwise the buttons
	 * come from the module's details actions or a default call, navigate, sms and email set,
	 * followed by deep link, chat and, in the NEW_UI layout, reassign; showButtonsCount is given a
	 * count of at most five.
	 */
	public static void showDetailButtons(Activity activity, View buttonLayout, Object listItemObject,
										 Source source, CardHolder holder) {
		Lead vo = (Lead) listItemObject;
		boolean isNonCommunicableModule = ConfigAccessor.isNonCommunicableForLead(vo);
		if (vo != null) {
			ButtonListViewModel buttonViewModel = new ButtonListViewModel();
			// Print alone sets maxButtonShow to 1.
			if (isNonCommunicableModule) {
				if (LeadPrinter.getInstance().isPrintEnabled(vo)) {
					ButtonViewModel printButton = Util.getButtonViewModel(vo, "print");
					buttonViewModel.setMaxButtonShow(1);
					buttonViewModel.getButtonList().add(printButton);
				}
			} else {
				ModulesListItem moduleListItem = Util.getModuleByStartState(vo.getStartState());
				FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
				// The default set always adds call, navigate, sms and email. maxButtonShow is
				// raised to 5 only when print, meet, deep link or chat is added, and otherwise
				// keeps the ButtonListViewModel default.
				if (moduleListItem == null || Util.isListEmpty(moduleListItem.getDetailsActions())) {
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "call"));
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "navigate"));
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "sms"));
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "email"));
					if (LeadPrinter.getInstance().isPrintEnabled(vo)) {
						buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "print"));
						buttonViewModel.setMaxButtonShow(5);
					}
					if (featuresConfig != null && featuresConfig.getAtc() != null
							&& featuresConfig.getAtc().isBusinessMeet()) {
						buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "meet"));
						buttonViewModel.setMaxButtonShow(5);
					}
				} else {
					// Details actions are compared case-insensitively, unlike the switch in
					// buildButtons, and a repeated action adds a repeated button.
					for (QuickAction quickAction : moduleListItem.getDetailsActions()) {
						String action = LeadUtil.getProfileAction(quickAction);
						if ("call".equalsIgnoreCase(action)) {
							buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "call"));
						}
						if ("navigate".equalsIgnoreCase(action)) {
							buttonViewModel.getButtonList()
									.add(Util.getButtonViewModel(vo, "navigate"));
						}
						if ("sms".equalsIgnoreCase(action)) {
							buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "sms"));
						}
						if ("email".equalsIgnoreCase(action)) {
							buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "email"));
						}
						if ("print".equalsIgnoreCase(action)
								&& LeadPrinter.getInstance().isPrintEnabled(vo)) {
							buttonViewModel.getButtonList()
									.add(Util.getButtonViewModel(vo, "print"));
							buttonViewModel.setMaxButtonShow(5);
						}
						if ("meet".equalsIgnoreCase(action) && featuresConfig != null
								&& featuresConfig.getAtc() != null && featuresConfig.getAtc().isBusinessMeet()) {
							buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "meet"));
							buttonViewModel.setMaxButtonShow(5);
						}
					}
				}

				if (!Util.isListEmpty(vo.getDeepLinks())) {
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "deep_link"));
					buttonViewModel.setMaxButtonShow(5);
				}

				// The lw_chat button needs the feature enabled, a jalmetor remote code on the
				// lead, and the lead's user code equal to the signed-in user's code, ignoring
				// case.
				if (isJalmeTorChatEnabled(featuresConfig, vo)) {
					// Chat needs the conditions checked by isJalmeTorChatEnabled and raises
					// maxButtonShow to 5 like the other optional buttons.
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "lw_chat"));
					buttonViewModel.setMaxButtonShow(5);
				}

				// Reassign does not raise maxButtonShow. Example: call, navigate, sms, email,
				// print and reassign make six buttons, and showButtonsCount receives 5.
				if(ButtonLayout.ButtonLayoutType.NEW_UI == layoutType(holder) && LeadUtil.isReassignable(vo)) {
					buttonViewModel.getButtonList().add(Util.getButtonViewModel(vo, "reassign"));
				}
			}

			ButtonLayout detailButtonLayout = new ButtonLayout((LinearLayout) buttonLayout, buttonViewModel,
					activity, layoutType(holder));
			// LeadActionHandler receives the source here, unlike the overflow buttons in
			// bindButtonLayout.
			detailButtonLayout.showButtonsCount(new LeadActionHandler(vo, activity, source),
					Math.min(buttonViewModel.getButtonList().size(), 5));
		}
	}


	private void initViewProvider() {
		// Must run after itemView is assigned, because the provider resolves its views from that
		// root.
		itemViewProvider = new LeadsListItemV2ViewProvider(itemView);
	}

	/**
	 * Binds an empty row through updateItemFull with a null activity, a null source and no row
	 * click. Its first flag feeds bindStatus, showDetectDetails becomes forceSetVisibility, and
	 * true fills the date-separator slot, so a model's date separator is shown.
	 */
	private void updateListItem(boolean isFutureCategory, final ListItemViewModel item,
								boolean shouldShowMeetingVisibility, boolean showDetectDetails, int itemPosition,boolean shouldCheckListSubTextVisibility,SyroTiaCallback callback) {
		updateItemFull(isFutureCategory, item, true, null, false, shouldShowMeetingVisibility, null,showDetectDetails, itemPosition,shouldCheckListSubTextVisibility,callback);
	}

	/**
	 * Runs the bind steps for a normal or empty row in a fixed order. The slots carry different
	 * meanings downstream: shouldShowButtonLayout decides the date separator, isFutureCategory
	 * decides status visibility, shouldShowCalendarMeetingStatus enables the row click,
	 * shouldShowMeetingVisibility toggles the select checkbox against the overflow actions, and
	 * shouldShowList shows the discard icon. Detect actions are bound last, in both the error path
	 * and the normal path.
	 */
	private void updateItemFull(boolean isFutureCategory, final ListItemViewModel item,
								boolean shouldShowButtonLayout, Activity activity, boolean shouldShowCalendarMeetingStatus,
								boolean shouldShowMeetingVisibility, Source source, boolean forceSetVisibility,
								int itemPosition , boolean shouldShowList,SyroTiaCallback callback) {
		// Undoes an earlier daily-summary bind on this view, which hides the list layout and shows
		// the summary layout.
		itemViewProvider.getDsmLayout().setVisibility(View.GONE);
		View listItemLayout = itemViewProvider.getListItemLayout();
		listItemLayout.setVisibility(View.VISIBLE);
		itemViewProvider.hideIndicators();
		// Suggestion rows show the module name; the item must wrap a Lead that has a configured
		// module.
		if (isSuggestion(source)) {
			bindModuleName(item);
		}

		bindDateSeparator(item, shouldShowButtonLayout);
		bindTitle(item);
		bindSubTitle(item);
		bindStatus(isFutureCategory, item, itemPosition);
		bindLeftCircle(item);
		// The error path requires a non-empty error on the model, but bindError itself reads the
		// error from the Lead.
		if (showErrors && !TextUtils.isEmpty(item.getError())
				&& item.getListItemObject() instanceof Lead) {
			bindError(item);
		} else {
			bindAssignedTo(item, source);
			bindMeeting(item);
			bindMeetingType(item);
			bindMeetingVisibility(shouldShowMeetingVisibility);
			bindScaleAndSync(activity, shouldShowList, item, callback);
			bindCheckInButtons(item, activity);
			// Bind Ranking data
			if (item instanceof CalendarListItemViewModel) {
				bindMeetingUpdateStatus((CalendarListItemViewModel) item);
			} else {
				// Non-calendar items must wrap a Lead. Ranking is skipped for suggestions and when
				// the module has no prioritization config.
				final Lead vo = (Lead) item.getListItemObject();
				PrioritizationConfig config = prioritizationConfig(vo.getFirstUpdateType());
				if (config != null && !isSuggestion(source)) {
					int rank = vo.getRank();
					bindRanking(rank, config);
				}

			}
			bindLocation(item);
			bindPlannedSubTasks(item);
			bindDescription(item);
			bindBirthdayInfos(activity,item);
			if (shouldShowCalendarMeetingStatus) {
				setItemClick(item);
			}
			// Suggested-activity rows lose their padding; because suggestionActivity is never
			// cleared, later binds on this instance do the same.
			if (suggestionActivity) {
				listItemLayout.setPadding(0, 0, 0, 0);
			}
		}
		bindDetectActions(activity, item, forceSetVisibility);
	}


	/**
	 * True only when the module has an enabled lead prioritisation config, the profile has both a
	 * score and a bucket, the last update type appears in neither the won_states nor the
	 * lost_states dashboard list, and the lead is not a leads_new lead whose score starts with
	 * "100". Example: a leads_new lead with score "100" is not prioritised, while the same lead
	 * with score "85" is. Once the profile checks pass, the last update type must be non-null.
	 */
	public static boolean isPrioritised(ModulesListItem item, Lead vo) {
		List<String> wonStates = ConfigAccessor.getDashboardConfigForKey("won_states");
		List<String> lostStates = ConfigAccessor.getDashboardConfigForKey("lost_states");
		boolean isWon = false, isLost = false;
		if (!Util.isListEmpty(wonStates)) {
			isWon = wonStates.contains(vo.getLastUpdateType());
		}
		if (!Util.isListEmpty(lostStates)) {
			isLost = lostStates.contains(vo.getLastUpdateType());
		}
		return (item != null && item.getLeadPrioritisationConfig() != null
				&& item.getLeadPrioritisationConfig().isEnabled() && vo.getProfile() != null
				&& vo.getProfile().getLeadScoreBucket() != null && vo.getProfile().getLeadScore() != null
				&& !(vo.getLastUpdateType().equals("leads_new") && vo.getProfile().getLeadScore() != null
				  && vo.getProfile().getLeadScore().startsWith("100"))
				&& !isWon && !isLost);
	}

	/**
	 * Derives the arguments for DetectVisitHelper.startDetect from the number of nearby fences and
	 * whether the item is STATIONARY, then stores the chosen location on the parent lead before
	 * starting. When fences exist, the first vo of the first fence becomes the preselected
	 * CodeName, together with its distance from the item's location.
	 */
	private void onDetectClick(ListItemViewModel item, Activity activity, View v) {
		NearbyFence nearbyFence;
		CodeName selectedItem;
		Lead parentLead;
		InputFieldType inputFieldType;
		boolean shouldShowMultiSelectSuggestions;
		VymoLocation location;
		boolean fetchSuggestion;
		boolean fetchSuggestionOnRefresh;
		boolean shouldShowCheckIn;
		boolean autoAcceptLocation;
		if (item.getListItemObject() != null) {
			parentLead = (Lead) item.getListItemObject();
		} else {
			parentLead = null;
		}

		if (item.getDetect().getNearbyFences() != null && !Util.isListEmpty(item.getDetect().getNearbyFences())) {
			nearbyFence = item.getDetect().getNearbyFences().get(0);
			VymoObject vo = nearbyFence.getVos().get(0);
			int distance = Util.getDistance(nearbyFence.getLocation(), item.getLocation());
			selectedItem = new CodeName(vo.getCode(), vo.getName(), vo.getDescription(),
					vo.getStartState(), distance, nearbyFence.getLocation());
		} else {
			selectedItem = null;
		}

		// With zero or one fence, a stationary item uses its own location, shows check-in and
		// fetches suggestions only when there are no fences; any other item uses the detect's
		// location with check-in hidden. Both refresh suggestions.
		if (item.getDetect().getNearbyFences().size() == 0
				|| item.getDetect().getNearbyFences().size() == 1) {
			if (item.getItemType() != null
					&& item.getItemType().equalsIgnoreCase("STATIONARY")) {
				shouldShowMultiSelectSuggestions = false;
				fetchSuggestion = item.getDetect().getNearbyFences().size() == 0;
				shouldShowCheckIn = false;
				autoAcceptLocation = false;
				fetchSuggestionOnRefresh = true;
				// The later assignment wins, so stationary items with zero or one fence show
				// check-in.
				shouldShowCheckIn = true;
				inputFieldType = null;
				location = item.getLocation();
			} else {
				location = item.getDetect().getDetectLocationObject();
				shouldShowMultiSelectSuggestions = false;
				fetchSuggestion = false;
				shouldShowCheckIn = false;
				autoAcceptLocation = false;
				fetchSuggestionOnRefresh = true;
				inputFieldType = null;
			}
		} else if (item.getDetect().getNearbyFences().size() > 1) {
				// With more than one fence, a stationary item gets a multi_select_vo input on
				// "__vos" labelled with the module name of the first fence's first vo, shows
				// multi-select suggestions and check-in, and does not refresh; any other item uses
				// the detect location and refreshes.
				if (item.getItemType() != null
						&& item.getItemType().equalsIgnoreCase("STATIONARY")) {

					NearbyFence nearbyFenceForCategory = item.getDetect().getNearbyFences().get(0);
					VymoObject vo = nearbyFenceForCategory.getVos().get(0);
					String category = ConfigAccessor.getModuleByStartState(vo.getStartState()).getName();
					inputFieldType = new InputFieldType("multi_select_vo", "__vos",
							true, category);
					shouldShowMultiSelectSuggestions = true;
					fetchSuggestionOnRefresh = false;
					location = item.getLocation();
					shouldShowCheckIn = true;
					autoAcceptLocation = false;
					fetchSuggestion = false;
				} else {
					location = item.getDetect().getDetectLocationObject();
					inputFieldType = null;
					autoAcceptLocation = false;
					fetchSuggestionOnRefresh = true;
					shouldShowCheckIn = false;
					fetchSuggestion = false;
					shouldShowMultiSelectSuggestions = false;
				}
		} else {
			location = null;
			inputFieldType = null;
			shouldShowMultiSelectSuggestions = false;
			autoAcceptLocation = false;
			shouldShowCheckIn = false;
			fetchSuggestion = false;
			fetchSuggestionOnRefresh = false;
		}

		// The location is stored on the lead, and startDetect then receives both that lead and the
		// same location.
		if (parentLead != null) {
			parentLead.setLocation(location);
		}
		DetectVisitHelper.startDetect((AppCompatActivity) activity, inputFieldType, getClass().getSimpleName(), selectedItem,
				item, parentLead, shouldShowMultiSelectSuggestions, fetchSuggestionOnRefresh,
				shouldShowCheckIn, autoAcceptLocation, location, false, fetchSuggestion);
	}

	/**
	 * A stationary item with no nearby fences opens the ignore dialog. Every other item opens the
	 * negative CTA dialog, with the item and, when present, its lead passed as JSON strings in the
	 * extras, plus the current calendar items and the item's detect.
	 */
	private static void onDetectDetailsClick(ListItemViewModel item, Activity activity, List currentItems, View clickedView) {
		if (Util.isListEmpty(item.getDetect().getNearbyFences()) && item.getItemType() != null
				&& item.getItemType().equalsIgnoreCase("STATIONARY")) {
			DetectVisitHelper.showIgnoreDialog((AppCompatActivity) activity, item);
		} else {
			Intent intent = new Intent();
			// The model is serialized with the shared Gson instance, so the extras hold a JSON
			// string and not the object itself.
			intent.putExtra("list_item_view_model", Gson.getInstance().toJson(item));
			Lead parentLead;
			if (item.getListItemObject() != null) {
				parentLead = (Lead) item.getListItemObject();
			} else {
				parentLead = null;
			}

			if (parentLead != null) {
				intent.putExtra("lead", Gson.getInstance().toJson(parentLead));
			}
			NegativeCtaDialogFragment.showNegativeCta((AppCompatActivity) activity, intent.getExtras(),
					 currentItems, item.getDetect());
		}
	}

	private static void onSyncClick(Activity activity, ListItemViewModel item,SyroTiaCallback callback, View clickedView) {
				// The discard confirmation receives the callback, so the caller can react to the
				// user's choice.
				SyroTiaUtil.showDiscardConfirmation((AppCompatActivity) activity, item, callback);
	}

	private void inflateItemView(LayoutInflater inflater) {
		// Inflating without a parent means the root's XML layout attributes are not applied at
		// inflation, and addView then gives the row the container's default layout parameters.
		itemView = inflater.inflate(R.layout.list_item_v2, null);
		container.addView(itemView);
	}

	private void setItemClick(final ListItemViewModel item) {
		// Replaces any earlier click listener on the row. The listener reads the Lead from the
		// model at click time and opens its details by code and first update type.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Lead vo = (Lead) item.getListItemObject();
				getActionHandler(LeadListItemView.this).openLeadDetails(vo.getCode(), vo.getFirstUpdateType());
			}
		});
	}

	/**
	 * Does nothing unless the model has a meeting update status, and then switches on
	 * getMeetingStatus, which must be non-null. COMPLETED shows a green check that a configured
	 * style may replace with a tinted dot; BACKLOG shows a red backlog icon; FUTURE and NO_MEETING
	 * hide the icon and drop its click listener; any other status leaves the icon as it was.
	 */
	private void bindMeetingStatusIcon(CalendarListItemViewModel item, Activity activity) {
		ImageView meetingStatusIv = itemViewProvider.getCalendarUpdateStatusIv();
		if (item.getMeetingUpdateStatus() != null) {
			switch (item.getMeetingStatus()) {
				case COMPLETED:
					meetingStatusIv.setVisibility(View.VISIBLE);
					meetingStatusIv.setImageResource(R.drawable.check_circle_24px);
					UiUtil.paintImageDrawable(meetingStatusIv.getDrawable(),
							ContextCompat.getColor(activity, R.color.vymo_success_52a21a));
					// The style key comes from the calendar item's properties, reached through the
					// Lead or taken directly when the model wraps a CalendarItem.
					if (AppConfig.getActivityTaskConfig() != null && AppConfig.getActivityTaskConfig().getStylesConfig() != null) {
						if(item.getListItemObject() instanceof Lead){
							Lead listItem = (Lead) item.getListItemObject();
							if (listItem.getCalendarItem() != null
									&& listItem.getCalendarItem().getProperties() != null) {
								applyStyleIcon(meetingStatusIv,
										((Lead) item.getListItemObject()).getCalendarItem().getProperties().getStyle());
							}

						}else if(item.getListItemObject() instanceof CalendarItem) {
							CalendarItem calendarItem = (CalendarItem) item.getListItemObject();
							if (calendarItem.getProperties() != null) {
								applyStyleIcon(meetingStatusIv,
										((CalendarItem) item.getListItemObject()).getProperties().getStyle());
							}
						}
					}
					break;
				case BACKLOG:
					meetingStatusIv.setVisibility(View.VISIBLE);
					meetingStatusIv.setImageResource(R.drawable.ic_backlog);
					UiUtil.paintImageDrawable(meetingStatusIv.getDrawable(),
							ContextCompat.getColor(activity, R.color.vymo_error_e44d2d));
					break;
				case FUTURE:
				case NO_MEETING:
					meetingStatusIv.setVisibility(View.GONE);
					meetingStatusIv.setOnClickListener(null);
					break;
				default:
					break;
			}
		}

	}

	private void bindCheckInButtons(ListItemViewModel item, Activity activity) {
		// The row is made visible first and hidden again when there are no check-in buttons.
		// Buttons are shown only for calendar models, which also register and refresh their
		// calendar item with CheckInTracker; for other models that have buttons, a ButtonLayout is
		// created but showButtons is not called.
		LinearLayout checkInsLayout = itemViewProvider.getCheckInLayout();
		checkInsLayout.setVisibility(View.VISIBLE);
		if (item.getCheckInButtonsList() != null
				&& !Util.isListEmpty(item.getCheckInButtonsList().getButtonList())) {
			ButtonLayout buttonLayout =
					new ButtonLayout(checkInsLayout, item.getCheckInButtonsList(), activity);
			if (item instanceof CalendarListItemViewModel) {
				CalendarItem calendarItem = item.getCalendarItem();
				CheckInTracker.registerItem(calendarItem);
				CheckInTracker.refreshItem(calendarItem);
				buttonLayout.showButtons(new CalendarActionHandler(item.getCalendarItem(), activity));
			}
		} else {
			checkInsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the normal row with the daily-summary layout for a Lead. It returns without changes
	 * when the summary layout is missing or the item is not a Lead, and the lead needs a calendar
	 * item with a status and a current status.
	 */
	private void bindDailySummary(ListItemViewModel item) {
		View dailySummaryLayout = itemViewProvider.getDsmLayout();
		View listItemLayout = itemViewProvider.getListItemLayout();
		ImageView feedIcon = itemViewProvider.getDsmIcon();
		ImageView styleIcon = itemViewProvider.getDsmStyle();
		TextView feedTitle = itemViewProvider.getDsmTitleTv();
		TextView feedStatus = itemViewProvider.getDsmDescTv();
		View feedStatusLayout = itemViewProvider.getDsmDescLayout();
		Lead parentLead = null;

		if (item.getListItemObject() instanceof Lead) {
			parentLead = (Lead) item.getListItemObject();
		}
		if (dailySummaryLayout == null || parentLead == null)
			return;

		dailySummaryLayout.setVisibility(View.VISIBLE);
		listItemLayout.setVisibility(View.GONE);
		styleIcon.setVisibility(View.GONE);
		if (AppConfig.getActivityTaskConfig() != null && AppConfig.getActivityTaskConfig().getStylesConfig() != null) {
			if(parentLead.getCalendarItem().getProperties() != null) {
				styleIcon.setVisibility(View.VISIBLE);
				applyStyleIcon(styleIcon, ((Lead) item.getListItemObject()).getCalendarItem().getProperties().getStyle());
			}
		}

		// The time text falls back to an empty string when reading or formatting the status date
		// throws, for example when the date is null.
		Status status = parentLead.getCalendarItem().getStatus().getCurrentStatus();
		String time = null;
		try {
			time = DateUtil.getDateByCategory("time", status.getDate().getTime());
		} catch (Exception e) {
			CommonUtils.INSTANCE.printStackTraceInfo(e, "LLI");
			time = "";
		}

		String statusCode = status.getCode();
		// SUBMITTED shows the view entry with a posted-at time, ADD shows the add entry with no
		// status line, and SAVED shows the update entry with a last-updated-at time. Any other
		// code keeps the icon and text from the previous bind, and a null code throws, as any
		// switch on a null String does.
		switch (statusCode) {
			case "SUBMITTED":
				feedIcon.setImageDrawable(UiUtil.getDrawable(R.drawable.view_dsm));
				feedTitle.setText(StringUtils.getString(R.string.view_dsm));
				feedStatus.setText(StringUtils.getString(R.string.posted_at) + " " + time);
				feedStatusLayout.setVisibility(View.VISIBLE);
				break;
			case "ADD":
				feedIcon.setImageDrawable(UiUtil.getDrawable(R.drawable.add_dsm));
				feedTitle.setText(StringUtils.getString(R.string.add_dsm));
				feedStatusLayout.setVisibility(View.GONE);
				break;
			case "SAVED":
				feedIcon.setImageDrawable(UiUtil.getDrawable(R.drawable.update_dsm));
				feedTitle.setText(StringUtils.getString(R.string.update_dsm));
				feedStatus.setText(StringUtils.getString(R.string.last_updated_at) + " " + time);
				feedStatusLayout.setVisibility(View.VISIBLE);
				break;
		}
		// The tint is applied after the switch, so every code gets the branded primary colour.
		feedIcon.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());

		final Lead finalParentLead = parentLead;
		dailySummaryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click posts an Event holding the lead to the default greenrobot EventBus, and
				// the registered subscribers handle it.
				de.greenrobot.event.EventBus.getDefault().post(new Event(finalParentLead));
			}
		});
	}

	/**
	 * Bind the description
	 * 
	 * @param item
	 */
	private void bindDescription(final ListItemViewModel item) {
		// Visible only when the model has description info; that info's title fills the text.
		View descriptionLayout = itemViewProvider.getDescriptionLayout();
		descriptionLayout.setVisibility(View.GONE);
		if (item.getDescription() != null) {
			TextView desc = itemViewProvider.getDescriptionTv();
			descriptionLayout.setVisibility(View.VISIBLE);
			desc.setText(item.getDescription().getTitle());
		} else {
			descriptionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the milestone lines from scratch on each bind: old child views are removed, then
	 * each info adds a horizontal row with a tinted 16dp icon and 12sp text after a 4dp margin.
	 * With no infos the lines are removed but the layout keeps its previous visibility. The new
	 * views use the given activity as their context.
	 */
	private void bindBirthdayInfos(Activity activity, ListItemViewModel item) {

		LinearLayout upcomingBirthday = itemViewProvider.getUpcomingBirthdayLayout();
		if(upcomingBirthday == null){
			return;
		}
		upcomingBirthday.removeAllViews();

		if(!Util.isListEmpty(item.getDescriptionForUpcomingBirthday())) {
			upcomingBirthday.setVisibility(View.VISIBLE);
			for(ListItemInfo info : item.getDescriptionForUpcomingBirthday()) {

				LinearLayout view = new LinearLayout(activity);
				view.setOrientation(LinearLayout.HORIZONTAL);

				//text
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textParams.leftMargin = UiUtil.getDpToPixel(4);
				CustomTextView textView = new CustomTextView(activity);
				textView.setText(info.getTitle());
				textView.setTextSize(12);
				textView.setLayoutParams(textParams);

				//icon
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				iconParams.height = UiUtil.getDpToPixel(16);
				iconParams.width = UiUtil.getDpToPixel(16);
				ImageView imageView = new ImageView(activity);
				imageView.setLayoutParams(iconParams);
				imageView.setColorFilter(ContextCompat.getColor(activity, R.color.vymo_text_color_3));
				imageView.setImageResource(info.getImageResourceId());


				view.addView(imageView);
				view.addView(textView);

				upcomingBirthday.addView(view);

			}

		}
	}

	private void bindDetectActions(final Activity activity, final ListItemViewModel item,
								   boolean forceSetVisibility) {
		// The current calendar items are read when the row is bound and are passed to the No
		// handler.
		final List currentItems = CalendarFragment.getCurrentItems();
		View detectListContainer = itemViewProvider.getDetectContainer();
		View dataListContainer = itemViewProvider.getDataContainer();
		TextView detectTitle = itemViewProvider.getDetectNameTv();
		View detectTimeDescription = itemViewProvider.getDetectTimeDescriptionLayout();
		View detectDescriptionLayout = itemViewProvider.getDetectDescriptionLayout();
		View detectButtonsLayout = itemViewProvider.getDetectButtonsLayout();
		View detectYes = itemViewProvider.getYesCta();
		// The Yes button background must be a GradientDrawable; it is tinted with the branded
		// primary colour.
		GradientDrawable yesDrawable = (GradientDrawable) detectYes.getBackground();
		yesDrawable.setColor(UiUtil.getBrandedPrimaryColorWithDefault());
		detectYes.setBackground(yesDrawable);
		View detectNo = itemViewProvider.getNoCta();
		// forceSetVisibility shows the detect title, description and buttons. STATIONARY items
		// show only the detect block, Leads with overlapping detects show both blocks with a top
		// padding on the detect block, and other items show only the data block. Without the flag
		// only the data block is shown.
		if (forceSetVisibility) {
			detectTitle.setVisibility(View.VISIBLE);
			detectDescriptionLayout.setVisibility(View.VISIBLE);
			detectButtonsLayout.setVisibility(View.VISIBLE);
			detectTitle.setText(item.getDetectTitle());
			TextView timeDescription = itemViewProvider.getDetectTimeDescriptionTv();
			if (timeDescription != null) {
				timeDescription.setText(item.getDetectDescription());
			} else {
				Log.e("LLI", "Time Description text view not available");
			}
			if (item.getItemType() != null
					&& item.getItemType().equalsIgnoreCase("STATIONARY")) {
				dataListContainer.setVisibility(View.GONE);
				detectListContainer.setVisibility(View.VISIBLE);
				detectTimeDescription.setVisibility(View.VISIBLE);
			} else if (item.getListItemObject() instanceof Lead
					&& !(Util.isListEmpty(((Lead) item.getListItemObject()).getOverlappingDetects()))) {
				dataListContainer.setVisibility(View.VISIBLE);
				detectListContainer.setVisibility(View.VISIBLE);
				// setPadding takes pixels, so the 16 is not scaled by screen density.
				detectListContainer.setPadding(0, 16, 0, 0);
				detectTimeDescription.setVisibility(View.GONE);
			} else {
				dataListContainer.setVisibility(View.VISIBLE);
				detectListContainer.setVisibility(View.GONE);
			}
		} else {
			dataListContainer.setVisibility(View.VISIBLE);
			detectListContainer.setVisibility(View.GONE);
			detectTitle.setVisibility(View.GONE);
			detectTimeDescription.setVisibility(View.GONE);
			detectDescriptionLayout.setVisibility(View.GONE);
			detectButtonsLayout.setVisibility(View.GONE);
		}
		// Both handlers are attached on every bind, even when the detect block is hidden.
		detectYes.setOnClickListener(clickedView -> onDetectClick(item, activity, clickedView));
		detectNo.setOnClickListener(clickedView -> onDetectDetailsClick(item, activity, currentItems, clickedView));
	}

	/**
	 * Copies the detect, its title and the lead's item type into the model, skipping null or empty
	 * values, then builds the detect description. The description is set only when both the
	 * contextual start text and the formatted duration are non-empty. Example: a detect from 10:00
	 * to 10:45 passes 2,700,000 ms, end minus start, to formatDuration. Returns the same model it
	 * was given.
	 */
	private static CalendarListItemViewModel applyDetect(String detectTitle, Detect detect,
														  CalendarListItemViewModel dataModel, Lead lead) {
		if (detect != null) {
			dataModel.setDetect(detect);
		}
		if (!TextUtils.isEmpty(detectTitle)) {
			dataModel.setDetectTitle(detectTitle);
		}
		if (!TextUtils.isEmpty(lead.getItemType())) {
			dataModel.setItemType(lead.getItemType());
		}
		String description =
				DateUtil.getMeetingDescription(detect.getStart(), MeetingType.CONTEXTUAL);

		if (description != null) {
			String duration = "";
			if (!TextUtils.isEmpty(
					DetectVisitHelper.formatDuration(detect.getEnd() - detect.getStart()))) {
				duration = ", "
						+ DetectVisitHelper.formatDuration(detect.getEnd() - detect.getStart());

			}

			if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(duration)) {
				dataModel.setDetectDescription(description+duration);
			}
		}
		return dataModel;
	}

	private void bindError(ListItemViewModel item) {
		// The text is the failed_leads_error_with_prefix string, a space, and the lead's error in
		// bold; without a lead error the text view is hidden.
		Lead vo = (Lead) item.getListItemObject();
		CustomTextView errorTv = itemViewProvider.getLeadErrorTv();
		if (vo.getError() != null) {
			String errorPrefix = StringUtils.getString(R.string.failed_leads_error_with_prefix);
			String errorMessage = vo.getError();
			SpannableString boldErrorMessage = new SpannableString(errorMessage);
			// SPAN_EXCLUSIVE_EXCLUSIVE over the whole message makes the entire error bold without
			// extending the style to text inserted at its edges.
			boldErrorMessage.setSpan(new StyleSpan(Typeface.BOLD),
					0, boldErrorMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			CharSequence errorText = TextUtils.concat(errorPrefix, " ", boldErrorMessage);
			errorTv.setVisibility(View.VISIBLE);
			errorTv.setText(errorText);
		} else {
			errorTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Shown only when the model has a date separator and the flag is true; a row without the
	 * header layout skips this step.
	 */
	private void bindDateSeparator(ListItemViewModel item, boolean isFutureCategory) {
		View dateLayout = itemViewProvider.getSectionHeaderLayout();
		if (dateLayout == null) return;

		String date = item.getDateSeparator();
		if (date != null && isFutureCategory) {
			dateLayout.setVisibility(View.VISIBLE);
			TextView dateTv = itemViewProvider.getSectionHeaderTextView();
			dateTv.setText(date);
		} else {
			dateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Static accessor the anonymous listeners use to reach the navigator of the given view.
	 */
	static LeadDetailsNavigator getActionHandler(LeadListItemView leadListItemView) {
		return leadListItemView.actionHandler;
	}

	private void bindLeftCircle(final ListItemViewModel item) {
		// leftItemView is computed first. A null result hides the holder; otherwise the holder's
		// old children are removed and the new view is added.
		View left = leftItemView(item);
		LinearLayout leftCircle = itemViewProvider.getInitialHolderLayout();
		if (leftCircle == null)
			return;
		leftCircle.removeAllViews();
		if (left == null) {
			leftCircle.setVisibility(View.GONE);
		} else {
			leftCircle.setVisibility(View.VISIBLE);
			leftCircle.addView(left);
		}

	}

	/**
	 * Adds one call button per phone when the device has telephony. Phones come from the first
	 * available source: profile phones, formatted and aliased; otherwise inputs of type phone;
	 * otherwise the "phone" entry of the inputs map. Only the entry at index 0 gets the divider
	 * and header, so when that first phone is empty no button in the group has them.
	 */
	public static void addCallButtons(Lead vo, ButtonListViewModel buttonList, int priority) {
		if (vo != null && PhoneUtil.hasTelephony()) {
			Profile profile = vo.getProfile();
			if (profile != null && !Util.isListEmpty(vo.getProfile().getPhones())) {
				for (int i = 0; i < vo.getProfile().getPhones().size(); i++) {
					Phone phone = vo.getProfile().getPhones().get(i);
					if (phone.getNumber() != null && !phone.getNumber().isEmpty()) {
						String text = PhoneUtil.formatPhoneNumber(phone);
						ButtonViewModel model = Util.getButtonViewModel(vo, "call");
						model.setText(text);
						model.setAlias(phone.getAlias());
						model.setPriority(priority);
						if (i == 0) {
							model.setShouldShowDivider(true);
							model.setShouldShowHeader(true);
						}
						buttonList.getButtonList().add(model);
					}
				}
			} else if (vo.getInputs() != null) {
				List<String> phones = new ArrayList<>();
				if (!Util.isListEmpty(vo.getInputs())) {
					for (InputFieldValue value : vo.getInputs()) {
						if ("phone".equalsIgnoreCase(value.getType())) {
							phones.add(value.getValue());
						}
					}
				}

				if (!Util.isListEmpty(phones)) {
					for (int i = 0; i < phones.size(); i++) {
						String text = phones.get(i);
						if (!TextUtils.isEmpty(text)) {
							ButtonViewModel model = Util.getButtonViewModel(vo, "call");
							model.setText(text);
							model.setPriority(priority);
							if (i == 0) {
								model.setShouldShowDivider(true);
								model.setShouldShowHeader(true);
							}
							buttonList.getButtonList().add(model);
						}
					}
				}
			} else {
				String phone = vo.getInputsMap().get("phone");
				if (!TextUtils.isEmpty(phone)) {
					// A single-element list, so the loop adds exactly one button, and it carries
					// the divider and header.
					List<String> phones = new ArrayList<>(Collections.singletonList(phone));
					if (!Util.isListEmpty(phones)) {
						for (int i = 0; i < phones.size(); i++) {
							String text = phones.get(i);
							ButtonViewModel model = Util.getButtonViewModel(vo, "call");
							model.setText(text);
							model.setPriority(priority);
							if (i == 0) {
								model.setShouldShowDivider(true);
								model.setShouldShowHeader(true);
							}
							buttonList.getButtonList().add(model);
						}
					}
				}
			}
		}
	}

	/**
	 * The select checkbox and the overflow actions swap: one is shown and the other hidden.
	 */
	private void bindMeetingVisibility(boolean shouldSetSelectVisibility) {
		View checkboxLayout = itemViewProvider.getSelectTv();
		View moreActionsLayout = itemViewProvider.getOverflowContainer();
		if (shouldSetSelectVisibility) {
			checkboxLayout.setVisibility(View.VISIBLE);
			moreActionsLayout.setVisibility(View.GONE);
		} else {
			checkboxLayout.setVisibility(View.GONE);
			moreActionsLayout.setVisibility(View.VISIBLE);
		}
	}

	public static void addUserCallButton(User user, ButtonListViewModel buttonList) {
		// Requires telephony and a non-empty user phone; the button has priority 1, a divider and
		// a header flag, but no header text.
		if (user != null && !TextUtils.isEmpty(user.getPhone()) && PhoneUtil.hasTelephony()) {
			String phone = user.getPhone();
			ButtonViewModel model = Util.getButtonViewModel("call");
			model.setUser(user);
			model.setPriority(1);
			model.setText(phone);
			model.setShouldShowDivider(true);
			model.setShouldShowHeader(true);
			buttonList.getButtonList().add(model);
		}
	}

	/**
	 * Hidden unless the model has a location with a non-empty address string.
	 */
	private void bindLocation(final ListItemViewModel item) {
		View locationLayout = itemViewProvider.getLocationLayout();
		locationLayout.setVisibility(View.GONE);
		if (item.getLocation() != null && !TextUtils.isEmpty(item.getLocation().getAddressString())) {
			TextView locationTv = itemViewProvider.getLocationTv();
			locationLayout.setVisibility(View.VISIBLE);
			locationTv.setText(item.getLocation().getAddressString());
		} else {
			locationLayout.setVisibility(View.GONE);
		}

	}

	public static List<Lead> addSummaryLead(List<Lead> currentItems) {
		// Appends a placeholder summary item in the ADD state unless the list already has a
		// summary in the ADD state, already has a summary whose current status date is today, or
		// today is among the disabled days of the summary activities config. The given list is
		// changed in place and returned.
		boolean isUpdate = false;
		boolean isSystemAdd = false;
		for (Lead vo : currentItems) {
			if (vo.getCalendarItem() != null && "SUMMARY_CALENDAR_ITEM"
					.equalsIgnoreCase(vo.getCalendarItem().getCategory())) {
				// An exception while reading a summary item's status is logged and the scan moves
				// on, so that item counts as neither ADD nor today.
				try {
					if (vo.getCalendarItem().getStatus().getCurrentStatus().getCode().equals("ADD")) {
						return currentItems;
					}
					// Dates are compared as day strings from getFormatdd_mm_yy, so the time of day
					// does not matter: a status saved at 09:00 and a check at 18:00 on the same
					// day match.
					if (!(in.lansavik.android.core.utils.VymoDateFormats.getFormatdd_mm_yy()
							.format(vo.getCalendarItem().getStatus().getCurrentStatus().getDate())
							.equalsIgnoreCase(in.lansavik.android.core.utils.VymoDateFormats.getFormatdd_mm_yy()
									.format(new Date())))) {
						continue;
					}
					isUpdate = true;
					break;
				} catch (Exception e) {
					CommonUtils.INSTANCE.printStackTraceInfo(e, "LLI");
				}
			}
		}
		// Date.getDay() reads the weekday in the default time zone.
		int weekday = new Date().getDay();
		// Date.getDay() returns 0 for Sunday, which weekdayNames() keys as 7
		String day = weekdayNames().get(weekday == 0 ? 7 : weekday);
		// The summary activities config must be present; a null disabled-days list means no day is
		// disabled.
		List<String> disabledDaysToAdd = AppConfig.getFeatures().getSummaryActivities().getDisabledDays();
		if ((disabledDaysToAdd != null && disabledDaysToAdd.contains(day))) {
			isSystemAdd = true;
		}
		if (!isSystemAdd && !isUpdate) {
			CalendarItem calendarItem = new CalendarItem();
			calendarItem.setCategory("SUMMARY_CALENDAR_ITEM");
			Status status = new Status();
			Status status1 = new Status();
			status1.setCode("ADD");
			status.setCurrentStatus(status1);
			calendarItem.setStatus(status);
			final Lead vo = new Lead();
			// The placeholder has a meeting at the current time with duration 0 and no code or
			// name; only its calendar item marks it as a summary.
			vo.setMeeting(new Meeting(new Date(), 0L));
			vo.setCalendarItem(calendarItem);
			currentItems.add(vo);
		}
		return currentItems;
	}

	/**
	 * Binds meeting data to views.
	 *
	 * @param item
	 */
	private void bindMeeting(final ListItemViewModel item) {
		// Hidden for empty items and when there is no meeting info; the icon is shown only for a
		// positive resource id.
		View meetingLayout = itemViewProvider.getTimeLayout();
		if (item.isEmpty()) {
			meetingLayout.setVisibility(View.GONE);
		} else {
			if (item.getMeeting() != null) {
				meetingLayout.setVisibility(View.VISIBLE);
				TextView meetingTv = itemViewProvider.getTimeTv();
				ImageView meetingIcon = itemViewProvider.getTimeIv();
				if (item.getMeeting().getImageResourceId() > 0) {
					meetingIcon.setVisibility(View.VISIBLE);
					meetingIcon.setImageResource(item.getMeeting().getImageResourceId());
				} else {
					meetingIcon.setVisibility(View.GONE);
				}
				meetingTv.setText(item.getMeeting().getTitle());
			} else {
				meetingLayout.setVisibility(View.GONE);
			}
		}
	}

	public static void addEmailButtons(Lead vo, ButtonListViewModel buttonList, int priority) {
		// Adds one email button per non-empty address, with no telephony check; only the address
		// at index 0 carries the divider and the email header.
		Profile profile = vo.getProfile();

		if (profile != null) {
			if (!Util.isListEmpty(vo.getProfile().getEmails())) {
				for (int i = 0; i < vo.getProfile().getEmails().size(); i++) {
					Email email = vo.getProfile().getEmails().get(i);
					if (email.getEmailId() != null && !email.getEmailId().isEmpty()) {
						ButtonViewModel model = Util.getButtonViewModel(vo, "email");
						model.setText(email.getEmailId());
						model.setAlias(email.getAlias());
						model.setPriority(priority);
						if (i == 0) {
							model.setShouldShowDivider(true);
							model.setShouldShowHeader(true);
							model.setHeader(StringUtils.getString(R.string.email));
						}
						buttonList.getButtonList().add(model);
					}

				}
			}

		}

	}

	/**
	 * Bind Meeting Type
	 *
	 * @param item
	 */
	private void bindMeetingType(ListItemViewModel item) {
		// Hidden for empty items or when there is no meeting type; CalendarUtil supplies both the
		// label and the icon.
		View meetingTypeLayout = itemViewProvider.getMeetingTypeLayout();
		if (item.isEmpty()) {
			meetingTypeLayout.setVisibility(View.GONE);
		} else {
			if (item.getMeetingType() != null) {
				meetingTypeLayout.setVisibility(View.VISIBLE);
				TextView meetingTypeTv = itemViewProvider.getMeetingTypeTv();
				ImageView meetingTypeIcon = itemViewProvider.getMeetingTypeIv();
				meetingTypeTv.setText(CalendarUtil.getMeetingLabel(item));
				meetingTypeIcon.setImageResource(CalendarUtil.getMeetingIconRes(item.getMeetingType()));
			} else {
				meetingTypeLayout.setVisibility(View.GONE);
			}
		}
	}

	public static void addEditButton(Lead vo, ButtonListViewModel buttonList, int priority) {
		// The permission key joins "edit" and the first update type, so "leads_new" gives
		// "edit_leads_new". A pending edit action also suppresses the button.
		boolean canEdit = LeadDetailsActivityV2.canEditLead(vo, "edit" + "_" + vo.getFirstUpdateType())
				&& !vo.hasPendingAction("edit");
		if (canEdit) {
			ButtonViewModel buttonViewModel = Util.getButtonViewModel(vo, "edit");
			buttonViewModel.setShouldShowDivider(true);
			buttonViewModel.setShouldShowHeader(false);
			buttonViewModel.setLead(vo);
			buttonViewModel.setPriority(priority);
			buttonList.getButtonList().add(buttonViewModel);
		}
	}

	/**
	 * Uses the same meeting status row as bindSubTitle and runs after it for calendar models, so
	 * it sets that row's final state for them.
	 */
	private void bindMeetingUpdateStatus(CalendarListItemViewModel item) {
		View meetingStatusLayout = itemViewProvider.getMeetingStatusLayout();
		if (item.isEmpty() || item.getMeetingUpdateStatus() == null) {
			meetingStatusLayout.setVisibility(View.GONE);
		} else {
			meetingStatusLayout.setVisibility(View.VISIBLE);
			TextView meetingStatus = itemViewProvider.getMeetingStatusTv();
			ImageView meetingStatusIc = itemViewProvider.getMeetingStatusIv();
			if (item.getMeetingUpdateStatus().getImageResourceId() > 0) {
				meetingStatusIc.setVisibility(View.VISIBLE);
				meetingStatusIc.setImageResource(item.getMeetingUpdateStatus().getImageResourceId());
			} else {
				meetingStatusIc.setVisibility(View.GONE);
			}
			meetingStatus.setText(item.getMeetingUpdateStatus().getTitle());
		}
	}

	/**
	 * Starts from vo.canUpdate(). With RBAC on and a module that has a code, a non-null hideUpdate
	 * flag makes the result canUpdate and not hidden. Then a non-editable list feature, a pending
	 * update action, a missing module or a PARTNER module turns it off. Example: canUpdate true
	 * with hideUpdate true gives no button, while hideUpdate null leaves canUpdate as it was.
	 */
	public static void addUpdateButton(Lead vo, ButtonListViewModel buttonList, int priority) {
		boolean update = vo.canUpdate();
		ModulesListItem item = ConfigAccessor.getModuleByStartState(vo.getFirstUpdateType());

		if (AppConfig.isRbacEnabled() && item != null && item.getCode() != null) {
			ModuleRolePermissions modRolePermission = LeadUtil.getModulePermissions(item.getCode());
			if (modRolePermission != null && modRolePermission.isHideUpdate() != null) {
				if (update && !modRolePermission.isHideUpdate()) {
					update = true;
				} else {
					update = false;
				}
			}

		}
		if (((ConfigAccessor.getFeaturesConfig() != null) && ConfigAccessor.getFeaturesConfig().isListNotEditable())
				|| vo.hasPendingAction("update") || item == null
				|| "PARTNER".equalsIgnoreCase(item.getType())) {
			update = false;
		}
		if (update) {
			ButtonViewModel buttonViewModel = Util.getButtonViewModel(vo, "update");
			buttonViewModel.setShouldShowDivider(true);
			buttonViewModel.setShouldShowHeader(false);
			buttonViewModel.setPriority(priority);
			buttonList.getButtonList().add(buttonViewModel);
		}
	}

	/**
	 * The module is looked up by the lead's first update type and must exist; a missing text view
	 * is logged and skipped.
	 */
	private void bindModuleName(ListItemViewModel item) {
		TextView moduleNameTv = itemViewProvider.getModuleNameTv();
		Lead vo = (Lead) item.getListItemObject();
		ModulesListItem module = ConfigAccessor.getModuleByStartState(vo.getFirstUpdateType());
		String name = module.getName();
		if (moduleNameTv != null) {
			moduleNameTv.setVisibility(View.VISIBLE);
			moduleNameTv.setText(name);
		} else {
			Log.e("LLI", "Module Name view not available");
		}

	}

	public static void addMeetButtons(Lead vo, ButtonListViewModel buttonList, int priority) {
		// With business meet enabled, adds three buttons of the same priority; only the first
		// carries the divider and the meet header, so the three appear as one group.
		FeaturesConfig featuresConfig = ConfigAccessor.getFeaturesConfig();
		if (featuresConfig != null && featuresConfig.getAtc() != null
				&& featuresConfig.getAtc().isBusinessMeet()) {
			ButtonViewModel zoomViewModel = Util.getButtonViewModel(vo, "zoom");
			zoomViewModel.setShouldShowDivider(true);
			zoomViewModel.setShouldShowHeader(true);
			zoomViewModel.setHeader(VymoApplication.getAppContext().getString(R.string.meet));
			zoomViewModel.setPriority(priority);
			buttonList.getButtonList().add(zoomViewModel);
			ButtonViewModel whatsAppViewModel = Util.getButtonViewModel(vo, "whatsapp");
			whatsAppViewModel.setShouldShowDivider(false);
			whatsAppViewModel.setShouldShowHeader(false);
			whatsAppViewModel.setPriority(priority);
			buttonList.getButtonList().add(whatsAppViewModel);
			ButtonViewModel MsteamsViewModel = Util.getButtonViewModel(vo, "ms_teams");
			MsteamsViewModel.setShouldShowDivider(false);
			MsteamsViewModel.setShouldShowHeader(false);
			MsteamsViewModel.setPriority(priority);
			buttonList.getButtonList().add(MsteamsViewModel);
		}
	}


	/**
	 * Bind Title
	 *
	 * @param item
	 */
	private void bindTitle(ListItemViewModel item) {
		// Empty rows centre the title, other rows centre it vertically. Non-calendar models pass
		// an empty type, which hides the calendar tag.
		itemViewProvider.getNameLayout().setVisibility(View.VISIBLE);
		TextView nameTv = itemViewProvider.getNameTextView();
		if (nameTv != null) {
			nameTv.setText(item.getTitle());
			if (item.isEmpty()) {
				nameTv.setGravity(Gravity.CENTER);
			} else {
				nameTv.setGravity(Gravity.CENTER_VERTICAL);
			}
		} else {
			Log.e("LLI", "Name text view not available");
		}
		if (item instanceof CalendarListItemViewModel)
			bindCalendarIcon(((CalendarListItemViewModel) item).getType());
		else
			bindCalendarIcon("");
	}

	public static void addNavigateButton(Lead vo, ButtonListViewModel buttonList, int priority) {
		// Needs both a profile and a lead location. The text is the address when it is non-empty,
		// otherwise the localized navigate label, and the alias is the location name.
		Profile profile = vo.getProfile();
		if (profile != null) {
			if (vo.getLocation() != null) {
				String text = StringUtils.getString(R.string.navigate);
				String locationText = "";
				if (vo.getLocation() != null) {
					locationText = text;
					if (!TextUtils.isEmpty(vo.getLocation().getAddressString())) {
						locationText = vo.getLocation().getAddressString();
					}
				}
				ButtonViewModel model = Util.getButtonViewModel(vo, "navigate");
				model.setShouldShowDivider(true);
				model.setShouldShowHeader(true);
				model.setHeader(StringUtils.getString(R.string.navigate));
				model.setText(locationText);
				model.setAlias(vo.getLocation().getName());
				model.setPriority(priority);
				buttonList.getButtonList().add(model);
			}
		}
	}

	/**
	 * Scales the overflow layout and the discard icon from configuration on each bind, and shows
	 * the discard icon when the flag is true. The click listener is set on every bind and replaces
	 * the previous one.
	 */
	private void bindScaleAndSync(final Activity activity, boolean shouldShowMeetingVisibility, ListItemViewModel item, SyroTiaCallback callback) {
		LinearLayout listItemOverflowLayout = itemViewProvider.getOverflowLayout();
		ImageView listItemOverflowDiscard = itemViewProvider.getOverflowDiscardIv();
		if (listItemOverflowLayout != null) {
			UIExtensionsKt.scaleLayoutUsingConfiguration(listItemOverflowLayout);
		}
		if (listItemOverflowDiscard != null) {
			UIExtensionsKt.scaleLayoutUsingConfiguration(listItemOverflowDiscard);
			if (shouldShowMeetingVisibility) {
				listItemOverflowDiscard.setVisibility(View.VISIBLE);
			} else {
				listItemOverflowDiscard.setVisibility(View.GONE);
			}
			listItemOverflowDiscard.setOnClickListener((clickedView) -> onSyncClick(activity, item, callback, clickedView));
		}
	}

	public static void addPrintButton(Lead vo, ButtonListViewModel buttonList, int priority) {
		// Adds a print button only when LeadPrinter reports printing as enabled for this lead.
		if (LeadPrinter.getInstance().isPrintEnabled(vo)) {
			ButtonViewModel printButton = Util.getButtonViewModel(vo, "print");
			printButton.setShouldShowDivider(true);
			printButton.setShouldShowHeader(false);
			printButton.setPriority(priority);
			buttonList.getButtonList().add(printButton);
		}
	}

	/**
	 * Shows the overflow container, then hides it again only for calendar models without buttons;
	 * other models without buttons keep it visible. The handler depends on the model type:
	 * calendar models use CalendarActionHandler and register a wrapped CalendarItem with
	 * CheckInTracker, user models use UserButtonHandler, and every other model uses the
	 * two-argument LeadActionHandler.
	 */
	private void bindButtonLayout(final ListItemViewModel item, Activity activity) {
		LinearLayout layout = itemViewProvider.getOverflowContainer();
		if (layout == null)
			return;

		layout.setVisibility(View.VISIBLE);

		if (item.getButtonsList() == null) {
			if (item instanceof CalendarListItemViewModel) {
				layout.setVisibility(View.GONE);
			}
		} else {
			ButtonLayout buttonLayout = new ButtonLayout(layout, item.getButtonsList(), activity);
			if (item instanceof CalendarListItemViewModel) {
				buttonLayout.showButtons(new CalendarActionHandler(item.getCalendarItem(), activity));
				if (item.getListItemObject() instanceof CalendarItem) {
					CheckInTracker.registerItem((CalendarItem) item.getListItemObject());
				}
			} else if (item instanceof UserListItemViewModel) {
				UserListItemViewModel uvm = (UserListItemViewModel) item;
				buttonLayout.showButtons(new UserButtonHandler(uvm.getUser(), activity));
			} else {
				buttonLayout.showButtons(new LeadActionHandler((Lead) item.getListItemObject(), activity));
			}
		}
	}

	/**
	 * Add phones as SMS buttons
	 *
	 * @param vo
	 * @param buttonList
	 * @param priority
	 */
	public static void addSmsButtons(Lead vo, ButtonListViewModel buttonList, int priority) {
		// Uses the same three phone sources and the same index-0 header rule as addCallButtons,
		// but the first button also gets the message header. No SMS buttons are added without
		// telephony or when click-to-call is enabled for this lead.
		if (PhoneUtil.hasTelephony() && !Util.isEnableClickToCall(vo)) {
			Profile profile = vo.getProfile();
			if (profile != null && !Util.isListEmpty(vo.getProfile().getPhones())) {
				for (int i = 0; i < vo.getProfile().getPhones().size(); i++) {
					Phone phone = vo.getProfile().getPhones().get(i);
					if (phone.getNumber() != null && !phone.getNumber().isEmpty()) {
						String text = PhoneUtil.formatPhoneNumber(phone);
						ButtonViewModel model = Util.getButtonViewModel(vo, "sms");
						model.setText(text);
						model.setAlias(phone.getAlias());
						model.setPriority(priority);
						if (i == 0) {
							model.setShouldShowDivider(true);
							model.setShouldShowHeader(true);
							model.setHeader(CommonUtils.INSTANCE.getConfigString(R.string.message));
						}
						buttonList.getButtonList().add(model);
					}
				}
			} else if (vo.getInputs() != null) {
				List<String> phones = new ArrayList<>();
				if (!Util.isListEmpty(vo.getInputs())) {
					for (InputFieldValue value : vo.getInputs()) {
						if ("phone".equalsIgnoreCase(value.getType())) {
							phones.add(value.getValue());
						}
					}
				}

				if (!Util.isListEmpty(phones)) {
					for (int i = 0; i < phones.size(); i++) {
						String text = phones.get(i);
						if (!TextUtils.isEmpty(text)) {
							ButtonViewModel model = Util.getButtonViewModel(vo, "sms");
							model.setText(text);
							model.setPriority(priority);
							if (i == 0) {
								model.setShouldShowDivider(true);
								model.setShouldShowHeader(true);
								model.setHeader(CommonUtils.INSTANCE.getConfigString(R.string.message));
							}
							buttonList.getButtonList().add(model);
						}
					}
				}
			} else {
				String phone = vo.getInputsMap().get("phone");
				if (!TextUtils.isEmpty(phone)) {
					List<String> phones = new ArrayList<>(Collections.singletonList(phone));
					if (!Util.isListEmpty(phones)) {
						for (int i = 0; i < phones.size(); i++) {
							String text = phones.get(i);
							ButtonViewModel model = Util.getButtonViewModel(vo, "sms");
							model.setText(text);
							model.setPriority(priority);
							if (i == 0) {
								model.setShouldShowDivider(true);
								model.setShouldShowHeader(true);
								model.setHeader(CommonUtils.INSTANCE.getConfigString(R.string.message));
							}
							buttonList.getButtonList().add(model);
						}
					}
				}
			}
		}
	}

	/**
	 * Hidden unless the model has planned subtasks info; that info's title fills the text.
	 */
	private void bindPlannedSubTasks(ListItemViewModel item) {
		View plannedSubTasksLayout = itemViewProvider.getPlannedSubTasksLayout();
		plannedSubTasksLayout.setVisibility(View.GONE);
		if (item.getPlannedSubTasks() != null) {
			TextView plannedSubTasksTv = itemViewProvider.getPlannedSubTasksTv();
			plannedSubTasksLayout.setVisibility(View.VISIBLE);
			plannedSubTasksTv.setText(item.getPlannedSubTasks().getTitle());
		} else {
			plannedSubTasksLayout.setVisibility(View.GONE);
		}
	}

	public static void addUserSmsButton(User user, ButtonListViewModel buttonList) {
		// Unlike addUserCallButton, this does not check telephony and sets no priority.
		if (user != null && !TextUtils.isEmpty(user.getPhone())) {
			String phone = user.getPhone();
			ButtonViewModel model = Util.getButtonViewModel("sms");
			model.setUser(user);
			model.setText(phone);
			model.setShouldShowDivider(true);
			model.setShouldShowHeader(true);
			model.setHeader(CommonUtils.INSTANCE.getConfigString(R.string.message));
			buttonList.getButtonList().add(model);
		}
	}

	/**
	 * Shows a pill with the title of the ranking entry whose rank matches. A missing config, a
	 * missing ranking list or no matching rank returns without touching the views. An empty title
	 * hides the pill, and a null colour keeps the previous background.
	 */
	private void bindRanking(int rank, PrioritizationConfig prioritizationConfig) {
		if (prioritizationConfig == null || prioritizationConfig.getRankingConfig() == null) {
			return;
		}

		RankingConfig config = rankingConfigForRank(rank, prioritizationConfig);

		if (config == null)
			return;

		View rankLayout = itemViewProvider.getPriorityIndicatorLayout();
		TextView rankTv = itemViewProvider.getPriorityTextView();
		String title = config.getTitle();

		if (!TextUtils.isEmpty(title)) {
			rankLayout.setVisibility(View.VISIBLE);
			rankTv.setText(title);
			// White text on a background tinted with the config colour, which must be parseable by
			// Color.parseColor.
			rankTv.setTextColor(ContextCompat.getColor(rankLayout.getContext(), android.R.color.white));
			String color = config.getColor();
			Drawable rankBackgroundColor =
					ContextCompat.getDrawable(rankLayout.getContext(), R.drawable.rounded_corner_red_background);
			if (color != null) {
				UiUtil.setDrawable(rankLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(rankBackgroundColor,
								Color.parseColor(color)));
			}
		} else {
			rankLayout.setVisibility(View.GONE);
		}
	}

	private static void addDeleteButton(Lead vo, ButtonListViewModel buttonList) {
		// Delete buttons always get priority 0 and carry the lead.
		boolean canDelete = vo.canDelete();
		if (canDelete) {
			ButtonViewModel buttonViewModel = Util.getButtonViewModel(vo, "delete");
			buttonViewModel.setShouldShowDivider(true);
			buttonViewModel.setShouldShowHeader(false);
			buttonViewModel.setPriority(0);
			buttonViewModel.setLead(vo);
			buttonList.getButtonList().add(buttonViewModel);
		}
	}


	/**
	 * shouldSetVisibility only shows or hides the status row; text and colours are set whenever
	 * there is a status title. Titles are matched case-insensitively: COMPLETED, CANCELLED and
	 * PENDING_UPDATE show localized text on green, grey and red; open shows planned on blue;
	 * active keeps its text on green; inactive uses the inactive_status_bg drawable tinted white;
	 * any other title shows the status icon painted with the info's stored value.
	 */
	private void bindStatus(boolean shouldSetVisibility, ListItemViewModel item, int itemPosition) {
		View status = itemViewProvider.getStatusRl();
		ImageView welcome = itemViewProvider.getAnimationViewImage();
		if (item.getStatus() != null && item.getStatus().getTitle() != null) {
			if (shouldSetVisibility)
				status.setVisibility(View.VISIBLE);
			else
				status.setVisibility(View.GONE);
			View statusLayout = itemViewProvider.getStatusLayout();
			TextView statusTv = itemViewProvider.getStatusTv();
			statusTv.setText(item.getStatus().getTitle());
			int paddinginBetween = UiUtil.getDpToPixel(3);
			int padding = UiUtil.getDpToPixel(6);
			Drawable right =
					ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.rounded_corner_red_background);
			if ("COMPLETED".equalsIgnoreCase(item.getStatus().getTitle())) {
				statusTv.setText(R.string.completed);
				UiUtil.setDrawable(statusLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(right,
								ContextCompat.getColor(statusLayout.getContext(), R.color.green_light)));
				statusTv.setPadding(padding, paddinginBetween, padding, paddinginBetween);
				statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.green_dark));
				// The verification image never appears at position 0. At other positions it
				// appears for a CalendarItem, or for a Lead's calendar item, that has a
				// verification object.
				if (itemPosition == 0 || !(item.getListItemObject() instanceof Lead)) {
					if (itemPosition != 0 && item.getListItemObject() instanceof CalendarItem
							&& (CalendarItem) item.getListItemObject() != null
							&& ((CalendarItem) item.getListItemObject()).getVymoVerification() != null) {
						welcome.setImageResource(itemPosition);
						welcome.setVisibility(View.VISIBLE);
						welcome.setPadding(padding, 0, 0, 0);
					}

				} else if ((Lead) item.getListItemObject() != null
						&& ((Lead) item.getListItemObject()).getCalendarItem() != null) {
					if (((Lead) item.getListItemObject()).getCalendarItem().getVymoVerification() != null) {
						welcome.setImageResource(itemPosition);
						welcome.setVisibility(View.VISIBLE);
					}
				}

			} else if ("CANCELLED"
					.equalsIgnoreCase(item.getStatus().getTitle())) {
				UiUtil.setDrawable(statusLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(right,
								ContextCompat.getColor(statusLayout.getContext(), R.color.grey_light)));
				statusTv.setPadding(padding, paddinginBetween, padding, paddinginBetween);
				statusTv.setText(R.string.cancelled);
				statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.grey_dark));
			} else if ("PENDING_UPDATE"
					.equalsIgnoreCase(item.getStatus().getTitle())) {
				UiUtil.setDrawable(statusLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(right,
								ContextCompat.getColor(statusLayout.getContext(), R.color.red_light)));
				statusTv.setPadding(padding, paddinginBetween, padding, paddinginBetween);
				statusTv.setText(CommonUtils.INSTANCE.getConfigString(R.string.pending_update));
				statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.red_dark));
			} else if ("open".equalsIgnoreCase(item.getStatus().getTitle())) {
				UiUtil.setDrawable(statusLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(right,
								ContextCompat.getColor(statusLayout.getContext(), R.color.blue_light)));
				statusTv.setPadding(padding, paddinginBetween, padding, paddinginBetween);
				statusTv.setText(CommonUtils.INSTANCE.getConfigString(R.string.planned));
				statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.blue_dark));
				Date currentDate = new Date();
				CalendarItem calendarItem = null;

				if (item.getListItemObject() instanceof CalendarItem) {
					calendarItem = (CalendarItem) item.getListItemObject();
				} else if (item.getListItemObject() instanceof Lead) {
					calendarItem = ((Lead) item.getListItemObject()).getCalendarItem();
				}
				// An open item whose schedule date has already passed is restyled as pending
				// update in red. Example: for a schedule one hour ago, the current date compares
				// greater, so compareTo returns a positive value.
				if (calendarItem != null && calendarItem.getSchedule() != null
						&& (currentDate.compareTo(calendarItem.getSchedule().getDate()) > 0)) {
					UiUtil.setDrawable(statusLayout,
							UiUtil.getBackgroundDrawableAfterApplyingColor(right,
									ContextCompat.getColor(statusLayout.getContext(), R.color.red_light)));
					statusTv.setText(CommonUtils.INSTANCE.getConfigString(R.string.pending_update));
					statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.red_dark));
				}
			} else if ("active".equalsIgnoreCase(item.getStatus().getTitle())) {
				UiUtil.setDrawable(statusLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(right,
								ContextCompat.getColor(statusLayout.getContext(), R.color.green_light)));
				statusTv.setPadding(padding, paddinginBetween, padding, paddinginBetween);
				statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.green_dark));
			} else if ("inactive".equalsIgnoreCase(item.getStatus().getTitle())) {
				Drawable drawable =
						ContextCompat.getDrawable(VymoApplication.getAppContext(), R.drawable.inactive_status_bg);

				UiUtil.setDrawable(statusLayout,
						UiUtil.getBackgroundDrawableAfterApplyingColor(drawable,
								ContextCompat.getColor(statusLayout.getContext(), R.color.white)));
				statusTv.setPadding(padding, paddinginBetween, padding, paddinginBetween);
				statusTv.setTextColor(ContextCompat.getColor(statusTv.getContext(), R.color.inactive_status));
			} else {
				// Here the stored image resource id acts as a colour, as the partner status
				// builders set it.
				ImageView statusImageView = itemViewProvider.getStatusIv();
				statusImageView.setVisibility(View.VISIBLE);
				statusTv.setPadding(padding, 0, 0, 0);
				UiUtil.paintImageDrawable(statusImageView.getDrawable(), item.getStatus().getImageResourceId());
			}
		} else {
			status.setVisibility(View.GONE);
		}
	}

	/**
	 * Show the item in UI.
	 * @param isFutureCategory
	 * @param isDetectCategory
	 * @param context
	 * @param item
	 * @param shouldShowMeetingVisibility
	 * @param shouldShowButtonLayout
	 * @param shouldShowCalendarMeetingStatus
	 * @param shouldShowCheckIn
	 * @param shouldSetSelectVisibility
	 * @param source
	 */
	public void showItem(boolean isFutureCategory, boolean isDetectCategory,
						 final Activity context, ListItemViewModel item, boolean shouldShowMeetingVisibility,
						 boolean shouldShowButtonLayout, boolean shouldShowCalendarMeetingStatus, boolean shouldShowCheckIn,
						 boolean shouldSetSelectVisibility, Source source) {
		// Uses position 0 and forceSetVisibility false, so there is no verification image and no
		// detect block.
		showItemFull(isFutureCategory, isDetectCategory, context, item, shouldShowMeetingVisibility,
				shouldShowButtonLayout, shouldShowCalendarMeetingStatus, shouldShowCheckIn,
				shouldSetSelectVisibility, source, false, 0);
	}

	public void showItemWithIndex(boolean isFutureCategory, boolean isDetectCategory, final Activity context,
								  ListItemViewModel item, boolean shouldShowMeetingVisibility, boolean shouldShowButtonLayout,
								  boolean shouldShowCalendarMeetingStatus, boolean shouldShowCheckIn,
								  boolean shouldSetSelectVisibility, Source source, int itemPosition) {
		// Same as showItem, but passes the row's position, which bindStatus uses to decide on the
		// verification image.
		showItemFull(isFutureCategory, isDetectCategory, context, item, shouldShowMeetingVisibility,
				shouldShowButtonLayout, shouldShowCalendarMeetingStatus, shouldShowCheckIn,
				shouldSetSelectVisibility, source, false, itemPosition);
	}

	public void showItemFull(boolean isFutureCategory, boolean isDetectCategory, final Activity context,
							 ListItemViewModel item, boolean shouldShowMeetingVisibility, boolean shouldShowButtonLayout,
							 boolean shouldShowCalendarMeetingStatus, boolean shouldShowCheckIn,
							 boolean shouldSetSelectVisibility, Source source, boolean forceSetVisibility, int position) {
		// Passes shouldShowList false and no callback, so the discard icon stays hidden.
		showItemInternal(isFutureCategory, isDetectCategory, context, item, shouldShowMeetingVisibility, shouldShowButtonLayout,
				shouldShowCalendarMeetingStatus, shouldShowCheckIn, shouldSetSelectVisibility, source, forceSetVisibility, position,false, null);
	}

	/**
	 * Entry point for every show variant. It makes the card visible, records an
	 * activity_suggestion source, then picks a path: user models bind only buttons, daily
	 * summaries bind the separator and the summary, empty models go through updateListItem plus
	 * calendar status and buttons, and every other model goes through updateItemFull followed by
	 * info icon, detail buttons, overflow buttons and calendar status. isDetectCategory decides
	 * status visibility and isFutureCategory decides the date separator.
	 */
	public void showItemInternal(boolean isFutureCategory, boolean isDetectCategory, final Activity context,
								 ListItemViewModel item, boolean shouldShowMeetingVisibility, boolean shouldShowButtonLayout,
								 boolean shouldShowCalendarMeetingStatus, boolean shouldShowCheckIn,
								 boolean shouldSetSelectVisibility, Source source, boolean forceSetVisibility, int position,
								 boolean shouldShowList, SyroTiaCallback callback) {
		container.setVisibility(View.VISIBLE);
		buttonContainer.setVisibility(View.VISIBLE);
		setCardVisible(true);
		if (source != null && "activity_suggestion".equalsIgnoreCase(source.getType())) {
			suggestionActivity = true;
		}
		if (item instanceof UserListItemViewModel) {
			if (shouldShowButtonLayout)
				bindButtonLayout(item, context);
			return;
		}
		// Daily summaries pass isFutureCategory straight to the separator and skip every other
		// bind step.
		if (item.isDailySummary()) {
			bindDateSeparator(item, isFutureCategory);
			bindDailySummary(item);
			return;
		}
		if (item.isEmpty()) {
			updateListItem(isDetectCategory, item, shouldSetSelectVisibility, forceSetVisibility,position,shouldShowList,callback);
			if (item instanceof CalendarListItemViewModel) {
				bindMeetingStatusIcon((CalendarListItemViewModel) item, context);
				if (shouldShowButtonLayout)
					bindButtonLayout(item, context);
			}
			// Empty rows always hide the calendar tag, calendar models included.
			bindCalendarIcon("");
			return;
		}

		updateItemFull(isDetectCategory, item, isFutureCategory, context, shouldShowCheckIn,
				shouldSetSelectVisibility, source, forceSetVisibility, position,shouldShowList,callback);

		// The card holder decides the detail button layout; when DataController.isDsaUser() is
		// true, the info icon is still shown but without detail buttons.
		if (shouldShowMeetingVisibility) {
			bindInfoIcon(item);
			showDetailButtons(context, buttonContainer, item.getListItemObject(), source, getCardHolder());
		} else if (DataController.isDsaUser()) {
			bindInfoIcon(item);
		}
		if (shouldShowButtonLayout)
			bindButtonLayout(item, context);
		if (shouldShowCalendarMeetingStatus && item instanceof CalendarListItemViewModel) {
			bindMeetingStatusIcon((CalendarListItemViewModel) item, context);
		}
	}

	/**
	 * Inflates the left layout through the provider and fills it from the left item model or, for
	 * status models, from the status. Non-status models get the circle colour, sub-type icon,
	 * caption, initial and edit badge; status models get a status icon chosen by title, and
	 * tapping it may start completion of an open calendar item.
	 */
	public View leftItemContent(final ListItemViewModel item) {
		View convertView = itemViewProvider.inflateLeftLayout();
		if (!item.getLeftItemModel().isStatus()) {
			ImageView images = itemViewProvider.getCircularIv();
			ImageView circularIconTow = itemViewProvider.getSubTypeIv();
			ImageView editUpdateIcon = itemViewProvider.getCircleIv();
			ImageView editIv = itemViewProvider.getEditIv();
			TextView leftCircleDescription = itemViewProvider.getDescTv();
			TextView leftCircleName = itemViewProvider.getInitialTv();
			leftCircleName.setTextColor(UiUtil.getColor(R.color.circular_tv_color));
			View editLayout = itemViewProvider.getEditUpdateLayout();
			leftCircleDescription.setVisibility(View.VISIBLE);
			images.setVisibility(View.VISIBLE);
			leftCircleName.setVisibility(View.VISIBLE);
			// canEdit() returns a Boolean, so the null check is needed before it is read as true.
			if (item.canEdit() != null && item.canEdit()) {
				editLayout.setVisibility(View.VISIBLE);
				UiUtil.paintImageInSecondaryColor(editUpdateIcon.getDrawable());
				UiUtil.paintImageInBrandedColor(editIv.getDrawable());
			} else {
				editLayout.setVisibility(View.GONE);
			}
			// The circle's background must be a GradientDrawable for the colour to be set.
			GradientDrawable drawable = (GradientDrawable) images.getBackground();
			drawable.setColor(item.getLeftItemModel().getCircularIvColor());
			if (item.getLeftItemModel().getSubTypeIvResourceId() != 0) {
				circularIconTow.setVisibility(View.VISIBLE);
				circularIconTow
						.setImageDrawable(UiUtil.getDrawable(item.getLeftItemModel().getSubTypeIvResourceId()));
			}
			if (item.getLeftItemModel().getDescription() != null) {
				leftCircleDescription.setText(item.getLeftItemModel().getDescription());
			}
			if (item.getLeftItemModel().getNameInitial() != null) {
				leftCircleName.setText(item.getLeftItemModel().getNameInitial());
			}
			// -1 is treated as no custom colour; applyPriorityBucket sets one, and then the
			// caption's all-caps transform is switched off.
			if (item.getLeftItemModel().getInitialTextColor() != -1) {
				leftCircleName.setTextColor(item.getLeftItemModel().getInitialTextColor());
				leftCircleDescription.setAllCaps(false);
			}
		} else {
			final ImageView doneIv = itemViewProvider.getStatusIcon();
			doneIv.setVisibility(View.VISIBLE);

			if ("COMPLETED"
					.equalsIgnoreCase(item.getStatus().getTitle())) {
				doneIv.setBackground(doneIv.getResources().getDrawable(R.drawable.ic_done));
			} else if ("CANCELLED"
					.equalsIgnoreCase(item.getStatus().getTitle())) {
				doneIv.setBackground(doneIv.getResources().getDrawable(R.drawable.ic_disabled));
			} else if ("open".equalsIgnoreCase(item.getStatus().getTitle())) {
				doneIv.setBackground(doneIv.getResources().getDrawable(R.drawable.ic_enabled));
			}

			doneIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts only for an open CalendarItem whose task config lists "complete" among
					// its enabled actions; a missing task ends the click without action.
					if (item.getListItemObject() instanceof CalendarItem
							&& "open".equalsIgnoreCase(item.getStatus().getTitle())) {
						CalendarItem calendarItem = (CalendarItem) item.getListItemObject();
						Task task = ConfigAccessor.getTaskForCalendarItem(calendarItem);
						if (task == null)
							return;
						List<String> actionsEnabled = task.getActionsEnabled();
						if (!Util.isListEmpty(actionsEnabled)
								&& actionsEnabled.contains("complete".toLowerCase())) {
							CodeName c = new CodeName("COMPLETE",
									CommonUtils.INSTANCE.getConfigString(R.string.activity_complete));
							// The journey starts before the calendar item opens with the COMPLETE
							// action, recording it as an activity update begun from the activity
							// list.
							Bundle bundle = new Bundle();
							bundle.putString("journey_type",
									"activity_update");
							bundle.putString("journey_start",
									"activity_list");
							JourneyManager.getInstance().startPlainJourney(bundle);
							getActionHandler(LeadListItemView.this).openCalendarItem(calendarItem, c);

						}

					}
				}
			});


		}
		return convertView;
	}

	/**
	 * Returns the left icon view, or null when the item is empty or a suggested activity.
	 * @param item
	 */
	public View leftItemView(ListItemViewModel item) {
		// A left score model takes precedence over the regular left content.
		if (item.isEmpty() || suggestionActivity) {
			return null;
		}

		if (item.getLeftItemScoreModel() != null)
			return itemViewProvider.inflateListItem(item);

		return leftItemContent(item);
	}

	public boolean isSuggestion(Source source) {
		// Only an exact, case-insensitive "suggestion" counts; "activity_suggestion" sources are
		// handled through suggestionActivity instead.
		return source != null && "suggestion".equalsIgnoreCase(source.getType());
	}

	protected void bindInfoIcon(final ListItemViewModel item) {
		// Also hides the name icon, so once this runs the calendar tag set by bindTitle is gone. A
		// click forwards the model to the navigator's onListItemClicked.
		ImageView info = itemViewProvider.getInfoIv();
		info.setVisibility(item.shouldNotShowInfoIcon() ? View.GONE : View.VISIBLE);
		itemViewProvider.getNameIv().setVisibility(View.GONE);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActionHandler(LeadListItemView.this).onListItemClicked(item);
			}
		});
		UiUtil.paintImageInBrandedColor(info.getDrawable());
	}

	/**
	 * Six type strings are recognised, with outlook and o365_calendar sharing one icon; any other
	 * type, empty or null included, hides the tag. A missing tag view is skipped.
	 */
	protected void bindCalendarIcon(final String type) {
		ImageView calendarTag = itemViewProvider.getNameIv();
		if (calendarTag != null) {
			int iconResId = -1;
			if ("google".equalsIgnoreCase(type)) {
				iconResId = R.drawable.ic_calendar_list_item_google;
			} else if ("outlook".equalsIgnoreCase(type)) {
				iconResId = R.drawable.ic_calendar_list_item_outlook;
			} else if ("zoom".equalsIgnoreCase(type)) {
				iconResId = R.drawable.ic_calendar_list_item_zoom;
			} else if ("webex".equalsIgnoreCase(type)) {
				iconResId = R.drawable.ic_webex;
			}else if ("o365_calendar".equalsIgnoreCase(type)) {
				iconResId = R.drawable.ic_calendar_list_item_outlook;
			}else if ("teams".equalsIgnoreCase(type)) {
				iconResId = R.drawable.ic_ms_teams;
			}

			if (iconResId != -1) {
				calendarTag.setVisibility(View.VISIBLE);
				calendarTag.setImageDrawable(
						ContextCompat.getDrawable(calendarTag.getContext(), iconResId));
			} else {
				calendarTag.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflating constructor: creates a new list_item_v2 row inside the card and uses a
	 * LeadNavigatorV2 for clicks.
	 */
	public LeadListItemView(LayoutInflater inflater, Activity activity, CardHolder holder) {
		super(inflater, holder);
		actionHandler = new LeadNavigatorV2(activity);
		container = (LinearLayout) getCardLayout();
		buttonContainer = (LinearLayout) getButtonsLayout();
		// container must be assigned before inflateItemView adds the new row to it, and the
		// provider is created last because it reads from that row.
		inflateItemView(inflater);

		initViewProvider();
	}

	public LeadListItemView(LayoutInflater mInflater, View itemView, Activity activity) {
		// Passes a null CardHolder to the four-argument constructor.
		this(mInflater, itemView, activity, null);
	}

	public LeadListItemView(LayoutInflater mInflater, View itemView, Activity activity,
			CardHolder holder) {
		// Uses the supplied itemView as the row without adding it to container, so the caller
		// controls where it sits.
		super(mInflater, holder);
		actionHandler = new LeadDetailsNavigator(activity);
		container = (LinearLayout) getCardLayout();
		buttonContainer = (LinearLayout) getButtonsLayout();
		this.itemView = itemView;
		initViewProvider();
	}

	/**
	 * Same as the four-argument constructor, but also records whether error lines replace the row
	 * details.
	 */
	public LeadListItemView(LayoutInflater mInflater, View itemView, Activity activity,
			CardHolder holder, boolean showErrors) {
		super(mInflater, holder);
		actionHandler = new LeadDetailsNavigator(activity);
		container = (LinearLayout) getCardLayout();
		buttonContainer = (LinearLayout) getButtonsLayout();
		this.itemView = itemView;
		this.showErrors = showErrors;
		initViewProvider();
	}



}
