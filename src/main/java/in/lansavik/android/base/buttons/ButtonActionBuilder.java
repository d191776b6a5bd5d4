/*
 * Builds the action rows for lead and calendar screens and adds them to a LinearLayout.
 * addButtonForAction dispatches on each button's action string to a bind method. That method
 * inflates a row whose layout depends on layoutType, fills its icon and title through
 * bindButtonView, wires the click to the shared LeadButtonListener and appends the row through
 * addToContainer. addOverflowButtons builds a compact bar instead: it filters the list in place,
 * picks a priority-1 action and wires the more areas to the quick-actions sheet. The static
 * helpers startCall, startEmail, startSms and startDoNotCall act directly when exactly one
 * matching button exists and otherwise open QuickActionsBottomSheet. All instance methods share
 * the four fields set in the constructor.
 */
package in.lansavik.android.base.buttons;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ListPopupWindow;

import app.buttons.ButtonActionHandler;
import app.buttons.LeadButtonListener;
import app.buttons.PopupDismissListener;
import app.buttons.QuickActionsBottomSheet;

import app.calls.PhoneUtil;

import app.config.ConfigAccessor;
import app.config.DataController;

import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.ConfirmationListener;
import app.dialog.confirm.GenericDialogModelBuilder;

import app.notification.NotificationUtil;

import app.settings.AppConfig;

