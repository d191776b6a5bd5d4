/*
 * Renders a recent search row as one line of title and subtitle joined by a format resource, with
 * the title coloured dark grey. Clicks report the row as the recent search view type.
 */
package search.ui;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.base.util.StringUtils;
import app.search.SearchResultItem;

public class RecentSearchViewHolder extends SearchResultViewHolder {
    private View itemView;
    private TextView searchResultText;

    public RecentSearchViewHolder(View view) {
        super(view);
        this.itemView = view;
        searchResultText = (TextView) view.findViewById(R.id.search_result_txt);
    }

    @Override
    public void bind(final int position, final SearchResultItem searchResultItem, final SearchResultListener listener, boolean isLast) {
        String subtitle = searchResultItem.getSubtitle();
        String title = searchResultItem.getTitle();
        // The colour span runs from 0 to title.length(), so it relies on the joiner placing title
        // first and unchanged in the result.
        String titleString = StringUtils.getString(R.string.quick_results_title_joiner,
                title, subtitle);
        SpannableString titleSpannable = new SpannableString(titleString);
        titleSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), R.color.dark_grey_323232)), 0, title.length(), 0);
        searchResultText.setText(titleSpannable);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and item are captured at bind time and reported unchanged when the
                // row is clicked.
                listener.onResultSelected(position, searchResultItem.getSearchResult(), SearchViewResults.TYPE.RECENT_SEARCH_VIEW_TYPE);
            }
        });
    }

}
