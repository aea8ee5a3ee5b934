/*
 * Wraps one int index, which the constructor sets and the setter can change. No range check is
 * made, so any int, including a negative one, is kept.
 */
package co.il.cybevel.group.consumers.entities.busevents;

public class ReceiptFileRecapture {
    private int replaceMetadataIndex;

    public ReceiptFileRecapture(int replaceMetadataIndex) {
        this.replaceMetadataIndex = replaceMetadataIndex;
    }

    public int getReplaceMetadataIndex() {
        return replaceMetadataIndex;
    }

    public void setReplaceMetadataIndex(int replaceMetadataIndex) {
        this.replaceMetadataIndex = replaceMetadataIndex;
    }
}
