/*
 * Counts logFrame calls; once a second of nanoTime has passed, fps takes that second's count and
 * counting restarts.
 */
package draridor.helicopter.lib2d;

public class FPSCounter {
	long startTime = System.nanoTime();
	int frames = 0;
	public int fps = 0;
	public int fixfps = 0;
	public int iter = 0;

	public void logFrame() {
		frames++;
		iter++;
		if (System.nanoTime() - startTime >= 1000000000) {
			fps = frames;
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
