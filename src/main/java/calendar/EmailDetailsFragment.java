/*
 * Shows one email calendar item: a list header with subject, sender, reply-to, recipients, HTML
 * body, attachments, content chips and read-only info fields, above an expandable history list of
 * content-share updates. onCreateView inflates the layouts and caches the views, and takes the
 * item from a hosting CalendarItemDetailsActivity. onActivityCreated registers on the event bus,
 * wires the listeners and replays that item through onEvent. Each accepted item goes through
 * onCalendarItemLoaded, then loadUpdates, then bindInputInfo, which ends either with
 * manager-visibility text or with bindEmailInteraction. The recipient lists and calendarItem are
 * fields shared by the binding, toggling and sorting steps, so onCreateView must run before any
 * item is bound.
 */
package calendar;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.getvymo.android.R;

import app.contentshare.ContentShareUtils;
import app.config.ConfigAccessor;
import app.leadlist.ScrollRefreshFragment;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.inputfields.InputFieldGroupType;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.InputFieldsGroupsContainer;
import in.lansavik.android.base.inputfields.searchinputfield.ChipsAdapter;
import in.lansavik.android.base.lead.details.LeadHistoryAdapter;
import in.lansavik.android.base.photo.ImageUtil;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.calendar.Attachment;
import in.lansavik.android.core.models.calendar.CalendarEmail;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.EmailBody;
import in.lansavik.android.core.models.calendar.EmailRecipients;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.JoinMeetingInputFieldData;
import in.lansavik.android.core.models.common.Update;
import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands itself to the updates list as its scroll listener and uses the inherited refreshListener
 * to ask for a reload of the current item's code on pull-to-refresh.
 */
public class EmailDetailsFragment extends ScrollRefreshFragment {
    /**
     * Tag for the two error logs, one for a rejected item and one for an item without inputs.
     */
    private final String LOG_TAG = "EIF";

    /**
     * Bundle captured in onCreateView and passed on to loadUpdates and to each input group;
     * onSaveInstanceState writes nothing into it.
     */
    private Bundle savedState;
    private View rootView = null;
    private ExpandableListView updatesList;
    private TextView updatesLabel;
    /**
     * Added to updatesList as a non-selectable header, so the whole email section scrolls together
     * with the history rows.
     */
    private View headerView;

    private LinearLayout infoContainer;
    /**
     * Current item. bindActivity seeds it from the host activity, and onCalendarItemLoaded
     * replaces it only with an item whose code matches.
     */
    private CalendarItem calendarItem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout recipientsLayout;
    private ConstraintLayout fromRecipientsLayout;
    private ConstraintLayout toRecipientsLayout;
    private ConstraintLayout ccRecipientsLayout;
    private ConstraintLayout bccRecipientsLayout;
    /**
     * Cached in onCreateView and used to set the screen title and to build the chips adapter.
     */
    Activity activity = null;
    /**
     * These start empty and are replaced by the email's lists only when those are non-empty, so
     * they are never null when the size sum and the show methods read them.
     */
    List<EmailRecipients> toRecipients = new ArrayList<>();
    List<EmailRecipients> ccRecipients = new ArrayList<>();
    List<EmailRecipients> bccRecipients = new ArrayList<>();
    /**
     * Expand/collapse toggle; its current drawable is the only record of which recipient view is
     * showing.
     */
    private ImageView arrowView;
    /**
     * Assigned inside bindEmailInteraction just before addAttachmentViews uses it.
     */
    private LinearLayout attachmentsLayout;
    private LinearLayout emailViewLayout;

