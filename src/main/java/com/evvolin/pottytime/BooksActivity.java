package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentavio.utils.MusicManager;
import com.evvolin.R;
import com.evvolin.components.BookReader;

/**
 * A shelf of books; tapping a book opens the reader.
 */
public class BooksActivity extends Activity {
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here, as in VideosActivity; the other screens do
		// it the other way round.
		this.setContentView(R.layout.books);
		super.onCreate(savedInstanceState);
		MusicManager.start(this, R.raw.themesong);
	}
	
	public void clickBook(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The reader is named by class, so this always opens this app's own BookReader.
		intent.setClassName(this, BookReader.class.getName());
	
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
