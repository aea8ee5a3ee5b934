/*
 * Loading indicator view that inflates a spinner with a title into itself and styles it from XML
 * attributes. Each constructor stores an inflater and, except in the layout editor preview, runs
 * initView. initView reads the optional title text and background colour, inflates and binds the
 * child views, then sets the title font and text and a blue tint on the spinner. setLoadingTitle
 * and setLoadingTitlePadding change the title later and need initView to have run, so that the
 * bound views are not null.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.bundle.DimensionUtils;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ProgressBarView extends RelativeLayout {


    private LayoutInflater inflater;

    @BindView(R.id.progressContainer)
    ViewGroup progressContainer;
    @BindView(R.id.loadingTitle)
    TextView loadingTitle;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.loaderGif)
    ImageView loaderGif;


    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // In the layout editor preview initView is skipped, so the bound child views stay null
        // there.
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ProgressBarView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(null);
        }
    }

    /**
     * Sets only the top padding, given in dp and converted to pixels; left, right and bottom
     * padding are reset to 0.
     */
    public void setLoadingTitlePadding(int paddingDP)
    {
        loadingTitle.setPadding(0, DimensionUtils.dpToPx(paddingDP),0,0);
    }

    public void initView(AttributeSet attrs) {
        FontsExtractor fontsExtractor = new FontsExtractor(getContext());
        String loadingText = getContext().getString(R.string.loading);
        // Integer.MAX_VALUE marks that no background color was given
        int backgroundMaskColor = Integer.MAX_VALUE;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressBarViewAttr);
            // Index 1 of the styled attributes holds the title; a missing or empty value falls
            // back to the default loading string.
            loadingText = a.getString(1);
            if (TextUtils.isEmpty(loadingText)) {
                loadingText = getContext().getString(R.string.loading);
            }
            backgroundMaskColor = a.getColor(0, Integer.MAX_VALUE);
            a.recycle();
        }

        // Attaches the layout as children of this view; binding must follow so the annotated
        // fields point at the inflated views.
        View view = inflater.inflate(R.layout.progressbar_layout, this, true);
        ButterKnife.bind(this, view);
        if (backgroundMaskColor != Integer.MAX_VALUE) {
            progressContainer.setBackgroundColor(backgroundMaskColor);
        }

        loadingTitle.setTypeface(fontsExtractor.getRegularTypeface());
        loadingTitle.setText(loadingText);
        // MULTIPLY tints the indeterminate spinner drawable with the blue colour.
        loadingProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.redesign_blue), android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    public void setLoadingTitle(String loadingText) {
        loadingTitle.setText(loadingText);
    }
}
