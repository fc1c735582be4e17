package com.evvolin.billing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import market.billing.MarketBilling;

/**
 * A screen joined to the store's billing service: it learns what the user owns and buys items.
 */
public class Biller extends Activity implements MarketBilling.Listener {

	protected ArrayList<String> ownedItemList = new ArrayList<String>(); // SKUs the store says are owned

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The answer comes back through onOwnedItems, which replaces the list and calls
		// onOwnedCheckComplete.
		MarketBilling.requestOwnedItems(this);
	}

	/**
	 * Called whenever ownedItemList has been filled or has grown; subclasses unlock what it holds.
	 */
	public void onOwnedCheckComplete() {}

	public void buy(String sku) {
		MarketBilling.requestPurchase(sku, this);
	}

	@Override
	public void onOwnedItems(List<String> skus) {
		// Copies skus, so later changes to the store's list never reach this one.
		ownedItemList = new ArrayList<String>(skus);
		onOwnedCheckComplete();
	}

	@Override
	public void onPurchase(String sku, boolean paid) {
		if (paid) {
			// A paid SKU is added at once, without waiting for a new owned check.
			ownedItemList.add(sku);
			onOwnedCheckComplete();
		} else {
			Toast.makeText(this, "The purchase was not completed", Toast.LENGTH_SHORT).show();
		}
	}
}
