/*
 * Shows one stored express record, looked up by the "index" extra, with its sender fields, a
 * masked phone number and up to two photo thumbnails. The barcode list can be replaced by
 * rescanning in MipcaActivityCapture or, for multi-ticket records, edited in BarCodeActivity. Both
 * return under request code 2 and update postNoList, the count and the shown barcode. Save writes
 * only the barcode list back to the database, while submit posts the whole record, including
 * unsaved barcode changes, to the express endpoint.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.code.MipcaActivityCapture;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;
import com.aldelin.express.model.ExpressInfo;

import java.util.ArrayList;

public class InfoDetailActivity extends BaseActivity{

	private ImageView photo, photo01;
	private TextView personalText, nameText, credentialsText, manageText, goodsText, trafficText, placeText,
	phoneText, ticketText, remarkText, noPictureText;
	/**
	 * These are static, so each new instance's initView repoints them at its own views.
	 */
	public static TextView countText, codeNumberText;
	private LinearLayout takePictureLayout,  manageLayout, credentialsLayout;
	
	/**
	 * isSingle 0 marks a multi-ticket record; count holds the number of barcodes shown.
	 */
	private int infoId, count, isSingle;
	ExpressInfo detail = new ExpressInfo();
	private ArrayList postNoList = new ArrayList();
	
	private void initView() { 
		// Used as the database id for both getInfo and updatePostNoList; defaults to 0 when
		// missing.
		infoId = getIntent().getIntExtra("index", 0);
		personalText = (TextView) findViewById(R.id.detail_info_personal);
		nameText = (TextView) findViewById(R.id.detail_info_name);
		
		credentialsText = (TextView) findViewById(R.id.detail_info_credentials);
		credentialsLayout = (LinearLayout) findViewById(R.id.detail_info_credentials_layout);
		manageText = (TextView) findViewById(R.id.detail_info_manage);
		manageLayout = (LinearLayout) findViewById(R.id.detail_info_manage_layout);
		
		goodsText = (TextView) findViewById(R.id.detail_info_goods);
		trafficText = (TextView) findViewById(R.id.detail_info_tranffic);
		placeText = (TextView) findViewById(R.id.detail_info_place);
		phoneText = (TextView) findViewById(R.id.detail_info_phone);
		ticketText = (TextView) findViewById(R.id.detail_info_ticket);
		codeNumberText = (TextView) findViewById(R.id.detail_info_code_number);
		countText = (TextView) findViewById(R.id.detail_info_count);
		remarkText = (TextView) findViewById(R.id.detail_info_remark);
		noPictureText = (TextView) findViewById(R.id.detail_info_nopicture);
		takePictureLayout = (LinearLayout) findViewById(R.id.detail_info_takepicture);
		photo = (ImageView) findViewById(R.id.detail_info_photo);
		photo01 = (ImageView) findViewById(R.id.detail_info_photo01);
	}
	
	private void showDetail(){
		detail = ExpressDao.getInfo(this, infoId);
		isSingle = detail.getIsSingle();
		// Exactly one of the two rows stays visible: personal senders hide the agreement row, and
		// all others hide the credentials row.
		if(detail.getPostTypeId() == GlobalApplication.personalTypeId){
			manageLayout.setVisibility(View.GONE);
		}else{
			credentialsLayout.setVisibility(View.GONE);
		}
		personalText.setText(detail.getPostType());
		nameText.setText(detail.getName());
		credentialsText.setText(detail.getVerificationType());
		goodsText.setText(detail.getGoodsType());
		trafficText.setText(detail.getTransportType());
		placeText.setText(detail.getProvince() + detail.getCity() + detail.getDistrict());
		remarkText.setText(detail.getRemark());
		
		postNoList = detail.getPostNoList();
		// On first display the first barcode is shown, whereas after a scan the last one is; an
		// empty list leaves count at 0 and the texts unchanged.
		if(postNoList.size() > 0){
			count = postNoList.size();
			countText.setText("" + count);
			String postNo = (String)detail.getPostNoList().get(0);
			codeNumberText.setText(postNo);
		}
		
		String phone = detail.getPhone();
		// Keeps characters 0 to 4, masks 5 to 8 and keeps the rest, so "12345678901" becomes
		// "12345****01"; the number needs at least nine characters.
		phone = phone.substring(0, 5) + "****" + phone.substring(9, phone.length());
		phoneText.setText(phone);
		
		if(detail.getIsSingle() == 0){
			ticketText.setText("否");
		}else{
			ticketText.setText("是");
		}
		
		if(detail.getAgreement() == 0){
			manageText.setText("否");
		}else{
			manageText.setText("是");
		}
		
		showPhotos();
	}
	
	/**
	 * 图片显示
	 */
	private void showPhotos(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at about a tenth of the width and height to save memory, then crops to the size
		// of the add icon so the thumbnails match the placeholder.
		options.inSampleSize = 10;
		Drawable drawable = getResources().getDrawable(R.mipmap.add);
		int addWidth = drawable.getIntrinsicWidth();
		int addHeight = drawable.getIntrinsicHeight();
		// Only the first two photos are shown; with exactly one photo, the second view is hidden.
		if(detail.getPhotos().size() > 0){
			takePictureLayout.setVisibility(View.VISIBLE);
			if(detail.getPhotos().size() == 1){//一张照片
				photo01.setVisibility(View.GONE);
				Bitmap bmp = BitmapFactory.decodeFile(detail.getPhotos().get(0).getPath(), options);   
				Bitmap elb = ThumbnailUtils.extractThumbnail(bmp,addWidth,addHeight);
				// A null thumbnail, such as from a file that cannot be decoded, leaves the view as
				// it was.
				if (elb != null){  
					photo.setImageBitmap(elb);  
					elb.isRecycled();
				}
			}else{
				Bitmap bmp = BitmapFactory.decodeFile(detail.getPhotos().get(0).getPath(), options);   
				Bitmap elb = ThumbnailUtils.extractThumbnail(bmp,addWidth,addHeight);
				if (elb != null) {  
					photo.setImageBitmap(elb);  
					elb.isRecycled();
				}
				Bitmap bmp01 = BitmapFactory.decodeFile(detail.getPhotos().get(1).getPath(), options);   
				Bitmap elb01 = ThumbnailUtils.extractThumbnail(bmp01,addWidth,addHeight);
				if (elb01 != null) {  
					photo01.setImageBitmap(elb01);  
					elb01.isRecycled();
				} 
			}
		}else{
			noPictureText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 提交当前件数信息
	 */
	private void submit(){
		if (ApiHelper.isNetworkAvailable(this)) {
			loadingDialog.show();
			// Sends detail, which onActivityResult keeps in step with the latest barcode list even
			// before that list is saved.
			RequestParams params = ApiHelper.buildExpressParams(detail);
			ApiHelper.post(ApiUrls.expressUrl, params, new InfoDetailSubmitHandler(this));
		}else{
			showToastRes(R.string.unconnected);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		//条码扫描返回
		case 2:
			// Any non-null data is applied whatever the result code. For a returned count of 3 the
			// barcode at index 2 is shown, and a count of 0 shows an empty string.
			if(data != null){
				count = data.getIntExtra("count", 0);
				postNoList = data.getStringArrayListExtra("postNoList");
				detail.setPostNoList(postNoList);
				countText.setText("" + count);
				String postNo = count > 0 ? (String) detail.getPostNoList().get(count - 1) : "";
				codeNumberText.setText(postNo);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch(id){
		//后退
		case R.id.detail_info_back:
			finish();
			break;
		case R.id.detail_info_save:
			//保存后退修改的扫描件数和条码信息
			ExpressDao.updatePostNoList(InfoDetailActivity.this, postNoList, infoId);
			showToast("保存成功");
			setResult(0);
			finish();
			break;
		case R.id.detail_info_code:
			// The scanner is handed the current count, list and isSingle, together with a type of
			// 1.
			intent.putExtra("count", count);
			intent.putExtra("type", 1);
			intent.putExtra("isSingle", isSingle);
			intent.putExtra("postNoList", postNoList);
			intent.setClass(InfoDetailActivity.this, MipcaActivityCapture.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.detail_info_submit:
			submit();
			break;
		case R.id.detail_info_code_number:
			// Only multi-ticket records open the editable barcode list; for single-ticket ones the
			// click does nothing.
			if(isSingle == 0){//多票
				intent.putExtra("postNoList", postNoList);
				intent.putExtra("index", infoId);
				intent.setClass(InfoDetailActivity.this, BarCodeActivity.class);
				startActivityForResult(intent, 2);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_info);
		initView();
		showDetail();
	}
}
