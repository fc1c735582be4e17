/*
 * Runs the main screen. Its switcher starts on the intro, and either a click or a five second wait
 * moves it to the menu. Each of nine menu buttons must start its screen, in the order the two
 * arrays pair them. The music button must pause and resume the theme player and swap its icon, and
 * leaving the screen pauses the theme.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ViewSwitcher;

import com.evvolin.R;
import com.evvolin.RobolectricHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PottyTimeAppTest extends RobolectricHost {

	@Test
	public void menuOpensEveryScreenAndTogglesTheMusic() {
		ActivityController<PottyTimeApp> controller = Robolectric.buildActivity(PottyTimeApp.class).setup();
		PottyTimeApp app = controller.get();
		ViewSwitcher vs = (ViewSwitcher) app.findViewById(R.id.switcher);
		assertEquals(0, vs.getDisplayedChild());
		// Clicking the intro view skips the wait.
		vs.getCurrentView().performClick();
		assertEquals(1, vs.getDisplayedChild());

		// buttons and screens are parallel arrays, so index i of one has to match index i of the
		// other.
		int[] buttons = {R.id.callRachelBtn, R.id.trackProgressBtn, R.id.videosBtn, R.id.booksBtn,
				R.id.gamesBtn, R.id.tipsBtn, R.id.communityBtn, R.id.productsBtn, R.id.aboutUsBtn};
		Class<?>[] screens = {CallRachelActivity.class, SuccessChartActivity.class, VideosActivity.class,
				BooksActivity.class, GamesActivity.class, TipsActivity.class, CommunityActivity.class,
				ProductsActivity.class, AboutUsActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			touch(app.findViewById(buttons[i]));
			assertEquals(screens[i].getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// The theme is the first player made, since RobolectricHost releases any leftover theme
		// before each test.
		MediaPlayer theme = players.get(0);
		assertTrue(theme.isPlaying());
		ImageButton music = (ImageButton) app.findViewById(R.id.toggleMusicBtn);
		music.performClick();
		assertFalse(theme.isPlaying());
		assertEquals(R.drawable.music_off, shadowOf(music.getDrawable()).getCreatedFromResId());
		// The same player object has to resume, so turning the music off pauses the player and
		// does not release it.
		music.performClick();
		assertTrue(theme.isPlaying());
		assertEquals(R.drawable.music_on, shadowOf(music.getDrawable()).getCreatedFromResId());

		// userLeaving delivers onUserLeaveHint, which a home press causes and a plain pause does
		// not.
		controller.userLeaving();
		assertFalse(theme.isPlaying());
	}

	@Test
	public void introAdvancesByItselfAfterFiveSeconds() throws InterruptedException {
		PottyTimeApp app = Robolectric.buildActivity(PottyTimeApp.class).setup().get();
		ViewSwitcher vs = (ViewSwitcher) app.findViewById(R.id.switcher);
		// The first idle runs everything already due, showing that the intro does not move on
		// early.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, vs.getDisplayedChild());
		// The advance is timed in real time, so the test sleeps past five seconds before idling
		// again.
		Thread.sleep(5500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, vs.getDisplayedChild());
	}
}
