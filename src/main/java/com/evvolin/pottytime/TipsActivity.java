/*
 * Shows the static tips layout and keeps the theme song in step with it. The song starts on create
 * and on resume, and pauses when the user leaves.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.os.Bundle;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;

public class TipsActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		
		MusicManager.start(this,R.raw.themesong);
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		MusicManager.start(this, R.raw.themesong);
	}

	@Override
	protected void onUserLeaveHint(){
	    super.onUserLeaveHint();
		MusicManager.pause();
		
	}
	
}
