/*
 * Downloads a URL to a file on a background thread, showing an ongoing notification while it runs
 * and a tap-to-open notification when it succeeds. A static list of "dir/filename" keys marks
 * downloads in progress. save adds the key before starting the thread, and the thread removes it
 * in its finally block; hasFile and isDownloading read the same list. A separate static helper
 * copies a raw resource to public external storage if it is not already there.
 */
package com.zentavio.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evvolin.R;
import com.evvolin.pottytime.VideosActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileSaver {
	private NotificationManager mNM;
	private Notification notification;
	/**
	 * Static, so the set of in-progress paths is shared by every FileSaver and read by the static
	 * helpers; synchronized, as the download threads remove their paths from it.
	 */
	private static List<String> currentDownloads = Collections.synchronizedList(new ArrayList<String>());
	private Context mContext;
	private CharSequence tickerText;
	private CharSequence contentText;
	private CharSequence contentTitle;
	long time;
	
	public FileSaver(Context context) {
		mContext = context;
		mNM = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * The key is toDir + "/" + filename, built the same way in hasFile and isDownloading, so
	 * callers must pass identical strings: "/sdcard/v" and "a.mp4" give "/sdcard/v/a.mp4". A path
	 * already in the list starts no second thread. ID serves both as a string resource id and as
	 * the notification id.
	 */
	public void save(final String DLurl, final String toDir, final String filename, final int ID){
		String filePath = toDir+"/"+filename;
		if(!currentDownloads.contains(filePath)){
			currentDownloads.add(filePath);
			new Thread(
				new Runnable(){
						public void run(){
							saveThread(DLurl, toDir, filename, ID);
						}
				}
			).start();
		}
	}
	/**
	 * Runs on the worker thread started by save. A status other than 200 throws an IOException
	 * that is caught below, so saved stays false.
	 */
	protected void saveThread(String DLurl, String toDir, String filename, int ID){
		startDLNotify(ID);
		File file = new File(toDir, filename);
		FileOutputStream fos = null;
		boolean saved = false;
		
		try {
			DefaultHttpClient http = new DefaultHttpClient();
			HttpGet get = new HttpGet(DLurl);
			// The output file is created before the request is sent, so a failed request leaves an
			// empty file, which the finally block deletes.
			fos = new FileOutputStream(file);
			HttpResponse response = http.execute(get);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				throw new IOException(response.getStatusLine().toString());
			response.getEntity().writeTo(fos);
			saved = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Runs in finally, so the file is closed and the key cleared even when the request or the
			// write throws; a failed download leaves no file, and its notification is taken down.
			try { if (fos != null) fos.close(); } catch (IOException e) { saved = false; }
			if (!saved) file.delete();
			currentDownloads.remove(toDir+"/"+filename);
			if (saved) notifyDownloadComplete(ID); else mNM.cancel(ID);
		}
	}
	
	private void startDLNotify(int ID){
    	int icon = R.drawable.icon;
    	tickerText = "Downloading...";
    	time = System.currentTimeMillis();
    	notification = new Notification(icon, tickerText, time);
    	notification.flags |= Notification.FLAG_ONGOING_EVENT;
    	
    	contentTitle = "Downloading...";
    	// Because the same ID is reused as the notification id, the completion notice later
    	// replaces this ongoing one instead of adding a second.
    	contentText = mContext.getString(ID) + " is downloading";
    	Intent notificationIntent = new Intent();
    	notificationIntent.setClassName(mContext, VideosActivity.class.getName());
    	PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
    	notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
    	mNM.notify(ID, notification);
    }
    
    private void notifyDownloadComplete(int ID){
    	CharSequence text = mContext.getString(ID) + " is ready to watch!";
    	notification = new Notification(R.drawable.icon, text, System.currentTimeMillis());
    	PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(mContext, VideosActivity.class), 0);
    	notification.setLatestEventInfo(mContext, mContext.getText(R.string.dl_complete), text, contentIntent);
    	// Plain assignment replaces all flags, so the ongoing flag is dropped and the notice
    	// clears when tapped.
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
    	mNM.notify(ID, notification);
    }
    
    /**
     * toDir is resolved under the public external storage directory. The copy is skipped when
     * hasFile reports the file present.
     */
    public static void saveDrawable(Context context, int drawableID, String filename, String toDir){
    	File pathtoext = Environment.getExternalStoragePublicDirectory(toDir);
    	File file = new File(pathtoext, filename);
    	
    	if(!hasFile(pathtoext.getPath(), filename)){
    		pathtoext.mkdirs();
    		InputStream is = context.getResources().openRawResource(drawableID);
    		OutputStream os;
    		try {
    			os = new FileOutputStream(file);
    			// The buffer is sized from available() and filled with a single read before one
    			// write.
    			byte[] data = new byte[is.available()];
    			is.read(data);
    			os.write(data);
    			is.close();
    			os.close();
    		} catch (IOException e1) {
    			e1.printStackTrace();
    		}
    	}
    }
    
    /**
     * True only when the file exists and no download is writing it. A partly written
     * "/sdcard/v/a.mp4" whose key is still listed counts as absent.
     */
    public static boolean hasFile(String pathOfDir, String filename){
    	File file = new File(pathOfDir, filename);
    	return file.exists() && !currentDownloads.contains(pathOfDir+"/"+filename);
    }
    
    /**
     * Builds the same key as save, so it is true only between save and the end of that download's
     * finally block.
     */
    public static boolean isDownloading(String pathOfDir, String filename){
    	return currentDownloads.contains(pathOfDir+"/"+filename);
    }
    
}
