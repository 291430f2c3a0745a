/*
 * Keeps a perspective camera as an eye point, an up vector and a look-at target. setPosition
 * places those points behind and above a Helicopter from its heading, pitch and sideways
 * acceleration. setMatrices then loads the projection and model-view matrices from the same
 * fields, so it should run after setPosition each frame. getAngleY and getDirection read the
 * current eye and target.
 */
package draridor.helicopter.camera;

import android.opengl.GLU;

import draridor.helicopter.Vector3;
import draridor.helicopter.object.Helicopter;

import javax.microedition.khronos.opengles.GL11;

public class LookAtCamera {
    final float TO_RADIANS = 1.0f / 180.0f * (float) Math.PI;// из градусов в
                                                              // радианы
    final float TO_DEGREES = 180.0f / (float) Math.PI;// из радиан в градусы
    float fieldOfView, aspectRatio, near, far;
    final Vector3 position;
    /**
     * The getters hand out these same vectors rather than copies, so changing a returned vector
     * moves the camera directly.
     */
    final Vector3 up;
    final Vector3 lookAt;

    public LookAtCamera(float fieldOfView, float aspectRatio, float near, float far) {
        this.fieldOfView = fieldOfView;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
        position = new Vector3();
        up = new Vector3(0, 1, 0);
        lookAt = new Vector3(0, 0, -1);
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getUp() {
        return up;
    }

    public Vector3 getLookAt() {
        return lookAt;
    }

    public void setMatrices(GL11 gl) {
        // Both matrices are reset to identity first; otherwise gluPerspective and gluLookAt would
        // multiply onto last frame's matrices.
        gl.glMatrixMode(GL11.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);// матрица
                                                                    // проекций
        gl.glMatrixMode(GL11.GL_MODELVIEW);
        gl.glLoadIdentity();// сброс матрицы
        GLU.gluLookAt(gl, position.x, position.y, position.z, lookAt.x, lookAt.y, lookAt.z, up.x, up.y, up.z);
    }

    /**
     * Yaw of the eye around the target in degrees, shifted into 0 to 360. An eye at (0,0,10)
     * looking at the origin gives atan2(0,10) = 0; an eye at (-10,0,0) gives -90, stored as 270.
     */
    public float getAngleY() {
        float angleY = (float) Math.atan2(position.x - lookAt.x, position.z - lookAt.z) * TO_DEGREES;
        if (angleY < 0)
            angleY += 360;
        return angleY;
    }

    public void setPosition(Helicopter helicopter) {
        Vector3 lookAt = helicopter.position.cpy().add(helicopter.getDirection().mul(8));
        lookAt.y += 15;
        // Starts from 10 units behind the helicopter along its heading, while the target is 8
        // units ahead and 15 up.
        Vector3 position = helicopter.position.cpy().add(helicopter.getDirection().mul(-10));
        position.y += 5;

        float y0 = 0;

        // Pitch adds 35*cos(30 + pitch) - 20 to the eye height. At pitch 0 that is 35*0.866 - 20,
        // about 10.3 higher.
        float xR = 0, zR = 35, rotRadX = (30 + helicopter.rotate.x) * TO_RADIANS;
        float cosRX = (float) Math.cos(rotRadX);
        float sinRX = (float) Math.sin(rotRadX);
        float zRot2 = cosRX * zR - sinRX * xR;
        float yRot2 = 15 - (5 * sinRX + cosRX * xR);
        position.y += zRot2 - 20;

        float radius = 25;
        // Swings the eye on a radius-25 circle at the yaw plus 7 times yAccel. At yaw 0 with no
        // acceleration it moves 25 along z.
        float rotRad = (helicopter.rotate.y + 7 * helicopter.yAccel) * TO_RADIANS;
        float cos = (float) Math.cos(rotRad);
        float sin = (float) Math.sin(rotRad);
        float zRot = radius * cos - y0 * sin;
        float xRot = radius * sin + y0 * cos;
        position.x += xRot;
        position.z += zRot;

        this.getPosition().set(position);
        this.getLookAt().set(lookAt);
    }

    /**
     * Vector from target to eye with 5 added to y; a new vector is built on each call.
     */
    public Vector3 getDirection() {
        return new Vector3(position.x - lookAt.x, position.y - lookAt.y + 5, position.z - lookAt.z);
    }

}
