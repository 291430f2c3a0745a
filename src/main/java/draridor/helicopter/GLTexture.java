/*
 * Wraps one GL texture name. load takes the given bitmap, or else decodes the named asset, and
 * records its size. It then generates a name, sets nearest filtering and uploads level 0, leaving
 * texture 0 bound. reload repeats every step and so gets a new name, which bind and dispose then
 * use. Each call fetches the GL from GLGraphics, so it must run where that GL is current.
 */
package draridor.helicopter;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A texture from an asset or from a bitmap. It is uploaded when made and again by reload, since
 * the GL context may have been lost in between. Mipmapped textures let GL build their levels.
 */
public class GLTexture {
	GLGraphics glGraphics;
	GLGame game;
	String fileName;
	Bitmap bitmap;
	boolean mipmapped;
	int textureId;
	public int width;
	public int height;

	public GLTexture(GLGame game, String fileName) {
		this(game, fileName, false);
	}

	public GLTexture(GLGame game, String fileName, boolean mipmapped) {
		this.game = game;
		this.glGraphics = game.getGLGraphics();
		this.fileName = fileName;
		this.mipmapped = mipmapped;
		load();
	}

	public GLTexture(GLGame game, Bitmap bitmap) {
		this.game = game;
		this.glGraphics = game.getGLGraphics();
		this.bitmap = bitmap;
		load();
	}

	private void load() {
		// A bitmap given to the constructor wins; the asset path is used only when bitmap is null.
		Bitmap image = bitmap != null ? bitmap : GLGame.getBitmapFromAsset(game.getAssets(), fileName);
		if (image == null)
			throw new RuntimeException("Couldn't load texture '" + fileName + "'");
		width = image.getWidth();
		height = image.getHeight();
		GL11 gl = glGraphics.getGL();
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				mipmapped ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		// The flag is set before texImage2D so that the upload itself fills the lower mipmap
		// levels.
		if (mipmapped)
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	/**
	 * Generates a fresh name, so textureId changes; names from a lost context cannot be bound
	 * again.
	 */
	public void reload() {
		load();
	}

	public void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	public void dispose() {
		GL11 gl = glGraphics.getGL();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
