/*
 * Models a fixed enemy tower with a warrior on top who turns toward the helicopter and throws
 * shells at it. setAngleY, called with the helicopter, sets the target heading while within
 * shootDistance. It queues a shell in MainActivity.enemyGrenades once the warrior faces that
 * heading. draw eases the warrior toward the heading, so aiming progresses only while the tower is
 * drawn in the viewport early in any destruction. explosion applies damage, after which draw tilts
 * the tower and later hides the warrior.
 */
package draridor.helicopter.object;

import draridor.helicopter.GLTexture;
import draridor.helicopter.GLVerticesModel3d;
import draridor.helicopter.MainActivity;
import draridor.helicopter.Vector3;

import javax.microedition.khronos.opengles.GL11;

public class TowerWarrior {
	public Vector3 position = new Vector3(0, 0, 0);
	public Vector3 startPosition = new Vector3(0, 0, 0);
	public Vector3 rotate = new Vector3(0, 0, 0);
	public Vector3 warrior_rotate = new Vector3(0, 0, 0);
	public Vector3 direction = new Vector3();
	public float yAccel = 0;
	final float TO_RADIANS = 0.017453294f;
	final float TO_DEGREES = 57.295776f;
	public boolean explosion = false;
	public boolean destroyed = false;
	public int destroyedIter = 0;
	private int explosion_iter = 0;
	public int live = 100;

	public MainActivity game;
	public GLVerticesModel3d object;
	public GLVerticesModel3d warrior;
	public GLVerticesModel3d grenade;
	public GLTexture texture;
	public GLTexture texDestroyed;
	public Sphere bounds;
	final float[] matrix = new float[16];
	final float[] inVec = { 0, 0, -1, 1 };
	final float[] outVec = new float[4];
	private float angleY = 0;
	/**
	 * Range within which the warrior targets the helicopter; the second constructor leaves it at
	 * 500.
	 */
	float shootDistance = 500;
	int shootiter = 0;
	
	boolean inviewport = true;

	public TowerWarrior(MainActivity game, GLVerticesModel3d object, GLVerticesModel3d warrior, GLVerticesModel3d grenade, GLTexture texture, GLTexture texDestroyed, Vector3 position, float shootDistance) {
		this.game = game;
		this.object = object;
		this.warrior = warrior;
		this.grenade = grenade;
		this.texture = texture;
		this.texDestroyed = texDestroyed;
		this.position = position;
		this.shootDistance = shootDistance;
		this.startPosition = position.cpy();
		// The hit sphere sits 16.7 units up, where draw places the warrior, and is built from
		// copied components, so later changes to position do not move it.
		bounds = new Sphere(new Vector3(position.x, position.y + 16.7f, position.z), 5);
	}
	
	/**
	 * Takes an initial rotation instead of a range, so shootDistance keeps its default.
	 */
	public TowerWarrior(MainActivity game, GLVerticesModel3d object, GLVerticesModel3d warrior, GLVerticesModel3d grenade, GLTexture texture, GLTexture texDestroyed, Vector3 position, Vector3 rotate) {
		this.game = game;
		this.object = object;
		this.warrior = warrior;
		this.grenade = grenade;
		this.texture = texture;
		this.texDestroyed = texDestroyed;
		this.position = position;
		this.rotate = rotate;
		this.startPosition = position.cpy();
		bounds = new Sphere(new Vector3(position.x, position.y + 16.7f, position.z), 5);
	}

	public void rotate(float x, float y, float z) {
		this.rotate.x += x;
		this.rotate.y += y;
		this.rotate.z += z;
		this.rotate.y = this.rotate.y % 360;
	}
	
	public void warriorRotate(float x, float y, float z) {
		this.warrior_rotate.x += x;
		this.warrior_rotate.y += y;
		this.warrior_rotate.z += z;
		this.warrior_rotate.y = this.warrior_rotate.y % 360;
	}
	
