/*
 * Shows a fixed set of drawable pages as a swipeable book. onCreate binds a ViewPager from the
 * bookview layout to an inner adapter, and the adapter builds one ImageView per page on demand
 * from the pages array. The pager calls instantiateItem as a page nears the screen and destroyItem
 * as it moves away, so only a few page views exist at once, each keyed by the view itself.
 */
package com.evvolin.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvolin.R;

public class BookReader extends Activity {

	String TAG = "BookReader";
	private AwesomePagerAdapter awesomeAdapter;
	private ViewPager awesomePager;
	private Context cxt;
	/**
	 * Page order in the book is the order of this array, and its length of 14 is the page count,
	 * so positions run from 0 to 13.
	 */
	int[] pages = { 
			R.drawable.book_01_01, 
			R.drawable.book_01_02,
			R.drawable.book_01_03, 
			R.drawable.book_01_04, 
			R.drawable.book_01_05,
			R.drawable.book_01_06,
			R.drawable.book_01_07, 
			R.drawable.book_01_08, 
			R.drawable.book_01_09,
			R.drawable.book_01_10,
			R.drawable.book_01_11,
			R.drawable.book_01_12,
			R.drawable.book_01_13, 
			R.drawable.book_01_14
			};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookview);
		// Kept so the inner adapter can build ImageViews with this activity as their context.
		cxt = this;

		awesomeAdapter = new AwesomePagerAdapter();
		awesomePager = (ViewPager) findViewById(R.id.bookViewPager);
		awesomePager.setAdapter(awesomeAdapter);
	}

	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			Drawable currentPage = getResources().getDrawable(pages[position]);
			ImageView page = new ImageView(cxt);
			page.setImageDrawable(currentPage);
			page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			((ViewPager) collection).addView(page, 0);
			// The view itself is returned as the page key, which is why isViewFromObject can
			// compare by identity and destroyItem can cast the key back to an ImageView.
			return page;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Overriding unused interface functions *****
		 */
		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		/** **** end of unused interface functions ***** */
	}
}
