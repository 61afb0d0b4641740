/*
 * Robolectric tests that drive ComicViewerActivity through synthetic taps, the options menu and
 * its AlertDialogs, then check ComicBookView's zero-based page number. goTo builds on
 * selectMenuItem: it opens menu item 1, types into the dialog and confirms it. Dialog clicks post
 * their effects, so the main looper is idled before any page assertion.
 */
package org.garvoria.comicviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ComicViewerActivityTest {

	/**
	 * JUnit makes a new instance per test, so each test starts its own activity; cbView comes
	 * after it because the lookup needs that activity.
	 */
	ComicViewerActivity activity = Robolectric.setupActivity(ComicViewerActivity.class);
	ComicBookView cbView = activity.findViewById(R.id.cbView);

	/**
	 * Sends a down then an up at one point, mid-height; in a 480-wide view 0.75 gives x = 360,
	 * past the 240 midpoint, so a forward turn.
	 */
	private void tap(float fractionOfWidth) {
		long t = SystemClock.uptimeMillis();
		float x = cbView.getWidth() * fractionOfWidth, y = cbView.getHeight() / 2f;
		cbView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cbView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Returns whichever dialog was shown last, which is the item's own dialog only if that item
	 * opens one.
	 */
	private AlertDialog selectMenuItem(int itemId) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		menu.performIdentifierAction(itemId, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void goTo(String entry) {
		AlertDialog dialog = selectMenuItem(1);
		((EditText) shadowOf(dialog).getView()).setText(entry);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void opensOnFirstPageFittedAndCentred() {
		assertEquals(0, cbView.getCurrentPageNumber());
		assertNotNull(cbView.cb.getCurrentPage());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// The 2:3 page in a 480x800 view, as ComicBookView's comment works it out.
		cbView.layout(0, 0, 480, 800);
		// Fires the global layout callback directly so the page is fitted to 480x800 before the
		// matrix is read.
		cbView.getViewTreeObserver().dispatchOnGlobalLayout();
		float[] m = new float[9];
		cbView.getImageMatrix().getValues(m);
		// Width fills 480; height is 480 × 3 / 2 = 720, leaving (800 − 720) / 2 = 40 above and
		// below, hence no horizontal shift and a vertical one of 40.
		assertEquals(480f, m[Matrix.MSCALE_X] * cbView.getDrawable().getIntrinsicWidth(), 0.5f);
		assertEquals(720f, m[Matrix.MSCALE_Y] * cbView.getDrawable().getIntrinsicHeight(), 0.5f);
		assertEquals(0f, m[Matrix.MTRANS_X], 0.5f);
		assertEquals(40f, m[Matrix.MTRANS_Y], 0.5f);
	}

	@Test
	public void tapOnRightHalfTurnsToNextPage() {
		tap(0.75f);
		assertEquals(1, cbView.getCurrentPageNumber());
	}

	@Test
	public void tapOnLeftHalfTurnsBackAndStaysOnFirstPage() {
		tap(0.75f);
		tap(0.25f);
		assertEquals(0, cbView.getCurrentPageNumber());
		tap(0.25f);
		assertEquals(0, cbView.getCurrentPageNumber());
	}

	@Test
	public void endOfBookAsksToRestart() {
		int last = cbView.getNumPages() - 1;
		cbView.goToPage(last);
		tap(0.75f);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.end_message), shadowOf(dialog).getMessage());
		// Declining keeps the last page; the next forward tap asks again, and accepting returns to
		// page 0.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(last, cbView.getCurrentPageNumber());

		tap(0.75f);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, cbView.getCurrentPageNumber());
	}

	@Test
	public void menuGoToStartReturnsToFirstPage() {
		cbView.goToPage(2);
		selectMenuItem(0);
		assertEquals(0, cbView.getCurrentPageNumber());
	}

	@Test
	public void menuGoToOpensPageEntered() {
		AlertDialog dialog = selectMenuItem(1);
		assertEquals(activity.getString(R.string.enter_page), shadowOf(dialog).getTitle());
		// The message counts pages from 1 while getCurrentPageNumber counts from 0, so entering 3
		// lands on index 2.
		assertEquals("Page 1 of " + cbView.getNumPages() + "\n\n" + activity.getString(R.string.go_to),
				shadowOf(dialog).getMessage());
		goTo("3");
		assertEquals(2, cbView.getCurrentPageNumber());
	}

	@Test
	public void menuGoToIgnoresEmptyNonNumericAndOutOfRange() {
		cbView.goToPage(1);
		// 0 and numPages + 1 sit just outside the 1-based range; the entry also serves as the
		// failure message, naming the input that moved the page.
		for (String entry : new String[] { "", "two", "0", String.valueOf(cbView.getNumPages() + 1) }) {
			goTo(entry);
			assertEquals(entry, 1, cbView.getCurrentPageNumber());
		}
	}

	@Test
	public void reopensOnPageItWasOn() {
		tap(0.75f);
		tap(0.75f);
		// A second activity built from scratch must still open on page 2, so the position outlives
		// the first instance.
		ComicViewerActivity again = Robolectric.setupActivity(ComicViewerActivity.class);
		assertEquals(2, ((ComicBookView) again.findViewById(R.id.cbView)).getCurrentPageNumber());
	}

	@Test
	public void pagesAreShippedImagesInNameOrder() {
		// A sorted copy must equal the list as loaded, so pages are already in name order whether
		// they end in png or jpg.
		ArrayList<String> sorted = new ArrayList<String>(cbView.cb.pages);
		Collections.sort(sorted);
		assertEquals(sorted, cbView.cb.pages);
		assertEquals(Arrays.asList("01.png", "02.jpg", "03.png"), cbView.cb.pages.subList(0, 3));
		assertNotNull(cbView.cb.getPage(1));
	}
}
