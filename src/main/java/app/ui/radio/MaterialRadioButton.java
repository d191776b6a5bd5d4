/*
 * Provides a radio button that can tint its button from theme colours. The constructor wraps the
 * context in a Material theme overlay, applies a buttonTint attribute when one is present and
 * remembers the useMaterialThemeColors flag. When the view is attached to a window with that flag
 * set and no tint yet, setUseMaterialThemeColors(true) builds a four-state ColorStateList from
 * colorControlActivated, colorControlNormal and colorControlHighlight, caches it and applies it.
 * Turning the flag off removes the button tint.
 */
package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.google.android.material.internal.ThemeEnforcement;

import app.resources2.AttrIds;
import app.resources2.ResourceIds;
import app.resources2.StyleIds;

public class MaterialRadioButton extends AppCompatRadioButton {
  /**
   * A negative attribute id means that state must be absent. ColorStateList uses the first row
   * that matches, and colorList below fills the same four positions in this order.
   */
  private static final int[][] ENABLED_STATES =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  private static final int DEF_STYLE_RES = StyleIds.Widget_RadioButton;
  /**
   * Built on first request and then reused for the life of the view.
   */
  private ColorStateList themeTintList;
  private boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    this(context, attrs, AttrIds.radioButtonStyle);
  }

  public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(com.google.android.material.theme.overlay.MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

    // Attributes are read through getContext() rather than context, so they resolve against the
    // overlay-wrapped context.
    Context ctx = getContext();

    TypedArray attributes =
        ThemeEnforcement.obtainStyledAttributes(
            ctx,
            attrs,
            ResourceIds.MaterialRadioButton,
            defStyleAttr,
            DEF_STYLE_RES);

    int buttonTintIndex = ResourceIds.MaterialRadioButton_buttonTint;
    if (attributes.hasValue(buttonTintIndex)) {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, com.google.android.material.resources.MaterialResources.getColorStateList(ctx, attributes, buttonTintIndex));
    }
    // The flag is only stored here; the theme tint itself is applied in onAttachedToWindow.
    useMaterialThemeColors = attributes.getBoolean(ResourceIds.MaterialRadioButton_useMaterialThemeColors, false);
    attributes.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (themeTintList == null) {
      int controlActivated =
        com.google.android.material.color.MaterialColors.getColor(this, AttrIds.colorControlActivated);
      int controlNormal =
        com.google.android.material.color.MaterialColors.getColor(this, AttrIds.colorControlNormal);
      int controlHighlight =
        com.google.android.material.color.MaterialColors.getColor(this, AttrIds.colorControlHighlight);

      // Alphas 1.0, 0.54, 0.38 and 0.38 lay each control colour over the highlight colour. The
      // enabled-checked state gets the activated colour at full opacity, and the other states get
      // the normal colour at falling opacity.
      int[] colorList = new int[ENABLED_STATES.length];
      // Enabled checked.
      int i = 0;
      colorList[i++] =
          com.google.android.material.color.MaterialColors.layer(controlHighlight, controlActivated, 1.0F);
      // Enabled unchecked.
      colorList[i++] = com.google.android.material.color.MaterialColors.layer(controlHighlight, controlNormal, 0.54F);
      // Disabled checked.
      colorList[i++] = com.google.android.material.color.MaterialColors.layer(controlHighlight, controlNormal, 0.38F);
      // Disabled unchecked.
      colorList[i] = com.google.android.material.color.MaterialColors.layer(controlHighlight, controlNormal, 0.38F);
      themeTintList = new ColorStateList(ENABLED_STATES, colorList);
    }
    return themeTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Apply the theme colors once attached if they were requested and nothing is set yet.
    if (useMaterialThemeColors && androidx.core.widget.CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Passing false sets the tint to null, which also removes a tint that came from the buttonTint
   * attribute.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
