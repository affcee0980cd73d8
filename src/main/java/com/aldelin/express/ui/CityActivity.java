/*
 * Walks a three-level region picker over the bundled city.xml: level 0 lists provinces, level 1
 * the cities of provinceName, and level 2 the counties of provinceName and cityName. loadList
 * picks the parser from level and fills the adapter with plain RegionItem names. Moving down a
 * level is left to the item click listener, which receives this activity and the shown list. The
 * back button and the back key step level up and hide the matching breadcrumb row.
 */
package com.aldelin.express.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;
import com.aldelin.express.adapter.TypeListAdapter;
import com.aldelin.express.util.XmlParser;
import com.aldelin.express.model.CityItem;
import com.aldelin.express.model.CountyItem;
import com.aldelin.express.model.ProvinceItem;
import com.aldelin.express.model.RegionItem;

import java.io.InputStream;
import java.util.ArrayList;

public class CityActivity extends BaseActivity{

	private ImageButton backButton;
	private TextView titleText;
	private ListView listView;
	private TypeListAdapter adapter;
	
	private ArrayList provinces = new ArrayList();
	private ArrayList cities = new ArrayList();
	private ArrayList districts = new ArrayList();
	
	/**
	 * Chooses the parser in loadList: 0 for provinces, 1 for cities, 2 for counties.
	 */
	int level = 0;
	String provinceName = "";
	String cityName = "";
	String districtName = "";
	
	LinearLayout provinceLayout, cityLayout;
	TextView provinceText, cityText;
	
	private void initView(){ 
		
		titleText = (TextView) findViewById(R.id.layout_top_title);
		titleText.setText("目的地");
		
		backButton = (ImageButton) findViewById(R.id.layout_top_back);
		backButton.setVisibility(View.VISIBLE);

		provinceLayout = (LinearLayout) findViewById(R.id.city_province);
		cityLayout = (LinearLayout) findViewById(R.id.city_city);
		
		listView = (ListView) findViewById(R.id.city_listview);
		provinceText = (TextView) findViewById(R.id.city_province_text);
		cityText = (TextView) findViewById(R.id.city_city_text);
		
		loadList();
	}
	
	/**
	 * A new adapter and a new asset stream are created on every call, so each level change
	 * reparses the file from the start.
	 */
	final void loadList(){		
		adapter = new TypeListAdapter(this);
		listView.setAdapter(adapter);
		InputStream inputStream = getClass().getClassLoader().getResourceAsStream("assets/city.xml");
		ArrayList list = new ArrayList();
		RegionItem item = null;
		// For level 1, parseCities filters by provinceName and each CityItem name becomes one
		// RegionItem; a level outside 0 to 2 leaves the list empty.
		switch(level){
		case 0:
			provinces = XmlParser.parseProvinces(inputStream, CityActivity.this);
			for(int i = 0; i < provinces.size(); i++){
				item = new RegionItem();
				item.setName(((ProvinceItem) (provinces.get(i))).getName());
				list.add(item);
			}
			break;
		case 1:
			cities = XmlParser.parseCities(inputStream, provinceName);
			for(int i = 0; i < cities.size(); i++){
				item = new RegionItem();
				item.setName(((CityItem) (cities.get(i))).getName());
				list.add(item);
			}
			break;
		case 2:
			districts = XmlParser.parseCounties(inputStream, provinceName, cityName);
			for(int i = 0; i < districts.size(); i++){
				item = new RegionItem();
				item.setName(((CountyItem) (districts.get(i))).getName());
				list.add(item);
			}
			break;
		}
		adapter.setRegions(list);
		// The listener gets the same list the adapter shows, so a clicked position maps to the
		// displayed name.
		listView.setOnItemClickListener(new CityItemClickListener(this, list));
	}
	
	@Override
	public void onClick(View v) {
		final ImageButton backButton = (ImageButton) findViewById(R.id.layout_top_back);
		// Disabled at once and re-enabled only after stepping up a level; at level 0 the activity
		// finishes instead.
		backButton.setClickable(false);
		
		int id = v.getId();
		switch(id){
		//返回按钮		
		case R.id.layout_top_back:
			switch(level){
			case 0:
				finish();
				break;
			case 1:
				level = 0;
				provinceLayout.setVisibility(View.GONE);
				loadList();
				backButton.setClickable(true);
				break;
			case 2:
				level = 1;
				cityLayout.setVisibility(View.GONE);
				loadList();
				backButton.setClickable(true);
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		initView();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK //监控/拦截/屏蔽返回键
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Mirrors the back button: levels 1 and 2 step up and return true, so the key is
			// consumed and the activity stays open, while level 0 finishes and falls through to
			// super.
			switch(level){
			case 0:
				finish();
				break;
			case 1:
				level = 0;
				provinceLayout.setVisibility(View.GONE);
				loadList();
				return true;
			case 2:
				level = 1;
				cityLayout.setVisibility(View.GONE);
				loadList();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
