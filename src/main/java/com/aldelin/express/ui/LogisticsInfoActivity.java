/*
 * Collects a shipment form: the sender's name and identity type, credential, goods and transport
 * types, destination, phone, post numbers, remark and two photos. onClick launches picker screens
 * with startActivityForResult, and onActivityResult copies what they return into fields and views.
 * selectionTarget and photoSlot tell it which picker or photo slot was opened. fillOrder validates
 * these values and copies them into order; submit then posts the order over the network and save
 * stores it locally, and neither runs unless fillOrder passes. resetForm returns the fields and
 * views to their starting values.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.GlobalApplication;
import com.aldelin.express.R;
import com.aldelin.express.model.ExpressInfo;
import com.aldelin.express.code.MipcaActivityCapture;
import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.util.ApiHelper;
import com.aldelin.express.util.ApiUrls;
import com.aldelin.express.util.AppUtils;
import com.aldelin.express.util.CommonUtils;
import com.aldelin.express.util.ImageUtil;
import com.aldelin.express.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 物流信息填写单据页面
 * 
 */
public class LogisticsInfoActivity extends BaseActivity {

	/**
	 * 列表选择对象：物品
	 */
	private static final int LIST_GOODS = 0;
	/**
	 * 列表选择对象：运输类型
	 */
	private static final int LIST_TRANFFIC = 1;
	/**
	 * 列表选择对象：证件
	 */
	private static final int LIST_CREDENTIALS = 2;

	/** 寄件人姓名 */
	private EditText nameEdit;
	/** 手机号 */
	EditText phoneEdit;
	/** 备注 */
	private EditText remarkEdit;
	/** 物品类型 */
	private TextView goodsText;
	/** 个人 */
	private ImageView personalIcon;
	/** 公司 */
	private ImageView companyIcon;
	/** 个人 */
	private TextView personalText;
	/** 公司 */
	private TextView companyText;
	/** 身份证件验视 */
	private TextView credentialsText;
	/** 运输类型 */
	private TextView trafficText;
	/** 目的地 */
	private TextView placeText;
	/** 货物件数 */
	public static TextView countText;
	/** 快件单号 */
	public static TextView codeNumberText;
	/** 一票一件 / 一票多件 */
	private TextView ticketText;
	/** 一票一件 */
	private Button ticketButton;
	/**
	 * Toggle for manageOpen; its background shows the state, the open image for 1 and the closed
	 * image for 0.
	 */
	private Button manageButton;
	/** 省 */
	private String province;
	/** 市 */
	private String city;
	/** 区属 */
	private String county;
	/** 快件数量 */
	private int parcelCount = 0;
	/** 证件类型id */
	private int credentialsId;
	/** 运输类型id */
	private int trafficId;
	/** 选择类型标识 */
	private int selectionTarget = LIST_GOODS;
	/** 表单 */
	private ExpressInfo order = new ExpressInfo();
	/** 一票一件标识 */
	private int singleTicket = 1;
	/**
	 * Holds 1 or 0, flipped by manageButton and passed to the order as its agreement flag. It
	 * starts at 1, and resetForm restores 1.
	 */
	private int manageOpen = 1;
	/** 寄件人姓名 */
	private String senderName;
	/** 寄件人类型 */
	private int identityType;
	/** 寄件人类型名称 */
	private String identityTypeName;
	/** 身份证件验视 */
	private String credentialsName;
	/** 物品类型 */
	private String goodsType;
	/** 物品id */
	private String goodsId;
	/** 运输类型 */
	private String trafficType;
	/** 目的地 */
	private String destination;
	/**
	 * Not read from phoneEdit anywhere in this class, and fillOrder validates whatever this field
	 * holds. It must therefore hold the number before save or submit.
	 */
	String phone;
	/** 快件单号 */
	private ArrayList postNumbers = new ArrayList();
	/**
	 * Shown only while the company option is selected; credentialsLayout is shown in the opposite
	 * case.
	 */
	private RelativeLayout manageLayout;
	/** 备注 */
	private String remark;
	/** 封箱照 */
	private ImageView packagePhotoView;
	/** 内件照 */
	private ImageView contentPhotoView;
	/** 拍照图文件 */
	private String photoFileName;
	/** 拍摄中的封箱照 */
	private File packagePhotoTemp;
	/** 拍摄中的内件照 */
	private File contentPhotoTemp;
	/** 封箱照 */
	private File packagePhoto;
	/** 内件照 */
	private File contentPhoto;
	/** 拍照序号 */
	private int photoSlot;

