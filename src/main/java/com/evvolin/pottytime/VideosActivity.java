/*
 * Lists nine videos as MediaButtons and decides, on each tap, whether to play, download or sell a
 * video. Video 1 is always owned and plays from a bundled resource. Videos 2 to 9 count as owned
 * when their .m4v file is already in the app's external "videos" folder, or when Biller's
 * owned-check reports their sku, which also starts the download. Video 2 is also owned once the
 * "unlocked" preference is set. A tap shows a downloading notice, plays the file, or calls
 * buy(sku). Playing releases the theme song, and onResume starts it again.
 */
package com.evvolin.pottytime;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavio.utils.FileSaver;
import com.zentavio.utils.MusicManager;
import com.evvolin.R;
import com.evvolin.billing.Biller;
import com.evvolin.components.MediaButton;
import com.evvolin.components.VideoPlayer;

public class VideosActivity extends Biller {

	/**
	 * Instance used to start downloads. File and progress checks go through FileSaver's static
	 * helpers instead.
	 */
	private FileSaver fs;
	/**
	 * videoButtons[i] holds videoButton(i+2) and pairs with videoLabels[i] by index. videoButton1
	 * is kept out of both arrays.
	 */
	private MediaButton[] videoButtons;
	private TextView[] videoLabels;



	/**
	 * App-specific external folder where each video is stored as sku plus ".m4v".
	 */
	private String videoDir;
	
	NotificationManager mNM;	
	/**
	 * Private "PottyTime" preferences, read for the "unlocked" flag. It is assigned in
	 * setupButtons, so onClickUnlockable relies on that having run first.
	 */
	SharedPreferences sp ;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		setContentView(R.layout.videos);
		fs = new FileSaver(this);
		
		videoDir =getApplicationContext().getExternalFilesDir("videos").getPath();
		
