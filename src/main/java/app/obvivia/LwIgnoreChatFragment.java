/*
 * Reason labels and codes are read from the jalmetor config into two parallel lists when the view
 * is created, and the list shows the labels. A tap maps the label back to its code, shows a
 * progress dialog and sends the request built by postDispose. The callback hides the dialog; on
 * success it records an analytics event, shows a toast naming the chat and closes the host
 * activity. The chat name and item code come from the fragment arguments, and saved state
 * overrides them when present. showIgnoreDialog is the entry point from a calendar item details
 * screen.
 */
package app.obvivia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.segment.analytics.Properties;

import app.ui.adapter.ListItemAdapter;
import app.config.ConfigAccessor;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.BottomSheetListView;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.JalmeTorConfig;
import in.lansavik.android.core.models.jalmetor.lwDispose.LWDispose;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callbacks.TaskCallback;

/**
 * Bottom sheet listing the configured rejection reasons for a jalmetor chat. Choosing one posts a
 * REJECTED dispose for the item, and on success finishes the host activity with RESULT_OK.
 */
public class LwIgnoreChatFragment extends in.lansavik.android.base.common.FilterBottomSheet {

    /**
     * Set by newInstance; the no-argument constructor leaves it null.
     */
    protected ChipsListener itemProvider;
    /**
     * Keeps the list from the last config read, because createAdapter leaves it unchanged when the
     * config is null.
     */
    private List<CodeName> rejectionReasons;
    private View rootView;
    private String chatName;
    /**
     * Defaults to an empty string, which postDispose sends as the item code if neither the
     * arguments nor saved state supply one.
     */
    private String itemCode = "";
    /**
     * Parallel lists filled together in createAdapter, so a label's index is also its code's
     * index.
     */
    private List<String> reasonLabels;
    private List<String> reasonCodes;
    private ListItemAdapter<String> adapter;
    private BottomSheetListView listView;

    public LwIgnoreChatFragment() {
    }

