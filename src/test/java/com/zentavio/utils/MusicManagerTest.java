/*
 * Checks MusicManager's static playback state through the players list: repeated start calls keep
 * one looping player, toggleMusic silences playback until toggled back, and release makes the next
 * start build a new player.
 */
package com.zentavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.evvolin.R;
import com.evvolin.RobolectricHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MusicManagerTest extends RobolectricHost {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void startKeepsOneThemePlaying() {
		MusicManager.start(context, R.raw.themesong);
		MusicManager.start(context, R.raw.themesong);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
	}

	@Test
	public void toggleTurnsTheMusicOffAndStartStaysSilentUntilItIsBackOn() {
		MusicManager.start(context, R.raw.themesong);
		// The test expects true when toggling turns the music off, and false when it turns it back
		// on.
		assertTrue(MusicManager.toggleMusic());
		assertFalse(players.get(0).isPlaying());
		MusicManager.start(context, R.raw.themesong);
		// While the music is off, start must not resume the existing player.
		assertFalse(players.get(0).isPlaying());
		assertFalse(MusicManager.toggleMusic());
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void startAfterReleaseMakesANewPlayer() {
		MusicManager.start(context, R.raw.themesong);
		MusicManager.release();
		MusicManager.start(context, R.raw.themesong);
		// Index 1 is the player made after release, and the released one still counts toward the
		// size.
		assertEquals(2, players.size());
		assertTrue(players.get(1).isPlaying());
	}
}
