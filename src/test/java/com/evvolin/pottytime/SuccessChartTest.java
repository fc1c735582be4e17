/*
 * Exercises the sticker chart through the PottyTime shared preferences it keeps: the sticker
 * count, one sticker id per slot under stickerAt_ keys, the unlocked flag and the stickerpack
 * entry. Stickers sit sixteen to a page over six pages, so 96 fill the chart. Tests seed
 * preferences with holding, open the chart with a view extra, pick stickers by their button ids
 * and read the slots back by reflection. They cover save and restore, the unlock at sixteen with
 * its notification, the full chart, clearing behind a confirm dialog, and the paid sticker pack.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.evvolin.R;
import com.evvolin.RobolectricHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import market.billing.MarketBilling;

public class SuccessChartTest extends RobolectricHost {
	private SharedPreferences sp;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		// The same preferences file and mode the chart uses, so values written here are what it
		// reads when it opens.
		sp = app.getSharedPreferences("PottyTime", 0);
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static SuccessChart open(String view) {
		Intent intent = new Intent().putExtra("view", view);
		return Robolectric.buildActivity(SuccessChart.class, intent).setup().get();
	}

	/** A chart that already holds n stickers, all sticker 12. */
	private void holding(int n) {
		// The values are written with commit, which is synchronous, so they are stored before the
		// chart opens.
		SharedPreferences.Editor editor = sp.edit().putInt(SuccessChart.STICKER_COUNT, n);
		for (int i = 0; i < n; i++) {
			editor.putInt("stickerAt_" + i, R.drawable.sticker_12_sm);
		}
		editor.commit();
	}

	/** The drawable shown in slot i of the chart (page i / 16). */
	@SuppressWarnings("unchecked")
	private static int slot(SuccessChart chart, int i) throws ReflectiveOperationException {
		// charts is private, so reflection reaches it; it holds one list of sixteen ImageViews per
		// page.
		java.lang.reflect.Field charts = SuccessChart.class.getDeclaredField("charts");
		charts.setAccessible(true);
		// For example, slot 95 is page 5, box 15, and slot 16 is page 1, box 0.
		ImageView box = ((ArrayList<ArrayList<ImageView>>) charts.get(chart)).get(i / 16).get(i % 16);
		return shadowOf(box.getDrawable()).getCreatedFromResId();
	}

	private static void pick(SuccessChart chart, int sticker) {
		chart.findViewById(sticker).performClick();
	}

	@Test
	public void pickedStickersAreShownSavedAndRestored() throws Exception {
		SuccessChart chart = open("addSticker");
		ViewSwitcher vs = (ViewSwitcher) chart.findViewById(R.id.chartSwitcher);
		assertEquals(0, vs.getDisplayedChild());
		// The first pick plays a sound and switches to the chart view.
		pick(chart, R.id.s1);
		assertTrue(players.get(0).isPlaying()); // great job!
		assertEquals(1, vs.getDisplayedChild());
		pick(chart, R.id.s7);
		assertEquals(R.drawable.sticker_01_sm, slot(chart, 0));
		assertEquals(R.drawable.sticker_07_sm, slot(chart, 1));
		// An empty box shows the chartbox drawable.
		assertEquals(R.drawable.chartbox, slot(chart, 2));
		assertEquals(2, sp.getInt(SuccessChart.STICKER_COUNT, 0));

		// A new instance reads the saved stickers back, and the chart view opens on the switcher's
		// second child.
		SuccessChart reopened = open("chart");
		assertEquals(1, ((ViewSwitcher) reopened.findViewById(R.id.chartSwitcher)).getDisplayedChild());
		assertEquals(R.drawable.sticker_01_sm, slot(reopened, 0));
		assertEquals(R.drawable.sticker_07_sm, slot(reopened, 1));
	}

	@Test
	public void theSixteenthStickerUnlocksVideoTwoOnceAndTheNextPageShows() throws Exception {
		// Starting at 14, the first pick makes 15 and posts nothing; the second makes 16 and
		// unlocks.
		holding(14);
		SuccessChart chart = open("addSticker");
		pick(chart, R.id.s2);
		assertEquals(0, notifications.size());
		pick(chart, R.id.s2);
		assertTrue(sp.getBoolean("unlocked", false));
		// The unlock is posted under this id, and its content intent opens the videos screen.
		Notification unlock = notifications.getNotification(615);
		assertEquals(VideosActivity.class.getName(),
				shadowOf(unlock.contentIntent).getSavedIntent().getComponent().getClassName());
		((NotificationManager) chart.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

		// With notifications cleared, the seventeenth sticker must not post the unlock again,
		// which shows that the unlock happens once.
		pick(chart, R.id.s2);
		assertEquals(0, notifications.size());
		// Sticker 17 goes to slot 16, the first box of page 1, and the pager turns to that page.
		assertEquals(R.drawable.sticker_02_sm, slot(chart, 16));
		assertEquals(1, ((android.support.v4.view.ViewPager) chart.findViewById(R.id.chartViewPager)).getCurrentItem());
		LinearLayout dots = (LinearLayout) chart.findViewById(R.id.pageDots);
		// Six dots, one per page, and only the shown page's dot is green.
		for (int i = 0; i < 6; i++) {
			int dot = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			assertEquals(i == 1 ? R.drawable.circle_green : R.drawable.circle_gray, dot);
		}
	}

	@Test
	public void theNinetySixthStickerFillsTheChartAndTheNextIsRefused() throws Exception {
		// With 95 held, one more fills slot 95, and the next pick is refused with a toast and no
		// change to the count.
		holding(95);
		SuccessChart chart = open("addSticker");
		pick(chart, R.id.s11);
		assertEquals(R.drawable.sticker_11_sm, slot(chart, 95));
		assertEquals(96, sp.getInt(SuccessChart.STICKER_COUNT, 0));
		pick(chart, R.id.s1);
		assertEquals("Too many stickers! Chart is full!", ShadowToast.getTextOfLatestToast());
		assertEquals(96, sp.getInt(SuccessChart.STICKER_COUNT, 0));
	}

	/**
	 * Opens the confirm dialog by calling the click handler directly with a null view, presses the
	 * given button, then idles the looper so the dialog's click handling finishes.
	 */
	private static void answerClear(SuccessChart chart, int button) {
		chart.clearStickers(null);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clearingAsksFirst() {
		holding(3);
		SuccessChart chart = open("chart");
		// The negative button keeps the stickers and the screen.
		answerClear(chart, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, sp.getInt(SuccessChart.STICKER_COUNT, 0));
		assertFalse(chart.isFinishing());

		// The positive button zeroes the count and finishes the screen.
		answerClear(chart, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, sp.getInt(SuccessChart.STICKER_COUNT, 0));
		assertTrue(chart.isFinishing());
	}

	@Test
	public void theStickerPackShowsOnlyOncePaid() {
		// RobolectricHost sets the store to pay for nothing, so the first purchase fails with the
		// same toast text Biller shows for an unpaid purchase.
		SuccessChart chart = open("addSticker");
		chart.findViewById(R.id.buyStickerPackBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, chart.findViewById(R.id.stickerPack).getVisibility());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.buyStickerPackBtn).getVisibility());
		assertNull(sp.getString("stickerpack", null));

		// From here on the store pays for the sticker pack, so the same click unlocks it on this
		// screen.
		MarketBilling.setPaid("stickerpack");
		chart.findViewById(R.id.buyStickerPackBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, chart.findViewById(R.id.stickerPack).getVisibility());

		// A new screen has to show the pack as owned from the start and hide the buy button, and
		// the chart records owned in preferences.
		SuccessChart paid = open("addSticker");
		assertEquals(View.VISIBLE, paid.findViewById(R.id.stickerPack).getVisibility());
		assertEquals(View.GONE, paid.findViewById(R.id.buyStickerPackBtn).getVisibility());
		assertEquals("owned", sp.getString("stickerpack", null));
	}
}
