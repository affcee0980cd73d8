/*
 * Runs a barcode-scanning screen. It opens the camera once the preview surface exists and then
 * creates a CaptureActivityHandler; decoded text comes back through handleDecode. Each new code is
 * checked against postNoList, which is the list of codes passed in by the caller. The code is then
 * written into static text fields of LogisticsInfoActivity or InfoDetailActivity, chosen by type.
 * In single mode the first new code replaces the list and the screen closes; otherwise codes
 * accumulate and scanning restarts a second later. On close, count and postNoList go back to the
 * caller as the result.
 */
package com.aldelin.express.code;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.Result;
import com.aldelin.express.BaseActivity;
import com.aldelin.express.R;
import com.aldelin.express.ui.InfoDetailActivity;
import com.aldelin.express.ui.LogisticsInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private TextView title;
	private ImageButton back;
	SurfaceHolder surfaceHolder ;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private int type;
	/**
	 * Number of codes collected; it starts from the caller's "count" extra and is returned with
	 * postNoList when the screen closes.
	 */
	int count;
	private int isSingleMode;
	/**
	 * Replaced in onCreate by the caller's "postNoList" extra; both the duplicate check and the
	 * returned result use it.
	 */
	ArrayList postNoList =new ArrayList();
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		title = (TextView) findViewById(R.id.layout_top_title);
		back = (ImageButton) findViewById(R.id.layout_top_back);
		title.setText("扫一扫");
		back.setVisibility(View.VISIBLE);
		
		// Defaults when extras are absent: count 0, type 0 (LogisticsInfoActivity fields),
		// isSingle 0 (multi-scan mode).
		count  = getIntent().getIntExtra("count", 0);
		type = getIntent().getIntExtra("type", 0);
		isSingleMode = getIntent().getIntExtra("isSingle", 0);
		postNoList = getIntent().getStringArrayListExtra("postNoList");
		
		// CameraManager is initialised here, before onResume or the surface callbacks reach it
		// through CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		
		back.setOnClickListener(new BackClickListener(this));
		
		// hasSurface stays false until surfaceCreated runs; onResume uses it to decide between
		// opening the camera now and waiting for that callback.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view))
				.getHolder();
		// If the surface outlived a pause, the camera reopens at once; otherwise this activity
		// registers as the callback and surfaceCreated opens it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off; vibration stays on in every mode.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting and dropping the handler before closing the driver lets initCamera build a
		// fresh handler on the next resume.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Back sends the current count and list with result code 0 before finishing, the same
        // result single mode returns after a scan.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
        	
        	Intent intent =new Intent();
        	intent.putExtra("count", count);
        	intent.putExtra("postNoList", postNoList);
        	setResult(0, intent) ;
        	finish();
        	
		} 
        return super.onKeyDown(keyCode, event);
    }
	
	

	/**
	 * Handles a scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		
		// An empty decode only shows a failure toast; it does not reopen the camera or schedule
		// the restart that the other branches reach.
		if (resultString.equals("")) {
			showToast("扫描失败");
		} else {
			// A code already in the list is rejected but still falls through to the restart below.
			if(postNoList.contains(resultString)){
				showToast("该条形码已经存在");
			}else{
				
				// Single mode: the list is reset to just this code, count becomes 1, and the
				// result is returned at once.
				if(isSingleMode==1){
					
					if(type ==0){
						LogisticsInfoActivity.codeNumberText.setText(resultString);
						LogisticsInfoActivity.countText.setText("1");
					}else{
						InfoDetailActivity.codeNumberText.setText(resultString);
						InfoDetailActivity.countText.setText("1");
					}
					count =1;
					postNoList.clear();
					postNoList.add(resultString);
					
					Intent intent =new Intent();
		        	intent.putExtra("count", count);
		        	intent.putExtra("postNoList", postNoList);
		        	setResult(0, intent) ;
		        	finish();
		        	
				}else{
					// Multi mode: for example, count 2 becomes 3 after a third new code, and "3"
					// is shown in the caller's count field.
					count++;
					postNoList.add(resultString);
					
					if(type ==0){
						LogisticsInfoActivity.codeNumberText.setText(resultString);
						LogisticsInfoActivity.countText.setText(count+"");
					}else{
						InfoDetailActivity.codeNumberText.setText(resultString);
						InfoDetailActivity.countText.setText(count+"");
					}
				}
				
				
			}

			// Opens the driver again; initCamera creates a handler only when none exists, so a
			// live handler is kept.
			initCamera(surfaceHolder);
			
			// the next scan starts a second later, without holding up the screen meanwhile
			if(handler!=null){
				handler.sendEmptyMessageDelayed(CaptureActivityHandler.RESTART_SCAN, 1000L);
			}
			
		}
	}

	/**
	 * An IOException or RuntimeException from opening the driver returns early without creating a
	 * handler, so scanning starts only after a later successful call.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * The hasSurface check keeps a repeated callback from opening the camera twice.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Clears the frozen result image so the overlay returns to the animated scan view.
	 */
	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();

	}
	
	
	/**
	 * Prepares the beep once per activity at 10% volume. A load failure leaves mediaPlayer null,
	 * and playBeepAndVibrate then only vibrates.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

}