    /**
     * Joins one span per recipient with a newline between entries and none at the end, keeping
     * each entry's colors; for example two recipients give "Ann <ann@x>" on one line and "b@y" on
     * the next.
     */
    private SpannableStringBuilder buildRecipientsText(List<EmailRecipients> recipients) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (EmailRecipients r : recipients) {
            if (builder.length() > 0)
                builder.append("\n");
            builder.append(buildRecipientSpan(r.getId(), r.getName()));
        }
        return builder;
    }

    // Shows "name <id>" with the id part in a lighter color, or only the id when there is no distinct name
    private SpannableStringBuilder buildRecipientSpan(String id, String name) {
        // A fresh builder, so start is always 0 and the spans cover the whole text or its name
        // prefix.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = builder.length();
        int end;

        // Empty name, or a name equal to the id ignoring case (for example "A@X" and "a@x"), shows
        // the id alone, all in the title color.
        if ("".equalsIgnoreCase(name) || id.equalsIgnoreCase(name)) {
            builder.append(id);
            end = start + id.length();
        } else {
            builder.append(name + " <" + id + ">");
            // For name "Ann" and id "ann@x" the text is "Ann <ann@x>" (11 chars); the name covers
            // 0 to 3 in the title color and " <ann@x>" covers 3 to 11 in the light color.
            end = start + name.length();
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), R.color.vymo_text_light)), end, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), R.color.title_text)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Only a CalendarItemDetailsActivity host supplies an item; any other host leaves calendarItem
     * as it was.
     */
    private void bindActivity(Activity activity) {
        if (activity instanceof CalendarItemDetailsActivity) {
            calendarItem = ((CalendarItemDetailsActivity) activity).getCalendarItem();
        }
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);

        // A swipe asks for a reload of the current item by code and keeps the spinner on;
        // onCalendarItemLoaded turns it off when the matching item arrives. With no item, nothing
        // is requested.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (calendarItem != null) {
                    refreshListener.onRefresh(calendarItem.getCode());
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        // Keep only one group expanded at a time
        final int[] lastExpandedPosition = {-1};
        updatesList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition[0] != -1 && lastExpandedPosition[0] != groupPosition) {
                    updatesList.collapseGroup(lastExpandedPosition[0]);
                }
                lastExpandedPosition[0] = groupPosition;
            }
        });

        // Binds the item already taken from the activity in onCreateView right away, without
        // waiting for a bus event.
        if (calendarItem != null) {
            onEvent(calendarItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        // Runs before any view work so calendarItem is set by the time onActivityCreated replays
        // it.
        bindActivity(activity);
        savedState = savedInstanceState;
        rootView = inflater.inflate(R.layout.lead_history_tab_v2, null);
        updatesList = rootView.findViewById(R.id.updates);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        UiUtil.addBrandingColorToRefreshSpinner(swipeRefreshLayout);
        updatesList.setOnScrollListener(this);
        updatesList.setSmoothScrollbarEnabled(true);
        headerView = inflater.inflate(R.layout.calendar_item_details_header_cards, null, false);
        infoContainer = headerView.findViewById(R.id.calendar_item_info_container);
        updatesLabel = headerView.findViewById(R.id.updates_label);
        String history = getString(R.string.history);
        // A non-empty "history" entry in the config key-value map overrides the default history
        // string.
        String historyLabel = (ConfigAccessor.getKeyValueMap() != null && !TextUtils.isEmpty(ConfigAccessor.getKeyValueMap().get("history"))) ? ConfigAccessor.getKeyValueMap().get("history") : history;
        updatesLabel.setText(historyLabel);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Default title; bindEmailInteraction later replaces it with the subject or the item name.
        activity.setTitle(R.string.email);
        UiUtil.addBrandingColorToRefreshSpinner(swipeRefreshLayout);
        emailViewLayout = headerView.findViewById(R.id.email_view_layout);
        emailViewLayout.setVisibility(View.VISIBLE);
        recipientsLayout = emailViewLayout.findViewById(R.id.recipients_ll);
        fromRecipientsLayout = emailViewLayout.findViewById(R.id.from_recipients_ll);
        toRecipientsLayout = emailViewLayout.findViewById(R.id.to_recipients_ll);
        ccRecipientsLayout = emailViewLayout.findViewById(R.id.cc_recipients_ll);
        bccRecipientsLayout = emailViewLayout.findViewById(R.id.bcc_recipients_ll);
        arrowView = emailViewLayout.findViewById(R.id.arrow);
        // Header is added here, before loadUpdates sets the adapter; ListView on older platform
        // versions only accepts header views added before setAdapter.
        updatesList.addHeaderView(headerView, null, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onActivityCreated, so a destroyed view gets no more item
        // events and the list no longer calls back into this fragment.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (updatesList != null) {
            updatesList.setOnScrollListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Entry point both for bus events and for the direct call in onActivityCreated. Re-reading the
     * activity's item first means an event is accepted only when its code matches the host's
     * current item, or when the host has none.
     */
    public void onEvent(CalendarItem event) {
        bindActivity(getActivity());
        onCalendarItemLoaded(event);
    }

    /**
     * Adds nothing to the saved state beyond what the superclass saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Accepts a non-null item when there is no previous item or the codes match ignoring case. For
     * example previous "A1" accepts "a1", while "B2" is rejected and only logged. An accepted item
     * stops the refresh spinner and rebinds everything through loadUpdates.
     */
    private void onCalendarItemLoaded(CalendarItem calendarItem) {
        CalendarItem previousItem = this.calendarItem;

        if (calendarItem != null && (previousItem == null ||
                previousItem.getCode().equalsIgnoreCase(calendarItem.getCode()))) {
            this.calendarItem = calendarItem;
            swipeRefreshLayout.setRefreshing(false);
            loadUpdates(savedState);
            return;
        }

        Log.e(LOG_TAG, "lead is null/this is referral lead in event");
    }

    /**
     * Builds a read-only chip list from the content share's preview contents in the contents_rv
     * RecyclerView. It allows at most 3 chips per row, and nested scrolling is off because the
     * list sits inside the updates list header.
     */
    private void setupContentChips() {
        ChipsAdapter chipsAdapter = new ChipsAdapter(activity, new ArrayList<>(), null, false);
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(getActivity())
                .setChildGravity(3)
                .setScrollingEnabled(true)
                .setGravityResolver(i -> getChipRowCount(i))
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setMaxViewsInRow(3)
                .setRowStrategy(1).build();
        RecyclerView contentsRv = getView().findViewById(R.id.contents_rv);
        contentsRv.setHasFixedSize(true);
        contentsRv.setLayoutManager(layoutManager);
        ViewCompat.setNestedScrollingEnabled(contentsRv, false);
        contentsRv.setAdapter(chipsAdapter);
        // Relies on the caller's checks that the task, content share and preview data are non-null
        // and the contents list is non-empty.
        List<Content> contentList = calendarItem.getData().getTask().getContentShare().getPreviewData().getContents();
        if (!Util.isListEmpty(contentList)) {
            List<ChipsViewModel> contentChipList = new ArrayList<>();
            if (!Util.isListEmpty(contentList)) {
                for (Content content : contentList) {
                    // Each chip carries its code, name and the full Content object and is marked
                    // clickable, so the adapter can act on the content itself.
                    ChipsViewModel contentChip = new ChipsViewModel();
                    contentChip.setCode(content.getCode());
                    contentChip.setName(content.getName());
                    contentChip.setContent(content);
                    contentChip.setType("1001");
                    contentChip.setClickable(true);
                    contentChipList.add(contentChip);
                }
            }
            chipsAdapter.setItems(contentChipList);
        }
    }

    /**
     * Ignores the width passed by the chips layout manager and resolves to 3 for any value.
     */
    private static int getChipRowCount(int width) {
        return 3;
    }

    /**
     * All four rows use the same child ids (recipient_type, recipient_info), so each label has to
     * be looked up inside its own row.
     */
    private void setRecipientTypeLabels() {
        CustomTextView tvFrom = fromRecipientsLayout.findViewById(R.id.recipient_type);
        tvFrom.setText(getString(R.string.email_from));
        CustomTextView tvTo = toRecipientsLayout.findViewById(R.id.recipient_type);
        tvTo.setText(getString(R.string.email_to));
        CustomTextView tvCc = ccRecipientsLayout.findViewById(R.id.recipient_type);
        tvCc.setText(getString(R.string.email_cc));
        CustomTextView tvBcc = bccRecipientsLayout.findViewById(R.id.recipient_type);
        tvBcc.setText(getString(R.string.email_bcc));
    }

    // Expanded view: every recipient of each non-empty group
    private void showRecipientsText() {
        // A row whose group is empty is hidden, so the expanded view shows only the groups the
        // email has.
        if (!toRecipients.isEmpty()) {
            SpannableStringBuilder toBuilder = buildRecipientsText(toRecipients);
            CustomTextView tvTo = toRecipientsLayout.findViewById(R.id.recipient_info);
            toRecipientsLayout.setVisibility(View.VISIBLE);
            tvTo.setText(toBuilder);
        } else {
            toRecipientsLayout.setVisibility(View.GONE);
        }

        if (!ccRecipients.isEmpty()) {
            SpannableStringBuilder ccBuilder = buildRecipientsText(ccRecipients);
            CustomTextView tvCc = ccRecipientsLayout.findViewById(R.id.recipient_info);
            tvCc.setText(ccBuilder);
            ccRecipientsLayout.setVisibility(View.VISIBLE);
        } else {
            ccRecipientsLayout.setVisibility(View.GONE);
        }

        if (!bccRecipients.isEmpty()) {
            SpannableStringBuilder bccBuilder = buildRecipientsText(bccRecipients);
            CustomTextView tvBcc = bccRecipientsLayout.findViewById(R.id.recipient_info);
            tvBcc.setText(bccBuilder);
            bccRecipientsLayout.setVisibility(View.VISIBLE);
        } else {
            bccRecipientsLayout.setVisibility(View.GONE);
        }
    }

    // Collapsed view: only the first recipient of the first non-empty group
    private void showFirstRecipientGroup() {
        // To takes precedence over Cc, and Cc over Bcc. For example, with no To and Cc [c1, c2],
        // only c1 is shown under the Cc label and the To and Bcc rows are hidden.
        if (!toRecipients.isEmpty()) {
            toRecipientsLayout.setVisibility(View.VISIBLE);
            ccRecipientsLayout.setVisibility(View.GONE);
            bccRecipientsLayout.setVisibility(View.GONE);
            bindRecipientView(toRecipients.get(0).getId(), toRecipients.get(0).getName(), toRecipientsLayout);
        } else {
            toRecipientsLayout.setVisibility(View.GONE);
            if (!ccRecipients.isEmpty()) {
                ccRecipientsLayout.setVisibility(View.VISIBLE);
                bccRecipientsLayout.setVisibility(View.GONE);
                bindRecipientView(ccRecipients.get(0).getId(), ccRecipients.get(0).getName(), ccRecipientsLayout);
            } else {
                ccRecipientsLayout.setVisibility(View.GONE);
                if (!bccRecipients.isEmpty()) {
                    bccRecipientsLayout.setVisibility(View.VISIBLE);
                    bindRecipientView(bccRecipients.get(0).getId(), bccRecipients.get(0).getName(), bccRecipientsLayout);
                } else {
                    bccRecipientsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Clears the container first so a rebind after a refresh does not duplicate rows. Each
     * attachment becomes a padded row with a type icon and its name, and tapping a row only shows
     * a toast.
     */
    private void addAttachmentViews(List<Attachment> attachments) {
        attachmentsLayout.removeAllViews();
        for (Attachment attachment : attachments) {
            LinearLayout attachmentLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.weight = 1;
            // Margin, padding and icon size are raw pixel values, so they do not scale with screen
            // density.
            params.bottomMargin = 8;
            attachmentLayout.setLayoutParams(params);
            attachmentLayout.setBackgroundResource(R.drawable.attachment_list_background);
            attachmentLayout.setPadding(16, 16, 16, 16);

            TextView attachmentTextView = new TextView(getContext());
            attachmentTextView.setTextAppearance(getContext(), R.style.settings_label_item);
            attachmentTextView.setText(attachment.getAttachmentName());
            String type = attachment.getContent_type();
            Drawable mLeafDrawable = Util.getAttachmentIcon(getContext(), type);
            // setCompoundDrawables draws with the drawable's own bounds, so without this 48x48 box
            // the icon would take whatever bounds it already had.
            mLeafDrawable.setBounds(0, 0, 48, 48);
            attachmentTextView.setCompoundDrawables(mLeafDrawable, null, null, null);
            attachmentTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.small_padding));

            attachmentLayout.addView(attachmentTextView);

            attachmentLayout.setOnClickListener(view -> {onAttachmentClick(view);});
            attachmentsLayout.addView(attachmentLayout);
        }
    }

    /**
     * Fills the email header from the first interaction's email. It sets the title and subject,
     * the sender, reply-to and recipient rows, the recipient toggle, the HTML body, attachments
     * and content chips. It is reached only from bindInputInfo, when no manager-visibility text is
     * shown.
     */
    private void bindEmailInteraction() {
        // Only the first interaction item is read. The whole
        // email section stays hidden when there are no interaction items.
        if (calendarItem.getData() != null && calendarItem.getData().getTask() != null && calendarItem.getInteractions().getItems() != null
                && !Util.isListEmpty(calendarItem.getInteractions().getItems())) {
            recipientsLayout.setVisibility(View.VISIBLE);
            String emailTitle;
            // An empty subject falls back to the calendar item's name, for both the screen title
            // and the subject view.
            if (calendarItem.getInteractions().getItems().get(0).getEmail().getSubject().equalsIgnoreCase("")) {
                emailTitle = calendarItem.getName();
            } else {
                emailTitle = calendarItem.getInteractions().getItems().get(0).getEmail().getSubject();
            }
            activity.setTitle(emailTitle);
            CustomTextView tvSubject = emailViewLayout.findViewById(R.id.email_subject);
            tvSubject.setText(emailTitle);
            tvSubject.setVisibility(View.VISIBLE);
            if (!Util.isListEmpty(calendarItem.getInteractions().getItems().get(0).getEmail().getToRecipients())) {
                toRecipients = calendarItem.getInteractions().getItems().get(0).getEmail().getToRecipients();
            }
            if (!Util.isListEmpty(calendarItem.getInteractions().getItems().get(0).getEmail().getCcRecipients())) {
                ccRecipients = calendarItem.getInteractions().getItems().get(0).getEmail().getCcRecipients();
            }
            if (!Util.isListEmpty(calendarItem.getInteractions().getItems().get(0).getEmail().getBccRecipients())) {
                bccRecipients = calendarItem.getInteractions().getItems().get(0).getEmail().getBccRecipients();
            }

            // The sender row is always shown and takes its label here, because
            // setRecipientTypeLabels is called later.
            View fromRecipientView=emailViewLayout.findViewById(R.id.from_recipients_ll);
            fromRecipientView.setVisibility(View.VISIBLE);
            CustomTextView tvFrom = fromRecipientView.findViewById(R.id.recipient_type);
            tvFrom.setText(getString(R.string.email_from));
            bindRecipientView(calendarItem.getInteractions().getItems().get(0).getEmail().getFromRecipients().getId(),
                    calendarItem.getInteractions().getItems().get(0).getEmail().getFromRecipients().getName(),
                    fromRecipientView);

            // The reply-to row is made visible only when the email has a reply-to address.
            EmailRecipients replyTo = calendarItem.getInteractions().getItems().get(0).getEmail().getReplyTo();
            if (replyTo != null) {
                View replyToRecipientView=emailViewLayout.findViewById(R.id.reply_to_recipients_ll);
                replyToRecipientView.setVisibility(View.VISIBLE);
                CustomTextView tvReplyTo = replyToRecipientView.findViewById(R.id.recipient_type);
                tvReplyTo.setText(getString(R.string.email_reply_to));
                bindRecipientView(replyTo.getId(), replyTo.getName(), replyToRecipientView);
            }

            // Starts collapsed. The labels are set after the rows have been chosen.
            showFirstRecipientGroup();
            setRecipientTypeLabels();

            if (arrowView != null) {
                // The toggle only helps when expanding would show more. For example one To plus
                // one Cc is 2, which shows the arrow, while a single To hides it.
                int totalRecipients = toRecipients.size() + ccRecipients.size() + bccRecipients.size();
                if (totalRecipients > 1) {
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setOnClickListener(view -> {onArrowClick(view);});
                }
                else {
                    arrowView.setVisibility(View.GONE);
                }
            }

            WebView emailView = emailViewLayout.findViewById(R.id.email_web_view);
            EmailBody emailBody = calendarItem.getInteractions().getItems().get(0).getEmail().getUniqueBody();
            if (emailBody != null) {
                // The body is loaded as HTML in UTF-8 with no base URL.
                emailView.loadDataWithBaseURL(null, emailBody.getContent(), "text/html", "UTF-8", null);
                emailView.setVisibility(View.VISIBLE);
                // For "content" bodies, a tapped link is looked up as a content code in the body's
                // content map, and a match opens in the viewer. Returning true stops the WebView
                // from navigating for every link, matched or not.
                if ("content".equals(emailBody.getContentType())) {
                    WebViewClient webViewClient = new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Content content = ContentShareUtils.findContentByCode(
                                    emailBody.getContentMap(), url);
                            if (content != null) {
                                ImageUtil.openInViewerWithContent(getActivity(),
                                        content.getContentMetadata().getMimetype(),
                                        content.getContentMetadata().getUri(), content.getName(),
                                        null, null, null, content);
                            }
                            return true;
                        }
                    };
                    emailView.setWebViewClient(webViewClient);
                }
            }

            List<Attachment> attachments = calendarItem.getInteractions().getItems().get(0).getEmail().getAttachments();
            // Looked up on every bind, so addAttachmentViews always works on the row inside the
            // current header.
            attachmentsLayout = emailViewLayout.findViewById(R.id.attachments_ll);
            if (!Util.isListEmpty(attachments)) {
                attachmentsLayout.setVisibility(View.VISIBLE);
                addAttachmentViews(attachments);
            } else {
                attachmentsLayout.setVisibility(View.GONE);
            }
            // Chips are set up only when the content share has non-empty preview contents, which
            // is the precondition of setupContentChips.
            if(calendarItem != null && calendarItem.getData() != null && calendarItem.getData().getTask() != null &&
                    calendarItem.getData().getTask().getContentShare() != null &&
                    calendarItem.getData().getTask().getContentShare().getPreviewData() != null &&
                    !Util.isListEmpty(calendarItem.getData().getTask().getContentShare().getPreviewData().getContents())) {
                setupContentChips();
            }
        }
    }

    // Toggles between the collapsed and the expanded recipient lists
    private void onArrowClick(View view) {
        // Compares the current drawable's constant state with the up arrow's. Up means the
        // expanded view is showing, so the tap collapses it and switches to the down arrow. Any
        // other drawable counts as collapsed, so the tap expands.
        if (arrowView.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_gray_up_arrow).getConstantState()) {
            arrowView.setImageResource(R.drawable.ic_gray_down_arrow);
            showFirstRecipientGroup();
        }
        else {
            arrowView.setImageResource(R.drawable.ic_gray_up_arrow);
            showRecipientsText();
        }
    }

    /**
     * Ignores which row was tapped; every attachment gives the same "not supported" toast.
     */
    private void onAttachmentClick(View view) {
        Toast.makeText(getActivity(), StringExtensionKt.getStringWhitelabel(getActivity(),R.string.no_attachment_support), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one read-only "info" group from the item's info inputs plus two added fields,
     * activity type and date/time. Then it either shows the manager-visibility text or binds the
     * email header.
     */
    private void bindInputInfo() {
        infoContainer = emailViewLayout.findViewById(R.id.email_info_container);
        List<InputFieldValue> inputs = new ArrayList<>();
        if (calendarItem.getInfo() != null && calendarItem.getInfo().getInputs() != null)
            inputs = calendarItem.getInfo().getInputs();

        // With no inputs, the info section is skipped and only logged, but the manager/email step
        // at the end still runs.
        if (!inputs.isEmpty()) {
            infoContainer.setVisibility(View.VISIBLE);
            // Clears views from an earlier bind so a refresh does not stack a second info group.
            if (infoContainer != null && infoContainer.getChildCount() > 0) {
                infoContainer.removeAllViews();
            }
            Map<CodeName, List<InputFieldType>> inputGroupsTypes = new LinkedHashMap<CodeName, List<InputFieldType>>();
            List<InputFieldType> inputTypes = new ArrayList<>();
            if (calendarItem.getData() != null && calendarItem.getData().getTask() != null &&
                    calendarItem.getInteractions().getItems() != null &&
                    !Util.isListEmpty(calendarItem.getInteractions().getItems())) {

                CodeName cn = new CodeName(calendarItem.getData().getTask().getCode(), getString(R.string.info));

                CalendarEmail email = calendarItem.getInteractions().getItems().get(0).getEmail();
                String info = "";
                String time = "";
                // Direction decides both the label and which date is formatted. Incoming uses the
                // received date and outgoing the sent date, and any other value leaves both empty.
                if ("incoming".equalsIgnoreCase(email.getEmailDirection())) {
                    info = getString(R.string.incoming_email);
                    time = VymoDateFormats.getFormatyyyyMMddHHmm().format(email.getReceivedDate());
                } else if ("outgoing".equalsIgnoreCase(email.getEmailDirection())) {
                    info = getString(R.string.outgoing_email);
                    time = VymoDateFormats.getFormatyyyyMMddHHmm().format(email.getSentDate());
                }

                // Default medium, replaced when the content share gives a non-empty one.
                String medium = "o365_email";
                if (calendarItem.getData() != null && calendarItem.getData().getTask() != null &&
                        calendarItem.getData().getTask().getContentShare() != null &&
                        !TextUtils.isEmpty(calendarItem.getData().getTask().getContentShare().getMedium())) {
                    medium = calendarItem.getData().getTask().getContentShare().getMedium();
                }

                // The activity-type value carries JoinMeetingInputFieldData built from the item
                // code and the medium, alongside the direction text.
                InputFieldType taskTypeField = new InputFieldType("join_meeting", "vymo_meeting_mode",
                        false, getString(R.string.activity_type));
                InputFieldValue taskMappedField = new InputFieldValue(taskTypeField.getType(), taskTypeField.getCode(), taskTypeField.getHint(), info);
                taskMappedField.setData(new JoinMeetingInputFieldData(calendarItem.getCode(), null, medium, null));
                inputs.add(taskMappedField);
                inputTypes.add(taskTypeField);

                InputFieldType timeField = new InputFieldType("meeting", "email_date",
                        false, getString(R.string.date_time));
                inputs.add(new InputFieldValue(timeField.getType(), timeField.getCode(), timeField.getHint(), time));
                inputTypes.add(timeField);

                // Only inputs with this exact code, ignoring case, get a read-only field type of
                // their own. The two added values already have types.
                for (InputFieldValue inputValue : inputs) {
                    if ("activitydetails_dcv412a0ei".equalsIgnoreCase(inputValue.getCode())) {
                        InputFieldType infoField = new InputFieldType(inputValue.getType(), inputValue.getCode(), false,
                                inputValue.getName());
                        inputTypes.add(infoField);
                    }
                }
                // A single group keyed by the task code and the "info" label. When the interaction
                // check fails the map stays empty, so the container below is built from no groups.
                inputGroupsTypes.put(cn, inputTypes);
            }
            List<InputFieldsGroup> inputFieldsGroupList = new ArrayList<>();
            for (CodeName cn : inputGroupsTypes.keySet()) {
                InputFieldGroupType groupType = new InputFieldGroupType(cn.getCode(), cn.getName(), cn.getType());
                List<InputFieldType> types = inputGroupsTypes.get(cn);
                // Each group is created in READ mode from the shared inputs list and its own field
                // types.
                InputFieldsGroup infoGroup = groupType.createGroup((AppCompatActivity) getActivity(), savedState, inputs, types, EditMode.READ, false, UiUtil.getVymoEventBus(), "");
                inputFieldsGroupList.add(infoGroup);
            }
            InputFieldsGroupsContainer inpuFieldsGroupView = new InputFieldsGroupsContainer((AppCompatActivity) getActivity(), inputFieldsGroupList, UiUtil.getVymoEventBus(), EditMode.READ, null);
            View infoView = inpuFieldsGroupView.getGroupsView();
            if (infoView != null) {
                infoContainer.addView(infoView);
            }
        } else {
            Log.e(LOG_TAG, "Input are empty for calendar item with id " + calendarItem.getCode());
        }

        // When Util.showManagerText holds, the manager text is shown instead, and
        // bindEmailInteraction does not run, so the email header stays unbound.
        if (Util.showManagerText(calendarItem)) {
            CustomTextView tvInfo = rootView.findViewById(R.id.manager_visibility);
            tvInfo.setText(calendarItem.getInteractions().getManagerVisibilityTextForInteractions());
            tvInfo.setVisibility(View.VISIBLE);
        } else {
            bindEmailInteraction();
        }
    }

    /**
     * The given view must contain a recipient_info text view; the from, reply-to, to, cc and bcc
     * rows all do.
     */
    private void bindRecipientView(String email, String name, View view) {
        CustomTextView tvFrom = view.findViewById(R.id.recipient_info);
        tvFrom.setText(buildRecipientSpan(email, name));
    }

    /**
     * Rebinds the header through bindInputInfo, then builds the history. Only a content_share task
     * contributes rows, taken from its transmission-status updates; any other type gives an empty
     * list.
     */
    private void loadUpdates(Bundle savedState) {
        bindInputInfo();
        List<Update> inputValues = new ArrayList<>();
        if ("content_share".equalsIgnoreCase(calendarItem.getData().getTask().getType())) {
            inputValues.clear();
            if (calendarItem.getData().getTask().getContentShare() != null &&
                    calendarItem.getData().getTask().getContentShare().getTransmissionStatus() != null) {
                List<Update> csInputValues =
                        calendarItem.getData().getTask().getContentShare().getTransmissionStatus().getUpdates();
                if (!Util.isListEmpty(csInputValues))
                    for (Update model : csInputValues) {
                        // Each update gets an empty inputs list and the type "content_share";
                        // unless modifyInputFieldValue fills the inputs, onGroupClick below will
                        // not expand these rows.
                        model.setInputs(new ArrayList<InputFieldValue>());
                        model.setType("content_share");
                    }
                if (!Util.isListEmpty(csInputValues))
                    inputValues.addAll(csInputValues);
            }
        }

        // The label is only made visible here and never hidden, so it keeps whatever state it
        // already had when the list is empty.
        if (!inputValues.isEmpty()) {
            updatesLabel.setVisibility(View.VISIBLE);
        }

        // Newest first; updates without a parsable date go last
        Collections.sort(inputValues, new Comparator<Update>() {
            @Override
            public int compare(Update o1, Update o2) {
                Date date1 = DateUtil.stringToDate(o1.getDate(), VymoDateFormats.getFormatEEEddMMMhhmma());
                Date date2 = DateUtil.stringToDate(o2.getDate(), VymoDateFormats.getFormatEEEddMMMhhmma());
                if (date2 == null && date1 == null) {
                    return 0;
                } else if (date2 == null) {
                    return -1;
                } else if (date1 == null) {
                    return 1;
                }
                return date2.compareTo(date1);
            }
        });

        // Runs after sorting so the adapter receives the values in their final order.
        Util.modifyInputFieldValue(inputValues, calendarItem);

        // Casts the host to CalendarItemDetailsActivity for its start state, so loading updates
        // needs that activity as host.
        LeadHistoryAdapter adapter = new LeadHistoryAdapter((AppCompatActivity) getActivity(), UiUtil.getInputs(inputValues), ((CalendarItemDetailsActivity) getActivity()).getStartState());
        updatesList.setAdapter(adapter);
        updatesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups are looked up by position in inputValues, the sorted list the adapter was
                // built from. Returning true consumes the click, so "atc" rows and rows without
                // inputs never expand, while the others use default expansion.
                if ("atc".equals(inputValues.get(groupPosition).getType()) || inputValues.get(groupPosition).getInputs().size() <= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
