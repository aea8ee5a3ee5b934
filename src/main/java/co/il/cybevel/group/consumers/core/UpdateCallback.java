/*
 * Receives the two outcomes of ForceUpdateChecker that open no alert.
 */
package co.il.cybevel.group.consumers.core;

public interface UpdateCallback {


    void onNoUpdateRequired();

    void onCheckFailed();
}
