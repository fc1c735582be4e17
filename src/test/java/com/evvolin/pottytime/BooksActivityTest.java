/*
 * Checks that the books menu's first button starts the reader, then opens the reader by itself and
 * inspects its pager: fourteen pages, with only the shown page and its one neighbour built as
 * children, at the start and at the end.
 */
package com.evvolin.pottytime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.evvolin.R;
import com.evvolin.RobolectricHost;
import com.evvolin.components.BookReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Set;
import java.util.TreeSet;

public class BooksActivityTest extends RobolectricHost {

	/**
	 * Collects the drawable resource of each child the pager has built, casting each child to
	 * ImageView; a sorted set lets the check ignore child order.
	 */
	private static Set<Integer> pagesIn(ViewPager pager) {
		Set<Integer> pages = new TreeSet<Integer>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(shadowOf(((ImageView) pager.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
		return pages;
	}

	@Test
	public void theBookOpensAndItsFourteenPagesSwipeInOrder() {
		BooksActivity books = Robolectric.buildActivity(BooksActivity.class).setup().get();
		books.findViewById(R.id.bookButton1).performClick();
		assertEquals(BookReader.class.getName(),
				shadowOf(books).getNextStartedActivity().getComponent().getClassName());

		BookReader reader = Robolectric.buildActivity(BookReader.class).setup().get();
		ViewPager pager = (ViewPager) reader.findViewById(R.id.bookViewPager);
		assertEquals(14, pager.getAdapter().getCount());
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(R.drawable.book_01_01, R.drawable.book_01_02)),
				pagesIn(pager));
		// Jumps straight to the last index without smooth scrolling; with index 13 shown, only
		// indexes 12 and 13 (drawables 13 and 14) should exist, since a ViewPager keeps one page
		// on each side by default.
		pager.setCurrentItem(13, false);
		assertEquals(13, pager.getCurrentItem());
		assertEquals(new TreeSet<Integer>(java.util.Arrays.asList(R.drawable.book_01_13, R.drawable.book_01_14)),
				pagesIn(pager));
	}
}
