/*
 * Drives the call screen. A ViewSwitcher moves from the setup view to the ringing view when start
 * is touched, with a looping ringer player and a vibration pattern. Answering stops both and
 * starts the chosen video in portrait, and declining stops both and closes the screen. Each test
 * opens a fresh activity through its controller and shadows the vibrator service.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.RadioButton;
import android.widget.ViewSwitcher;

import com.evvolin.R;
import com.evvolin.RobolectricHost;
import com.evvolin.components.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;

public class CallRachelActivityTest extends RobolectricHost {
	private ActivityController<CallRachelActivity> controller;
	private CallRachelActivity call;
	private ViewSwitcher vs;
	private ShadowVibrator vibrator;

	@Before
	public void openCall() {
		// Kept as a controller, not just the activity, so the answer test can drive later
		// lifecycle steps.
		controller = Robolectric.buildActivity(CallRachelActivity.class).setup();
		call = controller.get();
		vs = (ViewSwitcher) call.findViewById(R.id.call_vs);
		vibrator = shadowOf((Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** Starts the call and checks it rings; returns the ringer. */
	private MediaPlayer startCall() {
		assertEquals(R.id.call_setup, vs.getCurrentView().getId());
		touch(call.findViewById(R.id.start_btn));
		assertEquals(R.id.calling, vs.getCurrentView().getId());
		// The ringer is the newest player made, since RobolectricHost's create listener appends
		// every MediaPlayer in the order it is created.
		MediaPlayer ringer = players.get(players.size() - 1);
		assertTrue(ringer.isPlaying());
		assertTrue(ringer.isLooping());
		assertTrue(vibrator.isVibrating());
		// The pattern must match exactly, element for element, as it was handed to the vibrator.
		assertArrayEquals(new long[] {60, 1070, 1645}, vibrator.getPattern());
		return ringer;
	}

	@Test
	public void answeringAnAccidentCallPlaysItsVideo() {
		((RadioButton) call.findViewById(R.id.accidentRadio)).setChecked(true);
		// The option checked before starting decides which raw video the answer opens.
		MediaPlayer ringer = startCall();
		assertFalse(players.get(0).isPlaying()); // the theme

		touch(call.findViewById(R.id.answer_btn));
		assertFalse(ringer.isPlaying());
		assertFalse(vibrator.isVibrating());
		Intent video = shadowOf(call).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
		// The path is an android.resource URI built from the package name and the raw resource id.
		assertEquals("android.resource://com.evvolin/" + R.raw.accident, video.getStringExtra("videoPath"));
		assertEquals("portrait", video.getStringExtra("orientation"));

		// Coming back to the screen after the video, through pause, stop, restart and resume, is
		// expected to finish it.
		controller.pause().stop().restart().resume();
		assertTrue(call.isFinishing());
	}

	@Test
	public void decliningStopsTheCallAndCloses() {
		MediaPlayer ringer = startCall();
		touch(call.findViewById(R.id.decline_btn));
		assertFalse(ringer.isPlaying());
		assertFalse(vibrator.isVibrating());
		assertTrue(call.isFinishing());
	}
}
