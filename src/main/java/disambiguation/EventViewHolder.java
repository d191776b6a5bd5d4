/*
 * Holds the row views for one detected event: the title, the optional subtitle, the check icon
 * shown for the chosen row, and the whole row, which takes the click handler.
 */
package disambiguation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class EventViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView selectedIcon;
    public View rootView;
    public EventViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        titleView = (TextView) itemView.findViewById(R.id.attribute_title);
        subtitleView = (TextView) itemView.findViewById(R.id.attribute_subtitle);
        selectedIcon = (ImageView) itemView.findViewById(R.id.selected_event);
    }
}
