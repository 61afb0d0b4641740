/*
 * Shows the pages of a ComicBook in an ImageView and turns page requests into bitmap swaps. The
 * constructor creates the book, shows its current page, registers a layout listener that fits the
 * image to the view once the view has a size, and attaches a Touch listener that is given this
 * view. Moving forward from the last page asks the user whether to return to the first page
 * instead. Direct jumps outside the page range are ignored.
 */
package org.garvoria.comicviewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ComicBookView extends ImageView {

	@SuppressWarnings("unused")
	private static final String TAG = "ComicBookView";

	ComicBook cb = null;

	public ComicBookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		cb = new ComicBook(context);
		setImageBitmap(cb.getCurrentPage());

		// Wait to set the initial matrix until the view is populated.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener is never removed, so the fit is computed again on each
						// global layout pass.
						setInitialMatrix();
					}
				});

		setOnTouchListener(new Touch(this));
	}

	public ComicBookView(Context context) {
		this(context, null, 0);
	}

	public ComicBookView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setInitialMatrix() {
		Matrix m = new Matrix();
		RectF drawableRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight());
		RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
		// CENTER scales evenly so the whole page fits and is centred. For example, an 800x1200
		// page in a 400x400 view is scaled by min(0.5, 0.333) to about 267x400, leaving about 67
		// px on each side.
		m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
		setImageMatrix(m);
	}

	public void showNextPage() {
		// On the last page, the dialog replaces the forward move.
		if (!cb.hasNext())
			showGoToStartDialog();
		else
			setImageBitmap(cb.getNextPage());
	}

	public void showPreviousPage() {
		// On the first page the book keeps index 0, so the same page is shown again.
		setImageBitmap(cb.getPreviousPage());
	}

	public void goToPage(int page) {
		// Only indices 0 through count-1 are accepted: with 20 pages, 19 is shown and 20 is
		// ignored.
		if (page <= cb.getNumPages() - 1 && page >= 0)
			setImageBitmap(cb.getPage(page));
	}

	private void showGoToStartDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					// Yes jumps to the first page through goToPage's range check; No only closes
					// the dialog.
					goToPage(0);
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(getContext().getString(R.string.end_message))
				.setPositiveButton(getContext().getString(R.string.yes),
						dialogClickListener)
				.setNegativeButton(getContext().getString(R.string.no),
						dialogClickListener).show();
	}

	public int getCurrentPageNumber() {
		return cb.getCurrentPageNumber();
	}

	public int getNumPages() {
		return cb.getNumPages();
	}
}
