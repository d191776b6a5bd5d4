package in.lansavik.android.base.util.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A VymoCustomViewPager that animates its height to the height of the page that comes on screen
 * and then tells the listener which page was measured.
 */
public class VymoCustomViewPagerWithAnimation extends VymoCustomViewPager {

    private static final long ANIMATION_DURATION_MS = 200;

    private onViewMeasured onViewMeasured;
    private ValueAnimator animator;

    public VymoCustomViewPagerWithAnimation(Context context) {
        super(context);
    }

    public VymoCustomViewPagerWithAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewMeasured(onViewMeasured onViewMeasured) {
        this.onViewMeasured = onViewMeasured;
    }

    @Override
    public void measureCurrentView(final View currentView) {
        if (currentView == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        currentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int targetHeight = currentView.getMeasuredHeight();
        int startHeight = getHeight();
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = (int) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (onViewMeasured != null) {
                    onViewMeasured.onViewMeasure(currentView);
                }
            }
        });
        animator.start();
    }

    public interface onViewMeasured {
        void onViewMeasure(View view);
    }
}
