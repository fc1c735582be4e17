package com.evvolin;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.zentavio.utils.MusicManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import market.billing.MarketBilling;

/**
 * The host every test runs in: Robolectric, with media it can play, no theme player left over
 * and a store where nothing is paid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricHost {
	/** Every media player made during the test, oldest first. */
	protected final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUpHost() {
		// Every source is playable, 1000 ms long and prepared with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Players are recorded in creation order, so tests pick them by index.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The theme player is static. Releasing it makes each test's theme a new, recorded player.
		MusicManager.release();
		MarketBilling.setPaid();
	}

	/** A finger down then up on the view, as its touch listener sees it. */
	protected static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
