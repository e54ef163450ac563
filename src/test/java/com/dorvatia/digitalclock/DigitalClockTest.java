/*
 * Drives the clock activity under Robolectric. launch opens the activity through the package's
 * launch intent, and tick advances the paused main looper by one second so that posted clock
 * updates run. The tests then read the views' text, color and typeface. The first test checks what
 * the clock shows on its first start, that the wake lock is held until the activity is destroyed,
 * and that updates stop afterwards. The second test builds the options menu and opens the about
 * dialog. launch, tick, view and font are package-visible so that SettingsTest can reuse them.
 */
package com.dorvatia.digitalclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockTest {

	/** Opens the launcher activity through the package's launch intent, as the phone does. */
	static ActivityController<DigitalClock> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails here, rather than in a later assertion, if the manifest's launcher entry stops
		// pointing at DigitalClock.
		assertEquals(DigitalClock.class.getName(), intent.getComponent().getClassName());
		ActivityController<DigitalClock> clock = Robolectric.buildActivity(DigitalClock.class, intent).setup();
		// Setup alone does not run tasks the activity posts to the main looper, so this tick lets
		// the first display update happen before any view is read.
		tick();
		return clock;
	}

	static void tick() {
		// Robolectric's paused looper runs only the tasks that fall due within the idled span, and
		// one second is enough for one scheduled update.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static TextView view(DigitalClock clock, int id) {
		return (TextView) clock.findViewById(id);
	}

	/** The asset a view's typeface was made from. */
	static String font(TextView view) {
		// Robolectric's shadow typeface records the asset path it was created from as its family
		// name, so a comparison against "fonts/..." works.
		return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void opensOnTheSeededRowAndKeepsTheScreenOnUntilLeft() {
		// The time is taken before and after the launch, and the shown time may match either one.
		// This covers a minute that ends during the launch: for example, before 09:59 and after
		// 10:00 both pass.
		String before = new SimpleDateFormat("HH:mm").format(new Date());
		ActivityController<DigitalClock> controller = launch();
		DigitalClock clock = controller.get();
		String after = new SimpleDateFormat("HH:mm").format(new Date());

		String time = view(clock, R.id.TextView01).getText().toString();
		assertTrue(time, time.equals(before) || time.equals(after));
		// TextView02 holds the am/pm suffix, which is empty on the 24-hour setting.
		assertEquals("", view(clock, R.id.TextView02).getText().toString());
		assertEquals(new SimpleDateFormat("EEEE").format(new Date()), view(clock, R.id.TextView03).getText().toString());
		assertEquals(new SimpleDateFormat("d. MMMM yyyy").format(new Date()), view(clock, R.id.TextView04).getText().toString());
		for (int id : new int[] {R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04}) {
			assertEquals(Color.GREEN, view(clock, id).getCurrentTextColor());
			assertEquals("fonts/DUXCLOCK.TTF", font(view(clock, id)));
		}

		// getLatestWakeLock returns the most recently created wake lock, which here is taken to be
		// the clock's.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
		// The destroyed screen is no longer ticked.
		view(clock, R.id.TextView01).setText("");
		// If a tick still ran, it would rewrite the cleared text, so text that stays empty after
		// idling shows that no update happened.
		tick();
		assertEquals("", view(clock, R.id.TextView01).getText().toString());
	}

	@Test
	public void menuOffersSettingsAndTheAboutDialog() {
		DigitalClock clock = launch().get();
		RoboMenu menu = new RoboMenu(clock);
		// The method must return true, or the menu would not be shown.
		assertTrue(clock.onCreateOptionsMenu(menu));
		assertEquals(2, menu.size());
		assertEquals("Settings", menu.getItem(0).getTitle());
		assertEquals(R.drawable.menu_settings, shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId());
		assertEquals("Brightdial.example", menu.getItem(1).getTitle());
		assertEquals(R.drawable.dorvatia5, shadowOf(menu.getItem(1).getIcon()).getCreatedFromResId());

		// Item 1 is the about entry; ShadowAlertDialog then yields the dialog it showed.
		clock.onOptionsItemSelected(menu.getItem(1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Using DigitalClock", shadowOf(dialog).getTitle());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains("- Different Colors (Red, Green, Blue, White)\n- Different Fonts (Led, Modern)"));
		assertTrue(message, message.endsWith("For more Information visit http://www.brightdial.example \n\n"));
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
	}
}
