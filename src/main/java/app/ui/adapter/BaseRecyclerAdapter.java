/*
 * Generic RecyclerView adapter over a mutable list: subclasses inflate a data binding for each
 * view type, and each ItemViewHolder reports clicks back to this adapter. onItemClick looks up the
 * item at that position and forwards the view, the item and the position to the registered
 * listener. The mutators change the list and send the matching RecyclerView notification.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements ItemViewHolder.ViewHolderClickListener {
    protected List<T> items = new ArrayList<>();
    private OnRecyclerItemClickListener<T> mOnRecyclerViewItemClickListener;

    public BaseRecyclerAdapter() {
    }

    /**
     * The list is kept by reference, so changes made to it directly or through getItems send no
     * notifications.
     */
    public BaseRecyclerAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemClick(View v, int position) {
        // A click with no listener registered is ignored.
        if (mOnRecyclerViewItemClickListener != null) {
            mOnRecyclerViewItemClickListener.onItemClick(v, items.get(position), position);
        }
    }

    public void addItem(T item) {
        items.add(item);
        // The new item is last, so its index is the size after adding, minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public List<T> getItems() {
        return items;
    }

    protected ItemViewHolder createViewHolder(ViewDataBinding binding, ItemViewHolder.ViewHolderClickListener listener) {
        return new ItemViewHolder(binding, listener);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = inflateBinding(LayoutInflater.from(parent.getContext()), parent, viewType);
        // Passing this makes the adapter the click receiver of every holder it creates; override
        // createViewHolder to return a holder subclass.
        return createViewHolder(binding, this);
    }

    protected abstract ViewDataBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, int viewType);

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener<T> listener) {
        this.mOnRecyclerViewItemClickListener = listener;
    }

    public interface OnRecyclerItemClickListener<T> {
        void onItemClick(View v, T item, int position);
    }
}
