package in.lansavik.android.base.showmoretextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.getvymo.android.R;

import textstyle.StyleSpanRange;

/**
 * A text view that shows at most {@link #setShowingLine(int)} lines followed by a "Show more"
 * link; the link expands the full text, which ends with a "Show less" link when collapsing is
 * allowed.
 */
public class ShowMoreTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";

    private int showingLine = 1;
    private boolean collapse;
    private String seperator = " ";
    private boolean shouldPutShowButtonInNextLine;
    private int showMoreColor = Color.BLUE;
    private int showLessTextColor = Color.BLUE;
    private StyleSpanRange[] textStyle;
    private CharSequence fullText;
    private boolean expanded;
    private boolean updating;

    public ShowMoreTextView(Context context) {
        super(context);
    }

    public ShowMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowMoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowingLine(int showingLine) {
        this.showingLine = Math.max(1, showingLine);
        refresh();
    }

    public void setCollapse(boolean collapse) {
        this.collapse = collapse;
        refresh();
    }

    public void setSeperator(String seperator) {
        this.seperator = seperator == null ? "" : seperator;
        refresh();
    }

    public void setShouldPutShowButtonInNextLine(boolean shouldPutShowButtonInNextLine) {
        this.shouldPutShowButtonInNextLine = shouldPutShowButtonInNextLine;
        refresh();
    }

    public void setShowMoreColor(int showMoreColor) {
        this.showMoreColor = showMoreColor;
        refresh();
    }

    public void setShowLessTextColor(int showLessTextColor) {
        this.showLessTextColor = showLessTextColor;
        refresh();
    }

    /**
     * Spans applied to the full text at their ranges; ranges past the text's end are cut to it.
     */
    public void setTextStyle(StyleSpanRange[] textStyle) {
        this.textStyle = textStyle;
        refresh();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (updating) {
            super.setText(text, type);
            return;
        }
        fullText = text;
        expanded = false;
        super.setText(styled(), type);
        refresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            post(this::refresh);
        }
    }

    private SpannableStringBuilder styled() {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText == null ? "" : fullText);
        if (textStyle != null) {
            for (StyleSpanRange range : textStyle) {
                if (range == null || range.getSpan() == null) {
                    continue;
                }
                int start = Math.max(0, Math.min(range.getStart(), builder.length()));
                int end = Math.max(start, Math.min(range.getEnd(), builder.length()));
                builder.setSpan(range.getSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private void refresh() {
        if (fullText == null || updating) {
            return;
        }
        SpannableStringBuilder text = styled();
        if (expanded) {
            if (collapse) {
                appendLink(text, getContext().getString(R.string.show_less), showLessTextColor, false);
            }
            show(text);
            return;
        }
        show(text);
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() <= showingLine) {
            return;
        }
        String more = getContext().getString(R.string.show_more);
        String gap = shouldPutShowButtonInNextLine ? "\n" : seperator;
        int end = layout.getLineEnd(showingLine - 1);
        if (!shouldPutShowButtonInNextLine) {
            // room on the last line for the ellipsis and the link
            end = Math.max(0, end - (ELLIPSIS.length() + gap.length() + more.length()));
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(text.subSequence(0, end));
        while (shown.length() > 0 && Character.isWhitespace(shown.charAt(shown.length() - 1))) {
            shown.delete(shown.length() - 1, shown.length());
        }
        shown.append(ELLIPSIS);
        appendLink(shown, more, showMoreColor, true);
        show(shown);
    }

    private void appendLink(SpannableStringBuilder text, String label, int color, boolean expand) {
        text.append(shouldPutShowButtonInNextLine ? "\n" : seperator);
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = expand;
                refresh();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void show(CharSequence text) {
        updating = true;
        try {
            super.setText(text, BufferType.SPANNABLE);
        } finally {
            updating = false;
        }
    }
}
