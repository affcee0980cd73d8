/*
 * When the user confirms, passes the width and url it was made with to showProgressDialog;
 * cancelling does nothing, so no download starts.
 */
package com.aldelin.express.util;

import com.aldelin.express.callback.ConfirmCallback;

class UpdateConfirmCallback implements ConfirmCallback {
    final UpdateManager updateManager;
    final int width;
    final String url;

    UpdateConfirmCallback(UpdateManager updateManager, int width, String url) {
        this.updateManager = updateManager;
        this.width = width;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        updateManager.showProgressDialog(width, url);
    }

    @Override
    public void onCancel() {
    }
}
