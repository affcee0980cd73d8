/*
 * Shows a confirm dialog whose title and message are passed in at construction. They are only
 * written into the views in onCreate. Each button calls its matching ConfirmCallback method and
 * then dismisses the dialog. Dismissing by an outside tap calls neither method.
 */
package com.aldelin.express.wiget.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aldelin.express.R;
import com.aldelin.express.callback.ConfirmCallback;

/**
 * <p>Description: 升级对话框</p>
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private TextView okView;
    private TextView cancelView;

    private ConfirmCallback callback;

    private String title;
    private String content;

    public UpdateDialog(Context context, String title, String content,
            ConfirmCallback callback) {
		// The mydialog style themes the window, the same style ProgressDialog uses.
		super(context, R.style.mydialog);
        this.callback = callback;
        this.title = title;
        this.content = content;
		// An outside tap closes the dialog without calling onCancel or onConfirm.
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 初始化界面各控件实例
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.update_title);
		contentView = (TextView) findViewById(R.id.update_content);
		okView = (TextView) findViewById(R.id.update_ok);
		cancelView = (TextView) findViewById(R.id.update_cancel);
		okView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		titleView.setText(title);
		contentView.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_cancel:
			// Each branch calls the callback before dismiss(), so the callback runs while the
			// dialog is still showing.
			callback.onCancel();
			this.dismiss();
			break;
		case R.id.update_ok:
            callback.onConfirm();
            this.dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before initViews, which looks up views in this layout.
		setContentView(R.layout.update_dialog_layout);
		initViews();
	}
}
