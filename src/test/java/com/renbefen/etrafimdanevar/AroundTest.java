/*
 * Tests the around menu item. It needs a location fix; with one, its spinner screen opens a list
 * of nearby places with distances and per-place icons. It shows an info alert when nothing is near
 * and reports server errors. around returns the list screen the spinner opens, or null when a
 * dialog appears instead.
 */
package com.renbefen.etrafimdanevar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Set;

import launcher.AppLauncher;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AroundTest extends AppHarness {

	/** The around screen and the list that its spinner opens. */
	static Activity around(Activity home) throws Exception {
		// Taken before the menu click, so it is the dialog from before the spinner started.
		Dialog shown = ShadowDialog.getLatestDialog();
		Activity spinner = menu(home, Constants.MENU_AROUND);
		assertTrue(spinner instanceof AroundActivity);
		return AppLauncher.next(shown);
	}

	@Test
	public void aroundNeedsALocation() throws Exception {
		assertNull(menu(launch(), Constants.MENU_AROUND));
		assertEquals(string(R.string.location_not_available), alert());
	}

	@Test
	public void aroundListsNearbyPlacesWithDistancesAndIcons() throws Exception {
		Activity home = launch();
		locate(41030000, 28980000);

		// Spinner threads alive before the action; any thread outside this set belongs to the
		// spinner started next.
		Set<Thread> spinners = spinnerThreads();
		Activity list = around(home);
		assertTrue(list instanceof AroundPlacesActivity);
		// the spinner's thread ends once the list opens
		await(() -> spinners.containsAll(spinnerThreads()));
		assertEquals(4, rows(list, R.id.aroundList));
		assertEquals("Pera Oteli\n0.43 km", row(list, R.id.aroundList, 0));
		assertEquals("Beşiktaş Balıkçısı\n2.55 km", row(list, R.id.aroundList, 3));
		ListView rows = (ListView) list.findViewById(R.id.aroundList);
		ImageView icon = (ImageView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.category_items_icon);
		// assertSame checks for the very bitmap of category 3, the first row's own category.
		assertSame(Store.categoryMap.get(3).bitmap, ((BitmapDrawable) icon.getDrawable()).getBitmap());

		Activity one = pick(list, R.id.aroundList, 0);
		assertEquals("Pera Oteli", ((Place) ((ArrayList<?>) one.getIntent().getSerializableExtra("places")).get(0)).name);
		// categoryIds runs parallel to places, so index 0 is the picked place's category.
		assertEquals(3, one.getIntent().getIntArrayExtra("categoryIds")[0]);

		Activity all = click(list, R.id.aroundMapButton);
		assertEquals(4, ((ArrayList<?>) all.getIntent().getSerializableExtra("places")).size());
		// The map button sends all four places, so index 2 holds the third place's category.
		assertEquals(2, all.getIntent().getIntArrayExtra("categoryIds")[2]);
	}

	@Test
	public void nothingAroundIsToldInAnInfoAlertThatClosesWithItsScreen() throws Exception {
		Activity home = launch();
		locate(38400000, 27100000);
		Dialog shown = ShadowDialog.getLatestDialog();
		Activity spinner = menu(home, Constants.MENU_AROUND);

		// Null because the spinner showed an alert rather than opening a screen.
		assertNull(AppLauncher.next(shown));
		assertEquals(string(R.string.noplaces), alert());
		// The spinner screen stays open until the alert is answered.
		assertFalse(spinner.isFinishing());
		Thread worker = onAlertThread(() -> dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		await(spinner::isFinishing);
		// OK ends the thread that showed the alert
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void serverErrorBehindTheSpinnerClosesItAndSaysSo() throws Exception {
		Activity home = launch();
		// a position off the earth is a request the server cannot read
		locate(95000000, 28980000);

		assertNull(around(home));
		assertEquals(string(R.string.server_error), alert());
		// Idling the main looper first runs any queued dismissal before the check.
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				assertFalse(dialog.isShowing());
	}
}