import calendar.CalendarUtil;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.Invokable;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.DebounceClickListenerUtil;
import in.lansavik.android.base.util.ui.UIExtensionsKt;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.leads.DeepLinks;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.phone.CallInfo;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;
import in.lansavik.android.core.utils.CustomCloner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ButtonActionBuilder {
    /**
     * Host screen, used for every inflation; the bottom sheet, dialog and handler paths cast it to
     * AppCompatActivity, so those paths need an AppCompatActivity host.
     */
    private Activity activity;
    /**
     * Every bound row is appended here. In NEW_UI mode it is also the parent passed at inflation,
     * which supplies layout params without attaching the row.
     */
    private LinearLayout buttonContainer;
    /**
     * Receives all click callbacks. Most handlers first ask isEditable() and route to onEditLead
     * instead of the row's own action.
     */
    private LeadButtonListener actionListener;
    /**
     * Read only by inflateActionItem: NEW_UI selects action_item_v2, and any other value selects
     * the bottom sheet row layout.
     */
    private ButtonLayout.ButtonLayoutType layoutType;

    public ButtonActionBuilder(Activity activity, LinearLayout buttonContainer, LeadButtonListener actionListener, ButtonLayout.ButtonLayoutType layoutType) {
        this.buttonContainer = buttonContainer;
        this.activity = activity;
        this.actionListener = actionListener;
        this.layoutType = layoutType;
    }

    /**
     * An enabled row first runs PopupDismissListener's own handling for the given popup, then asks
     * the listener for the sync-later toast. A disabled row is still added but gets no click
     * listener.
     */
    private void bindSyncButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    // The super call runs before the action, so the handling tied to
                    // listPopupWindow happens first.
                    super.onClick(view);
                    actionListener.showSyncLaterToast();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    private void addToContainer(View rowView) {
        buttonContainer.addView(rowView);
    }

    /**
     * Keeps input order and passes each match through CustomCloner.deepClone, turning header
     * display off on the returned object rather than on the input element. A button with a null
     * action never matches, because equals is called on the literal. The action argument itself
     * must be non-null, and an empty input gives an empty list.
     */
    private static List<ButtonViewModel> filterByAction(List<ButtonViewModel> buttonList, String action) {
        List<ButtonViewModel> filteredButtonList = new ArrayList<>();
        for (ButtonViewModel buttonViewModel : buttonList) {
            if (action.equals(buttonViewModel.getAction())) {
                CustomCloner cloner = CustomCloner.getInstance();
                ButtonViewModel clonedButtonViewModel = cloner.deepClone(buttonViewModel);
                clonedButtonViewModel.setShouldShowHeader(false);
                filteredButtonList.add(clonedButtonViewModel);
            }
        }
        return filteredButtonList;
    }

    /**
     * Inflated with no parent, so zero-width, weight-1 params are set by hand. The 24-pixel left
     * margin is written after setLayoutParams and still applies, because the view holds that same
     * params object.
     */
    private View inflateCheckInItem() {
        View checkInItemView = activity.getLayoutInflater().inflate(R.layout.check_in_item, null);
        LinearLayout.LayoutParams centerBlockParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        checkInItemView.setLayoutParams(centerBlockParams);
        centerBlockParams.leftMargin = 24;
        return checkInItemView;
    }

    /**
     * Same setup as inflateCheckInItem, but uses the completed check-in layout and adds no left
     * margin.
     */
    private View inflateCheckInDoneItem() {
        View checkInItemView = activity.getLayoutInflater().inflate(R.layout.check_in_done_item, null);
        LinearLayout.LayoutParams centerBlockParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        checkInItemView.setLayoutParams(centerBlockParams);
        return checkInItemView;
    }

    /**
     * NEW_UI inflates against buttonContainer with attachToRoot false, so the layout keeps its own
     * LinearLayout params and addToContainer does the adding. The other path has no parent, so it
     * sets zero width with weight 1, and such rows share the container's free width equally.
     */
    private View inflateActionItem() {
        View actionItemView;
        if (ButtonLayout.ButtonLayoutType.NEW_UI.equals(layoutType)) {
            actionItemView = activity.getLayoutInflater().inflate(R.layout.action_item_v2,
                    buttonContainer, false);
        } else {
            actionItemView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_action_item, null);
            LinearLayout.LayoutParams centerBlockParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            actionItemView.setLayoutParams(centerBlockParams);
        }
        return actionItemView;
    }

    /**
     * The weight of 0.5 halves this row's share against weight-1 rows. Beside one weight-1 row in
     * a horizontal container it gets 0.5 / 1.5, one third of the free width.
     */
    private View inflateHorizontalActionItem() {
        View actionItemView = activity.getLayoutInflater().inflate(R.layout.horizontal_action_item, null);
        LinearLayout.LayoutParams centerBlockParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
        actionItemView.setLayoutParams(centerBlockParams);
        return actionItemView;
    }

    /**
     * Weight-1, zero-width params, as in the legacy action row.
     */
    private View inflateOverflowActionItem() {
        View actionItemView = activity.getLayoutInflater().inflate(R.layout.overflow_action_item, null);
        LinearLayout.LayoutParams centerBlockParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        actionItemView.setLayoutParams(centerBlockParams);
        return actionItemView;
    }

    /**
     * A linear scan that returns the first button whose priority is exactly 1. Later priority-1
     * entries are ignored. It returns null when Util.isListEmpty reports the list empty or when no
     * button matches.
     */
    public static ButtonViewModel findPriorityButton(ButtonListViewModel buttonListViewModels) {
        if (!Util.isListEmpty(buttonListViewModels.getButtonList())) {
            for (ButtonViewModel model : buttonListViewModels.getButtonList()) {
                if (model.getPriority() == 1) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Used by bindDeepLinkButton for calendar-item links. No layout params are set here, so the
     * container's defaults apply when the card is added.
     */
    private View inflateHorizontalActionCard() {
        return activity.getLayoutInflater().inflate(R.layout.horizontal_action_card, null);
    }

    /**
     * An exact, case-sensitive match on three action names. The argument must not be null, because
     * a switch on a null String throws NullPointerException.
     */
    public static boolean isMeetingApp(String app) {
        switch (app) {
            case "zoom":
            case "whatsapp":
            case "ms_teams":
                return true;
            default:
                return false;
        }
    }

    /**
     * Opens the quick-actions sheet with the model's whole button list under the "all" tag. By the
     * time this runs, addOverflowButtons has already filtered that list.
     */
    private void onOverflowClick(ButtonListViewModel buttonListViewModel, View overflowButton) {
        QuickActionsBottomSheet.show((AppCompatActivity) activity, buttonListViewModel.getButtonList(), "all");
    }

    /**
     * Opens the same sheet as onOverflowClick; it is wired to the more area next to the priority
     * action.
     */
    private void onMoreClick(ButtonListViewModel buttonListViewModel, View overflowButton) {
        QuickActionsBottomSheet.show((AppCompatActivity) activity, buttonListViewModel.getButtonList(), "all");
    }

    /**
     * Sends an analytics event tagged with the vo_details screen. The lw_chat row fires it just
     * before it opens the lead detail.
     */
    private void trackLwChatIconClick() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "vo_details");
        InstrumentationManager.trackEvent("LW Chat Icon Clicked", properties);
    }

    /**
     * Returns a new list in the original order. A button whose lead ConfigAccessor marks as
     * non-communicable keeps only the actions named below, while a button with a null action is
     * always kept because the check needs a non-null action. For example, for such a lead "call"
     * and "sms" are dropped while "edit" and "sync" remain.
     */
    private ArrayList<ButtonViewModel> filterVisibleButtons(ButtonListViewModel buttonListViewModel) {
        ArrayList<ButtonViewModel> filteredButtonList = new ArrayList<>();
        for (ButtonViewModel model : buttonListViewModel.getButtonList()) {
            // For such leads only the listed actions are kept
            if (ConfigAccessor.isNonCommunicableForLead(model.getLead()) && model.getAction() != null) {
                switch (model.getAction()) {
                    case "lw_chat":
                    case "view-details":
                    case "print":
                    case "edit":
                    case "update":
                    case "accept":
                    case "sync":
                    case "decline":
                    case "check-in":
                    case "schedule-activity":
                    case "vo-schedule-activity":
                    case "overflow":
                        filteredButtonList.add(model);
                        break;
                    default:
                        break;
                }
            } else {
                filteredButtonList.add(model);
            }
        }
        return filteredButtonList;
    }

    /**
     * Every row passed in must contain action_iv and title_tv. An explicit imageCode is used as
     * is, with no enabled state or tint. Without one, the icon is looked up by action, mirrors the
     * enabled flag, and is tinted in the brand color when enabled or in date_bg when disabled.
     */
    private void bindButtonView(ButtonViewModel buttonViewModel, View rowView) {
        ImageView actionIcon = rowView.findViewById(R.id.action_iv);
        TextView name = rowView.findViewById(R.id.title_tv);
        if (buttonViewModel.isShouldShowImage()) {
            actionIcon.setVisibility(View.VISIBLE);
            if (buttonViewModel.getImageCode() != null) {
                actionIcon.setImageResource(Util.getImageResourceByCode(buttonViewModel.getImageCode()));
            } else {
                actionIcon.setImageResource(Util.getImageResourceByCode(buttonViewModel.getAction()));
                actionIcon.setEnabled(buttonViewModel.isEnabled());
                if (buttonViewModel.isEnabled()) {
                    UiUtil.paintImageInBrandedColor(actionIcon.getDrawable());
                } else {
                    UiUtil.paintImageDrawable(actionIcon.getDrawable(), UiUtil.getColor(R.color.date_bg));
                }
            }
        } else {
            actionIcon.setVisibility(View.GONE);
        }
        // The title shows only when the flag is set and the text is non-empty; otherwise it is
        // GONE and takes no space.
        if (buttonViewModel.isShouldShowTitle() && !TextUtils.isEmpty(buttonViewModel.getText())) {
            name.setVisibility(View.VISIBLE);
            name.setText(buttonViewModel.getText());
        } else {
            name.setVisibility(View.GONE);
        }
    }

    /**
     * With exactly one call button: a lead with click-to-call enabled goes through makeWfhCall,
     * any other lead through PhoneUtil.startCall with the button text as the number, and a button
     * with a user but no lead calls that user. Zero or several matches open the call-filtered
     * sheet, so an empty match list opens an empty sheet.
     */
    public static void startCall(Activity activity, ButtonListViewModel buttonListViewModel) {
        List<ButtonViewModel> callButtonModels = filterByAction(buttonListViewModel.getButtonList(), "call");
        if (!Util.isListEmpty(callButtonModels) && callButtonModels.size() == 1) {
            ButtonViewModel callButtonModel = callButtonModels.get(0);
            Lead associatedLead = callButtonModel.getLead();
            if (associatedLead != null) {
                if (Util.isEnableClickToCall(associatedLead)) {
                    PhoneUtil.makeWfhCall(activity, callButtonModel.getLead(), callButtonModel.getText());
                } else {
                    // The CallInfo is built from the lead, and its number then comes from the
                    // button text.
                    CallInfo callInfo = new CallInfo(associatedLead, "");
                    callInfo.setNumber(callButtonModel.getText());
                    PhoneUtil.startCall(activity, callInfo, null, associatedLead);
                }
            } else if (callButtonModel.getUser() != null) {
                String phoneNumber = callButtonModel.getText();
                String userName = callButtonModel.getUser().getName();
                String userCode = callButtonModel.getUser().getCode();
                PhoneUtil.startCall(activity, new CallInfo(phoneNumber, userName, userCode), null, null);
            }
        } else {
            QuickActionsBottomSheet.show((AppCompatActivity) activity, filterByAction(buttonListViewModel.getButtonList(), "call"), "call");
        }
    }

    /**
     * Returns at once for a null lead or when LeadUtil reports the scan feature off, and
     * fallbackAction does not run in that case. Otherwise the dialog is built from the lead's
     * calling properties. OK is always present. "Call anyway" is added only when calling is
     * allowed, and "learn more" only when dnc_link is non-empty.
     */
    public static void showDoNotCallDialog(Activity activity, Lead lead, ButtonViewModel buttonViewModel,
                                           Invokable fallbackAction) {
        if (lead == null || !LeadUtil.isScanFeatureEnabled(lead)) {
            return;
        }

        Map<String, String> callingProperties = LeadUtil.getCallingProperties(lead);
        boolean callAnyway = LeadUtil.isCallingAllowed(lead);
        String headerText = callingProperties.get("dnc_header_text");
        String bodyText = callingProperties.get("dnc_body_text");
        // Normalised to an empty string when the key is missing or its value is empty, so the
        // later checks need only TextUtils.isEmpty.
        final String dncLink = (callingProperties.containsKey("dnc_link") &&
                !TextUtils.isEmpty(callingProperties.get("dnc_link")))
                ? callingProperties.get("dnc_link") : "";
        GenericDialogModelBuilder builder = GenericDialogModelBuilder.Companion.create();
        builder.withTitle(headerText)
                .withMessage(bodyText)
                .withPositiveButtonText(activity.getString(R.string.ok));
        if (callAnyway) {
            builder.setNegativeButtonText(activity.getString(R.string.call_anyway));
        }
        if(!TextUtils.isEmpty(dncLink)) {
            builder.setNeutralButtonText(activity.getString(R.string.learn_more));
        }

        ConfirmationDialogFragment confirmationDialogFragment = ConfirmationDialogFragment.newInstance(new ConfirmationListener() {
            @Override
            public void onPositiveClicked() {

            }

            @Override
            public void onNegativeClicked() {
                // The negative action depends on the callAnyway value captured when the dialog was
                // built, not on a value read at click time.
                if (callAnyway) {
                    if (buttonViewModel != null) {
                        ButtonListViewModel buttonListViewModel = new ButtonListViewModel();
                        // This overwrites the caller's button action with "call" and wraps the
                        // button in a one-element list. startCall then takes its single-button
                        // path and dials directly.
                        buttonViewModel.setAction("call");
                        buttonListViewModel.setButtonList(new ArrayList<>(Collections.singleton(buttonViewModel)));
                        startCall(activity, buttonListViewModel);
                    } else {
                        // Without a button, the caller's fallback runs instead; with neither a
                        // button nor a fallback, the click does nothing.
                        if (fallbackAction != null) {
                            fallbackAction.invoke();
                        }
                    }
                } else {
                    // Opens the raw dnc_link property, without the base-URL prefixing that
                    // onNeutralClicked applies.
                    activity.startActivity(NotificationUtil.buildViewIntent(callingProperties.get("dnc_link")));
                }
            }

            @Override
            public void onNeutralClicked() {
                // An http or https URL opens as is. Any other value is treated as a path and
                // appended to DataController's base URL; for example, "dnc/info" becomes the base
                // URL followed by "dnc/info".
                activity.startActivity(NotificationUtil.buildViewIntent(URLUtil.isNetworkUrl(dncLink) ? dncLink : DataController.getBaseUrl() + dncLink));
            }
        }, builder.build());
        // The cast needs an AppCompatActivity host, and the tag names the fragment in the support
        // fragment manager.
        confirmationDialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "doNotCallDialog");
    }

    /**
     * Unlike startCall, an empty match list does nothing. One match shows the do-not-call dialog
     * with that button and no fallback, and several matches open the sheet filtered to
     * do_not_call.
     */
    public static void startDoNotCall(Activity activity, ButtonListViewModel buttonListViewModel) {
        List<ButtonViewModel> callButtonModels = filterByAction(buttonListViewModel.getButtonList(), "do_not_call");
        if (!Util.isListEmpty(callButtonModels)) {
            if (callButtonModels.size() == 1) {
                ButtonViewModel callButtonModel = callButtonModels.get(0);
                showDoNotCallDialog(activity, callButtonModel.getLead(), callButtonModel, null);
            } else {
                QuickActionsBottomSheet.show((AppCompatActivity) activity,
                        callButtonModels, "do_not_call");
            }
        }
    }

    /**
     * A single email button with a lead starts the email flow, with the button text as the
     * address. A single button without a lead does nothing. Zero or several matches open the email
     * sheet, which may be empty.
     */
    public static void startEmail(Activity activity, ButtonListViewModel buttonListViewModel) {
        List<ButtonViewModel> emailButtonModels = filterByAction(buttonListViewModel.getButtonList(), "email");
        if (!Util.isListEmpty(emailButtonModels) && emailButtonModels.size() == 1) {
            ButtonViewModel emailButtonModel = emailButtonModels.get(0);
            if (emailButtonModel.getLead() != null) {
                Util.handleEmailFlow(activity, emailButtonModel.getLead(), emailButtonModel.getText());
            }
        } else {
            QuickActionsBottomSheet.show((AppCompatActivity) activity, filterByAction(buttonListViewModel.getButtonList(),
                    "email"), "email");
        }
    }

    /**
     * A single button with a lead goes through the lead SMS handler, and a single user-only button
     * sends through Util.sendMessage with the button text. Zero or several matches open the sms
     * sheet.
     */
    public static void startSms(Activity activity, ButtonListViewModel buttonListViewModel) {
        List<ButtonViewModel> emailButtonModels = filterByAction(buttonListViewModel.getButtonList(), "sms");
        if (!Util.isListEmpty(emailButtonModels) && emailButtonModels.size() == 1) {
            ButtonViewModel emailButtonModel = emailButtonModels.get(0);
            if (emailButtonModel.getLead() != null) {
                Util.handleSMSClickOnLead(activity, emailButtonModel.getLead(), emailButtonModel.getText());
            } else if (emailButtonModel.getUser() != null) {
                Util.sendMessage(emailButtonModel.getText(), activity, null);
            }
        } else {
            QuickActionsBottomSheet.show((AppCompatActivity) activity, filterByAction(buttonListViewModel.getButtonList(),
                    "sms"), "sms");
        }
    }

    /**
     * An enabled accept row calls onStart directly, with no edit-mode check, and takes no popup
     * window.
     */
    private void bindAcceptButton(ButtonViewModel button) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onStart();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Binds call and vo-call rows. The click goes through DebounceClickListenerUtil with a value
     * of 1000, like the email, sms and do_not_call rows. In edit mode the click goes to
     * onEditLead; otherwise onCallClicked receives this button.
     */
    private void addButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            DebounceClickListenerUtil.setDebouncedClickListener(rowView,
                    new PopupDismissListener(listPopupWindow) {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            if (actionListener.isEditable()) {
                                actionListener.onEditLead(button);
                            } else {
                                actionListener.onCallClicked(button);
                            }
                        }
                    }, 1000
            );
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Hides the icon on the passed model before binding. The content object must be a CalendarItem
     * for the cast to succeed. The disabled done layout is chosen only when a check-in exists, is
     * shown, has attendance marked and the configured close title is non-empty; otherwise the
     * enabled check-in layout is used.
     */
    private void bindCheckInButton(ButtonViewModel button) {
        button.setShouldShowImage(false);
        CalendarItem item = (CalendarItem) button.getContentObject();
        View rowView;
        if (item.getCheckIn() != null &&
                item.getCheckIn().getShow() &&
                item.getCheckIn().isAttendanceMarked() &&
                !TextUtils.isEmpty(AppConfig.getFeatures().getAttendanceCheckIn().getCloseTitle())) {
            rowView = inflateCheckInDoneItem();
            rowView.setEnabled(false);
        } else {
            rowView = inflateCheckInItem();
            rowView.setEnabled(true);
        }
        bindButtonView(button, rowView);
        // An effectively final copy is needed because rowView is assigned in two branches, and the
        // anonymous listener can capture only effectively final locals.
        View finalRowView = rowView;
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener.isEditable()) {
                    actionListener.onEditLead(button);
                } else {
                    actionListener.onCalendarItemClicked(finalRowView, item);
                }
            }
        });
        addToContainer(rowView);
    }

    /**
     * Uses the check-in row layout for a meeting link and never checks the enabled flag. Outside
     * edit mode, a click records a join-meeting event with the button's image code and source,
     * then opens the link. The content object must be a MeetingLinkInfoCode.
     */
    private void bindCheckInJoinMeetingButton(ButtonViewModel button) {
        button.setShouldShowImage(false);
        View rowView = inflateCheckInItem();

        bindButtonView(button, rowView);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener.isEditable()) {
                    actionListener.onEditLead(button);
                } else {
                    CalendarUtil.trackJoinMeeting(button.getImageCode(), button.getSource());
                    actionListener.openMeetingLink((MeetingLinkInfoCode) button.getContentObject());
                }
            }
        });
        addToContainer(rowView);
    }

    /**
     * An enabled decline row calls onHide directly, with no edit-mode check and no popup window.
     */
    private void bindDeclineButton(ButtonViewModel button) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onHide();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * The lead's first deep link wins and is shown in a normal action row; otherwise the calendar
     * item's first link is shown in a horizontal card. When neither has a link, nothing is added.
     * The content object must be a CalendarItem or null.
     */
    private void bindDeepLinkButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View view = null;
        Lead lead = button.getLead();
        CalendarItem item = (CalendarItem) button.getContentObject();
        DeepLinks deepLinks = null;
        if (lead != null && !Util.isListEmpty(lead.getDeepLinks()) && lead.getDeepLinks().get(0) != null) {
            view = inflateActionItem();
            deepLinks = lead.getDeepLinks().get(0);
        } else if (item != null && !Util.isListEmpty(item.getDeepLinks())) {
            view = inflateHorizontalActionCard();
            deepLinks = item.getDeepLinks().get(0);
        }
        // deepLinks is set only in the branches that also inflate a view, so the view is non-null
        // here.
        if (deepLinks != null) {
            // Overwriting the text and image code makes bindButtonView take its explicit-icon
            // path, which applies no tint or enabled state.
            button.setText(deepLinks.getButtonText());
            button.setImageCode(deepLinks.getButtonIcon());
            bindButtonView(button, view);
            if (button.isEnabled()) {
                view.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        if (actionListener.isEditable()) {
                            actionListener.onEditLead(button);
                        } else {
                            actionListener.onDelete(button);
                        }
                    }
                });
            } else {
                view.setEnabled(false);
            }
            addToContainer(view);
        }
    }

    /**
     * No enabled check is made. In edit mode the click goes to onEditLead; otherwise it calls
     * onStart.
     */
    private void bindViewDetailsButton(ButtonViewModel button) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener.isEditable()) {
                    actionListener.onEditLead(button);
                } else {
                    actionListener.onStart();
                }
            }
        });
        addToContainer(rowView);
    }

    /**
     * Debounced with 1000, like the call row. Outside edit mode, the click hands this button to
     * onSms.
     */
    private void bindDoNotCallButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            DebounceClickListenerUtil.setDebouncedClickListener(rowView,
                    new PopupDismissListener(listPopupWindow) {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            if (actionListener.isEditable()) {
                                actionListener.onEditLead(button);
                            } else {
                                actionListener.onSms(button);
                            }
                        }
                    }, 1000
            );
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * An enabled update row runs the popup handling, then calls onPause, with no edit-mode check.
     */
    private void bindUpdateButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    actionListener.onPause();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Debounced with 1000. The click always goes to onEmailClicked, with no edit-mode check.
     */
    private void bindEmailButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            DebounceClickListenerUtil.setDebouncedClickListener(rowView,
                    new PopupDismissListener(listPopupWindow) {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            actionListener.onEmailClicked(button);
                        }
                    }, 1000
            );
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Uses the half-weight row. Its background must be a GradientDrawable, because it is cast and
     * recoloured with the brand primary color before binding. The icon is hidden on the passed
     * model.
     */
    private void bindJoinMeetingButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        button.setShouldShowImage(false);
        View view = inflateHorizontalActionItem();
        GradientDrawable bgShape = (GradientDrawable) view.getBackground();
        bgShape.setColor(UiUtil.getBrandedPrimaryColorWithDefault());
        view.setBackground(bgShape);
        bindButtonView(button, view);
        if (button.isEnabled()) {
            view.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // instanceof is false for null, so a button without a MeetingLinkInfoCode
                    // content object only runs the popup handling.
                    if (button.getContentObject() instanceof MeetingLinkInfoCode) {
                        CalendarUtil.trackJoinMeeting(button.getImageCode(), button.getSource());
                        actionListener.copyMeetingLink((MeetingLinkInfoCode) button.getContentObject());
                    }
                }
            });
        } else {
            view.setEnabled(false);
        }
        addToContainer(view);
    }

    /**
     * The click runs the popup handling, records the chat-icon event and then opens the lead
     * detail, in that order.
     */
    private void bindLwChatButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    trackLwChatIconClick();
                    actionListener.openLeadDetail();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * An enabled meet row runs the popup handling, then asks the listener to show the meet
     * options.
     */
    private void bindMeetButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();

        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    actionListener.showMeetOptions();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Shared by map, vo-navigate and navigate. Outside edit mode, the click calls onRefresh.
     */
    private void bindNavigateButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    if (actionListener.isEditable()) {
                        actionListener.onEditLead(button);
                    } else {
                        actionListener.onRefresh();
                    }
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Skips bindButtonView, so no title is set and the icon is always the brand-tinted overflow
     * image, whatever the button's imageCode. Outside edit mode, the content object is passed to
     * onSelectHeader and must be a String or null.
     */
    private void bindOverflowButton(ButtonViewModel button) {
        View rowView = inflateOverflowActionItem();
        ImageView actionIcon = rowView.findViewById(R.id.action_iv);
        actionIcon.setImageResource(Util.getImageResourceByCode("overflow"));
        UiUtil.paintImageInBrandedColor(actionIcon.getDrawable());
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener.isEditable()) {
                    actionListener.onEditLead(button);
                } else {
                    actionListener.onSelectHeader((String) button.getContentObject());
                }
            }
        });
        addToContainer(rowView);
    }

    /**
     * An enabled print row runs the popup handling, then calls openLeadWorkflow.
     */
    private void bindPrintButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    actionListener.openLeadWorkflow();
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * An enabled reassign row hands the button to onActionClicked, with no edit-mode check and no
     * popup window.
     */
    private void bindReassignButton(ButtonViewModel button) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onActionClicked(button);
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Debounced with 1000. The click hands this button to onTaskClicked, with no edit-mode check.
     */
    private void bindSmsButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            DebounceClickListenerUtil.setDebouncedClickListener(rowView,
                    new PopupDismissListener(listPopupWindow) {
                        @Override
                        public void onClick(View view) {
                            super.onClick(view);
                            actionListener.onTaskClicked(button);
                        }
                    }, 1000
            );
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Only edit mode reaches the listener; outside it, a click runs just the popup handling.
     */
    private void bindScheduleActivityButton(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        View rowView = inflateActionItem();
        bindButtonView(button, rowView);
        if (button.isEnabled()) {
            rowView.setOnClickListener(new PopupDismissListener(listPopupWindow) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    if (actionListener.isEditable()) {
                        actionListener.onEditLead(button);
                    }
                }
            });
        } else {
            rowView.setEnabled(false);
        }
        addToContainer(rowView);
    }

    /**
     * Adds one row for each recognised action, so the order of calls sets the row order, and
     * unknown actions add nothing. A null action throws NullPointerException from the String
     * switch. Some action names share a binder, such as the schedule, navigate and call groups.
     * listPopupWindow is used only by binders that create a PopupDismissListener; the others
     * ignore it.
     */
    public void addButtonForAction(ButtonViewModel button, ListPopupWindow listPopupWindow) {
        switch (button.getAction()) {
            case "view-details":
                bindViewDetailsButton(button);
                break;
            case "deep_link":
                bindDeepLinkButton(button, listPopupWindow);
                break;
            case "schedule-activity":
            case "vo-schedule-activity":
                bindScheduleActivityButton(button, listPopupWindow);
                break;
            case "accept":
                bindAcceptButton(button);
                break;
            case "reassign":
                bindReassignButton(button);
                break;
            case "update":
                bindUpdateButton(button, listPopupWindow);
                break;
            case "map":
            case "vo-navigate":
            case "navigate":
                bindNavigateButton(button, listPopupWindow);
                break;
            case "sms":
                bindSmsButton(button, listPopupWindow);
                break;
            case "call":
            case "vo-call":
                addButton(button, listPopupWindow);
                break;
            case "meet":
                bindMeetButton(button, listPopupWindow);
                break;
            case "sync":
                bindSyncButton(button, listPopupWindow);
                break;
            case "email":
                bindEmailButton(button, listPopupWindow);
                break;
            case "print":
                bindPrintButton(button, listPopupWindow);
                break;
            case "overflow":
                bindOverflowButton(button);
                break;
            case "lw_chat":
                bindLwChatButton(button, listPopupWindow);
                break;
            case "check-in-join-meeeting":
                bindCheckInJoinMeetingButton(button);
                break;
            case "check-in":
                bindCheckInButton(button);
                break;
            case "decline":
                bindDeclineButton(button);
                break;
            case "join_meeting":
                bindJoinMeetingButton(button, listPopupWindow);
                break;
            case "do_not_call":
                bindDoNotCallButton(button, listPopupWindow);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one bar instead of per-action rows. It chooses icon resources by tenant type, filters
     * the list in place, then shows either the priority box or the plain overflow box. Because the
     * model's button list is replaced by the filtered copy, the sheets and start helpers reached
     * from this bar see only visible buttons.
     */
    public void addOverflowButtons(ButtonListViewModel buttonListViewModels) {
        View overflowViewRoot = activity.getLayoutInflater().inflate(R.layout.overflow_buttons_layout, null);
        RelativeLayout overflowViewBox = overflowViewRoot.findViewById(R.id.rl_overflow);
        LinearLayout callViewBox = overflowViewRoot.findViewById(R.id.ll_overflow_call);
        ImageView overflowIcon = overflowViewRoot.findViewById(R.id.action_more);
        ImageView priorityActionIcon = overflowViewRoot.findViewById(R.id.priority_action);
        ImageView overflowMoreIcon = overflowViewRoot.findViewById(R.id.action_more_half);
        RelativeLayout priorityActionRoot = overflowViewRoot.findViewById(R.id.rl_priority_action);
        RelativeLayout moreRoot = overflowViewRoot.findViewById(R.id.rl_more);
        // Approval tenants use the large icon set with no scaling. Other tenants scale the boxes,
        // the icons and the call box corners from configuration and use the normal icon set.
        if (ConfigAccessor.isApprovalTenant()) {
            overflowIcon.setImageResource(Util.getImageResourceByCodeLarge("more_v2"));
            UiUtil.paintImageInBrandedColor(overflowIcon.getDrawable());
            overflowMoreIcon.setImageResource(Util.getImageResourceByCodeLarge("more_v2"));
            UiUtil.paintImageInBrandedColor(overflowMoreIcon.getDrawable());
            priorityActionIcon.setImageResource(Util.getImageResourceByCodeLarge("call"));
            UiUtil.paintImageInBrandedColor(priorityActionIcon.getDrawable());
        } else {
            UIExtensionsKt.scaleLayoutUsingConfiguration(overflowViewBox);
            UIExtensionsKt.scaleLayoutUsingConfiguration(callViewBox);
            UIExtensionsKt.scaleLayoutUsingConfiguration(overflowIcon);
            UIExtensionsKt.scaleLayoutUsingConfiguration(priorityActionIcon);
            UIExtensionsKt.scaleLayoutUsingConfiguration(overflowMoreIcon);
            UIExtensionsKt.scaleCornersDrawableUsingConfiguration(callViewBox);
            overflowIcon.setImageResource(Util.getImageResourceByCode("more_v2"));
            UiUtil.paintImageInBrandedColor(overflowIcon.getDrawable());
            overflowMoreIcon.setImageResource(Util.getImageResourceByCode("more_v2"));
            UiUtil.paintImageInBrandedColor(overflowMoreIcon.getDrawable());
            priorityActionIcon.setImageResource(Util.getImageResourceByCode("call"));
            UiUtil.paintImageInBrandedColor(priorityActionIcon.getDrawable());
        }
        // Filtering must run before findPriorityButton, so a hidden action cannot become the
        // priority action.
        buttonListViewModels.setButtonList(filterVisibleButtons(buttonListViewModels));
        ButtonViewModel priorityButton = findPriorityButton(buttonListViewModels);
        // A priority-1 meeting-app action falls back to the plain overflow box. For example, a
        // priority "sms" shows the call box with the sms icon, replacing the call icon set above,
        // while a priority "zoom" shows only the overflow box.
        if (priorityButton != null && !isMeetingApp(priorityButton.getAction())) {
            callViewBox.setVisibility(View.VISIBLE);
            overflowViewBox.setVisibility(View.GONE);
            priorityActionIcon.setImageResource(Util.getImageResourceByCode(priorityButton.getAction()));
            UiUtil.paintImageInBrandedColor(priorityActionIcon.getDrawable());
        } else {
            callViewBox.setVisibility(View.GONE);
            overflowViewBox.setVisibility(View.VISIBLE);
        }
        // The overflow box and the more area both open the full sheet and are debounced with 900.
        DebounceClickListenerUtil.setDebouncedClickListener(overflowViewBox, (view) -> {
            onOverflowClick(buttonListViewModels, overflowViewBox);
        }, 900);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The contact cases call helpers that work on the whole filtered list, not just
                // the priority button. With two call buttons, startCall opens the call sheet
                // instead of dialing. Any other action goes to ButtonActionHandler with the
                // priority button.
                switch (priorityButton.getAction()) {
                    case "call":
                        startCall(activity, buttonListViewModels);
                        break;
                    case "do_not_call":
                        startDoNotCall(activity, buttonListViewModels);
                        break;
                    case "email":
                        startEmail(activity, buttonListViewModels);
                        break;
                    case "sms":
                        startSms(activity, buttonListViewModels);
                        break;
                    default:
                        ButtonActionHandler.handleButtonClick((AppCompatActivity) activity, priorityButton);
                }
            }
        };
        // Set as a plain listener, unlike the debounced overflow and more areas.
        priorityActionRoot.setOnClickListener(listener);
        DebounceClickListenerUtil.setDebouncedClickListener(moreRoot, (view) -> {
            onMoreClick(buttonListViewModels, moreRoot);
        }, 900);
        // The whole bar becomes a single child of the container, placed after any rows added
        // earlier.
        addToContainer(overflowViewRoot);
    }
}
