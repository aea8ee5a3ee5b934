/*
 * Turns a batch of ImageMetaData into named string values that describe one scan, plus whether the
 * device is on Wi-Fi when the method is called. getImagesMetaData walks the images once and builds
 * one list per attribute, so entry i of every list belongs to image i. It then joins each list
 * with commas into a single value. Scan mode comes from the constructor: file details when a
 * PdfDocumentInfo is given, otherwise "narrow" or "wide".
 */
package co.il.cybevel.group.consumers.entities.receipt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import co.il.cybevel.group.consumers.entities.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class ImageMetaDataExtractor {

    private Context mContext;
    private PdfDocumentInfo mDocumentInfo;
    private ArrayList<ImageMetaData> mProcessingImagesMetaDataList;

    private boolean mIsNarrow;


    /**
     * Stores the given list itself, so later changes to it appear in the next getImagesMetaData
     * call; the list must not be null because the loop iterates it.
     */
    public ImageMetaDataExtractor(Context context, ArrayList<ImageMetaData> autoCropImages, PdfDocumentInfo pdfDocumentInfo, boolean isNarrow) {
        mContext = context;
        mProcessingImagesMetaDataList = autoCropImages;
        mDocumentInfo = pdfDocumentInfo;
        mIsNarrow = isNarrow;

    }

    /**
     * Checks only the active network; no active network, or a non-Wi-Fi one, gives false.
     */
    private boolean isConnectedToWifi() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();

        return mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Key order is fixed: document or scan-mode keys first, then the flow type, image count and
     * per-image joined values, with isConnectedToWifi last.
     */
    public List<KeyValuePair> getImagesMetaData() {

        List<KeyValuePair> keyValuePairArrayList = new ArrayList<>();

        List<String> imageBorderValuesList = new ArrayList<>();
        List<String> imageBarcodeValuesList = new ArrayList<>();
        List<String> imageBarcodeCountList = new ArrayList<>();
        List<String> imageBlurryValuesList = new ArrayList<>();
        List<String> imageBlurryMaxLapValuesList = new ArrayList<>();
        List<String> imageAutoCropValueList = new ArrayList<>();
        List<String> imageManualCropValueList = new ArrayList<>();

        List<String> imageOriginalWidthList = new ArrayList<>();
        List<String> imageFrameWidthList = new ArrayList<>();
        List<String> imageCropWidthList = new ArrayList<>();


        // Each pass adds exactly one entry to every per-image list, which keeps positions aligned
        // across all keys.
        for (ImageMetaData imageMetaData : mProcessingImagesMetaDataList) {
            imageBorderValuesList.add(Boolean.toString(imageMetaData.isDarkBorderDetected()));
            List<TextRecognitionModel> barCodes = imageMetaData.getBarcodeDetected();
            if (barCodes != null) {
                imageBarcodeCountList.add(Integer.toString(barCodes.size()));
                StringBuilder barcode = new StringBuilder();
                // Barcodes of one image are joined with "|" and images with ","; image 1 with
                // "A","B" and image 2 with null give validBarcodesCount "2,0" and validBarcodes
                // "A|B,".
                for (int i = 0; i < barCodes.size(); i++) {
                    barcode.append(barCodes.get(i).getText());
                    if (i < (barCodes.size() - 1)) {
                        // not the last barcode, add the "|" separator.
                        barcode.append("|");
                    }
                }
                imageBarcodeValuesList.add(barcode.toString());
            } else {
                // A null barcode list is reported like an empty one, as count 0 and an empty
                // string, so the image still has a slot.
                imageBarcodeCountList.add(Integer.toString(0));
                imageBarcodeValuesList.add("");
            }


            imageBlurryValuesList.add(Boolean.toString(imageMetaData.isBlurred()));
            imageBlurryMaxLapValuesList.add(Integer.toString(imageMetaData.getBlurMaxLap()));
            imageAutoCropValueList.add(Boolean.toString((imageMetaData.isAutoCrop())));
            imageManualCropValueList.add(Boolean.toString((imageMetaData.isDoManualCrop())));
            // Only widths are reported, because these ImageMetaData getters return width digits
            // only.
            imageOriginalWidthList.add(imageMetaData.getOriginalDimention());
            imageFrameWidthList.add(imageMetaData.getFrameDimention());
            imageCropWidthList.add(imageMetaData.getDimenstionString());
        }

        // Document info takes priority over the narrow flag: when it is present, scanMode is
        // "file" whatever mIsNarrow holds.
        if (mDocumentInfo != null) {
            keyValuePairArrayList.add(new KeyValuePair("docFileMD5", mDocumentInfo.getDocFileMD5()));
            keyValuePairArrayList.add(new KeyValuePair("docFileName", mDocumentInfo.getDocFileName()));
            keyValuePairArrayList.add(new KeyValuePair("docFileSize", Long.toString(mDocumentInfo.getDocFileSize())));
            keyValuePairArrayList.add(new KeyValuePair("docFileDateModified", mDocumentInfo.getDocFileDateModified()));
            keyValuePairArrayList.add(new KeyValuePair("scanMode", "file"));
        } else if (mIsNarrow) {
            keyValuePairArrayList.add(new KeyValuePair("scanMode", "narrow"));
        } else {
            keyValuePairArrayList.add(new KeyValuePair("scanMode", "wide"));
        }

        keyValuePairArrayList.add(new KeyValuePair("scanFlowType", "2.0"));
        // With no images, imageCount is "0" and every joined value is an empty string.
        keyValuePairArrayList.add(new KeyValuePair("imageCount", Integer.toString(mProcessingImagesMetaDataList.size())));
        keyValuePairArrayList.add(new KeyValuePair("imageBlurryValue", TextUtils.join(",", imageBlurryValuesList)));
        keyValuePairArrayList.add(new KeyValuePair("imageBlurryMaxLapValue", TextUtils.join(",", imageBlurryMaxLapValuesList)));
        keyValuePairArrayList.add(new KeyValuePair("originalWidth", TextUtils.join(",", imageOriginalWidthList)));
        keyValuePairArrayList.add(new KeyValuePair("frameWidth", TextUtils.join(",", imageFrameWidthList)));
        keyValuePairArrayList.add(new KeyValuePair("imageWidth", TextUtils.join(",", imageCropWidthList)));
        keyValuePairArrayList.add(new KeyValuePair("autoCrop", TextUtils.join(",", imageAutoCropValueList)));
        keyValuePairArrayList.add(new KeyValuePair("manualCrop", TextUtils.join(",", imageManualCropValueList)));
        keyValuePairArrayList.add(new KeyValuePair("validBarcodesCount", TextUtils.join(",", imageBarcodeCountList)));
        keyValuePairArrayList.add(new KeyValuePair("validBarcodes", TextUtils.join(",", imageBarcodeValuesList)));
        keyValuePairArrayList.add(new KeyValuePair("withBorder", TextUtils.join(",", imageBorderValuesList)));
        keyValuePairArrayList.add(new KeyValuePair("isConnectedToWifi", Boolean.toString(isConnectedToWifi())));

        return keyValuePairArrayList;
    }
}
