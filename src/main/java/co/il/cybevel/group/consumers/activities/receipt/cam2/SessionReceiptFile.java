/*
 * Holds the state of one receipt capture session, and can be written to a Parcel and read back: a
 * session id, the ordered image segments, PDF document info and a narrow-scan flag. The
 * no-argument constructor starts with an empty segment list, while the Parcel constructor can
 * restore a null list. isWideScan is the negation of the narrow flag.
 */
package co.il.cybevel.group.consumers.activities.receipt.cam2;

import android.os.Parcel;
import android.os.Parcelable;

import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;
import co.il.cybevel.group.consumers.entities.receipt.PdfDocumentInfo;

import java.util.ArrayList;

public class SessionReceiptFile implements Parcelable {
    private String sessionId;
    private ArrayList<ImageMetaData> segments;
    private PdfDocumentInfo pdfDocumentInfo;
    private boolean scanModeNarrow;

    public SessionReceiptFile() {
        segments = new ArrayList<>();
    }

    public PdfDocumentInfo getPdfDocumentInfo() {
        return pdfDocumentInfo;
    }

    /**
     * Returns the live list, so callers change the session by editing it directly.
     */
    public ArrayList<ImageMetaData> getSegments() {
        return segments;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * True when at least one segment has neither manual nor auto crop set; an empty list returns
     * false.
     */
    public boolean hasUncroppedSegments() {
        for (ImageMetaData data : segments) {
            if (!data.isDoManualCrop() && !data.isAutoCrop()) {
                return true;
            }
        }
        return false;
    }

    public boolean isScanModeNarrow() {
        return scanModeNarrow;
    }

    public boolean isWideScan() {
        return !isScanModeNarrow();
    }

    public void setPdfDocumentInfo(PdfDocumentInfo pdfDocumentInfo) {
        this.pdfDocumentInfo = pdfDocumentInfo;
    }

    public void setSegments(ArrayList<ImageMetaData> receiptSegmentFiles) {
        this.segments = receiptSegmentFiles;
    }

    public void setScanModeNarrow(boolean scanModeNarrow) {
        this.scanModeNarrow = scanModeNarrow;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionId);
        dest.writeByte(this.scanModeNarrow ? (byte) 1 : (byte) 0);
        // A null list is written as a single 0 byte and read back as null instead of an empty
        // list.
        if (this.segments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.segments);
        }
        dest.writeValue(this.pdfDocumentInfo);
    }

    protected SessionReceiptFile(Parcel in) {
        this.sessionId = in.readString();
        this.scanModeNarrow = in.readByte() != 0;
        // A presence byte of 1 means a list follows.
        if (in.readByte() == 1) {
            this.segments = new ArrayList<ImageMetaData>();
            in.readList(this.segments, ImageMetaData.class.getClassLoader());
        } else {
            this.segments = null;
        }
        this.pdfDocumentInfo = (PdfDocumentInfo) in.readValue(PdfDocumentInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SessionReceiptFile> CREATOR = new Parcelable.Creator<SessionReceiptFile>() {
        @Override
        public SessionReceiptFile createFromParcel(Parcel source) {
            return new SessionReceiptFile(source);
        }

        @Override
        public SessionReceiptFile[] newArray(int size) {
            return new SessionReceiptFile[size];
        }
    };
}
