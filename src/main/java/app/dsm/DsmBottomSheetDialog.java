/*
 * Bottom sheet for writing, saving and submitting a meeting summary for a lead, driven by the
 * lead's calendar-item status. onCreate rebuilds the lead from its arguments and reads the status
 * code, summary note and id; onActivityCreated then builds the views for that status and binds
 * listeners, in that order, because the listeners use views that initViews looks up. Save and send
 * both go through saveSummary, which chooses add or update by the status the sheet opened with and
 * hears back through this class's ResponseCallback methods. The sendEnabled flag, toggled by the
 * text watcher, gates both buttons.
 */
package app.dsm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import events.EventBus;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.showmoretextview.ShowMoreTextView;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.StickyBottomBehavior;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.dsm.DSMRequestBody;
import api.ApiRequest;
import api.ResponseCallback;
import in.lansavik.android.core.models.dsm.DSMResponse;
import in.lansavik.android.core.models.dsm.Status;
import in.lansavik.android.core.models.dsm.Summary;
import in.lansavik.android.core.models.leads.Lead;

import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.ui.model.LabeledToggle;
import app.settings.AppConfig;
import app.network.RetrofitClient;
import analytics.logging.AnalyticsLogger;

public class DsmBottomSheetDialog extends BottomSheetDialogFragment implements ResponseCallback<DSMResponse> {


    private NestedScrollView scrollView;
    private LinearLayout buttonsLayout;
    private LinearLayout middleLayout;
    private RelativeLayout cancelLayout;
    private RelativeLayout sendLayout;
    private RelativeLayout saveLayout;
    private ImageView cancelImage;
    /**
     * Behavior of the sheet's container; it stays null until the dialog's show listener sets it,
     * which is why the text watcher checks it.
     */
    BottomSheetBehavior bottomSheet;
    private EditText summaryInput;
    /**
     * Note loaded from the calendar item; the cancel button compares the input against it to
     * detect unsaved edits.
     */
    private String summaryNote = "";
    private ShowMoreTextView summaryText;
    private RelativeLayout footerLayout;
    private Lead lead;
    private String statusCode;
    private String dsmId;
    /**
     * Gates both save and send clicks; disableSendButton only dims saveLayout and leaves it
     * clickable, so this flag is what stops a save while the input is empty.
     */
    private boolean sendEnabled = false;
    private View anchorView;


    /**
     * Argument key under which newInstance stores the lead as JSON.
     */
    private static final String LEAD = "lead";

    public DsmBottomSheetDialog() {
    }

