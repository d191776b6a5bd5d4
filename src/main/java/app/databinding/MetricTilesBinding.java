/*
 * Abstract data-binding class that only holds view references for a paged row of three metric
 * tiles. Each tile has a layout and an icon; the row also has previous and next buttons, a page
 * label and value texts for the first and third tiles. It declares no bindable variables and no
 * inflate helpers, so a concrete subclass supplies the views and callers fill them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class MetricTilesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tileOneIcon;

  @NonNull
  public final ImageView tileTwoIcon;

  @NonNull
  public final LinearLayout nextButton;

  @NonNull
  public final ImageView tileThreeIcon;

  @NonNull
  public final LinearLayout previousButton;

  @NonNull
  public final CustomTextView tileOneValue;

  @NonNull
  public final CustomTextView pageText;

  @NonNull
  public final CustomTextView tileThreeValue;

  @NonNull
  public final RelativeLayout tileOneLayout;

  @NonNull
  public final RelativeLayout tileTwoLayout;

  @NonNull
  public final RelativeLayout tileThreeLayout;

  /**
   * Only stores the views it is given. _localFieldCount is passed unchanged to ViewDataBinding,
   * which uses it to size its tracking of observed fields.
   */
  protected MetricTilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tileOneIcon, ImageView tileTwoIcon, LinearLayout nextButton,
      ImageView tileThreeIcon, LinearLayout previousButton, CustomTextView tileOneValue,
      CustomTextView pageText, CustomTextView tileThreeValue, RelativeLayout tileOneLayout,
      RelativeLayout tileTwoLayout, RelativeLayout tileThreeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tileOneIcon = tileOneIcon;
    this.tileTwoIcon = tileTwoIcon;
    this.nextButton = nextButton;
    this.tileThreeIcon = tileThreeIcon;
    this.previousButton = previousButton;
    this.tileOneValue = tileOneValue;
    this.pageText = pageText;
    this.tileThreeValue = tileThreeValue;
    this.tileOneLayout = tileOneLayout;
    this.tileTwoLayout = tileTwoLayout;
    this.tileThreeLayout = tileThreeLayout;
  }
}
