/*
 * Builds and runs a card that prompts the user to connect, or reconnect, a work calendar. The
 * constructor inflates the card and wires the connect and cancel clicks. It then calls
 * loadConnectionState, which reads the saved integrations on the disk executor, fills
 * connectedTypes and isConnected, and posts updateView to the main thread. The connect button
 * either revokes tokens whose refresh token has expired, or shows a bottom sheet of USER auth-type
 * calendar integrations that starts OAuth. The integration callback rebuilds connectedTypes,
 * re-renders, posts a LabeledToggle on the EventBus and saves the integrations.
 */
package calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import app.integrations.CalendarIntegrations;
import app.integrations.IntegrationManager;
import app.ui.model.LabeledToggle;
import app.ui.model.LabelValue;
import app.config.DataController;
import events.EventBus;
import launcher.ActivityLauncher;
import callbacks.TaskCallback;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.lead.MenuFragmentWrapperActivity;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.integrations.Integration;
import in.lansavik.android.core.models.integrations.IntegrationConfig;
import in.lansavik.android.core.models.integrations.Integrations;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.ui.customviews.CustomTextView;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.ArrayList;
import java.util.List;

public class CalendarIntegrationCard implements View.OnClickListener {

    /**
     * The card's root view, inflated once in the constructor and handed out by getCardView.
     */
    private final ConstraintLayout cardView;
    /**
     * Holds the type of each saved integration token. It is rebuilt by loadConnectedTypes and by
     * the integrations callback, and updateView summarizes it through Util.getConnectedStatus.
     */
    private List<String> connectedTypes = new ArrayList<>();
    /**
     * Set from DataController.shouldShowCalendarIntegrationCard rather than from the token list.
     * The cancel button sets it to false.
     */
    private boolean isConnected;
    /**
     * The simple class name, used as the log tag and as the tag on the posted LabeledToggle.
     */
    private String tag = getClass().getSimpleName();
    private AppCompatActivity activity;
    private Fragment fragment;
    /**
     * Set by updateView when a saved token's refresh token has expired. It switches the connect
     * button from opening the bottom sheet to revoking the expired tokens.
     */
    private boolean hasExpiredTokens = false;

