/*
 * Dismiss callback for the progress dialog. It sets UpdateManager.dialogDismissed to true, and
 * nothing in this class sets it back.
 */
package com.aldelin.express.util;

import com.aldelin.express.callback.DismissCallback;

class UpdateDismissListener implements DismissCallback {
    final UpdateManager updateManager;

    UpdateDismissListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onDismiss() {
        updateManager.dialogDismissed = true;
    }
}
