/*
 * Keeps interleaved vertices in a native-order direct buffer, as GL 1.x client arrays need. draw
 * turns on the position, texture and normal arrays for one draw call only.
 */
package draridor.helicopter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A textured triangle model. Each vertex is eight floats: position x, y, z, texture u, v and normal
 * x, y, z.
 */
public class GLVerticesModel3d {
	static final int VERTEX_SIZE = 8 * 4;
	final FloatBuffer vertices;
	final int numVertices;

	public GLVerticesModel3d(float[] vertices) {
		// Floats that do not fill a whole eight-float vertex are not counted: 20 floats give 2
		// vertices.
		this.numVertices = vertices.length / 8;
		this.vertices = ByteBuffer.allocateDirect(vertices.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.vertices.put(vertices).position(0);
	}

	public int getNumVertices() {
		return numVertices;
	}

	public void draw(GL11 gl, int primitiveType, int first, int count) {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		// Float offsets 0, 3 and 5 start the position, uv and normal of the first vertex; the
		// 32-byte stride steps to the next vertex.
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		vertices.position(3);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		vertices.position(5);
		gl.glNormalPointer(GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		gl.glDrawArrays(primitiveType, first, count);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
