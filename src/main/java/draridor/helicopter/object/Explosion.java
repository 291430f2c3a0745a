package draridor.helicopter.object;

import android.media.SoundPool;

import draridor.helicopter.GLTexture;
import draridor.helicopter.GLVerticesModel3d;
import draridor.helicopter.Vector3;

import javax.microedition.khronos.opengles.GL11;

/**
 * Draws an explosion as a textured model with a sound. Callers pass in the frame counter, so the
 * object keeps no animation progress of its own.
 */
public class Explosion {
    public Vector3 position = new Vector3(0, 0, 0);
    public GLVerticesModel3d object;
    public GLTexture[] texture;
    public int iter = 0;
    SoundPool sp;
    int soundIdExplosion;

    public Explosion(SoundPool sp, int soundIdExplosion, GLVerticesModel3d object, GLTexture[] texture) {
        this.sp = sp;
        this.soundIdExplosion = soundIdExplosion;
        this.object = object;
        this.texture = texture;
    }

    public void explosionSound() {
        sp.play(soundIdExplosion, 1f, 1f, 0, 0, 1f);
    }

    public void draw(GL11 gl, int explosion_iter) {
        // Cycles through the first ten textures, one per call, at the current matrix, and draws
        // nothing from frame 110 on.
        if (explosion_iter < 110) {
            int index = explosion_iter % 10;
            texture[index].bind();
            object.draw(gl, GL11.GL_TRIANGLES, 0, object.getNumVertices());
        }
    }

    /**
     * Grows the effect through frames 0 to 10, one frame per maxIter calls, so texture needs
     * eleven entries and maxIter must be positive for the integer division. With maxIter 3 and
     * explosion_iter 15, index is 5 and the size is half of maxSize. Returns false once index
     * reaches 11, which lets callers drop the explosion.
     */
    public boolean draw(GL11 gl, int explosion_iter, Vector3 position, int maxIter, float maxSize) {
        int index = explosion_iter / maxIter;
        if (index < 11) {
            texture[index].bind();
            gl.glPushMatrix();
            float s = maxSize / 10 * index;
            // Lifting by half the size keeps the base of the growing model at the given point.
            gl.glTranslatef(position.x, position.y + s / 2, position.z);
            gl.glScalef(s, s, s);
            object.draw(gl, GL11.GL_TRIANGLES, 0, object.getNumVertices());
            gl.glPopMatrix();
            return true;
        }
        return false;
    }
}
