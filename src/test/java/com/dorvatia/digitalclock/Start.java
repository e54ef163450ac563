/*
 * Runs the app as a scripted walk-through rather than as a set of checks. The stacks screens and
 * requests are kept in step: open pushes one of each, and follow pops both together. tap resolves
 * a label against a showing dialog first, then the top screen's options menu, then the shown
 * buttons and spinners. After each step, show calls follow, which idles the looper, opens any
 * activity started for a result on top (stopping the one below), and unwinds finished screens,
 * passing their results back. show then prints the top screen's text views, any new toast and any
 * showing dialog.
 */
package com.dorvatia.digitalclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the phone. Launches the package's launcher activity, then taps
 * each label of -Dtaps="A;B;..." in turn (an options-menu item's title, a spinner entry, or a
 * button's text, a dialog's first while one shows) and prints the screen after each step.
 * Not a test of its own: surefire's default patterns leave it out; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** The open screens, the shown one on top, each with the request that started it. */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * The launch screen gets a placeholder request with request code -1, so no result is ever
	 * handed back on its account.
	 */
	private final Deque<IntentForResult> requests = new ArrayDeque<>();
	/**
	 * Remembers the toast already printed, so the same toast is not printed again after later
	 * steps.
	 */
	private Toast shownToast;

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), null);
		show("launch");
		// An unset property splits into one empty label, and blank labels such as the middle of
		// "A;;B" are skipped.
		for (String label : System.getProperty("taps", "").split(";")) {
			if (label.trim().isEmpty())
				continue;
			tap(label.trim());
			show("tap " + label.trim());
		}
	}

	private void open(Intent intent, IntentForResult request) throws Exception {
		// Class.forName throws if the named class cannot be loaded, and asSubclass throws if the
		// class is not an Activity.
		Class<? extends Activity> type =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		screens.push(Robolectric.buildActivity(type, intent).setup());
		requests.push(request == null ? new IntentForResult(intent, -1, null) : request);
	}

	private Activity top() {
		return screens.peek().get();
	}

	private void tap(String label) {
		// The latest dialog may already be dismissed, hence the isShowing check before it takes
		// the tap.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View button = find(dialog.getWindow().getDecorView(), label);
			if (button == null)
				throw new IllegalArgumentException("\"" + label + "\" is not on the dialog");
			button.performClick();
			return;
		}
		// The menu is rebuilt from the current top screen on every tap, so menu labels follow
		// whichever screen is shown.
		RoboMenu menu = new RoboMenu(top());
		top().onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (label.contentEquals(item.getTitle())) {
				// Dispatching through onMenuItemSelected with the options-panel feature reaches
				// the activity's onOptionsItemSelected as a real menu tap would.
				top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				return;
			}
		}
		View view = find(top().getWindow().getDecorView(), label);
		if (view == null)
			throw new IllegalArgumentException("\"" + label + "\" is not on the screen");
		// find returns a spinner only when one of its entries matches, so entry gives a valid
		// position here.
		if (view instanceof Spinner)
			((Spinner) view).setSelection(entry((Spinner) view, label));
		else
			view.performClick();
	}

	private static int entry(Spinner spinner, String label) {
		for (int i = 0; i < spinner.getCount(); i++)
			if (label.equals(String.valueOf(spinner.getItemAtPosition(i))))
				return i;
		// -1 means no entry matches; find uses this to pass over the spinner.
		return -1;
	}

	/** The shown button with this text, or the shown spinner with an entry of it. */
	private static View find(View view, String label) {
		// A hidden view ends the search of its whole subtree, so controls on hidden screens are
		// never tapped.
		if (!view.isShown())
			return null;
		// A spinner is matched as a whole, and its child views are not searched.
		if (view instanceof Spinner)
			return entry((Spinner) view, label) >= 0 ? view : null;
		if (view instanceof Button && label.contentEquals(((Button) view).getText()))
			return view;
		// The search is depth-first in child order, and the first match wins.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Lets the screens react: opens what was started for a result, hands back what finished. */
	private void follow() throws Exception {
		// idle runs the tasks already due, so work posted by the tap has happened before started
		// or finishing screens are checked.
		shadowOf(Looper.getMainLooper()).idle();
		// At most one started activity is taken per call.
		IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
		if (started != null) {
			// The covered screen is paused and stopped, as Android does when another screen opens
			// on top of it.
			screens.peek().pause().stop();
			open(started.intent, started);
		}
		// The size check keeps the launch screen on the stack, and the loop unwinds several
		// finished screens in one call.
		while (screens.size() > 1 && top().isFinishing()) {
			ActivityController<? extends Activity> done = screens.pop();
			IntentForResult request = requests.pop();
			done.pause().stop().destroy();
			// Only requests with a non-negative request code get a result back, as with
			// startActivityForResult.
			if (request.requestCode >= 0)
				shadowOf(top()).receiveResult(request.intent, shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
			// The revealed screen is restarted and resumed so that it runs as the shown screen
			// again.
			screens.peek().restart().resume();
		}
	}

	private void show(String step) throws Exception {
		follow();
		// Idling one more second lets a clock update run before the screen is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("== after " + step + ": " + top().getClass().getSimpleName());
		print(top().getWindow().getDecorView(), "  ");
		Toast toast = ShadowToast.getLatestToast();
		// Toasts are compared by identity, so a new toast with the same text is still printed.
		if (toast != null && toast != shownToast) {
			shownToast = toast;
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast().toString().replace("\n", " | "));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog:");
			print(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private static void print(View view, String indent) {
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// IDs whose top byte is 0x7f belong to the app's own resources and are printed by
			// entry name; other views are printed by class name.
			String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
					? view.getResources().getResourceEntryName(view.getId())
					: view.getClass().getSimpleName();
			// The color is printed as eight hex digits of ARGB; for example, Color.GREEN prints as
			// #FF00FF00.
			System.out.printf("%s%s: \"%s\" #%08X%n", indent, name,
					text.getText().toString().replace("\n", " | "), text.getCurrentTextColor());
		}
		// The walk continues into groups, and buttons are printed too because they are TextViews.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
	}
}
