/*
 * Checks the success chart menu. Two buttons open the chart screen with a view extra that picks
 * the page it starts on. The print and share buttons send raw images as files, and each file is
 * compared byte for byte with its raw resource in the source tree, so the screen must copy the
 * images out unchanged.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evvolin.R;
import com.evvolin.RobolectricHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class SuccessChartActivityTest extends RobolectricHost {

	/**
	 * The expected bytes are read from src/main/res/raw relative to the working directory, so the
	 * test has to run from the module root.
	 */
	private static void assertSavedRaw(Uri uri, String raw) throws IOException {
		assertEquals("file", uri.getScheme());
		assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw", raw).toPath()),
				Files.readAllBytes(new File(uri.getPath()).toPath()));
	}

	@Test
	public void chartMenuOpensTheChartAndSendsItsImages() throws IOException {
		SuccessChartActivity menu = Robolectric.buildActivity(SuccessChartActivity.class).setup().get();
		touch(menu.findViewById(R.id.chart_addStickerBtn));
		Intent add = shadowOf(menu).getNextStartedActivity();
		assertEquals(SuccessChart.class.getName(), add.getComponent().getClassName());
		assertEquals("addSticker", add.getStringExtra("view"));
		touch(menu.findViewById(R.id.chart_viewChartBtn));
		assertEquals("chart", shadowOf(menu).getNextStartedActivity().getStringExtra("view"));

		touch(menu.findViewById(R.id.chart_printBtn));
		Intent print = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, print.getAction());
		assertEquals("image/jpeg", print.getType());
		assertEquals("Potty Time Success Chart and Certificate", print.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(print.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Print away!"));
		// Order matters: the certificate comes first, then the printable chart.
		ArrayList<Uri> files = print.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, files.size());
		assertSavedRaw(files.get(0), "certificate.jpg");
		assertSavedRaw(files.get(1), "chart_printable.jpg");
		// The copies are written under a PottyTime folder.
		assertTrue(files.get(0).getPath().endsWith("/PottyTime/certificate.jpg"));

		touch(menu.findViewById(R.id.chart_shareSuccessBtn));
		Intent share = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share sends a single image stream, not a list.
		assertSavedRaw((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM), "share_star.jpg");
	}
}
