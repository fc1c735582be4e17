/*
 * Checks the videos screen against a local MediaServer on port 80 and the store stub. Video 1
 * plays a bundled raw clip, and video 2 needs the chart's unlocked flag and a network. A paid
 * video downloads into the screen's external videos folder, and a notification keyed by the
 * video_03 string resource tracks the download. A failed download must leave neither a file nor a
 * notification, and an unpaid video stays on Buy. Downloads run on their own thread, so the tests
 * poll the notification and FileSaver's downloading state with real sleeps.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.evvolin.R;
import com.evvolin.RobolectricHost;
import com.evvolin.components.VideoPlayer;
import com.zentavio.utils.FileSaver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import market.billing.MarketBilling;
import media.MediaServer;

public class VideosActivityTest extends RobolectricHost {

	private static VideosActivity open() {
		return Robolectric.buildActivity(VideosActivity.class).setup().get();
	}

	private static String label(VideosActivity videos, int id) {
		return ((TextView) videos.findViewById(id)).getText().toString();
	}

	private static String ticker(NotificationManager notes) {
		// The notification id is the string resource of video 3's title; null means nothing is
		// shown.
		Notification shown = shadowOf(notes).getNotification(R.string.video_03);
		return shown == null ? null : shown.tickerText.toString();
	}

	@Test
	public void videoOnePlaysTheBundledClip() {
		VideosActivity videos = open();
		assertTrue(players.get(0).isPlaying()); // the theme
		touch(videos.findViewById(R.id.videoButton1));
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals("android.resource://com.evvolin/" + R.raw.video_01, play.getStringExtra("videoPath"));
		assertFalse(players.get(0).isPlaying()); // released for the video
	}

	@Test
	public void aPaidVideoDownloadsFromTheMediaServerAndPlaysFromItsFile() throws Exception {
		// A temporary folder is the server's root, and the file name must be the one the screen
		// requests.
		File served = Files.createTempDirectory("media").toFile();
		// The bytes are only compared, byte for byte, with the downloaded file.
		byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'V', ' '};
		Files.write(new File(served, "video_03.m4v").toPath(), clip);
		// Paying before the screen opens makes it start the download as it opens, which the toast
		// below confirms.
		MarketBilling.setPaid("video_03");
		// try-with-resources closes the server even when an assertion fails.
		try (MediaServer server = new MediaServer(served, 80)) {
			VideosActivity videos = open();
			assertEquals("Downloading video", ShadowToast.getTextOfLatestToast());
			File dir = videos.getExternalFilesDir("videos");
			NotificationManager notes = (NotificationManager) videos.getSystemService(Context.NOTIFICATION_SERVICE);
			String ready = "Potty Time Video 3 is ready to watch!";
			// the download's thread clears its key first, then posts "ready to watch"
			for (int i = 0; i < 100 && !ready.equals(ticker(notes)); i++) {
				Thread.sleep(100);
			}
			// The wait above gives up after about ten seconds, 100 tries of 100 ms, so this check
			// fails rather than hanging.
			assertEquals(ready, ticker(notes));
			assertArrayEquals(clip, Files.readAllBytes(new File(dir, "video_03.m4v").toPath()));
			videos.findViewById(R.id.videoButton3_item).performClick(); // the same screen plays it now
			assertEquals(dir.getPath() + "/video_03.m4v",
					shadowOf(videos).getNextStartedActivity().getStringExtra("videoPath"));

			// A new screen finds the saved file and labels the video PLAY.
			VideosActivity reopened = open();
			assertEquals("PLAY", label(reopened, R.id.videoLabel_03));
			reopened.findViewById(R.id.videoButton3_item).performClick();
			assertEquals(dir.getPath() + "/video_03.m4v",
					shadowOf(reopened).getNextStartedActivity().getStringExtra("videoPath"));
		}
	}

	/** Waits for the screen's download of video 3 to end, and checks that it left nothing behind. */
	private static void assertFailed(VideosActivity videos) throws InterruptedException {
		String dir = videos.getExternalFilesDir("videos").getPath();
		NotificationManager notes = (NotificationManager) videos.getSystemService(Context.NOTIFICATION_SERVICE);
		// Keeps waiting while the download is still marked in progress or any video 3 notification
		// remains, for up to about ten seconds.
		for (int i = 0; i < 100 && (FileSaver.isDownloading(dir, "video_03.m4v") || ticker(notes) != null); i++) {
			Thread.sleep(100);
		}
		assertNull(ticker(notes)); // neither "downloading" nor "ready to watch"
		// A failed download must remove any partial file.
		assertFalse(new File(dir, "video_03.m4v").exists());
	}

	@Test
	public void aDownloadSaysItIsInProgressAndOneThatFailsLeavesNoFile() throws Exception {
		MarketBilling.setPaid("video_03");
		VideosActivity videos;
		// A bare socket on loopback port 80 accepts the request but never answers, so the download
		// stays open.
		try (ServerSocket network = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
			// accept gives up after ten seconds instead of blocking for good.
			network.setSoTimeout(10000);
			videos = open();
			assertEquals("Downloading video", ShadowToast.getTextOfLatestToast());
			try (Socket request = network.accept()) {
				// A click while the request is held shows that the screen knows the download is
				// still running.
				videos.findViewById(R.id.videoButton3_item).performClick();
				assertEquals("Video is downloading", ShadowToast.getTextOfLatestToast());
			} // the network drops
		}
		// Closing the socket and the listener ends the download with an error.
		assertFailed(videos);
		// An empty served folder makes the retry fail because the file is missing.
		try (MediaServer server = new MediaServer(Files.createTempDirectory("media").toFile(), 80)) {
			VideosActivity reopened = open();
			assertEquals("Downloading video", ShadowToast.getTextOfLatestToast()); // tried again
			assertFailed(reopened); // the server lacks the file
		}
	}

	@Test
	public void videoTwoStaysLockedUntilTheChartUnlocksIt() {
		VideosActivity videos = open();
		videos.findViewById(R.id.videoButton2_item).performClick();
		// A locked video starts nothing.
		assertEquals("Get 16 stickers on the Success Chart to unlock this video!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(videos).getNextStartedActivity());

		// commit writes the flag synchronously, so the next screen reads it when it opens.
		videos.getSharedPreferences("PottyTime", 0).edit().putBoolean("unlocked", true).commit();
		VideosActivity unlocked = open();
		assertEquals("PLAY", label(unlocked, R.id.videoLabel_02));
		// With no active network, the unlocked video asks for a connection instead of downloading.
		shadowOf((ConnectivityManager) unlocked.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		unlocked.findViewById(R.id.videoButton2_item).performClick();
		assertEquals("Please connect to the internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnpaidVideoStaysLocked() {
		VideosActivity videos = open();
		videos.findViewById(R.id.videoButton4_item).performClick();
		// Idling the looper runs any posted work from the purchase before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
		assertEquals("Buy", label(videos, R.id.videoLabel_04));
		// No download starts for a video that was not paid for.
		assertFalse(FileSaver.isDownloading(videos.getExternalFilesDir("videos").getPath(), "video_04.m4v"));
	}
}
