package app.resources2;

import com.getvymo.android.R;

/**
 * Default widget styles, by name.
 */
public final class StyleIds {
    /** The Material radio button style that MaterialRadioButton falls back on. */
    public static final int Widget_RadioButton = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
}
