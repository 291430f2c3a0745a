package draridor.helicopter.object;

import draridor.helicopter.Vector3;

public class OverlapObject {
    /**
     * A point exactly on the surface is outside.
     */
    public static boolean pointInSphere(Sphere s, Vector3 p) {
        return s.center.distSquared(p) < s.radius * s.radius;
    }
}
