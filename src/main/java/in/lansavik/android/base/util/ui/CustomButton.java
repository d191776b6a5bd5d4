/*
 * Gives a Button its typeface from FontManager; each constructor calls init unless the view is
 * being drawn in the layout editor's preview.
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.getvymo.android.R;

import app.res.AttrIds;

import in.lansavik.android.base.util.ui.FontManager;

import in.lansavik.android.base.util.StringUtils;

public class CustomButton extends Button {
  public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if(!isInEditMode()) {
      init(attrs);
    }
  }

  public CustomButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    if(!isInEditMode()) {
      init(attrs);
    }
  }

  public CustomButton(Context context) {
    super(context);
    if(!isInEditMode()) {
      init(null);
    }
  }

  private void init(AttributeSet attrSet) {
    // The default is the semi-bold font name from string resources. Index 0 of the styled array is
    // the first id in AttrIds.fontAttrs, and a non-null value there replaces the default.
    String fontName = StringUtils.getString(R.string.font_semi_bold);
    if(attrSet!=null) {
      TypedArray a = getContext().obtainStyledAttributes(attrSet, AttrIds.fontAttrs);
      if (a != null) {
        String customFont = a.getString(0);
        if (customFont != null) fontName = customFont;
        // Recycling hands the TypedArray back to the framework, so it must come after the last
        // read from it.
        a.recycle();
      }
    }
    setTypeface(FontManager.getFontManager().getFont(fontName));
  }
}
