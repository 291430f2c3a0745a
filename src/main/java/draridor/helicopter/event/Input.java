/*
 * Declares what a screen may ask of input. TouchEvent is an immutable record of one finger change:
 * its type is one of the three constants and its pointer is the finger id.
 */
package draridor.helicopter.event;

import java.util.List;

/**
 * Touches and the accelerometer, read by the screens on the GL thread.
 */
public interface Input {
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;
		public static final int TOUCH_UP = 1;
		public static final int TOUCH_DRAGGED = 2;

		public final int type;
		public final int x, y;
		public final int pointer;

		public TouchEvent(int type, int x, int y, int pointer) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.pointer = pointer;
		}
	}

	public boolean isTouchDown(int pointer);

	public int getTouchX(int pointer);

	public int getTouchY(int pointer);

	public float getAccelX();

	public float getAccelY();

	public List<TouchEvent> getTouchEvents();
}
