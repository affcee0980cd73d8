/*
 * Account hub screen with a back button and an entry that opens UpdatePwdActivity.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;

/**
 * 用户中心页面
 * 
 */
public class UserCenterActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView titleView;

	/**
	 * 初始化控件
	 */
	private void initView() {
		backButton = (ImageButton) findViewById(R.id.layout_top_back);
		titleView = (TextView) findViewById(R.id.layout_top_title);
		backButton.setVisibility(View.VISIBLE);
		titleView.setText("用户中心");
	}

	/**
	 * 公用点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// BaseActivity's onClick runs first for every click, before the ids handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_center_password:
			intent.setClass(UserCenterActivity.this, UpdatePwdActivity.class);
			// Opens the password screen under request code 0.
			startActivityForResult(intent, 0);
			break;
		case R.id.layout_top_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before initView looks up the top bar's back button and title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		initView();
	}
}
