package in.lansavik.android.core.ui.customviews;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import fonts.FontProvider;

import com.getvymo.android.R;

/**
 * TextView whose typeface comes from FontProvider, chosen by the fontName attribute, with
 * OpenSans-Regular.ttf as the default.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);

        // The font is skipped in edit mode, where the view is drawn in the layout preview.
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
        // Used when there are no attributes or fontName is unset.
        String defaultFontFamilyName = "OpenSans-Regular.ttf";

        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.CustomTextView);

            if (attributeArray != null) {

                String fontFamilyName =
                        attributeArray.getString(R.styleable.CustomTextView_fontName);

                if (fontFamilyName != null) {
                    defaultFontFamilyName = fontFamilyName;
                }

                // Recycled only after the font name has been read out.
                attributeArray.recycle();
            }
        }

        FontProvider fontProvider = FontProvider.getInstance();
        Typeface customFont = fontProvider.getTypeface(defaultFontFamilyName);

        setTypeface(customFont);
    }

    public void setTypefaceFromAssets(AssetManager assetManager, String fontName) {
        // Unlike the other setters, this one fetches the provider with the given AssetManager.
        FontProvider fontProvider = FontProvider.getInstance(assetManager);
        Typeface customFont = fontProvider.getTypeface(fontName);

        setTypeface(customFont);
    }

    public void setCustomTypeFace(String fontName){
        // The name is passed through as given, with no default if it is null.
        FontProvider fontProvider = FontProvider.getInstance();
        Typeface customFont = fontProvider.getTypeface(fontName);

        setTypeface(customFont);
    }
}
