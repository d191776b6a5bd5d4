/*
 * Writes an InAppSurvey's heading, description and call-to-action text into the dialog's three
 * text views. setSurvey, or setVariable with id 64, stores the survey, sets dirty bit 0x1 and asks
 * for a rebind; invalidateAll sets bit 0x2. On the rebind pass, executeBindings takes and clears
 * the flags, reads the three strings and hands each one to TextBindingAdapter.setText.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.getvymo.android.R;

public class InAppSurveyDialogBindingImpl extends InAppSurveyDialogBinding {
  private static final IncludedLayouts includedLayouts;

  private static final SparseIntArray viewsWithIds;

  static {
    includedLayouts = null;
    // Seven slots: 0 root column, 1 heading, 2 description, 3 call-to-action text, 4 divider, 5
    // cancel icon, 6 icon. Slots 4 to 6 are listed here by id; the others are found by their
    // binding tags.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.attendance_dialog_message_divider, 4);
    viewsWithIds.put(R.id.cancel, 5);
    viewsWithIds.put(R.id.iv_coc, 6);
  }

  private long dirtyFlags = -1l;

  public InAppSurveyDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }

  private InAppSurveyDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[3]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[2]
        , (in.lansavik.android.core.ui.customviews.CustomTextView) bindings[1]
        );
    // Only the root and the three text views carried binding tags, so only they are cleared; the
    // id-mapped views are left alone.
    this.rootLayout.setTag(null);
    this.ctaText.setTag(null);
    this.tvSubtitle.setTag(null);
    this.heading.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 64 is this layout's id for the survey variable; the same number is sent to
    // notifyPropertyChanged in setSurvey.
    if (64 == variableId) {
      setSurvey((in.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSurvey(@Nullable in.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey Survey) {
    this.mSurvey = Survey;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(64);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    java.lang.String SurveyHeading = null;
    java.lang.String SurveyDescription = null;
    in.lansavik.android.core.models.inAppSurveyShoutout.InAppSurvey survey = mSurvey;
    java.lang.String SurveyCtaText = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null survey, all three strings stay null and are still passed to the adapter.
        if (survey != null) {
            // read Survey.heading
            SurveyHeading = survey.getHeading();
            // read Survey.description
            SurveyDescription = survey.getDescription();
            // read Survey.ctaText
            SurveyCtaText = survey.getCtaText();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        adapters.TextBindingAdapter.setText(this.ctaText, SurveyCtaText);
        adapters.TextBindingAdapter.setText(this.tvSubtitle, SurveyDescription);
        adapters.TextBindingAdapter.setText(this.heading, SurveyHeading);
    }
  }
}
