/*
 * A touch listener that keeps the ComicBookView it drives and acts only when the finger lifts.
 */
package org.garvoria.comicviewer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns pages by touch: a tap that lifts on the right half of the view shows the next page, one
 * that lifts on the left half the previous page.
 */
public class Touch implements View.OnTouchListener {

	ComicBookView cbView;

	public Touch(ComicBookView cbView) {
		this.cbView = cbView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			if (event.getX() >= v.getWidth() / 2f)
				cbView.showNextPage();
			else
				cbView.showPreviousPage();
		}
		// Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to this
		// listener.
		return true;
	}
}
