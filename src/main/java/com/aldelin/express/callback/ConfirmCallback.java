/*
 * Callback pair a dialog invokes when the user confirms or when the user cancels.
 */
package com.aldelin.express.callback;

public interface ConfirmCallback {
    public void onConfirm();

    public void onCancel();
}
