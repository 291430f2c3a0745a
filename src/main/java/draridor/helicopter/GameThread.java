package draridor.helicopter;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the surface onto the canvas its holder hands out, frame after frame, while running.
 */
public class GameThread extends Thread {
	private final GameSurface surface;
	private volatile boolean running = false;

	public GameThread(GameSurface surface) {
		this.surface = surface;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		SurfaceHolder holder = surface.getHolder();
		while (running) {
			Canvas canvas = holder.lockCanvas();
			try {
				synchronized (holder) {
					surface.onDraw(canvas);
				}
			} finally {
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
