/*
 * Holds a helicopter's pose, health and collision spheres, and derives heading vectors from its
 * rotation. rotate and setYAcceleration change the pose. The direction getters turn the pose into
 * unit vectors for movement, view and firing. draw and drawPropeller render the body and an
 * animated rotor with the same transform, and skip both once destroyed is set.
 */
package draridor.helicopter.object;

import android.opengl.Matrix;

import draridor.helicopter.GLTexture;
import draridor.helicopter.GLVerticesModel3d;
import draridor.helicopter.Vector3;

import javax.microedition.khronos.opengles.GL11;

public class Helicopter {
    public GLVerticesModel3d object;
    public GLVerticesModel3d propeller;
    GLTexture texture;
    GLTexture texDestroyed;
    public GLTexture[] texturePropeller;
    public Vector3 position = new Vector3(0, 0, 0);
    public Vector3 rotate = new Vector3(0, 0, 0);
    public Vector3 direction = new Vector3();
    public Vector3 fireDirection = new Vector3();
    public float yAccel = 0;
    public float live = 100;
    public Sphere bounds, viewport;
    public boolean destroyed = false;

    /**
     * Scratch buffers shared by the direction getters; inVec is the model's forward axis,
     * (0,0,-1).
     */
    final float[] matrix = new float[16];
    final float[] inVec = new float[] { 0, 0, -1, 1 };
    final float[] outVec = new float[4];

    public void hitTank() {
        live -= 10;
    }

    public Helicopter(GLVerticesModel3d object, GLTexture texture, GLTexture texDestroyed) {
        this.object = object;
        this.texture = texture;
        this.texDestroyed = texDestroyed;
        // Both spheres are built around the current position vector; bounds is the hit radius and
        // viewport a much larger one.
        bounds = new Sphere(position, 6);
        viewport = new Sphere(position, 2000);
    }

    public Helicopter(GLVerticesModel3d object, GLTexture texture, GLTexture texDestroyed, Vector3 position) {
        this(object, texture, texDestroyed);
        this.position = position;
    }

    public void setPropeller(GLVerticesModel3d propeller, GLTexture[] texturePropeller) {
        this.propeller = propeller;
        this.texturePropeller = texturePropeller;
    }

    /**
     * Moves yAccel one thirtieth of the way toward y and clamps it to -10 to 10. From 0 toward 3,
     * n is -3 and yAccel becomes 0.1.
     */
    public void setYAcceleration(float y) {
        float n = yAccel - y;
        yAccel -= n / 30;
        if (yAccel < -10)
            yAccel = -10;
        if (yAccel > 10)
            yAccel = 10;
    }

    public void rotate(float x, float y, float z) {
        // Yaw is wrapped before the new delta is added, so it can briefly pass 360 or stay
        // negative. Pitch is clamped to -60 to 30 and roll to -10 to 10.
        rotate.y = rotate.y % 360;
        rotate.x += x;
        rotate.y += y;
        rotate.z += z;
        if (rotate.x > 30)
            rotate.x = 30;
        if (rotate.x < -60)
            rotate.x = -60;
        if (rotate.z > 10)
            rotate.z = 10;
        if (rotate.z < -10)
            rotate.z = -10;
    }

    /**
     * rotateM post-multiplies, so the forward axis is pitched, then yawed, then rolled. With zero
     * rotation the result is (0,0,-1); yaw 90 gives (-1,0,0). The shared direction vector is
     * overwritten and returned.
     */
    public Vector3 getDirection() {
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, rotate.z, 0f, 0f, 1f);
        Matrix.rotateM(matrix, 0, rotate.y, 0f, 1f, 0f);
        Matrix.rotateM(matrix, 0, rotate.x, 1f, 0f, 0f);
        Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
        direction.set(outVec[0], outVec[1], outVec[2]);
        return direction;
    }

    /**
     * Yaw-only heading that ignores pitch and roll; it writes into the same vector getDirection
     * returns.
     */
    public Vector3 getViewDirection() {
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, rotate.y, 0f, 1f, 0f);
        Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
        direction.set(outVec[0], outVec[1], outVec[2]);
        return direction;
    }

    public Vector3 getFireDirection() {
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, rotate.z, 0f, 0f, 1f);
        Matrix.rotateM(matrix, 0, rotate.y, 0f, 1f, 0f);
        // Half the pitch, matching the half-pitch tilt applied to the drawn body.
        Matrix.rotateM(matrix, 0, rotate.x / 2, 1f, 0f, 0f);
        Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
        fireDirection.set(outVec[0], outVec[1], outVec[2]);
        return fireDirection;
    }

    private int angle = 0;
    int iter = 0;

    public void draw(GL11 gl) {
        if (!destroyed) {
            texture.bind();
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, position.z);
            gl.glRotatef(rotate.y, 0, 1, 0);
            gl.glRotatef(rotate.x / 2, 1, 0, 0);
            // Bank comes from yAccel, up to 50 degrees either way; rotate.z is not used for
            // drawing.
            gl.glRotatef(-yAccel * 5, 0, 0, 1);
            object.draw(gl, GL11.GL_TRIANGLES, 0, object.getNumVertices());
            gl.glPopMatrix();
        }
    }

    public void drawPropeller(GL11 gl) {
        if (!destroyed) {
            iter++;
            // The frame advances once every e+3 calls. yAccel 1.5 gives e 3, a step every 6 calls.
            // At -1.5, e becomes 6, so it steps every 9 calls, and backwards because yAccel is
            // below -1.2.
            int e = (int) (yAccel * 2);
            if (e < 0)
                e = -e * 2;
            int t = 1;
            if (yAccel < -1.2)
                t = -1;
            if (iter % (e + 3) == 0) {
                angle += t;
            }
            // angle stays within -6 to 6; negative values shift by 6, so the index runs 0 to 6 and
            // needs seven textures.
            if (angle > 6)
                angle = 0;
            if (angle < -6)
                angle = 0;
            int a_index = angle;
            if (a_index < 0)
                a_index += 6;
            texturePropeller[a_index].bind();
            gl.glPushMatrix();
            gl.glTranslatef(position.x, position.y, position.z);
            gl.glRotatef(rotate.y, 0, 1, 0);
            gl.glRotatef(rotate.x / 2, 1, 0, 0);
            gl.glRotatef(-yAccel * 5, 0, 0, 1);
            propeller.draw(gl, GL11.GL_TRIANGLES, 0, propeller.getNumVertices());
            gl.glPopMatrix();
        }
    }

}
