package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.getvymo.android.R;

import java.util.List;

/**
 * Spinner of plain text options, each drawn in the given row layout.
 */
public class OptionSpinnerAdapter extends ArrayAdapter<String> {

    public OptionSpinnerAdapter(Context context, int resource, List<String> options) {
        super(context, resource, R.id.option_text, options);
    }
}
