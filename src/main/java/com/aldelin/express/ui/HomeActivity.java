/*
 * Main screen: greets the user, lists unsubmitted express records from the local database, shows
 * the received count and the default brand, and checks for a new version on start. submitAll sends
 * every stored record as its own request, each answered by a HomeSubmitHandler that holds that
 * record. Results from the add-record screen (request 0) reload the list and counts, and results
 * from the brand picker (request 1) set the brand. The brand and the received count live in
 * GlobalApplication static fields shared with other screens.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.adapter.LogisticsListAdapter;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;
import com.aldelin.express.util.CommonUtils;
import com.aldelin.express.util.JsonParser;
import com.aldelin.express.util.UpdateManager;
import com.aldelin.express.model.ExpressInfo;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity{
	
	private ListView listView;
	private TextView titleText, usernameText, companyText;
	TextView unsubmitCountText, receiveCountText;
	private ScrollView scrollView;
	
	LogisticsListAdapter adapter;
	ArrayList<ExpressInfo> orders = new ArrayList<ExpressInfo>();
	
	/** Answers still awaited after the next one, while submitAll's orders are out. */
	int pendingIndex;
	private String nickname, brandJson;
	ExpressInfo selectedItem;
	UpdateManager manager;
	
	/**
	 * Posts empty params with the answer going to HomeVersionHandler; the loading dialog is shown
	 * only when a request is sent.
	 */
	private void checkVersion() { 
		if (ApiHelper.isNetworkAvailable(this)) {
			loadingDialog.show();
			RequestParams params = new RequestParams();
			ApiHelper.post(ApiUrls.versionUrl, params, new HomeVersionHandler(this));	
		}else{
			showToastRes(R.string.unconnected);
		}
	}
	
	/**
	 * 提交一条收件信息
	 */
	private void submitOrder(int index){
		// The field is overwritten on each call, so within submitAll it ends on the last order;
		// each handler gets its own item reference instead.
		selectedItem = orders.get(index);
		RequestParams params = ApiHelper.buildExpressParams(selectedItem);
		ApiHelper.post(ApiUrls.expressUrl, params, new HomeSubmitHandler(this, selectedItem));
	}
	
	private void initView(){
		brandJson = getIntent().getStringExtra("brandJson");
		titleText = (TextView) findViewById(R.id.layout_top_title);
		scrollView = (ScrollView) findViewById(R.id.home_scroll);
		usernameText = (TextView) findViewById(R.id.home_username);
		unsubmitCountText = (TextView) findViewById(R.id.home_unsubmit_counts);
		receiveCountText = (TextView) findViewById(R.id.home_receive_counts);		
		companyText = (TextView) findViewById(R.id.home_com);
		listView = (ListView) findViewById(R.id.home_listview);
		titleText.setText(getString(R.string.app_name));
		
		nickname = getIntent().getStringExtra("nickname");
		
		usernameText.setText("你好，" + nickname + "!");
		scrollView.smoothScrollTo(0, 0);
		
	    adapter = new LogisticsListAdapter(this); 
		listView.setAdapter(adapter);
		orders = ExpressDao.listInfo(this);
		adapter.setExpresses(orders);

		unsubmitCountText.setText(String.valueOf(orders.size()));
		receiveCountText.setText(String.valueOf(GlobalApplication.receivedCount));
		
		// Element 0 is the brand id and element 1 the name; a null result leaves the current
		// global brand unchanged.
		String brandInfo[] = JsonParser.parseBrandInfo(brandJson);
		if (brandInfo != null){
			GlobalApplication.brandId = CommonUtils.parseIntSafe(brandInfo[0]);
			GlobalApplication.brandName = brandInfo[1];
			showToast("目前你默认的经营品牌是" + GlobalApplication.brandName	+ "请点击单位选择");
		}
		listView.setOnItemClickListener(new HomeItemClickListener(this));
	}
	
	private void submitAll(){
		// Reloaded from the database first, so records added since the screen opened are included.
		orders = ExpressDao.listInfo(this);
		if (ApiHelper.isNetworkAvailable(this)) {
			if(orders.size() > 0){
				loadingDialog.show();
				// All requests go out at once, without waiting for answers, behind a single
				// loading dialog. With three orders, three posts are made and pendingIndex ends as
				// 2.
				for (int i=0; i<orders.size(); i++){
					submitOrder(i);
					if (i == orders.size() - 1){
						pendingIndex = i;
					}
				}
			}else{
				showToast("没有提交的件数");
			}
		}else{
			showToastRes(R.string.unconnected);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 0:
			// Result code 0 equals Activity.RESULT_CANCELED, so leaving the add screen with the
			// back key also reloads the list and both counters.
			if(resultCode == 0){
				orders.clear();
				receiveCountText.setText(String.valueOf(GlobalApplication.receivedCount));
				orders = ExpressDao.listInfo(this);
				unsubmitCountText.setText(String.valueOf(orders.size()));
				adapter.setExpresses(orders);
			}
			break;
		case 1:
			if(resultCode == 0 && data != null){
				String name = data.getStringExtra("name");
				int id = data.getIntExtra("id", 0);
				// A blank name leaves the brand as it was; the id defaults to 0 when missing.
				if(!CommonUtils.isBlank(name)){
					GlobalApplication.brandId = id;
					GlobalApplication.brandName = name;
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
	    switch(id){
	    //个人中心
		case R.id.home_personal:
			intent.setClass(HomeActivity.this, UserCenterActivity.class);
			startActivity(intent);
			break;
		//添加收件信息
		case R.id.home_add:
			intent.setClass(HomeActivity.this, LogisticsInfoActivity.class);
			startActivityForResult(intent, 0);
			break;
		//经营品牌
		case R.id.home_com:
			intent.putExtra("title", "经营品牌");
			intent.setClass(HomeActivity.this, TypeActivity.class);
			startActivityForResult(intent, 1);
			break;
		//全部提交
		case R.id.home_all_submit:
			submitAll();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The update manager is obtained before checkVersion starts the version request.
		manager = UpdateManager.getInstance(this);
		initView();
		checkVersion();
	}
	
}
