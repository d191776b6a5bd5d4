/*
 * A TextView that applies a font from the app's assets, loaded through the shared FontManager
 * cache. The file name comes from the first attribute of the CustomTextView styleable, or defaults
 * to OpenSans-Regular.ttf. All constructors skip loading in the layout editor, where isInEditMode
 * is true. The setCustomTypeFace methods swap the font after creation.
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.res.AttrIds;

/**
 * @desc Wrapper class to load custom font in text view
 */

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    /**
     * Index 0 is the only attribute read. A missing attribute leaves the default file name. The
     * TypedArray is recycled once read.
     */
    private void init(AttributeSet attrs) {
        String fileName = "OpenSans-Regular.ttf";
        if (attrs != null) {
            TypedArray array =
                    getContext().obtainStyledAttributes(attrs, AttrIds.CustomTextView);
            if (array != null) {
                String val = array.getString(0);
                if (val != null) {
                    fileName = val;
                }
                array.recycle();
            }
        }

        setTypeface(FontManager.getFontManager().getFont(fileName));
    }

    public void setCustomTypeFace(String fileName) {
        setTypeface(FontManager.getFontManager().getFont(fileName));
    }

    public void setCustomTypeFace(AssetManager assetManager, String fileName) {
        // The AssetManager takes effect only if no FontManager exists yet; otherwise the existing
        // instance and its assets are used.
        setTypeface(FontManager.getFontManager(assetManager).getFont(fileName));
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(attrs);
        }
    }

    public CustomTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(null);
        }
    }
}
