package com.evvolin.pottytime;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;
import com.evvolin.billing.Biller;

import java.util.ArrayList;

/**
 * Sticker chart: 6 pages of 16 slots each, stickers placed in order and kept in SharedPreferences.
 */
public class SuccessChart extends Biller {

	private ViewSwitcher vs;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	ArrayList<Integer> stickers = new ArrayList<Integer>(); // list of sticker IDs
	private MediaPlayer mpGreatJob; // congrats sound!
	public static final String STICKER_COUNT = "stickerCount";
	/**
	 * Static so the static updateDots can read it.
	 */
	private static int currentPage = 0; // chart's current page
	private static LinearLayout pd; // pagination dots
	private static Resources res; // resources for the pagination dots
	private ChartPagerAdapter chartAdapter; // class definition found below
	private ViewPager chartPager;
	private ArrayList<ArrayList<ImageView>> charts = new ArrayList<ArrayList<ImageView>>(); // each chart is an arraylist of ImageViews (stickers)
	private ArrayList<ImageView> chart1 = new ArrayList<ImageView>();
	private ArrayList<ImageView> chart2 = new ArrayList<ImageView>();
	private ArrayList<ImageView> chart3 = new ArrayList<ImageView>();
	private ArrayList<ImageView> chart4 = new ArrayList<ImageView>();
	private ArrayList<ImageView> chart5 = new ArrayList<ImageView>();
	private ArrayList<ImageView> chart6 = new ArrayList<ImageView>();
	private ArrayList<TableLayout> chartLayouts = new ArrayList<TableLayout>();
	
