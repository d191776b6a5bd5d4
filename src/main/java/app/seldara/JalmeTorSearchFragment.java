/*
 * Searches leads by name for a JalmeTor chat in a bottom sheet and lets the user tag the chat to
 * one result or start a new lead. onCreateView reads the chat name and calendar item code.
 * onViewCreated resolves the target module from config, fills the search bar with the chat name,
 * prepares the prefill for a new lead, and runs a first search at once. Later edits are debounced
 * through searchHandler into runSearch, which fills the result list. A tapped result opens a
 * yes/no dialog, and yes sends a dispose request that, on success, finishes the host activity with
 * RESULT_OK. onDestroyView drops any pending delayed search.
 */
package app.seldara;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.config.ConfigAccessor;
import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;
import app.leadlist.LeadListItemView;
import callbacks.TaskCallback;
import app.tracking.journey.JourneyManager;
import app.ui.adapter.ListItemAdapter;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.lead.AddLeadActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.BottomSheetListView;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.CustomButton;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.base.view.VymoSearchBar;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.JalmeTorConfig;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.inputfields.InputFieldValue;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.jalmetor.lwDispose.LWDispose;
import in.lansavik.android.core.models.jalmetor.lwSearch.LWSearchResults;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom sheet that searches leads linked to a JalmeTor chat. The user can confirm tagging the
 * chat to a result, or start a new lead prefilled with the chat name.
 */
public class JalmeTorSearchFragment extends FilterBottomSheet {

    private RelativeLayout mainContainer;
    private RelativeLayout noSearchContainer;
    private VymoSearchBar searchBar;
    private BottomSheetListView resultsList;
    /**
     * Captured in onCreateView and used by addLeadFromModule to start AddLeadActivity.
     */
    Activity activity;
    private View rootView = null;
    private String chatName;
    private String title;
    /**
     * Replaced, together with leads and adapter, on each search that returns results.
     */
    private List<ListItemViewModel> leadViewModels;
    private List<Lead> leads;
    /**
     * Name search limited to the JALMETOR integration; results and error strings go to callback.
     */
    private static void searchJalmeTor(String query, TaskCallback<LWSearchResults> callback) {
        List<String> externalIntegrations = new ArrayList<>();
        externalIntegrations.add("JALMETOR");
        Map<String, Object> params = new HashMap<>();
        params.put("search_text", query);
        params.put("attribute_type", "name");
        params.put("external_integrations", externalIntegrations);
        // The body carries search_text, attribute_type "name" and external_integrations
        // ["JALMETOR"]. For a query "abc" that is those three keys with "abc" as search_text, in
        // HashMap order.
        new CachedJsonHttpTask<>(LWSearchResults.class,
                callback,
                JsonHttpTask.Method.POST,
                BaseUrls.getSearchUrl(),
                Gson.getInstance().toJson(params)).start();
    }
    private ModulesListItem selectedModule;
    private ListItemAdapter<ListItemViewModel> adapter;
    /**
     * These stay empty strings when arguments or config don't supply them. Headers, buttons and
     * request params then show or send empty text rather than null.
     */
    private String itemCode = "";
    private String moduleName = "";
    private String moduleType = "";
    /**
     * The delay is the debounce window. Edits at 0, 200 and 400 ms cause a single search at about
     * 900 ms.
     */
    private final int searchMessageWhat = 1;
    private final long searchDelayMillis = 500;

    /**
     * Set on the first edit of the search bar and never reset. When a result is tagged, it picks
     * the "new search" event over the "default search" event.
     */
    private boolean searchPending = false;

