/*
 * Models an enemy tank that chases, aims at and shells the helicopter, and drives back toward its
 * start point when the helicopter is more than 500 units away. setAngleY, called with the
 * helicopter, only picks a target heading angleY, steps the hull forward once it already faces
 * that heading, and queues shells in MainActivity.enemyGrenades. draw eases the hull and turret
 * toward angleY, so turning, driving and firing advance only while draw runs with the tank in the
 * viewport. explosion applies damage, and draw then animates the wreck for up to 1000 frames.
 */
package draridor.helicopter.object;

import android.opengl.Matrix;

import draridor.helicopter.GLTexture;
import draridor.helicopter.GLVerticesModel3d;
import draridor.helicopter.MainActivity;
import draridor.helicopter.Vector3;

import javax.microedition.khronos.opengles.GL11;

public class Tank {
	public Vector3 position = new Vector3(0, 0, 0);
	public Vector3 startPosition = new Vector3(0, 0, 0);
	public Vector3 rotate = new Vector3(0, 0, 0);
	public Vector3 tower_rotate = new Vector3(0, 0, 0);
	public Vector3 direction = new Vector3();
	public float yAccel = 0;
	final float TO_RADIANS = 0.017453294f;
	final float TO_DEGREES = 57.295776f;
	public boolean explosion = false;
	public boolean destroyed = false;
	/**
	 * Frames counted by draw since destruction: above 10 the wreck texture is used, and at 1000
	 * drawing stops.
	 */
	public int destroyedIter = 0;
	private int explosion_iter = 0;
	public int live = 100;

	public MainActivity game;
	public GLVerticesModel3d object;
	public GLVerticesModel3d tower;
	public GLVerticesModel3d grenade;
	public GLTexture texture;
	public GLTexture texDestroyed;
	public Sphere bounds;
	final float[] matrix = new float[16];
	final float[] inVec = { 0, 0, -1, 1 };
	final float[] outVec = new float[4];
	/**
	 * Target heading in degrees, set by setAngleY and approached gradually in draw.
	 */
	private float angleY = 0;
	/**
	 * Calls to setAngleY since the last shell; a shell needs more than 200.
	 */
	int shootiter = 0;
	
	boolean inviewport = true;

	public Tank(MainActivity game, GLVerticesModel3d object, GLVerticesModel3d tower, GLVerticesModel3d grenade, GLTexture texture, GLTexture texDestroyed, Vector3 position) {
		this.game = game;
		this.object = object;
		this.tower = tower;
		this.grenade = grenade;
		this.texture = texture;
		this.texDestroyed = texDestroyed;
		this.position = position;
		this.startPosition = position.cpy();
		bounds = new Sphere(position, 10);
	}

	/**
	 * Modify the rotation
	 * TANK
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
	 * Modify the rotation
	 * TANK TOWER
	 * @param x
	 * @param y
	 * @param z
	 */
	public void towerRotate(float x, float y, float z) {
		this.tower_rotate.x += x;
		this.tower_rotate.y += y;
		this.tower_rotate.z += z;
		this.tower_rotate.y = this.tower_rotate.y % 360;
	}
	
	public void setAngleY(Helicopter heli) {
		shootiter++;
		// At exactly 500 units neither branch runs, so the target heading is left as it was.
		if(!destroyed && heli.position.dist(this.position) < 500) {
			// Adding 180 to atan2 gives a heading in (0, 360]; a helicopter 10 units along +x
			// gives 90 + 180 = 270, and getDirection at rotate.y 270 yields (1,0,0), toward it.
			this.angleY = 180 + (float) Math.atan2(heli.position.x - this.position.x, heli.position.z - this.position.z) * TO_DEGREES;
			if (this.angleY < 0) this.angleY += 360;
			Vector3 pos = this.position.cpy();
			// The tank stops closing in once within twice the helicopter's height; at altitude 100
			// it halts inside 200 units.
			if(heli.position.dist(this.position) > heli.position.y * 2 ) {
				// Steps 0.2 only when the raw hull-to-target difference is strictly within 3
				// degrees, the tank is clear of land at radius 4, and no live tank blocks it.
				if((this.angleY - this.rotate.y < 3 && this.angleY - this.rotate.y > -3) && (!MainActivity.overlapLand.sphereInLand(new Sphere(this.position, 4.0f))) && !checkTankHit()) {
					this.position.add(getDirection().mul(0.2f));
					// A wider radius-20 land test after the step undoes it by restoring the copied
					// position.
					if(MainActivity.overlapLand.sphereInLand(new Sphere(this.position, 20f))) {
						this.position =  pos;
					}
				}
			}
			
			// Firing checks the turret's alignment, not the hull's.
			if(shootiter > 200 && ((this.angleY - this.tower_rotate.y < 3 && this.angleY - this.tower_rotate.y > -3))) {
				shootiter = 0;
				//Create Bullets
				float distK = this.position.dist(heli.position) / 20;
				// Altitude over distance is a ratio, scaled to degrees as the shell's pitch; 100
				// up at 400 away gives about 14.3.
				float angleX = (heli.position.y / this.position.dist(heli.position)) * TO_DEGREES;
				// The counter is reset even when the helicopter is down, so no shell is queued
				// then.
				if(!heli.destroyed)
				MainActivity.enemyGrenades.add(new Bullet(grenade, 0.15f,
						new Vector3(this.position.x, this.position.y, this.position.z),
						new Vector3(angleX, this.angleY, 5), getTowerDirection(distK).cpy(), true, 1.0f));
			}
		}
		if(!destroyed && heli.position.dist(this.position) > 500) {
			this.angleY = 180 + (float) Math.atan2(this.startPosition.x - this.position.x, this.startPosition.z - this.position.z) * TO_DEGREES;
			if (this.angleY < 0) this.angleY += 360;
			Vector3 pos = this.position.cpy();
			if((this.angleY - this.rotate.y < 3 && this.angleY - this.rotate.y > -3) && (!MainActivity.overlapLand.sphereInLand(new Sphere(this.position, 4.0f))) && !checkTankHit()) {
				this.position.add(getDirection().mul(0.2f));
				if(MainActivity.overlapLand.sphereInLand(new Sphere(this.position, 20f))) {
					this.position =  pos;
				}
			}
		}
	}
	
	
	/**
	 * Used to stop the tank driving into another live tank: a radius-15 sphere at this position is
	 * tested against each other tank's bounds.
	 */
	private boolean checkTankHit() {
		for(Tank t : MainActivity.tanks) {
			if(t != this &&!t.destroyed && overlapSphere(t.bounds, new Sphere(this.position, 15f))) {
				return true;
			}
			 
		}
		return false;
	}


