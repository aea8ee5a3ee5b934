package co.il.cybevel.group.consumers.listeners;

import co.il.cybevel.group.consumers.entities.HistoryReceiptItem;

/**
 * Taps on a receipt box of the receipts history: the box itself and its two buttons.
 */
public interface ReceiptBoxListener {

    void onReceiptClicked(HistoryReceiptItem item);

    /**
     * Every tap passes the box's own history item, which its buttons act on.
     */
    void onReceiptOkClicked(HistoryReceiptItem item);

    void onReceiptCancelClicked(HistoryReceiptItem item);
}
