/*
 * A community screen whose six image buttons open outside apps: a store page for reviews, an email
 * share, and a Facebook page through two app-only URI schemes. Touches are handled by hand:
 * onTouch tints a button on down, clears the tint on up and passes the view to onClick, which
 * picks the action by view id. Both URI actions try the app scheme first and fall back to the same
 * web page when no installed app accepts it. Theme music starts on create and resume and pauses on
 * the user-leave hint.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;

public class CommunityActivity extends Activity implements View.OnTouchListener {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.community);
		
		setupTouch();
		MusicManager.start(this, R.raw.themesong);
		
	}
	
	/**
	 * Runs after setContentView because each id is looked up in the community layout.
	 */
	private void setupTouch() {
		ImageButton[] btns = 
				new ImageButton[] {
					(ImageButton)findViewById(R.id.com_shareStoryBtn),
					(ImageButton)findViewById(R.id.com_askQuestionBtn),
					(ImageButton)findViewById(R.id.com_visitFBBtn),
					(ImageButton)findViewById(R.id.com_likeUsBtn),
					(ImageButton)findViewById(R.id.com_reviewAppBtn),
					(ImageButton)findViewById(R.id.com_emailFriendBtn)	
		};
		
		for (int i=0;i<btns.length;i++){
			btns[i].setOnTouchListener(this);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		ImageButton ib = ((ImageButton)v);
		
		boolean handled = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// An alpha of 125 out of 255 lays a half-transparent white over the image as the
			// pressed look. The up branch sets alpha 0, which leaves the image untinted.
			ib.setColorFilter(Color.argb(125, 255, 255, 255));
			handled = true;
		}
		else if (ev.getAction() == MotionEvent.ACTION_UP) {
			ib.setColorFilter(Color.argb(0, 155, 155, 155));
			// onClick is called directly, so it runs whatever click listener the view has, and
			// performClick is never called on the view.
			onClick(v); 
			handled = true;
		}
		return handled;
	}
	
	public void onClick(View v) {
        // An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.com_shareStoryBtn:
            	likeUs();
            	break;
            
            case R.id.com_askQuestionBtn:
            	likeUs();
            	break;
            
            case R.id.com_visitFBBtn:
            	likeUs();
            	break;
            	
            case R.id.com_likeUsBtn:
            	shareAsk();
            	break;
 
            case R.id.com_reviewAppBtn:
            	reviewApp();	
    			break;
            	
            case R.id.com_emailFriendBtn:
            	email();
    			break;
        }
    }
	
	private void reviewApp() {

		// The market: scheme needs a store app; with none, the store's page opens in the browser.
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evvolin"));
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException ex) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.evvolin")));
		}
		
	}
	/**
	 * The body is written as HTML and turned into styled text by Html.fromHtml, so the extra
	 * carries its links as spans, sent with a text/html type.
	 */
	private void email() {
		String subject = "The Potty Time Program!";
    	
		String body = "Sing, sign and dance your way through potty training with Potty Time! Potty Time products help children to: <br/><br/>" +
		"- listen to their bodies<br/>- stop what they are doing to go to the bathroom<br/>- celebrate their successes<br/>- deal with accidents in a positive way<br/>- appreciate their amazing bodies" +
		"<br/><br/>Learn more at the <a href='http://www.training-program.example/?utm_source=android&utm_medium=apps&utm_campaign=pottytime'>Potty Time website.</a>" +
		"<br/><br/>Sent from the <a href='https://market.android.com/details?id=com.evvolin'>Potty Time app</a> for Android. Available for free in the marketplace!";
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		intent.setType("text/html");
		// No chooser is wrapped around the intent, so the system decides which app handles the
		// send.
		startActivity(intent);
	}
	 
	/**
	 * Catching ActivityNotFoundException is the whole detection step: if no app claims the fb
	 * scheme, startActivity throws and the browser URL is used instead.
	 */
	private void likeUs(){
		
    	String uri = "fb://page/276126935748881";
  		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		
      	try {
      	    startActivity(intent);
      	} 
      	
      	catch (ActivityNotFoundException ex) {
      		// no Facebook app, open the page in the browser
      		String uriMobile = "http://www.facebook.com/pages/Potty-Time/276126935748881";
      		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriMobile));
      		startActivity(i);
      	}
	}
	
	/**
	 * Works like likeUs but with a different app URI, so both end at the same web page when no app
	 * matches.
	 */
	private void shareAsk(){
		
  		String uri = "facebook:/wall?user=276126935748881";
  		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		
      	try {
      	    startActivity(intent);
      	} 
      	
      	catch (ActivityNotFoundException ex) {
      		// no Facebook app, open the page in the browser
      		String uriMobile = "http://www.facebook.com/pages/Potty-Time/276126935748881";
      		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriMobile));
      		startActivity(i);
      	}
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
