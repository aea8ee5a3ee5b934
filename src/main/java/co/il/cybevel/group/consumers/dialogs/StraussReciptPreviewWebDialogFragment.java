/*
 * Previews a receipt or a single image in a full-width dialog with a close button and a loading
 * spinner. onCreateDialog chooses the mode from the arguments. A positive receipt id sends
 * imageUrl as a document path to the API, and each returned page URL is laid out in a scrollable
 * column that can be pinch-zoomed. Otherwise imageUrl is fetched with AQuery, sending the session
 * access token, and shown as a Base64 data URI in the WebView. The ButterKnife-bound view fields
 * are filled only after bind runs in onCreateDialog, and the service and AQuery come from
 * onAttach, so the lifecycle order matters.
 */
package co.il.cybevel.group.consumers.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.api.ApiService;
import co.il.cybevel.group.consumers.api.ErrorResponseHandler;
import co.il.cybevel.group.consumers.core.SessionStore;
import co.il.cybevel.group.consumers.entities.receipt.ReceiptImagesReponse;

import com.caverock.androidsvg.SVGImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class StraussReciptPreviewWebDialogFragment extends DialogFragment {

    /**
     * Bundle key for the URL or path, written by newInstance and read in onCreateDialog.
     */
    private static String ARG_IMAGE_URL = "args_image_url";

    protected Dialog dialog;

    protected String imageUrl;
    /**
     * A positive id selects receipt mode. It is -1 when the argument is absent, which leads to the
     * single-image path or the empty case.
     */
    protected int receiptId;
    protected Context context;

    protected ApiService receiptService;

    protected com.androidquery.AQuery imageLoader;

    @BindView(R.id.imgClose)
    protected SVGImageView imgClose;

    @BindView(R.id.webView)
    protected WebView webView;

    @BindView(R.id.llImages)
    protected LinearLayout llImages;

    @BindView(R.id.imagesScrollView)
    protected ScrollView imagesScrollView;

    @BindView(R.id.progressContainer)
    protected ViewGroup mLoadingProgress;

    private static String ARG_RECEIPT_ID = "args_receipt_id";
    private ScaleGestureDetector scaleDetector;
    /**
     * Holds the separator view of each page. They stay invisible until the first page's load
     * finishes or fails, and then showImageViews reveals them.
     */
    private List<View> imageViews = new ArrayList<>();
    GestureDetector gestureDetector;
    /**
     * Current zoom, held between 0.6 and 1.0. The column is drawn at 1/zoomScale, so 1.0 is
     * natural size and 0.6 is about 1.67 times larger.
     */
    private float zoomScale = 1f;

    /**
     * Adds one inflated row to llImages for each URL, with its image widened to the screen width
     * in pixels. Only the first page's request reports back, so the spinner hides as soon as page
     * one arrives or fails, even while later pages still load. An empty URL list adds nothing and
     * leaves the spinner showing.
     */
    private void addReceiptImages(ReceiptImagesReponse response) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Add all images to a view with ScrollView
        for(int i = 0; i < response.getFilesUrls().size(); i++) {

            String imageUrl = response.getFilesUrls().get(i);

            View imageRoot = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.stratuss_zoomable_preview_recipt, null);

            // Set the width of the image to the display width
            LinearLayout imageViewContainer = (LinearLayout) imageRoot.findViewById(R.id.innerImageContainer);
            ImageView imageView = (ImageView) imageRoot.findViewById(R.id.sourceImageView);
            TextView pageNumber = (TextView) imageRoot.findViewById(R.id.pageNumber);
            View separator = imageRoot.findViewById(R.id.seperator);

            pageNumber.setVisibility(View.INVISIBLE);
            separator.setVisibility(View.INVISIBLE);

            // Set the image view width to screen width
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            // Changes the view's existing params in place before it is attached, so the width
            // takes effect at layout.
            layoutParams.width = width;

            imageViewContainer.setGravity(Gravity.TOP);

            llImages.addView(imageRoot);

            // Keep the separator so it can be shown once the first image is done loading
            imageViews.add(separator);

            // Only the first image gets a listener that hides the progress and shows the separators
            if(i == 0) {
                com.bumptech.glide.Glide.with(getContext()).load(imageUrl).listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        mLoadingProgress.setVisibility(View.GONE);
                        showImageViews();
                        // Returning false lets Glide carry on with its normal handling, so the
                        // image or the error result still reaches the ImageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mLoadingProgress.setVisibility(View.GONE);
                        showImageViews();
                        return false;
                    }
                }).into(imageView);
            } else {
                com.bumptech.glide.Glide.with(getContext()).load(imageUrl).into(imageView);
            }
        }

    }

    /**
     * Receives the bitmap fetched in single-image mode, re-encodes it as JPEG at quality 100,
     * Base64-encodes it and passes the text to the WebView. The spinner is hidden whether or not a
     * bitmap arrived. The bitmap is recycled once its bytes are copied, so it must not be used
     * afterwards.
     */
    private class Base64ImageCallback extends com.androidquery.callback.AjaxCallback<Bitmap> {

        @Override
        public void callback(String arg0, Bitmap bitmap, com.androidquery.callback.AjaxStatus loadedFrom) {
            if(bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageBytes = baos.toByteArray();
                String encodedImage = Base64.encodeToString(imageBytes, 0);
                showBase64Image(encodedImage);
                bitmap.recycle();
            }
            mLoadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Embeds the image as a data URI, so the WebView makes no request of its own. Wide viewport
     * and overview mode fit the image to the screen width, and the built-in zoom controls give
     * zooming in this mode.
     */
    private void showBase64Image(String b64result){
        final String html = "<html><body><center><img src=\"data:image/jpeg;base64," + b64result + "\" /></center></body></html>";

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8","");
    }

    private void onCloseClicked(final View view) {
        dismiss();
    }

    /**
     * In receipt mode imageUrl serves as the document path. Only a response whose errorCode is 0
     * is parsed: its "body" object is mapped by Gson to ReceiptImagesReponse and laid out. With
     * any other code nothing is added and the spinner stays visible.
     */
    private void loadReceiptImages() {
        mLoadingProgress.setVisibility(View.VISIBLE);

        String documentPath = imageUrl;

        receiptService.getReceiptImages(documentPath, new ErrorResponseHandler(context, false, false){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                String result = new String(response);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("errorCode") == 0) {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        ReceiptImagesReponse filesUreesponse = gson.fromJson(object.getJSONObject("body").toString(), ReceiptImagesReponse.class);
                        addReceiptImages(filesUreesponse);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static StraussReciptPreviewWebDialogFragment newInstance(final String imageUrl, final int reciptId) {
        StraussReciptPreviewWebDialogFragment dialogFragment = new StraussReciptPreviewWebDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putInt(ARG_RECEIPT_ID, reciptId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void setupGestureDetectors() {

        gestureDetector = new GestureDetector(getContext(), new GestureListener());

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                // Spreading the fingers gives a scale factor above 1, which lowers zoomScale. For
                // example, at 1.0 a factor of 1.1 gives 0.9, and the content grows from 1/1.0 to
                // about 1.11 times its size. Pinching in past 1.0 is clamped, so the content never
                // gets smaller than its natural size.
                float factor = 1.0f - detector.getScaleFactor();
                final float oldScale = zoomScale;
                zoomScale += factor;

                // Don't let the object get too small or too large.
                zoomScale = Math.max(0.6f, zoomScale);
                zoomScale = Math.min(1.0f, zoomScale);

                // A zero duration with fillAfter makes each step take effect at once and stay,
                // pivoting on the pinch focus. The animation runs from the old drawn size to the
                // new one.
                ScaleAnimation scale = new ScaleAnimation(1f/oldScale, 1f/zoomScale, 1f/oldScale, 1f/zoomScale, detector.getFocusX(), detector.getFocusY());
                scale.setDuration(0);
                scale.setFillAfter(true);
                imagesScrollView.startAnimation(scale);
                return true;
            }
        });

    }

    /**
     * Makes every stored separator visible. This is called once the first page has loaded or
     * failed.
     */
    private void showImageViews() {
        // Show back all hidden views. separators .etc...
        for(int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the API service and AQuery need a Context, so they are created here, before
     * onCreateDialog uses them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        receiptService = new ApiService(context);

        imageLoader = new com.androidquery.AQuery(getActivity());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        imageUrl = getArguments().getString(ARG_IMAGE_URL);
        receiptId = getArguments().getInt(ARG_RECEIPT_ID, -1);

        // In receipt mode each touch still reaches the views through super and is then fed to the
        // pinch and gesture detectors. The guard matters because those detectors are created only
        // when receiptId > 0.
        dialog = new Dialog(context, getTheme()) {
            @Override
            public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
                if(receiptId > 0) {
                    super.dispatchTouchEvent(ev);

                    scaleDetector.onTouchEvent(ev);
                    gestureDetector.onTouchEvent(ev);

                    return gestureDetector.onTouchEvent(ev);
                }
                return super.dispatchTouchEvent(ev);
            }
        };

        final View view = getActivity().getLayoutInflater().inflate(R.layout.strauss_image_preview_webview_layout, null);

        // Fills the @BindView fields from the inflated view. They are null until this call, so no
        // code above it may touch them.
        ButterKnife.bind(this, view);

        // A fully transparent background, so the dialog's own transparent window shows around the
        // image.
        webView.setBackgroundColor(0x00000000);

        imgClose.setOnClickListener(v -> onCloseClicked(v));

        setupDialogWindow(view);

        // Detect if we need to show a receipt document or a single image
        if(receiptId > 0) {
            // The detectors must exist before touches arrive, because dispatchTouchEvent uses them
            // in this mode. The WebView is hidden and the paged column is used instead.
            setupGestureDetectors();
            webView.setVisibility(View.INVISIBLE);
            loadReceiptImages();
            mLoadingProgress.setVisibility(View.VISIBLE);
        } else if(imageUrl != null){
            // Single-image mode hides the paged column and shows the WebView once the bitmap
            // arrives.
            imagesScrollView.setVisibility(View.INVISIBLE);
            mLoadingProgress.setVisibility(View.VISIBLE);

            SessionStore sessionStore = new SessionStore(context);
            String accessToken = sessionStore.getAccessToken();

            Base64ImageCallback imageCallback = new Base64ImageCallback();

            // A stored access token is sent as the AccessToken header. Without one, the request
            // goes out with no such header.
            if(accessToken != null) {
                imageCallback.header("AccessToken", accessToken);
            }

            // The third argument is AQuery's cache expiry in milliseconds, so 900000 lets a cached
            // copy be reused for up to 15 minutes.
            imageLoader.ajax(imageUrl, Bitmap.class, 900000, imageCallback);
        } else {
            // With no positive id and no URL, only the spinner is hidden, which leaves an empty
            // dialog with just the close button.
            mLoadingProgress.setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * requestWindowFeature has to run before the content view is set, which is why it comes first
     * here. A transparent window background keeps the layout's own shape visible.
     */
    protected void setupDialogWindow(final View inflatedView) {
        dialog.requestWindowFeature(STYLE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.getWindow().setContentView(inflatedView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;

        // Tapping outside the content dismisses the dialog, like the close button does.
        dialog.setCanceledOnTouchOutside(true);
    }

    private void loadSampleReceipt() {
        ArrayList<String> urls = new ArrayList<>();

        urls.add("https://purchasing.byu.edu/sites/default/files/receipt1.png");
        urls.add("https://purchasing.byu.edu/sites/default/files/receipt2.png");

        ReceiptImagesReponse response = new ReceiptImagesReponse();
        response.setFilesUrls(urls);

        addReceiptImages(response);
    }

    /**
     * onDown returns true so the detector keeps receiving the rest of each gesture. Double taps
     * are consumed but trigger no action.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }
}
