/*
 * Level-select screen for the GL game: each frame draws the land and sky meshes from MainActivity
 * in 3D, slowly spinning, then overlays a title sprite and three 64-unit level buttons in a 2D GUI
 * space 480 units wide. Update reads up to two touch pointers and, when one lies on a button, has
 * MainActivity set up that level and switches to a new GameMainScreen. GLGame calls resume when
 * the GL surface is created or recreated, and again on this screen when it becomes current, so
 * that is where every texture it uses gets reloaded.
 */
package draridor.helicopter;

import android.app.AlertDialog;
import android.content.DialogInterface;

import draridor.helicopter.camera.LookAtCamera;
import draridor.helicopter.lib2d.Camera2D;
import draridor.helicopter.lib2d.SpriteBatcher;
import draridor.helicopter.lib2d.TextureRegion;
import draridor.helicopter.lib2d.Vector2;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GameFirstScreen extends Screen {
	    float lastX=-1;
        float lastY=-1;
	    GLGame game;
	    GLGraphics glGraphics;
	    GLTexture texLevel1;
	    GLTexture texLevel2;
	    GLTexture texLevel3;
	    GLTexture texLevel4;
	    GLTexture texLevel5;
	    GLTexture texName;
	    TextureRegion buttonRegion;
	    TextureRegion nameRegion;
	    int width2d;
	    int height2d;
	    Vector2 touchPos;
	    int iter = 0;
	    float angle = 0.1f;
	    Camera2D guiCamera;
	    SpriteBatcher batcher;
	    public final float TO_RADIANS = (1 / 180.0f) * (float) Math.PI;
	    public final float TO_DEGREES = (1 / (float) Math.PI) * 180;
	    LookAtCamera lookAtCamera;
	    
	    public GameFirstScreen(GLGame game) {
	        super(game);
	        this.game = game;
	        glGraphics = game.getGLGraphics();
	        width2d = 480;
	        // Keeps the screen's aspect ratio in GUI units: on a 1920 by 1080 surface, 1080 / 1920
	        // * 480 gives a height2d of 270.
	        height2d = (int) ((float) glGraphics.getHeight() / glGraphics.getWidth() * width2d);
	        
	        // 67-degree field of view, near plane 0.1 and far plane 5000, with aspect width over
	        // height.
	        lookAtCamera = new LookAtCamera(67, glGraphics.getWidth() / (float) glGraphics.getHeight(), 0.1f, 5000);

	        texLevel1 = new GLTexture(game, "level1.png");
	        texLevel2 = new GLTexture(game, "level2.png");
	        texLevel3 = new GLTexture(game, "level3.png");
	        texLevel4 = new GLTexture(game, "level4.png");
	        texLevel5 = new GLTexture(game, "level5.png");
	        
	        texName = new GLTexture(game, "name.png");
	        batcher = new SpriteBatcher(glGraphics, 1);
	        guiCamera = new Camera2D(glGraphics, width2d, height2d);
	        // This region is reused with texLevel2 and texLevel3 in present, so each level texture
	        // must hold its button image in that same 64 by 64 corner.
	        buttonRegion 	= new TextureRegion(texLevel1,	0, 0, 64, 64);
	        nameRegion 		= new TextureRegion(texName,	0, 0, 128, 128);
	        touchPos = new Vector2();
	    }
	    
	    public void update(float deltaTime) {
	        // The returned event list is discarded; clicks are decided only from the polled touch
	        // state below.
	        game.getInput().getTouchEvents();
	        
	        float x = game.getInput().getTouchX(0);
	        float y = game.getInput().getTouchY(0);
	        guiCamera.touchToWorld(touchPos.set(x, y));

	        // Only the first two pointers are checked; the comparisons are strict, so a touch at
	        // exactly x 64 or x 128 hits no button, while (100, 30) selects level 2.
	        for(int i = 0; i < 2; i++) 
	        {
	        	if(game.getInput().isTouchDown(i))
	        	{
			        guiCamera.touchToWorld(touchPos.set(game.getInput().getTouchX(i), game.getInput().getTouchY(i)));
			        
		        	if( ( touchPos.x < 64) && ( touchPos.y < 64) ) // level1 click
		        	{
		        		((MainActivity)game).InitLevel(1);
		        		MainActivity.level = 1;
		        		game.setScreen(new GameMainScreen(game));
		        		// setScreen has already paused and disposed this screen and resumed and
		        		// updated the new one before Running is stored.
		        		game.state = GLGame.GLGameState.Running;
		        	}
		        	
		        	if( ( touchPos.x > 64)&&
		        			( touchPos.x < 128) && ( touchPos.y < 64) ) // Level2 click
		        	{
		        		((MainActivity)game).InitLevel(2);
		        		MainActivity.level = 2;
		        		game.setScreen(new GameMainScreen(game));
		        		game.state = GLGame.GLGameState.Running;
		        	}
		        	
		        	if( ( touchPos.x > 128)&&
		        			( touchPos.x < 192) && ( touchPos.y < 64) ) //Level 3 click
		        	{
		        		((MainActivity)game).InitLevel(3);
		        		MainActivity.level = 3;
		        		game.setScreen(new GameMainScreen(game));
		        		game.state = GLGame.GLGameState.Running;
		        	}
	        		
	        	}
	        }
		}

	    public void present(float deltaTime) {
	        iter++;
	        angle += 0.03f;
	        GL11 gl = glGraphics.getGL();
	        // Clears colour and depth, then resets the current matrix before the 3D camera sets
	        // its own.
	        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	        gl.glEnable(GL10.GL_BLEND);
	        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
	        gl.glLoadIdentity();
	        
	        	// Camera sits at (300, 275, 300) looking along the diagonal toward (350, 250,
	        	// 350), slightly downward.
	        	lookAtCamera.getPosition().set(new Vector3(300,275,300));
	        	lookAtCamera.getLookAt().set( new Vector3(350f, 250f, 350f));
	        	lookAtCamera.setMatrices(gl);

				gl.glEnable(GL11.GL_DEPTH_TEST);
				gl.glEnable(GL11.GL_TEXTURE_2D);
				// glRotatef takes degrees and angle grows by 0.03 each frame regardless of
				// deltaTime, so at 60 frames per second the scene turns about 1.8 degrees per
				// second.
				gl.glRotatef(angle, 0f, 1f, 0f);
				// The land and sky textures and meshes must already be set up in MainActivity
				// before this screen is drawn.
				MainActivity.gameTextures.get("land").bind();
				MainActivity.land.draw(gl, GL11.GL_TRIANGLES, 0, MainActivity.land.getNumVertices());
				MainActivity.gameTextures.get("sky").bind();
				MainActivity.sky.draw(gl, GL11.GL_TRIANGLES, 0, MainActivity.sky.getNumVertices());
				
				gl.glDisable(GL11.GL_TEXTURE_2D);
				gl.glDisable(GL11.GL_BLEND);
				gl.glDisable(GL11.GL_DEPTH_TEST);

			// Re-enables the state just turned off, now for the 2D pass using the GUI camera's
			// viewport and matrices.
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_BLEND);
	        gl.glEnable(GL10.GL_TEXTURE_2D);
	        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
	        guiCamera.setViewportAndMatrices();
	        {
            batcher.beginBatch(texName);
            // With a 480 by 270 GUI space this places the 128-unit title at (380, 160), near the
            // top right.
            batcher.drawSprite(width2d-100, height2d-110, 128, 128, nameRegion);
            batcher.endBatch();
	        }

            batcher.beginBatch(texLevel1);
            batcher.drawSprite(32, 32, 64, 64, buttonRegion);
            batcher.endBatch();
            
            batcher.beginBatch(texLevel2);
            batcher.drawSprite(96, 32, 64, 64, buttonRegion);
            batcher.endBatch();
            
            batcher.beginBatch(texLevel3);
            batcher.drawSprite(160, 32, 64, 64, buttonRegion);
            batcher.endBatch();
            

	        gl.glDisable(GL10.GL_BLEND);
	        gl.glDisable(GL10.GL_TEXTURE_2D);
	    }
	    /**
	     * Answering Yes ends the whole process at once; No or cancelling simply closes the dialog.
	     */
	    public void onBackPressed()
	    {
  		    AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(game);
  		    dlgAlert.setMessage("Do you want to exit?");
  		    dlgAlert.setTitle("");
  		    dlgAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
  		    public void onClick(DialogInterface dialog, int whichButton) 
  		    {
  		    	android.os.Process.killProcess(android.os.Process.myPid());
  		    }
  		    });
  		    dlgAlert.setNegativeButton("No",null);
  		    dlgAlert.setCancelable(true);
  		    dlgAlert.create().show(); 
	    }
	    
	    public void pause() {
	    }

	    /**
	     * Reloads the shared land and sky textures and all six of this screen's textures,
	     * including level4 and level5, which present never draws.
	     */
	    public void resume() {
	    	MainActivity.gameTextures.get("land").reload();
	    	MainActivity.gameTextures.get("sky").reload();
	    	texLevel1.reload();
	        texLevel2.reload();
	        texLevel3.reload();
	        texLevel4.reload();
	        texLevel5.reload();
	    	texName.reload();
	    }

	    public void dispose() {
	    }
}
