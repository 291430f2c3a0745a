/*
 * Keeps the list of live bullets and, once per draw call, renders each one, resolves its hits and
 * explosion animation, and retires it. Enemy bullets are tested against the helicopter's bounds
 * and the land; player bullets are tested against the tanks, tower warriors and tents in
 * MainActivity's static lists, and against the land or the ground plane. Each explosion advances
 * one frame per call through bullet.explosion_iter until MainActivity.explosion.draw returns
 * false. Bullets to retire are collected first and removed after the loop.
 */
package draridor.helicopter.object;

import draridor.helicopter.GLTexture;
import draridor.helicopter.MainActivity;
import draridor.helicopter.Vector3;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

public class WorldBullets {
    private MainActivity game;
    public GLTexture texture;

    /**
     * Live bullets; draw iterates this list, so it must not be changed inside that loop.
     */
    private ArrayList<Bullet> bullets;
    /**
     * Scratch list, cleared and refilled on every draw call.
     */
    private ArrayList<Bullet> removeBullets;

    public WorldBullets(MainActivity game, GLTexture texture) {
        this.game = game;
        this.texture = texture;

        this.bullets = new ArrayList<Bullet>();
        this.removeBullets = new ArrayList<Bullet>();
    }

    public void add(Bullet object)
    {
        bullets.add(object);
    }

    public void remove(Bullet object)
    {
        bullets.remove(object);
    }

    /**
     * Damages at most one target per bullet, ever, because every test checks bullet.hit and hit is
     * never reset here. Tanks are checked before tower warriors, then tents, and the first
     * non-destroyed one overlapping a 2-unit sphere at point gets explosion(5), explosion(20) or
     * explosion(50).
     */
    private void checkHit(Vector3 point, Bullet bullet)
    {
        for (Tank tank : MainActivity.tanks)
        {
            if (!bullet.hit && !tank.destroyed && WorldBullets.overlapSphere(tank.bounds, new Sphere(point, 2.f))) {
                bullet.hit = true;
                tank.explosion(5);
            }
        }

        for (TowerWarrior towerWarrior : MainActivity.towerWarriors)
        {
            if (!bullet.hit && !towerWarrior.destroyed && WorldBullets.overlapSphere(towerWarrior.bounds, new Sphere(point, 2.f))) {
                bullet.hit = true;
                towerWarrior.explosion(20);
            }
        }

        for (Tent tent : MainActivity.tents)
        {
            if (!bullet.hit && !tent.destroyed && WorldBullets.overlapSphere(tent.bounds, new Sphere(point, 2.f))) {
                bullet.hit = true;
                tent.explosion(50);
            }
        }
    }

    /**
     * Unlike checkHit, this ignores destroyed and hit; it only decides how high the ground
     * explosion is drawn.
     */
    private boolean checkTankHit(Bullet bullet)
    {
        for (Tank tank : MainActivity.tanks)
        {
            if (WorldBullets.overlapSphere(tank.bounds, new Sphere(bullet.explosionPosition, 2.f)))
                return true;
        }

        return false;
    }

    /**
     * Same test as checkTankHit, against tower warriors.
     */
    private boolean checkTowerHit(Bullet bullet)
    {
        for (TowerWarrior towerWarrior : MainActivity.towerWarriors)
        {
            if (WorldBullets.overlapSphere(towerWarrior.bounds, new Sphere(bullet.explosionPosition, 2.f)))
                return true;
        }

        return false;
    }

    /**
     * Same test as checkTankHit, against tents.
     */
    private boolean checkTentHit(Bullet bullet)
    {
        for (Tent tent : MainActivity.tents)
        {
            if (WorldBullets.overlapSphere(tent.bounds, new Sphere(bullet.explosionPosition, 2.f)))
                return true;
        }

        return false;
    }

    /**
     * Compares squared distance with the squared radius sum, so no square root is needed; touching
     * counts: radii 2 and 3 with centers 5 apart give 25 <= 25, true.
     */
    static public boolean overlapSphere(Sphere s1, Sphere s2)
    {
        float distance = s1.center.distSquared(s2.center);
        float sumR = s1.radius + s2.radius;

        return distance <= sumR * sumR;
    }

    /**
     * Strict comparison, so a point exactly on the surface is outside.
     */
    boolean pointInSphere(Sphere c, Vector3 p)
    {
        return c.center.distSquared(p) < c.radius*c.radius;
    }

