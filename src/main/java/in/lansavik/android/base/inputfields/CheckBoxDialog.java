/*
 * A multi-select dialog whose options and preselected items arrive as JSON arrays of CodeName in
 * its arguments, along with the title and button labels. Items are matched by code. Selected items
 * that are not among the options are added to the list, so they show up and can be unchecked. Taps
 * toggle entries in a code-keyed selection map. The positive button gives the listener a list of
 * that map's values, and the negative button calls onCancel.
 */
package in.lansavik.android.base.inputfields;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBoxDialog extends DialogFragment {

    public interface CheckboxDialogListener {
        void onConfirm(CheckBoxDialog dlg, List<CodeName> selected);
        void onCancel(CheckBoxDialog dlg);
    }

    /**
     * Assigned from outside the class. When it is null, both buttons only close the dialog.
     */
    CheckboxDialogListener listener;

    private List<CodeName> mOptions;

    /**
     * Maps each item by its code. If two items share a code, the later one replaces the earlier.
     */
    private Map<String, CodeName> mapify(List<CodeName> items) {
        Map<String, CodeName> nameMap = new HashMap<>();
        for (CodeName item : items) {
            nameMap.put(item.getCode(), item);
        }
        return nameMap;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String positiveText = getArguments().getString("positive_text");
        String negativeText = getArguments().getString("negative_text");
        // Missing options default to an empty JSON array. If the JSON cannot be parsed, mOptions
        // stays the empty list created just before.
        String options = getArguments().getString("options", "[]");
        mOptions = new ArrayList<>();

        try {
            Type listType = new TypeToken<List<CodeName>>(){}.getType();
            mOptions = Gson.getInstance().fromJson(options, listType);
        } catch (JsonSyntaxException e) {
            Log.e("CBD", "Invalid data: " + options);
        }

        String selected = getArguments().getString("selected", "[]");
        List<CodeName> codeNames = new ArrayList<>();
        try {
            Type listType = new TypeToken<List<CodeName>>(){}.getType();
            codeNames = Gson.getInstance().fromJson(selected, listType);
        } catch (JsonSyntaxException e) {
            Log.e("CBD", "Invalid selected options: " + selected);
        }

        // optionMap records the codes already in the list, so each extra selected item is added
        // only once.
        final Map<String,CodeName> optionMap = mapify(mOptions);
        final Map<String,CodeName> selectedMap = mapify(codeNames);
        // For example, options [A, B] with selected [B, C] become the list [A, B, C], and B and C
        // start checked.
        for (CodeName data : codeNames) {
            if (!optionMap.containsKey(data.getCode())) {
                mOptions.add(data);
                optionMap.put(data.getCode(), data);
            }
        }

        // ArrayAdapter shows each CodeName through its toString.
        ArrayAdapter<CodeName> adapter = new ArrayAdapter<>(getActivity(), R.layout.check_box_select, mOptions);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The adapter is given a null click listener here. Toggling is handled by the item
        // listener that is set on the ListView after create.
        builder.setTitle(title)
                .setAdapter(adapter, null)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            // The listener gets a new list of the current selection. Its order
                            // follows the HashMap, not the option list.
                            listener.onConfirm(CheckBoxDialog.this, new ArrayList<>(selectedMap.values()));
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listener != null) {
                            listener.onCancel(CheckBoxDialog.this);
                        }
                    }
                });
        // Create the AlertDialog object
        AlertDialog dialog = builder.create();

        ListView listView = dialog.getListView();
        // In multiple-choice mode the ListView keeps the check marks itself, while selectedMap
        // keeps the matching codes for the result.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adView, View tv, int position, long id) {
                // position indexes mOptions, which is the same list the adapter displays.
                CodeName data = mOptions.get(position);
                if (selectedMap.containsKey(data.getCode())) {
                    selectedMap.remove(data.getCode());
                } else {
                    selectedMap.put(data.getCode(), data);
                }
            }
        });

        // After show, each adapter item whose code is in selectedMap is checked and every other
        // item is unchecked.
        dialog.show();
        for (int i = 0; i < listView.getCount(); i++) {
            CodeName ms = (CodeName) listView.getAdapter().getItem(i);
            if (selectedMap.containsKey(ms.getCode())) {
                listView.setItemChecked(i,true);
            } else {
                listView.setItemChecked(i,false);
            }
        }

        return dialog;
    }
}
