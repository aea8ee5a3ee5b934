package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fonts.FontsExtractor;

/**
 * Message popup of the scan screens: a text with an optional picture, a "read more" link that
 * opens a longer text, a video button, and close, OK and back controls, each shown as asked.
 * The host activity hears of it as a PopupListener (closed, back pressed, video chosen) and, when
 * it is an AlertBoxDialog2.AlertBoxListener, also as a confirm (video button) or cancel (cancelled
 * dialog) carrying the request code under AlertBoxDialog2.ID_KEY.
 */
public class OcrScribblePopupFragment extends DialogFragment {
    public static final String TAG = "OcrScribblePopupFragment";

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_SHOW_MORE = "showMore";
    private static final String ARG_MORE_TEXT = "moreText";
    private static final String ARG_SHOW_BACK = "showBack";
    private static final String ARG_VIDEO_TEXT = "videoText";
    private static final String ARG_SHOW_VIDEO = "showVideo";
    private static final String ARG_SHOW_CLOSE = "showClose";
    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_IMAGE_ID = "imageId";
    private static final String ARG_SHOW_OK = "showOk";
    private static final String ARG_DISMISS_ON_TOUCH = "dismissOnTouch";

    public interface PopupListener {
        void onDismissed(int requestCode);

        void onBackPressed2(int requestCode);

        void onShowVideoClicked(int requestCode);
    }

    private PopupListener listener;
    private AlertBoxDialog2.AlertBoxListener alertListener;
    private int requestCode;

    /**
     * A popup with a close button and no picture.
     */
    public static OcrScribblePopupFragment newInstance(String message, boolean showMore, String moreText, boolean showBack, String videoText, boolean showVideo, int requestCode) {
        // Close shown, no picture (-1), no OK button, and a touch on the layout does not dismiss.
        return newInstanceWithOptions(message, showMore, moreText, showBack, videoText, showVideo, true, requestCode, -1, false, false);
    }

