/*
 * EditText that, outside the layout editor, sets its text colour, hint colour and typeface in
 * code. This runs after the parent constructor has applied the XML attributes, so these colours
 * take the place of any colour set in the layout.
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.getvymo.android.R;

import app.res.AttrIds;

import in.lansavik.android.base.util.ui.FontManager;

public class CustomEditText extends EditText {
  public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if(!isInEditMode()) {
      init(attrs);
    }
  }

  public CustomEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    if(!isInEditMode()) {
      init(attrs);
    }
  }

  public CustomEditText(Context context) {
    super(context);
    if(!isInEditMode()) {
      init(null);
    }
  }
  private void init(AttributeSet attrSet) {
    // The regular OpenSans file is used unless the first attribute of AttrIds.fontAttrs names
    // another font.
    String fontName = "OpenSans-Regular.ttf";
    if(attrSet!=null) {
      TypedArray a = getContext().obtainStyledAttributes(attrSet, AttrIds.fontAttrs);
      if(a!=null) {
        String customFont = a.getString(0);
        if (customFont != null) fontName = customFont;
        a.recycle();
      }
    }
    setTextColor(UiUtil.getColor(R.color.dark_grey_323232));
    setHintTextColor(UiUtil.getColor(R.color.vymo_color_primary));
    setTypeface(FontManager.getFontManager().getFont(fontName));
  }

}
