/*
 * Holds the views of a survey dialog and the InAppSurvey it shows. The subclass stores the survey
 * in mSurvey through setSurvey and writes its texts into three of the views. getSurvey returns
 * whatever was last stored, possibly null.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import in.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class InAppSurveyDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cancelButton;

  @NonNull
  public final AppCompatImageView cocIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CustomTextView heading;

  @NonNull
  public final CustomTextView tvSubtitle;

  @NonNull
  public final CustomTextView ctaText;

  protected InAppSurvey mSurvey;

  /**
   * Parameter names differ from the fields: cancel becomes cancelButton and description becomes
   * tvSubtitle. The three CustomTextView parameters share a type, so their order decides which
   * view gets which text.
   */
  protected InAppSurveyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatImageView cancel, LinearLayout rootLayout, AppCompatImageView cocIcon,
      CustomTextView ctaText, CustomTextView description, CustomTextView heading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.cancelButton = cancel;
    this.rootLayout = rootLayout;
    this.cocIcon = cocIcon;
    this.ctaText = ctaText;
    this.tvSubtitle = description;
    this.heading = heading;
  }

  public abstract void setSurvey(@Nullable InAppSurvey survey);

  @Nullable
  public InAppSurvey getSurvey() {
    return mSurvey;
  }
}
