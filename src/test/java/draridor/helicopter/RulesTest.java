/*
 * Checks game rules on the real classes: geometry and helicopter limits run on fresh objects,
 * while the touch and damage tests first start and load a game through play, and the damage test
 * then builds level 1 and reads MainActivity's static lists.
 */
package draridor.helicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import draridor.helicopter.event.Input;
import draridor.helicopter.lib2d.Vector2;
import draridor.helicopter.object.Bullet;
import draridor.helicopter.object.Helicopter;
import draridor.helicopter.object.OverlapObject;
import draridor.helicopter.object.Sphere;
import draridor.helicopter.object.Tank;
import draridor.helicopter.object.Tent;
import draridor.helicopter.object.TowerWarrior;

import java.nio.FloatBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: geometry, models, touch, steering limits and damage. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Play play = new Play();

	/**
	 * The 1e-3 tolerance absorbs float rounding from the sines and cosines in rotate.
	 */
	static void assertVector(float x, float y, float z, Vector3 v) {
		assertEquals(x, v.x, 1e-3);
		assertEquals(y, v.y, 1e-3);
		assertEquals(z, v.z, 1e-3);
	}

	@Test
	public void spheresTurnAboutAnAxisAndFollowTheirCentre() {
		// A 180 degree turn about x keeps x and negates y and z.
		assertVector(-353, -17.9f, -12.7f, new Sphere(-353, 17.9f, 12.7f, 280).rotate(180, 1, 0, 0).center);
		assertVector(0, 0, -5, new Sphere(5, 0, 0, 1).rotate(90, 0, 1, 0).center);
		assertVector(0, 5, 0, new Sphere(5, 0, 0, 1).rotate(90, 0, 0, 1).center);
		Vector3 position = new Vector3(1, 2, 3);
		Sphere bounds = new Sphere(position, 6);
		// The sphere holds this same Vector3, so changing it moves the centre:
		// (1,2,3)+(1,1,1)=(2,3,4), times 2 gives (4,6,8).
		position.add(new Vector3(1, 1, 1)).mul(2);
		assertVector(4, 6, 8, bounds.center);
		// With radius 6, z 13.9 lies 5.9 from the centre and is inside, while z 14 lies exactly 6
		// away and counts as outside.
		assertTrue(OverlapObject.pointInSphere(bounds, new Vector3(4, 6, 13.9f)));
		assertFalse(OverlapObject.pointInSphere(bounds, new Vector3(4, 6, 14)));
	}

	@Test
	public void objFacesBecomeVerticesWithFlippedTextureRows() {
		GLVerticesModel3d land = ObjLoader.load(RuntimeEnvironment.getApplication(), "land.obj");
		// Two triangles give six vertices.
		assertEquals(6, land.getNumVertices());
		// Each vertex takes 8 floats (position, texture, normal), so index 3*8 starts the second
		// face.
		FloatBuffer v = land.vertices;
		// Face 3/3/1 4/4/1 1/1/1: its first vertex is v 3, vt 3 (1 1, flipped to 1 0), vn 1.
		float[] expected = { 1800, 0, -1800, 1, 0, 0, 1, 0 };
		for (int i = 0; i < 8; i++)
			assertEquals(expected[i], v.get(3 * 8 + i), 0);
		// Index 4 of the sixth vertex is its flipped texture row.
		assertEquals(1, v.get(4 + 5 * 8 + 0), 0);
		// Twelve triangles of three vertices each.
		assertEquals(12 * 3, ObjLoader.load(RuntimeEnvironment.getApplication(), "tank.obj").getNumVertices());
		try {
			ObjLoader.load(RuntimeEnvironment.getApplication(), "missing.obj");
			throw new AssertionError("a missing model must not load");
		} catch (RuntimeException e) {
			// The failure names the asset that could not be read.
			assertTrue(e.getMessage().contains("missing.obj"));
		}
	}

	@Test
	public void touchesMapIntoGuiSpaceAndTwoFingersAreFollowed() throws Exception {
		play.start().load();
		GameFirstScreen screen = (GameFirstScreen) play.game.getCurrentScreen();
		// An 800x480 screen shown 480 wide gives 480*480/800 = 288 high; y is flipped, so
		// (400,120) maps to x 400*480/800 = 240 and y 288 - 120*288/480 = 216.
		assertEquals(288, screen.height2d);
		Vector2 touch = new Vector2();
		screen.guiCamera.touchToWorld(touch.set(0, 0));
		assertEquals(0, touch.x, 0);
		assertEquals(288, touch.y, 0);
		screen.guiCamera.touchToWorld(touch.set(800, 480));
		assertEquals(480, touch.x, 0);
		assertEquals(0, touch.y, 0);
		screen.guiCamera.touchToWorld(touch.set(400, 120));
		assertEquals(240, touch.x, 0);
		assertEquals(216, touch.y, 0);

		Input input = play.game.getInput();
		play.touch(10, 20);
		play.touch(30, 40);
		assertTrue(input.isTouchDown(0) && input.isTouchDown(1));
		assertEquals(30, input.getTouchX(1));
		assertEquals(40, input.getTouchY(1));
		// Reading the events drains them, so the second read is empty.
		List<Input.TouchEvent> events = input.getTouchEvents();
		assertEquals(2, events.size());
		assertEquals(1, events.get(1).pointer);
		assertTrue(input.getTouchEvents().isEmpty());
		play.release();
		assertFalse(input.isTouchDown(0) || input.isTouchDown(1));
	}

	@Test
	public void helicopterPitchRollAndBankStayWithinLimits() {
		Helicopter helicopter = new Helicopter(null, null, null);
		// Pitch is clamped to [-60,30] and roll to [-10,10]: 100 gives 30 and 30-200 gives -60;
		// yaw reads 370 here and 10 after the next call.
		helicopter.rotate(100, 370, 20);
		assertVector(30, 370, 10, helicopter.rotate);
		helicopter.rotate(-200, 0, -40);
		assertVector(-60, 10, -10, helicopter.rotate);
		for (int i = 0; i < 1000; i++)
			helicopter.setYAcceleration(50);
		// A thousand calls stop at a cap of 10.
		assertEquals(10, helicopter.yAccel, 0);
		helicopter.yAccel = 0;
		helicopter.setYAcceleration(3);
		// One call with 3, starting from 0, moves yAccel by only 0.1.
		assertEquals(0.1f, helicopter.yAccel, 1e-6);
	}

	@Test
	public void aHitCostsATankFiveATowerWarriorTwentyATentFifty() throws Exception {
		play.start().load();
		play.game.InitLevel(1);
		Tank tank = MainActivity.tanks.get(0);
		TowerWarrior towerWarrior = MainActivity.towerWarriors.get(0);
		Tent tent = MainActivity.tents.get(0);
		Vector3[] targets = { tank.bounds.center, towerWarrior.bounds.center, tent.bounds.center };
		// Each bullet starts one unit above a centre, inside that target's bounds.
		for (Vector3 target : targets)
			MainActivity.worldBullets.add(new Bullet(MainActivity.bullet, 0, new Vector3(target.x, target.y + 1, target.z),
					new Vector3(), new Vector3(), false, 1));
		MainActivity.worldBullets.draw(play.gl);
		assertEquals(95, tank.live);
		assertEquals(80, towerWarrior.live);
		assertEquals(50, tent.live);
		// The first 50 takes the tent to 0, yet the destroyed count stays at one after both calls.
		tent.explosion(50);
		tent.explosion(50);
		assertTrue(tent.destroyed);
		assertEquals(1, MainActivity.enemy_destroyed);
	}
}
