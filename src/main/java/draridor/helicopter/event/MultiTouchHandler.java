/*
 * Records touches from the view's listener into per-pointer arrays and a list of pending events.
 * onTouch and every getter hold the object's lock, so the thread that writes and the thread that
 * reads never interleave. Pointer ids of 2 and higher are dropped. getTouchEvents hands over a
 * copy and empties the buffer, so each event is delivered once.
 */
package draridor.helicopter.event;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the first two fingers on a view by pointer id; coordinates are view pixels times the
 * scale. Events wait in a buffer until getTouchEvents takes them.
 */
public class MultiTouchHandler implements TouchHandler {
	static final int MAX_TOUCHPOINTS = 2;

	boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
	int[] touchX = new int[MAX_TOUCHPOINTS];
	int[] touchY = new int[MAX_TOUCHPOINTS];
	List<Input.TouchEvent> touchEventsBuffer = new ArrayList<Input.TouchEvent>();
	float scaleX;
	float scaleY;

	public MultiTouchHandler(View view, float scaleX, float scaleY) {
		view.setOnTouchListener(this);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public synchronized boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		int actionIndex = event.getActionIndex();
		for (int i = 0; i < event.getPointerCount(); i++) {
			int pointer = event.getPointerId(i);
			// Down and up concern only the finger at the action index; a move, every finger.
			if (pointer >= MAX_TOUCHPOINTS || (action != MotionEvent.ACTION_MOVE && i != actionIndex))
				continue;
			int type;
			// Any other action, including ACTION_UP, ACTION_POINTER_UP and ACTION_CANCEL, makes a
			// TOUCH_UP and clears the finger.
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
				type = Input.TouchEvent.TOUCH_DOWN;
			else if (action == MotionEvent.ACTION_MOVE)
				type = Input.TouchEvent.TOUCH_DRAGGED;
			else
				type = Input.TouchEvent.TOUCH_UP;
			isTouched[pointer] = type != Input.TouchEvent.TOUCH_UP;
			// With scaleX 0.5, a touch at view x 801 is stored as 400, because the cast truncates.
			touchX[pointer] = (int) (event.getX(i) * scaleX);
			touchY[pointer] = (int) (event.getY(i) * scaleY);
			touchEventsBuffer.add(new Input.TouchEvent(type, touchX[pointer], touchY[pointer], pointer));
		}
		// Returning true consumes the event, so the view keeps sending the rest of the gesture.
		return true;
	}

	public synchronized boolean isTouchDown(int pointer) {
		return pointer >= 0 && pointer < MAX_TOUCHPOINTS && isTouched[pointer];
	}

	public synchronized int getTouchX(int pointer) {
		return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchX[pointer] : 0;
	}

	public synchronized int getTouchY(int pointer) {
		return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchY[pointer] : 0;
	}

	public synchronized List<Input.TouchEvent> getTouchEvents() {
		List<Input.TouchEvent> touchEvents = new ArrayList<Input.TouchEvent>(touchEventsBuffer);
		touchEventsBuffer.clear();
		return touchEvents;
	}
}
