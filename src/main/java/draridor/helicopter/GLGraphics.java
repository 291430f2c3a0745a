package draridor.helicopter;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL11;

/**
 * The GL context of the current surface and the size of the view it draws on.
 */
public class GLGraphics {
	GLSurfaceView glView;
	GL11 gl;

	GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL11 getGL() {
		return gl;
	}

	void setGL(GL11 gl) {
		this.gl = gl;
	}

	public int getWidth() {
		return glView.getWidth();
	}

	public int getHeight() {
		return glView.getHeight();
	}
}
