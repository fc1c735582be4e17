/*
 * Lists the products and opens ProductDetails with the chosen one: onClick maps each of the three
 * product buttons to the extra productNumber 1, 2 or 3, and the theme song plays while this screen
 * is shown.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;

public class ProductsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.products);
		
		MusicManager.start(this, R.raw.themesong);
	}
	
	
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// A view whose ID matches no case leaves the extra unset, and ProductDetails then reads
		// getInt's default of 0.
		switch (v.getId()) {
			case R.id.productsBtn1:
				intent.putExtra("productNumber", 1);
				break;
			case R.id.productsBtn2:
				intent.putExtra("productNumber", 2);
				break;
			case R.id.productsBtn3:
				intent.putExtra("productNumber", 3);
				break;
		}
		
		// send the product number to the next activity via intent bundle
		intent.setClassName(this, ProductDetails.class.getName());
		startActivity(intent); 
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MusicManager.start(this, R.raw.themesong);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		MusicManager.pause();
	}
	
	
}