    public CalendarIntegrationCard(AppCompatActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // Inflated without a parent, so the caller must add getCardView() to its own layout.
        cardView = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.calendar_integration_card, null);
        CustomTextView infoText = cardView.findViewById(R.id.connect_info_text);
        infoText.setText(StringExtensionKt.getStringWhitelabel(activity, R.string.connect_your_work_calendar));
        CustomTextView connectButton = cardView.findViewById(R.id.connect_button);
        connectButton.setOnClickListener(this);
        ImageView cancelAction = cardView.findViewById(R.id.cancel_action);
        cancelAction.setOnClickListener(this);
        // Loading runs on a background executor, so the inner container is updated later. The
        // outer card's visibility is decided right away below.
        loadConnectionState();
        // When Outlook admin auth is enabled, the whole card is GONE, whatever updateView later
        // does to the inner container.
        if(CalendarIntegrations.isOutlookAdminAuthEnabled("outlook")) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
        }
    }

    private void updateView() {
        View connectStateContainer = cardView.findViewById(R.id.calendar_connect_state_container);
        String connectedStatus = Util.getConnectedStatus(connectedTypes);
        ImageView integrationIcon = connectStateContainer.findViewById(R.id.integration_icon);
        List<IntegrationConfig> etaIntegrations = Util.getCalendarICAsByAuthType("USER");
        // The icon is replaced only when exactly one USER calendar integration is configured. With
        // zero or several, the layout's default icon stays.
        if (!Util.isListEmpty(etaIntegrations) && etaIntegrations.size() == 1) {
            integrationIcon.setImageDrawable(UiUtil.getDrawable(Util.getIntegrationAccountDrawable(etaIntegrations.get(0).getType())));
        }
        // If no calendars are connected, show the card only if integration is applicable
        if ("none".equalsIgnoreCase(connectedStatus) && isConnected) {
            // No calendar is connected, but the card may show: the container appears only if at
            // least one USER calendar integration is configured.
            if (Util.getCalendarICAsByAuthType("USER").isEmpty()) {
                connectStateContainer.setVisibility(View.GONE);
            } else {
                connectStateContainer.setVisibility(View.VISIBLE);
            }
        } else if (!"none".equalsIgnoreCase(connectedStatus) && isConnected) {
            // Some calendar is connected: the saved tokens are scanned for expired refresh tokens.
            Integrations integrations = DataController.getIntegrations();
            if (integrations != null && integrations.getTokens().size() > 0) {
                // Visibility is written once per token, so the last token in the list decides the
                // final visibility. The reconnect text, the icon and hasExpiredTokens stay as set
                // by any expired token met earlier.
                for (Integration integration : integrations.getTokens()) {
                    if (integration != null && integration.isRefreshTokenExpired()) {
                        connectStateContainer.setVisibility(View.VISIBLE);
                        ((CustomTextView) connectStateContainer.findViewById(R.id.connect_info_text)).setText(StringUtils.getString(R.string.calendar_deauthorize_message, StringUtils.toCamelCase(integration.getType())));
                        ((CustomTextView) connectStateContainer.findViewById(R.id.connect_button)).setText(R.string.reconnect);
                        ((ImageView) connectStateContainer.findViewById(R.id.integration_icon)).setImageDrawable(activity.getResources()
                                .getDrawable(Util.getImageResourceByCode(integration.getType())));
                        hasExpiredTokens = true;
                    } else {
                        connectStateContainer.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Covers the case where isConnected is false, for example after cancel, and always
            // hides the container.
            connectStateContainer.setVisibility(View.GONE);
        }
    }

    public View getCardView() {
        return cardView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.connect_button) {
            List<IntegrationConfig> etaIntegrations = Util.getCalendarICAsByAuthType("USER");
            // Reconnect path. For each configured USER integration, each saved token of the same
            // type (compared case-insensitively) with an expired refresh token is revoked. The
            // outcome comes back through createIntegrationsCallback.
            if (hasExpiredTokens) {
                String type;
                Integrations integrations = DataController.getIntegrations();
                if (integrations != null && integrations.getTokens().size() > 0) {
                    for (IntegrationConfig integConfig : etaIntegrations) {
                        for (Integration integration : integrations.getTokens()) {
                            if (integration != null && integConfig != null && integration.getType().equalsIgnoreCase(integConfig.getType()) && integration.isRefreshTokenExpired()) {
                                type = integration.getType();
                                IntegrationManager.getInstance().revokeIntegration(activity, type, createIntegrationsCallback(), integConfig.getSource(), true, fragment);
                            }
                        }
                    }
                }
            } else {
                // Connect path: the bottom sheet gets one row per configured USER calendar
                // integration.
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
                View sheetLayout = activity.getLayoutInflater().inflate(R.layout.bottom_sheet, null);
                LinearLayout icContainer = sheetLayout.findViewById(R.id.integration_icon_container);
                for (IntegrationConfig integration : etaIntegrations) {
                    View calendarConnect = activity.getLayoutInflater().inflate(R.layout.calendar_connect_item, null);
                    final String type = integration.getType();
                    // The type is captured per row, so each row starts OAuth for its own type.
                    calendarConnect.setOnClickListener(view -> onConnectItemClick(type, bottomSheetDialog, view));
                    ((ImageView) calendarConnect.findViewById(R.id.action_iv)).setImageDrawable(activity.getResources()
                            .getDrawable(getCalendarIcon(type)));
                    ((TextView) calendarConnect.findViewById(R.id.title_tv)).setText(Util.getIntegrationAccountTitle(type));
                    icContainer.addView(calendarConnect);
                }
                bottomSheetDialog.setContentView(sheetLayout);
                bottomSheetDialog.show();
            }
        } else if (v.getId() == R.id.cancel_action) {
            // The flag is cleared in memory and persisted, so the card stays dismissed. updateView
            // then takes the branch that hides the container.
            isConnected = false;
            DataController.setCalendarIntegrationCardVisible(false);
            updateView();
        }
    }

    /**
     * Shared by the revoke flow and by reconnectCalendar's fetch, so both end up refreshing the
     * card in the same way.
     */
    private TaskCallback<Integrations> createIntegrationsCallback() {
        return new TaskCallback<Integrations>() {
            @Override
            public void onSuccess(Integrations integrations) {
                // The progress dialog is hidden first, before either outcome is handled.
                VymoProgressDialog.hide();
                if (integrations.getError() != null) {
                    // On an error response, the saved integrations are cleared and the failure
                    // toast is shown.
                    DataController.saveIntegrations(null);
                    onFailure(integrations.getError());
                } else {
                    // connectedTypes is rebuilt from the response before re-rendering. isConnected
                    // keeps its current value.
                    connectedTypes.clear();
                    if (integrations.getTokens().size() > 0) {
                        for (Integration integration : integrations.getTokens()) {
                            connectedTypes.add(integration.getType());
                        }
                    }
                    updateView();
                    // Listeners are notified with a LabeledToggle tagged with this class name. The
                    // integrations are persisted after the view update.
                    EventBus.getInstance().post(new LabeledToggle(true, tag));
                    DataController.saveIntegrations(integrations);
                }
            }

            @Override
            public Context getActivity() {
                return CalendarIntegrationCard.this.activity;
            }

            @Override
            public void onFailure(String errorString) {
                // The toast always shows the generic timeout message through the application
                // context; errorString is not displayed.
                Toast.makeText(VymoApplication.getAppContext(), StringUtils.getString(R.string.connection_timeout_err), Toast.LENGTH_LONG).show();
                VymoProgressDialog.hide();
            }

            @Override
            public void onTaskEnd() {

            }
        };
    }

    /**
     * Maps an integration type to a drawable by exact, case-sensitive match: "google" or
     * "outlook". Any other value throws IllegalStateException, and null makes the string switch
     * throw NullPointerException.
     */
    public static Integer getCalendarIcon(String type) {
        Integer ic;
        switch (type) {
            case "google":
                ic = R.drawable.ic_google_calendar_40;
                break;
            case "outlook":
                ic = R.drawable.ic_connect_outlook_calendar;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }
        return ic;
    }

    private void onConnectItemClick(String type, BottomSheetDialog bottomSheetDialog, View view) {
        // Starts OAuth for the chosen type with "calendar" as the source, shows a please-wait
        // dialog, then closes the sheet.
        IntegrationManager.getInstance().startOAuthConnect(activity, fragment, type, "calendar");
        VymoProgressDialog.show(activity, activity.getString(R.string.please_wait));
        bottomSheetDialog.dismiss();
    }

    /**
     * Runs on the disk executor. It reads the saved integrations and the show-card flag, then
     * posts updateView to the main thread, because views may only be touched there.
     */
    private void loadConnectedTypes() {
        Integrations integrations = DataController.getIntegrations();
        connectedTypes.clear();
        if (integrations != null && integrations.getTokens().size() > 0) {
            for (Integration integration : integrations.getTokens()) {
                connectedTypes.add(integration.getType());
            }
        }
        isConnected = DataController.shouldShowCalendarIntegrationCard();
        AppExecutors.getInstance().mainThread().execute(this::updateView);
    }

    private void reconnectCalendar() {
        // Fetches fresh integrations; the result goes through the same callback as revocation.
        IntegrationManager.getInstance().fetchIntegrations(activity, createIntegrationsCallback());
    }

    /**
     * Callback for a token submission. Success with no error refetches the integrations and hides
     * the dialog. An error field or a failure hides the dialog and shows the timeout toast.
     */
    protected TaskCallback<BaseResponse> createTokenCallback() {
        return new TaskCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Log.e(tag, "onSuccess for submitting the token");
                if (baseResponse.getError() != null) {
                    onFailure(baseResponse.getError());
                } else {
                    reconnectCalendar();
                    VymoProgressDialog.hide();
                }
            }

            @Override
            public Context getActivity() {
                return CalendarIntegrationCard.this.activity;
            }

            @Override
            public void onFailure(String errorString) {
                Log.e(tag, "got an error inside onFailure for submitting the token");
                VymoProgressDialog.hide();
                Toast.makeText(VymoApplication.getAppContext(), StringUtils.getString(R.string.connection_timeout_err), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTaskEnd() {

            }
        };
    }

    /**
     * Starts an integrations fetch, then shows a confirmation dialog built from the label and
     * value of labelValue, with Reconnect and Dismiss buttons. A positive click opens settings.
     */
    protected void showReconnectDialog(LabelValue labelValue) {
        reconnectCalendar();

        ConfirmationDialogConfig config = new ConfirmationDialogConfig(labelValue.getLabel(),
                labelValue.getValue(),
                StringUtils.getString(R.string.reconnect),
                StringUtils.getString(R.string.dismiss));

        ConfirmationDialogFragment.newInstance(new SettingsOpener(), config)
                .showReplacing(activity.getSupportFragmentManager(), "WorkCalendarReconnectHandler");
    }


    public void loadConnectionState() {
        // Public, so callers can run it again to reload the state. Each call queues a new disk
        // read followed by a main-thread render.
        AppExecutors.getInstance().diskIO().execute(this::loadConnectedTypes);
    }

    /**
     * On a positive click, opens MenuFragmentWrapperActivity with list_type "settings", launched
     * from the application context. Other clicks keep the default behavior.
     */
    private class SettingsOpener extends DefaultConfirmationListener {

        @Override
        public void onPositiveClicked() {
            Intent intent = new Intent(VymoApplication.getAppContext(), MenuFragmentWrapperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("list_type", "settings");
            intent.putExtras(bundle);
            ActivityLauncher.getInstance().launch(VymoApplication.getAppContext(), intent);
        }
    }

}
