/*
 * Stand-in for the app store's in-app billing service, which can't be had here. It answers as a
 * store would for a user who has paid for nothing: nothing is owned and no purchase is paid. Only
 * a test's own call to setPaid marks items paid.
 */
package market.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MarketBilling {

	/** The store's answers, delivered on the main thread. */
	public interface Listener {
		void onOwnedItems(List<String> skus);

		void onPurchase(String sku, boolean paid);
	}

	private static List<String> paid = new ArrayList<String>();

	private MarketBilling() {}

	/** For tests only: the items the store holds paid from now on. */
	public static void setPaid(String... skus) {
		paid = new ArrayList<String>(Arrays.asList(skus));
	}

	public static void requestOwnedItems(final Listener listener) {
		final List<String> owned = new ArrayList<String>(paid);
		answer(new Runnable() {
			public void run() {
				listener.onOwnedItems(owned);
			}
		});
	}

	public static void requestPurchase(final String sku, final Listener listener) {
		final boolean isPaid = paid.contains(sku);
		answer(new Runnable() {
			public void run() {
				listener.onPurchase(sku, isPaid);
			}
		});
	}

	private static void answer(Runnable reply) {
		new Handler(Looper.getMainLooper()).post(reply);
	}
}
