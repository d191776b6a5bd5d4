package in.lansavik.android.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class CustomTabLayout extends TabLayout {
    private Drawable selectedIndicatorDrawable;
    private Drawable unselectedIndicatorDrawable;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tab at currentItem gets the selected drawable and every other tab the unselected one.
     * Call setIndicatorDrawables first, since both fields are read here and stay null until then.
     */
    private void setUpIndicatorDrawables(int currentItem) {
        // a and b both show the selected drawable. c shows the unselected one.
        h(new OnTabSelectedListener() {
            @Override
            public void a(Tab tab) {
                tab.setIcon(selectedIndicatorDrawable);
            }

            @Override
            public void b(Tab tab) {
                tab.setIcon(selectedIndicatorDrawable);
            }

            @Override
            public void c(Tab tab) {
                tab.setIcon(unselectedIndicatorDrawable);
            }
        });
        for (int i = 0; i < getTabCount(); i++) {
            if (i == currentItem) {
                getTabAt(i).setIcon(selectedIndicatorDrawable);
            } else {
                getTabAt(i).setIcon(unselectedIndicatorDrawable);
            }
        }
    }

    public void setIndicatorDrawables(Drawable selectedIndicatorDrawable, Drawable unselectedIndicatorDrawable) {
        this.selectedIndicatorDrawable = selectedIndicatorDrawable;
        this.unselectedIndicatorDrawable = unselectedIndicatorDrawable;
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        // Runs after super so that the tabs it built from the adapter exist when their icons are
        // assigned.
        setUpIndicatorDrawables(viewPager.getCurrentItem());
    }

    public void setupWithViewPager(ViewPager2 viewPager) {
        // The empty callback leaves tab text and icons alone, so setUpIndicatorDrawables is the
        // only thing that sets them.
        new TabLayoutMediator(this, viewPager, (tab, position) -> {
            // do nothing
        }).attach();
        setUpIndicatorDrawables(viewPager.getCurrentItem());
    }
}