	public void setAngleY(Helicopter heli) {
		shootiter++;
		// Out of range the heading is simply left unchanged; the tower never moves.
		if(!destroyed && heli.position.dist(this.position) < shootDistance) {
			// Same heading formula as Tank, giving a value in (0, 360].
			this.angleY = 180 + (float) Math.atan2(heli.position.x - this.position.x, heli.position.z - this.position.z) * TO_DEGREES;
			if (this.angleY < 0) this.angleY += 360;
			// Needs more than 500 calls since the last shell and the warrior strictly within 3
			// degrees of the target.
			if(shootiter > 500 && ((this.angleY - this.warrior_rotate.y < 3 && this.angleY - this.warrior_rotate.y > -3))) {
				shootiter = 0;
				//Create Bullets
				float distK = this.position.dist(heli.position) / 20;
				// Pitch is altitude over distance scaled to degrees; 100 up at 400 away gives
				// about 14.3.
				float angleX = (heli.position.y / this.position.dist(heli.position)) * TO_DEGREES;
				if(!heli.destroyed)
				MainActivity.enemyGrenades.add(new Bullet(grenade, 0.15f,
						new Vector3(this.position.x, this.position.y + 20.7f, this.position.z),
						new Vector3(angleX, this.angleY, 5), getWarriorDirection(distK).cpy(), true, 0.5f));
			}
		}
	}
	
	
	


	public static boolean overlapSphere(Sphere s1, Sphere s2) {
		float r = s1.center.distSquared(s2.center);
		float radius = s1.radius + s2.radius;
		radius *= radius;
		if (r <= radius)return true;
		return false;
	}
	
	
	public Vector3 getWarriorDirection(float k) {
		// Aims from 20.7 units above the base, where shells start; with k = dist/20 from
		// setAngleY, the length is close to 20, since dist is measured from the base.
		return new Vector3((MainActivity.helicopter.position.x - this.position.x) / k, (MainActivity.helicopter.position.y - (this.position.y + 20.7f)) / k, (MainActivity.helicopter.position.z - this.position.z) / k);
	}
	

	public void explosion(int point) {
		this.live -= point;
		// The kill count and the sound happen only on the first lethal hit.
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
			// While destroyed, destroyedIter advances here and again after the hull is drawn, so a
			// visible frame adds two and an off-screen frame adds one; explosion_iter behaves the
			// same way.
			if(explosion)explosion_iter++;
			if(destroyed)
				this.destroyedIter++;
			inviewport = OverlapObject.pointInSphere(MainActivity.helicopter.viewport, this.position);
			if(inviewport) {
				if(destroyedIter > 10) {
					this.texDestroyed.bind();
				} else {
					this.texture.bind();
				}
				gl.glPushMatrix();
				
				gl.glTranslatef(this.position.x, this.position.y, this.position.z);
				gl.glRotatef(this.rotate.y, 0, 1, 0);
				gl.glRotatef(this.rotate.x, 1, 0, 0);
				
				// The tower leans one degree per destroyed frame about z, capped at 10.
				float ang = 0.0f;
				if(destroyedIter > 0) ang += destroyedIter;
				if(ang > 10) ang = 10;
				gl.glRotatef(this.rotate.z-ang, 0, 0, 1);
				this.object.draw(gl, GL11.GL_TRIANGLES, 0, this.object.getNumVertices());
				if(explosion) {
					MainActivity.explosion.draw(gl, explosion_iter, new Vector3(0, 1, 0), 4, 18);
					this.explosion_iter++;
				}
				if(destroyed)
					this.destroyedIter++;
				// The warrior is eased and drawn only for the first 15 destroyed frames.
				if(this.destroyedIter < 15) {
					gl.glTranslatef(0, 16.7f, 0);
					// Eases 1/20 of the gap per frame, so from 0 toward 90 the first step is 4.5
					// degrees; setAngleY's shooting check relies on this easing.
					this.warrior_rotate.y += (this.angleY - this.warrior_rotate.y) / 20;
					
					
					// Rotates relative to the tower's y rotation, which is already applied.
					gl.glRotatef(this.warrior_rotate.y - this.rotate.y, 0, 1, 0);
					gl.glRotatef(this.warrior_rotate.x, 1, 0, 0);
					float tAngle = (float) this.destroyedIter * 3;
					if(tAngle > 180) tAngle = 180;
					gl.glRotatef(this.warrior_rotate.z+tAngle, 0, 0, 1);
					// Beyond 300 units the warrior mesh is skipped, though its rotation still
					// eases.
					if(MainActivity.helicopter.position.dist(this.position) < 300) {
						this.warrior.draw(gl, GL11.GL_TRIANGLES, 0, this.warrior.getNumVertices());
						}
				}
				
				gl.glPopMatrix();
			}
			
		}
	}
}
