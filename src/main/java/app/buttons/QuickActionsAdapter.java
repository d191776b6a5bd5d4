/*
 * Binds a list of button models to quick-action rows in a RecyclerView. It passes the owning sheet
 * and activity to every holder, so a row's click can run its action and then close the sheet.
 */
package app.buttons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.viewmodel.buttons.ButtonViewModel;

import java.util.List;

public class QuickActionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private QuickActionsBottomSheet sheet;
    private AppCompatActivity activity;
    /**
     * Stored as given, with no copy; a null list would make getItemCount throw.
     */
    private List<ButtonViewModel> items;

    public QuickActionsAdapter(QuickActionsBottomSheet sheet, AppCompatActivity activity,
                               List<ButtonViewModel> items) {
        this.sheet = sheet;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cast holds because onCreateViewHolder only returns ActionViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ActionViewHolder) viewHolder).bind(sheet, activity, items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quick_action_row, parent, false);
        return new ActionViewHolder(v);
    }
}
