/*
 * Shows a progress dialog with a title, a progress bar and a cancel text. The views are looked up
 * only in onCreate, after the layout is set. Until then, getProgressBar returns null. Tapping
 * cancel first tells the DismissCallback and then dismisses the dialog.
 */
package com.aldelin.express.wiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.express.R;
import com.aldelin.express.callback.DismissCallback;

/**
 * <p>Description: 升级对话框</p>
 */
public class ProgressDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView cancelView;
    private ProgressBar progressBar;


    private DismissCallback listener;

    public ProgressDialog(Context context,DismissCallback listener) {
        super(context, R.style.mydialog);
        this.listener = listener;
        // Outside touches are ignored, but the back key can still cancel the dialog, and that path
        // does not call the listener.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化界面各控件实例
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.my_progress_title);
        cancelView = (TextView) findViewById(R.id.my_progress_cancel);
        cancelView.setOnClickListener(this);
        progressBar = (ProgressBar)findViewById(R.id.my_progress_update);
        // This stores the bar just found, through the setter, into the same field the line above
        // set.
        setProgressBar(progressBar);
    }

    /**
     * This is null until onCreate has run, which happens when the dialog is first shown.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_progress_cancel:
                // The callback runs before dismiss(), and a null listener here throws
                // NullPointerException.
                listener.onDismiss();
                this.dismiss();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or each findViewById returns null.
        setContentView(R.layout.my_progress);
        initViews();
    }
}
