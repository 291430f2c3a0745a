/*
 * A SurfaceView that runs a GameThread for as long as its drawing surface exists, and draws by
 * handing the canvas to a Game. The holder callback registered in the constructor starts the
 * thread in surfaceCreated. In surfaceDestroyed it clears the thread's running flag and waits for
 * it to finish, so that method returns only after the thread has ended.
 */
package draridor.helicopter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.SensorEvent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.ads.InterstitialAd;

public class GameSurface extends SurfaceView {
	GameSurface game_surface=null;
	
	private volatile double acc_rotate=0;
	InterstitialAd interstitial=null;
	private int iter=0;
	long startTime=System.currentTimeMillis();
	
	Context context;
	Point screen_size;

	private Game game=new Game();
	
	private SurfaceHolder holder;
	private GameThread gameThread;

	public GameSurface(Context context, final InterstitialAd interstitial, Point p) {
		
		super(context); 
		 
		this.interstitial=interstitial;
		 
		this.context=context;
		this.screen_size=p;
		// Inside the anonymous callback below, this means the callback and not the view, so
		// game_surface carries the view into it for the GameThread constructor.
		game_surface=this;
		
		holder = getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
	 		public void surfaceCreated(SurfaceHolder holder) {
				Log.d("GameSurface", "surfaceCreated");
				
				// A Java Thread can be started only once, so surfaceDestroyed sets the field to
				// null and the next surfaceCreated builds a fresh thread instead of restarting the
				// finished one.
				if (gameThread == null) {
					gameThread = new GameThread(game_surface);
				}
				gameThread.setRunning(true);
				gameThread.start();
			}
	
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.d("GameSurface", "surfaceChanged");
				 
			}
	
			public void surfaceDestroyed(SurfaceHolder holder) {
				boolean retry = true;
				gameThread.setRunning(false);
				Log.d("GameSurface", "surfaceDestroyed");
				// join is repeated until it returns without an InterruptedException, so an
				// interrupt on the UI thread cannot let the surface go away while the game thread
				// still runs.
				while (retry) {
					try {
						gameThread.join();
						gameThread.interrupt();
						gameThread=null;
						retry = false;
	
					} catch (InterruptedException e) {
					}
				}
			}
		});
	}
	
	/**
	 * Decodes the drawable or raw resource with the given id into a new Bitmap each time it is
	 * called.
	 */
	public Bitmap getResourceBitmap(int id){
		 return BitmapFactory.decodeResource(getResources(), id);
	}

	protected void onDraw(Canvas canvas) {
		 // A null canvas is skipped so that Game.draw always receives a real canvas.
		 if(canvas!=null)game.draw(canvas);
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 
	     synchronized (getHolder()) {
	    	 
		 }

		return true;
	}
	
	public void  onSensorChanged(SensorEvent sensor){
		
	}
	
	
	
}
