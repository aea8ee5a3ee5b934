/*
 * Overlay popup that shows an image, a title, a subtitle, up to two buttons and an optional
 * checkbox, and hides itself when a button is used. A caller first fills it with showPopup or one
 * of its two shorthand forms. It may then add a close icon with setIconCloseListener and a
 * tap-to-dismiss with setCancelable, and finally shows it with showAnimated. showPopup records in
 * textChanged whether the title or subtitle differ from those on screen, and showAnimated reads
 * that flag, so the slide-in plays only when the content changed.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.bundle.DimensionUtils;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

import com.makeramen.roundedimageview.RoundedImageView;

public class ScanFlowErrorPopup extends RelativeLayout {

    public interface PopupButtonsListener {

        void onLeftClick();

        void onRightClick();
    }

    @BindView(R.id.closeIcon)
    Button closeIcon;
    @BindView(R.id.emojiImage)
    RoundedImageView emojiImage;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleSubText)
    TextView titleSubText;
    @BindView(R.id.button1)
    Button leftButton;
    @BindView(R.id.button2)
    Button rightButton;
    @BindView(R.id.newsletter_checkbox)
    CheckBox newsletter_checkbox;
    @BindView(R.id.mainContainer)
    ViewGroup mainContainer;

    /**
     * Set by showPopup and read by showAnimated; true when the new title or subtitle differs from
     * the text currently in the views.
     */
    private boolean textChanged;

    private LayoutInflater inflater;

    public ScanFlowErrorPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ScanFlowErrorPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ScanFlowErrorPopup(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(null);
        }
    }

    private void onCancelClicked(View view) {
        hide();
    }

    private void onLeftButtonClicked(PopupButtonsListener buttonsClickListener, View view) {
        hide();
        if (buttonsClickListener != null) {
            buttonsClickListener.onLeftClick();
        }
    }

    /**
     * Reads the checkbox state at click time; when the check fails the popup stays open and the
     * listener is not called.
     */
    private void onRightButtonClicked(String checkBoxErrorText, PopupButtonsListener buttonsClickListener, View view) {
        // a visible checkbox must be checked before continuing
        if (newsletter_checkbox.getVisibility() == VISIBLE) {
            if (!newsletter_checkbox.isChecked()) {
                Toast.makeText(getContext(), checkBoxErrorText, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        hide();
        if (buttonsClickListener != null) {
            buttonsClickListener.onRightClick();
        }
    }

    /**
     * Calls the given listener before hiding, so it still sees the popup visible with its title
     * text.
     */
    private void onIconCloseClicked(View.OnClickListener buttonsClickListener, View view) {
        buttonsClickListener.onClick(view);
        hide();
    }

    public void hide() {
        setVisibility(INVISIBLE);
        // Clearing the title makes the next showPopup treat any non-empty title as changed, so
        // showAnimated plays the slide-in again.
        titleText.setText("");
    }

    public void initView(AttributeSet attrs) {

        View view = inflater.inflate(R.layout.app_new_flow_scan_error, this, true);
        // Clickable so taps on the popup's background are consumed instead of reaching views
        // underneath; setCancelable decides whether such a tap hides it.
        setId(R.id.scan_flow_popup_id);
        setClickable(true);

        ButterKnife.bind(this, view);

    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public ScanFlowErrorPopup setCancelable(boolean cancel) {

        if (cancel) {
            setOnClickListener(this::onCancelClicked);
        } else {
            setOnClickListener(null);
        }

        return this;
    }

    public ScanFlowErrorPopup showWithImageResource(String title, String subTitle, @DrawableRes int emojiIconResId, String leftButtonText, String rightButtonText, PopupButtonsListener buttonsClickListener) {
        // Passes no URL and no checkbox text, so the resource image is shown and the checkbox is
        // hidden.
        return showPopup(title, subTitle, emojiIconResId, null, leftButtonText, rightButtonText, null, null, buttonsClickListener);
    }

    public ScanFlowErrorPopup showWithImageUrl(String title, String subTitle, @DrawableRes int defaultResEmoji, String emojiIconUrl, String leftButtonText, String rightButtonText, PopupButtonsListener buttonsClickListener) {
        // Passes no checkbox text, so the checkbox is hidden; the resource is shown only when the
        // URL is empty.
        return showPopup(title, subTitle, defaultResEmoji, emojiIconUrl, leftButtonText, rightButtonText, null, null, buttonsClickListener);
    }

    public ScanFlowErrorPopup showPopup(String title, String subTitle, @DrawableRes int defaultResEmoji, String emojiIconUrl, String leftButtonText, String rightButtonText, String checkBoxText, String checkBoxErrorText, PopupButtonsListener buttonsClickListener) {
        // Example: after hide() the title view holds an empty string, so showing title "Oops"
        // gives true; showing the same title and subtitle again gives false.
        textChanged = (!titleText.getText().toString().equals(title) || !titleSubText.getText().toString().equals(subTitle));

        // With a URL the image gets a 2 dp white border and Glide loads it into the view;
        // otherwise the border is removed and the drawable resource is shown directly.
        if (!TextUtils.isEmpty(emojiIconUrl)) {
            emojiImage.setBorderColor(getContext().getResources().getColor(R.color.strauss_white));
            emojiImage.setBorderWidth((float) DimensionUtils.dpToPx(2));
            Glide.with(getContext()).load(emojiIconUrl).into(emojiImage);
        } else {
            emojiImage.setBorderColor(getContext().getResources().getColor(android.R.color.transparent));
            emojiImage.setBorderWidth(0.0F);
            emojiImage.setImageResource(defaultResEmoji);
        }

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            titleSubText.setText(subTitle);
            titleSubText.setVisibility(VISIBLE);
        } else {
            titleSubText.setVisibility(GONE);
        }

        // Without a title the subtitle is the main text, so it is drawn at 24 sp instead of 18 sp.
        if (TextUtils.isEmpty(title)) {
            titleSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
        } else {
            titleSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }

        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
            // Listeners are replaced on each call, capturing this call's listener and checkbox
            // error text.
            leftButton.setOnClickListener(v -> onLeftButtonClicked(buttonsClickListener, v));
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
            rightButton.setOnClickListener(v -> onRightButtonClicked(checkBoxErrorText, buttonsClickListener, v));
            rightButton.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
        }

        // Only showPopup with non-empty checkBoxText shows the checkbox, which then gates the
        // right button.
        if (TextUtils.isEmpty(checkBoxText)) {
            newsletter_checkbox.setVisibility(GONE);
        } else {
            newsletter_checkbox.setText(checkBoxText);
            newsletter_checkbox.setVisibility(VISIBLE);
        }

        // Every showPopup hides the close icon, so setIconCloseListener must be called after it to
        // show the icon.
        closeIcon.setVisibility(GONE);
        applyFonts();
        return this;
    }

    /**
     * Only the two buttons get the regular typeface; the title views are not changed here.
     */
    public void applyFonts() {
        FontsExtractor fontsExtractor = new FontsExtractor(getContext());
        leftButton.setTypeface(fontsExtractor.getRegularTypeface());
        rightButton.setTypeface(fontsExtractor.getRegularTypeface());
    }

    public ScanFlowErrorPopup setIconCloseListener(View.OnClickListener buttonsClickListener) {
        closeIcon.setOnClickListener(v -> onIconCloseClicked(buttonsClickListener, v));
        closeIcon.setVisibility(VISIBLE);
        return this;
    }

    public void showAnimated() {
        // animate only when the shown texts changed
        if (textChanged) {
            // Slides the container up over 500 ms with an accelerating curve, making it visible as
            // the slide starts, then swings the image for 1700 ms with an overshoot.
            YoYo.with(Techniques.SlideInUp).duration(500L).withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mainContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    YoYo.with(Techniques.Swing).duration(1700L).interpolate(new OvershootInterpolator()).playOn(emojiImage);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).interpolate(new AccelerateInterpolator()).playOn(mainContainer);
        }
        // Runs in both cases: with unchanged texts the popup just becomes visible without
        // animation.
        setVisibility(VISIBLE);
    }

    /**
     * Sets both title and subtitle to the same size in sp, replacing the 18 or 24 sp chosen by
     * showPopup until the next showPopup.
     */
    public void setTextSize(float size)
    {
        titleText.setTextSize(size);
        titleSubText.setTextSize(size);
    }
}