	private static final String TAG = "SuccessChart";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.successchart);

		vs = (ViewSwitcher) findViewById(R.id.chartSwitcher);
		// Same "PottyTime" preferences hold count, stickers, unlock flag and purchase state.
		sp = this.getSharedPreferences("PottyTime", MODE_PRIVATE);
		editor = sp.edit();
		
		pd = (LinearLayout) findViewById(R.id.pageDots); // container holding pagination dots
		res = getResources();

		makeCharts(); // set up the charts
		
		chartPager = (ViewPager) findViewById(R.id.chartViewPager);
		
		PageChangeListener pageListener = new PageChangeListener(); // pages use this class
		chartPager.setOnPageChangeListener(pageListener);
		chartAdapter = new ChartPagerAdapter();
		chartPager.setAdapter(chartAdapter);
		
		restoreStickers();
		populateChart(); // sets the layout of each chart
		
		mpGreatJob = MediaPlayer.create(this, R.raw.greatjob); // sticker placed!
		
		// show the chart directly if requested
		Intent intent = this.getIntent();
		// Callers must pass a "view" extra; "chart" opens straight to the chart instead of the
		// picker.
		String viewType = intent.getExtras().getString("view");
		if (viewType.equals("chart")) {
			gotoCurrentPage();
			vs.showNext(); 	
		}
		
		MusicManager.start(this, R.raw.themesong);
	}



	/**
	 * Builds each of the charts - called in onCreate(). 
	 * if you want to add more charts, you have to edit this function
	 */
	private void makeCharts() {
		
		// add charts to ArrayList
		charts.add(0, chart1);
		charts.add(1, chart2);
		charts.add(2, chart3);
		charts.add(3, chart4);
		charts.add(4, chart5);
		charts.add(5, chart6);

			// Each page's 16 slots are read row by row from layout_chart's 4 TableRows of 4
			// ImageViews, so slot index = row*4 + column.
			for (int j=0; j<charts.size(); j++) { // for each chart...
				TableLayout chart = (TableLayout) getLayoutInflater().inflate(R.layout.layout_chart, null); // inflate the chart layout XML			
				chartLayouts.add(j, chart); // add the inflated chart
				for (int i = 0; i < 4; i++) { // for each of the four rows...
					TableRow tr = (TableRow) chart.getChildAt(i); // the container TableRow
					// add the contained ImageViews to the ArrayList
					charts.get(j).add((ImageView)tr.getChildAt(0));
					charts.get(j).add((ImageView)tr.getChildAt(1));
					charts.get(j).add((ImageView)tr.getChildAt(2));
					charts.get(j).add((ImageView)tr.getChildAt(3));
				}
			}
		
	}


	public void buyStickers(View v) {
		buy("stickerpack"); // buyer class
	}
	
	
	@Override
	public void onOwnedCheckComplete() {
		super.onOwnedCheckComplete();
		// Ownership is persisted so the full sticker pack shows once purchase is confirmed.
		if (ownedItemList.contains("stickerpack")) {
			sp.edit().putString("stickerpack", "owned").commit();
			showAllStickers();
		}
	}
	
	
	public void pickSticker(View btn) {
		mpGreatJob.start();
		// count is the total after this sticker; e.g. with 95 stored it becomes 96, the last slot.
		int count = sp.getInt(STICKER_COUNT, 0) + 1;

		// Caps at the 6×16 = 96 slots.
		if (count <= 96) { // limit on the number of stickers
			switch (btn.getId()) {
				case R.id.s1:
					stickers.add(R.drawable.sticker_01_sm);
					break;
				case R.id.s2:
					stickers.add(R.drawable.sticker_02_sm);
					break;
				case R.id.s11:
					stickers.add(R.drawable.sticker_11_sm);
					break;
				case R.id.s7:
					stickers.add(R.drawable.sticker_07_sm);
					break;
				case R.id.s3:
					stickers.add(R.drawable.sticker_03_sm);
					break;
				case R.id.s4:
					stickers.add(R.drawable.sticker_04_sm);
					break;
				case R.id.s5:
					stickers.add(R.drawable.sticker_05_sm);
					break;
				case R.id.s6:
					stickers.add(R.drawable.sticker_06_sm);
					break;
				case R.id.s12:
					stickers.add(R.drawable.sticker_12_sm);
					break;
				case R.id.s8:
					stickers.add(R.drawable.sticker_08_sm);
					break;
				case R.id.s9:
					stickers.add(R.drawable.sticker_09_sm);
					break;
				case R.id.s10:
					stickers.add(R.drawable.sticker_10_sm);
					break;
			}
			populateChart(); // update chart
			saveStickersToDB(); // save to the database

			/* 
			 * The ID of both ImageView and its sticker
			 * may be different, so look up by index:
			 */
			ArrayList<ImageView> currChart = charts.get((stickers.size() - 1)/16); // find the correct chart
			ImageView newSticker = currChart.get((stickers.size() - 1)%16); // find correct ImageView

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
			newSticker.startAnimation(anim); // popup the sticker
		} else {
			Toast.makeText(this, "Too many stickers! Chart is full!", Toast.LENGTH_SHORT).show();
		}

		Boolean unlocked = sp.getBoolean("unlocked", false);
		// First reached at the 16th sticker, a full first page; the stored flag makes the
		// notification fire once.
		if (count >= 16 && unlocked == false) {
			notifyUnlock();
		}
		// Shows the page of the newest sticker, then switches from picker to chart.
		gotoCurrentPage(); // if viewer drops new sticker on chart, need to be sure they can see it
		vs.showNext(); 
	}
	
	
	private void gotoCurrentPage() {
		int stickercount = sp.getInt(STICKER_COUNT, 0);
		// e.g. 16 stickers → page 0, 17 → page 1; with 0 stickers (−1)/16 is 0 in Java.
		int targetPage = (stickercount - 1) / 16; // page holding the last sticker
		chartPager.setCurrentItem(targetPage);
	}
	
	
	/**
	 * Shows the dots at the bottom corresponding to the VP page you're on
	 */
	private static void updateDots() {
		// Assumes pageDots holds at least 6 children, one per chart page.
		int i, len = 6;
		ImageView currentDot;
		for (i=0; i<len; i++) {
			currentDot = (ImageView) pd.getChildAt(i);
			if (currentDot.equals(pd.getChildAt(currentPage))) {
				currentDot.setImageDrawable(res.getDrawable(R.drawable.circle_green));
			} else {
				currentDot.setImageDrawable(res.getDrawable(R.drawable.circle_gray));
			}
		}
	}



	/*
	 * AlertDialog is set if the viewer tries to clear all stickers
	 */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked
            	stickers = new ArrayList<Integer>();
    		    editor.clear();
    		    editor.commit();
    	        // Closing rather than redrawing, since slots already filled would keep their
    	        // images.
    	        finish(); // close the chart
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                break;
            }
            dialog.cancel();
        }
    };
	
	/**
	 * Show the AlertDialog
	 * @param v
	 */
	public void clearStickers(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to clear all stickers from the chart?").setPositiveButton("Yes", dialogClickListener)
		    .setNegativeButton("No", dialogClickListener).show();
	}

	
	/**
	 * Re-populate the stickers from SharedPref
	 */
	private void restoreStickers() {
		int count = sp.getInt(STICKER_COUNT, 0);
		for (int i=0; i<count; i++) {
			// Reads stickerAt_0 .. stickerAt_(count-1) as written by saveStickersToDB, in
			// placement order.
			stickers.add(sp.getInt("stickerAt_"+i, 0));
		}
	}
	
	
	private void showAllStickers() {
		findViewById(R.id.buyStickerPackBtn).setVisibility(View.GONE);
		findViewById(R.id.stickerPack).setVisibility(View.VISIBLE);
	}
	
	/**
	 * populateChart
	 * Set the sticker ImageViews programmatically
	 * 
	 */
	private void populateChart() {

		// Only fills slots; it never blanks ones beyond the list, so repeated calls just redraw
		// the same images.
		for (int i=0; i<stickers.size(); i++) {
			
			 // which sticker page is it on?
			int currChartIndex = i/16;
			ArrayList<ImageView> currChart = charts.get(currChartIndex); // the chart layout
			
			ImageView box = currChart.get(i%16); // pull the corresponding ImageView out
			Drawable sticker = getResources().getDrawable(stickers.get(i));
			box.setImageDrawable(sticker); // set the sticker into the ImageView
		}
	}
	
	
	/**
	 * saveStickersToDB
	 * 
	 * saves the sticker count and each sticker's drawable ID in SharedPrefs,
	 * in the order they were placed by the user
	 */
	private void saveStickersToDB() {
		// the total number of stickers on the chart
		editor.putInt(STICKER_COUNT, stickers.size());
		
		// save each sticker's drawable ID in SharedPrefs so it can be reassembled
		for (int i=0; i<stickers.size(); i++) {
			editor.putInt("stickerAt_"+i, stickers.get(i));
		}
		editor.commit();
	}
	
	/**
	 * Notify the user a video has been unlocked via a Notification
	 */
	private void notifyUnlock() {
		// Set before notifying so the unlock is recorded even if the notification step fails.
		editor.putBoolean("unlocked", true);
		editor.commit();
		
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nm = (NotificationManager) getSystemService(ns);

        int icon = R.drawable.icon;        // icon from resources
        CharSequence tickerText = "Congratulations, you unlocked a new video: Look At You Grow";              // ticker-text
        long when = System.currentTimeMillis();         // notification time
        CharSequence contentTitle = "Video Unlocked!";  // expanded message title
        CharSequence contentText = tickerText;      // expanded message text

        Intent notificationIntent = new Intent(this, VideosActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // initialize the Notification, using the configurations above
        Notification notification = new Notification(icon, tickerText, when);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);

        // unique ID = 615
        nm.notify(615, notification);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MusicManager.start(this, R.raw.themesong);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mpGreatJob != null) mpGreatJob.release();
		pd = null; // the static dots would keep this screen's views
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		MusicManager.pause();
	}
	
	
	/////////////////////////////////////////////////////////////
	
	/**
	 * Custom pager adapter - handles instantiating pages and setting up child views
	 *
	 */
	private class ChartPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((TableLayout) view);
		}

		@Override
		public void finishUpdate(View arg0) {}

		@Override
		public int getCount() {
			return charts.size();
		}

		@Override
		public TableLayout instantiateItem(View collection, int position) {
            // Pages reuse the views built in makeCharts, so sticker images set on them persist
            // across swipes.
            TableLayout chart = chartLayouts.get(position);
			((ViewPager) collection).addView(chart,0);
			return chart;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; the current page is restored via gotoCurrentPage instead.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}
		
	}
	
	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		 @Override
		 public void onPageSelected(int position) {
			 // Stored statically for updateDots before redrawing the dots.
			 currentPage = position;
			 updateDots();
			 Log.d(TAG, "currentPage: " + position);
		 }
		 
	}

}
