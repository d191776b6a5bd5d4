package in.lansavik.android.base.inputfields.searchinputfield;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import in.lansavik.android.base.inputfields.DataProvider;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.common.ICodeName;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.models.viewmodel.chips.ChipsViewModel;

/**
 * Lets the user pick options for an input field, hosted by SelectionListActivity. The options come
 * from the "data_provider" extra (or "available_options"), the picks already made from
 * "selected_options"; an online provider is searched as the user types. The picks go back to the
 * caller as "selected_options" JSON, with the field's "code", for the extras' "requestCode".
 */
public class SelectionFragment extends Fragment implements OnRemoveListener {

    public boolean isBackAllowed = true;

    private final List<ICodeName> options = new ArrayList<>();
    private final List<ICodeName> shown = new ArrayList<>();
    private final LinkedHashMap<String, ICodeName> selected = new LinkedHashMap<>();
    private final List<ChipsViewModel> chips = new ArrayList<>();
    private DataProvider dataProvider;
    private boolean singleSelect;
    private int minItems;
    private int maxItems;
    private ArrayAdapter<String> listAdapter;
    private ChipsAdapter chipsAdapter;
    private ListView listView;

    public static void launch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, SelectionListActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, extras != null ? extras.getInt("requestCode", VymoConstants.REQUEST_CODE_INPUTFIELD) : VymoConstants.REQUEST_CODE_INPUTFIELD);
    }

    public static void open(Activity activity, Bundle extras) {
        launch(activity, extras);
    }

    public static void showSelection(Activity activity, Bundle extras) {
        launch(activity, extras);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        readArguments(args);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        if (args.getBoolean("show_search_bar", true)) {
            EditText search = new EditText(getActivity());
            search.setHint(args.getString("hint", getString(R.string.search)));
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    search(s.toString());
                }
            });
            root.addView(search);
        }

        RecyclerView chipsView = new RecyclerView(getActivity());
        chipsView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        chipsAdapter = new ChipsAdapter(getActivity(), chips, this, false);
        chipsView.setAdapter(chipsAdapter);
        root.addView(chipsView);

        listView = new ListView(getActivity());
        listView.setChoiceMode(singleSelect ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listAdapter = new ArrayAdapter<>(getActivity(), singleSelect
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice,
                new ArrayList<String>());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onOptionClicked(shown.get(position)));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (!singleSelect) {
            Button done = new Button(getActivity());
            done.setText(R.string.done);
            done.setOnClickListener(v -> finishWithSelection());
            root.addView(done);
        }

        showOptions(options);
        refreshChips();
        return root;
    }

    private void readArguments(Bundle args) {
        singleSelect = args.getBoolean("single_select", false);
        minItems = args.getInt("min_items_selection", 0);
        maxItems = args.getInt("max_items_selection", 0);
        dataProvider = (DataProvider) args.getSerializable("data_provider");
        options.clear();
        if (dataProvider != null && dataProvider.getOptions() != null) {
            options.addAll(dataProvider.getOptions());
        }
        if (options.isEmpty()) {
            options.addAll(parseOptions(args.getString("available_options")));
        }
        selected.clear();
        for (ICodeName option : parseOptions(args.getString("selected_options"))) {
            if (option != null && option.getCode() != null) {
                selected.put(option.getCode(), option);
            }
        }
        isBackAllowed = true;
    }

    private List<ICodeName> parseOptions(String json) {
        List<ICodeName> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        List<CodeName> parsed = Gson.getInstance().fromJson(json, new TypeToken<List<CodeName>>() {
        }.getType());
        if (parsed != null) {
            result.addAll(parsed);
        }
        return result;
    }

    private void search(String query) {
        String text = query == null ? "" : query.trim();
        if (dataProvider != null && !TextUtils.isEmpty(dataProvider.getSelectionKey()) && !text.isEmpty()) {
            dataProvider.search(getActivity(), text, new SelectionInputfieldSearchResultsCallback() {
                @Override
                public void onSearchResults(String resultQuery, List<ICodeName> data) {
                    if (isAdded()) {
                        showOptions(data != null ? data : new ArrayList<>());
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (isAdded() && !TextUtils.isEmpty(message)) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new HashMap<>());
            return;
        }
        List<ICodeName> matches = new ArrayList<>();
        String lower = text.toLowerCase(Locale.getDefault());
        for (ICodeName option : options) {
            if (lower.isEmpty() || (option.getName() != null
                    && option.getName().toLowerCase(Locale.getDefault()).contains(lower))) {
                matches.add(option);
            }
        }
        showOptions(matches);
    }

    private void showOptions(List<ICodeName> list) {
        shown.clear();
        shown.addAll(list);
        List<String> names = new ArrayList<>();
        for (ICodeName option : shown) {
            names.add(option.getName() != null ? option.getName() : option.getCode());
        }
        listAdapter.clear();
        listAdapter.addAll(names);
        listAdapter.notifyDataSetChanged();
        listView.clearChoices();
        for (int i = 0; i < shown.size(); i++) {
            listView.setItemChecked(i, selected.containsKey(shown.get(i).getCode()));
        }
    }

    private void onOptionClicked(ICodeName option) {
        if (singleSelect) {
            selected.clear();
            selected.put(option.getCode(), option);
            finishWithSelection();
            return;
        }
        if (selected.containsKey(option.getCode())) {
            selected.remove(option.getCode());
        } else if (maxItems > 0 && selected.size() >= maxItems) {
            Toast.makeText(getActivity(), getString(R.string.max_selection_reached, maxItems), Toast.LENGTH_SHORT).show();
        } else {
            selected.put(option.getCode(), option);
        }
        isBackAllowed = false;
        showOptions(new ArrayList<>(shown));
        refreshChips();
    }

    private void refreshChips() {
        chips.clear();
        for (ICodeName option : selected.values()) {
            ChipsViewModel chip = new ChipsViewModel();
            chip.setCode(option.getCode());
            chip.setName(option.getName());
            chips.add(chip);
        }
        chipsAdapter.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        if (selected.size() < minItems) {
            Toast.makeText(getActivity(), getString(R.string.min_selection_required, minItems), Toast.LENGTH_SHORT).show();
            return;
        }
        List<CodeName> picks = new ArrayList<>();
        for (ICodeName option : selected.values()) {
            picks.add(new CodeName(option.getCode(), option.getName()));
        }
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Intent data = new Intent();
        data.putExtra("code", args.getString("code"));
        data.putExtra("selected_options", Gson.getInstance().toJson(picks));
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onChipRemoved(String id) {
        selected.remove(id);
        isBackAllowed = false;
        showOptions(new ArrayList<>(shown));
        refreshChips();
    }

    @Override
    public void onChipClicked(ChipsViewModel chipsViewModel) {
        // A chip only shows a pick; it is taken off through its close icon.
    }
}
