/*
 * Base activity that locks the screen to portrait and gives each subclass a loading dialog, a
 * persistent cookie store, the screen size in pixels and one reusable centered toast. onCreate
 * builds all of these and registers the activity with AppManager, and onDestroy unregisters it, so
 * subclasses must call both super methods.
 */
package com.aldelin.express;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.PersistentCookieStore;
import com.aldelin.express.wiget.LoadingDialog;

public class BaseActivity extends Activity implements View.OnClickListener {

	public int screenWidth;
	public int screenHeight;

	public PersistentCookieStore cookieStore;

	public LoadingDialog loadingDialog;

	public TextView toastText;

	public Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		loadingDialog = new LoadingDialog(this);
		cookieStore = new PersistentCookieStore(this);
		readScreenMetrics();
		// Must run before any showToast call, because showToast writes to toast and toastText,
		// which stay null until this point.
		initToast();
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().removeActivity(this);
	}

	private void readScreenMetrics() {

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;

		screenHeight = dm.heightPixels;

	}

	private void initToast() {
		View view = getLayoutInflater().inflate(R.layout.toast, null);
		toast = new Toast(this);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toastText = (TextView) view.findViewById(R.id.mytoast_text);

	}

	/**
	 * Left empty so subclasses override it only for the clicks they handle.
	 */
	@Override
	public void onClick(View v) {

	}

	public void dismissLoading() {
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	public final void showToastRes(int resId) {
		showToast(getString(resId));
	}

	/**
	 * Reuses the single Toast built in initToast and only swaps its text, so repeated calls update
	 * the same toast view.
	 */
	public final void showToast(String msg) {
		toastText.setText(msg);
		toast.show();
	}

}
