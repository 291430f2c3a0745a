/*
 * Shows a loading screen until a static flag in MainActivity reports that loading has finished.
 * Each frame, present clears the screen, draws a fixed 64x64 sprite from loading.png at the centre
 * of a 480-unit-wide GUI space, and then draws a sprite from loading_p.png rotated around that
 * centre. update polls the flag; once it is set, update resets the level to 0, switches to
 * GameFirstScreen and marks the game as Running. resume reloads both textures and dispose frees
 * them.
 */
package draridor.helicopter;

import draridor.helicopter.lib2d.Camera2D;
import draridor.helicopter.lib2d.SpriteBatcher;
import draridor.helicopter.lib2d.TextureRegion;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GameLoadingScreen extends Screen {

	/**
	 * Degree/radian conversion factors, e.g. 90 * TO_RADIANS ≈ 1.5708.
	 */
	public final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;
	public final float TO_DEGREES = (180.0f / (float) Math.PI);
	
	GLGame game;
	GLGraphics glGraphics;
	int width2d;
	int height2d;

	GLTexture texLoading;
	GLTexture texLoadingText;
	SpriteBatcher batcher;
	Camera2D guiCamera;
	
	TextureRegion buttonRegion;

	public GameLoadingScreen(GLGame game) {
		super(game);
		
		this.game = game;
		glGraphics = game.getGLGraphics();
		
		width2d = 480;
		// The GUI width is fixed at 480 units and the height keeps the screen's aspect ratio, e.g.
		// an 800x480 screen gives 480 / 800 * 480 = 288.
		height2d = (int) ((float) glGraphics.getHeight()
				/ glGraphics.getWidth() * width2d);

		texLoading = new GLTexture(game, "loading_p.png");
		texLoadingText = new GLTexture(game, "loading.png");

		batcher = new SpriteBatcher(glGraphics, 1);
		guiCamera = new Camera2D(glGraphics, width2d, height2d);

		// One 64x64 region at the texture origin, drawn with both textures in present.
		buttonRegion = new TextureRegion(texLoading, 0, 0, 64, 64);
	}

	@Override
	public void update(float deltaTime) {
		// This polls every frame, so the switch happens on the first update after the flag turns
		// true.
		if(MainActivity.loaded)
		{
			MainActivity.level = 0;
			game.setScreen(new GameFirstScreen(game));
			game.state = GLGame.GLGameState.Running;
		}
		
	}

	@Override
	public void present(float deltaTime) {
		GL11 gl = glGraphics.getGL();
		
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glLoadIdentity();
		
		gl.glEnable(GL11.GL_BLEND);
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		guiCamera.setViewportAndMatrices();
		
		batcher.beginBatch(texLoadingText);
		// Drawn before the translate and rotate below, so this sprite stays still.
		batcher.drawSprite(width2d / 2, height2d / 2, 64, 64, buttonRegion);
		batcher.endBatch();
		
		// spin the loading indicator around the screen centre
		angle -= 3;
		// The translate comes before the rotate, so the sprite drawn at (0,0) spins in place at
		// the screen centre rather than swinging around the corner origin.
		gl.glTranslatef(width2d / 2, height2d / 2, 0);
		gl.glRotatef(angle, 0, 0, 1);
		
		batcher.beginBatch(texLoading);
		batcher.drawSprite(0, 0, 64, 64, buttonRegion);
		batcher.endBatch();

		gl.glDisable(GL11.GL_BLEND);
		gl.glDisable(GL11.GL_TEXTURE_2D);

	}
	
	float angle = 0;

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Reloads both textures so present can draw them again after a resume.
		texLoading.reload();
		texLoadingText.reload();
	}

	@Override
	public void dispose() {
		texLoading.dispose();
		texLoadingText.dispose();
	}
}
