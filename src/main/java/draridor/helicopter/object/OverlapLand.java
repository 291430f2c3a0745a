package draridor.helicopter.object;

import draridor.helicopter.Vector3;

/**
 * Tests points and spheres against terrain modelled as a set of spheres. Each test compares
 * squared distances, avoiding square roots, and returns on the first hit.
 */
public class OverlapLand {
    public Sphere[] landSpheres;

    public OverlapLand(Sphere[] landSpheres) {
        this.landSpheres = landSpheres;
    }

    public boolean pointInLand(Vector3 p) {
        for (int i = 0; i < landSpheres.length; i++) {
            // Strict comparison, so a point exactly on a sphere's surface is not counted as
            // inside.
            if (landSpheres[i].center.distSquared(p) < landSpheres[i].radius * landSpheres[i].radius) {
                return true;
            }
        }
        return false;
    }

    public static boolean overlapSphere(Sphere s1, Sphere s2) {
        float dist2 = s1.center.distSquared(s2.center);
        float radiusSum = s1.radius + s2.radius;
        // Uses <=, so spheres that only touch count as overlapping.
        return dist2 <= radiusSum * radiusSum;
    }

    public boolean sphereInLand(Sphere s) {
        for (int i = 0; i < landSpheres.length; i++) {
            if (overlapSphere(landSpheres[i], s))
                return true;
        }
        return false;
    }
}
