/*
 * TextView that sets its typeface from FontManager when built. It uses the fontName styled
 * attribute if present, otherwise "OpenSans-Regular.ttf". In edit mode the font is not loaded. Two
 * public setters replace the typeface later; one of them takes a FontManager for a given
 * AssetManager.
 */
package in.lansavik.android.core.ui.customviews;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import in.lansavik.android.base.util.ui.FontManager;

import app.res.AttrIds;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);

        // isInEditMode is true in the layout editor preview, where loading the font is skipped.
        if (!isInEditMode()) {
            applyCustomFont(null);
        }
    }



    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            applyCustomFont(attrs);
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            applyCustomFont(attrs);
        }
    }

    private void applyCustomFont(@Nullable AttributeSet attrs) {
        // The default stays when attrs is null, the array is null or the attribute is unset.
        String defaultFontFamilyName = "OpenSans-Regular.ttf";

        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(
                    attrs,
                    AttrIds.CustomTextView);

            if (attributeArray != null) {

                String fontFamilyName =
                        attributeArray.getString(AttrIds.CustomTextView_fontName);

                if (fontFamilyName != null) {
                    defaultFontFamilyName = fontFamilyName;
                }

                // The array is recycled once the name is read, and only when it was obtained.
                attributeArray.recycle();
            }
        }

        FontManager fontProvider = FontManager.getFontManager();
        Typeface customFont = fontProvider.getFont(defaultFontFamilyName);

        setTypeface(customFont);
    }

    public void setTypefaceFromAssets(AssetManager assetManager, String fontName) {
        // Uses the FontManager overload that takes the given AssetManager, unlike the other two
        // paths.
        FontManager fontProvider = FontManager.getFontManager(assetManager);
        Typeface customFont = fontProvider.getFont(fontName);

        setTypeface(customFont);
    }

    public void setCustomTypeFace(String fontName){
        FontManager fontProvider = FontManager.getFontManager();
        Typeface customFont = fontProvider.getFont(fontName);

        setTypeface(customFont);
    }
}
