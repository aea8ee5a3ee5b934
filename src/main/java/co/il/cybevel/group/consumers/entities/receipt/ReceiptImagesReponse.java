package co.il.cybevel.group.consumers.entities.receipt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * receipts/getReceiptImages: the addresses of a receipt's images, one per page.
 */
public class ReceiptImagesReponse {
    @Expose
    @SerializedName("filesUrls")   private List<String> filesUrls;

    public List<String> getFilesUrls() {
        return filesUrls;
    }

    public void setFilesUrls(List<String> filesUrls) {
        this.filesUrls = filesUrls;
    }
}
