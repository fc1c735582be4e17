/*
 * Plays the memory match game on its grid of sixteen Card views, reached through the games menu's
 * first button. Clicks go through the grid's item click and then advance the main looper 400 ms so
 * the flip has time to finish. A card counts as face up when its front shows and its back is gone.
 * The tests pair cards by their ID, check that a miss turns back and that clicks meanwhile are
 * ignored, and check that closing the game releases the three sound players it makes.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.evvolin.R;
import com.evvolin.RobolectricHost;
import com.evvolin.components.Card;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

public class GameMemoryMatchTest extends RobolectricHost {
	private ActivityController<GameMemoryMatch> controller;
	private GameMemoryMatch game;
	private GridView grid;

	@Before
	public void openGame() {
		GamesActivity games = Robolectric.buildActivity(GamesActivity.class).setup().get();
		games.findViewById(R.id.gameButton0).performClick();
		assertEquals(GameMemoryMatch.class.getName(),
				shadowOf(games).getNextStartedActivity().getComponent().getClassName());
		// Players made by the menu screen are dropped, so indexes in players count only the game's
		// own players.
		players.clear();
		controller = Robolectric.buildActivity(GameMemoryMatch.class).setup();
		game = controller.get();
		grid = (GridView) game.findViewById(R.id.memorymatch_grid);
		assertEquals(16, grid.getChildCount());
	}

	private Card card(int position) {
		return (Card) grid.getChildAt(position);
	}

	/** Clicks a card and lets its flip run. */
	private void click(int position) {
		grid.performItemClick(card(position), position, 0);
		// Advancing the looper runs the animation frames and delayed work that fall due within 400
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	private boolean faceUp(int position) {
		return card(position).front.getVisibility() == View.VISIBLE
				&& card(position).back.getVisibility() == View.GONE;
	}

	/** The first card after position whose face is (or is not) the given one. */
	private int find(int after, int face, boolean same) {
		// Scans forward from after + 1 by card ID: same true finds a card with that face (a twin),
		// false finds a card with a different face.
		for (int i = after + 1; ; i++) {
			if ((card(i).ID == face) == same) return i;
		}
	}

	@Test
	public void matchingEveryPairWinsTheGame() {
		for (int i = 0; i < 16; i++) {
			assertFalse(faceUp(i));
		}
		for (int i = 0; i < 16; i++) {
			// A card already turned up as an earlier card's twin is skipped.
			if (faceUp(i)) continue;
			int twin = find(i, card(i).ID, true);
			assertEquals(View.GONE, game.findViewById(R.id.winScreen).getVisibility());
			click(i);
			click(twin);
			assertTrue(faceUp(i) && faceUp(twin));
		}
		assertEquals(View.VISIBLE, game.findViewById(R.id.winScreen).getVisibility());
		assertTrue(players.get(2).isPlaying()); // you win!
	}

	@Test
	public void aMissTurnsBackAfterASecondAndClicksMeanwhileAreIgnored() throws InterruptedException {
		// other and third both differ in face from card 0, so clicking card 0 then other is a
		// miss.
		int other = find(0, card(0).ID, false);
		int third = find(other, card(0).ID, false);
		click(0);
		click(0); // already face up
		assertTrue(faceUp(0));
		click(other);
		click(third); // waiting for the miss to turn back
		assertTrue(faceUp(0) && faceUp(other));
		assertFalse(faceUp(third));

		// The test waits over a second of real time before idling the looper, so by the checks
		// below the miss's turn-back is due and its flip has run.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(faceUp(0));
		assertFalse(faceUp(other));
		assertEquals(View.VISIBLE, card(0).back.getVisibility());
		assertTrue(players.get(1).isPlaying()); // flip and slap
	}

	@Test
	public void closingTheGameReleasesItsSounds() {
		controller.pause().stop().destroy();
		// All three players the game made must be in END, the state a MediaPlayer enters once it
		// is released.
		assertEquals(3, players.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(i)).getState());
		}
	}
}
