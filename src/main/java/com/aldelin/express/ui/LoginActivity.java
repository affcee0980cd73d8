/*
 * Login screen: fills in the stored username and password, checks that both are non-blank, saves
 * or drops them according to the remember toggle, and posts them to the login endpoint with
 * LoginResponseHandler. login fetches the sender-type domain list and passes the nickname and
 * brand JSON on to LoginSuccessHandler; it is package-visible and not called by the code here.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;
import com.aldelin.express.util.CommonUtils;

public class LoginActivity extends BaseActivity {

	private EditText usernameEdit, passwordEdit;
	private ImageView checkImage;
	private String username, password;
	private boolean savePassword = true;
	private int type;
	
	final void login(String nickname, String brandJson){	
		if(ApiHelper.isNetworkAvailable(this)){
			loadingDialog.show();
			RequestParams params = ApiHelper.buildDomainParams("寄送者类型");
			ApiHelper.post(ApiUrls.domainUrl, params, 
					new LoginSuccessHandler(this, nickname, brandJson));	
		}else{
			showToastRes(R.string.unconnected);
		}
	}
	
	private void initView(){ 
		checkImage = (ImageView) findViewById(R.id.login_check);
		usernameEdit = (EditText) findViewById(R.id.login_username);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		String[] user = ExpressDao.getUser(this);
		// Type 1 opens with the password field empty even when a password is stored.
		type = getIntent().getIntExtra("type", 0);
		if(user != null){
			usernameEdit.setText(user[0]);
			if(type == 1){
				passwordEdit.setText("");
			}else{
				passwordEdit.setText(user[1]);
			}
		}
	}
	
	private void submitLogin(){
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if(CommonUtils.isBlank(username)){
			showToast("用户名不能为空");
		}else if(CommonUtils.isBlank(password)){
			showToast("密码不能为空");
		}else{
			if (ApiHelper.isNetworkAvailable(this)) {
				// The stored user is deleted before the optional insert, so with remember off the
				// saved password is dropped; this happens only when the network is available.
				ExpressDao.deleteUser(this);
				if(savePassword){//保存数据
					ExpressDao.insertUser(this, username, password);
				}
				
				loadingDialog.show();
				RequestParams params = ApiHelper.buildLoginParams(username, password);
				ApiHelper.post(ApiUrls.loginUrl, params, new LoginResponseHandler(this));
			}else{
				showToastRes(R.string.unconnected);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 0:
				// Result code 0 is also Activity.RESULT_CANCELED, so any return from request 0
				// with that code clears the password.
				if(resultCode == 0){
					passwordEdit.setText("");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		//用户登录
		case R.id.login_btn:
			submitLogin();
			break;
		//记住密码
		case R.id.login_saveusername:
			// savePassword starts true, so the first click turns remembering off.
			if(savePassword){
				savePassword = false;
				checkImage.setImageResource(R.mipmap.unchecked);
			}else{
				savePassword = true;
				checkImage.setImageResource(R.mipmap.checked);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}
}
