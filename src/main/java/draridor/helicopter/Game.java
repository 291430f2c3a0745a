/*
 * Fills the canvas with a solid blue and writes, in white 50-pixel text, a running draw count and
 * the milliseconds that passed since the previous draw.
 */
package draridor.helicopter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Game {
  /**
   * Starts at 0, so the first draw reports the whole current wall-clock time in milliseconds
   * rather than a frame interval.
   */
  private long startTime = 0;
  private int iter = 0;
	
  public enum GameState {
      PAUSE,
      FIRSTTIME,
      START
     }
	
  public GameState state=GameState.FIRSTTIME;
  
    public void draw(Canvas canvas){
    	canvas.drawColor(Color.argb(255, 90, 178, 238));
    {
    	{
        Paint mPaint = new Paint();
        
        mPaint.setTextSize(50);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(255, 255, 255, 255));
        // milliseconds elapsed since the previous draw call
        long elapsed  = System.currentTimeMillis()-startTime;
        startTime  = System.currentTimeMillis();
        canvas.drawText(""+(iter++)+" : "+elapsed, 20, 111, mPaint);
    	}
    	}
    }
}
