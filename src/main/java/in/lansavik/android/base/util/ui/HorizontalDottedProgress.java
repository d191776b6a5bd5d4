/*
 * Draws a row of dots where one dot at a time is larger, and moves that larger dot along the row
 * in a loop. An infinitely repeating Animation starts when the view is attached. It invalidates
 * the view on every frame so that onDraw redraws. Each repeat advances the mDotPosition index that
 * createDot reads.
 */
package in.lansavik.android.base.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.getvymo.android.R;

public class HorizontalDottedProgress extends View {
    
    public HorizontalDottedProgress(Context context) {
        super(context);
    }
    
    /**
     * Radii are in pixels. The bounce radius also sets the vertical centre of every circle and,
     * doubled, the height of the view.
     */
    private int mDotRadius = 5;
    private int mBounceDotRadius = 8;
    /**
     * Index of the enlarged dot. The repeat listener keeps it between 0 and mDotAmount - 1.
     */
    private int mDotPosition;
    private int mDotAmount = 3;
    
    public HorizontalDottedProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HorizontalDottedProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    private void createDot(Canvas canvas, Paint paint) {
        
        for(int i = 0; i< mDotAmount; i++) {
            if(i == mDotPosition) {
                // Dots sit 20 px apart, so three dots have centres at x = 10, 30 and 50, all on y
                // = 8.
                canvas.drawCircle((i *20) + 10, mBounceDotRadius, mBounceDotRadius, paint);
            }
            else {
                canvas.drawCircle((i *20) + 10, mBounceDotRadius, mDotRadius, paint);
            }
        }
    }
    
    
    private void startAnimation() {
        Animation animation = new BounceAnimation();
        // Each 225 ms cycle moves the larger dot one place. With three dots it passes positions 0,
        // 1, 2 and back to 0 every 675 ms.
        animation.setDuration(225);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                mDotPosition = mDotPosition + 1;
                if (mDotPosition == mDotAmount) {
                    mDotPosition = 0;
                }
            }
        });
        startAnimation(animation);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.metrics_message_text));
        createDot(canvas, paint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // The size ignores the parent's specs: 20 px wide per dot and twice the bounce radius
        // high, which is 60 by 16 with the defaults.
        setMeasuredDimension(20*mDotAmount,mBounceDotRadius*2);
    }
    
    private class BounceAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            // Requesting a redraw on each animation step is what makes onDraw pick up a changed
            // mDotPosition.
            invalidate();
        }
    }
}
