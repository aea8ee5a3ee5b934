package co.il.cybevel.group.consumers.entities.receipt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A piece of text recognized on a receipt image: a recognized line with its index, or an EAN code
 * found in a line, with that line's index.
 */
public class TextRecognitionModel implements Parcelable {
    /**
     * For a line, its own index; for an EAN code, the index of the line it was found in, so
     * several models may share an id.
     */
    private int id;
    private String text;

    public TextRecognitionModel(int id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Reads id then text, matching writeToParcel; the two orders must stay the same.
     */
    protected TextRecognitionModel(Parcel in) {
        id = in.readInt();
        text = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
    }

    /**
     * Required static field through which Android recreates a model from a parcel.
     */
    public static final Creator<TextRecognitionModel> CREATOR = new Creator<TextRecognitionModel>() {
        @Override
        public TextRecognitionModel createFromParcel(Parcel in) {
            return new TextRecognitionModel(in);
        }

        @Override
        public TextRecognitionModel[] newArray(int size) {
            return new TextRecognitionModel[size];
        }
    };
}
