/*
 * ScrollView that caps its own height. It reads a maximum pixel height from XML attributes and,
 * when measuring, replaces the parent's height constraint with an at-most spec of that height.
 */
package co.il.cybevel.group.consumers.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import co.il.cybevel.group.consumers.R;

public class MaxHeightScrollView extends ScrollView {

    /**
     * Used as raw pixels, not dp, both when no attribute is given and as the fallback value.
     */
    private final int defaultMaxHeight = 200;
    private int maxHeight = defaultMaxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            readAttributes(context, attrs);
    }

    public MaxHeightScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode())
            readAttributes(context, attrs);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        if (attrs == null)
            return;

        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);

        // Index 0 is the first attribute in the MaxHeightScrollView styleable. A dimension such as
        // 150dp is converted to pixels for the current screen density.
        maxHeight = arr.getDimensionPixelSize(0, defaultMaxHeight);

        arr.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The parent's height spec is ignored. With the 200 px default, content of 120 px measures
        // at 120 and content of 500 px is capped at 200, whether the parent offered more or less.
        final int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