		setupButtons(savedInstanceState);
		// setupButtons runs before this call, so the arrays are already filled when any Biller
		// code in super.onCreate runs.
		super.onCreate(savedInstanceState);
		MusicManager.start(this,R.raw.themesong);
	}
	
	private void setupButtons(Bundle savedInstanceState){
		videoButtons= new MediaButton[8];
		videoButtons[0] = (MediaButton) findViewById(R.id.videoButton2);  	
		videoButtons[1] = (MediaButton) findViewById(R.id.videoButton3);  	
		videoButtons[2] = (MediaButton) findViewById(R.id.videoButton4);  	
		videoButtons[3] = (MediaButton) findViewById(R.id.videoButton5);  	
		videoButtons[4] = (MediaButton) findViewById(R.id.videoButton6);  	
		videoButtons[5] = (MediaButton) findViewById(R.id.videoButton7);  	
		videoButtons[6] = (MediaButton) findViewById(R.id.videoButton8);  	
		videoButtons[7] = (MediaButton) findViewById(R.id.videoButton9);  	


		videoLabels= new TextView[8];
		videoLabels[0] = (TextView) findViewById(R.id.videoLabel_02);  
		videoLabels[1] = (TextView) findViewById(R.id.videoLabel_03);  	
		videoLabels[2] = (TextView) findViewById(R.id.videoLabel_04);  	
		videoLabels[3] = (TextView) findViewById(R.id.videoLabel_05);  	
		videoLabels[4] = (TextView) findViewById(R.id.videoLabel_06);  	
		videoLabels[5] = (TextView) findViewById(R.id.videoLabel_07);  	
		videoLabels[6] = (TextView) findViewById(R.id.videoLabel_08);  	
		videoLabels[7] = (TextView) findViewById(R.id.videoLabel_09);  	
		
		int[] titles= {
			R.string.video_02,
			R.string.video_03,
			R.string.video_04,
			R.string.video_05,
			R.string.video_06,
			R.string.video_07,
			R.string.video_08,
			R.string.video_09,
			
		};
		
		
		MediaButton firstVideo = (MediaButton) findViewById(R.id.videoButton1);
		// Video 1 needs no purchase or download. ID holds its title string resource.
		firstVideo.isOwned = true;
		firstVideo.sku ="video_01";
		firstVideo.ID = R.string.video_01;
		

		sp = getSharedPreferences(
			      "PottyTime", MODE_PRIVATE);
		Boolean unlocked = sp.getBoolean("unlocked", false);
		// Only the first array slot, videoButton2, depends on this flag.
		if(unlocked){
			videoLabels[0].setText("PLAY");
			videoButtons[0].isOwned=true;
		}
		
	
		for(int i=0; i<videoButtons.length; i++){
			// Index i gets sku "video_0" + (i+2): i=0 gives video_02 and i=7 gives video_09.
			// titles[i] follows the same order.
			videoButtons[i].sku="video_0"+(i+2); //skip vid01, automatically owned 
			videoButtons[i].ID=titles[i]; 

		}

		// check for already downloaded media

		for(int j=0; j<videoButtons.length; j++){
			
			// A file already on storage marks the video owned whether or not billing has answered
			// yet.
			Boolean hasFile = FileSaver.hasFile(videoDir, videoButtons[j].sku+".m4v");
			if(hasFile){
				videoButtons[j].isOwned=true;
				videoLabels[j].setText("PLAY");
			}
		}
		
	
					
		
	}
	@Override
	public void onOwnedCheckComplete() {
		super.onOwnedCheckComplete();
		// ownedItemList comes from Biller. For each owned sku the button is marked owned and
		// download is called, which does nothing if the file exists or is already downloading.
		for(int i=0; i<videoButtons.length; i++){
		
				if(ownedItemList.contains(videoButtons[i].sku)){
					videoButtons[i].isOwned = true;
					
					String filename = videoButtons[i].sku+".m4v";

					download(filename,videoButtons[i]);
					
					
				}
			
			
		}
	}

	public void passToMediaButton(View v){
		
		switch (v.getId()) {
			// Each list item forwards to its MediaButton. Item 2 goes to onClickUnlockable instead
			// of onClickMedia, so it never leads to buy.
			case R.id.videoButton1_item:				
				onClickMedia(findViewById(R.id.videoButton1));
				break;
			case R.id.videoButton2_item:
				 onClickUnlockable(findViewById(R.id.videoButton2));
				break;
			case R.id.videoButton3_item:				
				onClickMedia(findViewById(R.id.videoButton3));
				break;
			case R.id.videoButton4_item:				
				onClickMedia(findViewById(R.id.videoButton4));				
				break;	
			case R.id.videoButton5_item:				
				onClickMedia(findViewById(R.id.videoButton5));
				break;
			case R.id.videoButton6_item:				
				onClickMedia(findViewById(R.id.videoButton6));
				break;
			case R.id.videoButton7_item:				
				onClickMedia(findViewById(R.id.videoButton7));				
				break;
			case R.id.videoButton8_item:
			  onClickMedia(findViewById(R.id.videoButton8));
			break;
			case R.id.videoButton9_item:
			  onClickMedia(findViewById(R.id.videoButton9));
			break;
		}
	}
		
	public void onClickMedia(View v) {
		
		
	
		MediaButton mb = (MediaButton)v;
		String sku =mb.sku;
		// The flag stays true only while FileSaver still reports the file as downloading, so once
		// the download ends the next tap falls through to play or buy.
		mb.isDownloading = mb.isDownloading && FileSaver.isDownloading(videoDir, sku+".m4v"); // cleared once it ends
		if (mb.isDownloading){
			Toast.makeText(this, "Video is downloading", Toast.LENGTH_SHORT).show();
			
		}else if (mb.isOwned){
			playVideo(mb);
			
		}else {
			
			buy(sku);
			
		}
		
	}
	
	public void onClickUnlockable(View v){
		// show unlockable content message or play video, depending on sp
		

		
		if(!sp.getBoolean("unlocked", false)){
			
			Toast.makeText(this,"Get 16 stickers on the Success Chart to unlock this video!", Toast.LENGTH_SHORT).show();
			
			
		}else{
			MediaButton mb = (MediaButton)v;
			playVideo(mb);
		}
		
	}
	
	private void playVideo(MediaButton mb){
		
		String filename= mb.sku+".m4v";
		
		// Video 1 plays from the raw resource through an android.resource URI, so it needs no file
		// on storage.
		if(mb.sku=="video_01"){
			// The song is released before the player starts, and onResume starts it again when the
			// player closes.
			MusicManager.release();
		    Intent i =new Intent(Intent.ACTION_VIEW);
		    i.setClassName(this,VideoPlayer.class.getName());		    
		    i.putExtra("videoPath",  "android.resource://" + getPackageName() + "/" + R.raw.video_01);
		    Log.d("","android.resource://" + getPackageName() + "/" + R.raw.video_01);
		    startActivity(i);    
		
		
		}else if(FileSaver.hasFile(videoDir,filename)){
			
			MusicManager.release();
		    Intent i =new Intent(Intent.ACTION_VIEW);
		    i.setClassName(this,VideoPlayer.class.getName());		    
		    i.putExtra("videoPath",   videoDir+ "/" + filename );
		    startActivity(i);
		} else{
			// With no local file, the tap starts fetching the video instead of playing it.
			if(!FileSaver.hasFile(videoDir,filename))
				download(filename,mb);
			
		}

	}
	
	private void download(String filename, MediaButton mb){
		// The network counts as available whenever an active network exists, whether or not it is
		// connected.
		if(!isNetworkAvailable()){
			Toast.makeText(this, "Please connect to the internet" , Toast.LENGTH_SHORT ).show();
			
		}else{
			if(FileSaver.isDownloading(videoDir, filename))
				Toast.makeText(this, "Download is in progress. We'll let you know when it's done!", Toast.LENGTH_SHORT).show();
			
			else if(!FileSaver.hasFile(videoDir,filename)){
				Toast.makeText(this, "Downloading video", Toast.LENGTH_SHORT).show();
				// The remote URL ends in the same filename used locally. mb.ID, the title string
				// resource, is passed on to FileSaver.
				fs.save("http://media.example/apps/"+filename, videoDir, filename,mb.ID);	
				// While set, onClickMedia shows the downloading notice until FileSaver stops
				// reporting the download.
				mb.isDownloading=true;
			}
		}
			
	}
	

	 private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        return activeNetworkInfo != null;
	    }

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the theme song again after the video player or another screen closes.
		MusicManager.start(this, R.raw.themesong);
	}

	 @Override
		protected void onUserLeaveHint(){
		    super.onUserLeaveHint();
			// Pauses the music when the user leaves the app by choice, for example with Home.
			MusicManager.pause();
			
		}
	
}
