/*
 * Touch input contract on top of View.OnTouchListener: per-pointer down state and coordinates,
 * plus buffered touch events.
 */
package draridor.helicopter.event;

import android.view.View;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
	public boolean isTouchDown(int pointer);

	public int getTouchX(int pointer);

	public int getTouchY(int pointer);

	public List<Input.TouchEvent> getTouchEvents();
}
