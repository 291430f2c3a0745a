/*
 * Implements Input by sending every touch query straight to a MultiTouchHandler hooked on the
 * view. Accelerometer readings arrive through the sensor callback and are kept in two volatile
 * fields, so the game thread reads the latest values without locking.
 */
package draridor.helicopter.event;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import java.util.List;

/**
 * Touches on the view and, where the device has one, the accelerometer's x and y readings.
 */
public class AndroidInput implements Input, SensorEventListener {
	TouchHandler touchHandler;
	volatile float accelX;
	volatile float accelY;

	public AndroidInput(Context context, View view, float scaleX, float scaleY) {
		touchHandler = new MultiTouchHandler(view, scaleX, scaleY);
		SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer no listener is registered, and both readings stay 0.
		if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0)
			manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
	}

	public void onSensorChanged(SensorEvent event) {
		// values[0] and values[1] are the accelerations along the device's x and y axes in m/s²; z
		// is dropped.
		accelX = event.values[0];
		accelY = event.values[1];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public boolean isTouchDown(int pointer) {
		return touchHandler.isTouchDown(pointer);
	}

	public int getTouchX(int pointer) {
		return touchHandler.getTouchX(pointer);
	}

	public int getTouchY(int pointer) {
		return touchHandler.getTouchY(pointer);
	}

	public float getAccelX() {
		return accelX;
	}

	public float getAccelY() {
		return accelY;
	}

	public List<TouchEvent> getTouchEvents() {
		return touchHandler.getTouchEvents();
	}
}
