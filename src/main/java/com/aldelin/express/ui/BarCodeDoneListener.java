/*
 * Done-button handler for BarCodeActivity: returns the activity's post-number list, and that
 * list's size as "count", with result code 0, then closes the screen.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.view.View;

class BarCodeDoneListener implements View.OnClickListener {
    final BarCodeActivity barCodeActivity;

    BarCodeDoneListener(BarCodeActivity activity) {
        barCodeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("count", barCodeActivity.postNoList.size());
        data.putExtra("postNoList", barCodeActivity.postNoList);
        barCodeActivity.setResult(0, data);
        barCodeActivity.finish();
    }
}
