/*
 * Models a static destructible tent: explosion applies damage and marks destruction, and draw
 * renders the mesh and the explosion effect at a fixed pose raised one unit above its position.
 * Its radius-35 bounds sphere is set once in the constructor.
 */
package draridor.helicopter.object;

import draridor.helicopter.GLTexture;
import draridor.helicopter.GLVerticesModel3d;
import draridor.helicopter.MainActivity;
import draridor.helicopter.Vector3;

import javax.microedition.khronos.opengles.GL11;

public class Tent {
	public Vector3 position = new Vector3(0, 0, 0);
	public Vector3 rotate = new Vector3(0, 0, 0);


	public Vector3 direction = new Vector3();
	final float TO_RADIANS = 0.017453294f;
	final float TO_DEGREES = 57.295776f;
	public boolean explosion = false;
	public boolean destroyed = false;
	public int destroyedIter = 0;
	private int explosion_iter = 0;
	public int live = 100;

	public MainActivity game;
	public GLVerticesModel3d object;
	public GLTexture texture;
	public GLTexture texDestroyed;
	public Sphere bounds;
	
	boolean inviewport = true;

	public Tent(MainActivity game, GLVerticesModel3d object, GLTexture texture, GLTexture texDestroyed, Vector3 position, Vector3 rotate) {
		this.game = game;
		this.object = object;
		this.texture = texture;
		this.texDestroyed = texDestroyed;
		this.position = position;
		this.rotate = rotate;
		bounds = new Sphere(position, 35);
	}

	/**
	 * Modify the rotation
	 * TENT
	 * @param x
	 * @param y
	 * @param z
	 */
	public void rotate(float x, float y, float z) {
		this.rotate.x += x;
		this.rotate.y += y;
		this.rotate.z += z;
		this.rotate.y = this.rotate.y % 360;
	}
	


	/**
	 * Same squared-distance test as in Tank: touching spheres count as overlapping.
	 */
	public static boolean overlapSphere(Sphere s1, Sphere s2) {
		float r = s1.center.distSquared(s2.center);
		float radius = s1.radius + s2.radius;
		radius *= radius;
		if (r <= radius)return true;
		return false;
	}
	
	public void explosion(int point) {
		this.live -= point;
		// The kill count and the explosion sound fire only on the first lethal hit; later hits
		// only lower live.
		if(live <= 0) {
			if(!destroyed)
			MainActivity.enemy_destroyed++;
			destroyed = true;
			if(!explosion)
			MainActivity.explosion.explosionSound();
			explosion = true;
		}
	}

	/**
	 * Render on the OpenGL view
	 * @param gl
	 */
	public void draw(GL11 gl) {
		// Once 1000 destroyed frames have passed, the tent is neither drawn nor animated.
		if(this.destroyedIter < 1000) {
			inviewport = OverlapObject.pointInSphere(MainActivity.helicopter.viewport, this.position);
			
			// The wreck texture is used after 10 destroyed frames.
			if(destroyedIter > 10) {
				this.texDestroyed.bind();
			} else {
				this.texture.bind();
			}
			// The transform is applied even off-screen, so the explosion effect and both counters
			// advance whether or not the mesh is drawn.
			gl.glPushMatrix();
			gl.glTranslatef(this.position.x, this.position.y + 1, this.position.z);
			gl.glRotatef(this.rotate.y, 0, 1, 0);
			gl.glRotatef(this.rotate.x, 1, 0, 0);
			gl.glRotatef(this.rotate.z, 0, 0, 1);
			if(inviewport) {
				
				this.object.draw(gl, GL11.GL_TRIANGLES, 0, this.object.getNumVertices());
			}
			if(explosion) {
				MainActivity.explosion.draw(gl, explosion_iter, new Vector3(0, 1, 0), 4, 18);
				this.explosion_iter++;
			}
			if(destroyed) {
				this.destroyedIter++;
			}
			gl.glPopMatrix();
			
		}
	}
}
