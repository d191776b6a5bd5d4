/*
 * Fills and switches the views of one suggestion card that sits inside a given root view, using a
 * fragment for inflation and a controller for the models. The add methods append inflated content
 * to the card container, and the show, hide and set methods swap visibility between the body
 * holder, the sync-success panel, the sync-fail panel and the pending-sync row. Every method looks
 * up its views again from the root view, so the binder keeps no view state of its own beyond four
 * references. Card and button clicks go to the handler, and button rows are built from the
 * controller's button model. addLeadCard builds the buttons before the lead row, and
 * showSyncFailDelayed restores the body one second after showSyncFailure has hidden it.
 */
package suggestion.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.buttons.LeadButtonHandler;

import calendar.ListItemViewHolder;

import com.getvymo.android.R;

import suggestion.actions.SuggestionCardActions;

import app.leadlist.LeadListItemView;
import app.suggestion.SuggestionCard;
import app.config.ConfigAccessor;
import goal.GoalCardData;

import in.lansavik.android.base.buttons.ButtonLayout;
import in.lansavik.android.base.lead.LeadUtil;
import in.lansavik.android.base.util.I18nTranslationKeys;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.suggested.Source;
import in.lansavik.android.core.models.suggestion.body.SuggestionBody;
import in.lansavik.android.core.models.suggestion.body.SuggestionLeadsBody;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonListViewModel;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

/**
 * The add methods append to the card container and never clear it, so calling one twice shows the
 * content twice.
 */
public class SuggestionCardBinder {

    /**
     * All view lookups go through this view, so it must contain every id used below; a missing id
     * gives null and the next call on it throws.
     */
    private final View rootView;
    /**
     * Receives the hide request from the cancel icon and every open-detail click from the cards
     * and content holder.
     */
    private final LeadButtonHandler listener;
    /**
     * Supplies the inflater and the activity; methods that call getActivity expect the fragment to
     * be attached, since a detached fragment returns null there.
     */
    private final Fragment fragment;
    /**
     * Builds calendar items and button models, reloads cached content, and is handed to the button
     * actions.
     */
    private final SuggestionCard controller;

    public SuggestionCardBinder(View rootView, LeadButtonHandler listener, Fragment fragment, SuggestionCard controller) {
        this.rootView = rootView;
        this.listener = listener;
        this.fragment = fragment;
        this.controller = controller;
    }

    /**
     * Undoes the visibility set by showSyncFailure, then asks the controller to reload cached
     * content so the body shows current data; run as the delayed task of showSyncFailDelayed.
     */
    private void hideFailAndShowBody(RelativeLayout syncFailLabel, LinearLayout bodyHolder) {
        syncFailLabel.setVisibility(View.GONE);
        bodyHolder.setVisibility(View.VISIBLE);
        controller.loadCached();
    }

    /**
     * Target of the cancel icon's click listener; the clicked view is not needed because hiding
     * applies to the whole card.
     */
    private void onCancelClicked(View view) {
        listener.onHide();
    }

    /**
     * The activity, goal and lead card handlers all do the same thing, opening lead detail.
     */
    private void onActivityCardClicked(View view) {
        listener.openLeadDetail();
    }

    private void onGoalCardClicked(View v) {
        listener.openLeadDetail();
    }

    private void onLeadCardClicked(View view) {
        listener.openLeadDetail();
    }

    /**
     * Hides only the success panel and shows the body holder; the fail panel is left as it is, so
     * showSyncFailure calls this first and then sets the fail state itself.
     */
    private void showSuggestionBody() {
        final RelativeLayout recordingSuccess = rootView.findViewById(R.id.suggestion_sync_success_rl);
        final LinearLayout suggestionBody = rootView.findViewById(R.id.suggestion_body_holder);

        recordingSuccess.setVisibility(View.GONE);
        suggestionBody.setVisibility(View.VISIBLE);
    }

    /**
     * Gives zero top padding, the small padding at the bottom and the very tiny padding on both
     * sides, because setPadding takes left, top, right, bottom in that order.
     */
    private void applyCardPadding(LinearLayout linearLayout) {
        final int topDimen = UiUtil.getDimension(R.dimen.small_padding);
        final int leftRightDimen = UiUtil.getDimension(R.dimen.very_tiny_padding);
        linearLayout.setPadding(leftRightDimen, 0, leftRightDimen, topDimen);
    }

