/*
 * Fetches the goods-type list from the domain endpoint and shows it in a list with back and save
 * buttons. The request is asynchronous and its answer goes to GoodsTypeLoadHandler, while the
 * item, back and save listeners all receive this activity. types and selectedTypes are
 * package-visible and are not filled by the code shown here.
 */
package com.aldelin.express.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;
import com.aldelin.express.adapter.TypeListAdapter;
import com.aldelin.express.model.RegionItem;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;

import java.util.ArrayList;

public class GoodsTypeActivity extends BaseActivity{
	
	private ImageButton backButton;
	private Button saveButton;
	private TextView titleText;
	private ListView listView;
	
	TypeListAdapter adapter;
	
	ArrayList<RegionItem> types = new ArrayList<RegionItem>();
	ArrayList<Boolean> selectedTypes = new ArrayList<Boolean>();
	
	private void initView() { 
		backButton = (ImageButton) findViewById(R.id.layout_top_back);
		saveButton = (Button) findViewById(R.id.layout_top_save);
		titleText = (TextView) findViewById(R.id.layout_top_title);
		backButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.select_listview);
		adapter = new TypeListAdapter(this);
		listView.setAdapter(adapter);
		titleText.setText("物品类型");
		// The request returns at once, before the listeners below are attached.
		loadTypes();
		listView.setOnItemClickListener(new GoodsTypeItemClickListener(this));
		backButton.setOnClickListener(new GoodsTypeBackListener(this));
		saveButton.setOnClickListener(new GoodsTypeConfirmListener(this));
	}
	
	private void loadTypes(){
		// Offline, no request goes out, the loading dialog stays hidden and only a toast appears.
		if (ApiHelper.isNetworkAvailable(this)) {
			loadingDialog.show();
			// The same domain helper LoginActivity uses, here called with the goods-type domain
			// name.
			RequestParams params = ApiHelper.buildDomainParams("物品类型");
			ApiHelper.post(ApiUrls.domainUrl, params, new GoodsTypeLoadHandler(this));	
		}else{
			showToastRes(R.string.unconnected);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);
		initView();
	}
}
