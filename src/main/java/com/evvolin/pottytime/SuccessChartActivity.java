/*
 * Shows the success chart menu and turns touches on its four image buttons into actions. Two
 * buttons open SuccessChart with different "view" extras, one emails a printable chart and
 * certificate, and one shares a star image. onTouch tints a button when pressed, clears the tint
 * on release, and then clickHandler dispatches by view id. The theme song starts on create and on
 * resume, and pauses when the user leaves.
 */
package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zentavio.utils.FileSaver;
import com.zentavio.utils.MusicManager;
import com.evvolin.R;

import java.util.ArrayList;

public class SuccessChartActivity extends Activity implements View.OnTouchListener{
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.successchartmenu);
		// Must run after setContentView, because findViewById only finds views in the inflated
		// layout.
		setupTouch();
		MusicManager.start(this,R.raw.themesong);
		

	}	
	private void setupTouch(){
		// All four buttons share this activity as their touch listener, and clickHandler tells
		// them apart by id.
		ImageButton[] btns={
				(ImageButton)findViewById(R.id.chart_addStickerBtn),
				(ImageButton)findViewById(R.id.chart_printBtn),
				(ImageButton)findViewById(R.id.chart_shareSuccessBtn),
				(ImageButton)findViewById(R.id.chart_viewChartBtn)		
		};
		for(int i=0;i<btns.length;i++)
			btns[i].setOnTouchListener(this);
		

	}
	
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		ImageButton ib = (ImageButton) v;

		
		// Press adds a half-transparent white tint (alpha 125 of 255). Release sets alpha 0, which
		// shows no tint. Any other action returns false and triggers nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			ib.setColorFilter(Color.argb(125, 255, 255,255));
			handled = true;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			ib.setColorFilter(Color.argb(0, 155, 155,155));
			
			// The action fires on any ACTION_UP, wherever the finger lifts.
			clickHandler(v);
			
			handled = true;

		}
		
		return handled;

	}
	private void clickHandler(View v){
		
		switch (v.getId()) {
			case R.id.chart_addStickerBtn:
				addSticker();
				break;
			case R.id.chart_viewChartBtn:
				viewChart();
				break;
			// The print button sends the email, because the printable images travel as
			// attachments.
			case R.id.chart_printBtn:
				email();
				break;
			case R.id.chart_shareSuccessBtn:
				postAchievement();
				break;
		}
	}

	public void addSticker(){

	  // addSticker and viewChart open the same SuccessChart screen and differ only in the "view"
	  // extra: "addSticker" here, "chart" in viewChart.
	  Intent i =new Intent(Intent.ACTION_VIEW);
	  i.setClassName(this,SuccessChart.class.getName());
	  i.putExtra("view", "addSticker");
	  startActivity(i);
	  

  
	} 

public void viewChart(){

	  Intent i =new Intent(Intent.ACTION_VIEW);
	  i.setClassName(this,SuccessChart.class.getName());
	  i.putExtra("view", "chart");
	  startActivity(i);
	  

}

// email the printable chart and certificate as attachments
public void email(){
	String subject = "Potty Time Success Chart and Certificate";
	String body = "The success chart and certificate are attached to this email. Print away!<br/><br/>Visit the <a href='http://toilettraining.example'>Potty Time website</a> for more great Potty Time products!";
	
	final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    // Html.fromHtml turns the br tags and the link into styled text for the mail app.
    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
	
    ArrayList<Uri> uris = new ArrayList<Uri>();

    String filename = "certificate.jpg";
    // The URI below assumes saveDrawable writes the file under this name into the public
    // "PottyTime" folder, so the folder and filename must match in both calls.
    FileSaver.saveDrawable(this, R.raw.certificate, filename, "PottyTime");
    String path ="file://"+ Environment.getExternalStoragePublicDirectory("PottyTime").getPath()+"/"+filename;
    uris.add( Uri.parse(path) ) ;
    
    filename = "chart_printable.jpg";
    FileSaver.saveDrawable(this, R.raw.chart_printable, filename, "PottyTime");
    uris.add(Uri.parse("file://"+ Environment.getExternalStoragePublicDirectory("PottyTime").getPath()+"/"+filename));
    // ACTION_SEND_MULTIPLE reads the list of attachments from EXTRA_STREAM. Both files are JPEGs,
    // so one image/jpeg type covers them.
    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    intent.setType("image/jpeg");
    
    startActivity(intent);
	} 
	
	public void postAchievement(){
		
		Intent intent = new Intent(Intent.ACTION_SEND);
	    String filename = "share_star.jpg";
	    FileSaver.saveDrawable(this, R.raw.share_star, filename, "PottyTime");
	    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+ Environment.getExternalStoragePublicDirectory("PottyTime").getPath()+"/"+filename));
	    intent.setType("image/*");
	    startActivity(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starting again here brings the song back when this screen returns to the front.
		MusicManager.start(this, R.raw.themesong);
	}

	@Override
	protected void onUserLeaveHint(){
	    super.onUserLeaveHint();
		// Pauses the music when the user sends the screen to the background by choice, such as
		// pressing Home.
		MusicManager.pause();
		
	}
	
}
