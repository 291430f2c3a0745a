package draridor.helicopter.object;

import draridor.helicopter.Vector3;

public class OverlapLand {
    public Sphere[] landSphers;

    public OverlapLand(Sphere[] landSphers) {
        this.landSphers = landSphers;
    }

    /**
     * A point exactly on a sphere's surface is not inside; returns true at the first match.
     */
    public boolean pointInLand(Vector3 p) {
        for (int i = 0; i < landSphers.length; i++) {
            if (landSphers[i].center.distSquared(p) < landSphers[i].radius * landSphers[i].radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares squared lengths to avoid sqrt; touching spheres count as overlapping.
     */
    public static boolean overlapSphere(Sphere s1, Sphere s2) {
        float dist2 = s1.center.distSquared(s2.center);
        float radiusSum = s1.radius + s2.radius;
        return dist2 <= radiusSum * radiusSum;
    }

    public boolean ShereInLand(Sphere s) {
        for (int i = 0; i < landSphers.length; i++) {
            if (overlapSphere(landSphers[i], s))
                return true;
        }
        return false;
    }
}