    public void draw(GL11 gl)
    {
        removeBullets.clear();

        for (Bullet bullet:bullets) {
            bullet.draw(gl, texture);

            if (bullet.enemy)
            {
                // Enemy bullet below 100 that hits land is removed
                if (bullet.position.y < 100.f && MainActivity.overlapLand.pointInLand(bullet.position))
                    removeBullets.add(bullet);

                if (!MainActivity.helicopter.destroyed && pointInSphere(MainActivity.helicopter.bounds, bullet.position))
                {
                    // A null explosionPosition marks first contact, so damage and sound happen
                    // once per bullet; later frames only advance the animation.
                    if (bullet.explosionPosition == null) {
                        MainActivity.helicopter.hitTank();

                        MainActivity.explosion.explosionSound();
                        bullet.explosionPosition = bullet.position.cpy();
                    }

                    // When the helicopter's live is used up, the blast scale grows from 2 to 20.
                    float exK = 1;
                    if (MainActivity.helicopter.live <= 0)
                        exK = 10;

                    if (!MainActivity.helicopter.destroyed && MainActivity.explosion.draw(gl, bullet.explosion_iter, new Vector3(bullet.explosionPosition.x, bullet.explosionPosition.y, bullet.explosionPosition.z), 4, 2 * exK))
                        bullet.explosion_iter++;
                    else
                    {
                        // The helicopter is flagged destroyed only after this explosion has
                        // finished playing.
                        if (MainActivity.helicopter.live <= 0)
                            MainActivity.helicopter.destroyed = true;
                        removeBullets.add(bullet);
                    }
                }
            }
            else {
                // Player bullets check targets only while between heights 0 and 125.
                if (bullet.position.y > 0 && bullet.position.y < 125)
                    checkHit(bullet.position, bullet);

                if (bullet.position.y > 0 && bullet.position.y < 110)
                    if (MainActivity.overlapLand.pointInLand(bullet.position))
                    {
                        if (bullet.explosionPosition == null)
                            bullet.explosionPosition = bullet.position.cpy();

                        // The blast is drawn no higher than 110, even if contact began above it.
                        if (bullet.explosionPosition.y > 110)
                            bullet.explosionPosition.y = 110;

                        if (MainActivity.explosion.draw(gl,  bullet.explosion_iter, new Vector3(bullet.explosionPosition.x, bullet.explosionPosition.y, bullet.explosionPosition.z), 4, 2))
                            bullet.explosion_iter++;
                        else
                            removeBullets.add(bullet);
                    }

                // Explosion of land
                if (bullet.position.y <= 0.5f)
                {
                    if (bullet.explosionPosition == null)
                        bullet.explosionPosition = bullet.position.cpy();

                    // If the ground-level bullet lies on a target, the blast is lifted to that
                    // target's height (3, 20 or 4) and its scale goes from 2 to 4; later checks
                    // overwrite earlier ones, so a tent wins over a tower.
                    float hk = 0;
                    if (checkTankHit(bullet))
                    {
                        bullet.explosionPosition.y = 3;
                        hk = 2;
                    }

                    if (checkTowerHit(bullet))
                    {
                        bullet.explosionPosition.y = 20;
                        hk = 2;
                    }

                    if (checkTentHit(bullet))
                    {
                        bullet.explosionPosition.y = 4;
                        hk = 2;
                    }

                    if (MainActivity.explosion.draw(gl,  bullet.explosion_iter, new Vector3(bullet.explosionPosition.x, bullet.explosionPosition.y, bullet.explosionPosition.z), 4, 2 + hk))
                        bullet.explosion_iter++;
                    else
                        removeBullets.add(bullet);
                }
            }

            // Unspent bullets retire once iter passes 500 (enemy) or 200 (player). A bullet may be
            // listed twice here; the second remove finds nothing.
            if (bullet.enemy && bullet.iter > 500)
                removeBullets.add(bullet);
            else if (!bullet.enemy && bullet.iter > 200)
                removeBullets.add(bullet);
        }

        // Removal waits until after the loop, since removing from bullets while iterating it would
        // throw ConcurrentModificationException.
        for (Bullet bullet:removeBullets)
            remove(bullet);
    }
}
