/*
 * Plays stage 1 at normal level and drops obstacles right under the standing penguin by adding
 * them straight to the obstacle manager's list. It then polls the penguin's action or the score.
 * Small and bear holes make it stagger, and a big hole holds it until a jump. Flags and fish add
 * score, an orange fish adds time only on easy, and a red flag makes it fly and flash. The fields
 * are filled at the start of the test, and the helpers read them from there.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Vector;

import org.junit.Test;

/** Puts obstacles, flags and fish in the standing penguin's way in a running stage. */
public class ObstacleTest extends GameTest {
	private Context context;
	private ObstacleManager manager;
	private Vector<Obstacle> obstacles;

	private int penguinCentreX() {
		Penguin p = penguin();
		return (p.getPenguinBumpLeft() + p.getPenguinBumpRight()) >> 1;
	}

	/** Sets the obstacle at its largest size so that its vertical centre is y, then adds it to play. */
	private <T extends Obstacle> T place(T obstacle, int x, int y) {
		obstacle._bitmapIndex = 7;
		obstacle._obstacleImageX = x;
		obstacle._obstacleImageY = y;
		obstacle._addMoveY = y;
		obstacles.add(obstacle);
		return obstacle;
	}

	/**
	 * Puts the fish at the penguin's left edge and vertical middle and makes it the manager's
	 * current fish, so the next bump check can eat it.
	 */
	private void feed(FishAnimation fish) {
		Penguin p = penguin();
		// A start far in the future keeps the fish where it is put.
		fish.letsJump(Long.MAX_VALUE / 2, p.getPenguinBumpLeft(), (p.getPenguinBumpTop() + p.getPenguinBumpBottom()) >> 1);
		set(get(manager, "_fish"), "_fish", fish);
	}

	private void awaitScore(long score) throws InterruptedException {
		until("score " + score, 1500, () -> info()._score == score);
	}

	@Test
	public void holesStaggerOrSwallowAndPickupsScore() throws Exception {
		playStage1(400);
		context = game.main.get();
		manager = get(background(), "_obstacleManager");
		obstacles = get(manager, "_obstacles");
		Penguin p = penguin();
		int foot = p.getPenguinBumpFootBottom();

		// The hole's centre sits at the penguin's centre x on its foot line, so the next bump
		// check hits it.
		Obstacle hole = place(new SmallHole(context, 400, 180, 130, 670, manager._smallHoleImageInfos, 2, 480), penguinCentreX(), foot);
		until("small hole staggers", 1500, () -> p._penguinAction == Penguin.TICK_PENGUIN);
		obstacles.remove(hole);
		// The hole is taken away first so it cannot hit again. The penguin must then be walking at
		// speed 0 before the next obstacle goes down.
		until("standing again", 5000, () -> p._penguinAction == Penguin.WALK_PENGUIN && p.getPenguinSpeed() == 0);

		BearSmallHole bear = new BearSmallHole(context, 400, 180, 130, 670, manager._bearSmallHoleImageInfos, 3, 480);
		// A bear hole hits only with its lower part, so its centre is raised by its half height
		// less 5, which puts its bottom 5 px below the foot line.
		place(bear, penguinCentreX(), foot - manager._bearSmallHoleImageInfos[7]._imageHalfHeight + 5);
		until("bear hole staggers", 1500, () -> p._penguinAction == Penguin.TICK_PENGUIN);
		obstacles.remove(bear);
		until("standing again", 5000, () -> p._penguinAction == Penguin.WALK_PENGUIN && p.getPenguinSpeed() == 0);

		place(new BigHole(context, 400, 180, 130, 670, manager._bigHoleImageInfos, 1, 480), penguinCentreX(), foot);
		until("big hole swallows", 1500, () -> p._penguinAction == Penguin.HOLE_WALK_PENGUIN);
		game.pump(1000);
		assertEquals("stays in the hole", Penguin.HOLE_WALK_PENGUIN, p._penguinAction);
		// (735, 400) is the jump button, and a jump takes the penguin out of the hole.
		game.run(0, "tap 735 400");
		assertEquals("jumps out", Penguin.JUMP_PENGUIN, p._penguinAction);
		obstacles.clear();
		until("standing again", 5000, () -> p._penguinAction == Penguin.WALK_PENGUIN && p.getPenguinSpeed() == 0);

		place(new GreenFlag(context, 400, 180, 130, 670, manager._greenFlagImageInfos, 4, 480), penguinCentreX(), foot);
		// The running total counts up as items are taken: green flag 50, blue flag +100 to 150,
		// green fish +200 to 350, and each orange fish +300, giving 650 and then 950.
		awaitScore(50);
		assertTrue("a taken flag goes", obstacles.isEmpty());
		place(new BlueFlag(context, 400, 180, 130, 670, manager._blueFlagImageInfos, 6, 480), penguinCentreX(), foot);
		awaitScore(150);

		Fish fish = get(manager, "_fish");
		feed(new GreenFishLeft(context, 480, get(fish, "_greenFishLeftUpImageInfos"), get(fish, "_greenFishLeftDownImageInfos")));
		awaitScore(350);
		FishAnimation orange = new OrangeFishLeft(context, 480, get(fish, "_orangeFishLeftUpImageInfos"), get(fish, "_orangeFishLeftDownImageInfos"));
		int time = info()._restTime;
		feed(orange);
		awaitScore(650);
		// The same orange fish object is fed twice, and before the second feed the level is
		// switched to easy in memory.
		assertTrue("no extra time on normal", info()._restTime <= time);
		info()._gameLevel = GameInformation.GAME_LEVEL.easy;
		time = info()._restTime;
		feed(orange);
		awaitScore(950);
		assertTrue("5 s more on easy", info()._restTime >= time + 4);

		// With no flash before the red flag, the flash seen afterwards comes from it, and the
		// unchanged 950 shows it adds no score.
		assertFalse(p._perPenguinFlashTime > 0);
		place(new RedFlag(context, 400, 180, 130, 670, manager._redFlagImageInfos, 5, 480), penguinCentreX(), foot);
		until("a red flag lets it fly", 1500, () -> p._penguinAction == Penguin.FLY_WALK_PENGUIN);
		assertTrue(p._perPenguinFlashTime > 0);
		assertEquals(950, info()._score);
	}
}