	/**
	 * Visible for the personal option, where fillOrder requires a credential, and hidden for the
	 * company option.
	 */
	private LinearLayout credentialsLayout;

	/**
	 * 校验填写的表单内容并写入对象
	 * 
	 * @param order
	 *            待校验的对象
	 * @return 校验通过则返回true
	 */
	private boolean fillOrder(ExpressInfo order) {
		// result stays false unless every check passes. order is written only in the last branch,
		// so a failed check leaves its earlier contents in place.
		boolean result = false;
		// The view texts are copied into the fields before validation, so the fields hold the
		// current text even when a check fails.
		senderName = nameEdit.getText().toString();
		credentialsName = credentialsText.getText().toString();
		goodsType = goodsText.getText().toString();
		trafficType = trafficText.getText().toString();
		destination = placeText.getText().toString();
		remark = remarkEdit.getText().toString();
		// Checks run in order and stop at the first failure, so one toast appears per attempt. The
		// credential type is required only while identityType equals
		// GlobalApplication.personalTypeId, the value the personal option sets.
		if (CommonUtils.isBlank(senderName)) {
			showToast("寄件人姓名不能为空");
		} else if (identityType == GlobalApplication.personalTypeId
				&& CommonUtils.isBlank(credentialsName)) {
			showToast("身份证件验视不能为空");
		} else if (CommonUtils.isBlank(goodsType)) {
			showToast("物品类型不能为空");
		} else if (CommonUtils.isBlank(trafficType)) {
			showToast("运输类型不能为空");
		} else if (CommonUtils.isBlank(destination)) {
			showToast("目的地不能为空");
		} else if (CommonUtils.isBlank(phone)) {
			showToast("手机号不能为空");
		} else if (phone.length() != 11) {
			// Only the length is checked: any 11 characters pass, while an entry of 10 or 12
			// characters raises this toast.
			showToast("手机号长度必须是11位");
		} else if (CommonUtils.isBlank(codeNumberText.getText().toString())) {
			// Raised when codeNumberText, which shows only the last returned post number, is
			// blank. The postNumbers list itself is not checked.
			showToast("寄件单号不能为空");
		} else if (contentPhoto == null) {
			showToast("内件照必须上传");
		} else if (contentPhoto != null && !contentPhoto.exists()) {
			showToast("内件照必须上传");
		} else if (packagePhoto == null) {
			showToast("封箱照必须上传");
		} else if (packagePhoto != null && !packagePhoto.exists()) {
			showToast("封箱照必须上传");
		} else {
			// Brand id and name come from GlobalApplication, not from the form.
			order.setExpressTypeId(GlobalApplication.brandId);
			order.setExpressType(GlobalApplication.brandName);
			order.setName(senderName);
			order.setPostType(identityTypeName);
			order.setPostTypeId(identityType);
			order.setVerificationType(credentialsName);
			order.setVerificationTypeId(credentialsId);
			order.setPostGoodsId(goodsId);
			order.setGoodsType(goodsType);
			order.setTransportType(trafficType);
			order.setTransportTypeId(trafficId);
			order.setProvince(province);
			order.setCity(city);
			order.setDistrict(county);
			order.setPhone(phone);
			order.setIsSingle(singleTicket);
			// singleTicket and manageOpen go into the order as their plain 1 or 0 values.
			order.setPostNoList(postNumbers);
			order.setRemark(remark);
			order.setAgreement(manageOpen);
			// The photo order is fixed: the package photo first, the contents photo second.
			ArrayList fileList = new ArrayList();
			fileList.add(packagePhoto);
			fileList.add(contentPhoto);
			order.setPhotos(fileList);
			result = true;
		}
		return result;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		personalIcon = (ImageView) findViewById(R.id.loginstics_info_personal);
		nameEdit = (EditText) findViewById(R.id.loginstics_info_name);
		phoneEdit = (EditText) findViewById(R.id.loginstics_info_phone);
		remarkEdit = (EditText) findViewById(R.id.loginstics_info_remark);
		goodsText = (TextView) findViewById(R.id.loginstics_info_goods);
		personalText = (TextView) findViewById(R.id.loginstics_info_personal_txt);
		companyText = (TextView) findViewById(R.id.loginstics_info_com_txt);
		credentialsText = (TextView) findViewById(R.id.loginstics_info_credentials);
		trafficText = (TextView) findViewById(R.id.loginstics_info_tranffic);
		placeText = (TextView) findViewById(R.id.loginstics_info_place);
		ticketText = (TextView) findViewById(R.id.loginstics_info_ticket_txt);
		codeNumberText = (TextView) findViewById(R.id.loginstics_info_code_number);
		countText = (TextView) findViewById(R.id.loginstics_info_count);
		companyIcon = (ImageView) findViewById(R.id.loginstics_info_com);
		ticketButton = (Button) findViewById(R.id.loginstics_info_ticket);
		manageButton = (Button) findViewById(R.id.loginstics_info_manage);
		packagePhotoView = (ImageView) findViewById(R.id.loginstics_info_photo);
		contentPhotoView = (ImageView) findViewById(R.id.loginstics_info_photo01);
		manageLayout = (RelativeLayout) findViewById(R.id.loginstics_info_manage_layout);
		credentialsLayout = (LinearLayout) findViewById(R.id.loginstics_info_credentials_layout);
		// Identity starts as personal, so fillOrder requires a credential until the company option
		// is chosen.
		identityType = GlobalApplication.personalTypeId;
		identityTypeName = GlobalApplication.personalTypeName;
		// Focus and click handling for the phone field lives in these two listener classes, and
		// each one receives this activity.
		phoneEdit.setOnFocusChangeListener(new LogisticsPhoneFocusListener(this));
		phoneEdit.setOnClickListener(new LogisticsFocusClickListener(this));
		personalText.setText(GlobalApplication.personalTypeName);
		companyText.setText(GlobalApplication.companyTypeName);
	}

