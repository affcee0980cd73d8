/*
 * Lets the user change a password. initView shows the save and back buttons in the top bar, and
 * onClick sends save to updatePassword. updatePassword validates the three fields, then posts the
 * old and new password to ApiUrls.UPDATE_PASSWORD with UpdatePwdResponseHandler.
 */
package com.aldelin.express.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;
import com.aldelin.express.util.CommonUtils;

public class UpdatePwdActivity extends BaseActivity {

	private ImageButton backButton;
	private Button saveButton;
	private TextView titleView;

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;

	/**
	 * Refreshed from the edit texts on each updatePassword call; after a failed check they keep
	 * the last entered values.
	 */
	private String oldPassword;
	private String confirmPassword;
	private String newPassword;

	/**
	 * Sets the title and makes the back and save buttons visible; onClick handles both of them.
	 */
	private void initView() {
		backButton = (ImageButton) findViewById(R.id.layout_top_back);
		saveButton = (Button) findViewById(R.id.layout_top_save);
		titleView = (TextView) findViewById(R.id.layout_top_title);
		titleView.setText("修改密码");
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);

		oldPasswordEdit = (EditText) findViewById(R.id.update_password_old);
		newPasswordEdit = (EditText) findViewById(R.id.update_password_new);
		// update_password_pre is the confirmation field, and it must match the new password.
		confirmPasswordEdit = (EditText) findViewById(R.id.update_password_pre);
	}

	/**
	 * 校验输入并提交修改密码请求
	 */
	private void updatePassword() {
		// Each field must be non-blank, checked in order with one toast per attempt, and the
		// confirmation must equal the new password. The network is checked only after that, and
		// the request carries only the old and new password.
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		if (CommonUtils.isBlank(oldPassword)) {
			showToast("旧密码不能为空");
		} else if (CommonUtils.isBlank(newPassword)) {
			showToast("新密码不能为空");
		} else if (CommonUtils.isBlank(confirmPassword)) {
			showToast("再次密码不能为空");
		} else if (!newPassword.equals(confirmPassword)) {
			showToast("两次输入的新密码不一致");
		} else if (ApiHelper.isNetworkAvailable(this)) {
			// The dialog appears only after every check passes and the network is available, so a
			// failed check never opens it.
			loadingDialog.show();
			RequestParams params = ApiHelper.buildPasswordParams(oldPassword, newPassword);
			ApiHelper.post(ApiUrls.UPDATE_PASSWORD, params, new UpdatePwdResponseHandler(UpdatePwdActivity.this));
		} else {
			showToastRes(R.string.unconnected);
		}
	}

	/**
	 * 公用点击事件
	 */
	@Override
	public void onClick(View v) {
		// Back closes without saving, save runs validation and the request, and any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.layout_top_back:
			finish();
			break;
		case R.id.layout_top_save:
			updatePassword();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		initView();
	}
}
