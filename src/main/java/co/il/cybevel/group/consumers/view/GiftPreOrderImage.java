/*
 * Composite gift preview: it inflates a fixed layout into this RelativeLayout, caches its child
 * views, and exposes setters that fill an oval gift image, formatted points, titles and a bottom
 * text with an optional bold range. Child views exist only after initViews runs, and the
 * constructors skip it in the layout editor, so every setter assumes a non-editor context. Fonts
 * are set in two passes: initViews applies the default typeface, and applyTypeface later gives
 * four text views the highlight typeface. The image container's visibility is driven both by the
 * enableImageWithPoints flag and by hideImageContainer, which hides it without changing the flag.
 */
package co.il.cybevel.group.consumers.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.text.format.PointsFormatter;

import core.images.ImageLoader;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mint.text.TextStyler;

public class GiftPreOrderImage extends RelativeLayout {
    private RoundedImageView giftImage;
    private TextView pointsTitle;
    private TextView totalPoints;
    private TextView bottomText;
    private TextView bottomTitle;
    private TextView topTitle;
    private LayoutInflater inflater;
    private View imageContainer;
    private TextView bottomTitleVoucher;
    /**
     * Starts true, matching the container's initial visible state; only setEnableImageWithPoints
     * changes it.
     */
    private boolean enableImageWithPoints = true;

    public GiftPreOrderImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // In the layout editor nothing is inflated and every view field stays null.
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }

    public GiftPreOrderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(attrs);
        }
    }

    public GiftPreOrderImage(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initViews(null);
        }
    }


    /**
     * Must run after initViews. It replaces the default typeface that initViews gave bottomTitle,
     * and gives the highlight face to the points, top title and voucher views.
     */
    public void applyTypeface() {
        FontsExtractor fontsExtractor = new FontsExtractor(getContext());
        totalPoints.setTypeface(fontsExtractor.getHighlightTypeface());
        topTitle.setTypeface(fontsExtractor.getHighlightTypeface());
        bottomTitle.setTypeface(fontsExtractor.getHighlightTypeface());
        bottomTitleVoucher.setTypeface(fontsExtractor.getHighlightTypeface());
    }

    public void hideImageContainer() {
        imageContainer.setVisibility(GONE);
    }

    public void hideBottomText() {
        bottomText.setVisibility(GONE);
    }

    public void initViews(AttributeSet attrs) {
        // Because the layout is attached to this view, the returned view is this layout itself, so
        // the lookups below search the inflated children.
        View view = inflater.inflate(R.layout.strauss_gift_preorder_image, this, true);
        giftImage = (RoundedImageView) view.findViewById(R.id.giftImage);
        pointsTitle = (TextView) view.findViewById(R.id.pointsTitle);
        totalPoints = (TextView) view.findViewById(R.id.totalPoints);
        bottomText = (TextView) view.findViewById(R.id.bottomText);
        bottomTitle = (TextView) view.findViewById(R.id.bottomTitle);
        topTitle = (TextView) view.findViewById(R.id.topTitle);
        bottomTitleVoucher = (TextView) view.findViewById(R.id.bottomTitleVoucher);
        imageContainer = view.findViewById(R.id.imageContainer);

        FontsExtractor fontsExtractor = new FontsExtractor(getContext());
        pointsTitle.setTypeface(fontsExtractor.getDefaultTypeface());
        bottomText.setTypeface(fontsExtractor.getDefaultTypeface());
        bottomTitle.setTypeface(fontsExtractor.getDefaultTypeface());

        // Background mutation is enabled before the color is set so the white background follows
        // the oval shape instead of filling the square bounds.
        giftImage.mutateBackground(true);
        giftImage.setOval(true);
        giftImage.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }


    public boolean isEnableImageWithPoints() {
        return enableImageWithPoints;
    }

    public void setBottomTextWithBold(String finalText, int startIndex, int endIndex) {

        // An index of -1 in either argument leaves the text plain.
        if (startIndex == -1 || endIndex == -1) {
            bottomText.setText(finalText);
            return;
        }
        SpannableString sText = new SpannableString(finalText);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // endIndex is used as a length, not an end position. With start 4 and endIndex 3,
        // characters 4 to 6 become bold. Their sum must not exceed the text length, or setSpan
        // throws.
        sText.setSpan(bss, startIndex, startIndex + endIndex, 0);
        bottomText.setText(sText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Stores the flag and shows or hides the container to match it.
     */
    public void setEnableImageWithPoints(boolean enableImageWithPoints) {
        this.enableImageWithPoints = enableImageWithPoints;
        if (enableImageWithPoints) {
            imageContainer.setVisibility(VISIBLE);
        } else {
            imageContainer.setVisibility(GONE);
        }
    }

    public void setImageUrl(String url) {
        final boolean centerCrop = true;
        final boolean smartCrop = true;

        // Both crop options are passed as true. The result of into is cast back to ImageLoader so
        // that load can be chained on it.
        final ImageLoader imageLoader = new ImageLoader(getContext());
        ((ImageLoader) imageLoader.into(giftImage)).load(url, centerCrop, smartCrop);
    }

    public void setPoints(int points) {
        totalPoints.setText(PointsFormatter.format(points));
    }

    /**
     * Null or empty text hides the title, and nothing here sets it back to visible.
     */
    public void setSendToText(String text) {
        bottomTitle.setText(text);
        if (text == null || text.isEmpty())
            bottomTitle.setVisibility(GONE);
    }

    public void setTopTitle(String topTitleText){
        // split drops trailing empty parts. "Gift\n" gives one part and is set as plain text,
        // while "Gift\nFor you" gives two, and its first line with the newline is passed to
        // TextStyler at relative size 0.8. Null input throws from split.
        String[] text = topTitleText.split("\\n");
        if (text.length > 1) {
            TextStyler.applyRelativeSize(topTitle, topTitleText, text[0] + "\n", 0.8f);
        } else {
            topTitle.setText(topTitleText);
        }
    }

    /**
     * Always makes the voucher line visible, even for null or empty text.
     */
    public void setVoucherMessage(String text) {
        bottomTitleVoucher.setText(text);
        bottomTitleVoucher.setVisibility(VISIBLE);
    }
}
