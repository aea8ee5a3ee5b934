/*
 * Carries the scan results for one receipt photo as a Parcelable: sizes at capture, frame and
 * crop, a blur flag and score, crop choices, file paths, detected barcodes and a dark-border flag.
 * Setters fill the fields during processing, and getters read them back, for example in
 * ImageMetaDataExtractor, which turns them into report strings. writeToParcel and the Parcel
 * constructor must use the same fixed field order. The OpenCV points and the preview bitmap are
 * not in that layout, so they are null after unparceling.
 */
package co.il.cybevel.group.consumers.entities.receipt;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Point;

public class ImageMetaData implements Parcelable {

    private int originalWidth, originalHeight;

    private int frameWidth, frameHeight;
    private boolean isBlurred;
    /**
     * Integer blur score set by callers; this class reports it unchanged and does not check its
     * range.
     */
    private int blurMaxLap;
    private boolean autoCrop, doManualCrop;
    private int cropHeight, cropWidth;
    private String originalFilePath;
    private String croppedFile;
    private String manipulatedFilePath;
    private List<TextRecognitionModel> barCodesDetected;
    private boolean isDarkBorderDetected;
    private boolean isTriedAutoCrop = false;
    /**
     * Corner points kept only in memory; writeToParcel does not write them.
     */
    private Point[] mOpenCvPoints;
    /**
     * transient only affects Java serialization; writeToParcel also skips this field, so a
     * parceled copy has no bitmap.
     */
    private transient Bitmap sampleBottomBitmap;


    /**
     * Starts every field at zero, false or null; callers then fill the object through setters.
     */
    public ImageMetaData() {


    }

    /**
     * Android calls this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<ImageMetaData> CREATOR = new Creator<ImageMetaData>() {
        @Override
        public ImageMetaData createFromParcel(Parcel in) {
            return new ImageMetaData(in);
        }

        @Override
        public ImageMetaData[] newArray(int size) {
            return new ImageMetaData[size];
        }
    };

    public List<TextRecognitionModel> getBarcodeDetected() {
        return barCodesDetected;
    }

    public int getBlurMaxLap() {
        return blurMaxLap;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public String getCroppedFile() {
        return croppedFile;
    }

    /**
     * Returns only the crop width as decimal text, so cropWidth 1080 gives "1080"; cropHeight is
     * not included.
     */
    public String getDimenstionString() {
        return Integer.toString(cropWidth);
    }

    /**
     * Like getDimenstionString, this returns only the frame width as text.
     */
    public String getFrameDimention() {
        return Integer.toString(frameWidth);
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public String getManipulatedFilePath() {
        return manipulatedFilePath;
    }

    public Point[] getOpenCvPoints() {
        return mOpenCvPoints;
    }

    /**
     * Returns only the original width as text; originalHeight is not included.
     */
    public String getOriginalDimention() {
        return Integer.toString(originalWidth);
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public Bitmap getSampleBottomBitmap() {
        return sampleBottomBitmap;
    }

    public boolean isAutoCrop() {
        return autoCrop;
    }

    public boolean isBlurred() {
        return isBlurred;
    }

    public boolean isDarkBorderDetected() {
        return isDarkBorderDetected;
    }

    public boolean isDoManualCrop() {
        return doManualCrop;
    }

    public boolean isTriedAutoCrop() {
        return isTriedAutoCrop;
    }

    public void setAutoCrop(boolean autoCrop) {
        this.autoCrop = autoCrop;
    }

    public void setBarcodeDetected(List<TextRecognitionModel> currDetectedBarcodes) {
        this.barCodesDetected = currDetectedBarcodes;
    }

    public void setBlurMaxLap(int blurMaxLap) {
        this.blurMaxLap = blurMaxLap;
    }

    public void setBlurred(boolean blurred) {
        isBlurred = blurred;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCroppedFile(String croppedFile) {
        this.croppedFile = croppedFile;
    }

    public void setDarkBorderDetected(boolean darkBorderDetected) {
        isDarkBorderDetected = darkBorderDetected;
    }

    public void setDoManualCrop(boolean doManualCrop) {
        this.doManualCrop = doManualCrop;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }


    /**
     * Writes the same isBlurred field that setBlurred writes.
     */
    public void setIsBlurred(boolean isBlurred) {
        this.isBlurred = isBlurred;
    }

    public void setManipulatedFilePath(String manipulatedFilePath) {
        this.manipulatedFilePath = manipulatedFilePath;
    }

    public void setOpenCvPoints(Point[] openCvPoints) {
        mOpenCvPoints = openCvPoints;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    /**
     * Sets the bitmap that getSampleBottomBitmap returns.
     */
    public void setPreviewBitmap(Bitmap sampleBottomBitmap) {
        this.sampleBottomBitmap = sampleBottomBitmap;
    }

    public void setTriedAutoCrop(boolean triedAutoCrop) {
        isTriedAutoCrop = triedAutoCrop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(originalWidth);
        dest.writeInt(originalHeight);
        dest.writeInt(frameWidth);
        dest.writeInt(frameHeight);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (isBlurred ? 1 : 0));
        dest.writeInt(blurMaxLap);
        dest.writeByte((byte) (autoCrop ? 1 : 0));
        dest.writeByte((byte) (doManualCrop ? 1 : 0));
        dest.writeInt(cropHeight);
        dest.writeInt(cropWidth);
        dest.writeString(originalFilePath);
        dest.writeString(croppedFile);
        dest.writeString(manipulatedFilePath);


        // A presence byte comes first so null and an empty list stay different: 0 means null, 1
        // means a list follows.
        if (barCodesDetected == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(barCodesDetected);
        }
        // These two flags come after the list, so any new field must go at the same position in
        // both this method and the constructor.
        dest.writeByte((byte) (isDarkBorderDetected ? 1 : 0));
        dest.writeByte((byte) (isTriedAutoCrop ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; one read out of order shifts
     * every value after it.
     */
    protected ImageMetaData(Parcel in) {
        originalWidth = in.readInt();
        originalHeight = in.readInt();
        frameWidth = in.readInt();
        frameHeight = in.readInt();
        isBlurred = in.readByte() != 0;
        blurMaxLap = in.readInt();
        autoCrop = in.readByte() != 0;
        doManualCrop = in.readByte() != 0;
        cropHeight = in.readInt();
        cropWidth = in.readInt();
        originalFilePath = in.readString();
        croppedFile = in.readString();
        manipulatedFilePath = in.readString();

        if (in.readByte() == 0x01) {
            barCodesDetected = new ArrayList<>();
            // readList fills an existing list, so the list is created first;
            // TextRecognitionModel's class loader lets readList rebuild its elements.
            in.readList(barCodesDetected, TextRecognitionModel.class.getClassLoader());
        } else {
            barCodesDetected = null;
        }

        isDarkBorderDetected = in.readByte() != 0;
        isTriedAutoCrop = in.readByte() != 0;
    }
}
