// Stand-in for android-target-tooltip 1.3.x's Tooltip (it.sephiroth.android.library.targettooltip is
// not served), a small working replacement: make(activity, builder).show() puts a dark rounded
// bubble with the text (and an arrow, if asked) beside the anchor view, on top of the activity's
// window. It closes on the touches its ClosePolicy names (passing them on unless it consumes them)
// or when its timeout runs out, telling the Callback onTooltipClose and then onTooltipHidden;
// remove() takes it away at once (onTooltipHidden). Without an Activity or an anchor, show()
// reports onTooltipFailed. The overlay, the floating animation and the style resource are taken
// but not rendered (the library's style attributes are not available here).
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    public enum Gravity {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM,
        CENTER
    }

    public interface TooltipView {
        /** Shows the tooltip and returns it. */
        TooltipView show();

        void remove();
    }

    public interface Callback {
        void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView view);

        void onTooltipShown(TooltipView view);

        void onTooltipHidden(TooltipView view);
    }

    public static final class ClosePolicy {
        private static final int TOUCH_INSIDE = 1 << 1;
        private static final int TOUCH_OUTSIDE = 1 << 2;
        private static final int CONSUME_INSIDE = 1 << 3;
        private static final int CONSUME_OUTSIDE = 1 << 4;

        public static final ClosePolicy TOUCH_OUTSIDE_NO_CONSUME =
                new ClosePolicy().insidePolicy(false, false).outsidePolicy(true, false);

        private int policy;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            policy = close ? policy | TOUCH_INSIDE : policy & ~TOUCH_INSIDE;
            policy = consume ? policy | CONSUME_INSIDE : policy & ~CONSUME_INSIDE;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            policy = close ? policy | TOUCH_OUTSIDE : policy & ~TOUCH_OUTSIDE;
            policy = consume ? policy | CONSUME_OUTSIDE : policy & ~CONSUME_OUTSIDE;
            return this;
        }

        boolean closesOn(boolean inside) {
            return (policy & (inside ? TOUCH_INSIDE : TOUCH_OUTSIDE)) != 0;
        }

        boolean consumes(boolean inside) {
            return (policy & (inside ? CONSUME_INSIDE : CONSUME_OUTSIDE)) != 0;
        }
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public static final class Builder {
        private final int id;
        private View anchor;
        private Gravity gravity = Gravity.LEFT;
        private ClosePolicy closePolicy = ClosePolicy.TOUCH_OUTSIDE_NO_CONSUME;
        private long closeTimeout;
        private CharSequence text;
        private int maxWidth = -1;
        private boolean arrow = true;
        private boolean overlay = true;
        private Typeface typeface;
        private AnimationBuilder floatingAnimation;
        private int styleId;
        private Callback callback;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.closeTimeout = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(Resources res, int dimension) {
            this.maxWidth = res.getDimensionPixelSize(dimension);
            return this;
        }

        public Builder withArrow(boolean show) {
            this.arrow = show;
            return this;
        }

        public Builder withOverlay(boolean show) {
            this.overlay = show;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder builder) {
            this.floatingAnimation = builder;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class TooltipViewImpl extends ViewGroup implements TooltipView {

        private final Builder builder;
        private final TextView textView;
        private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path arrowPath = new Path();
        private final RectF bubble = new RectF();
        private final float padding;
        private final float arrowSize;
        private final float corner;
        private final Runnable timeout = () -> close(false, false);
        private boolean shown;

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            float density = context.getResources().getDisplayMetrics().density;
            padding = 8f * density;
            arrowSize = 8f * density;
            corner = 4f * density;
            bubblePaint.setColor(Color.argb(0xE6, 0x21, 0x21, 0x21));
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setText(builder.text);
            if (builder.typeface != null) {
                textView.setTypeface(builder.typeface);
            }
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            addView(textView);
            setWillNotDraw(false);
        }

        @Override
        public TooltipView show() {
            if (shown) {
                return this;
            }
            Context context = getContext();
            if (!(context instanceof Activity) || builder.anchor == null) {
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return this;
            }
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            shown = true;
            if (builder.closeTimeout > 0) {
                postDelayed(timeout, builder.closeTimeout);
            }
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
            return this;
        }

        @Override
        public void remove() {
            if (!shown) {
                return;
            }
            shown = false;
            removeCallbacks(timeout);
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            if (builder.callback != null) {
                builder.callback.onTooltipHidden(this);
            }
        }

        private void close(boolean fromUser, boolean containsTouch) {
            if (!shown) {
                return;
            }
            if (builder.callback != null) {
                builder.callback.onTooltipClose(this, fromUser, containsTouch);
            }
            remove();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (!shown || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            boolean inside = bubble.contains(event.getX(), event.getY());
            boolean consume = builder.closePolicy.consumes(inside);
            if (builder.closePolicy.closesOn(inside)) {
                close(true, inside);
            }
            return consume;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int textWidth = Math.max(0, (int) (width - 2 * padding - arrowSize));
            textView.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            Rect anchor = anchorRect();
            float w = textView.getMeasuredWidth() + 2 * padding;
            float h = textView.getMeasuredHeight() + 2 * padding;
            float gap = builder.arrow ? arrowSize : 0f;
            float left;
            float top;
            switch (builder.gravity) {
                case RIGHT:
                    left = anchor.right + gap;
                    top = anchor.centerY() - h / 2f;
                    break;
                case LEFT:
                    left = anchor.left - gap - w;
                    top = anchor.centerY() - h / 2f;
                    break;
                case TOP:
                    left = anchor.centerX() - w / 2f;
                    top = anchor.top - gap - h;
                    break;
                case BOTTOM:
                    left = anchor.centerX() - w / 2f;
                    top = anchor.bottom + gap;
                    break;
                default:
                    left = anchor.centerX() - w / 2f;
                    top = anchor.centerY() - h / 2f;
                    break;
            }
            left = Math.max(0f, Math.min(left, (r - l) - w));
            top = Math.max(0f, Math.min(top, (b - t) - h));
            bubble.set(left, top, left + w, top + h);
            textView.layout((int) (left + padding), (int) (top + padding),
                    (int) (left + padding) + textView.getMeasuredWidth(),
                    (int) (top + padding) + textView.getMeasuredHeight());
            arrowPath.reset();
            if (builder.arrow && builder.gravity != Gravity.CENTER) {
                float cx = Math.max(bubble.left + corner, Math.min(anchor.centerX(), bubble.right - corner));
                float cy = Math.max(bubble.top + corner, Math.min(anchor.centerY(), bubble.bottom - corner));
                switch (builder.gravity) {
                    case RIGHT:
                        arrowPath.moveTo(bubble.left, cy - arrowSize);
                        arrowPath.lineTo(bubble.left - arrowSize, cy);
                        arrowPath.lineTo(bubble.left, cy + arrowSize);
                        break;
                    case LEFT:
                        arrowPath.moveTo(bubble.right, cy - arrowSize);
                        arrowPath.lineTo(bubble.right + arrowSize, cy);
                        arrowPath.lineTo(bubble.right, cy + arrowSize);
                        break;
                    case TOP:
                        arrowPath.moveTo(cx - arrowSize, bubble.bottom);
                        arrowPath.lineTo(cx, bubble.bottom + arrowSize);
                        arrowPath.lineTo(cx + arrowSize, bubble.bottom);
                        break;
                    default:
                        arrowPath.moveTo(cx - arrowSize, bubble.top);
                        arrowPath.lineTo(cx, bubble.top - arrowSize);
                        arrowPath.lineTo(cx + arrowSize, bubble.top);
                        break;
                }
                arrowPath.close();
            }
        }

        /** The anchor's bounds in this view's coordinates. */
        private Rect anchorRect() {
            int[] anchorLocation = new int[2];
            int[] ownLocation = new int[2];
            builder.anchor.getLocationInWindow(anchorLocation);
            getLocationInWindow(ownLocation);
            int left = anchorLocation[0] - ownLocation[0];
            int top = anchorLocation[1] - ownLocation[1];
            return new Rect(left, top, left + builder.anchor.getWidth(), top + builder.anchor.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRoundRect(bubble, corner, corner, bubblePaint);
            if (!arrowPath.isEmpty()) {
                canvas.drawPath(arrowPath, bubblePaint);
            }
        }
    }
}
