/*
 * Runs the main helicopter level. update reads tilt and up to two touch pointers to steer, fly
 * forward, fire, pause, resume and leave the level, and present draws the 3D scene followed by a
 * 2D HUD. The helicopter, enemy lists, bullets, land, sky and textures all live in MainActivity
 * statics, so screens share them and removals here change that shared state. gameStatus moves from
 * Running to Pausing when the pause corner is touched, present turns Pausing into Paused after one
 * frame, and a centre touch returns it to Running. Tilt steering begins only after the first
 * forward press captures an accelerometer baseline.
 */
package draridor.helicopter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;
import android.util.Log;

import draridor.helicopter.camera.LookAtCamera;
import draridor.helicopter.lib2d.Camera2D;
import draridor.helicopter.lib2d.FPSCounter;
import draridor.helicopter.lib2d.SpriteBatcher;
import draridor.helicopter.lib2d.TextureRegion;
import draridor.helicopter.lib2d.Vector2;
import draridor.helicopter.object.Bullet;
import draridor.helicopter.object.Helicopter;
import draridor.helicopter.object.OverlapLand;
import draridor.helicopter.object.Sphere;
import draridor.helicopter.object.Tank;
import draridor.helicopter.object.Tent;
import draridor.helicopter.object.TowerWarrior;

