/*
 * Spinner-style array adapter for Filter objects: drop-down rows are indented by their indent
 * level, and levels 1 and 2 are shown in bold. It also holds a label string for callers.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.list.Filter;

import java.util.List;

public class IndentedFilterAdapter extends ArrayAdapter<Filter> {
    String label;

    public IndentedFilterAdapter(Context context, int textViewResourceId,
                        String label,
                        List<Filter> objects) {
        super(context, textViewResourceId, objects);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // An indent of 0 is treated as level 1, so top items still get one step of padding. For
        // example, indent 3 gives three times small_padding and a normal typeface.
        int level = getItem(position).getIndent() == 0 ? 1 : getItem(position).getIndent();
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.small_padding) * level, view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        if (level <= 2) {
            view.setTypeface(null, Typeface.BOLD);
        } else {
            view.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
}
