/*
 * Covers the round trip between the clock and its settings screen, with a fresh clock launched
 * before each test. openSettings picks the Settings menu item, keeps the intent the clock started
 * for a result in request, and builds the Settings activity from it. choose sets the three
 * spinners (format, color and font). press clicks a button and hands the result code and result
 * intent back to the clock through receiveResult, so the clock reacts as it would on a real
 * return. stored reads row 1 straight from the database to check what was saved.
 */
package com.dorvatia.digitalclock;

import static com.dorvatia.digitalclock.DigitalClockTest.font;
import static com.dorvatia.digitalclock.DigitalClockTest.launch;
import static com.dorvatia.digitalclock.DigitalClockTest.tick;
import static com.dorvatia.digitalclock.DigitalClockTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private DigitalClock clock;
	/**
	 * Set by openSettings and read by press, so press only works after openSettings.
	 */
	private IntentForResult request;

	@Before
	public void openClock() {
		clock = launch().get();
	}

	/** Chooses the menu's Settings item and opens the screen it starts for a result. */
	private Settings openSettings() {
		RoboMenu menu = new RoboMenu(clock);
		clock.onCreateOptionsMenu(menu);
		clock.onOptionsItemSelected(menu.findItem(DigitalClock.MENU_SETTINGS));
		// Takes the pending started-for-result request off the shadow's queue, so a later call
		// sees only newer requests.
		request = shadowOf(clock).getNextStartedActivityForResult();
		assertEquals(Settings.class.getName(), request.intent.getComponent().getClassName());
		// Robolectric does not open the started activity by itself, so the screen is built here
		// from the captured intent.
		ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, request.intent).setup();
		tick();
		return settings.get();
	}

	private static Spinner spinner(Settings settings, int id) {
		return (Spinner) settings.findViewById(id);
	}

	/**
	 * The arguments are spinner positions. For example, choose(settings, 1, 2, 1) selects 12 Hour,
	 * Blue and Modern, as the save test then reads back.
	 */
	private static void choose(Settings settings, int format, int color, int style) {
		spinner(settings, R.id.spinner1).setSelection(format);
		spinner(settings, R.id.spinner2).setSelection(color);
		spinner(settings, R.id.spinner3).setSelection(style);
		// The tick lets selection callbacks posted to the looper run before a button is pressed.
		tick();
	}

	/** Presses a button and hands the finished screen's result back to the clock. */
	private int press(Settings settings, int button) {
		settings.findViewById(button).performClick();
		// The result code and result intent are only final once the screen finishes, so the button
		// must have finished it.
		assertTrue(settings.isFinishing());
		int result = shadowOf(settings).getResultCode();
		// Results are not passed between activities built by hand, so the clock's result callback
		// is fed here with the original request intent.
		shadowOf(clock).receiveResult(request.intent, result, shadowOf(settings).getResultIntent());
		tick();
		return result;
	}

	private static DBItems stored(Activity activity) {
		DBHelper db = new DBHelper(activity).open();
		// Row 1 is the row the clock starts with and the one that saving overwrites.
		DBItems row = db.getEntryItem(1);
		db.close();
		return row;
	}

	@Test
	public void saveStoresTheChoiceAndTheClockShowsIt() {
		Settings settings = openSettings();
		assertEquals("24 Hour", spinner(settings, R.id.spinner1).getSelectedItem());
		assertEquals("Green", spinner(settings, R.id.spinner2).getSelectedItem());
		assertEquals("LED", spinner(settings, R.id.spinner3).getSelectedItem());

		choose(settings, 1, 2, 1);
		assertEquals(Activity.RESULT_OK, press(settings, R.id.button01));
		DBItems row = stored(clock);
		assertEquals("12 Hour", row.getTime());
		assertEquals("Blue", row.getColor());
		assertEquals("Modern", row.getFont());
		assertEquals("Time Settings saved! \n\nTime: 12 Hour\nColor: Blue\nFont:  Modern",
				ShadowToast.getTextOfLatestToast());
		// In 12-hour mode the hour runs from 01 to 12, and the suffix view shows am or pm.
		assertTrue(view(clock, R.id.TextView01).getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d"));
		assertTrue(view(clock, R.id.TextView02).getText().toString().matches("am|pm"));
		assertEquals(Color.BLUE, view(clock, R.id.TextView01).getCurrentTextColor());
		// The Modern font choice is expected to load the TIMES.TTF asset.
		assertEquals("fonts/TIMES.TTF", font(view(clock, R.id.TextView01)));

		settings = openSettings();
		// Only the format changes back to 24 Hour, so the hour range returns to 00–23 and the
		// suffix view empties.
		choose(settings, 0, 2, 1);
		press(settings, R.id.button01);
		assertTrue(view(clock, R.id.TextView01).getText().toString().matches("([01]\\d|2[0-3]):[0-5]\\d"));
		assertEquals("", view(clock, R.id.TextView02).getText().toString());
	}

	@Test
	public void cancelStoresNothing() {
		Settings settings = openSettings();
		choose(settings, 1, 0, 1);
		// Cancel finishes with RESULT_CANCELED, so the stored row and the shown color and font
		// keep their first-start values.
		assertEquals(Activity.RESULT_CANCELED, press(settings, R.id.button02));
		DBItems row = stored(clock);
		assertEquals("Green", row.getColor());
		assertEquals("24 Hour", row.getTime());
		assertEquals(Color.GREEN, view(clock, R.id.TextView01).getCurrentTextColor());
		assertEquals("fonts/DUXCLOCK.TTF", font(view(clock, R.id.TextView01)));
	}

	@Test
	public void aStoredLabelThatNoEntryHoldsSelectsTheFirst() {
		DBItems row = stored(clock);
		// Stores a color that no spinner entry holds. Settings then falls back to position 0,
		// which is Red.
		row.setColor("Purple");
		DBHelper db = new DBHelper(clock).open();
		db.updateEntry(1, row);
		db.close();
		assertEquals("Red", spinner(openSettings(), R.id.spinner2).getSelectedItem());
	}
}
