/*
 * In-memory form of one recipts_items row, filled by ReceiptItemDao from a cursor and read by
 * callers. Dates are held as Date objects, while the DAO stores them as formatted text. Image
 * metadata and document info are kept as raw JSON strings. getImagesMeta parses the metadata JSON
 * into ImageMetaData objects with Gson on every call, so the string stored through setMetaJson is
 * the only source for that list.
 */
package co.il.cybevel.group.consumers.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import co.il.cybevel.group.consumers.entities.receipt.ImageMetaData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A class represent the entity data model of the Item
 */
public class ReceiptItem {

    // Member Variables
    private long id;
    /**
     * Stays null when the row's sent_date is null or the DAO could not parse it.
     */
    private Date sentDate;
    private Date dateCreated;
    /**
     * Stays 0 when the row has no server id, because the DAO sets it only for non-null values.
     */
    private int serverId;
    private String status;
    private String fullPath;
    private String fileName;
    private String tiffFullPath;
    private String metaJson;
    private String documentJson;
    private String sessionId;
    /**
     * False unless the row's is_narrow value is exactly 1.
     */
    private boolean narrow;

    public ReceiptItem() { }

    public Date getDateCreated() {
        return dateCreated;
    }
    public String getFileName() {
        return fileName;
    }
    public String getFullPath() {
        return fullPath;
    }
    public long getId() {
        return id;
    }
    public ArrayList<ImageMetaData> getImagesMeta() {

        // A new Gson is built and the whole JSON is parsed again on each call. Callers that need
        // the list several times can keep the returned value.
        Gson gsonObj = new Gson();
        // The TypeToken keeps the element type, so Gson builds ImageMetaData objects rather than
        // generic maps.
        Type type = new TypeToken<List<ImageMetaData>>(){}.getType();
        // The cast to ArrayList relies on Gson's default of building an ArrayList when the target
        // type is List.
        return (ArrayList<ImageMetaData>)gsonObj.fromJson(getMetaJson(), type);
    }
    public String getDocumentJson() {
        return this.documentJson;
    }
    public String getMetaJson() {
        return metaJson;
    }
    public Date getSentDate() {
        return sentDate;
    }
    public int getServerId() {
        return serverId;
    }
    public String getSessionId() {
        return sessionId;
    }
    public String getStatus() {
        return status;
    }
    public String getTiffFullPath() {
        return tiffFullPath;
    }
    public boolean isNarrow() {
        return narrow;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setDocumentJson(String documentJson) {
        this.documentJson = documentJson;
    }
    public void setMetaJson(String metaJson) {
        this.metaJson = metaJson;
    }
    public void setNarrow(boolean narrow) {
        this.narrow = narrow;
    }
    public void setSentDate(Date sentDate) {
        this.sentDate = sentDate;
    }
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public void setTiffFullPath(String tiffFullPath) {
        this.tiffFullPath = tiffFullPath;
    }
}
