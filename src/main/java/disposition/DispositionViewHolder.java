/*
 * Holds one disposition row and fills it from a DispositionData: the key and value texts, plus an
 * icon drawable tinted with the branded primary color.
 */
package disposition;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.leads.disposition.DispositionData;

public class DispositionViewHolder extends RecyclerView.ViewHolder {

    private TextView keyView;
    private TextView valueView;
    private ImageView iconView;

    /**
     * The three views are looked up once at creation, so each bind of a recycled row only sets
     * content.
     */
    public DispositionViewHolder(View itemView) {
        super(itemView);
        this.keyView = itemView.findViewById(R.id.tvKey);
        this.valueView = itemView.findViewById(R.id.tvValue);
        this.iconView = itemView.findViewById(R.id.imageView);
    }

    public void bind(DispositionData dispositionData, Activity activity) {
        keyView.setText(dispositionData.getKey());
        valueView.setText(dispositionData.getValue());
        iconView.setImageDrawable(dispositionData.getImage());
        // The tint is reapplied on every bind, so each icon shows in the branded color whatever
        // drawable the data supplies.
        iconView.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
    }
}
