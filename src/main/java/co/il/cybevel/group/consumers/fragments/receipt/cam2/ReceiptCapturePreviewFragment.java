/*
 * Shows one captured receipt segment with its 1-based number and lets the user close it. Unless
 * the screen is read-only, the user can also select it, which returns the segment index to the
 * calling activity as a result. onCreate reads the path, index and read-only flag from the
 * arguments, and onActivityCreated decodes the file, finishing the activity if decoding fails.
 * refreshSource, called from onCreateView and onResume, posts showScaledBitmap so the bitmap is
 * stretched to the laid-out frame; sourceLoaded stops it from being scaled again once shown.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.il.cybevel.group.consumers.R;
import co.il.cybevel.group.consumers.fragments.common.BaseFragment;

public class ReceiptCapturePreviewFragment extends BaseFragment {

    private static final String TAG = ReceiptCapturePreviewFragment.class.toString();
    private static final String ARG_SEGMENT_INDEX = "args_recipt_file_index";
    private static final String ARG_FILE_NAME = "args_recipt_file_name";
    private static final String ARG_READ_ONLY = "args_read_only";
    public final static String RESULT_FILE_INDEX = "result_file_index";

    /**
     * Decoded file at full size; null until onActivityCreated runs.
     */
    private Bitmap sourceBitmap;
    private Bitmap scaledBitmap;
    /**
     * Set once the scaled bitmap is shown; reset each time the view is created.
     */
    private boolean sourceLoaded;
    private int segmentIndex;
    private String filePath;
    private boolean readOnly;
    @BindView(R.id.backImageButton)
    ImageView backImageButton;

    @BindView(R.id.mainHeaderTitle)
    TextView mainHeaderTitle;

    @BindView(R.id.fullSourceFrame)
    FrameLayout fullSourceFrame;

    @BindView(R.id.sourceFrame)
    FrameLayout sourceFrame;

    @BindView(R.id.sourceImageView)
    ImageView sourceImageView;

    @BindView(R.id.numberText)
    TextView numberText;

    @BindView(R.id.closeText)
    TextView closeText;

    @BindView(R.id.recpautreText)
    TextView recpautreText;


    private void bindListeners() {
        closeText.setOnClickListener((v) -> onCloseClicked(v));
        // In read-only mode the select text is hidden and gets no click handler.
        if(readOnly){
            recpautreText.setVisibility(View.INVISIBLE);
        }else{
            recpautreText.setVisibility(View.VISIBLE);
            recpautreText.setOnClickListener((v) -> onSelectClicked(v));
        }
        backImageButton.setOnClickListener((v) -> onBackClicked(v));


    }

    private void onCloseClicked(View v) {
        getActivity().onBackPressed();
    }

    /**
     * Returns RESULT_OK with the segment index under RESULT_FILE_INDEX, then closes the activity.
     */
    private void onSelectClicked(View v) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(RESULT_FILE_INDEX, segmentIndex);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    private void onBackClicked(View v) {
        getActivity().onBackPressed();
    }


    private void showScaledBitmap(){
        // Returns without setting sourceLoaded, so a later refreshSource call tries again.
        if(sourceBitmap == null){
            return;
        }
        scaledBitmap = scaleBitmapToFit(sourceBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        sourceImageView.setImageBitmap(scaledBitmap);
        sourceLoaded = true;
    }

    private void refreshSource(){
        if(!sourceLoaded){
            // Shown 1-based, so index 0 displays 1.
            numberText.setText(Integer.toString(segmentIndex+1));
            // Posted so scaling runs after the frame is laid out and, normally, after
            // onActivityCreated has decoded the bitmap.
            sourceFrame.post(() -> showScaledBitmap());
        }
    }

    public static ReceiptCapturePreviewFragment newInstance(String segmentFileName, int segmentIndex, boolean isReadOnly) {
        Bundle args = new Bundle();
        // The path is stored under ARG_SEGMENT_INDEX and the index under ARG_FILE_NAME; onCreate
        // reads them back with the same keys, so both sides must change together.
        args.putString(ARG_SEGMENT_INDEX, segmentFileName);
        args.putInt(ARG_FILE_NAME, segmentIndex);
        args.putBoolean(ARG_READ_ONLY, isReadOnly);
        ReceiptCapturePreviewFragment fragment = new ReceiptCapturePreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Bitmap scaleBitmapToFit(Bitmap bitmap, int w, int h) {

        Matrix m = new Matrix();

        RectF drw = new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
        RectF vrt = new RectF(0.0f, 0.0f, (float) w, (float) h);

        // FILL scales each axis on its own, stretching to exactly w by h: a 1000 by 2000 bitmap in
        // a 500 by 500 frame is scaled by 0.5 and 0.25.
        m.setRectToRect(drw, vrt, Matrix.ScaleToFit.FILL);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private void setupViews(View v){
        applyFont(v);
        mainHeaderTitle.setTypeface(typefaces.getHeaderTypeface());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sourceBitmap = BitmapFactory.decodeFile(filePath);
        if(sourceBitmap == null){
            // Without a decodable file there is nothing to show, so the whole activity ends.
            getActivity().finish();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        segmentIndex = getArguments().getInt(ARG_FILE_NAME);
        filePath = getArguments().getString(ARG_SEGMENT_INDEX);
        readOnly = getArguments().getBoolean(ARG_READ_ONLY, false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.strauss_capture_native_camera_api2_preview, container, false);
        ButterKnife.bind(this, mainView);
        // Reset so a newly created view scales and shows the bitmap again.
        sourceLoaded = false;
        bindListeners();
        refreshSource();
        setupViews(mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        preferences.trackScreen("ReceiptPreviewScreen");
        System.gc();
        // Retries showing the bitmap if it was not ready when the view was created.
        refreshSource();
    }
}
