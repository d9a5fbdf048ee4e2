package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.math.Polygon;

/**
 * The firework in flight. Like TargetObject it keeps its previous position and moves its polygon
 * with x and y, so that CollisionClass's movement and MTV corrections act on it.
 */
public class Firework {

    //Polygon containing the firework's vertex coordinates, centred on x, y
    private Polygon polygon;
    private float x = 0;
    private float y = 0;
    private float previousX = 0;
    private float previousY = 0;
    private float targetX = 0;
    private float targetY = 0;
    private float explosionRadius = 0;
    private float riseSpeed = 0;
    private float riseAccuracy = 0;

    Firework() {}

    /**
     * The origin is the pivot and is placed on x, y: with a 22 x 22 square and origin 11, 11 the
     * square covers x - 11 to x + 11.
     */
    public void setPolygon(float[] vertices, float xCoord, float yCoord) {
        polygon = new Polygon(vertices);
        polygon.setOrigin(xCoord, yCoord);
        polygon.setPosition(x - xCoord, y - yCoord);
    }
    public Polygon getPolygon() {
        return polygon;
    }

    public void setX(float x) {
        previousX = this.x;
        polygon.translate(x - this.x, 0);
        this.x = x;
    }
    public void setY(float y) {
        previousY = this.y;
        polygon.translate(0, y - this.y);
        this.y = y;
    }
    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }
    public float getPreviousX() {
        return previousX;
    }
    public float getPreviousY() {
        return previousY;
    }

    /**
     * Shifts current and previous positions and the polygon alike, as TargetObject.correctXY does.
     */
    public void correctXY(float[] buf) {
        x += buf[0];
        y += buf[1];
        previousX += buf[0];
        previousY += buf[1];
        polygon.translate(buf[0], buf[1]);
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }
    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }
    public float getTargetX() {
        return targetX;
    }
    public float getTargetY() {
        return targetY;
    }

    public void setExplosionRadius(float radius) {
        explosionRadius = radius;
    }
    public float getExplosionRadius() {
        return explosionRadius;
    }
    public void setRiseSpeed(float speed) {
        riseSpeed = speed;
    }
    public float getRiseSpeed() {
        return riseSpeed;
    }
    public void setRiseAccuracy(float accuracy) {
        riseAccuracy = accuracy;
    }
    public float getRiseAccuracy() {
        return riseAccuracy;
    }

    // The rise height is the firework's SPEED stat (1.5 to 6): a faster firework reaches higher, and
    // at 6 GameScreen's maxRise ends at the top of the play area.
    public float getRiseHeight() {
        return riseSpeed;
    }
}
