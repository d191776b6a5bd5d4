/*
 * Caches the views of a participant row: a selection check box, name, status and address text,
 * accept and decline containers, and location and decline icons. A binding adapter can then update
 * them without searching the view tree again.
 */
package app.participants;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

public class ParticipantViewHolder extends RecyclerView.ViewHolder {

    public CheckBox selectCheckBox;
    public RelativeLayout acceptLayout;
    public RelativeLayout declineLayout;
    public TextView nameTextView;
    public TextView statusTextView;
    public TextView addressTextView;
    public ImageView locationIcon;
    public ImageView declineCircleIcon;
    public ImageView declineCrossIcon;

    /**
     * Lookups run once per inflated row; any id missing from the layout leaves its field null,
     * since findViewById returns null for it.
     */
    public ParticipantViewHolder(@NonNull View itemView) {
        super(itemView);

        selectCheckBox = itemView.findViewById(R.id.select_check_box);
        nameTextView = itemView.findViewById(R.id.name_tv);
        statusTextView = itemView.findViewById(R.id.status_tv);
        addressTextView = itemView.findViewById(R.id.address_tv);
        acceptLayout = itemView.findViewById(R.id.accept_iv);
        declineLayout = itemView.findViewById(R.id.decline_iv);
        locationIcon = itemView.findViewById(R.id.location_iv);
        declineCircleIcon = itemView.findViewById(R.id.decline_circle_iv);
        declineCrossIcon = itemView.findViewById(R.id.decline_cross_iv);
    }
}
