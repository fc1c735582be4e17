/*
 * Drives the video screen through Robolectric's shadow of its VideoView. play opens the screen on
 * a path, fires the prepared callback by hand and checks that playback began. Each test then taps
 * and checks whether playback paused. A portrait orientation extra makes taps do nothing, and the
 * completion callback finishes the screen.
 */
package com.evvolin.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.evvolin.R;
import com.evvolin.RobolectricHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class VideoPlayerTest extends RobolectricHost {

	/**
	 * Set by play, so tap and the checks below act on the activity and view from the latest play
	 * call.
	 */
	private VideoPlayer player;
	private VideoView video;

	/** Opens the player on a path and lets the video get ready. */
	private ShadowVideoView play(Intent intent) {
		// The path extra is added to the intent the caller passes, so an orientation extra set by
		// the caller goes along with it.
		player = Robolectric.buildActivity(VideoPlayer.class, intent.putExtra("videoPath", "/sdcard/clip.m4v"))
				.setup().get();
		video = (VideoView) player.findViewById(R.id.surface_view);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals("/sdcard/clip.m4v", shadow.getVideoPath());
		// Preparation is triggered by calling the stored listener directly, and playback is
		// expected to start from it.
		shadow.getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
		return shadow;
	}

	private void tap() {
		// Only a DOWN event is sent, so the screen has to react to the press alone; in the first
		// test each tap flips between paused and playing.
		player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void playsTheVideoTapsPauseAndResumeItAndItClosesAtTheEnd() {
		ShadowVideoView shadow = play(new Intent());
		tap();
		assertFalse(video.isPlaying());
		tap();
		assertTrue(video.isPlaying());
		shadow.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	public void aPortraitCallIgnoresTaps() {
		play(new Intent().putExtra("orientation", "portrait"));
		tap();
		assertTrue(video.isPlaying());
	}
}
