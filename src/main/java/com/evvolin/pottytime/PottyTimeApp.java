/*
 * Runs the main menu. A ViewSwitcher first shows an intro splash, then moves once to the menu,
 * either five seconds after creation or when the splash is tapped, whichever comes first. Each
 * menu button lightens on touch down and, on touch up, opens the activity mapped to its ID in
 * clickHandler. The theme song starts on create and resume, and pauses when the user leaves,
 * presses back or the screen is destroyed. toggleMusic swaps the button icon to match the new
 * music state.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import com.zentavio.utils.Anim;
import com.zentavio.utils.MusicManager;
import com.evvolin.R;

import java.util.Timer;
import java.util.TimerTask;

public class PottyTimeApp extends Activity implements View.OnTouchListener {

	private ViewSwitcher vs;
	/**
	 * Lets the intro be left only once. ViewSwitcher.showNext wraps around its two children, so a
	 * timer firing after a tap would otherwise switch back to the splash.
	 */
	private boolean introComplete = false;
	private Timer timer;
	private static final String TAG = "PottyTimeApp";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);

		vs = (ViewSwitcher) findViewById(R.id.switcher);
		vs.setInAnimation(Anim.inFromRightAnimation());
		vs.setOutAnimation(Anim.outToLeftAnimation());
	
		setupTouch();
		
		timer = new Timer();
		// GoNext runs once after 5000 ms and leaves the splash if the user has not already tapped
		// past it.
		timer.schedule(new GoNext(), 5000);

		MusicManager.start(this, R.raw.themesong);
	}
	
	
	public void toggleMusic(View v) {
		Boolean musicOff = MusicManager.toggleMusic();
		ImageButton button = (ImageButton) findViewById(R.id.toggleMusicBtn);
		// toggleMusic reports true when music ends up off, so the icon always shows the state
		// after the toggle.
		if (musicOff) {
			button.setImageDrawable(this.getResources().getDrawable(R.drawable.music_off)); 
		} else {
			button.setImageDrawable(this.getResources().getDrawable(R.drawable.music_on)); 	
		}
		
	}
	
	
	private void showNext() {
		if (!introComplete) {	
			vs.showNext();
			introComplete = true;
		}
	}

	
	/**
	 * Sets up all the menu buttons - lighten, then do the click event
	 */
	private void setupTouch() {
		// all the menu buttons
		ImageButton[] btns = {(ImageButton) findViewById(R.id.callRachelBtn), (ImageButton) findViewById(R.id.trackProgressBtn),
				(ImageButton) findViewById(R.id.videosBtn), (ImageButton) findViewById(R.id.booksBtn),
				(ImageButton) findViewById(R.id.gamesBtn), (ImageButton) findViewById(R.id.tipsBtn),
				 (ImageButton) findViewById(R.id.communityBtn), (ImageButton) findViewById(R.id.productsBtn),
				(ImageButton) findViewById(R.id.aboutUsBtn)};

		for (int i = 0; i<btns.length; i++) {
			// A touch listener is used rather than a click listener so the press can be tinted;
			// onTouch itself calls clickHandler on release.
			btns[i].setOnTouchListener(this);	
		}
	}
	

	/**
	 * Called from the splash screen, advances past the intro
	 * @param v
	 */
	public void clickIntro(View v) {
		showNext();
	}
	

	public void clickHandler(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		switch (v.getId()) {
			case R.id.callRachelBtn:
				intent.setClassName(this, CallRachelActivity.class.getName());
				break;
			case R.id.trackProgressBtn:
				intent.setClassName(this, SuccessChartActivity.class.getName());
				break;
			case R.id.videosBtn:
				intent.setClassName(this, VideosActivity.class.getName());
				break;
			case R.id.booksBtn:
				intent.setClassName(this, BooksActivity.class.getName());
				break;
			case R.id.gamesBtn:
				intent.setClassName(this, GamesActivity.class.getName());
				break;
			case R.id.tipsBtn:
				intent.setClassName(this, TipsActivity.class.getName());
				break;
			case R.id.communityBtn:
				intent.setClassName(this, CommunityActivity.class.getName());
				break;
			case R.id.productsBtn:
				intent.setClassName(this, ProductsActivity.class.getName());
				break;
			case R.id.aboutUsBtn:
				intent.setClassName(this, AboutUsActivity.class.getName());
				break;
		}
		startActivity(intent); 	
	}
	

	/**
	 * Handles all the menu button's lighten effect and user click
	 */
	public boolean onTouch(View v, MotionEvent event) {
		ImageButton ib = (ImageButton) v;
		boolean handled = false;
		if( event.getAction() == MotionEvent.ACTION_DOWN) {
			// Alpha 125 of 255 overlays roughly half-transparent white, lightening the button
			// while it is held.
			ib.setColorFilter(Color.argb(125, 255, 255, 255));
			handled = true;
		} else if( event.getAction() == MotionEvent.ACTION_UP ) {
			// An alpha of 0 makes the filter invisible, which removes the press tint before
			// navigating.
			ib.setColorFilter(Color.argb(0, 155, 155, 155));
			clickHandler(v);
			handled = true;
		}
		
		// consume the touch only for down and up events
		return handled;
	}
	

	/**
	 * Timed intro - this fires automatically from the splash screen
	 *
	 */
	public final class GoNext extends TimerTask {

		/**
		 * The Handler is created along with GoNext during onCreate, on the UI thread, so
		 * handleMessage runs there; the Timer's own thread must not touch the ViewSwitcher
		 * directly.
		 */
		private final Handler timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showNext();
			}
		};

		public void run() {
			timerHandler.sendEmptyMessage(0);
			// Cancels the timer after this single run so its background thread ends.
			timer.cancel(); // kill the timer 
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MusicManager.start(this, R.raw.themesong);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MusicManager.pause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MusicManager.pause();
	}
	

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		MusicManager.pause();
	}

}
