/*
 * Holds the views of a tabbed screen, including an included toolbar binding. It also holds three
 * variables, an activity, a LessonCategoryViewModel and a fragment manager, which a subclass
 * stores through abstract setters. Each getter returns the matching protected field, which is null
 * until its setter runs.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.reminder.LessonCategoryViewModel;
import in.lansavik.android.core.ui.customviews.CustomTextView;

public abstract class TabbedFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A nested binding for an included layout rather than a view; that layout's views are reached
   * through it.
   */
  @NonNull
  public final ToolBarBinding header;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final ViewPager viewPager;

  protected AppCompatActivity mActivity;

  protected LessonCategoryViewModel mViewModel;

  protected FragmentManager mFragmentManager;

  protected TabbedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TabLayout tabLayout, ToolBarBinding header,
      CustomTextView titleText, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.header = header;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  public abstract void setActivity(@Nullable AppCompatActivity activity);

  @Nullable
  public AppCompatActivity getActivity() {
    return mActivity;
  }

  /**
   * Paired with getShowReminderDialogsViewModel, which returns mViewModel.
   */
  public abstract void setShowReminderDialogsViewModel(@Nullable LessonCategoryViewModel viewModel);

  @Nullable
  public LessonCategoryViewModel getShowReminderDialogsViewModel() {
    return mViewModel;
  }

  public abstract void setChildFragmentManager(@Nullable FragmentManager fragmentManager);

  /**
   * Returns the stored fragment manager rather than looking one up.
   */
  @Nullable
  public FragmentManager getChildFragmentManager() {
    return mFragmentManager;
  }
}
