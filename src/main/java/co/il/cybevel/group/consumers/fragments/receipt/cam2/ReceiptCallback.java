/*
 * Callback with two notifications: the receipt was accepted or it was dismissed.
 */
package co.il.cybevel.group.consumers.fragments.receipt.cam2;

public interface ReceiptCallback {

    void onReceiptAccepted();

    void onReceiptDismissed();

}