    @SuppressLint("HandlerLeak")
    private final Handler searchHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == searchMessageWhat) {
                runSearch();
            }
        }
    };

    public JalmeTorSearchFragment() {
        super();
    }

    public JalmeTorSearchFragment(ChipsListener listener) {
        super();
        // A fragment recreated by the system goes through the no-argument constructor, so
        // hostListener is null after recreation.
        this.hostListener = listener;
    }

    private void runSearch() {
        // Captured before the request starts, so the callback's getActivity keeps returning this
        // activity even if the fragment detaches meanwhile.
        Activity currentActivity = getActivity();
        VymoProgressDialog.show(getActivity(), getString(R.string.loading));
        // Sends whatever the bar holds, including an empty string.
        searchJalmeTor(searchBar.getText().toString(), new TaskCallback<LWSearchResults>() {
            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }

            @Override
            public Context getActivity() {
                return currentActivity;
            }

            @Override
            public void onSuccess(LWSearchResults searchResults) {
                VymoProgressDialog.hide();
                // A sheet dismissed before the answer came has nothing left to show it in.
                if (!isAdded()) {
                    return;
                }
                // An error string in the response body is treated as a failure, which shows only
                // the generic error toast; the string itself is not displayed.
                if(!TextUtils.isEmpty(searchResults.getError())){
                    onFailure(searchResults.getError());
                    return;
                }
                if (!searchResults.getLWVosResults().isEmpty()) {
                    resultsList.setVisibility(View.VISIBLE);
                    noSearchContainer.setVisibility(View.GONE);
                    leads = searchResults.getLWVosResults();
                    leadViewModels = new ArrayList<>();
                    // A fresh adapter is built for each result set instead of updating the old
                    // one.
                    leadViewModels = toViewModels(leads);
                    adapter = createAdapter(leadViewModels);
                    resultsList.setAdapter(adapter);
                } else {
                    resultsList.setVisibility(View.GONE);
                    noSearchContainer.setVisibility(View.VISIBLE);
                    CustomTextView description = rootView.findViewById(R.id.description_no_search);
                    // The message is formatted with moduleName, which is empty when the config
                    // lookup found no module.
                    description.setText(getString(R.string.lw_no_search_results, moduleName));
                }
            }

            @Override
            public void onFailure(String reason) {
                VymoProgressDialog.hide();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(),
                        getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onResultItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        // The row is read back from the current adapter by position, so it matches the list the
        // user tapped.
        ListItemViewModel item = (ListItemViewModel) resultsList.getAdapter().getItem(position);
        if (item != null) {
            // itemCode rides through VoMapConfirmAction, stored there as voCode, and returns to
            // tagExistingLead as its itemCode argument.
            confirmVoMapping((AppCompatActivity) getActivity(), item, moduleName, chatName, itemCode, position);
        }
    }

    private void tagExistingLead(AppCompatActivity activity, ListItemViewModel model, String itemCode, int position) {
        VymoProgressDialog.show(activity, getString(R.string.please_wait));
        // The chosen lead's vo code and this chat's calendar item code together identify what is
        // verified.
        disposeLead(model.getVoCode(), itemCode, new TaskCallback<LWDispose>() {
            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }

            @Override
            public Context getActivity() {
                // The application context doesn't depend on the sheet still being attached.
                return VymoApplication.getAppContext();
            }

            @Override
            public void onSuccess(LWDispose dispoOut) {
                // A body-level error is routed to onFailure, which hides progress and shows the
                // generic error toast.
                if(!TextUtils.isEmpty(dispoOut.getError())){
                    onFailure(dispoOut.getError());
                    return;
                }
                VymoProgressDialog.hide();
                // The host activity shows the toast, so it also shows after the sheet was dismissed.
                Toast.makeText(activity,
                        activity.getString(R.string.lw_tag_existing_lead, chatName, moduleName, model.getTitle()), Toast.LENGTH_SHORT).show();
                // finish only schedules the activity's end, so the tracking below still runs.
                finishWithResult();
                if (searchPending) {
                    trackNewSelect(position);
                } else {
                    trackDefaultSelect(position);
                }
            }

            @Override
            public void onFailure(String reason) {
                VymoProgressDialog.hide();
                Toast.makeText(activity,
                        activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks the chat's calendar item as VERIFIED against the given vo code under resource
     * "jalmetor", type "chat".
     */
    private static void disposeLead(String voCode, String itemCode, TaskCallback<LWDispose> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("resource", "jalmetor");
        params.put("type", "chat");
        params.put("calendar_item_code", itemCode);
        params.put("status", "VERIFIED");
        params.put("vo_code", voCode);

        new CachedJsonHttpTask<>(LWDispose.class,
                callback,
                JsonHttpTask.Method.POST,
                BaseUrls.getDisposeUrl(),
                Gson.getInstance().toJson(params)).start();
    }

    private void finishWithResult() {
        // When the fragment is detached, neither a result is set nor the activity finished.
        if (getActivity() != null) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    private void trackDefaultSelect(int position) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_search_screen");
        // Positions are zero-based, so tapping the first row reports 1.
        properties.put(InstrumentationManager.JalmetorProperties.search_select_position.toString(), position + 1);
        InstrumentationManager.trackEvent("LW Chat Select From Default Search List Clicked", properties);
    }

    private void trackNewSelect(int position) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_search_screen");
        properties.put(InstrumentationManager.JalmetorProperties.search_select_position.toString(), position + 1);
        InstrumentationManager.trackEvent("LW Chat Select From New Search List Clicked", properties);
    }

    protected ChipsListener hostListener;

    public static JalmeTorSearchFragment newInstance(Bundle arguments, ChipsListener hostListener) {
        JalmeTorSearchFragment fragment = new JalmeTorSearchFragment(hostListener);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Shown only when the activity is a CalendarItemDetailsActivity and its asCallback() gives a non-null
     * listener. Otherwise the call does nothing.
     */
    public static void show4(AppCompatActivity activity, Bundle arguments) {
        ChipsListener chipsListener = null;
        if (activity instanceof CalendarItemDetailsActivity) {
            chipsListener = ((CalendarItemDetailsActivity) activity).asCallback();
        }
        if (chipsListener != null) {
            JalmeTorSearchFragment fragment = newInstance(arguments, chipsListener);
            // Cancelable, so back or a tap outside closes the sheet without any result.
            fragment.setCancelable(true);
            // "LWSF" is the fragment manager tag for this sheet.
            fragment.show(activity.getSupportFragmentManager(), "LWSF");
        }
    }

    /**
     * These params tie the new lead to this chat's calendar item, with the same resource, type and
     * code used by disposeLead. A null moduleType or activity is passed through unchanged.
     */
    private void addLeadFromModule(List<InputFieldValue> inputFieldValues) {
        Map<String, String> additionParams = new HashMap<>();
        additionParams.put("resource", "jalmetor");
        additionParams.put("type", "chat");
        additionParams.put("calendar_item_code", itemCode);
        String headerTitle = getString(R.string.lw_add_module, moduleName);
        Bundle extras = new Bundle();
        extras.putBoolean("screen_rendered_event_on_destroy", true);
        extras.putBoolean("end_journey_on_destory", true);
        AddLeadActivity.startWithParams(activity, moduleType,
                headerTitle, additionParams, inputFieldValues, extras);
    }

    private void openCreateLead() {
        // The click handler calls this before addLeadFromModule, so the journey is started before
        // AddLeadActivity launches.
        Bundle journeyData = new Bundle();
        journeyData.putString("journey_type", "vo_add");
        journeyData.putString("journey_start", "lw_search_screen");
        JourneyManager.getInstance().startPlainJourney(journeyData);
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_search_screen");
        InstrumentationManager.trackEvent("LW Chat Create Lead Clicked", properties);
    }

    private void confirmVoMapping(AppCompatActivity activity, ListItemViewModel model,
                                  String moduleName, String participantName, String itemCode, int position) {
        // Empty dialog title. The message names the chat participant, the module and the lead
        // title.
        ConfirmationDialogConfig config = new ConfirmationDialogConfig(
                "",
                StringUtils.getString(R.string.lw_confirm_vo_map, participantName, moduleName, model.getTitle()),
                StringUtils.getString(R.string.yes),
                StringUtils.getString(R.string.no)
        );
        ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(new VoMapConfirmAction(activity, model, itemCode, position), config);
        dialog.show(activity.getSupportFragmentManager(), "confirmMap");
    }

    /**
     * Non-static so it can call tagExistingLead on this fragment. It keeps a reference to the
     * fragment for as long as the dialog holds it.
     */
    private class VoMapConfirmAction extends DefaultConfirmationListener {

        private final AppCompatActivity activity;
        private final ListItemViewModel model;
        private final String voCode;
        private final int position;

        public VoMapConfirmAction(AppCompatActivity activity, ListItemViewModel model, String voCode, int position) {
            this.activity = activity;
            this.model = model;
            this.voCode = voCode;
            this.position = position;
        }

        @Override
        public void onPositiveClicked() {
            tagExistingLead(activity, model, voCode, position);
        }

    }

    protected ListItemAdapter<ListItemViewModel> createAdapter(List<ListItemViewModel> dataList) {
        return new ListItemAdapter<ListItemViewModel>(getActivity(), dataList) {
            @Override
            public int getLayoutResId() {
                return R.layout.list_item_v2;
            }

            @Override
            protected void bindItem(View view, ListItemViewModel itemViewModel) {
                // Runs during list binding and assumes the fragment is still attached, since
                // getActivity() is dereferenced directly.
                LayoutInflater layoutInflater = JalmeTorSearchFragment.this.getActivity().getLayoutInflater();
                LeadListItemView leadListItemView = new LeadListItemView(layoutInflater, view, JalmeTorSearchFragment.this.getActivity());
                leadListItemView.showItem(false, true, JalmeTorSearchFragment.this.getActivity(), itemViewModel, false,
                        true, false, false, true, null);
            }
        };
    }

    protected List<ListItemViewModel> toViewModels(List<Lead> leads) {
        return LeadListItemView.toListItemModels(leads);
    }

    public void trackSearchLeadClick() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_search_screen");
        InstrumentationManager.trackEvent("LW Chat Search Lead Clicked", properties);
    }

    @Override
    protected String getHeaderTitle() {
        return title;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        // Inflated without a parent, so the root layout's own layout parameters are not applied.
        rootView = inflater.inflate(R.layout.lw_search_view, null);
        if (getArguments() != null) {
            // Keys missing from the arguments leave the field defaults in place: null for chatName
            // and "" for itemCode.
            if (getArguments().containsKey("chat_name")) {
                chatName = getArguments().getString("chat_name");
            }
            if (getArguments().containsKey("item_code")) {
                itemCode = getArguments().getString("item_code");
            }
        }

        // Saved state overrides the arguments. A key missing from it keeps the argument value.
        if (savedInstanceState != null) {
            // Example: arguments give chat name "abc", and saved state lacks "chat_name".
            // getString returns the default, so chatName stays "abc".
            chatName = savedInstanceState.getString("chat_name", chatName);
            itemCode = savedInstanceState.getString("item_code", itemCode);
        }
        return rootView;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without config, moduleType and moduleName stay empty, title stays null, and no prefill
        // is built later.
        JalmeTorConfig config = ConfigAccessor.getJalmeTorConfig();
        if (config != null) {
            List<String> moduleTypes = config.getDefaultModuleFirstUpdateTypes();
            // Only the first configured type is used; an empty list throws
            // IndexOutOfBoundsException here.
            moduleType = moduleTypes.get(0);
            ModulesListItem module = ConfigAccessor.getModuleByStartState(moduleType);
            if (module != null) {
                moduleName = module.getName();
                // Returned by getHeaderTitle for the sheet header.
                title = getString(R.string.lw_search_title, moduleName);
                selectedModule = module;
            }
        }
        mainContainer = view.findViewById(R.id.main_container);
        noSearchContainer = view.findViewById(R.id.no_search_item);
        mainContainer.setBackground(getResources().getDrawable(R.drawable.bottom_sheet_bg));
        searchBar = view.findViewById(R.id.txt_input_search);
        // Set before the TextWatcher is attached, so this initial text neither counts as an edit
        // nor sets searchPending. The first search is started directly at the end of this method.
        searchBar.setText(chatName);
        searchBar.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tracked on every text change, so typing five characters records five events,
                // though only one search runs.
                trackSearchLeadClick();
                searchPending = true;
                // Debounce: restart the delayed search on each edit
                searchHandler.removeMessages(searchMessageWhat);
                searchHandler.sendEmptyMessageDelayed(searchMessageWhat, searchDelayMillis);
            }
        });
        resultsList = view.findViewById(R.id.lw_search_input_fields);
        resultsList.setOnItemClickListener((adapterView, itemView, position, id) ->
                onResultItemClicked(adapterView, itemView, position, id));
        CustomButton btnAddLead = rootView.findViewById(R.id.btn_add_lead);
        btnAddLead.setText(getString(R.string.lw_create_new_lead, moduleName));
        // Built once here and captured by the click listener, so every "create lead" tap sends the
        // same prefill.
        List<InputFieldValue> inputFieldValues = new ArrayList<>();

        Map<String, InputFieldType[]> inputTypes = ConfigAccessor.getInputFieldTypes();
        if (inputTypes != null && selectedModule != null) {
            // Needs selectedModule from the config lookup above; without it nothing is prefilled.
            // Only the first "text" field of the start-state form is prefilled with the chat name.
            InputFieldType[] fieldTypes = inputTypes.get(selectedModule.getStartState());
            if (fieldTypes != null && fieldTypes.length > 0) {
                for (InputFieldType fieldType : fieldTypes) {
                    if ("text".equalsIgnoreCase(fieldType.getType())) {
                        inputFieldValues.add(new InputFieldValue("text", fieldType.getCode(), "", chatName));
                        break;
                    }
                }
            }
        }
        btnAddLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateLead();
                addLeadFromModule(inputFieldValues);
            }
        });
        // The first search uses the chat name immediately, without the debounce delay.
        runSearch();
    }

    @Override
    public void onDestroyView() {
        // A search still waiting for its delay would run on a sheet that is gone.
        searchHandler.removeMessages(searchMessageWhat);
        super.onDestroyView();
    }
}
