// Stand-in for LikeButton's LikeButton (com.github.jd-alexander:LikeButton is on JitPack only), a
// small working replacement: a heart drawn in the view's bounds, filled red when liked and outlined
// grey when not. A tap (while enabled) flips the state and tells the OnLikeListener (liked /
// unLiked); setLiked changes the state without telling it. Without a size from its layout it is 40 dp
// square (the library's icon is 40 by default). The library's burst animation and its XML attributes
// (icon type, size, drawables) are not reproduced.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class LikeButton extends FrameLayout implements View.OnClickListener {

    private static final int LIKED_COLOR = Color.rgb(0xE5, 0x39, 0x35);
    private static final int UNLIKED_COLOR = Color.rgb(0x9E, 0x9E, 0x9E);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(this);
        paint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        setMinimumWidth((int) (40 * context.getResources().getDisplayMetrics().density));
        setMinimumHeight((int) (40 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setLiked(boolean status) {
        liked = status;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        invalidate();
        if (likeListener != null) {
            if (liked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * stroke;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * stroke;
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + stroke + (w - size) / 2f;
        float top = getPaddingTop() + stroke + (h - size) / 2f;
        heart.reset();
        heart.moveTo(left + size / 2f, top + size * 0.95f);
        heart.cubicTo(left - size * 0.1f, top + size * 0.5f, left + size * 0.05f, top - size * 0.05f,
                left + size / 2f, top + size * 0.25f);
        heart.cubicTo(left + size * 0.95f, top - size * 0.05f, left + size * 1.1f, top + size * 0.5f,
                left + size / 2f, top + size * 0.95f);
        heart.close();
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(heart, paint);
    }
}
