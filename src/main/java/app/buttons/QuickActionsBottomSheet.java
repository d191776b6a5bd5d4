/*
 * Bottom sheet listing the actions for a lead. show builds the fragment through newInstance, which
 * serialises the buttons to JSON and stores them with the header type in the fragment arguments.
 * onCreate parses them back. onActivityCreated, which runs after it, picks the header and attaches
 * a QuickActionsAdapter over the parsed list. The title is the first button's lead name followed
 * by the configured actions string.
 */
package app.buttons;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;

import java.lang.reflect.Type;
import java.util.List;

public class QuickActionsBottomSheet extends FilterBottomSheet {

    private RecyclerView recyclerView;
    /**
     * Filled from the arguments in onCreate; both the adapter and the title read it.
     */
    private List<ButtonViewModel> buttons;
    private String actionHeaderType;

    private View allActionsHeader;
    private View singleActionHeader;
    private TextView singleActionTitle;

    /**
     * Reads the first button's lead. An empty list, or a first button without a lead, gives "",
     * and the title then falls back to the plain actions string.
     */
    private String getLeadName() {
        if (!Util.isListEmpty(buttons)) {
            if (buttons.get(0).getLead() != null) {
                return buttons.get(0).getLead().getName();
            }
        }
        return "";
    }

    public static QuickActionsBottomSheet newInstance(List<ButtonViewModel> buttons, String actionHeaderType) {
        final QuickActionsBottomSheet quickActionsBottomSheet = new QuickActionsBottomSheet();
        Bundle bundle = new Bundle();
        // The buttons travel as a JSON string in the arguments, so the fragment can be rebuilt
        // from its arguments alone. The list parsed in onCreate holds new objects, not the
        // caller's.
        bundle.putString("buttons", Gson.getInstance().toJson(buttons));
        bundle.putString("action_header_type", actionHeaderType);
        quickActionsBottomSheet.setArguments(bundle);
        return quickActionsBottomSheet;
    }

    public static void show(AppCompatActivity activity, List<ButtonViewModel> buttons, String actionHeaderType) {
        final QuickActionsBottomSheet quickActionsBottomSheet = QuickActionsBottomSheet.newInstance(buttons, actionHeaderType);
        // A cancelable sheet can be closed with back or an outside tap, as well as by a row click.
        quickActionsBottomSheet.setCancelable(true);
        quickActionsBottomSheet.show(activity.getSupportFragmentManager(),
                "QuickActionsBottomSheet");
    }

    /**
     * For example, with a lead named "Lead 1" and an actions string of "Actions", the title is
     * "Lead 1 (Actions)".
     */
    @Override
    protected String getHeaderTitle() {
        String headerTitle = CommonUtils.INSTANCE.getConfigString(R.string.actions);
        if (!TextUtils.isEmpty(getLeadName())) {
            headerTitle = getLeadName() + " (" + headerTitle + ")";
        }
        return headerTitle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        allActionsHeader = getView().findViewById(R.id.all_actions_header);
        singleActionHeader = getView().findViewById(R.id.single_action_header);
        singleActionTitle = singleActionHeader.findViewById(R.id.tv_heading);
        // actionHeaderType must not be null, because a switch on a null String throws
        // NullPointerException. "call", "email", "do_not_call" and "sms" show the single-action
        // header with the matching title; any other value shows the all-actions header.
        switch (actionHeaderType) {
            case "call": {
                allActionsHeader.setVisibility(View.GONE);
                singleActionHeader.setVisibility(View.VISIBLE);
                singleActionTitle.setText(getString(R.string.call));
                break;
            }
            case "email": {
                allActionsHeader.setVisibility(View.GONE);
                singleActionHeader.setVisibility(View.VISIBLE);
                singleActionTitle.setText(getString(R.string.email));
                break;
            }
            case "do_not_call": {
                allActionsHeader.setVisibility(View.GONE);
                singleActionHeader.setVisibility(View.VISIBLE);
                singleActionTitle.setText(getString(R.string.do_not_call));
                break;
            }
            case "sms": {
                allActionsHeader.setVisibility(View.GONE);
                singleActionHeader.setVisibility(View.VISIBLE);
                singleActionTitle.setText(getString(R.string.sms));
                break;
            }
            default: {
                singleActionHeader.setVisibility(View.GONE);
                allActionsHeader.setVisibility(View.VISIBLE);
                break;
            }
        }

        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerViewQuickActions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives this sheet so that each row can dismiss it after running its
        // action.
        QuickActionsAdapter adapter = new QuickActionsAdapter(this,
                (AppCompatActivity) getActivity(), buttons);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onActivityCreated, so buttons and actionHeaderType are ready when the views
        // are wired.
        String buttonsString = getArguments().getString("buttons");
        actionHeaderType = getArguments().getString("action_header_type");
        Type type = new TypeToken<List<ButtonViewModel>>() {}.getType();
        buttons = Gson.getInstance().fromJson(buttonsString, type);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_quick_actions, container, false);
    }
}
