package app.res;

import com.getvymo.android.R;

/**
 * Attribute arrays that the app's custom views read from their layout attributes.
 */
public final class AttrIds {
    public static final int[] fontAttrs = R.styleable.CustomFont;
    public static final int[] CustomTextView = R.styleable.CustomTextView;
    public static final int CustomTextView_fontName = R.styleable.CustomTextView_fontName;
    public static final int[] VymoRecyclerView = R.styleable.VymoRecyclerView;
    public static final int[] VymoSearchBar = R.styleable.VymoSearchBar;

    private AttrIds() {
    }
}
