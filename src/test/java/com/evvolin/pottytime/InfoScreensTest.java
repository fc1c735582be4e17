/*
 * Checks the information screens. Tips must show text, and the about screen must load its HTML
 * whole. Each product button must open a details screen showing its bundled asset. The community
 * buttons must start view intents for the page's app, the store app or mail. A second community
 * test registers a browser for the two web addresses and turns on Robolectric's activity checking,
 * and expects the buttons to fall back to those web pages.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolin.R;
import com.evvolin.RobolectricHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.Scanner;

/** Tips, community, products and about us. */
public class InfoScreensTest extends RobolectricHost {
	/**
	 * Web addresses the community screen falls back to; the resolve info below is keyed on intents
	 * built from them, so they must match the screen's intents exactly.
	 */
	private static final String PAGE = "http://www.facebook.com/pages/Potty-Time/276126935748881";
	private static final String STORE_PAGE = "https://market.android.com/details?id=com.evvolin";

	/**
	 * Returns the data URI of the next started activity; each call uses up one started intent, so
	 * a call has to follow each touch in order.
	 */
	private static Uri opened(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getData();
	}

	@Test
	public void tipsShowTheirText() {
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
		LinearLayout stack = (LinearLayout) tips.findViewById(R.id.tips_stack);
		assertTrue(stack.getChildCount() > 0);
		assertTrue(((TextView) stack.getChildAt(0)).getText().length() > 0);
	}

	@Test
	public void communityOpensTheAppsReviewAndEmail() {
		CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		touch(community.findViewById(R.id.com_visitFBBtn));
		// Each touch is read back right away, so the next assertion sees the intent from the next
		// button.
		assertEquals(Uri.parse("fb://page/276126935748881"), opened(community));
		touch(community.findViewById(R.id.com_likeUsBtn));
		assertEquals(Uri.parse("facebook:/wall?user=276126935748881"), opened(community));
		touch(community.findViewById(R.id.com_reviewAppBtn));
		assertEquals(Uri.parse("market://details?id=com.evvolin"), opened(community));
		touch(community.findViewById(R.id.com_emailFriendBtn));
		Intent mail = shadowOf(community).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertEquals("The Potty Time Program!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only a phrase of the mail body is checked, so the wording around it can change.
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("potty training"));
	}

	@Test
	public void withoutTheFacebookOrStoreAppTheBrowserOpensThePages() {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		// The same browser entry answers both web intents, while the app-scheme intents stay
		// unresolved.
		for (String page : new String[] {PAGE, STORE_PAGE}) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		}
		// With activity checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, and the assertions below expect the screen to open the web
		// page instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		// In this setup, share story is expected to open the same web page as like-us.
		touch(community.findViewById(R.id.com_shareStoryBtn));
		assertEquals(Uri.parse(PAGE), opened(community));
		touch(community.findViewById(R.id.com_likeUsBtn));
		assertEquals(Uri.parse(PAGE), opened(community));
		touch(community.findViewById(R.id.com_reviewAppBtn));
		assertEquals(Uri.parse(STORE_PAGE), opened(community));
	}

	@Test
	public void eachProductOpensItsPage() throws Exception {
		ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class).setup().get();
		int[] buttons = {R.id.productsBtn1, R.id.productsBtn2, R.id.productsBtn3};
		// n runs from 1 to 3 and matches both the productN.html asset and buttons[n - 1].
		for (int n = 1; n <= 3; n++) {
			products.findViewById(buttons[n - 1]).performClick();
			Intent intent = shadowOf(products).getNextStartedActivity();
			assertEquals(ProductDetails.class.getName(), intent.getComponent().getClassName());
			// The intent from the products screen is passed on, so its extras decide which page
			// the details screen loads.
			ProductDetails details = Robolectric.buildActivity(ProductDetails.class, intent).setup().get();
			WebView page = (WebView) details.findViewById(R.id.product_webView);
			assertEquals("file:///android_asset/product" + n + ".html", shadowOf(page).getLastLoadedUrl());
			try (InputStream asset = details.getAssets().open("product" + n + ".html")) {
				// The \\A delimiter makes Scanner return the whole asset as one token.
				assertTrue(new Scanner(asset).useDelimiter("\\A").next().contains("product " + n));
			}
		}
	}

	@Test
	public void aboutUsShowsItsText() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		ShadowWebView.LoadDataWithBaseURL page =
				shadowOf((WebView) about.findViewById(R.id.aboutus_text)).getLastLoadDataWithBaseURL();
		// handed over whole, not as a data: URL that its first '#' colour would cut short
		assertEquals("text/html", page.mimeType);
		assertTrue(page.data.contains("Potty Time programs"));
		// The check on the ending shows that the page was not cut off before its closing tags.
		assertTrue(page.data.endsWith("Potty Time</a></p></body></html>"));
	}
}
