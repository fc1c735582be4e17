/*
 * Plays one video full screen, taking its path and an optional orientation from the launching
 * intent's extras. Playback starts in onPrepared, and the activity closes itself in onCompletion.
 * Without an orientation extra, the first tap attaches a media controller and each tap toggles
 * pause and play. A portrait request still plays in landscape but leaves taps unhandled.
 */
package com.evvolin.components;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evvolin.R;

public class VideoPlayer extends Activity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener{
	private static final String TAG = "VideoPlayer";

	private MediaController mc;
	private VideoView videoPlayer;
	/**
	 * Guards makeController so the controller is attached and shown only on the first tap.
	 */
	private boolean controllerCreated = false;

	/**
	 * Set to portrait only when the intent asks for it, and that value then turns off tap handling
	 * in onTouchEvent.
	 */
	public String orientation = "";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videoview);

		String videoPath = getIntent().getExtras().getString("videoPath");

		String _orientation = getIntent().getExtras().getString("orientation");

		Log.d(TAG, "orientation: " + _orientation);

		if (_orientation != null){
			if (_orientation.equals("portrait")){
				this.orientation = "portrait";

				//force landscape
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		//if no orientation specified define as landscape
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mc = new MediaController(this);
		}

		videoPlayer = (VideoView) findViewById(R.id.surface_view);
		// With no controller set here, playback begins without on-screen controls until a tap.
		videoPlayer.setMediaController(null);

		videoPlayer.setOnPreparedListener(this);
		videoPlayer.setOnCompletionListener(this);
		videoPlayer.setKeepScreenOn(true);
		videoPlayer.setVideoPath(videoPath);
	}

	@Override
	public void onPrepared(MediaPlayer vp) {
		videoPlayer.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		Log.d(TAG, "onTouchEvent");

		boolean handled = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN && !orientation.equals("portrait")){

			makeController();

			if (videoPlayer.isPlaying()){
				videoPlayer.pause();
			}
			else {
				videoPlayer.start();
			}
			handled = true;
		}
		return handled;

	}

	public void makeController(){
		if (!controllerCreated){
			videoPlayer.setMediaController(mc);
			mc.show();
			controllerCreated = true;
		}

	}
}
