package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Camera preview surface that measures itself to the aspect ratio of the preview size, filling
 * the width it is given; until an aspect ratio is set it takes the size it is offered.
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the ratio of the two values counts: 3, 4 and 600, 800 give the same result.
     */
    public void setAspectRatio(int width, int height) {
        // Zero is allowed and means no ratio: the view then takes the size it is offered.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set below replaces the one the superclass measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Either value zero also keeps the division below from dividing by zero.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Width 1080 at ratio 3:4 gives 1080 * 4 / 3 = 1440. Multiplying first keeps integer
            // division exact; the offered height is ignored.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
