/*
 * Shows a selectable list whose content depends on the "title" extra. The title "经营品牌" loads into
 * a BrandListAdapter from ApiUrls.BRAND_LIST, and any other title loads into a TypeListAdapter
 * from ApiUrls.domainUrl. TypeItemClickListener handles item taps and TypeCancelClickListener
 * handles the back button.
 */
package com.aldelin.express.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.adapter.BrandListAdapter;
import com.aldelin.express.adapter.TypeListAdapter;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;

import java.util.ArrayList;

/**
 * 列表选择页面
 * 
 */
public class TypeActivity extends BaseActivity {

	/** 列表 */
	private ListView listView;
	/** 默认类型的adpater */
	TypeListAdapter defaultAdapter;
	/** 品牌的adpater */
	BrandListAdapter brandAdapter;
	/** 标题 */
	private TextView titleView;
	/** 返回 */
	private ImageButton backButton;
	/** 标题 */
	String title;
	ArrayList items = new ArrayList();

	/**
	 * 初始化UI 设置listview Adapter
	 */
	private void initView() {
		backButton = (ImageButton) findViewById(R.id.layout_top_back);
		titleView = (TextView) findViewById(R.id.layout_top_title);
		backButton.setVisibility(View.VISIBLE);
		// title must be read before the adapter choice and loadList, because both branch on it. A
		// missing extra gives null, which fails the equals test and falls back to the type
		// adapter.
		title = getIntent().getStringExtra("title");
		listView = (ListView) findViewById(R.id.select_listview);
		if ("经营品牌".equals(title)) {
			brandAdapter = new BrandListAdapter(this, GlobalApplication.brandId);
			listView.setAdapter(brandAdapter);
		} else {
			defaultAdapter = new TypeListAdapter(this);
			listView.setAdapter(defaultAdapter);
		}
		titleView.setText(title);
		// Called only after the chosen adapter has been set on the list view.
		loadList();
		listView.setOnItemClickListener(new TypeItemClickListener(this));
		backButton.setOnClickListener(new TypeCancelClickListener(this));
	}

	/**
	 * 加载列表数据
	 */
	private void loadList() {
		if (ApiHelper.isNetworkAvailable(this)) {
			loadingDialog.show();
			String url;
			if ("经营品牌".equals(title)) {
				url = ApiUrls.BRAND_LIST;
			} else {
				url = ApiUrls.domainUrl;
			}
			// The same title is sent as the request parameter for both URLs. With no network, only
			// a toast is shown.
			RequestParams params = ApiHelper.buildDomainParams(title);
			ApiHelper.post(url, params, new TypeLoadHandler(TypeActivity.this));
		} else {
			showToastRes(R.string.unconnected);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_type);
		initView();
	}
}
