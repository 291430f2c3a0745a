/*
 * A projectile that moves and draws itself in the same call. Each draw call steps position by
 * direction times speed, so speed is per drawn frame, not per second. Setting explosionPosition to
 * a non-null value stops both movement and drawing, though iter still counts calls.
 */
package draridor.helicopter.object;

import draridor.helicopter.GLTexture;
import draridor.helicopter.GLVerticesModel3d;
import draridor.helicopter.Vector3;

import javax.microedition.khronos.opengles.GL11;

public class Bullet {
    public Vector3 position = new Vector3(0, 0, 0);
    public Vector3 explosionPosition = null;
    public Vector3 rotate = new Vector3(0, 0, 0);
    public Vector3 direction = new Vector3(0, 0, 0);
    /**
     * This default is always replaced, because the constructor assigns every field it declares.
     */
    float speed = 0.1f;
    final float TO_RADIANS = 1.0f / 180.0f * (float) Math.PI;// из градусов в
                                                              // радианы
    final float TO_DEGREES = 180.0f / (float) Math.PI;// из радиан в градусы
    public boolean hit = false;
    public boolean enemy = false;
    float rotateZ = 0;
    float scale = 1;

    public int iter = 0;
    public int explosion_iter = 0;

    public GLVerticesModel3d object;

    public Bullet(GLVerticesModel3d object, float speed, Vector3 position, Vector3 rotate, Vector3 direction,
            boolean enemy, float scale) {
        this.object = object;
        this.speed = speed;
        // Keeps the caller's vectors by reference, so moving the bullet also changes the vector
        // the caller passed in.
        this.position = position;
        this.rotate = rotate;
        this.direction = direction;
        this.enemy = enemy;
        this.scale = scale;
    }

    public void draw(GL11 gl, GLTexture gltexture) {
        // Counts every call, including those after the bullet has stopped.
        iter++;
        gltexture.bind();
        if (explosionPosition == null) {
            Vector3 add = direction.cpy().mul(speed);
            position.x += add.x;
            position.y += add.y;
            position.z += add.z;
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, position.z);
            // Yaw is applied before pitch so the model tilts about its own turned axis.
            gl.glRotatef(rotate.y, 0, 1, 0);
            gl.glRotatef(rotate.x, 1, 0, 0);
            if (enemy) {
                // Enemy bullets spin a further 30 degrees around their flight axis on each frame,
                // wrapped into 0 to 359.
                rotateZ += 30;
                rotateZ %= 360;
                gl.glRotatef(rotateZ, 0, 0, 1);
            }
            if (scale != 1)
                gl.glScalef(scale, scale, scale);
            object.draw(gl, GL11.GL_TRIANGLES, 0, object.getNumVertices());
            gl.glPopMatrix();
        }
    }
}