    private void bindListeners() {
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sendEnabled) return;
                // The status is sent lower-cased; saveSummary compares it case-insensitively.
                saveSummary("SAVED".toLowerCase());
            }
        });
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sendEnabled) return;
                showSendDialog();
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once when the summary is read-only or the text still matches the
                // loaded note, otherwise asks before discarding. statusCode here is the value
                // initViews normalised, so a saved summary outside the edit window counts as
                // SUBMITTED.
                if (statusCode.equals("SUBMITTED") || summaryNote.equals(summaryInput.getText().toString())) {
                    dismiss();

                } else {
                    showDiscardDialog();
                }
            }
        });

        summaryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bottomSheet != null)
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input, including one cleared after typing, turns both actions off; any
                // text turns them on.
                if (TextUtils.isEmpty(s.toString()))
                    disableSendButton();
                else enableSendButton();
            }
        });

    }

    /**
     * Dims both buttons to half opacity, but only sendLayout loses clickability and focus; save
     * relies on the sendEnabled check.
     */
    private void disableSendButton() {
        sendEnabled = false;
        saveLayout.setAlpha(.5f);
        sendLayout.setClickable(false);
        sendLayout.setFocusable(false);
        sendLayout.setFocusableInTouchMode(false);
        sendLayout.setAlpha(.5f);

    }

    private void enableSendButton() {
        sendEnabled = true;
        saveLayout.setAlpha(1f);
        sendLayout.setClickable(true);
        sendLayout.setFocusable(true);
        sendLayout.setFocusableInTouchMode(true);
        sendLayout.setAlpha(1f);


    }

    /**
     * Must run after onCreateView because it reads getView(); it also normalises statusCode before
     * the switch below.
     */
    private void initViews() {
        footerLayout = (RelativeLayout) getView().findViewById(R.id.rl_footer);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) footerLayout.getLayoutParams();
        params.setBehavior(new StickyBottomBehavior(R.id.anchor, 0));
        buttonsLayout = (LinearLayout) getView().findViewById(R.id.llButtons);
        middleLayout = (LinearLayout) getView().findViewById(R.id.llMiddleLayout);
        cancelLayout = (RelativeLayout) getView().findViewById(R.id.rlCancel);
        cancelLayout.setVisibility(View.VISIBLE);
        sendLayout = (RelativeLayout) getView().findViewById(R.id.rlSendSummary);
        saveLayout = (RelativeLayout) getView().findViewById(R.id.rlSave);
        summaryInput = (EditText) getView().findViewById(R.id.etSummary);
        cancelImage = (ImageView) getView().findViewById(R.id.imgCancel);
        summaryText = (ShowMoreTextView) getView().findViewById(R.id.tvSummary);
        scrollView = (NestedScrollView) getView().findViewById(R.id.scroll_view);
        anchorView = getView().findViewById(R.id.anchor);
        cancelImage.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        saveLayout.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
        String placeHolderText = AppConfig.getFeatures().getSummaryActivities().getPlaceholderText();
        summaryInput.setHint(placeHolderText);

        summaryText.setCollapse(true);
        summaryText.setShowMoreColor(getResources().getColor(R.color.show_more_color));
        summaryText.setShowLessTextColor(getResources().getColor(R.color.show_more_color));
        summaryText.setShowingLine(7);
        // A saved summary stays editable only inside the window canEditSummary allows; past it the
        // sheet treats it as submitted. Either way the code becomes upper case, so the switch and
        // the case-sensitive equals in the cancel listener match it.
        if (statusCode.equalsIgnoreCase("SAVED")) {
            if (canEditSummary()) {
                statusCode = "SAVED";
            } else statusCode = "SUBMITTED";
        }
        // ADD starts with an empty, focused input and disabled actions; SAVED prefills the note
        // and enables them since the text is non-empty; SUBMITTED and any other code show the note
        // read-only, with SUBMITTED also hiding the anchor, the scroll background and the middle
        // margins.
        switch (statusCode) {
            case "ADD":
                summaryInput.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.GONE);
                summaryInput.requestFocus();
                disableSendButton();
                break;
            case "SAVED":
                summaryInput.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.VISIBLE);
                summaryText.setVisibility(View.GONE);
                // setText runs before bindListeners adds the text watcher, so the enableSendButton
                // call below sets the starting state instead.
                summaryInput.setText(summaryNote);
                summaryInput.requestFocus();
                enableSendButton();
                break;
            case "SUBMITTED":
                summaryInput.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(summaryNote);
                anchorView.setVisibility(View.GONE);
                scrollView.setBackground(null);
                LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
                middleParams.setMargins(0, 0, 0, 0);
                disableSendButton();
                break;
            default:
                summaryInput.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(summaryNote);
                disableSendButton();
                break;

        }


    }

    /**
     * Editable when the meeting is less than a whole day away in either direction, or when
     * back-day edits are allowed and the day difference is below the configured limit; any
     * exception, such as a missing meeting or config, reads as not editable.
     */
    private boolean canEditSummary() {
        try {
            Date meetingDay = lead.getMeeting().getDate();
            Date today = new Date();
            long diff = meetingDay.getTime() - today.getTime();
            // TimeUnit.DAYS.convert truncates toward zero: a meeting 30 hours ahead gives 1, one
            // 20 hours ago gives 0, and one 50 hours ago gives -2, which passes the limit check
            // for any limit above -2.
            long timeInDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            if (timeInDays == 0)
                return true;
            else {
                if (!AppConfig.getFeatures().getSummaryActivities().getBackDaysEditAllowed())
                    return false;
                else {
                    if (timeInDays < AppConfig.getFeatures().getSummaryActivities().getBackDaysEditLimit()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "DSMBottomSheetDialog");
        }
        return false;
    }

    /**
     * Stores the lead as JSON in the fragment arguments so onCreate can rebuild it, also when the
     * fragment is recreated.
     */
    public static DsmBottomSheetDialog newInstance(Lead lead) {
        DsmBottomSheetDialog fragment = new DsmBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString(LEAD, Gson.getInstance().toJson(lead));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request from the current input, the requested status and the code of the first
     * configured summary task, or an empty code when none are configured.
     */
    private void saveSummary(String statusCode) {
        Summary summary = new Summary();
        summary.setNote(summaryInput.getText().toString());
        Status sentimentStatus = new Status();
        sentimentStatus.setCode(statusCode);
        String taskCode = "";
        if (!Util.isListEmpty(AppConfig.getSummaryTasks()))
            taskCode = AppConfig.getSummaryTasks().get(0).getCode();
        DSMRequestBody body = new DSMRequestBody();
        body.setSummary(summary);
        body.setStatus(sentimentStatus);
        body.setTaskCode(taskCode);
        // This dialog is passed in as the ResponseCallback whose onSuccess and onFailure follow.
        ApiRequest apiRequest = new ApiRequest(DsmBottomSheetDialog.this);
        try {
            // a new summary is added, an existing one is updated with the requested status
            if (this.statusCode.equalsIgnoreCase("ADD")) {
                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.dsm_created).addProperty("dsm_id", dsmId).send();
                apiRequest.execute(RetrofitClient.getDSMApi().addSummary(body));
            } else {
                // The add-or-update choice reads the field this.statusCode, the status the sheet
                // opened with, while the analytics event follows the parameter, the status being
                // requested.
                if (statusCode.equalsIgnoreCase("SAVED"))
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.dsm_updated).addProperty("dsm_id", dsmId).send();
                else if (statusCode.equalsIgnoreCase("SUBMITTED"))
                    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.dsm_submitted).addProperty("dsm_id", dsmId).send();
                apiRequest.execute(RetrofitClient.getDSMApi().updateSummary(dsmId, body));
            }
        } catch (GeneralSecurityException e) {
            CommonUtils.INSTANCE.printStackTraceInfo(e, "DSMBottomSheetDialog");
            // A security exception from building or sending the request is shown to the user as a
            // toast, the same way as a failed request.
            onFailure(e.getMessage());
        }

    }

    /**
     * Confirms discarding unsaved text; only Yes logs dsm_discarded and closes the sheet, and No
     * leaves it open.
     */
    private void showDiscardDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dsm_dialog_confirmations_title)).setMessage(getString(R.string.dsm_dialog_confirmations_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.dsm_discarded).addProperty("dsm_id", dsmId).send();
                        DsmBottomSheetDialog.this.dismiss();

                    }
                }).setNegativeButton(getString(R.string.no), null).show();
    }

    /**
     * The confirmation text comes from config; only Yes submits, with the status "submitted".
     */
    private void showSendDialog() {
        String sendMessage = AppConfig.getFeatures().getSummaryActivities().getSummarySendAlertMessage();
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.dsm_send_summary)).setMessage(sendMessage)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        saveSummary("SUBMITTED".toLowerCase());
                    }
                }).setNegativeButton(getString(R.string.no), null).show();
    }

    @Override
    public void onFailure(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(DSMResponse response) {
        // Closes the sheet, posts a LabeledToggle tagged with this class name on the default
        // EventBus, and shows the saved toast.
        dismiss();
        EventBus.getDefault().post(new LabeledToggle(true, "DSMBottomSheetDialog"));
        Toast.makeText(getActivity(), getString(R.string.saved), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String leadPayload = getArguments().getString(LEAD);
        lead = Gson.getInstance().fromJson(leadPayload, Lead.class);
        // The status is read before the null checks below, so the lead must carry a calendar item
        // with a current status.
        statusCode = lead.getCalendarItem().getStatus().getCurrentStatus().getCode();
        if (lead.getCalendarItem() != null) {
            dsmId = lead.getCalendarItem().getCode();
        }
        if (lead.getCalendarItem() != null && lead.getCalendarItem().getSummary() != null)
            summaryNote = lead.getCalendarItem().getSummary().getNote();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The show listener runs once the sheet's container exists; it expands the sheet and
        // stores its behavior in the field the text watcher uses.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                DsmBottomSheetDialog.this.bottomSheet = BottomSheetBehavior.from(bottomSheet);
                DsmBottomSheetDialog.this.bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                DsmBottomSheetDialog.this.bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_DRAGGING)
                            UiUtil.showHideKeyboard(getActivity(), summaryInput, false);

                    }
                });


            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dsmbottom_sheet_dialog, container, false);
    }


}
