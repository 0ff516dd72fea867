/*
 * Plays stage 1 in the running game and forces its state through private fields to check both ways
 * a stage ends. Reaching the base turns leftover time into score and loads the next stage's map.
 * Running out of time either returns to the title or replays the stage.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Stage clear and time over: what follows the end of a stage. */
public class StageTest extends GameTest {
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void setState(String name) {
		Object current = get(view(), "_game");
		set(view(), "_game", Enum.valueOf((Class) current.getClass(), name));
	}

	@Test
	public void reachingTheBaseClearsTheStageAndTheNextOneLoads() throws Exception {
		playStage1(400);
		Background background = background();
		set(background, "_runDistance", 29000L);
		until("base in sight", 3000, () -> (boolean) get(background, "_viewArcticBase"));
		ArcticBase base = get(background, "_arcticBase");
		// Moving the base image to y 400 lets the player reach it within the wait.
		base._obstacleImageY = 400;
		until("base reached", 2000, () -> "missionComplete".equals(state()));
		// Three seconds of rest time become 300 points, 100 per second, as checked below.
		info()._restTime = 3;
		long score = info()._score;
		until("flag raised", 15000, () -> background._flagMoveFinish);
		until("time turned into score", 8000, () -> info()._restTime == 0);
		assertEquals(score + 300, info()._score);
		until("next stage map", 5000, () -> "stage_map".equals(state()));
		until("stage 2", 9000, () -> "gaming".equals(state()));
		assertEquals(2, info()._stage);
		// The loaded maps must match Map's table for stage 2 in count, distance and road number.
		Vector<MapComposition> maps = get(background, "_maps");
		Vector<MapComposition> table = Map.getStageMap(2);
		assertEquals(table.size(), maps.size());
		for (int i = 0; i < maps.size(); i++) {
			assertEquals(table.get(i)._distance, maps.get(i)._distance);
			assertEquals(table.get(i)._roadNumber, maps.get(i)._roadNumber);
		}
		assertTrue(info()._restTime <= 140 && info()._restTime > 130);

		// After stage 10 the stages wrap to 1 and the round grows by 10, which the time loses.
		set(view(), "_stage", 10);
		set(view(), "_stageMapShowCount", 0);
		setState("stage_map");
		until("stage 1 of the next round", 9000, () -> "gaming".equals(state()));
		assertEquals(1, info()._stage);
		assertEquals(10, info()._round);
		// Round 10 costs ten seconds, so its stage 1 starts with between 121 and 130.
		assertTrue(info()._restTime <= 130 && info()._restTime > 120);
	}

	@Test
	public void timeOverReplaysTheStageButHardGoesBackToTitle() throws Exception {
		playStage1(600);
		// The 700 points scored before time over must show up as the saved hi-score.
		info().plusScore(700);
		info()._restTime = 1;
		until("time over", 3000, () -> "missionFailed".equals(state()));
		game.pump(100);
		assertEquals("time over message", 0xFFE53935, pixel(400, 120));
		assertEquals("hi-score saved when the stage ends", 700L, prefs(game.main.get()).getLong("hi_score", 0));
		until("hard: back to the title", 6000, () -> "title".equals(state()));

		awaitTitle();
		// Tapping (400, 440) on the title starts the mode in which time over replays the stage.
		game.run(0, "tap 400 440");
		until("stage 1", 9000, () -> "gaming".equals(state()) && info()._stage == 1);
		info()._restTime = 1;
		until("time over", 3000, () -> "missionFailed".equals(state()));
		until("normal: the same stage again", 6000, () -> "stage_map".equals(state()));
		until("stage 1 again", 9000, () -> "gaming".equals(state()));
		assertEquals(1, info()._stage);
		assertTrue(info()._restTime > 130);
	}
}
