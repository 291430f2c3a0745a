package draridor.helicopter;

/**
 * A point or direction in the 3D world. set, add and mul change this vector and return it, so
 * calls chain; cpy gives a new one.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3 cpy() {
		return new Vector3(x, y, z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 other) {
		return set(other.x, other.y, other.z);
	}

	public Vector3 add(Vector3 other) {
		return set(x + other.x, y + other.y, z + other.z);
	}

	public Vector3 mul(float scalar) {
		return set(x * scalar, y * scalar, z * scalar);
	}

	public float dist(Vector3 other) {
		return (float) Math.sqrt(distSquared(other));
	}

	public float distSquared(Vector3 other) {
		float dx = x - other.x;
		float dy = y - other.y;
		float dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}
}
