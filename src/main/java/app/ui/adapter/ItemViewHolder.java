/*
 * View holder that keeps a data binding and sends clicks to a listener along with the holder's
 * adapter position. Clicks come from the root view and, by default, from each direct child of the
 * root.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ViewDataBinding mRootBinding;
    private ViewHolderClickListener mOnItemClickListener;

    public ItemViewHolder(ViewDataBinding rootBinding, ViewHolderClickListener onItemClickListener) {
        super(rootBinding.getRoot());
        this.mRootBinding = rootBinding;
        this.mOnItemClickListener = onItemClickListener;
        init();
    }

    private void init() {
        mRootBinding.getRoot().setOnClickListener(this);
        // This runs from the constructor, so an override of isChildClickEnabled in a subclass runs
        // before that subclass's own fields are set.
        if (isChildClickEnabled()) {
            setUpChildClick();
        }
    }

    private void setUpChildClick() {
        if (mRootBinding.getRoot() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) mRootBinding.getRoot();
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only direct children of the root are wired; deeper descendants get no listener
                // here.
                group.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    protected boolean isChildClickEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ViewHolderClickListener {
        void onItemClick(View v, int position);
    }
}
