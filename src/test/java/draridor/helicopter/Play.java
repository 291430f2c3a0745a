package draridor.helicopter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import gldriver.StandInGL;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game in Robolectric and does the device's part: an accelerometer, a landscape screen,
 * touches on the GL view, and the GL render thread, which draws a frame about every 1/60 s onto
 * the stand-in GL. Run with -Dplay=FILE to play an input file; the tests drive it the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	ActivityController<MainActivity> controller;
	MainActivity game;
	GL11 gl;
	Sensor accelerometer;
	List<float[]> fingers = new ArrayList<float[]>();
	long downTime;
	boolean paced = true;
	long nextFrame;

	/** A fresh process: the game's statics as a new start finds them, then the activity shown. */
	Play start() {
		MainActivity.helicopter = null;
		MainActivity.loaded = false;
		MainActivity.level = 0;
		launch();
		surface();
		return this;
	}

	/** The activity made and shown in the process as it is; its surface is still to come. */
	Play launch() {
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
		idle();
		return this;
	}

	/** The device gives the GL thread a new surface and context. */
	void surface() {
		gl = StandInGL.create();
		game.onSurfaceCreated(gl, null);
		game.onSurfaceChanged(gl, game.glView.getWidth(), game.glView.getHeight());
		nextFrame = System.nanoTime();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			if (paced) {
				nextFrame += 16666667;
				long wait = nextFrame - System.nanoTime();
				if (wait > 0)
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
			}
			game.onDrawFrame(gl);
			idle();
		}
	}

	/** Frames until the loading thread has finished and the level-select screen shows. */
	void load() throws InterruptedException {
		for (int i = 0; i < 3000 && !(game.getCurrentScreen() instanceof GameFirstScreen); i++)
			frames(1);
	}

	/** One more finger down at pixel x, y of the GL view, y down from the top. */
	void touch(float x, float y) {
		if (fingers.isEmpty())
			downTime = SystemClock.uptimeMillis();
		fingers.add(new float[] { x, y });
		int index = fingers.size() - 1;
		send(index == 0 ? MotionEvent.ACTION_DOWN
				: MotionEvent.ACTION_POINTER_DOWN | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
	}

	/** Every finger up, the last first. */
	void release() {
		for (int index = fingers.size() - 1; index >= 0; index--) {
			send(index == 0 ? MotionEvent.ACTION_UP
					: MotionEvent.ACTION_POINTER_UP | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			fingers.remove(index);
		}
	}

	private void send(int action) {
		int count = fingers.size();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers.get(i)[0];
			coords[i].y = fingers.get(i)[1];
		}
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
				properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		game.glView.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	void tilt(float x, float y) {
		SensorManager sensors = (SensorManager) game.getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, 9.8f }).build());
	}

	void back() {
		game.onBackPressed();
		idle();
	}

	/** Clicks a button of the dialog that is showing; false if none is. */
	boolean answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return false;
		dialog.getButton(button).performClick();
		idle();
		return true;
	}

	/** The GL thread that draws while the activity pauses, until the view's onPause stops it. */
	static volatile Thread drawing;

	/** The activity leaves the foreground while the GL thread draws a frame about every 1/60 s. */
	void pause() {
		drawing = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(16);
					game.onDrawFrame(gl);
				}
			} catch (InterruptedException e) {
			}
		});
		drawing.start();
		controller.pause();
	}

	/** The device's GL view: like GLSurfaceView, its onPause stops the GL thread and waits for it. */
	@Implements(GLSurfaceView.class)
	public static class ShadowPausingGLSurfaceView extends ShadowGLSurfaceView {
		@Implementation
		@Override
		protected void onPause() {
			Thread thread = drawing;
			if (thread == null)
				return;
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	void resume() {
		controller.resume();
		idle();
		surface();
	}

	String status() {
		Screen screen = game.getCurrentScreen();
		StringBuilder line = new StringBuilder(screen == null ? "none" : screen.getClass().getSimpleName());
		line.append(" level=").append(MainActivity.level);
		if (screen instanceof GameMainScreen)
			line.append(" status=").append(((GameMainScreen) screen).gameStatus);
		Vector3 p = MainActivity.helicopter == null ? null : MainActivity.helicopter.position;
		if (p != null)
			line.append(String.format(" heli=(%.1f, %.1f, %.1f) heading=%.1f live=%.0f destroyed=%b", p.x, p.y, p.z,
					MainActivity.helicopter.rotate.y, MainActivity.helicopter.live, MainActivity.helicopter.destroyed));
		line.append(" enemies=").append(MainActivity.enemy_destroyed).append('/').append(MainActivity.enemy_count);
		line.append(" banner=").append(game.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden");
		return line.toString();
	}

	@Test
	public void play() throws Exception {
		String file = System.getProperty("play");
		if (file == null)
			throw new IllegalArgumentException("give the input file: -Dplay=FILE");
		ShadowLog.stream = System.out;
		start();
		System.out.println("start | " + status());
		List<String> lines = Files.readAllLines(Paths.get(file));
		for (int n = 1; n <= lines.size(); n++) {
			String line = lines.get(n - 1).trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] words = line.split("\\s+");
			try {
				if (!step(words))
					throw new IllegalArgumentException("unknown input '" + line + "'");
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				throw new IllegalArgumentException(file + " line " + n + ": missing or wrong number in '" + line + "'");
			} catch (IllegalArgumentException | IllegalStateException e) {
				throw new IllegalArgumentException(file + " line " + n + ": " + e.getMessage());
			}
			System.out.println(line + " | " + status());
			if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
				System.out.println("the game ended its process");
				return;
			}
		}
	}

	private boolean step(String[] words) throws InterruptedException {
		int numbers = words.length - 1;
		switch (words[0]) {
		case "frames":
			if (numbers != 1) throw new NumberFormatException();
			frames(Integer.parseInt(words[1]));
			return true;
		case "touch":
			if (numbers != 2) throw new NumberFormatException();
			if (fingers.size() == 2)
				throw new IllegalStateException("two fingers are down already");
			touch(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			return true;
		case "tilt":
			if (numbers != 2) throw new NumberFormatException();
			tilt(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			return true;
		}
		if (numbers != 0)
			return false;
		switch (words[0]) {
		case "release": release(); return true;
		case "back": back(); return true;
		case "yes":
		case "no":
			if (!answer(words[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE))
				throw new IllegalStateException("no dialog is showing");
			return true;
		case "pause": pause(); return true;
		case "resume": resume(); return true;
		}
		return false;
	}
}
