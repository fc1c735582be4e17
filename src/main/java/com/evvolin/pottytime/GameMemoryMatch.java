package com.evvolin.pottytime;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evvolin.R;
import com.evvolin.components.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Memory game over a 4x4-style grid of 16 cards (8 pairs); a match is two flipped cards with equal
 * ID.
 */
public class GameMemoryMatch extends Activity implements AdapterView.OnItemClickListener{

	private CardAdapter cards;
	private ArrayList<Card> flipped = new ArrayList<Card>();
	private Timer timer;
	/**
	 * Starts at the number of entries in the adapter's image list; each match subtracts 2 and
	 * reaching 0 shows the win screen.
	 */
	private int cardsLeft = 16;
	private boolean waitingOnAnim = false; // true if waiting for cards to unflip
	
	/**
	 * Static, so each onCreate replaces the players created by the previous instance, which
	 * releases them when it is destroyed.
	 */
	private static MediaPlayer mp, mp2, mpYouWin; // flip sounds and youwin sound
	
	protected static final String TAG = "GameMemoryMatch";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_memorymatch);
		
		GridView gridview = (GridView) findViewById(R.id.memorymatch_grid);
		cards = new CardAdapter(this);
		gridview.setAdapter(cards);
		gridview.setOnItemClickListener(this);
		
		mp = MediaPlayer.create(this, R.raw.flip); // flip alone
		mp2 = MediaPlayer.create(this, R.raw.flipslap); // flip + slap
		mpYouWin = MediaPlayer.create(this, R.raw.youwin); // You Won
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) mp.release();
		if (mp2 != null) mp2.release();
		if (mpYouWin != null) mpYouWin.release();
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Card card = (Card) v;
		// Already face-up cards (matched or the first of a pair) ignore clicks, so the same card
		// can't be added to flipped twice.
		if (card.front.getVisibility() == View.VISIBLE) return; // exit if already showing front
		// While a mismatched pair waits to flip back, flipped still holds two cards; a third click
		// would break the size()==2 check.
		if (waitingOnAnim) return; // exit if waiting on cards to complete unflip animation
		card.flip(); // flip the card
		playFlipSound();
		flipped.add(card); // add card to convenience array
		
		// flipped never exceeds two: a match clears it here, a mismatch blocks clicks until
		// UnFlipCards clears it.
		if (flipped.size() == 2) { // if two cards flipped
			if (flipped.get(0).ID == flipped.get(1).ID) { // IDs match!
				Log.d(TAG, "MATCHED!!!");
				cardsLeft -= 2;
				if (cardsLeft == 0) { // if no cards left, show victory screen and play sound
					findViewById(R.id.winScreen).setVisibility(View.VISIBLE);
					playYouWinSound();
				}
				flipped.get(0).matched = true;
				flipped.get(1).matched = true;
				// New list rather than clear(), so the matched cards keep their matched flag and
				// stay face-up.
				flipped = new ArrayList<Card>();
			} else { // cards don't match
				Log.d(TAG, "try again");
				// A new Timer per mismatch; UnFlipCards cancels it after its single run.
				timer = new Timer();
		        // Cards stay visible for 1000 ms before flipping back.
		        timer.schedule(new UnFlipCards(), 1000);
		        
		        // set flag to halt clicking until cards are un-flipped (finished timed animation)
		        waitingOnAnim = true; 
			}
		}
	}
	
	
	public class CardAdapter extends BaseAdapter {
	    private Context mContext;
	    // holds the card images used by all cards
	    // all IDs here have duplicates
	    private Integer[] mThumbIds = {
	            R.drawable.card_01, 
	            R.drawable.card_02,
	            R.drawable.card_03, 
	            R.drawable.card_04,
	            R.drawable.card_05, 
	            R.drawable.card_06,
	            R.drawable.card_07, 
	            R.drawable.card_08,
	            R.drawable.card_01, 
	            R.drawable.card_02,
	            R.drawable.card_03, 
	            R.drawable.card_04,
	            R.drawable.card_05, 
	            R.drawable.card_06,
	            R.drawable.card_07, 
	            R.drawable.card_08
	    }; 

	    /**
	     * Arrays.asList is backed by mThumbIds, so shuffling the list reorders the array itself
	     * and getView sees the shuffled order.
	     */
	    public CardAdapter(Context c) {
	        mContext = c;
	        List<Integer> cards = Arrays.asList(mThumbIds);
	        Collections.shuffle(cards); // shuffle the cards
	    }

	    public int getCount() {
	        return mThumbIds.length;
	    }

	    /**
	     * No item objects or IDs are used; clicks are handled through the Card view itself.
	     */
	    public Object getItem(int position) {
	        return null;
	    }

	    public long getItemId(int position) {
	        return 0;
	    }

	    // create a new Card for each item referenced by the Adapter
	    public Card getView(int position, View convertView, ViewGroup parent) {
	        ImageView cardFront = new ImageView(mContext);
	        cardFront.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        cardFront.setPadding(5, 5, 5, 5);
	        cardFront.setImageResource(mThumbIds[position]); // front of card shows card ID

	        ImageView cardBack = new ImageView(mContext);
	        cardBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        cardBack.setPadding(5, 5, 5, 5);
	        cardBack.setImageResource(R.drawable.card_back); // the same for all cards

	        // The drawable ID doubles as the card ID, so the two cards sharing an image are the
	        // matching pair.
	        return new Card(mContext, cardBack, cardFront, mThumbIds[position]); // return a Card object
	    }
	}
	
	
	public void playYouWinSound() {
		try {
			mpYouWin.start();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
	
	
	public void playFlipSound() {
		try {
			mp.start();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}	
	}
	
	
	public static void playFlipSlapSound() {
		try {
			mp2.start();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}	
	}
	
	
	// runnable is executed when cards are not a match - uses a handler to get back to the UI thread
	public final class UnFlipCards extends TimerTask {

		/**
		 * Created when the task is constructed in onItemClick, so it binds to the UI thread's
		 * looper.
		 */
		private final Handler timerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				flipped.get(0).flip(); // unflip each of the two cards
				flipped.get(1).flip();
				playFlipSlapSound();
				flipped = new ArrayList<Card>(); // reset flipped convenience array
				// Clicks are accepted again only after both cards are turned back.
				waitingOnAnim = false; // reset flag so that user can click again
			}
		};

		public void run() {
			timerHandler.sendEmptyMessage(0);
			// Cancels the timer's thread once this one-shot task has posted its message.
			timer.cancel(); // kill the timer
		}

	}
}
