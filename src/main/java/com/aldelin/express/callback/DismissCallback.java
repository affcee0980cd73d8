/*
 * Single no-argument callback invoked when a dialog is dismissed.
 */
package com.aldelin.express.callback;

public interface DismissCallback {
    public void onDismiss();
}