    /**
     * An imageId of -1 shows no picture.
     */
    public static OcrScribblePopupFragment newInstanceWithOptions(String message, boolean showMore, String moreText, boolean showBack, String videoText, boolean showVideo, boolean showClose, int requestCode, int imageId, boolean showOk, boolean dismissOnTouch) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_SHOW_MORE, showMore);
        args.putString(ARG_MORE_TEXT, moreText);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        args.putString(ARG_VIDEO_TEXT, videoText);
        args.putBoolean(ARG_SHOW_VIDEO, showVideo);
        args.putBoolean(ARG_SHOW_CLOSE, showClose);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putInt(ARG_IMAGE_ID, imageId);
        args.putBoolean(ARG_SHOW_OK, showOk);
        args.putBoolean(ARG_DISMISS_ON_TOUCH, dismissOnTouch);

        // Options travel in the arguments, so a fragment recreated by the system rebuilds the same
        // popup.
        OcrScribblePopupFragment fragment = new OcrScribblePopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both listeners are optional. A host implementing neither still gets a working popup with
        // no callbacks.
        if (context instanceof PopupListener) {
            listener = (PopupListener) context;
        }
        if (context instanceof AlertBoxDialog2.AlertBoxListener) {
            alertListener = (AlertBoxDialog2.AlertBoxListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set, as the factory methods do. The code is kept in a field because
        // the click handlers and onCancel report it.
        requestCode = args.getInt(ARG_REQUEST_CODE);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent. setContentView then gives it the dialog's layout params.
        View layout = getActivity().getLayoutInflater().inflate(R.layout.own8_ocr_scribble_popup, null);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent window, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ImageView image = layout.findViewById(R.id.own8_popup_image);
        TextView message = layout.findViewById(R.id.own8_popup_message);
        TextView more = layout.findViewById(R.id.own8_popup_more);
        TextView fullText = layout.findViewById(R.id.own8_popup_full_text);
        Button video = layout.findViewById(R.id.own8_popup_video);
        Button ok = layout.findViewById(R.id.own8_popup_ok);
        View back = layout.findViewById(R.id.own8_popup_back);
        View close = layout.findViewById(R.id.own8_popup_close);

        message.setText(args.getString(ARG_MESSAGE));

        // The default -1 matches the no-picture value of newInstanceWithOptions.
        int imageId = args.getInt(ARG_IMAGE_ID, -1);
        if (imageId != -1) {
            image.setImageResource(imageId);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }

        String moreText = args.getString(ARG_MORE_TEXT);
        fullText.setText(moreText);
        // The long text starts hidden. The link swaps itself for the text once and cannot bring it
        // back.
        fullText.setVisibility(View.GONE);
        // The link shows only when asked for and there is text to open. An empty or null moreText
        // hides it even with showMore true.
        more.setVisibility(args.getBoolean(ARG_SHOW_MORE) && !TextUtils.isEmpty(moreText) ? View.VISIBLE : View.GONE);
        more.setOnClickListener(v -> {
            more.setVisibility(View.GONE);
            fullText.setVisibility(View.VISIBLE);
        });

        String videoText = args.getString(ARG_VIDEO_TEXT);
        // An empty videoText keeps the button text from the layout.
        if (!TextUtils.isEmpty(videoText)) {
            video.setText(videoText);
        }
        video.setVisibility(args.getBoolean(ARG_SHOW_VIDEO) ? View.VISIBLE : View.GONE);
        video.setOnClickListener(v -> onVideoClicked());

        ok.setVisibility(args.getBoolean(ARG_SHOW_OK) ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(v -> closePopup());

        close.setVisibility(args.getBoolean(ARG_SHOW_CLOSE) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> closePopup());

        back.setVisibility(args.getBoolean(ARG_SHOW_BACK) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> onBackClicked());

        if (args.getBoolean(ARG_DISMISS_ON_TOUCH)) {
            // A tap anywhere on the layout closes the popup and reports onDismissed, not onCancel.
            layout.setOnClickListener(v -> closePopup());
        }

        // The back key of a popup that cannot be cancelled is passed on to the host.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            // ACTION_UP only, so one press reports once. A cancelable popup falls through, the
            // dialog cancels, and onCancel runs instead.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !isCancelable()) {
                onBackClicked();
                return true;
            }
            return false;
        });

        // The back and close controls are plain Views and get no typeface.
        FontsExtractor fonts = new FontsExtractor(getActivity());
        message.setTypeface(fonts.getBodyTypeface());
        fullText.setTypeface(fonts.getBodyTypeface());
        more.setTypeface(fonts.getBodyTypeface());
        video.setTypeface(fonts.getBodyTypeface());
        ok.setTypeface(fonts.getBodyTypeface());

        return dialog;
    }

    /**
     * The extras an AlertBoxListener reads: the action, the request code under ID_KEY, and this
     * TAG under TAG_KEY.
     */
    private Bundle result(String action) {
        Bundle bundle = new Bundle();
        bundle.putString(AlertBoxDialog2.ACTION_KEY, action);
        bundle.putInt(AlertBoxDialog2.ID_KEY, requestCode);
        bundle.putString(AlertBoxDialog2.TAG_KEY, TAG);
        return bundle;
    }

    private void closePopup() {
        // Dismiss comes before the callback. Allowing state loss lets a click after the host saved
        // its state still close the popup.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onDismissed(requestCode);
        }
    }

    private void onBackClicked() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onBackPressed2(requestCode);
        }
    }

    /**
     * The only path that reaches both listeners: PopupListener first, then a confirm with
     * OK_ACTION.
     */
    private void onVideoClicked() {
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onShowVideoClicked(requestCode);
        }
        if (alertListener != null) {
            alertListener.onConfirm(result(AlertBoxDialog2.OK_ACTION));
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs when the dialog is cancelled, never when the click handlers dismiss it. Only the
        // alert listener hears of it.
        super.onCancel(dialog);
        if (alertListener != null) {
            alertListener.onCancel(result(AlertBoxDialog2.CANCEL_ACTION));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host references, so a popup outliving its activity reports to no one.
        listener = null;
        alertListener = null;
    }
}
