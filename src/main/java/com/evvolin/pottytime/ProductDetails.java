package com.evvolin.pottytime;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;

/**
 * Shows a bundled HTML page chosen by the "productNumber" extra.
 */
public class ProductDetails extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// pull the number out of the extras
		setContentView(R.layout.webview);
		int productNum = getIntent().getExtras().getInt("productNumber");	
		String url = "product"+productNum+".html";
		
		WebView wv = (WebView) findViewById(R.id.product_webView);
		wv.loadUrl("file:///android_asset/"+url);
		MusicManager.start(this, R.raw.themesong);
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
