/*
 * Builds a search field from an inflated layout that holds an EditText, a clear button, a search
 * icon and a progress bar. Construction inflates the views, reads the styled attributes, and then
 * applies the colors, hint, initial text and optional icons. An internal TextWatcher shows the
 * clear button whenever the text is non-empty. It also forwards each callback to at most one
 * caller watcher, set through setTextWatcher.
 */
package in.lansavik.android.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.getvymo.android.R;

import app.res.AttrIds;

public class VymoSearchBar extends RelativeLayout {

    private ProgressBar progressBar;
    private Drawable searchIconDrawable;
    private Drawable clearIcon;
    private String hint;
    private String text;
    private int backgroundColor;
    private int textColor;
    private int hintTextColor;
    private View container;
    private ImageView clearButton;
    private ImageView searchIconView;
    private EditText searchEditText;
    private TextWatcher userTextWatcher;

    public VymoSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void initViews(Context context) {
        container = inflate(context, R.layout.vymo_search_bar, this);
        progressBar = container.findViewById(R.id.search_progress_bar);
        searchEditText = container.findViewById(R.id.search_et);
        clearButton = container.findViewById(R.id.clear_all);
        searchIconView = container.findViewById(R.id.search_icon);

        // Clearing goes through setText, so the internal watcher hides the button and the caller's
        // watcher sees the empty text.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (userTextWatcher != null) {
                    userTextWatcher.afterTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (userTextWatcher != null) {
                    userTextWatcher.beforeTextChanged(charSequence, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Visibility follows the whole text, not just the change, so deleting the last
                // character hides the button.
                if (charSequence.length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(GONE);
                }
                if (userTextWatcher != null) {
                    userTextWatcher.onTextChanged(charSequence, start, before, count);
                }
            }
        });
    }

    /**
     * Order matters: initViews creates the views that the calls below write to, and readAttributes
     * fills the fields they read.
     */
    private void init(Context context, AttributeSet attrs) {
        initViews(context);
        readAttributes(context, attrs);
        searchEditText.setBackgroundColor(backgroundColor);
        searchEditText.setTextColor(textColor);
        searchEditText.setHintTextColor(hintTextColor);
        searchEditText.setHint(hint);
        // Runs after the watcher is installed, so non-empty initial text from the attributes
        // already shows the clear button.
        searchEditText.setText(text);

        // A null drawable keeps the icon from the inflated layout.
        if (clearIcon != null) {
            clearButton.setImageDrawable(clearIcon);
        }
        if (searchIconDrawable != null) {
            searchIconView.setImageDrawable(searchIconDrawable);
        }
    }

    /**
     * Indices are positions in AttrIds.VymoSearchBar. The background defaults to transparent, and
     * the text and hint colors default to R.color.date_bg; a missing hint or text comes back null.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs, AttrIds.VymoSearchBar, 0, 0);

        backgroundColor = a.getColor(2, ContextCompat.getColor(context,
                android.R.color.transparent));
        hintTextColor = a.getColor(3, ContextCompat.getColor(context,
                R.color.date_bg));
        textColor = a.getColor(4, ContextCompat.getColor(context, R.color.date_bg));
        hint = a.getString(1);
        text = a.getString(6);
        clearIcon = a.getDrawable(0);
        searchIconDrawable = a.getDrawable(5);

        a.recycle();
    }

    /**
     * Forwarding stops whichever watcher is passed, because userTextWatcher is cleared
     * unconditionally.
     */
    public void removeTextWatcher(TextWatcher searchFilter) {
        searchEditText.removeTextChangedListener(searchFilter);
        userTextWatcher = null;
    }

    public Editable getText() {
        return searchEditText.getText();
    }

    /**
     * Overrides the automatic visibility only until the next text change recomputes it.
     */
    public void setClearButtonVisible(boolean visible) {
        clearButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProgressBarVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchEditText.setOnEditorActionListener(listener);
    }

    public void setText(String text) {
        searchEditText.setText(text);
    }

    /**
     * Replaces any earlier watcher, since only one is forwarded to at a time; passing null stops
     * forwarding.
     */
    public void setTextWatcher(TextWatcher watcher) {
        userTextWatcher = watcher;
    }
}
