package draridor.helicopter.object;

import android.opengl.Matrix;

import draridor.helicopter.Vector3;

/**
 * Bounding sphere. The centre given as a Vector3 is kept, not copied, so the sphere follows it.
 */
public class Sphere {
    public final Vector3 center;
    public float radius;

    public Sphere(float x, float y, float z, float radius) {
        this(new Vector3(x, y, z), radius);
    }

    public Sphere(Vector3 center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    /**
     * Turns the centre by angle degrees about the axis (axisX, axisY, axisZ) through the origin.
     */
    public Sphere rotate(float angle, float axisX, float axisY, float axisZ) {
        float[] matrix = new float[16];
        float[] inVec = { center.x, center.y, center.z, 1 };
        float[] outVec = new float[4];
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, angle, axisX, axisY, axisZ);
        Matrix.multiplyMV(outVec, 0, matrix, 0, inVec, 0);
        center.set(outVec[0], outVec[1], outVec[2]);
        return this;
    }
}