    /**
     * Replaces the body holder with the success panel and its translated message; hideSyncSuccess
     * reverses exactly these two visibility changes.
     */
    public void showRecordingSuccess() {
        final RelativeLayout recordingSuccess = rootView.findViewById(R.id.suggestion_sync_success_rl);
        final LinearLayout suggestionBody = rootView.findViewById(R.id.suggestion_body_holder);
        final CustomTextView tv_recording_response = recordingSuccess.findViewById(R.id.tv_recording_response);
        tv_recording_response.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_recording_response.toString()));
        recordingSuccess.setVisibility(View.VISIBLE);
        suggestionBody.setVisibility(View.GONE);
    }

    /**
     * Flips the button row and the type badge away, swaps the buttons for a response-noted row,
     * then flips them back; the end state matches showAcceptDecline.
     */
    public void animateResponse(final String buttonTag) {
        final LinearLayout buttonLayout = rootView.findViewById(R.id.button_layout);
        final TextView suggestionTypeTv = rootView.findViewById(R.id.suggestion_type_tv);
        // Both views turn about their horizontal axis from flat to -90 degrees, where they are
        // edge-on and their content can be changed out of sight.
        ObjectAnimator rotateOut = ObjectAnimator.ofFloat((Object) buttonLayout, "rotationX", 0.0F, -90.0F);
        ObjectAnimator ffTypeOut = ObjectAnimator.ofFloat((Object) suggestionTypeTv, "rotationX", 0.0F, -90.0F);
        rotateOut.reverse();
        rotateOut.addListener(new Animator.AnimatorListener() {
            // Makes the body holder visible as the flip begins, so the flip is seen even while the
            // success panel is up.
            public void onAnimationStart(Animator animator) {
                SuggestionCardBinder.this.showSuggestionBody();
            }

            public void onAnimationEnd(Animator animator) {
                // Clears the buttons first so only the response row remains after addView.
                buttonLayout.removeAllViews();
                View acceptDeclineView = fragment.getActivity().getLayoutInflater().inflate(R.layout.accept_decline, (ViewGroup) null);
                TextView text = acceptDeclineView.findViewById(R.id.decline_tv);
                text.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_response_noted.toString()));
                // The comparison ignores case, so "ACCEPT_CLICKED" counts as accept; any other
                // tag, null included, falls to the declined branch because equalsIgnoreCase(null)
                // returns false.
                if ("accept_clicked".equalsIgnoreCase(buttonTag)) {
                    // SRC mode replaces the badge background's colour with the success colour
                    // rather than blending with it.
                    suggestionTypeTv.getBackground().setColorFilter(new PorterDuffColorFilter(UiUtil.getColor(R.color.vymo_success_52a21a), PorterDuff.Mode.SRC));
                    text.setCompoundDrawablesWithIntrinsicBounds(UiUtil.getDrawable(R.drawable.accepted), (Drawable) null, (Drawable) null, (Drawable) null);
                } else {
                    suggestionTypeTv.getBackground().setColorFilter(new PorterDuffColorFilter(UiUtil.getColor(R.color.vymo_error_e44d2d), PorterDuff.Mode.SRC));
                    text.setCompoundDrawablesWithIntrinsicBounds(UiUtil.getDrawable(R.drawable.declined), (Drawable) null, (Drawable) null, (Drawable) null);
                }
                buttonLayout.addView(acceptDeclineView);
                // The returning animators start at 90 degrees, the opposite edge-on side, and end
                // flat, so together with the outward turn the row seems to flip right over.
                ObjectAnimator rotateOut = ObjectAnimator.ofFloat(buttonLayout, "rotationX", new float[]{90.0F, 0.0F});
                ObjectAnimator ffTypeOut = ObjectAnimator.ofFloat(suggestionTypeTv, "rotationX", new float[]{90.0F, 0.0F});
                rotateOut.setDuration(400L);
                ffTypeOut.setDuration(400L);
                rotateOut.start();
                ffTypeOut.start();
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Both outward turns last 400 ms and start together; only the button-row animator has the
        // listener, so the swap and return follow its timing.
        rotateOut.setDuration(400L);
        ffTypeOut.setDuration(400L);
        rotateOut.start();
        ffTypeOut.start();
    }

    /**
     * Builds the row model through the controller, binds it with the source type
     * "activity_suggestion", hides both partner dividers, and sends row clicks to lead detail
     * before appending it.
     */
    public void addActivityCard(CalendarItem suggestionCalendarItem) {
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.VISIBLE);
        applyCardPadding(suggestionCardContainer);
        ListItemViewHolder holder = new ListItemViewHolder(this.fragment.getLayoutInflater(), this.fragment.getActivity());
        ListItemViewModel listItem = this.controller.buildCalendarItem(suggestionCalendarItem);
        Source source = new Source();
        source.setType("activity_suggestion");
        holder.bindFragmentWithSource(true, this.fragment, listItem, false, false, source);
        View activityView = holder.getView();

        activityView.findViewById(R.id.partner_top_divider).setVisibility(View.GONE);
        activityView.findViewById(R.id.partner_bottom_divider).setVisibility(View.GONE);
        activityView.setOnClickListener(view -> onActivityCardClicked(view));
        suggestionCardContainer.addView(activityView);
    }

    /**
     * Shows the backlog message and hides the card container; addLeadCard hides the backlog row
     * again.
     */
    public void showBacklogCard(String backlogMessage) {
        LinearLayout suggestionCardBacklog = rootView.findViewById(R.id.linear_suggestion_card_backlog);
        suggestionCardBacklog.setVisibility(View.VISIBLE);
        CustomTextView backlogView = rootView.findViewById(R.id.suggestion_card_backlog);
        backlogView.setText(backlogMessage);
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.GONE);
    }

    /**
     * The icon resource comes from the body's icon code, and the tint is applied after
     * setImageResource so the drawable being painted is the new one.
     */
    public void addGeneralBody(SuggestionBody suggestionBody) {
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.VISIBLE);
        View generalBodyLayout = fragment.getLayoutInflater().inflate(R.layout.suggestion_general_body, null);
        suggestionCardContainer.addView(generalBodyLayout);
        CustomTextView tvBodyMessageView = generalBodyLayout.findViewById(R.id.tv_body_message);
        tvBodyMessageView.setText(suggestionBody.getMessage());
        ImageView generalBodyIconView = generalBodyLayout.findViewById(R.id.iv_body_icon);
        int resourceID = Util.getImageResourceByCode(suggestionBody.getIcon());
        generalBodyIconView.setImageResource(resourceID);
        Drawable drawable = generalBodyIconView.getDrawable();
        UiUtil.paintImageInBrandedColor(drawable);
    }

    /**
     * GoalCardData derives every text from the goal context; the description view gets the
     * frequency text and the date view the duration text. A click on the card opens lead detail.
     */
    public void addGoalBody(GoalCardContext suggestionGoalCardContext) {
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.VISIBLE);
        View goalCardView = fragment.getLayoutInflater().inflate(R.layout.suggestion_goals_body, null);
        goalCardView.setOnClickListener(view -> onGoalCardClicked(view));
        TextView goalName = goalCardView.findViewById(R.id.tv_goal_name);
        TextView actualTargetData = goalCardView.findViewById(R.id.actual_expected_count);
        TextView goalDesc = goalCardView.findViewById(R.id.description);
        TextView goalDate = goalCardView.findViewById(R.id.achievement_date);
        TextView progress = goalCardView.findViewById(R.id.achievement_progress);
        GoalCardData data = new GoalCardData(suggestionGoalCardContext, fragment.getActivity());
        goalName.setText(data.getTitle());
        actualTargetData.setText(data.getAchievementText());
        goalDate.setText(data.getDurationText());
        goalDesc.setText(data.getFrequencyText());
        progress.setText(data.getAchievedText());
        suggestionCardContainer.addView(goalCardView);
    }

    /**
     * Appends the leads body showing the message, a states line and a lettered user image.
     */
    public void addLeadsBody(SuggestionLeadsBody suggestionBody) {
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.VISIBLE);
        final View suggestionLeadsBody = fragment.getLayoutInflater().inflate(R.layout.suggestion_leads_body, null);
        suggestionCardContainer.addView(suggestionLeadsBody);

        final CustomTextView tvSuggestionLeads = suggestionLeadsBody.findViewById(R.id.suggestion_card_leads);
        tvSuggestionLeads.setText(suggestionBody.getMessage());
        final CustomTextView tvSuggestionStates = suggestionLeadsBody.findViewById(R.id.suggestion_card_states);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the states line
        // instead of showing a blank one.
        if (!TextUtils.isEmpty(suggestionBody.getStates())) {
            tvSuggestionStates.setVisibility(View.VISIBLE);
            tvSuggestionStates.setText(suggestionBody.getStates());
        } else {
            tvSuggestionStates.setVisibility(View.GONE);
        }

        // The user image shows the first letter of the first name, or nothing if there is none.
        String randomName = !Util.isListEmpty(suggestionBody.getNames()) &&
                !TextUtils.isEmpty(suggestionBody.getNames().get(0)) ?
                suggestionBody.getNames().get(0).substring(0, 1) : "";

        final CustomTextView tvUserImage = suggestionLeadsBody.findViewById(R.id.tv_user_image);
        final RelativeLayout rlUserImage = suggestionLeadsBody.findViewById(R.id.rl_user_image);
        ((GradientDrawable) rlUserImage.getBackground()).setColor(UiUtil.getBrandedPrimaryColorWithDefault());
        tvUserImage.setText(randomName);
    }

    /**
     * The container is always made visible; the argument is passed straight to the progress bar,
     * so View.GONE hides only the bar.
     */
    public void showProgressBar(int visibility) {
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.VISIBLE);
        final ProgressBar progressBar1 = rootView.findViewById(R.id.suggestion_bar_progress_bar1);
        progressBar1.setVisibility(visibility);
    }

    /**
     * Builds the buttons first, hides the backlog row, then builds the lead row with the source
     * type "suggestion", pads the container, hides the dividers and appends the row.
     */
    public void addLeadCard(Lead lead, EngagementSuggestion suggestion) {

        String suggestionId = suggestion.getSuggestionId();
        addButtons(suggestionId, suggestion, lead);

        final LinearLayout suggestionCardBacklog = rootView.findViewById(R.id.linear_suggestion_card_backlog);
        suggestionCardBacklog.setVisibility(View.GONE);


        Activity activity = fragment.getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();

        ListItemViewModel listItem = LeadUtil.buildListItem(lead);
        Source source = new Source();
        source.setType("suggestion");
        LeadListItemView leadListItemView = new LeadListItemView(inflater, activity);

        leadListItemView.showItem(false, true, activity, listItem, false, false, false, true, false, source);
        LinearLayout suggestionCardContainer = rootView.findViewById(R.id.suggestion_card_container);
        suggestionCardContainer.setVisibility(View.VISIBLE);
        applyCardPadding(suggestionCardContainer);
        View leadView = leadListItemView.getView();

        leadView.findViewById(R.id.partner_top_divider).setVisibility(View.GONE);
        leadView.findViewById(R.id.partner_bottom_divider).setVisibility(View.GONE);
        leadView.setOnClickListener(view -> onLeadCardClicked(view));
        suggestionCardContainer.addView(leadView);
    }

    /**
     * Builds the button model through the controller and either hides the button row or fills it
     * with buttons wired to SuggestionCardActions.
     */
    public void addButtons(String suggestionId, EngagementSuggestion suggestion, Lead suggestionEntity) {
        ButtonListViewModel buttonsViewModel = controller.buildButtons(suggestionEntity, suggestion);

        LinearLayout layout = rootView.findViewById(R.id.button_layout);

        // The row is hidden only when both hold: a non-communicable lead with two buttons still
        // shows them, and a communicable lead with zero buttons still builds an empty
        // ButtonLayout.
        if (ConfigAccessor.isNonCommunicableForLead(suggestionEntity) && buttonsViewModel.getButtonList().size() == 0) {
            layout.setVisibility(View.GONE);
        } else {
            ButtonLayout buttonLayout = new ButtonLayout(layout, buttonsViewModel, fragment.getActivity());
            SuggestionCardActions actions = new SuggestionCardActions(fragment, suggestionId, suggestion, controller);
            buttonLayout.showButtons(actions);
        }
    }

    /**
     * Looper.myLooper() is the calling thread's looper, so this must be called on a thread that
     * has one; after 1000 ms the captured views are switched back and cached content is reloaded.
     */
    public void showSyncFailDelayed() {
        final RelativeLayout syncFailLabel = rootView.findViewById(R.id.suggestion_sync_fail_rl);
        final LinearLayout bodyHolder = rootView.findViewById(R.id.suggestion_body_holder);
        new Handler(Looper.myLooper()).postDelayed(() -> hideFailAndShowBody(syncFailLabel, bodyHolder), 1000L);
    }

    /**
     * Shows the cancel icon, tints its current drawable with the brand colour, and routes its
     * click to the hide request.
     */
    public void showCancelButton() {
        ImageView cancelIconView = rootView.findViewById(R.id.suggestion_cancel_iv);
        cancelIconView.setVisibility(View.VISIBLE);
        Drawable drawable = cancelIconView.getDrawable();
        UiUtil.paintImageInBrandedColor(drawable);
        cancelIconView.setOnClickListener(view -> onCancelClicked(view));
    }

    /**
     * A view set to GONE gets no clicks, so the open-detail listener attached here only takes
     * effect once the holder is made visible again.
     */
    public void hideContentHolder() {
        final RelativeLayout contentHolderRl = rootView.findViewById(R.id.suggestion_content_holder_rl);
        contentHolderRl.setVisibility(View.GONE);
        contentHolderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openLeadDetail();
            }
        });
    }

    /**
     * Only null hides the subtitle; an empty string leaves an empty visible view.
     */
    public void setSubTitleText(String subCatText) {
        TextView subTitleTv = rootView.findViewById(R.id.suggestion_sub_title_tv);
        if (subCatText != null) {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subCatText);
        } else {
            subTitleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the text and leaves the name view's visibility as it is.
     */
    public void setNameText(String nameText) {
        final TextView nameTv = rootView.findViewById(R.id.suggestion_name_tv);
        nameTv.setText(nameText);
    }

    /**
     * Always makes the title visible, even when the text is null or empty.
     */
    public void setTitleText(String titleText) {
        TextView titleTv = rootView.findViewById(R.id.suggestion_title_tv);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(titleText);
    }

    /**
     * Sets the answered state at once, without animation: body shown, success panel hidden,
     * buttons replaced by the response row, badge tinted by the same tag rule as animateResponse.
     */
    public void showAcceptDecline(String buttonTag) {
        final RelativeLayout recordingSync = rootView.findViewById(R.id.suggestion_sync_success_rl);
        final LinearLayout suggestionBody = rootView.findViewById(R.id.suggestion_body_holder);
        LinearLayout buttonLayout = rootView.findViewById(R.id.button_layout);
        suggestionBody.setVisibility(View.VISIBLE);
        recordingSync.setVisibility(View.GONE);
        buttonLayout.removeAllViews();
        View acceptDeclineView = fragment.getActivity().getLayoutInflater().inflate(R.layout.accept_decline, (ViewGroup) null);
        TextView text = acceptDeclineView.findViewById(R.id.decline_tv);
        TextView suggestionTypeTv = rootView.findViewById(R.id.suggestion_type_tv);
        text.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_response_noted.toString()));
        if ("accept_clicked".equalsIgnoreCase(buttonTag)) {
            suggestionTypeTv.getBackground().setColorFilter(new PorterDuffColorFilter(UiUtil.getColor(R.color.vymo_success_52a21a), PorterDuff.Mode.SRC));
            text.setCompoundDrawablesWithIntrinsicBounds(UiUtil.getDrawable(R.drawable.accepted), (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            suggestionTypeTv.getBackground().setColorFilter(new PorterDuffColorFilter(UiUtil.getColor(R.color.vymo_error_e44d2d), PorterDuff.Mode.SRC));
            text.setCompoundDrawablesWithIntrinsicBounds(UiUtil.getDrawable(R.drawable.declined), (Drawable) null, (Drawable) null, (Drawable) null);
        }
        buttonLayout.addView(acceptDeclineView);
    }

    /**
     * Reverses showRecordingSuccess by hiding the success panel and showing the body holder.
     */
    public void hideSyncSuccess() {
        final RelativeLayout recordingSync = rootView.findViewById(R.id.suggestion_sync_success_rl);
        final LinearLayout suggestionBody = rootView.findViewById(R.id.suggestion_body_holder);
        recordingSync.setVisibility(View.GONE);
        suggestionBody.setVisibility(View.VISIBLE);
    }

    /**
     * Tints the type badge with the light text colour, hides the title holder and shows the
     * pending-sync row; nothing here restores the title holder.
     */
    public void showPendingSync(boolean isRecordAction, EngagementSuggestion suggestion) {
        final TextView suggestionTypeTv = rootView.findViewById(R.id.suggestion_type_tv);
        suggestionTypeTv.getBackground().setColorFilter(new PorterDuffColorFilter(UiUtil.getColor(R.color.vymo_text_light), PorterDuff.Mode.SRC));
        RelativeLayout titleHolderLayout = rootView.findViewById(R.id.suggestion_title_holder_rl);
        titleHolderLayout.setVisibility(View.GONE);
        LinearLayout pendingSyncView = rootView.findViewById(R.id.pending_sync);
        pendingSyncView.setVisibility(View.VISIBLE);
    }

    /**
     * showSuggestionBody first hides the success panel, so after the next lines only the fail
     * panel with its translated message is visible and the body is hidden.
     */
    public void showSyncFailure() {
        this.showSuggestionBody();
        final RelativeLayout recordingFailure = rootView.findViewById(R.id.suggestion_sync_fail_rl);
        final CustomTextView tv_recording_response = recordingFailure.findViewById(R.id.tv_recording_response);
        final LinearLayout suggestionBody = rootView.findViewById(R.id.suggestion_body_holder);
        tv_recording_response.setText(StringUtils.geti18nString(I18nTranslationKeys.SuggestionKeys.sugg_couldnt_record_response.toString()));
        recordingFailure.setVisibility(View.VISIBLE);
        suggestionBody.setVisibility(View.GONE);
    }
}
