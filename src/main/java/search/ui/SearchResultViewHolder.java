/*
 * Base for search rows. The adapter calls bind with position, item, click listener and whether the
 * row is last.
 */
package search.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchResultItem;

public abstract class SearchResultViewHolder  extends RecyclerView.ViewHolder {
    public SearchResultViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(final int position, final SearchResultItem searchResultItem, final SearchResultListener listener, boolean isLast);
}
