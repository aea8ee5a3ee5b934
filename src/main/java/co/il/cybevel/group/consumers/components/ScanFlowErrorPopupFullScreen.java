/*
 * Full-screen variant of the scan error popup with an image, a title, a subtitle and up to two
 * buttons, without animation or checkbox. showPopup or showWithDefaultTextSize only fills the
 * views and wires the buttons. The popup becomes visible only through show and is hidden through
 * hide, and button taps call the listener without hiding the popup. The texts and their size must
 * be set after initView has bound the views.
 */
package co.il.cybevel.group.consumers.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

public class ScanFlowErrorPopupFullScreen extends RelativeLayout {

    /**
     * Either method runs only when its button is visible and the listener passed to showPopup is
     * non-null.
     */
    public interface FullScreenButtonsListener {

        void onLeftClick();
        void onRightClick();
    }

    @BindView(R.id.emojiImage)
    ImageView emojiImage;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.titleSubText)
    TextView titleSubText;
    @BindView(R.id.button1)
    Button button1;
    @BindView(R.id.button2)
    Button button2;



    private LayoutInflater inflater;

    public ScanFlowErrorPopupFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ScanFlowErrorPopupFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(attrs);
        }
    }

    public ScanFlowErrorPopupFullScreen(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        if (!isInEditMode()) {
            initView(null);
        }
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void initView(AttributeSet attrs) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.app_new_flow_scan_error_fullscreen, this, true);

        ButterKnife.bind(this,view);

    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showPopup(String title, String subTitle, @DrawableRes int defaultResEmoji ,
                                            String leftButtonText, String rightButtonText,int fontSize,
                                            FullScreenButtonsListener buttonsClickListener)
    {

        // Title and subtitle share this size in sp, for example 36 from showWithDefaultTextSize.
        setTextSize(fontSize);

        emojiImage.setImageResource(defaultResEmoji);

        // An empty or null title or subtitle hides its view instead of showing an empty line.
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

        if (!TextUtils.isEmpty(leftButtonText)) {
            button1.setText(leftButtonText);
            // Each call replaces the click listeners, so only the latest buttonsClickListener is
            // called; the popup stays visible after a tap.
            button1.setOnClickListener(view -> {
                if(buttonsClickListener!=null)
                {
                    buttonsClickListener.onLeftClick();
                }
            });
            button1.setVisibility(VISIBLE);
        } else {
            button1.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            button2.setText(rightButtonText);
            button2.setOnClickListener(view -> {
                if(buttonsClickListener!=null)
                {
                    buttonsClickListener.onRightClick();
                }
            });
            button2.setVisibility(VISIBLE);
        } else {
            button2.setVisibility(GONE);
        }

        applyFonts();
    }

    public void showWithDefaultTextSize(String title, String subTitle, @DrawableRes int defaultResEmoji,
                                        String leftButtonText, String rightButtonText,
                                        FullScreenButtonsListener buttonsClickListener)
    {
        // Same as showPopup with a text size of 36 sp; the popup still needs show to appear.
        showPopup(title,subTitle,defaultResEmoji,leftButtonText,rightButtonText,36,buttonsClickListener);
    }

    /**
     * Called at the end of every showPopup, so typefaces set elsewhere before that call are
     * replaced.
     */
    public void applyFonts()
    {
        FontsExtractor fontsExtractor = new FontsExtractor(getContext());
        titleText.setTypeface(fontsExtractor.getBoldTypeface());
        titleSubText.setTypeface(fontsExtractor.getRegularTypeface());
        button1.setTypeface(fontsExtractor.getRegularTypeface());
        button2.setTypeface(fontsExtractor.getRegularTypeface());
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * TextView.setTextSize with one argument uses sp units.
     */
    public void setTextSize(float size)
    {
        titleText.setTextSize(size);
        titleSubText.setTextSize(size);
    }
}
