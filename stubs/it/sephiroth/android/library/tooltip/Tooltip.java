// Stand-in for the target-tooltip library's Tooltip: a text bubble laid over the activity next to an anchor view.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    public enum Gravity { TOP, BOTTOM }

    /** Which touches close the tooltip, and whether the closing touch is consumed. */
    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy(true, false, true);
        public static final ClosePolicy TOUCH_OUTSIDE_CONSUME = new ClosePolicy(false, true, true);
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(true, true, true);

        final boolean inside;
        final boolean outside;
        final boolean consume;

        private ClosePolicy(boolean inside, boolean outside, boolean consume) {
            this.inside = inside;
            this.outside = outside;
            this.consume = consume;
        }
    }

    /** How the shown tooltip floats up and down; null means it stays still. */
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(8, 400L);

        final int radiusDp;
        final long durationMillis;

        private AnimationBuilder(int radiusDp, long durationMillis) {
            this.radiusDp = radiusDp;
            this.durationMillis = durationMillis;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.TOP;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME;
        long closeTimeoutMillis;
        CharSequence text = "";
        long showDelayMillis;
        long fadeDurationMillis;
        int maxWidth;
        boolean fitToScreen;
        boolean overlay;
        AnimationBuilder floatingAnimation;
        boolean arrow;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long timeoutMillis) {
            closePolicy = policy;
            closeTimeoutMillis = timeoutMillis;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder showDelay(long millis) {
            showDelayMillis = millis;
            return this;
        }

        public Builder fadeDuration(long millis) {
            fadeDurationMillis = millis;
            return this;
        }

        public Builder maxWidth(int pixels) {
            maxWidth = pixels;
            return this;
        }

        public Builder fitToScreen(boolean fit) {
            fitToScreen = fit;
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            floatingAnimation = animation;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static class TooltipView extends FrameLayout {
        private final Builder builder;
        private final TextView textView;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect anchorRect = new Rect();
        private final Runnable hideRunnable = this::hide;

        TooltipView(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            setWillNotDraw(false);
            Context styled = builder.styleId != 0 ? new ContextThemeWrapper(context, builder.styleId) : context;
            textView = new TextView(styled);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            int padding = dp(8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundColor(Color.argb(230, 60, 60, 60));
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private int dp(int value) {
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        private static Activity activityOf(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        /** Adds the tooltip over the activity after the show delay. */
        public void show() {
            Activity activity = activityOf(getContext());
            if (activity == null || getParent() != null) {
                return;
            }
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            postDelayedOn(decor, () -> {
                if (getParent() != null || activity.isFinishing()) {
                    return;
                }
                setAlpha(0f);
                decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                animate().alpha(1f).setDuration(builder.fadeDurationMillis).start();
                if (builder.floatingAnimation != null) {
                    float shift = dp(builder.floatingAnimation.radiusDp) * (builder.gravity == Gravity.TOP ? -1 : 1);
                    textView.animate().translationY(shift).setDuration(builder.floatingAnimation.durationMillis).start();
                }
                if (builder.closeTimeoutMillis > 0) {
                    postDelayed(hideRunnable, builder.closeTimeoutMillis);
                }
            }, builder.showDelayMillis);
        }

        private static void postDelayedOn(View view, Runnable action, long delay) {
            if (delay > 0) {
                view.postDelayed(action, delay);
            } else {
                view.post(action);
            }
        }

        /** Fades the tooltip out and takes it off the screen. */
        public void hide() {
            removeCallbacks(hideRunnable);
            if (getParent() == null) {
                return;
            }
            animate().alpha(0f).setDuration(builder.fadeDurationMillis).withEndAction(() -> {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
            }).start();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            View anchor = builder.anchor;
            int[] own = new int[2];
            getLocationOnScreen(own);
            if (anchor != null) {
                int[] pos = new int[2];
                anchor.getLocationOnScreen(pos);
                anchorRect.set(pos[0] - own[0], pos[1] - own[1], pos[0] - own[0] + anchor.getWidth(),
                        pos[1] - own[1] + anchor.getHeight());
            }
            int width = textView.getMeasuredWidth();
            int height = textView.getMeasuredHeight();
            int gap = builder.arrow ? dp(8) : dp(2);
            int x = anchorRect.centerX() - width / 2;
            int y = builder.gravity == Gravity.TOP ? anchorRect.top - height - gap : anchorRect.bottom + gap;
            if (builder.fitToScreen) {
                x = Math.max(0, Math.min(x, (right - left) - width));
                y = Math.max(0, Math.min(y, (bottom - top) - height));
            }
            textView.layout(x, y, x + width, y + height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (builder.overlay && builder.anchor != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(80, 255, 255, 255));
                canvas.drawCircle(anchorRect.exactCenterX(), anchorRect.exactCenterY(), dp(16), paint);
            }
            if (builder.arrow && textView.getWidth() > 0) {
                paint.setColor(Color.argb(230, 60, 60, 60));
                float cx = Math.max(textView.getLeft() + dp(8), Math.min(anchorRect.exactCenterX(), textView.getRight() - dp(8)));
                boolean top = builder.gravity == Gravity.TOP;
                float baseY = top ? textView.getBottom() + textView.getTranslationY() : textView.getTop() + textView.getTranslationY();
                float tipY = top ? baseY + dp(8) : baseY - dp(8);
                android.graphics.Path arrowPath = new android.graphics.Path();
                arrowPath.moveTo(cx - dp(8), baseY);
                arrowPath.lineTo(cx + dp(8), baseY);
                arrowPath.lineTo(cx, tipY);
                arrowPath.close();
                canvas.drawPath(arrowPath, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return builder.closePolicy.consume;
            }
            Rect bubble = new Rect();
            textView.getHitRect(bubble);
            boolean inside = bubble.contains((int) event.getX(), (int) event.getY());
            if ((inside && builder.closePolicy.inside) || (!inside && builder.closePolicy.outside)) {
                hide();
                return builder.closePolicy.consume;
            }
            return false;
        }
    }
}
