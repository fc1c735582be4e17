/*
 * Games menu screen: plays the shared theme song while shown, pauses it when the user leaves, and
 * opens the memory match game from startGame.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;

public class GamesActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.games);
		
		MusicManager.start(this, R.raw.themesong);
	}
	
	
	public void startGame(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Naming the class makes the intent explicit, so the generic ACTION_VIEW action plays no
		// part in choosing the target.
		intent.setClassName(this, GameMemoryMatch.class.getName());
		startActivity(intent); 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MusicManager.start(this, R.raw.themesong);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		MusicManager.pause();
	}
	
}