	/**
	 * Comparing squared distance with the squared radius sum avoids a square root; touching
	 * counts, so radii 10 and 15 overlap up to a squared distance of 625.
	 */
	public static boolean overlapSphere(Sphere s1, Sphere s2) {
		float r = s1.center.distSquared(s2.center);
		float radius = s1.radius + s2.radius;
		radius *= radius;
		if (r <= radius)return true;
		return false;
	}
	
	/**
	 * Gets the direction in which the tank faces
	 * TANK
	 * @return Vector3
	 */
	public Vector3 getDirection() {
		// Rotations are composed z, y, x, so x is applied to the vector first; with only rotate.y
		// at 90, (0,0,-1) becomes (-1,0,0).
		Matrix.setIdentityM(matrix, 0);
		Matrix.rotateM(matrix, 0, this.rotate.z, 0.0f, 0.0f, 1.0f);
		Matrix.rotateM(matrix, 0, this.rotate.y, 0.0f, 1.0f, 0.0f);
		Matrix.rotateM(matrix, 0, this.rotate.x, 1.0f, 0.0f, 0.0f);
		
		Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
		// The same direction object is returned on every call, so each call overwrites what the
		// previous caller received.
		direction.set(outVec[0], outVec[1], outVec[2]);
		return direction;
	}
	
	/**
	 * Gets the vector from the tank to the helicopter, divided by k
	 * TANK TOWER
	 * @param k
	 * @return Vector3
	 */
	public Vector3 getTowerDirection(float k) {
		return new Vector3((MainActivity.helicopter.position.x - this.position.x) / k, (MainActivity.helicopter.position.y - this.position.y) / k, (MainActivity.helicopter.position.z - this.position.z) / k);
	}
	

	public void explosion(int point) {
		this.live -= point;
		// The flags make the kill count and the sound happen only on the first lethal hit; later
		// hits only lower live further.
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
		if(this.destroyedIter < 1000) {
			inviewport = OverlapObject.pointInSphere(MainActivity.helicopter.viewport, this.position);
			if(destroyed)
				this.destroyedIter++;
			
			if(explosion)explosion_iter++;
			if(inviewport) {
				if(destroyedIter > 10) {
					this.texDestroyed.bind();
				} else {
					this.texture.bind();
				}
				gl.glPushMatrix();
				gl.glTranslatef(this.position.x, this.position.y, this.position.z);
				

				// Eases 1/200 of the remaining gap per visible frame; from 0 toward 270 the first
				// step is 1.35 degrees.
				this.rotate.y += (this.angleY - this.rotate.y) / 200;
				
				gl.glRotatef(this.rotate.y, 0, 1, 0);
				gl.glRotatef(this.rotate.x, 1, 0, 0);
				gl.glRotatef(this.rotate.z, 0, 0, 1);
				this.object.draw(gl, GL11.GL_TRIANGLES, 0, this.object.getNumVertices());
				
				if(explosion) {
					MainActivity.explosion.draw(gl, explosion_iter, new Vector3(0, 1, 0), 4, 18);
				}
				// The turret slides one unit per frame along -x and +y, capped at -15 and 10.
				if(destroyed) {
					int x = this.destroyedIter * -1;
					int y = this.destroyedIter;
					if(x < -15) x = -15;
					if(y > 10) y = 10;
					gl.glTranslatef(x, y, 0);
				}
				
				
				// The turret eases twice as fast as the hull and is rotated relative to it, since
				// the hull's rotation is already on the matrix stack.
				this.tower_rotate.y += (this.angleY - this.tower_rotate.y) / 100;
				gl.glRotatef(this.tower_rotate.y - this.rotate.y, 0, 1, 0);
				gl.glRotatef(this.tower_rotate.x, 1, 0, 0);
				
				// The wrecked turret rolls 3 degrees per frame, reaching 180 after 60 frames.
				float tAngle = (float) this.destroyedIter * 3;
				if(tAngle > 180) tAngle = 180;
				
				gl.glRotatef(this.tower_rotate.z+tAngle, 0, 0, 1);
				
				
				
				this.tower.draw(gl, GL11.GL_TRIANGLES, 0, this.tower.getNumVertices());
				gl.glPopMatrix();
			}
		}
	}
}