import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GameMainScreen extends Screen {

	SoundPool sp3;
	int soundIdExplosion;
	
	public final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;
	public final float TO_DEGREES = (180.0f / (float) Math.PI);
	
	/**
	 * Pausing lasts one frame: update sets it and the end of present turns it into Paused.
	 */
	enum GameStatus {
		Running,
		Pausing,
		Paused,
		Success
	};
	/**
	 * Becomes true on the first forward press, when the tilt baseline is taken; until then tilt
	 * does not steer.
	 */
	private boolean acc_started = false;

	GameStatus gameStatus = GameStatus.Running;
	MainActivity game;
	GLGraphics glGraphics;
	public Helicopter helicopter;
	public FPSCounter fpsCounter;
	SoundPool spShot, spHelicopter;
	int soundIdShot, soundIdHelicopter;
	GLTexture texResult;
	
	/**
	 * These are the same list objects as the MainActivity statics, assigned in the constructor.
	 */
	public List<Tank> destroyedTanks;
	public List<Tank> tanks;
	public List<TowerWarrior> destroyedTowerWarriors;
	public List<TowerWarrior> towerWarriors;
	public List<Tent> destroyedTents;
	public List<Tent> tents;
	public OverlapLand overlapLand;
	
	int width2d;
	int height2d;

	LookAtCamera lookAtCamera;
	GLTexture texButton;
	GLTexture texSight;
	GLTexture texFire;
	GLTexture texFailed;
	GLTexture texSuccess;
	GLTexture texPause;
	GLTexture texPaused;

	SpriteBatcher batcher;
	Camera2D guiCamera;
	TextureRegion buttonRegion;
	TextureRegion fireRegion;
	TextureRegion sightRegion;
	TextureRegion bigRegion;
	TextureRegion region256;

	Vector2 touchPos;
	
	float angle = 0;
	float lastX = -1;
	float lastY = -1;
	float bulletDeltaTime = 0;
	// -256 marks that the accelerometer baseline has not been captured yet
	float xAccelStart = -256;
	float yAccelStart = -256;
	/**
	 * When true, update builds x from the Y reading and y from the negated X reading.
	 */
	boolean flipAccel = false;
	/**
	 * Seconds since the last shot. A shot needs more than 0.1, so at most about ten shots a
	 * second.
	 */
	float timeBullet = 0;
	/**
	 * Seconds since the rotor sound last started. It is replayed once this passes 1.8.
	 */
	float timeHelicopterPool = 0;
	boolean fire = false;
	boolean forward = false;
	/**
	 * Destroyed count last drawn into texResult, so the texture is rebuilt only when the global
	 * count changes.
	 */
	int enemy_destroyed = 0;
	float f = 0;
	int screenshot = 0;
	
	public GameMainScreen(GLGame game) {
		super(game);
		this.game = (MainActivity) game;
		glGraphics = game.getGLGraphics();
		helicopter = MainActivity.helicopter;
		fpsCounter = new FPSCounter();
		
		// Each pool plays up to 5 streams at once. If loading throws, the trace is printed and the
		// sound ids stay 0.
		spShot = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        spHelicopter = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        try {
            soundIdShot = spShot.load(game.getAssets().openFd("shot.mp3"), 1);
            soundIdHelicopter = spHelicopter.load(game.getAssets().openFd("helicopter.mp3"), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

		this.texResult = new GLTexture(game, drawResult(glGraphics.getGL(), "Destroyed " + MainActivity.enemy_destroyed + " / "
				+ MainActivity.enemy_count));

		this.destroyedTanks = MainActivity.destroyedTanks;
		this.tanks = MainActivity.tanks;
		this.destroyedTowerWarriors = MainActivity.destroyedTowerWarriors;
		this.towerWarriors = MainActivity.towerWarriors;
		this.destroyedTents = MainActivity.destroyedTents;
		this.tents = MainActivity.tents;
		this.overlapLand = MainActivity.overlapLand;

		// Creating the camera
		width2d = 480;
		height2d = (int) ((float) glGraphics.getHeight()
				/ glGraphics.getWidth() * width2d);

		// Perspective camera with a 67-degree field of view, the screen aspect ratio, and near and
		// far planes at 0.1 and 5000.
		lookAtCamera = new LookAtCamera(67f,
				(float) glGraphics.getWidth() / glGraphics.getHeight(), 0.1f,
				5000f);

		// Loading Textures
		texButton = new GLTexture(game, "button.png");
		texSight = new GLTexture(game, "sight.png");
		texFire = new GLTexture(game, "button2.png");
		texFailed = new GLTexture(game, "failed.png");
		texSuccess = new GLTexture(game, "success.png");
		texPause = new GLTexture(game, "pause.png");
		texPaused = new GLTexture(game, "paused.png");
		

		batcher = new SpriteBatcher(glGraphics, 1);
		guiCamera = new Camera2D(glGraphics, width2d, height2d);

		buttonRegion = new TextureRegion(texButton, 0, 0, 64, 64);
		fireRegion = new TextureRegion(texButton, 0, 0, 64, 64);
		sightRegion = new TextureRegion(texSight, 0, 0, 32, 32);
		bigRegion = new TextureRegion(texFailed, 0, 0, 128, 128);
		region256 = new TextureRegion(texFailed, 0, 0, 256, 256);

		touchPos = new Vector2();
	}

	/**
	 * Renders text into a 256x256 ARGB_4444 bitmap cleared to transparent. The text is black, 20
	 * pixels high and anti-aliased, with its baseline starting at (20, 30).
	 */
	public Bitmap drawResult(GL11 gl, String text) {
		Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(0);
		Paint textPaint = new Paint();
		textPaint.setTextSize(20);
		textPaint.setAntiAlias(true);
		textPaint.setARGB(0xff, 0, 0, 0);
		canvas.drawText(text, 20, 30, textPaint);
		return bitmap;
	}

	@Override
	public void update(float deltaTime) {

		// Disposes the old texture before building a new one, so only one result texture is held
		// at a time.
		if (enemy_destroyed != MainActivity.enemy_destroyed ) {
			texResult.dispose();
			this.texResult = new GLTexture(game, drawResult(
					glGraphics.getGL(), "Destroyed " + MainActivity.enemy_destroyed + " / "
							+ MainActivity.enemy_count));
			
			enemy_destroyed = MainActivity.enemy_destroyed;
		}

		// While the level has ended or is paused, a request to show ads is posted to the UI thread
		// on every update.
		if (gameStatus == GameStatus.Success || gameStatus == GameStatus.Paused || helicopter.destroyed)
			game.runOnUiThread(new Runnable() {
		        @Override
		        public void run() { 
		        	game.adsVisibility(true);
		        }
		    });

		fire = false;

		// level 0 sends play back to the first screen. resume sets it to 1 when this screen
		// becomes active.
		if (MainActivity.level == 0) {
			game.setScreen(new GameFirstScreen(game));
			game.state = GLGame.GLGameState.Running;
		}
		// If both counts are 0, the level counts as won at once.
		if (MainActivity.enemy_count == MainActivity.enemy_destroyed)
			gameStatus = GameStatus.Success;
		game.getInput().getTouchEvents();
		float x = game.getInput().getTouchX(0);
		float y = game.getInput().getTouchY(0);
		guiCamera.touchToWorld(touchPos.set(x, y));

		timeHelicopterPool += deltaTime;

		if(gameStatus != GameStatus.Paused && !helicopter.destroyed && timeHelicopterPool > 1.8f)
		{
			spHelicopter.play(soundIdHelicopter, 0.4f, 0.4f, 0, 0, 1);
			timeHelicopterPool = 0;
		}

		float xAccel = game.getInput().getAccelX();
		float yAccel = game.getInput().getAccelY();
		if (flipAccel) {
			yAccel = game.getInput().getAccelX() * -1;
			xAccel = game.getInput().getAccelY();
		}
		
		// yAccel sets the vertical acceleration. Yaw turns only outside a ±0.2 dead zone, by
		// -yAccel/2 per frame, so yAccel 1.0 yaws -0.5. Pitch is the change from the baseline,
		// e.g. baseline 5 and reading 6 gives 1. Once the helicopter is destroyed and steering has
		// started, it instead yaws 0.1 per frame unless paused.
		if (acc_started && !helicopter.destroyed && gameStatus != GameStatus.Paused) {
			helicopter.setYAcceleration(yAccel);
			if (yAccel > 0.2 || yAccel < -0.2)
				helicopter.rotate(0, -(yAccel / 2), 0);
			if (xAccelStart != -256)
				helicopter.rotate(xAccel - xAccelStart, 0, 0);
		} else if(gameStatus != GameStatus.Paused && acc_started) helicopter.rotate(0, 0.1f, 0);

		forward = false;
		timeBullet += deltaTime;

		// Only pointers 0 and 1 are checked. Each touch is mapped into GUI units, and each tap
		// zone matches where present draws the matching sprite.
		for (int i = 0; i < 2; i++) {
			if (game.getInput().isTouchDown(i)) {
				guiCamera.touchToWorld(touchPos.set(game.getInput().getTouchX(
						i), game.getInput().getTouchY(i)));

				// The top-right 64-unit corner, where the pause icon is drawn, requests a pause.
				if(!helicopter.destroyed && gameStatus == GameStatus.Running && touchPos.x > (width2d - 64) && touchPos.y > (height2d - 64) )
				{
					gameStatus = GameStatus.Pausing;
					
					game.runOnUiThread(new Runnable() {
				        @Override
				        public void run() { 
				        	game.adsVisibility(true);
				        }
				    });
				} 
				// A 128x128 square around the centre resumes play. On a 480x288 GUI that is x
				// 176–304 and y 80–208.
				if(gameStatus == GameStatus.Paused && touchPos.x > (width2d / 2 - 64) && touchPos.x < (width2d / 2 + 64) && touchPos.y > (height2d / 2 - 64) && touchPos.y < height2d / 2 + 64)
					gameStatus = GameStatus.Running;
				
				// After a win or a crash, the same centre square leaves the level for the first
				// screen.
				if( (gameStatus == GameStatus.Success || helicopter.destroyed) && touchPos.x > (width2d / 2 - 64) && touchPos.x < (width2d / 2 + 64) && touchPos.y > (height2d / 2 - 64) && touchPos.y < height2d / 2 + 64)
					{
						MainActivity.level = 0;
						game.setScreen(new GameFirstScreen(game));
						game.state = GLGame.GLGameState.Running;
						
						game.runOnUiThread(new Runnable() {
					        @Override
					        public void run() { 
					        	game.adsVisibility(true);
					        }
					    });
					}

				if (!helicopter.destroyed && touchPos.x < 64 && touchPos.y < 64) {
					forward = true;
				}
				// The fire corner shoots only after the 0.1 s gap. Each bullet goes into the
				// shared worldBullets list with a copy of the helicopter position, its pitch, the
				// camera's yaw and a copy of the camera direction.
				if (gameStatus != GameStatus.Paused && !helicopter.destroyed && touchPos.x > (width2d - 64) && touchPos.y < 64 && timeBullet > 0.1) {
					fire = true;
					timeBullet = 0;
					spShot.play(soundIdShot, 0.2f, 0.2f, 0, 0, 1);
					float bulletSpeedFactor = 1f;
					
					// The bullet speed factor doubles when the fixed frame rate is under 20 or not
					// fixed yet (0), and triples once it is fixed under 15.
					if(fpsCounter.fixfps > 0 && fpsCounter.fixfps < 15 ) bulletSpeedFactor = 3f;
					else if(fpsCounter.fixfps < 20 ) bulletSpeedFactor = 2f;
					
					MainActivity.worldBullets
							.add(new Bullet(MainActivity.bullet, -0.15f * bulletSpeedFactor,
									helicopter.position.cpy(),
									new Vector3(helicopter.rotate.x, lookAtCamera
											.getAngleY(), 0), lookAtCamera
											.getDirection().cpy(), false, 1.0f));
					bulletDeltaTime = deltaTime;
				}

			}
		}

		if (gameStatus != GameStatus.Paused && forward && !helicopter.destroyed) {
			// The first forward press records the tilt baseline. If the X reading lies within (-1,
			// 1), the axes are swapped: readings x 0.3 and y 9.5 set flipAccel and make
			// xAccelStart 9.5. It also posts an interstitial ad to the UI thread, loading a new
			// request first if none is loaded.
			if (xAccelStart == -256)
				{
				xAccelStart = xAccel;
				yAccelStart = yAccel;
				if(xAccel > -1 && xAccel < 1) {flipAccel = true;
				xAccelStart = yAccel;
				yAccelStart = xAccel;}
				acc_started = true;
				
				game.runOnUiThread(new Runnable() {
			        @Override
			        public void run() {
			        	MainActivity g = GameMainScreen.this.game;
			        	if(g.interstitial.isLoaded())
			    			g.interstitial.show();
			    		else {
							AdRequest adRequest = new AdRequest.Builder().build();
							g.interstitial.loadAd(adRequest);
							g.interstitial.show();
			    		}
			        }
				});
				}
			Vector3 direction = helicopter.getDirection();
			// Within 1400 units of the origin, the helicopter moves 50 units a second along its
			// direction. Beyond that, one step of 30 units against its direction pulls it back.
			if (helicopter.position.dist(new Vector3(0, 0, 0)) < 1400)
				helicopter.position.add(direction.mul(deltaTime * 50.0f));
			else
				helicopter.position.add(direction.mul(-30f));
			// Altitude is clamped to the range 50–300.
			if (helicopter.position.y < 50)
				helicopter.position.y = 50;
			if (helicopter.position.y > 300)
				helicopter.position.y = 300;

			// If a radius-10 sphere at the helicopter touches land below height 120, it climbs 100
			// units a second, e.g. 2 units when deltaTime is 0.02.
			if (overlapLand.sphereInLand(new Sphere(helicopter.position, 10))
					&& helicopter.position.y < 120)
				helicopter.position.y += deltaTime * 50.0f * 2.0f;
		}

		// Once the counter passes 100 iterations, fixfps latches the current fps a single time.
		// The bullet speed factor then reads it.
		if (fpsCounter.iter > 100 && fpsCounter.fixfps == 0)
			fpsCounter.fixfps = fpsCounter.fps;

		// A sphere of radius 1500 centred 700 units ahead along the view direction.
		helicopter.viewport = new Sphere(helicopter.position.cpy().add(
				helicopter.getViewDirection().mul(700f)), 1500);
		angle += 45f * deltaTime;
	}
	
	/**
	 * Frame counter for blinking: iter/40 % 2 == 0 shows a sprite for 40 frames, then hides it for
	 * 40.
	 */
	int iter = 0;

	@Override
	public void present(float deltaTime) {
		iter++;
		GL11 gl = glGraphics.getGL();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glLoadIdentity();

		lookAtCamera.setPosition(helicopter);
		lookAtCamera.setMatrices(gl);

		gl.glEnable(GL11.GL_DEPTH_TEST);
		
		gl.glEnable(GL11.GL_TEXTURE_2D);
		
		// While paused, the helicopter, bullets, enemies and propeller are skipped, but land and
		// sky are still drawn.
		if(gameStatus != GameStatus.Paused) helicopter.draw(gl);

		MainActivity.gameTextures.get("land").bind();
		MainActivity.land.draw(gl, GL10.GL_TRIANGLES, 0,
				MainActivity.land.getNumVertices());

		MainActivity.gameTextures.get("sky").bind();
		MainActivity.sky.draw(gl, GL10.GL_TRIANGLES, 0,
				MainActivity.sky.getNumVertices());

		if(gameStatus != GameStatus.Paused) {
			try {
				MainActivity.worldBullets.draw(gl);
				MainActivity.enemyGrenades.draw(gl);

				// Because this is the same list as MainActivity.destroyedTanks, clearing it here
				// limits the removal loop below to tanks flagged this frame.
				destroyedTanks.clear();

			} catch (Exception e) {
				e.printStackTrace();
			}

			for (Tank tank : tanks) {
				if(!helicopter.destroyed) tank.setAngleY(helicopter);
				tank.draw(gl);
				// Past 1000 destroyed iterations, the tank is only collected here. It is removed
				// after the loop, because removing from tanks while iterating it would throw
				// ConcurrentModificationException.
				if (tank.destroyedIter > 1000)
					destroyedTanks.add(tank);
			}

			for (Tank tank : MainActivity.destroyedTanks)
				tanks.remove(tank);

			for (TowerWarrior towerWarrior : towerWarriors) {
				if(!helicopter.destroyed) towerWarrior.setAngleY(helicopter);
				towerWarrior.draw(gl);
				// Tower warriors use the same deferred removal as tanks.
				if (towerWarrior.destroyedIter > 1000)
					destroyedTowerWarriors.add(towerWarrior);
			}

			for (TowerWarrior towerWarrior : MainActivity.destroyedTowerWarriors)
				towerWarriors.remove(towerWarrior);

			for (Tent tent : tents) {
				tent.draw(gl);
				// Tents use the same deferred removal as tanks.
				if (tent.destroyedIter > 1000)
					destroyedTents.add(tent);
			}

			for (Tent tent : MainActivity.destroyedTents)
				tents.remove(tent);
		}
		
		if(gameStatus != GameStatus.Paused) helicopter.drawPropeller(gl);
		
		gl.glDisable(GL11.GL_TEXTURE_2D);
		gl.glDisable(GL11.GL_BLEND);
		gl.glDisable(GL11.GL_DEPTH_TEST);
		

		// The HUD is drawn only while the helicopter is intact. After a crash, only the blinking
		// failure sprite appears.
		if(!helicopter.destroyed) {
			
			gl.glEnable(GL11.GL_BLEND);
			gl.glEnable(GL11.GL_TEXTURE_2D);
			gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			
			guiCamera.setViewportAndMatrices();
			if(gameStatus == GameStatus.Running || gameStatus == GameStatus.Success || gameStatus == GameStatus.Pausing) {
				
				batcher.beginBatch(texButton);
				batcher.drawSprite(32, 32, 64, 64, buttonRegion);
				batcher.endBatch();
		
				batcher.beginBatch(texFire);
				batcher.drawSprite(width2d - 32, 32, 64, 64, fireRegion);
				batcher.endBatch();

				// The pause icon and the destroyed count are hidden after a win.
				if(gameStatus != GameStatus.Success) {
					batcher.beginBatch(texPause);
					batcher.drawSprite(width2d - 20, height2d - 20, 32, 32, sightRegion);
					batcher.endBatch();
					
					batcher.beginBatch(texResult);
					batcher.drawSprite(width2d - 32, height2d - 100, 128, 128, bigRegion);
					batcher.endBatch();
				}

				batcher.beginBatch(texSight);
				// The sight is drawn 32 units below the centre.
				batcher.drawSprite(width2d / 2, height2d / 2 - 32, 32, 32, sightRegion);
				batcher.endBatch();

			}
			
			if(gameStatus == GameStatus.Paused && iter/40 % 2 == 0) {
				batcher.beginBatch(texPaused);
				batcher.drawSprite(width2d / 2, height2d / 2, 128, 128, bigRegion);
				batcher.endBatch();
			}
			
			if(gameStatus == GameStatus.Success && iter/40 % 2 == 0) {
				batcher.beginBatch(texSuccess);
				batcher.drawSprite(width2d / 2, height2d / 2, 128, 128, bigRegion);
				batcher.endBatch();
			}
			
			gl.glDisable(GL11.GL_BLEND);
			gl.glDisable(GL11.GL_TEXTURE_2D);
		} else if(iter/40 % 2 == 0) {
			gl.glEnable(GL11.GL_BLEND);
			gl.glEnable(GL11.GL_TEXTURE_2D);
			gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			guiCamera.setViewportAndMatrices();
			
			batcher.beginBatch(texFailed);
			batcher.drawSprite(width2d / 2, height2d / 2, 128, 128, bigRegion);
			batcher.endBatch();
			
			gl.glDisable(GL11.GL_BLEND);
			gl.glDisable(GL11.GL_TEXTURE_2D);
		}
		// Pausing becomes Paused only here, after update has run. The touch that pressed pause
		// therefore cannot fall into the resume check during that same update.
		if(gameStatus == GameStatus.Pausing) gameStatus = GameStatus.Paused;
		
		fpsCounter.logFrame();
	}


	/**
	 * Allocates 4 bytes per float in native byte order and rewinds the buffer so reads start at
	 * the first value. For example, 3 floats take 12 bytes.
	 */
	FloatBuffer loadBuf(float[] values) {
		ByteBuffer bb = ByteBuffer.allocateDirect(values.length * 4);
		bb.order(ByteOrder.nativeOrder());

		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(values);
		fb.position(0);

		return fb;
	}

	/**
	 * Reads y + h rows, w pixels wide, from column x, then copies the h rows starting at row y
	 * into bt. Red and blue are swapped and the rows are flipped. The result is written as a PNG
	 * to external storage, with a name made from iter followed by "test.png".
	 */
	public void SavePixels(int iter, int x, int y, int w, int h, GL11 gl) {
		int b[] = new int[(y + h) * w];
		int bt[] = new int[w * h];
		IntBuffer ib = IntBuffer.wrap(b);
		ib.position(0);
		gl.glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

		for (int i = 0, k = 0; i < h; i++, k++) {
			// OpenGL pixels are RGBA and bottom-up, Android bitmaps are
			// ARGB and top-down, so swap red/blue and flip the rows
			for (int j = 0; j < w; j++) {
				int pix = b[(i + y) * w + j];
				int pb = (pix >> 16) & 0xff;
				int pr = (pix << 16) & 0x00ff0000;
				// Swaps bytes 0 and 2: 0x11223344 becomes 0x11443322.
				int pix1 = (pix & 0xff00ff00) | pr | pb;
				// Row k lands at h - k - 1, so with h = 4, row 0 becomes row 3.
				bt[(h - k - 1) * w + j] = pix1;
			}
		}

		Bitmap sb = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		sb.compress(Bitmap.CompressFormat.PNG, 90, bos);
		byte[] data = bos.toByteArray();
		File f;
		try {
			f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + iter + "test" + ".png");
			f.createNewFile();

			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(data);
			} finally {
				fo.close();
			}
		} catch (Exception e) {
			// A failure to create or write the file is only logged under the "Image" tag.
			Log.d("Image", e.toString());
		}
	}
	
	@Override
	public void pause() {
		game.state = GLGame.GLGameState.Paused;
	}

	@Override
	public void resume() {
		// Setting level to 1 stops update from sending play back to the first screen. Every
		// texture is reloaded, including the shared gameTextures.
		MainActivity.level = 1;
		game.state = GLGame.GLGameState.Running;
		
		texButton.reload();
		texSight.reload();
		texFire.reload();
		texFailed.reload();
		texSuccess.reload();
		texPaused.reload();
		texPause.reload();
		for (String key : MainActivity.gameTextures.keySet())
			  MainActivity.gameTextures.get(key).reload();
		texResult.reload();
		
	}

	/**
	 * Frees this screen's sound pools and textures. The shared gameTextures stay, since the next
	 * screen uses them.
	 */
	@Override
	public void dispose() {
		spShot.release();
		spHelicopter.release();
		texButton.dispose();
		texSight.dispose();
		texFire.dispose();
		texFailed.dispose();
		texSuccess.dispose();
		texPaused.dispose();
		texPause.dispose();
		texResult.dispose();
	}
}
