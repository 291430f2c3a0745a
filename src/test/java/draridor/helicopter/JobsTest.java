/*
 * Drives MainActivity through Play under Robolectric with taps, tilts, frames, back presses and
 * lifecycle calls. After each action it checks the current screen, MainActivity's static game
 * state, the banner and the dialogs. play.start() resets those statics before it makes the
 * activity. enter also waits for loading and then opens a level. Touch points are view pixels on
 * the 800 by 480 landscape screen that Play sets up, with y counted down from the top.
 */
package draridor.helicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import draridor.helicopter.object.Helicopter;
import draridor.helicopter.object.Tank;
import draridor.helicopter.object.Tent;
import draridor.helicopter.object.TowerWarrior;

import gldriver.StandInGL;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** One test for each job in JOBS.md, driven the way Play drives the game. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Tap targets in view pixels. LEVEL1 and FORWARD are the same point: one is used on level
	 * select and the other on the level screen.
	 */
	static final float[] LEVEL1 = { 50, 440 }, LEVEL2 = { 160, 440 }, FORWARD = { 50, 440 },
			FIRE = { 760, 440 }, PAUSE = { 790, 10 }, CENTRE = { 400, 240 };

	Play play = new Play();

	/**
	 * One frame after the finger goes down and another after it goes up, so the screen sees the
	 * press and the release in different frames.
	 */
	void tap(float[] at) throws InterruptedException {
		play.touch(at[0], at[1]);
		play.frames(1);
		play.release();
		play.frames(1);
	}

	/**
	 * The cast fails if the tap did not open a level.
	 */
	GameMainScreen enter(float[] button) throws InterruptedException {
		play.start().load();
		tap(button);
		return (GameMainScreen) play.game.getCurrentScreen();
	}

	@Test
	public void launchShowsGlViewUnderBannerAndHoldsWakeLockWhileResumed() throws Exception {
		play.start();
		// The GL view is child 0 and the banner is child 1, so the banner is drawn over the game.
		FrameLayout content = (FrameLayout) play.game.glView.getParent();
		assertSame(play.game.glView, content.getChildAt(0));
		assertSame(play.game.adView, content.getChildAt(1));
		assertEquals(View.VISIBLE, play.game.adView.getVisibility());
		assertTrue(play.game.interstitial != null);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Pausing must release the wake lock that is held while the activity is resumed.
		play.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void activityMadeAgainWaitsForTheLoadAndStartsEvenIfLeftBeforeItsSurface() throws Exception {
		play.start().load();
		// Made again while the first load still runs, after it has assigned the helicopter.
		MainActivity.loaded = false;
		// launch() is called without start(), so the statics, including the helicopter, stay as
		// the first load left them.
		Play again = new Play().launch();
		again.surface();
		// While loaded is false the loading screen stays, even though a helicopter already exists.
		assertTrue(again.game.getCurrentScreen() instanceof GameLoadingScreen);
		MainActivity.loaded = true;
		again.frames(1);
		assertTrue(again.game.getCurrentScreen() instanceof GameFirstScreen);
		// Made again and left before its first surface came.
		Play early = new Play().launch();
		// Pause and resume come before surface() provides a surface. loaded is still true, so
		// level select must appear as soon as the surface arrives.
		early.controller.pause();
		early.controller.resume();
		early.surface();
		assertTrue(early.game.getCurrentScreen() instanceof GameFirstScreen);
	}

	@Test
	public void loadingSpinsUntilEverythingIsReadThenLevelSelect() throws Exception {
		play.start();
		assertTrue(play.game.getCurrentScreen() instanceof GameLoadingScreen);
		// load() runs frames until level select shows or 3000 frames have passed, so a load that
		// never ends fails the assert instead of hanging.
		play.load();
		assertTrue(MainActivity.loaded);
		assertTrue(play.game.getCurrentScreen() instanceof GameFirstScreen);
	}

	@Test
	public void levelButtonOneStartsLevelOne() throws Exception {
		enter(LEVEL1);
		assertEquals(1, MainActivity.level);
		assertEquals(20, MainActivity.enemy_count);
		// Only the total of the three enemy lists is checked against 20.
		assertEquals(6 + 7 + 7, MainActivity.tanks.size() + MainActivity.towerWarriors.size() + MainActivity.tents.size());
	}

	@Test
	public void levelsAddUpTheirEnemiesAndStartPositions() throws Exception {
		play.start().load();
		float[][] starts = { { 385, 221, 526 }, { -796, 70, -26 }, { -1146, 58, 515 } };
		int[] counts = { 20, 27, 34 };
		for (int level = 1; level <= 3; level++) {
			// Stale values are set before each InitLevel to show that it resets the destroyed
			// count to 0 and live to 100.
			MainActivity.enemy_destroyed = 5;
			MainActivity.helicopter.live = 0;
			// All three levels are set up in a row on one game, so each InitLevel must replace the
			// enemies of the last level rather than add to them: 20, then 27, then 34.
			play.game.InitLevel(level);
			Vector3 p = MainActivity.helicopter.position;
			assertEquals(counts[level - 1], MainActivity.enemy_count);
			assertEquals(counts[level - 1], MainActivity.tanks.size() + MainActivity.towerWarriors.size() + MainActivity.tents.size());
			assertEquals(starts[level - 1][0], p.x, 0);
			assertEquals(starts[level - 1][1], p.y, 0);
			assertEquals(starts[level - 1][2], p.z, 0);
			assertEquals(0, MainActivity.enemy_destroyed);
			assertEquals(100, MainActivity.helicopter.live, 0);
		}
	}

	@Test
	public void forwardFliesAlongHeadingWithinAltitudeAndTiltSteersAfterFirstPress() throws Exception {
		enter(LEVEL2);
		Helicopter helicopter = MainActivity.helicopter;
		// Before forward is first pressed, the tilt must not turn the helicopter, so the heading
		// stays at -30.
		play.tilt(3, 2);
		play.frames(10);
		assertEquals(-30, helicopter.rotate.y, 0);
		Vector3 start = helicopter.position.cpy();
		Vector3 heading = helicopter.getDirection().cpy();
		long time = System.nanoTime();
		play.touch(FORWARD[0], FORWARD[1]);
		play.frames(30);
		// Elapsed wall time bounds the flight: more than 10 units and at most 50 units per second
		// plus 1.
		float seconds = (System.nanoTime() - time) / 1e9f;
		assertEquals(-60, helicopter.rotate.y, 2);
		Vector3 moved = helicopter.position.cpy().add(start.mul(-1));
		float distance = moved.dist(new Vector3());
		assertTrue(distance > 10 && distance <= 50 * seconds + 1);
		// The movement's dot product with the starting heading must exceed 0.9 of its length,
		// which keeps the flight within about 26 degrees of that heading.
		assertTrue(moved.x * heading.x + moved.y * heading.y + moved.z * heading.z > 0.9f * distance);
		// Altitude is held within 50 to 300 in a single frame: 400 becomes 300 and 10 becomes 50.
		helicopter.position.y = 400;
		play.frames(1);
		assertEquals(300, helicopter.position.y, 0);
		helicopter.position.y = 10;
		play.frames(1);
		assertEquals(50, helicopter.position.y, 0);
	}

	@Test
	public void fireButtonShootsTargetsAheadAndRedrawsTheCount() throws Exception {
		GameMainScreen screen = enter(LEVEL1);
		// A level-one spot facing 60 degrees, from which the fire button is expected to hit
		// something.
		MainActivity.helicopter.position.set(422, 60, 528);
		MainActivity.helicopter.rotate.set(0, 60, 0);
		// The count texture is kept so the test can show that a hit replaces it with a new object.
		GLTexture count = screen.texResult;
		play.touch(FIRE[0], FIRE[1]);
		play.frames(150);
		play.release();
		play.frames(1);
		assertTrue(MainActivity.enemy_destroyed >= 1);
		assertNotSame(count, screen.texResult);
	}

	@Test
	public void tanksNearbyFireUntilTheHelicopterIsDestroyedThenCentreGoesBack() throws Exception {
		enter(LEVEL1);
		Helicopter helicopter = MainActivity.helicopter;
		// A point near level-one tanks. With paced false, thousands of frames run without waiting
		// for real time.
		helicopter.position.set(370, 60, -100);
		play.paced = false;
		// Each loop stops at the first change it waits for, and its cap makes a stuck game fail
		// instead of running on.
		for (int i = 0; i < 3000 && helicopter.live == 100; i++)
			play.frames(1);
		// The first hit takes exactly 10 from live.
		assertEquals(90, helicopter.live, 0);
		for (int i = 0; i < 30000 && !helicopter.destroyed; i++)
			play.frames(1);
		assertTrue(helicopter.destroyed);
		tap(CENTRE);
		assertTrue(play.game.getCurrentScreen() instanceof GameFirstScreen);
	}

	@Test
	public void pauseButtonPausesAndCentreResumes() throws Exception {
		GameMainScreen screen = enter(LEVEL1);
		// The banner is hidden first, so the next assert shows that pausing brings it back.
		play.game.adsVisibility(false);
		play.touch(PAUSE[0], PAUSE[1]);
		play.frames(1);
		assertEquals(GameMainScreen.GameStatus.Paused, screen.gameStatus);
		assertEquals(View.VISIBLE, play.game.adView.getVisibility());
		play.release();
		tap(CENTRE);
		assertEquals(GameMainScreen.GameStatus.Running, screen.gameStatus);
	}

	@Test
	public void destroyingEveryEnemyWinsAndCentreGoesBackWithBanner() throws Exception {
		GameMainScreen screen = enter(LEVEL1);
		play.game.adsVisibility(false);
		// Every enemy is exploded directly; one frame is then enough for the level to switch to
		// Success.
		for (Tank tank : MainActivity.tanks)
			tank.explosion(100);
		for (TowerWarrior towerWarrior : MainActivity.towerWarriors)
			towerWarrior.explosion(100);
		for (Tent tent : MainActivity.tents)
			tent.explosion(100);
		play.frames(1);
		assertEquals(GameMainScreen.GameStatus.Success, screen.gameStatus);
		// Hidden again after the win, so the last assert shows that going back shows the banner.
		play.game.adsVisibility(false);
		tap(CENTRE);
		assertTrue(play.game.getCurrentScreen() instanceof GameFirstScreen);
		assertEquals(View.VISIBLE, play.game.adView.getVisibility());
	}

	@Test
	public void backAsksFirstAndYesLeavesTheLevelThenEndsTheGame() throws Exception {
		enter(LEVEL1);
		// Back inside a level asks first, and no keeps the level screen.
		play.back();
		assertTrue(play.answer(AlertDialog.BUTTON_NEGATIVE));
		play.frames(1);
		assertTrue(play.game.getCurrentScreen() instanceof GameMainScreen);
		// The banner is hidden so that its return on leaving the level can be checked.
		play.game.adsVisibility(false);
		play.back();
		assertTrue(play.answer(AlertDialog.BUTTON_POSITIVE));
		play.frames(1);
		assertTrue(play.game.getCurrentScreen() instanceof GameFirstScreen);
		assertEquals(View.VISIBLE, play.game.adView.getVisibility());
		((GameFirstScreen) play.game.getCurrentScreen()).onBackPressed();
		// On level select, no must leave the process alive, and yes on the next back must kill it.
		assertTrue(play.answer(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		play.back();
		assertTrue(play.answer(AlertDialog.BUTTON_POSITIVE));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void leavingIdlesTheScreenAndComingBackReloadsAndGoesOn() throws Exception {
		GameMainScreen screen = enter(LEVEL1);
		play.touch(FORWARD[0], FORWARD[1]);
		play.frames(5);
		// pause() keeps a second thread drawing frames while the activity pauses, as the GL thread
		// would.
		play.pause();
		assertEquals(GLGame.GLGameState.Idle, play.game.state);
		Vector3 position = MainActivity.helicopter.position.cpy();
		// The texture name is noted to show that resuming reloads the texture under a new name.
		int texture = screen.texButton.textureId;
		// While idle, frames must not move the helicopter, even though forward is still held.
		play.frames(10);
		assertEquals(0, position.dist(MainActivity.helicopter.position), 0);
		play.resume();
		// Coming back keeps the same screen object rather than making a new one.
		assertSame(screen, play.game.getCurrentScreen());
		assertNotEquals(texture, screen.texButton.textureId);
		play.frames(10);
		assertTrue(position.dist(MainActivity.helicopter.position) > 0);
	}

	@Test
	public void bannerHidesAndShowsWithNewRequestOnlyOnChange() throws Exception {
		play.start();
		View banner = play.game.adView;
		// The banner's ad request is read by reflection to tell whether a new one was made.
		Object request = ReflectionHelpers.getField(banner, "request");
		// Showing a banner that is already shown must not make a new request.
		play.game.adsVisibility(true);
		assertSame(request, ReflectionHelpers.getField(banner, "request"));
		play.game.adsVisibility(false);
		// Hiding twice and then showing again must make the banner visible with a new request.
		play.game.adsVisibility(false);
		assertEquals(View.GONE, banner.getVisibility());
		play.game.adsVisibility(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotSame(request, ReflectionHelpers.getField(banner, "request"));
	}

	/** The device's surface, whose holder hands out a canvas that notes the text drawn on it. */
	@Implements(SurfaceView.class)
	public static class ShadowCanvasSurfaceView extends ShadowSurfaceView {
		/**
		 * Synchronized, because the drawing thread adds texts while the test thread reads the
		 * size.
		 */
		final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Each lock hands out a new canvas that records only drawText calls.
				return new Canvas() {
					@Override
					public void drawText(String text, float x, float y, Paint paint) {
						texts.add(text);
					}
				};
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@Config(shadows = ShadowCanvasSurfaceView.class)
	public void canvasSurfaceDrawsFramesUntilDestroyed() throws Exception {
		// The shadow supplies the holder, so GameSurface's callbacks register on it.
		GameSurface surface = new GameSurface(RuntimeEnvironment.getApplication(), null, new Point(800, 480));
		ShadowCanvasSurfaceView shadow = Shadow.extract(surface);
		// Frames are drawn only after surfaceCreated; the loop then waits up to about 5 s for
		// three texts.
		for (SurfaceHolder.Callback callback : shadow.holder.getCallbacks())
			callback.surfaceCreated(shadow.holder);
		for (int i = 0; i < 1000 && shadow.texts.size() < 3; i++)
			Thread.sleep(5);
		for (SurfaceHolder.Callback callback : shadow.holder.getCallbacks())
			callback.surfaceDestroyed(shadow.holder);
		int drawn = shadow.texts.size();
		assertTrue(drawn >= 3);
		assertTrue(shadow.texts.get(2).startsWith("2 : "));
		// Once surfaceDestroyed returns no more frames may be drawn, so 50 ms later the count must
		// be unchanged.
		Thread.sleep(50);
		assertEquals(drawn, shadow.texts.size());
	}

	@Test
	public void savePixelsWritesTheFrameSwappedAndFlippedAsPng() throws Exception {
		GameMainScreen screen = enter(LEVEL1);
		// A frame 2 wide and 3 high, as GL reads it: RGBA bytes, so 0xAABBGGRR, bottom row first.
		final int[] frame = { 0xff000000, 0xff000000, 0xff0000ff, 0xff00ff00, 0xffff0000, 0xff00ffff };
		// Every GL call goes through a proxy to the GL from StandInGL.create(). Only glReadPixels
		// is intercepted: it fills its buffer argument with width times height ints of the frame.
		final GL11 standIn = StandInGL.create();
		GL11 gl = (GL11) Proxy.newProxyInstance(JobsTest.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glReadPixels"))
						((IntBuffer) args[6]).put(frame, 0, (Integer) args[2] * (Integer) args[3]);
					return method.invoke(standIn, args);
				});
		screen.SavePixels(7, 0, 1, 2, 2, gl);
		java.awt.image.BufferedImage png = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "7test.png"));
		// The asserts expect frame rows 1 and 2 with row 2 on top, and with red and blue swapped
		// in each int. For example 0xff0000ff, which has red in its low byte, appears as ARGB
		// 0xffff0000 at (0, 1).
		assertEquals(0xffff0000, png.getRGB(0, 1));
		assertEquals(0xff00ff00, png.getRGB(1, 1));
		assertEquals(0xff0000ff, png.getRGB(0, 0));
		assertEquals(0xffffff00, png.getRGB(1, 0));
	}
}