	/**
	 * 提交表单
	 */
	private void submitForm() {
		// Sends order as it stands, so fillOrder must have run first. With no network, only a
		// toast is shown and nothing is posted.
		if (ApiHelper.isNetworkAvailable(this)) {
			loadingDialog.show();
			RequestParams params = ApiHelper.buildExpressParams(order);
			ApiHelper.post(ApiUrls.expressUrl, params, new LogisticsSubmitHandler(this));
		} else {
			showToastRes(R.string.unconnected);
		}
	}

	/**
	 * 初始化页面的方法
	 */
	final void resetForm() {
		// Restores the starting values: single ticket, manage open, empty texts and the add
		// placeholders. It leaves identityType and the personal/company selection unchanged.
		ticketButton.setBackgroundResource(R.mipmap.butn_open);
		ticketText.setText("一票一件");
		manageButton.setBackgroundResource(R.mipmap.butn_open);
		singleTicket = 1;
		manageOpen = 1;
		selectionTarget = LIST_GOODS;
		senderName = "";
		nameEdit.setText("");
		credentialsId = 0;
		credentialsName = "";
		credentialsText.setText("");
		goodsType = "";
		goodsId = "";
		goodsText.setText("");
		// The photo files are deleted from storage, but packagePhoto and contentPhoto keep their
		// references. fillOrder's exists() checks therefore demand new photos.
		if (packagePhoto != null && packagePhoto.exists()) {
			packagePhoto.delete();
		}
		packagePhotoView.setImageResource(R.mipmap.add);
		if (contentPhoto != null && contentPhoto.exists()) {
			contentPhoto.delete();
		}
		contentPhotoView.setImageResource(R.mipmap.add);
		trafficType = "";
		trafficId = 0;
		trafficText.setText("");
		destination = "";
		province = "";
		city = "";
		county = "";
		placeText.setText("");
		phone = "";
		phoneEdit.setText("");
		parcelCount = 0;
		countText.setText("");
		codeNumberText.setText("");
		// The list is emptied in place rather than replaced with a new one.
		postNumbers.clear();
		remark = "";
		remarkEdit.setText("");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 for the list pickers, 1 for the destination, 2 for post numbers and 3
		// for photo capture.
		switch (requestCode) {
		// With result code 0, the reply carries an int id for transport or credentials, routed by
		// selectionTarget. A goods reply is one with any other result code, and its id is a
		// String.
		case 0:
			// 选择证件、运输类型
			if (resultCode == 0) {
				if (data != null) {
					String name = data.getStringExtra("name");
					int id = data.getIntExtra("id", 0);
					// A blank name leaves the previous selection untouched.
					if (!CommonUtils.isBlank(name)) {
						switch (selectionTarget) {
						case LIST_TRANFFIC:
							trafficId = id;
							trafficText.setText(name);
							break;
						case LIST_CREDENTIALS:
							credentialsId = id;
							credentialsText.setText(name);
							break;
						default:
							break;
						}
					}
				}
			} else if (data != null) {
				// 选择物品类型
				String name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				if (!CommonUtils.isBlank(name)) {
					goodsId = id;
					goodsText.setText(name);
				}
			}
			break;
		case 1:
			// 选择目的地
			if (resultCode == 0) {
				if (data != null) {
					province = data.getStringExtra("province");
					city = data.getStringExtra("city");
					county = data.getStringExtra("county");
					// The parts are joined without separators; for example, province A, city B and
					// county C show as ABC.
					String place = province + city + county;
					placeText.setText(place);
				}
			}
			break;
		case 2:
			// 选择数量
			if (data != null) {
				// resultCode is not checked here, so any returned data replaces the count and the
				// list. BarCodeDoneListener returns both extras.
				parcelCount = data.getIntExtra("count", 0);
				postNumbers = data.getStringArrayListExtra("postNoList");
				String pNumber = "";
				// Only the last number is shown: with three numbers the third appears, and an
				// empty list shows blank text.
				if (postNumbers.size() > 0) {
					pNumber = (String) postNumbers.get(postNumbers.size() - 1);
				}
				// Shows count as it was sent; BarCodeDoneListener sets it to the list size.
				countText.setText(parcelCount + "");
				codeNumberText.setText(pNumber);
			}
			break;
		case 3:
			// A cancelled capture keeps the earlier photo.
			if (resultCode == RESULT_OK) {
				// The photo is decoded with subsampling and then cropped to the size of the add
				// placeholder, so the thumbnail fills the same space.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 10;
				Drawable dr = getResources().getDrawable(R.mipmap.add);
				int width = dr.getIntrinsicWidth();
				int height = dr.getIntrinsicHeight();
				// photoSlot, set when the capture was started, decides which temporary file is
				// compressed and kept as that slot's photo.
				if (photoSlot == 0) {
					ImageUtil.compressImage(packagePhotoTemp, screenWidth, screenHeight);
					packagePhoto = packagePhotoTemp;

					Bitmap bitmap = BitmapFactory.decodeFile(packagePhotoTemp.getPath(), options);
					Bitmap bm = ThumbnailUtils.extractThumbnail(bitmap, width, height);
					if (bm != null) {
						packagePhotoView.setImageBitmap(bm);
						bm.isRecycled();
					}
				} else {
					ImageUtil.compressImage(contentPhotoTemp, screenWidth, screenHeight);
					contentPhoto = contentPhotoTemp;
					Bitmap bitmap = BitmapFactory.decodeFile(contentPhotoTemp.getPath(), options);
					Bitmap bm = ThumbnailUtils.extractThumbnail(bitmap, width, height);
					if (bm != null) {
						contentPhotoView.setImageBitmap(bm);
						bm.isRecycled();
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 公用点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Runs on every click before the dispatch, so the phone field loses focusability whichever
		// control was pressed.
		phoneEdit.setFocusable(false);
		switch (v.getId()) {
		case R.id.logistics_info_back:
			finish();
			break;
		case R.id.loginstics_info_submit:
			// Submit posts to the server. Save, below, stores the same filled order with
			// ExpressDao, then closes with result code 0.
			if (fillOrder(order)) {
				submitForm();
			}
			break;
		case R.id.loginstics_info_save:
			if (fillOrder(order)) {
				ExpressDao.insertInfo(LogisticsInfoActivity.this, order);
				showToast("保存成功");
				setResult(0);
				finish();
			}
			break;
		// The personal and company options swap which layout is shown and which identity values
		// are stored. fillOrder compares identityType against personalTypeId.
		case R.id.loginstics_info_personal_layout:
			personalIcon.setBackgroundResource(R.mipmap.diver_blue);
			companyIcon.setBackgroundResource(R.mipmap.diver);
			credentialsLayout.setVisibility(View.VISIBLE);
			manageLayout.setVisibility(View.GONE);
			identityType = GlobalApplication.personalTypeId;
			identityTypeName = GlobalApplication.personalTypeName;
			break;
		case R.id.loginstics_info_com_layout:
			personalIcon.setBackgroundResource(R.mipmap.diver);
			companyIcon.setBackgroundResource(R.mipmap.diver_blue);
			credentialsLayout.setVisibility(View.GONE);
			manageLayout.setVisibility(View.VISIBLE);
			identityType = GlobalApplication.companyTypeId;
			identityTypeName = GlobalApplication.companyTypeName;
			break;
		// selectionTarget is set before launching, because onActivityResult reads it to decide
		// which field the returned name and id fill.
		case R.id.loginstics_info_credentials_layout:
			selectionTarget = LIST_CREDENTIALS;
			intent.putExtra("title", "身份证件验视");
			intent.setClass(LogisticsInfoActivity.this, TypeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.loginstics_info_manage:
			if (manageOpen == 0) {
				manageButton.setBackgroundResource(R.mipmap.butn_open);
				manageOpen = 1;
			} else {
				manageButton.setBackgroundResource(R.mipmap.butn_close);
				manageOpen = 0;
			}
			break;
		case R.id.loginstics_info_photo:
			// photoSlot and a timestamped file name are set before the camera starts, so each
			// capture for a slot writes a new file.
			photoSlot = 0;
			photoFileName = "photo_" + CommonUtils.currentTimestamp() + ".png";
			packagePhotoTemp = StorageUtil.getImageFile(this, photoFileName);
			AppUtils.takePhoto(this, packagePhotoTemp);
			break;
		case R.id.loginstics_info_photo01:
			photoSlot = 1;
			photoFileName = "photo01_" + CommonUtils.currentTimestamp() + ".png";
			contentPhotoTemp = StorageUtil.getImageFile(this, photoFileName);
			AppUtils.takePhoto(this, contentPhotoTemp);
			break;
		case R.id.loginstics_info_goods_layout:
			// The goods picker shares request code 0 with the type lists. onActivityResult tells
			// them apart by result code, not by selectionTarget.
			selectionTarget = LIST_GOODS;
			intent.setClass(LogisticsInfoActivity.this, GoodsTypeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.loginstics_info_tranffic_layout:
			selectionTarget = LIST_TRANFFIC;
			intent.putExtra("title", "运输类型");
			intent.setClass(LogisticsInfoActivity.this, TypeActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.loginstics_info_place_layout:
			// CityItemClickListener returns province, city and county under result code 0.
			intent.setClass(LogisticsInfoActivity.this, CityActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.loginstics_info_ticket:
			// 1 means one parcel per ticket and 0 means many. The post-number text opens
			// BarCodeActivity only at 0.
			if (singleTicket == 0) {
				ticketButton.setBackgroundResource(R.mipmap.butn_open);
				ticketText.setText("一票一件");
				singleTicket = 1;
			} else {
				ticketButton.setBackgroundResource(R.mipmap.butn_close);
				ticketText.setText("一票多件");
				singleTicket = 0;
			}
			break;
		case R.id.loginstics_info_code:
			// The scanner receives the current count, ticket mode and list, and it returns under
			// request code 2, the same code BarCodeActivity uses.
			intent.putExtra("count", parcelCount);
			intent.putExtra("isSingle", singleTicket);
			intent.putExtra("postNoList", postNumbers);
			intent.setClass(LogisticsInfoActivity.this, MipcaActivityCapture.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.loginstics_info_code_number:
			if (singleTicket == 0) {
				intent.putExtra("postNoList", postNumbers);
				intent.setClass(LogisticsInfoActivity.this, BarCodeActivity.class);
				startActivityForResult(intent, 2);
			}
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
		// initView looks up every control by id, so the content view has to be set first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_info);
		initView();
	}
}
