/*
 * Simulates an incoming call that leads to a short video. startCall flips a ViewSwitcher to the
 * ringing view, loops a ring tone, vibrates in a repeating pattern and pauses the theme music.
 * Answer stops the ringing and vibration and opens VideoPlayer on the chosen raw video, while
 * decline flips back and closes the screen. onResume must run before any button is used, since
 * that is where the switcher is bound.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;
import com.evvolin.components.VideoPlayer;

import java.util.ArrayList;
import java.util.Collections;

public class CallRachelActivity extends Activity implements
		View.OnTouchListener {
	private static final String TAG = "CallRachelActivity";
    MediaPlayer mp;
    private Vibrator v;
    /**
     * The raw resource id passed to the video player. It keeps its previous value, 0 before any
     * call, when neither radio button is checked.
     */
    private int chosenVideo;
    private ViewSwitcher vs;
    /**
     * Static, so every instance shares it: onCreate clears it and onPause sets it.
     */
    public static boolean killActivityFlag;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.callrachel);
        v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        setupTouch();
        killActivityFlag = false;
        
        MusicManager.start(this, R.raw.themesong);
         
    }
    
	private void setupTouch() {
		ImageButton[] btns = 
				new ImageButton[] {
					(ImageButton)findViewById(R.id.start_btn),
					
					(ImageButton)findViewById(R.id.answer_btn),
					(ImageButton)findViewById(R.id.decline_btn),		
		};
		
		for (int i=0;i<btns.length;i++){
			btns[i].setOnTouchListener(this);
		}
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ImageButton ib = ((ImageButton)v);
		
		boolean handled = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			ib.setColorFilter(Color.argb(125, 255, 255, 255));
			handled = true;
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP) {
			ib.setColorFilter(Color.argb(0, 155, 155, 155));
			
			if (v.getId() == R.id.start_btn){
				startCall();
			}
			else if (v.getId() == R.id.answer_btn){
				answer();
			}
			else if (v.getId() == R.id.decline_btn){
				decline();
			}
			
			handled = true;
		}
		return handled;
	}
	
	public void startCall(){

		RadioButton successRadio = (RadioButton) findViewById(R.id.successRadio);
		RadioButton accidentRadio = (RadioButton) findViewById(R.id.accidentRadio);

		//define success videos
		ArrayList<Integer> successVideos = new ArrayList<Integer>();
		successVideos.add(R.raw.success1);
		successVideos.add(R.raw.success2);

		//randomly choose success video
		Collections.shuffle(successVideos);

		// Shuffling two ids and then taking the first one picks either video with equal chance.
		if (successRadio.isChecked()){
			//play success video
			chosenVideo = successVideos.get(0);
		}
		else if (accidentRadio.isChecked()){
			//play accident video
			chosenVideo = R.raw.accident;
		}
		
		//swap views
		vs.showNext();
		//start sound
		startRinging();
		// vibrate the effect
		long[] pattern = {60, 1070, 1645};
		//start
		v.vibrate(pattern, 0);
		
		//pause music
		MusicManager.pause();
	}
	
	public void decline(){
		//switch views back
		vs.showNext();
		//stop ringing
		mp.pause();
		//cancel vibration
		v.cancel();
		
		//close activity
		finish();
	}
	
	public void answer(){

		//cancel vibration
		v.cancel();
		//stop ringing
		mp.pause();

		//show video
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName(this, VideoPlayer.class.getName());
		// Makes VideoPlayer record portrait mode, which there forces landscape and turns off
		// tap-to-pause.
		intent.putExtra("orientation", "portrait");

		// A raw resource is addressed by its package name and numeric id in an android.resource
		// URI, which setVideoPath accepts.
		intent.putExtra("videoPath", "android.resource://" + getPackageName() + "/" + chosenVideo);
		
		startActivity(intent);
	}
	
	
    public void startRinging(){
        // One MediaPlayer is created on the first ring and reused afterwards; a later call
        // restarts it only if it is not already playing.
        if (mp != null){
            if (!mp.isPlaying()){
                mp.start();
            }
        }
        else {
            mp = MediaPlayer.create(this, R.raw.ringer);
            mp.setVolume(1, 1);
            try {
                mp.setLooping(true);
                mp.start();
            } 
            catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
    
	@Override
    protected void onDestroy() {
		if (mp != null){
			mp.release();
			mp = null;
			v.cancel();
		}
        
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        v.cancel();
        // Any pause marks the screen to close on its next resume, including the pause caused by
        // opening the video, so returning from the video ends this screen.
        killActivityFlag = true;
        
        if (mp != null){
            mp.pause();            
        }
        super.onPause();
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (killActivityFlag){
    		// finish does not return early, so the switcher is still bound and reset below.
    		finish();
    	}
    	vs = (ViewSwitcher)findViewById(R.id.call_vs);
    	// If the ringing view is showing, one showNext returns the two-child switcher to the start
    	// view.
    	if (vs.getCurrentView().equals(findViewById(R.id.calling))){
    		vs.showNext();
    	}
    }
    
    @Override
    protected void onUserLeaveHint() {
    	super.onUserLeaveHint();
    	MusicManager.pause();
    }
}
