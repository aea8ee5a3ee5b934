package co.il.cybevel.group.consumers.db;

/**
 *  Receipt status is the status of each receipt
 */
public class ReceiptStatus {
    /**
     * Values stored in the status text column and compared as exact strings.
     */
    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_SENT_AND_WAITING = "SENT_AND_WAITING";
    public static final String STATUS_ERROR = "ERROR";
    public static final String STATUS_OK = "OK";
}
