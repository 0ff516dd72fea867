/*
 * Launches and scripts the game for the tests and for command files. start installs the host
 * Device, sets up MainActivity and creates the game view's surface so the game thread draws. run
 * turns each command word into touches, a tilt, menu items, clicks, waits, a screenshot or a
 * restart. close destroys the surface, joins the game thread and tears the activity down. main
 * holds the live game activity, and option is non-null only while the option screen is open, which
 * close, back and click depend on.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import host.Device;
import host.DisplaySurface;

/**
 * Starts the program in its host: MainActivity in Robolectric on an 800x480 landscape display,
 * with the game thread drawing and the main looper kept in step with real time. Then it carries
 * out the commands of the file named by -Dplay, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * Set by start and replaced on each restart; GameTest closes the game after a test only when
	 * this is set.
	 */
	ActivityController<MainActivity> main;
	ActivityController<OptionActivity> option;

	@Test
	public void play() throws Exception {
		String file = System.getProperty("play");
		assertNotNull("name a command file with -Dplay=FILE", file);
		List<String> lines = Files.readAllLines(Paths.get(file));
		start();
		// Commands are numbered from 1, so a failure names the file's line.
		for (int i = 0; i < lines.size(); i++) {
			run(i + 1, lines.get(i).trim());
		}
		close();
	}

	void run(int number, String line) throws Exception {
		// A blank line splits into one empty word, which the first case skips.
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "": break;
		// A tap sends down and then up at the same point, with no time passing between them.
		case "tap": touch(MotionEvent.ACTION_DOWN, w); touch(MotionEvent.ACTION_UP, w); break;
		case "down": touch(MotionEvent.ACTION_DOWN, w); break;
		case "up": touch(MotionEvent.ACTION_UP, w); break;
		case "tilt": Device.tilt(main.get(), Float.parseFloat(w[1])); break;
		case "menu": menu(Integer.parseInt(w[1])); break;
		case "click": click(w[1]); break;
		case "back": back(); break;
		case "wait": pump(Long.parseLong(w[1])); break;
		case "shot": shot(w[1]); break;
		// A restart runs a full close and a fresh start within the same run.
		case "restart": close(); start(); break;
		default: fail("line " + number + ": unknown command: " + line);
		}
	}

	void start() {
		Device.install(RuntimeEnvironment.getApplication());
		main = Robolectric.buildActivity(MainActivity.class).setup();
		surface(true);
	}

	void close() throws InterruptedException {
		if (option != null) {
			back();
		}
		// Pause comes before the surface goes, as when the system hides the window. Stop and
		// destroy follow only after the game thread has been waited for.
		main.pause();
		surface(false);
		main.stop().destroy();
	}

	MyGameView view() {
		return main.get()._gameView;
	}

	DisplaySurface.Holder holder() {
		return (DisplaySurface.Holder) view().getHolder();
	}

	/** Creates or destroys the game view's surface, as the system does when it shows or hides the window. */
	void surface(boolean created) {
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(holder());
			} else {
				callback.surfaceDestroyed(holder());
			}
		}
		// Only the destroy path waits for the game thread, for up to 2 s. An interrupt during that
		// wait is set again on the current thread.
		if (!created) {
			try {
				view()._thread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Lets ms milliseconds of real time pass, with the main looper's clock kept in step. */
	void pump(long ms) throws InterruptedException {
		long last = System.currentTimeMillis();
		long end = last + ms;
		while (last < end) {
			// Sleeps at most 10 ms at a time and advances the looper by the real time that passed,
			// so posted work runs near its due time. For example, pump(25) sleeps 10, 10 and then
			// about 5.
			Thread.sleep(Math.min(10, end - last));
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}
	}

	void touch(int action, String[] w) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	void menu(int item) throws InterruptedException {
		shadowOf(main.get()).clickMenuItem(item);
		// A menu item that starts an activity leaves an intent here. Only then is the option
		// screen built, in the system's order: main pauses, the new screen comes up, the game
		// surface goes, and main stops.
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		if (started != null) {
			main.pause();
			option = Robolectric.buildActivity(OptionActivity.class, started).setup();
			surface(false);
			main.stop();
		}
	}

	void back() {
		option.pause();
		// Reverses menu: main restarts, resumes and gets its surface back before the option screen
		// is stopped and destroyed.
		main.restart().resume();
		surface(true);
		option.stop().destroy();
		option = null;
	}

	@SuppressWarnings("deprecation")
	void click(String name) {
		if (option != null) {
			PreferenceScreen screen = option.get().getPreferenceScreen();
			ListView list = option.get().getListView();
			for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
				Preference preference = (Preference) screen.getRootAdapter().getItem(i);
				if (name.equals(preference.getKey())) {
					// List positions count the list view's header rows, so they are added to the
					// adapter index.
					screen.onItemClick(list, null, i + list.getHeaderViewsCount(), i);
					return;
				}
			}
			fail("no option keyed " + name);
		}
		// With no option screen open, the name is a view id, looked up by name and clicked in the
		// latest dialog, for example confirm_ok_button.
		int id = main.get().getResources().getIdentifier(name, "id", main.get().getPackageName());
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	void shot(String file) throws Exception {
		Bitmap frame = holder().frame();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
