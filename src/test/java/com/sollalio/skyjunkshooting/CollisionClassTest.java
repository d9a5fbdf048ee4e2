/*
 * Checks CollisionClass and IntersectionExtra with hand-placed shapes whose overlaps can be worked
 * out by hand. The shapes are a 22 x 22 firework against a 100 x 100 solid, two squares given by
 * offset inside padded arrays, and a small target square inside a block. The tests check the
 * push-out depth and direction and where each object ends up.
 */
package com.sollalio.skyjunkshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Intersector;
import org.junit.BeforeClass;
import org.junit.Test;

/** CollisionClass with the Firework against a SolidObject, and target objects against blocks. */
public class CollisionClassTest {

    @BeforeClass
    public static void startHeadless() {
        // Shares SettingTest's headless start, so Setting and file access work without a window.
        SettingTest.startHeadless();
    }

    /** A square target object of the given size with its lower left corner at (x, y). */
    private static TargetObject square(float x, float y, float size) {
        return new TargetObject(new float[]{0, 0, size, 0, size, size, 0, size}, 1, size / 2, size / 2, false,
                0, 1f, 1f, x, y, size, size, 0, null, 0, 0, null, false, false, 0, 0, null, 0, 0, 0, 10f);
    }

    private static final float[] SQUARE_100 = {0, 0, 100, 0, 100, 100, 0, 100};

    /**
     * Calling setY twice leaves previousY at yBefore and y at the new height, so the firework
     * carries a downward move from yBefore to y.
     */
    private static Firework fireworkAt(float x, float yBefore, float y) {
        Firework firework = new Firework();
        // The origin 11, 11 centres the square on x, y: at x = 50 and y = 95 it covers 39..61
        // across and 84..106 up.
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
        // At y = 95 the firework's bottom is 84, which is 16 below the solid's top at 100. Pushing
        // it up by 16 gives y = 111 and puts its bottom at 100, while x stays at 50.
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
        // At y = 150 the bottom edge is at 139, which is above the solid's top at 100, so there is
        // no overlap.
        Firework firework = fireworkAt(50, 200, 150);
        float[] force = {0, 0};
        float[] depth = {0};
        assertFalse(CollisionClass.fwSolidCollision(firework, solid, force, depth));
        assertEquals(150f, firework.getY(), 0.001f);
        assertEquals(50f, firework.getX(), 0.001f);
    }

    @Test
    public void polygonsGivenByOffsetInLargerArraysAreTestedOnTheirOwnVertices() {
        // Each square sits at offset 2 with 8 values; the padding values around it must play no
        // part in the test.
        float[] a = {500, 500, 0, 0, 10, 0, 10, 10, 0, 10, 500, 500};
        float[] b = {-300, -300, 8, 0, 18, 0, 18, 10, 8, 10};
        Intersector.MinimumTranslationVector mtv = new Intersector.MinimumTranslationVector();
        assertTrue(IntersectionExtra.overlapConvexPolygonsExtra(a, 2, 8, b, 2, 8, mtv));
        assertEquals(-1f, mtv.normal.x, 1e-5f);
        assertEquals(0f, mtv.normal.y, 1e-5f);
        // Square a spans x 0..10 and square b spans 8..18, so they overlap by 2 along x, and the
        // asserted normal points along -x.
        assertEquals(2f, mtv.depth, 1e-4f);
        // This square spans 20..30, leaving a gap of 10 from a.
        float[] apart = {-300, -300, 20, 0, 30, 0, 30, 10, 20, 10};
        assertFalse(IntersectionExtra.overlapConvexPolygonsExtra(a, 2, 8, apart, 2, 8, mtv));
    }

    @Test
    public void withoutSerialCollisionAnObjectInsideABlockIsLeftInPlaceAndGetsTheWholeCorrection() {
        TargetObject block = square(0, 0, 100);
        TargetObject inside = square(40, 85, 10); // 5 below the block's top edge
        float[] correction = {0, 0};
        // The flag is static, so the finally block sets it back to true even when the call throws,
        // and later tests do not inherit false.
        AppDefinitions.serialCollision = false;
        try {
            assertTrue(CollisionClass.objectBlockingCollision(inside, block, 0, 0, correction,
                    new float[2], new float[1], new float[1], true));
        } finally {
            AppDefinitions.serialCollision = true;
        }
        assertEquals(0f, correction[0], 1e-3f);
        // The inner square spans y 85..95 inside a block that ends at 100, so 15 of the correction
        // is overlap and 0.015 is added on top.
        assertEquals(15.015f, correction[1], 1e-3f); // out through the top edge
        assertEquals(85f, inside.getY(), 1e-3f);
        assertEquals(40f, inside.getX(), 1e-3f);
    }
}
