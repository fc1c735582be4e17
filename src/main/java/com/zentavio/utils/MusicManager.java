package com.zentavio.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The theme music, one looping player shared by every screen.
 */
public class MusicManager {
	private static MediaPlayer player;
	private static Context context;
	private static int song;
	private static boolean musicOff = false;

	/**
	 * Plays the raw resource looping; a theme already playing goes on, and nothing plays while
	 * the music is off.
	 */
	public static void start(Context ctx, int resId) {
		// Kept even while the music is off, so toggleMusic can start the same song later. The
		// application context outlives any one screen.
		context = ctx.getApplicationContext();
		song = resId;
		if (musicOff) return;
		if (player == null) {
			player = MediaPlayer.create(context, resId);
			// create returns null when the resource can't be played. Then nothing plays, and the
			// next start tries again.
			if (player == null) return;
			player.setLooping(true);
		}
		if (!player.isPlaying()) {
			player.start();
		}
	}

	public static void pause() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/**
	 * Frees the player, so the next start makes a new one.
	 */
	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Turns the music off or back on; returns true when it is now off.
	 */
	public static boolean toggleMusic() {
		musicOff = !musicOff;
		if (musicOff) {
			pause();
		} else if (context != null) {
			start(context, song);
		}
		return musicOff;
	}
}
