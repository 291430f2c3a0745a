package draridor.helicopter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import draridor.helicopter.event.AndroidInput;
import draridor.helicopter.event.Input;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Activity that hosts the GL view and drives the current Screen from the GL thread. The UI thread
 * (onPause) and the GL thread (onDrawFrame) hand state to each other only under stateChanged.
 */
public abstract class GLGame extends Activity implements IGame, GLSurfaceView.Renderer {
	enum GLGameState {
		Initialized, Running, Paused, Finished, Idle
	}
	GLSurfaceView glView;
	GLGraphics       glGraphics;
	Screen screen;
	GLGameState state = GLGameState.Initialized;
	/**
	 * Lock for state. onDrawFrame calls notifyAll on it once a pause or finish has been handled.
	 */
	Object           stateChanged = new Object();
	
	private Point screen_size;
    public static GameSurface game;
	long             startTime = System.nanoTime();
	PowerManager.WakeLock wakeLock;
	Random rand = new Random();
	Input            input;
	AdView adView;
	InterstitialAd interstitial;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
        final WindowManager w = getWindowManager();
        screen_size = new Point(w.getDefaultDisplay().getWidth(), w.getDefaultDisplay().getHeight());
        
		if(state != GLGameState.Paused)
		{
			glView = new GLSurfaceView(this);
			glView.setRenderer(this);
		
		// Create an ad.
		    adView = new AdView(this);
		    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		    adView.setAdSize(AdSize.BANNER);
		
		// Add the AdView to the view hierarchy.
		    float density = getResources().getDisplayMetrics().density;
		    // Converts the banner height from dp to pixels. For example, a 50 dp banner at density
		    // 2.0 is 100 px.
		    int height = Math.round(AdSize.BANNER.getHeight() * density);
		    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);

		    adView.setLayoutParams(params);

		    FrameLayout layout = new FrameLayout(this);
		    // A FrameLayout draws later children on top, so the banner overlays the GL view
		    // instead of taking space from it.
		    layout.addView(glView);
		    layout.addView(adView);
		    
	// Create an ad request.
		    AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		    adView.loadAd(adRequest);
		    setContentView(layout);
		
			glGraphics = new GLGraphics(glView);
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Acquired in onResume and released in onPause, so the screen stays on only while the
			// game is in the foreground.
			wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "GLGAME");

            input = new AndroidInput(this, glView, 1f, 1f);
		}
	}

	public Input getInput() {
		return input;
	}

	public void onResume() {
		Log.d("WSTATE","onResume");
		super.onResume();
		glView.onResume();
		wakeLock.acquire();
	}

    public void onPause() 
    {
		Log.d("WSTATE","onPause");
		// The GL thread reads this flag on its next frame. Finished makes it pause and dispose the
		// screen, while Paused only pauses it. A running GL thread is waited for, so that it has
		// handed the screen over before glView.onPause stops it.
		synchronized (stateChanged) {
			boolean drawing = state == GLGameState.Running;
			if (isFinishing())
				state = GLGameState.Finished;
			else
				state = GLGameState.Paused;
			while (drawing && state != GLGameState.Idle) {
				try {
					stateChanged.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		wakeLock.release();
		glView.onPause();
		super.onPause();
	}

    boolean ads_visible = true;
    
    /**
     * Acts only when visibility actually changes, so repeated calls with the same value do
     * nothing. Showing the banner again requests a fresh ad.
     */
    public void adsVisibility(boolean visibility)
    {
    	if(visibility && !ads_visible)
    	{
    		Log.d("ADS","VIEW");
    		AdRequest adRequest = new AdRequest.Builder().build();
    		adView.loadAd(adRequest);
    		adView.setVisibility(View.VISIBLE);
    		ads_visible = true;
    	}
    	else if(ads_visible && !visibility)
    	{
    		Log.d("ADS","GONE");
    		adView.setVisibility(View.GONE);
    		ads_visible = false;
    	}
    }
    
	/**
	 * Runs on the GL thread when the surface is first created and whenever the GL context is
	 * recreated. A call that finds no screen yet, also after a pause that came before the first
	 * surface, fetches the start screen; later calls resume the existing one so it can reload
	 * textures.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GL11 gl11 = (GL11) gl;
		glGraphics.setGL(gl11);
		Log.d("WSTATE","onSurfaceCreated");
		synchronized (stateChanged) {
			if (screen == null)
				screen = getStartScreen();
			state = GLGameState.Running;
			if(screen != null)
				screen.resume();
			// Reset so the first deltaTime after a resume does not include the time spent paused.
			startTime = System.nanoTime();
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d("WSTATE","onSurfaceChanged");
	}

    public void onDrawFrame(GL10 gl) {
		// Copied under the lock so the whole frame acts on one consistent state.
		GLGameState state = null;
		synchronized (stateChanged) {
			state = this.state;
		}
		if (state == GLGameState.Running) {
			// Nanoseconds to seconds. For example, 16,666,667 ns is about 0.0167 s.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
            if(screen != null)
           {
			// Screens write state when they switch; under the lock that cannot undo a pause that
			// onPause has just asked for.
			synchronized (stateChanged) {
				if (this.state == GLGameState.Running)
					screen.update(deltaTime);
			}
			screen.present(deltaTime);
           }
		}

		if (state == GLGameState.Paused) {
			if(screen != null)
				screen.pause(); 
			synchronized (stateChanged) {
				// Idle stops updates until onSurfaceCreated sets Running again. notifyAll wakes
				// any thread waiting on the GL thread.
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}

		if (state == GLGameState.Finished) {
			screen.pause();
			screen.dispose();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}
	
  public void createInterstitialAd2()
  {
  
  }

	/**
	 * The outgoing screen is paused and disposed before the new one is resumed and given one
	 * zero-time update, so it is ready before its first present.
	 */
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen in NULL");
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public Screen getStartScreen() {
		return screen;
	}
	
	/**
	 * Returns null when the asset cannot be opened. decodeStream also yields null for data it
	 * cannot decode.
	 */
	public static Bitmap getBitmapFromAsset(AssetManager c,String filePath)
	{
		Bitmap bitmap = null;
		InputStream istr;
		try {
			istr = c.open(filePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();

		} catch (IOException e) {
			Log.d("GLGAME", "getBitmapFromAsset "+e.toString());
		} 

		return bitmap;
	}
}
