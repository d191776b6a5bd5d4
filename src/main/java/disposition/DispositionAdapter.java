/*
 * Shows a lead's disposition entries as rows, with one DispositionViewHolder per DispositionData
 * and the disposition_row layout inflated for each row. The activity given to the constructor is
 * passed unchanged to each bind. The row count follows the list's current size, so changes to that
 * list show only after the adapter is notified.
 */
package disposition;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.leads.disposition.DispositionData;

import java.util.ArrayList;

public class DispositionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<DispositionData> dispositions;
    private Activity activity;

    public DispositionAdapter(ArrayList<DispositionData> disposition, Activity activity) {
        this.dispositions = disposition;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return dispositions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DispositionViewHolder viewHolder = (DispositionViewHolder)holder;
        viewHolder.bind(dispositions.get(position), activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.disposition_row, parent, false);
        return new DispositionViewHolder(view);
    }
}
