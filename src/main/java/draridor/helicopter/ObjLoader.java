package draridor.helicopter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a Wavefront OBJ asset: positions (v), texture coordinates (vt), normals (vn) and
 * triangular faces (f v/vt/vn, 1-based). The v of each texture coordinate is flipped, because OBJ
 * counts it from the bottom of the image and GL from the top row of the bitmap.
 */
public class ObjLoader {
	public static GLVerticesModel3d load(Context context, String file) {
		List<float[]> positions = new ArrayList<float[]>();
		List<float[]> uvs = new ArrayList<float[]>();
		List<float[]> normals = new ArrayList<float[]>();
		List<Float> vertices = new ArrayList<Float>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] tokens = line.trim().split("\\s+");
				if (tokens[0].equals("v"))
					positions.add(new float[] { Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]) });
				else if (tokens[0].equals("vt"))
					uvs.add(new float[] { Float.parseFloat(tokens[1]), 1 - Float.parseFloat(tokens[2]) });
				else if (tokens[0].equals("vn"))
					normals.add(new float[] { Float.parseFloat(tokens[1]), Float.parseFloat(tokens[2]), Float.parseFloat(tokens[3]) });
				else if (tokens[0].equals("f")) {
					for (int i = 1; i <= 3; i++) {
						String[] parts = tokens[i].split("/");
						float[] p = positions.get(Integer.parseInt(parts[0]) - 1);
						float[] uv = uvs.get(Integer.parseInt(parts[1]) - 1);
						float[] n = normals.get(Integer.parseInt(parts[2]) - 1);
						for (float value : new float[] { p[0], p[1], p[2], uv[0], uv[1], n[0], n[1], n[2] })
							vertices.add(value);
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load '" + file + "'", e);
		}
		float[] array = new float[vertices.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = vertices.get(i);
		return new GLVerticesModel3d(array);
	}
}
