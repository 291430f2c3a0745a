/*
 * Batches quads of one texture. beginBatch binds the texture and resets the counters. Each
 * drawSprite appends sixteen floats to a Java array. endBatch copies the filled part of that array
 * into a direct buffer and draws every quad with one indexed call. Calls must come in the order
 * begin, draws, end, with at most maxSprites draws in between; one more overruns verticesBuffer.
 */
package draridor.helicopter.lib2d;

import draridor.helicopter.GLGraphics;
import draridor.helicopter.GLTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects up to maxSprites textured quads of one texture and draws them in one call. Each vertex
 * is x, y, u, v.
 */
public class SpriteBatcher {
	static final int VERTEX_SIZE = 4 * 4;
	final GLGraphics glGraphics;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		// Each quad is two triangles, corners 0-1-2 and 2-3-0. For the second quad j is 4, which
		// gives 4, 5, 6, 6, 7, 4. The indices never change, so they are written once here.
		for (int i = 0, j = 0; i < maxSprites; i++, j += 4)
			indices.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2),
					(short) (j + 2), (short) (j + 3), (short) j });
	}

	public void beginBatch(GLTexture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		// Only the first bufferIndex floats are copied, which are the sprites of this batch.
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, VERTEX_SIZE, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * The region's v1 is its top row, so it goes on the top edge of the quad.
	 */
	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		float x1 = x - width / 2;
		float y1 = y - height / 2;
		float x2 = x + width / 2;
		float y2 = y + height / 2;
		float[] quad = { x1, y1, region.u1, region.v2, x2, y1, region.u2, region.v2,
				x2, y2, region.u2, region.v1, x1, y2, region.u1, region.v1 };
		System.arraycopy(quad, 0, verticesBuffer, bufferIndex, quad.length);
		bufferIndex += quad.length;
		numSprites++;
	}
}
