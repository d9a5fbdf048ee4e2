package com.sollalio.skyjunkshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** CollisionClass with the Firework against a SolidObject. */
public class CollisionClassTest {

    private static final float[] SQUARE_100 = {0, 0, 100, 0, 100, 100, 0, 100};

    private static Firework fireworkAt(float x, float yBefore, float y) {
        Firework firework = new Firework();
        firework.setPolygon(new float[]{0, 0, 22, 0, 22, 22, 0, 22}, 11f, 11f);
        firework.setX(x);
        firework.setY(yBefore);
        firework.setY(y);
        return firework;
    }

    @Test
    public void fireworkMovedIntoASolidIsPushedOutAndBounces() {
        SolidObject solid = new SolidObject(SQUARE_100, 50, 50, true, 0, 0, 100, 100);
        Firework firework = fireworkAt(50, 130, 95); // falling onto the top edge, 16 deep
        float[] force = {0, 0};
        float[] depth = {0};
        assertTrue(CollisionClass.fwSolidCollision(firework, solid, force, depth));
        assertEquals(16f, depth[0], 0.01f);
        assertEquals(111f, firework.getY(), 0.01f);
        assertEquals(50f, firework.getX(), 0.01f);
        assertTrue(force[1] > 0);
        // the polygon moved with the firework: its lowest edge now rests on the solid's top
        assertEquals(100f, firework.getPolygon().getBoundingRectangle().y, 0.01f);
    }

    @Test
    public void fireworkClearOfTheSolidIsLeftWhereItWas() {
        SolidObject solid = new SolidObject(SQUARE_100, 50, 50, true, 0, 0, 100, 100);
        Firework firework = fireworkAt(50, 200, 150);
        float[] force = {0, 0};
        float[] depth = {0};
        assertFalse(CollisionClass.fwSolidCollision(firework, solid, force, depth));
        assertEquals(150f, firework.getY(), 0.001f);
        assertEquals(50f, firework.getX(), 0.001f);
    }
}
