/*
 * Puts a finished player back at zero so the next start replays the beep; the activity passed in
 * is unused.
 */
package com.aldelin.express.code;

import android.media.MediaPlayer;

/**
 * Rewinds the beep for the next scan.
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	BeepCompletionListener(MipcaActivityCapture activity) {
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}
}
