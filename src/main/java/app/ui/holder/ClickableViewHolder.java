/*
 * Base holder that makes the whole item view clickable and reports the clicked adapter position to
 * an optional IndexPredicate; onBind and onUnbind are empty hooks for subclasses.
 */
package app.ui.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.IndexPredicate;

public abstract class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private IndexPredicate listener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setListener(IndexPredicate listener) {
        this.listener = listener;
    }

    public void onBind() {
    }


    public void onUnbind() {
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item's position is
            // pending, and that value is passed on unchanged.
            listener.isSelected(getAdapterPosition());
        }
    }
}
