// Stand-in for CardStackView's CardStackView (card-stack-view is on jcenter/JitPack only), a small
// working replacement: a RecyclerView run by a CardStackLayoutManager whose top card follows the
// finger (turning by up to maxDegree). Let go beyond swipeThreshold of the view's width (or height)
// it flies out on that side, the listener gets onCardSwiped and onCardDisappeared and the next card
// comes up (onCardAppeared); otherwise it goes back and the listener gets onCardCanceled.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {

    private static final long ANIMATION_MILLIS = 200L;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean animating;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setItemAnimator(null);
    }

    @Override
    public void setLayoutManager(LayoutManager manager) {
        if (manager != null && !(manager instanceof CardStackLayoutManager)) {
            throw new IllegalArgumentException("CardStackView must be set CardStackLayoutManager.");
        }
        super.setLayoutManager(manager);
    }

    private CardStackLayoutManager stack() {
        return (CardStackLayoutManager) getLayoutManager();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (stack() == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx(event)) > touchSlop || Math.abs(dy(event)) > touchSlop) {
                    dragging = stack().topView() != null;
                    return dragging;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CardStackLayoutManager stack = stack();
        View top = stack != null ? stack.topView() : null;
        if (top == null || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float dx = dx(event);
                    float dy = dy(event);
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    top.setRotation(stack.maxDegree() * dx / Math.max(1, getWidth()));
                    if (stack.listener() != null) {
                        stack.listener().onCardDragging(direction(dx, dy), ratio(dx, dy));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float dx = dx(event);
                    float dy = dy(event);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && ratio(dx, dy) >= stack.swipeThreshold()) {
                        swipe(stack, top, direction(dx, dy));
                    } else {
                        cancel(stack, top);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private float dx(MotionEvent event) {
        return stack().horizontalAllowed() ? event.getX() - downX : 0f;
    }

    private float dy(MotionEvent event) {
        return stack().verticalAllowed() ? event.getY() - downY : 0f;
    }

    private float ratio(float dx, float dy) {
        float horizontal = Math.abs(dx) / Math.max(1, getWidth());
        float vertical = Math.abs(dy) / Math.max(1, getHeight());
        return Math.min(1f, Math.max(horizontal, vertical));
    }

    private Direction direction(float dx, float dy) {
        float horizontal = Math.abs(dx) / Math.max(1, getWidth());
        float vertical = Math.abs(dy) / Math.max(1, getHeight());
        if (horizontal >= vertical) {
            return dx < 0 ? Direction.Left : Direction.Right;
        }
        return dy < 0 ? Direction.Top : Direction.Bottom;
    }

    private void swipe(final CardStackLayoutManager stack, final View top, final Direction direction) {
        final int position = stack.getTopPosition();
        float toX = top.getTranslationX();
        float toY = top.getTranslationY();
        switch (direction) {
            case Left: toX = -2f * getWidth(); break;
            case Right: toX = 2f * getWidth(); break;
            case Top: toY = -2f * getHeight(); break;
            case Bottom: toY = 2f * getHeight(); break;
        }
        animating = true;
        top.animate().translationX(toX).translationY(toY).setDuration(ANIMATION_MILLIS).withEndAction(() -> {
            animating = false;
            CardStackListener listener = stack.listener();
            if (listener != null) {
                listener.onCardSwiped(direction);
                listener.onCardDisappeared(top, position);
            }
            stack.advance();
        }).start();
    }

    private void cancel(final CardStackLayoutManager stack, final View top) {
        animating = true;
        top.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(ANIMATION_MILLIS).withEndAction(() -> {
            animating = false;
            if (stack.listener() != null) {
                stack.listener().onCardCanceled();
            }
        }).start();
    }
}
