/*
 * Shows a card's title row: the constructor looks up the title text and drill-down button once,
 * and bind copies the card context's title into the text; this class gives the button no listener.
 */
package app.cardholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

public class CardTitleHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageButton drillDownButton;

    public CardTitleHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.tvTitle);
        drillDownButton = view.findViewById(R.id.imgDrillDown);
    }

    public void bind(CardViewModel model) {
        titleText.setText(model.getCardContext().getTitle());
    }
}