    public LwIgnoreChatFragment(ChipsListener itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    protected String getHeaderTitle() {
        JalmeTorConfig jalmeTorConfig = ConfigAccessor.getJalmeTorConfig();
        // Falls back to a fixed English title when no jalmetor config is loaded.
        return (jalmeTorConfig != null) ? jalmeTorConfig.getRejectionTitle() : "Ignore Chat";
    }

    /**
     * Arguments are expected to carry chat_name and item_code; a missing key leaves that field's
     * default in place.
     */
    public static LwIgnoreChatFragment newInstance(Bundle arguments, ChipsListener chipsListener) {
        LwIgnoreChatFragment ignoreChatFragment = new LwIgnoreChatFragment(chipsListener);
        ignoreChatFragment.setArguments(arguments);
        return ignoreChatFragment;
    }

    /**
     * Rebuilds both parallel lists from scratch on each call. With no reasons configured, the
     * adapter is empty and nothing can be tapped.
     */
    protected ListItemAdapter<String> createAdapter() {
        reasonLabels = new ArrayList<>();
        reasonCodes = new ArrayList<>();
        JalmeTorConfig config = ConfigAccessor.getJalmeTorConfig();
        if (config != null) {
            rejectionReasons = config.getRejectionReasons();
        }

        if (rejectionReasons != null && !rejectionReasons.isEmpty()) {
            for (CodeName codeName : rejectionReasons) {
                reasonLabels.add(codeName.getName());
                reasonCodes.add(codeName.getCode());
            }
        }

        return new ListItemAdapter<String>(getActivity(), reasonLabels) {
            @Override
            public int getLayoutId() {
                return R.layout.selection_input_field_list_row_view;
            }

            @Override
            protected void bindView(@NonNull View rowView, String reason) {
                LinearLayout selectableLayout =
                        rowView.findViewById(R.id.search_item_layout);
                CustomTextView reasonTextView =
                        rowView.findViewById(R.id.description);

                reasonTextView.setText(reason);
                reasonTextView.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * Posts a JSON body to the dispose URL with a fixed resource, type and REJECTED status, plus
     * the item code and reason code. The reply is parsed as LWDispose and delivered to the
     * callback.
     */
    private static void postDispose(
            String rejection,
            String itemCode,
            TaskCallback<LWDispose> callback) {
        String disposeUrl = BaseUrls.getDisposeUrl();

        Map<String, String> map = new HashMap<>();
        map.put("resource", "jalmetor");
        map.put("type", "chat");
        map.put("calendar_item_code", itemCode);
        map.put("status", "REJECTED");
        map.put("reject_reason_code", rejection);
        new CachedJsonHttpTask<LWDispose>(
                        LWDispose.class,
                        callback,
                        JsonHttpTask.Method.POST,
                        disposeUrl,
                        Gson.getInstance().toJson(map))
                .start();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lw_ignore_lead_fragment, container, false);

        // Keys absent from the arguments leave chatName null and itemCode empty.
        if (getArguments() != null) {
            if (getArguments().containsKey("chat_name")) {
                chatName = getArguments().getString("chat_name");
            }
            if (getArguments().containsKey("item_code")) {
                itemCode = getArguments().getString("item_code");
            }
        }

        // Saved state overrides the arguments. A saved state without these keys keeps the argument
        // values.
        if (savedInstanceState != null) {
            chatName = savedInstanceState.getString("chat_name", chatName);
            itemCode = savedInstanceState.getString("item_code", itemCode);
        }

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // The adapter is built here, so the config is read again each time the view is recreated.
        adapter = createAdapter();
        listView = view.findViewById(R.id.ignore_list_view);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(
                (adapterView, itemView, position, id) -> {
                    onReasonSelected(adapterView, itemView, position, id);
                });

        listView.setOnTouchListener((v, event) -> handleListTouch(v, event));
    }

    /**
     * Finds the code by the row's displayed text, not by position. With labels [Spam, Wrong
     * number] and codes [S1, W2], tapping Wrong number gives index 1 and code W2. If two reasons
     * share a label, both map to the first one's code.
     */
    private void onReasonSelected(AdapterView adapterView, View view, int position, long id) {
        String reason = ((CustomTextView) view.findViewById(R.id.description)).getText().toString();
        int index = reasonLabels.indexOf(reason);
        String reasonCode = reasonCodes.get(index);
        submitIgnore(reason, reasonCode, itemCode);
    }

    /**
     * Returns true so the list keeps the whole gesture, and feeds each event to the list's own
     * onTouchEvent so it still scrolls and reacts to taps. Actions other than down and up, such as
     * ACTION_MOVE, pass straight through.
     */
    private static boolean handleListTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keep the parent from intercepting touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Let the parent intercept touch events again.
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Handle ListView touch events.
        v.onTouchEvent(event);
        return true;
    }

    /**
     * Shows a progress dialog that each callback path hides. The request carries the item code as
     * it stands when the reason is tapped.
     */
    private void submitIgnore(String reason, String reasonCode, String itemCode) {
        VymoProgressDialog.show(getActivity(), getString(R.string.loading));
        postDispose(
                reasonCode,
                itemCode,
                new TaskCallback<LWDispose>() {
                    @Override
                    public Context getActivity() {
                        return VymoApplication.getAppContext();
                    }

                    @Override
                    public void onSuccess(LWDispose res) {
                        VymoProgressDialog.hide();
                        // A reply with a non-empty error string is handled like a failed request:
                        // a generic error toast, no tracking, and the activity stays open.
                        if (!TextUtils.isEmpty(res.getError())) {
                            onFailure(res.getError());
                            return;
                        }

                        // Tracks the reason code, not the label.
                        trackIgnoreReasonClicked(reasonCode);
                        Toast.makeText(
                                        LwIgnoreChatFragment.this.getContext(),
                                        LwIgnoreChatFragment.this.getString(R.string.lw_ignored_lw_contact, chatName),
                                        Toast.LENGTH_SHORT)
                                .show();
                        finishWithResult();
                    }

                    @Override
                    public void onFailure(String error) {
                        VymoProgressDialog.hide();
                        // Inside this callback the unqualified getActivity resolves to the
                        // override above, so the toast uses the application context. The server's
                        // error text is not shown.
                        Toast.makeText(getActivity(), LwIgnoreChatFragment.this.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onTaskEnd() {
                        // Hides the dialog again when the task reports its end.
                        VymoProgressDialog.hide();
                    }
                });
    }

    private void finishWithResult() {
        // Skipped when the fragment is already detached, and then no result is set.
        if (getActivity() != null) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Sends the event with a fixed screen name; the value passed in is the reason code.
     */
    private void trackIgnoreReasonClicked(String reason) {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), "lw_chat_screen");
        properties.put(InstrumentationManager.JalmetorProperties.ignore_reason.toString(), reason);
        InstrumentationManager.trackEvent("LW Chat Ignore Reason Clicked", properties);
    }

    /**
     * Shows the sheet only from a CalendarItemDetailsActivity whose asCallback returns non-null.
     * From any other activity it returns without showing anything.
     */
    public static void showIgnoreDialog(AppCompatActivity activity, Bundle arguments) {
        ChipsListener listener = null;
        if (activity instanceof CalendarItemDetailsActivity) {
            listener = ((CalendarItemDetailsActivity) activity).asCallback();
        }

        if (listener == null) {
            return;
        }
        LwIgnoreChatFragment ignoreChatFragment = newInstance(arguments, listener);
        // Cancelable, so back or a tap outside closes the sheet without posting anything.
        ignoreChatFragment.setCancelable(true);
        ignoreChatFragment.show(activity.getSupportFragmentManager(), "LWILF");
    }
}
