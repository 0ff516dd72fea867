package yaja.antarcticadvanture;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the game as Play starts it, and reads its state. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	final Play game = new Play();

	@After
	public void closeGame() throws Exception {
		if (game.main != null && !game.main.get().isDestroyed()) {
			game.close();
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			return (T) field(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Lets time pass until the condition holds, or fails after ms. */
	void until(String what, long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			game.pump(20);
		}
	}

	/** The game's preference file, which holds its options, SPECIAL and hi_score. */
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("yaja.antarcticadvanture_preferences", Context.MODE_PRIVATE);
	}

	MyGameView view() {
		return game.view();
	}

	GameInformation info() {
		return get(view(), "_gameInfo");
	}

	Penguin penguin() {
		return get(view(), "_penguin");
	}

	Background background() {
		return get(view(), "_background");
	}

	String state() {
		return get(view(), "_game").toString();
	}

	int pixel(int x, int y) {
		return game.holder().frame().getPixel(x, y);
	}

	/** Waits until the title shows its level buttons; hard is the last one made. */
	void awaitTitle() throws InterruptedException {
		until("title", 3000, () -> "title".equals(state()) && get(view(), "_gameTitle_hardLevel") != null);
	}

	/** Starts the game and taps the level button at x, then waits for stage 1 to be played. */
	void playStage1(int levelX) throws Exception {
		game.start();
		awaitTitle();
		game.run(0, "tap " + levelX + " 440");
		until("stage 1", 9000, () -> "gaming".equals(state()) && info()._stage == 1);
	}
}
