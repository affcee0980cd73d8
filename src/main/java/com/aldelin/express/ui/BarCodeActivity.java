/*
 * Shows the scanned barcode numbers handed over in the intent, offers a swipe-to-delete menu on
 * each row, and returns the list with its size to the caller when the back key goes down. The
 * detail screen reads both extras under request code 2 to refresh its count and its shown barcode.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;
import com.aldelin.express.adapter.StringListAdapter;
import com.aldelin.express.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class BarCodeActivity extends BaseActivity{

	private TextView titleText;	
	private ImageButton backButton;
	SwipeMenuListView listView;
	StringListAdapter adapter;
	ArrayList postNoList = new ArrayList();
	
	int infoId;
	
	private void initView(){
		// The caller must supply the "postNoList" extra, since onKeyDown calls size() on this
		// field.
		postNoList = getIntent().getStringArrayListExtra("postNoList");
		infoId = getIntent().getIntExtra("index", 0);
		backButton = (ImageButton) findViewById(R.id.layout_top_back);
		titleText = (TextView) findViewById(R.id.layout_top_title);
		titleText.setText("条码详情");
		backButton.setVisibility(View.VISIBLE);
		listView = (SwipeMenuListView) findViewById(R.id.barcode_listview);
		adapter = new StringListAdapter(this); 
		listView.setAdapter(adapter);
		adapter.setItems(postNoList);
		backButton.setOnClickListener(new BarCodeDoneListener(this));
	}
	
	/**
	 * 设置侧滑删除菜单
	 */
	public void initSwipeMenu(){
		// Must run after initView, because it configures the list view that initView looks up.
		DeleteMenuCreator menuCreator=new DeleteMenuCreator(this);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode);
		initView();
		initSwipeMenu();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK //监控/拦截/屏蔽返回键
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The result carries both the list and its size; with three entries remaining, count
			// is 3.
			Intent data = new Intent();
			data.putExtra("count", postNoList.size());
			data.putExtra("postNoList", postNoList);
			setResult(0,data);
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
