/*
 * Screen listing phone calls stored locally in PhoneCallTable rather than fetched from a URL,
 * which is why getUrl returns null and onDataLoaded does nothing. loadCalls reads the table,
 * installs a fresh AtcListAdapter and updates the title count. It runs when the view is ready, on
 * each resume, after a single delete and after clear-all. Tapping a row opens a popup for calls
 * with several leads or the lead details for a single lead. currentCall is written by the
 * adapter's click listener and read by onEvent, and trackCallRating sends analytics events for the
 * actions tapped in the adapter.
 */
package in.lansavik.android.base.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.leadprofile.LeadProfile;
import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.phone.PhoneCallV2;
import in.lansavik.android.core.utils.StringExtensionKt;

import java.util.List;

import app.ui.adapter.ListItemAdapter;
import app.database.PhoneCallTable;

public class AtcListFragment extends BaseListFragment<ListResponse> {

    /**
     * Null until an action icon is tapped; onEvent dereferences it, so an "add_success" event must
     * come after a tap.
     */
    PhoneCallV2 currentCall;

    @Override
    public void onListItemClick(ListView listview, View view, int position, long id) {
        getActivity().setResult(Activity.RESULT_OK);
        // position indexes the current adapter's items, which loadCalls replaces on each reload.
        PhoneCallV2 phoneCall = (PhoneCallV2) ((ListItemAdapter) getListAdapter()).getItems().get(position);
        // Unlike the adapter's popup launches, this one passes no activity_state extra, only the
        // serialized call.
        if (phoneCall.getLeadProfileList().getResults().size() > 1) {
            Intent atcPopupIntent =
                    new Intent(
                            VymoApplication.getAppContext(),
                            AtcPopupActivityV2.class
                    );
            atcPopupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            atcPopupIntent.putExtra("call_status", Gson.getInstance().toJson(phoneCall));
            VymoApplication.getAppContext().startActivity(atcPopupIntent);
        }
        else {
            LeadProfile leadProfile = phoneCall.getLeadProfileList().getResults().get(0);
            // Single lead: opens that lead's details using its code and module code.
            LeadDetailsActivityV2.startSimpleDetailFromFragment(this, leadProfile.getCode(), null,leadProfile.getModule().getCode(), null);
        }
    }

    @Override
    protected Class<ListResponse> getModelClass() {
        return ListResponse.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.atc_list_fragment;
    }

    @Override
    protected boolean isCardsFromConfig() {
        return false;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    public String getToolbarSubtitle() {
        return null;
    }

    @Override
    protected String getScreenKey() {
        return "atc_list_fragment";
    }

    @Override
    protected void onDataLoaded(ListResponse listResponse) {
    }

    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        // The title shows zero until loadCalls counts the rows.
        setTitleWithCount(0);
        setHasOptionsMenu(true);
        loadCalls();
    }

    private void showClearAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(StringExtensionKt.getStringWhitelabel(getActivity(), R.string.confirm_delete_log_msg))
                .setTitle(R.string.confirm_delete_dialog_title);
        builder.setPositiveButton(
                R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().setResult(Activity.RESULT_OK);
                        PhoneCallTable phoneCallTable = PhoneCallTable.getInstance();
                        phoneCallTable.getRowCount();
                        // Rows are deleted one by one by id; a null result from findAll deletes
                        // nothing, and the list is then reloaded.
                        List<PhoneCallV2> allCalls = phoneCallTable.findAll(null, null);
                        if (allCalls != null) {
                            for (PhoneCallV2 call : allCalls) {
                                phoneCallTable.deleteById(call.getId());
                            }
                        }
                        loadCalls();
                    }
                }
        );
        builder.setNegativeButton(
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.atc_list_menu, menu);
    }

    /**
     * Removes the current call from the table but does not reload the list; the change shows on
     * the next loadCalls, for example from onResume.
     */
    public void onEvent(String event) {
        if ("add_success".equalsIgnoreCase(event)) {
            PhoneCallTable phoneCallTable = PhoneCallTable.getInstance();
            phoneCallTable.deleteById(currentCall.getId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_all) {
            // An empty table shows a toast instead of the confirmation dialog; the menu event is
            // consumed in both cases.
            if (PhoneCallTable.getInstance().findAll(null, null).isEmpty()) {
                Toast.makeText(getActivity(), R.string.empty_list, Toast.LENGTH_LONG).show();
            } else {
                showClearAllDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCalls();
    }

    /**
     * Clears any search first. A null result from the table shows the no-items message with a zero
     * count, while an empty list still installs an adapter whose count is zero.
     */
    void loadCalls() {
        clearSearch();
        PhoneCallTable phoneCallTable = PhoneCallTable.getInstance();
        List<PhoneCallV2> calls = phoneCallTable.findAll(null, null);
        if (calls == null) {
            hideLoading(CommonUtils.INSTANCE.getConfigString(R.string.no_items));
            setTitleWithCount(0);
            return;
        }
        setListAdapter(new AtcListAdapter(this, this.getActivity(), calls));
        setTitleWithCount(getListAdapter().getCount());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Every event carries the screen name, module type and source "logs". Good and bad codes,
     * matched case-insensitively against resource strings, send "Call Rated" with the rating.
     * Delete, schedule_activity and log_activity send their own events, and any other code sends
     * nothing.
     */
    void trackCallRating(CodeName codeName, PhoneCallV2 phoneCall) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        properties.put(InstrumentationManager.CallHandlingProperties.module_type.toString(), AtcPopupActivityV2.AtcPopupFragment.getModuleType(phoneCall));
        properties.put(InstrumentationManager.CallHandlingProperties.source.toString(), "logs");
        if (codeName.getCode().equalsIgnoreCase(getString(R.string.good))) {
            properties.put(InstrumentationManager.CallHandlingProperties.rating.toString(), codeName.getCode());
            InstrumentationManager.trackEvent("Call Rated", properties);
        } else if (codeName.getCode().equalsIgnoreCase(getString(R.string.bad))) {
            properties.put(InstrumentationManager.CallHandlingProperties.rating.toString(), codeName.getCode());
            InstrumentationManager.trackEvent("Call Rated", properties);
        } else if (codeName.getCode().equalsIgnoreCase("delete")) {
            // Each link of the chain is checked, so a call without calendar task attributes still
            // sends the delete event, only without disposition_type.
            if (phoneCall != null &&
                    phoneCall.getLead() != null &&
                    phoneCall.getLead().getCalendarItem() != null &&
                    phoneCall.getLead().getCalendarItem().getData() != null &&
                    phoneCall.getLead().getCalendarItem().getData().getTask() != null &&
                    phoneCall.getLead().getCalendarItem().getData().getTask().getAttributes() != null &&
                    phoneCall.getLead().getCalendarItem().getData().getTask().getAttributes().getDispositionType() != null) {
                String dispositionType = phoneCall.getLead().getCalendarItem().getData().getTask().getAttributes().getDispositionType();
                properties.put(InstrumentationManager.CallHandlingProperties.disposition_type.toString(), dispositionType);
            }
            InstrumentationManager.trackEvent("Call Logs Delete", properties);
        } else if (codeName.getCode().equalsIgnoreCase("schedule_activity")) {
            InstrumentationManager.trackEvent("Call Update Schedule Activity", properties);
        } else if (codeName.getCode().equalsIgnoreCase("log_activity")) {
            InstrumentationManager.trackEvent("Call Update Log Activity", properties);
        }
    }

    @Override
    public String getScreenName() {
        return "AtcList";
    }
}
