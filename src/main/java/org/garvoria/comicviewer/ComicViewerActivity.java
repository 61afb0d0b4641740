/*
 * Hosts the comic view from the main layout, keeps the screen on, and offers an options menu to
 * jump to the first page or to a page number the user types. Menu item ids 0 and 1 select these
 * two actions. goTo turns the user's one-based page number into the view's zero-based index.
 */
package org.garvoria.comicviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

public class ComicViewerActivity extends Activity {
    final static private String TAG = "ComicViewerActivity";
    
    ComicBookView cbView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        cbView = findViewById(R.id.cbView);
        
        // keep the screen on while reading
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Ids 0 and 1 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 0, 0, getString(R.string.go_to_start));
		menu.add(Menu.NONE, 1, 1, getString(R.string.go_to));

		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;
		switch (item.getItemId()) {
		case 0:
			goToStart();
			break;
		case 1:
			goTo();
			break;
		case 2:
			help();
			break;

		default:
			// Returning false lets other handlers process items this activity does not know.
			ret = false;
			break;
		}

		return ret;
	}

	private void goToStart() {
		cbView.goToPage(0);
	}

	private void goTo() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.enter_page));
		// Shows the page one-based: index 4 of 12 pages is shown as 5 and 12 through the page_x
		// format.
		alert.setMessage(String.format(getString(R.string.page_x), (cbView.getCurrentPageNumber() + 1), cbView.getNumPages()) +
				            "\n\n" + getString(R.string.go_to));

		// Set an EditText view to get user input
		final EditText pageInput = new EditText(this);
		alert.setView(pageInput);

		alert.setPositiveButton(getString(R.string.go),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String pageStr = pageInput.getText().toString();
						try {
							// Empty or non-numeric input throws NumberFormatException and the
							// dialog closes without a jump. An entry of "0" becomes -1, which
							// goToPage ignores.
							int page = Integer.parseInt(pageStr);
							cbView.goToPage(page - 1);
						} catch (NumberFormatException e) {
						}
					}
				});

		alert.show();
	}

	private void help() {
	}
}
