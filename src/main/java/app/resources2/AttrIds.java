package app.resources2;

import com.getvymo.android.R;

/**
 * Theme attributes that the widgets read, by name.
 */
public final class AttrIds {
    public static final int radioButtonStyle = R.attr.radioButtonStyle;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorControlNormal = R.attr.colorControlNormal;
    public static final int colorControlHighlight = R.attr.colorControlHighlight;
}
