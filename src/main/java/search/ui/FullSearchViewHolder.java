/*
 * Renders one full search result row: an image or an initial in the left icon area, a title, up to
 * four detail lines and a divider. The adapter calls bind for each position. Rows are reused, so
 * every optional line has its visibility set in both directions. Text with highlight tags goes
 * through buildHighlightedText, which strips the tags and marks the first tagged range with a
 * background colour.
 */
package search.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.config.DataController;
import in.lansavik.android.base.util.ui.FontManager;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.search.viewmodel.SearchViewResults;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import app.search.SearchResultItem;

public class FullSearchViewHolder extends SearchResultViewHolder {
    private View itemView;
    private FrameLayout leftIconContainer;
    private TextView initialText;
    private ImageView circularImage;
    private TextView nameText;
    private TextView firstLineText;
    private TextView secondLineText;
    private TextView thirdLineText;
    private TextView fourthLineText;
    private View divider;

    public FullSearchViewHolder(View view) {
        super(view);
        this.itemView = view;
        leftIconContainer = (FrameLayout) view.findViewById(R.id.left_icon_container);
        initialText = (TextView) view.findViewById(R.id.initial_tv);
        circularImage = (ImageView) view.findViewById(R.id.circular_iv);
        nameText = (TextView) view.findViewById(R.id.search_result_name_txt);
        firstLineText = (TextView) view.findViewById(R.id.search_result_first_line);
        secondLineText = (TextView) view.findViewById(R.id.search_result_second_line);
        thirdLineText = (TextView) view.findViewById(R.id.search_result_third_line);
        fourthLineText = (TextView) view.findViewById(R.id.search_result_fourth_line);
        divider = view.findViewById(R.id.search_divider);
    }

    /**
     * Strips every highlight tag but spans only the first tagged range. startInd is taken before
     * the opening tag is removed, and endInd after that removal but before the closing tag is
     * removed, so both are offsets into the final tag-free text. For
     * abc<highlight>de</highlight>f, startInd is 3, endInd is 5, and the span covers de in abcdef.
     */
    private SpannableString buildHighlightedText(String textString, boolean replaceWithPrefix) {

        int startInd = textString.indexOf("<highlight>");
        textString = textString.replaceAll("<highlight>", "");
        int endInd = textString.indexOf("</highlight>");
        textString = textString.replaceAll("</highlight>", "");

        // Cut long leading text to "..." so the highlighted part starts at index 10
        if (replaceWithPrefix && startInd > 10) {
            // Keeps seven characters before the highlight after the three-dot prefix. With
            // startInd 25 and endInd 30, the text is cut from index 18, and the span becomes 10 to
            // 15.
            int length = endInd - startInd;
            startInd = startInd - (10 - 3);
            textString = "..." + textString.substring(startInd);

            startInd = 10;
            endInd = startInd + length;
        }

        SpannableString spannableString = new SpannableString(textString);
        // A missing opening or closing tag leaves an index at -1 and fails these checks, so the
        // text is shown without a span.
        if (startInd >= 0 && endInd >= startInd) {
            int colorHighlight = ContextCompat.getColor(VymoApplication.getAppContext(), R.color.search_highlight_f8e71c);
            BackgroundColorSpan highlightSpan = new BackgroundColorSpan(colorHighlight);
            spannableString.setSpan(highlightSpan, startInd, endInd, 0);
        }
        return spannableString;
    }

    @Override
    public void bind(final int position, final SearchResultItem searchResultItem, final SearchResultListener listener, boolean isLast) {
        // A positive getPosition value is used as a drawable resource id for the circular image.
        // Otherwise getDescription is shown as text in its place.
        if (searchResultItem.getPosition() > 0) {
            circularImage.setImageResource(searchResultItem.getPosition());
            circularImage.setVisibility(View.VISIBLE);
            initialText.setVisibility(View.GONE);
        } else {
            initialText.setText(searchResultItem.getDescription());
            circularImage.setVisibility(View.GONE);
            initialText.setVisibility(View.VISIBLE);
        }
        String subtitle = searchResultItem.getSubtitle();
        String title = searchResultItem.getTitle();
        SpannableString titleString = new SpannableString(title);
        // Tags in the title are parsed only for selected items.
        if (searchResultItem.isSelected()) {
            titleString = buildHighlightedText(title, false);
        }
        nameText.setText(titleString);
        // title now holds the getImageUrl value. It uses prefix trimming so a match deep in long
        // text stays in view.
        title = searchResultItem.getImageUrl();
        if (!TextUtils.isEmpty(title)) {
            firstLineText.setVisibility(View.VISIBLE);
            SpannableString titleSpannable = buildHighlightedText(title, true);
            firstLineText.setText(titleSpannable, TextView.BufferType.SPANNABLE);
        } else {
            firstLineText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(searchResultItem.getType())) {
            secondLineText.setVisibility(View.VISIBLE);
            secondLineText.setText(searchResultItem.getType());
        } else {
            secondLineText.setVisibility(View.GONE);
        }
        if (searchResultItem.getCategory() != null) {
            fourthLineText.setVisibility(View.VISIBLE);
            // A category whose code matches the DataController user's code, ignoring case, shows
            // the configured self label instead of its name.
            if (DataController.getUser() != null && DataController.getUser().getCode().equalsIgnoreCase(searchResultItem.getCategory().getCode())) {
                fourthLineText.setText(CommonUtils.INSTANCE.getConfigString(R.string.self));
            } else {
                fourthLineText.setText(searchResultItem.getCategory().getName());
            }
        } else {
            fourthLineText.setVisibility(View.GONE);
        }
        // The joiner gets an empty first part and is trimmed. The spans cover only the last
        // subtitle.length() characters, so subtitle must end the joined text. A 12-character
        // result with a 7-character subtitle is styled from 5 to 12.
        String subtitleString = StringUtils.getString(R.string.quick_results_title_joiner,
                "", subtitle).trim();
        SpannableString subTitleSpannableString = new SpannableString(subtitleString);
        int subTitleStartIndex = subTitleSpannableString.length();
        int subTitleEndIndex = subTitleSpannableString.length();
        Typeface subTitleTypeface = FontManager.getFontManager().getFont(StringUtils.getString(R.string.font_semi_bold));
        // Only the typeface's style flag goes into the StyleSpan, not the font itself.
        subTitleSpannableString.setSpan(new StyleSpan(subTitleTypeface.getStyle()), subTitleStartIndex - subtitle.length(), subTitleEndIndex, 0);
        subTitleSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), R.color.dark_grey_323232)), subTitleStartIndex - subtitle.length(), subTitleEndIndex, 0);
        thirdLineText.setText(subTitleSpannableString);
        UiUtil.paintImageDrawable(leftIconContainer.getBackground(), searchResultItem.getCount());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row from this holder reports FULL_VIEW_TYPE, including rows the adapter
                // built for the quick view type.
                listener.onResultSelected(position, searchResultItem.getSearchResult(),
                        SearchViewResults.TYPE.FULL_VIEW_TYPE);
            }
        });
        // The divider is hidden only under the adapter's last row.
        divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }
}
