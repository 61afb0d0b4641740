/*
 * Reads the image assets at the asset root, keeps their names in sorted order as pages, and tracks
 * a current page index that is stored in private shared preferences so reading resumes where it
 * left off. The constructor restores the saved index and then builds the page list. Each move to
 * another page writes the new index back before the bitmap for that page is decoded from its asset
 * stream.
 */
package org.garvoria.comicviewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ComicBook {

	private final static String COMIC_BOOK_PREFS = "comicbook";
	private final static String CURRENT_PAGE_PROP = "comicbook.current";
	AssetManager assetManager;
	/**
	 * Zero-based index into pages.
	 */
	int currentPage = 0;
	ArrayList<String> pages = new ArrayList<String>();
	
	SharedPreferences settings = null;

	public ComicBook(Context context) {
		assetManager = context.getAssets();
		settings = context.getSharedPreferences(COMIC_BOOK_PREFS, Context.MODE_PRIVATE);

		loadCurrentPage();

		try {
			String[] files = assetManager.list("");

			for (int i = 0; i < files.length; i++) {
				// The suffix test is case-sensitive, so a file named "A.PNG" is not taken as a
				// page.
				if (files[i].endsWith(".png") || files[i].endsWith(".jpg") ) {
					pages.add(files[i]);
				}
			}

			// The sort is lexicographic, so "10.png" comes before "2.png"; zero-padded names keep
			// their reading order.
			Collections.sort(pages);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public int getNumPages() {
		return pages.size();
	}
	
	public Bitmap getPage(int page) {
		currentPage = page;
		saveCurrentPage();
		
		return getCurrentPage();
	}

	public Bitmap getCurrentPage() {
		return loadBitmap(pages.get(currentPage));
	}

	public Bitmap getNextPage() {
		
		// On the last page the index stays where it is, and the same page is returned again.
		if(currentPage < getNumPages() - 1) {
			currentPage++;
			saveCurrentPage();
		}
		
		return getCurrentPage();
	}

	public Bitmap getPreviousPage() {
		if(currentPage > 0) {
			currentPage--;
			saveCurrentPage();
		}
		
		return getCurrentPage();
	}

	private Bitmap loadBitmap(String assetName) {
		Bitmap b = null;

		BufferedInputStream bis = null;
		try {

			bis = new BufferedInputStream(assetManager.open(assetName));

			// This yields null if the data cannot be decoded; an IOException also leaves null as
			// the result.
			b = BitmapFactory.decodeStream(bis);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null)
				try {
					bis.close();
				} catch (IOException e) {
				}
		}

		return b;

	}

	private void loadCurrentPage() {
		currentPage = settings.getInt(CURRENT_PAGE_PROP, 0);
	}

	private void saveCurrentPage() {
		SharedPreferences.Editor ed = settings.edit();
		ed.putInt(CURRENT_PAGE_PROP, currentPage);
		// commit writes synchronously, so the index is stored before the page is decoded.
		ed.commit();
	}

	public boolean hasNext() {
		// True while at least one page follows: with 3 pages, index 1 gives true and index 2 gives
		// false.
		return currentPage < pages.size() - 1;
	}
	
	public int getCurrentPageNumber() {
		return currentPage;
	}
	
}
