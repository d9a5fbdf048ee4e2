/*
 * Separates overlapping convex polygons of fireworks, target objects and solid objects, and
 * produces push-out corrections, bounce forces and spin for the caller's physics step. Each public
 * collision method gets a minimum translation vector from
 * IntersectionExtra.overlapConvexPolygonsExtra, or from polygonInsideAnotherMTV when one shape
 * sits inside the other. It moves the bodies apart along that vector, asks computeCoords for a
 * contact point taken as the mean of the edge crossings, and then derives a normal force and an
 * angular kick through updateRotation. All scratch data lives in static fields: the vertex
 * buffers, the shared MTV, the current collider and collided bodies, and the static-contact flags.
 * Every call therefore overwrites the state left by the previous one. checkCoords and
 * checkCoordsSolid read the bodies, MTV and depth shares left by the collision method that calls
 * them, and callers read setStatic and setStatic2 right after computeCoords writes them.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import java.util.Random;

public final class CollisionClass {

    /**
     * Clamp on spin used by updateRotation, recomputed on every call.
     */
    private static float massLimit;
    private static double coefficientA, coefficientA2, angleAlpha;
    private static double coefficientB, coefficientB2, angleBeta, coefficientC2;
    private static float intersectionSumX, intersectionSumY;
    private static float squareRadius;
    private static final float[] correctionXY = {0f, 0f};
    private static final float[] correctionXY1 = {0f, 0f};
    private static final float[] correctionXY2 = {0f, 0f};
    private static final float[] intersectionXY = {0f, 0f};
    private static int firstEnd, secondEnd;
    /**
     * Scratch buffers of transformed vertex coordinates as x,y pairs; each method that uses them
     * clears and refills them first, so their contents hold only until the next call into this
     * class.
     */
    private static final FloatArray verticesA = new FloatArray();
    private static final FloatArray verticesB = new FloatArray();
    private static final Vector2 colliderMid = new Vector2();
    private static final Vector2 testVector = new Vector2();
    private static final Vector2 testVector2 = new Vector2();
    private static final Vector2 testVector3 = new Vector2();
    private static Intersector.MinimumTranslationVector tempMTV = new Intersector.MinimumTranslationVector();
    private static final Array<Vector2> tmpPolygonVecArray = new Array<Vector2>();
    /**
     * Bodies of the current collision, assigned by the public collision methods and read by
     * checkCoords and checkCoordsSolid, which take no body arguments.
     */
    private static TargetObject colliderObject = new TargetObject();
    private static TargetObject collidedObject = new TargetObject();
    private static SolidObject collidedSolidObject = new SolidObject();
    private static Firework colliderFirework = new Firework();
    private static float rotationStep = 0f;
    private static float force1X = 0f, force2X = 0f, force1Y = 0f, force2Y = 0f;
    private static float force1tot = 0f, force2tot = 0f;
    private static float force1N = 0f;
    private static float storedX = 0f, storedY = 0f;
    /**
     * Static-contact results of the latest computeCoords call for the first and second polygon;
     * computeCoords leaves them unchanged when it finds neither crossings nor a static edge pair,
     * so they can carry over from an earlier call.
     */
    private static boolean setStatic = false, setStatic2 = false;
    /**
     * Hold the contact normal and its negation, handed to updateRotation for the collider and the
     * collided body respectively.
     */
    private static float[] MTVtmp1 = {0f, 0f}, MTVtmp2 = {0f, 0f};
    private static float[] correctionXYtmp1 = {0f, 0f}, correctionXYtmp2 = {0f, 0f};
    /**
     * Shared minimum translation vector, filled by the collision methods and reused by
     * checkCoords, checkCoordsSolid and the four-argument computeCoords.
     */
    private static Intersector.MinimumTranslationVector MTV = new Intersector.MinimumTranslationVector();

    private static final Vector2 center = new Vector2();
    /**
     * Fractions of the overlap depth each body absorbs in objectCollision; for positive masses the
     * two sum to 1.
     */
    private static float collidedM = 0f, colliderM = 0f;
    private static float collidedFM = 0f, colliderFM = 0f;
    /**
     * Each body's share of the depth in distance units, kept for checkCoords after MTV may have
     * been replaced by polygonInsideAnotherMTV.
     */
    private static float collidedMult = 0f, colliderMult = 0f;
    /**
     * Source of the random jitter applied to the force bound in updateRotation.
     */
    private static final Random randGenerator = new Random();


    /**
     * Reports overlap when any edge comes within the radius of the centre, or when the centre lies
     * inside the polygon; the second test covers a circle lying wholly inside without reaching an
     * edge.
     */
    public static boolean circlePolygonOverlap(Polygon polygon, Circle circle) {
        verticesA.clear();
        verticesA.addAll(polygon.getTransformedVertices());

        center.set(circle.x, circle.y);
        // intersectSegmentCircle takes the squared radius, so it is squared once here.
        squareRadius = circle.radius * circle.radius;

        for (int i = 0; i < verticesA.size; i += 2) {
            testVector.set(verticesA.get(i), verticesA.get(i + 1));
            // The last vertex pairs with the first to close the polygon: with 4 vertices (size 8),
            // i = 6 gives 8 > 7 and wraps to index 0.
            if (i + 2 > verticesA.size - 1) {
                testVector2.set(verticesA.get(0), verticesA.get(1));
            } else {
                testVector2.set(verticesA.get(i + 2), verticesA.get(i + 3));
            }
            if (Intersector.intersectSegmentCircle(testVector, testVector2, center, squareRadius))
                return true;
        }
        return polygon.contains(circle.x, circle.y);
    }

    /**
     * Pushes a firework out of a solid and writes its bounce into fwForce and the overlap depth
     * into depthMultiplied[0]; returns false when no edge crossing is found, after undoing the
     * push.
     */
    public static boolean fwSolidCollision(Firework colliderFw, SolidObject collidedSolid, float[] fwForce, float[] depthMultiplied) {

        verticesA.clear();
        verticesB.clear();
        colliderFirework = colliderFw;
        collidedSolidObject = collidedSolid;
        verticesA.addAll(colliderFirework.getPolygon().getTransformedVertices());
        verticesB.addAll(collidedSolidObject.getPolygon().getTransformedVertices());


        // The displacement since the previous frame serves as the firework's velocity.
        float dx = colliderFirework.getX() - colliderFirework.getPreviousX();
        float dy = colliderFirework.getY() - colliderFirework.getPreviousY();
        float theta = 0f;
        // theta is the motion's angle from the vertical, folded into 0..π/2 by abs; a zero dy
        // takes π/2 directly, as for purely horizontal travel.
        if (dy != 0f) {
            theta = (float) Math.abs(Math.atan(dx / dy));
        } else {
            theta = MathUtils.PI / 2f;
        }

        IntersectionExtra.overlapConvexPolygonsExtra(colliderFirework.getPolygon().getTransformedVertices(), collidedSolidObject.getPolygon().getTransformedVertices(), MTV);
        // The firework moves 99% of the depth first; the vertex buffers were filled before this
        // move, so computeCoords below still sees the overlapping shapes.
        correctionXYtmp1[0] = 0.99f * MTV.depth * MTV.normal.x;
        correctionXYtmp1[1] = 0.99f * MTV.depth * MTV.normal.y;
        correctionXYtmp2[0] = -correctionXYtmp1[0];
        correctionXYtmp2[1] = -correctionXYtmp1[1];
        colliderFirework.correctXY(correctionXYtmp1);

        // Without a crossing the 99% move is reversed.
        if (!computeCoords(verticesA, verticesB, colliderMid, intersectionXY)) {
            colliderFirework.correctXY(correctionXYtmp2);
            return false;
        }

        // The remaining 1% brings the total push to the full MTV depth.
        correctionXYtmp1[0] = 0.01f * MTV.depth * MTV.normal.x;
        correctionXYtmp1[1] = 0.01f * MTV.depth * MTV.normal.y;
        colliderFirework.correctXY(correctionXYtmp1);

        // A contact point exactly at the origin is treated as no contact, and the push is kept in
        // that case.
        if (intersectionXY[0] == 0f && intersectionXY[1] == 0f) {
            return false;
        }

        // Bounce size r is the speed times |sin(phi2)|, where phi2 combines the normal's angle
        // with theta; multi grows with rise speed, so a riseSpeed of 5 doubles the bounce.
        force1tot = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float multi = 1f + colliderFirework.getRiseSpeed() / 5f;
        float phi2 = MathUtils.PI - MTV.normal.angleRad() - theta; //theta in forces, phi2 in MTV.
        float r = (float) Math.abs(force1tot * Math.sin(phi2));
        fwForce[0] = multi * MTV.normal.x * r;
        fwForce[1] = multi * MTV.normal.y * r;
        // If velocity plus bounce would exceed the incoming speed, the bounce is rescaled by s =
        // -2(v·f)/|f|², which makes |v + s·f| equal |v|. Example: v = (0,-2), f = (0,6) gives
        // |v+f| = 4 > 2 and s = 24/36 ≈ 0.667, so f becomes (0,4) and v + f = (0,2). A bounce
        // along the motion gives a negative s, which is clamped to 0, and the tiny term keeps a
        // zero f from dividing by zero.
        float speedSum = (float) Math.sqrt(Math.pow(fwForce[0] + dx, 2) + Math.pow(fwForce[1] + dy, 2));
        if (speedSum > 0.1f && speedSum > force1tot) {
            float scale = -2f * (dx * fwForce[0] + dy * fwForce[1]) / (fwForce[0] * fwForce[0] + fwForce[1] * fwForce[1] + 0.00001f);
            if (scale < 0f) scale = 0;
            fwForce[0] = scale * fwForce[0];
            fwForce[1] = scale * fwForce[1];
        }
        depthMultiplied[0] = MTV.depth;
        return true;
    }

    /**
     * Same push-out and bounce as fwSolidCollision, but against polygon collidedPolyNumber of a
     * target object and without limiting the bounce to the incoming speed; the target itself is
     * not moved.
     */
    public static boolean fwObjectCollision(Firework colliderFw, TargetObject collidedObj, int collidedPolyNumber, float[] fwForce, float[] depthMultiplied) {

        verticesA.clear();
        verticesB.clear();
        colliderFirework = colliderFw;
        collidedObject = collidedObj;
        verticesA.addAll(colliderFirework.getPolygon().getTransformedVertices());
        verticesB.addAll(collidedObject.getPolygon(collidedPolyNumber).getTransformedVertices());

        float dx = colliderFirework.getX() - colliderFirework.getPreviousX();
        float dy = colliderFirework.getY() - colliderFirework.getPreviousY();
        float theta = 0f;
        if (dy != 0f) {
            theta = (float) Math.abs(Math.atan(dx / dy));
        } else {
            theta = MathUtils.PI / 2f;
        }

        IntersectionExtra.overlapConvexPolygonsExtra(colliderFirework.getPolygon().getTransformedVertices(), collidedObject.getPolygon(collidedPolyNumber).getTransformedVertices(), MTV);

        correctionXYtmp1[0] = 0.99f * MTV.depth * MTV.normal.x;
        correctionXYtmp1[1] = 0.99f * MTV.depth * MTV.normal.y;
        correctionXYtmp2[0] = -correctionXYtmp1[0];
        correctionXYtmp2[1] = -correctionXYtmp1[1];
        colliderFirework.correctXY(correctionXYtmp1);

        if (!computeCoords(verticesA, verticesB, colliderMid, intersectionXY)) {
            colliderFirework.correctXY(correctionXYtmp2);
            return false;
        }

        correctionXYtmp1[0] = 0.01f * MTV.depth * MTV.normal.x;
        correctionXYtmp1[1] = 0.01f * MTV.depth * MTV.normal.y;
        colliderFirework.correctXY(correctionXYtmp1);

        if (intersectionXY[0] == 0f && intersectionXY[1] == 0f) {
            return false;
        }
        force1tot = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float multi = 1f + colliderFirework.getRiseSpeed() / 5f;
        float phi2 = MathUtils.PI - MTV.normal.angleRad() - theta; //theta in forces, phi2 in MTV.
        float r = (float) Math.abs(force1tot * Math.sin(phi2));
        fwForce[0] = multi * MTV.normal.x * r;
        fwForce[1] = multi * MTV.normal.y * r;
        depthMultiplied[0] = MTV.depth;
        return true;
    }

    /**
     * Separates two moving target objects along the shared MTV, splitting the depth by mass, and
     * writes each body's normal force, force totals, angular kick and depth share into the output
     * arrays. insideOther selects the deep-penetration path through polygonInsideAnotherMTV and
     * checkCoords. Returns false when no contact point is found.
     */
    public static boolean objectCollision(TargetObject colliderObj, TargetObject collidedObj, int index1, int index2,
                                          float[] position, float[] finalDepth, float[] colliderForce, float[] collidedForce,
                                          float[] correctedForceTotals, float[] colliderAngularVector, float[] collidedAngularVector,
                                          float[] multipliedDepth, boolean insideOther) {
        colliderObject = colliderObj;
        collidedObject = collidedObj;
        // force1 is the relative velocity (force plus constant add) of the collider against the
        // collided body; force2 is its mirror.
        force1X = colliderObject.getForceX() + colliderObject.getConstantAddX() - (collidedObject.getForceX() + collidedObject.getConstantAddX());
        force1Y = colliderObject.getForceY() + colliderObject.getConstantAddY() - (collidedObject.getForceY() + collidedObject.getConstantAddY());
        force2X = -force1X;
        force2Y = -force1Y;
        float theta = 0f;
        if (force1Y != 0f) {
            theta = (float) Math.abs(Math.atan(force1X / force1Y));
        } else {
            theta = MathUtils.PI / 2f;
        }
        // Each body moves by the other body's share of the combined mass, and the heavier body
        // enters through getCollisionMass rather than getMass. Example: collider collision mass 3
        // against collided mass 1 gives collidedM = 0.75 and colliderM = 0.25, so the lighter
        // collided body takes three quarters of the push.
        if (colliderObject.getMass() > collidedObject.getMass()) {
            collidedM = colliderObject.getCollisionMass() / (colliderObject.getCollisionMass() + collidedObject.getMass());
            colliderM = collidedObject.getMass() / (colliderObject.getCollisionMass() + collidedObject.getMass());
        } else if (colliderObject.getMass() < collidedObject.getMass()) {
            collidedM = colliderObject.getMass() / (colliderObject.getMass() + collidedObject.getCollisionMass());
            colliderM = collidedObject.getCollisionMass() / (colliderObject.getMass() + collidedObject.getCollisionMass());
        } else {
            collidedM = colliderObject.getCollisionMass() / (colliderObject.getCollisionMass() + collidedObject.getCollisionMass());
            colliderM = collidedObject.getCollisionMass() / (colliderObject.getCollisionMass() + collidedObject.getCollisionMass());
        }

        IntersectionExtra.overlapConvexPolygonsExtra(colliderObject.getPolygon(index1).getTransformedVertices(), collidedObject.getPolygon(index2).getTransformedVertices(), MTV);
        // The depth shares come from the SAT MTV before the inside branch may replace MTV, so
        // checkCoords later applies these distances along the new normal.
        colliderMult = MTV.depth * colliderM;
        collidedMult = MTV.depth * collidedM;
        multipliedDepth[0] = colliderMult;
        multipliedDepth[1] = collidedMult;
        if (!insideOther) {
            verticesA.clear();
            verticesB.clear();
            verticesA.addAll(colliderObject.getPolygon(index1).getTransformedVertices());
            verticesB.addAll(collidedObject.getPolygon(index2).getTransformedVertices());

            // The contact search runs on vertex positions from before the push, and it also
            // refreshes setStatic and setStatic2.
            boolean coordsFound = computeCoords(verticesA, verticesB, MTV, intersectionXY, true);
            // A static contact can only be cleared here, because the flag is rewritten only while
            // it is already set.
            if (colliderObject.getStaticContact())
                colliderObject.setStaticContact(setStatic);
            if (collidedObject.getStaticContact())
                collidedObject.setStaticContact(setStatic2);


            // The collider moves along +normal and the collided body along -normal by their
            // shares, so the gap opened equals the full depth.
            colliderFM = 1.0f * colliderMult;
            correctionXYtmp1[0] = colliderFM * MTV.normal.x;
            correctionXYtmp1[1] = colliderFM * MTV.normal.y;
            colliderObject.correctXY(correctionXYtmp1);

            collidedFM = -1.0f * collidedMult;
            correctionXYtmp2[0] = collidedFM * MTV.normal.x;
            correctionXYtmp2[1] = collidedFM * MTV.normal.y;
            collidedObject.correctXY(correctionXYtmp2);

            // Without crossings both pushes are reversed before returning false.
            if (!coordsFound) {
                correctionXYtmp1[0] = -correctionXYtmp1[0];
                correctionXYtmp1[1] = -correctionXYtmp1[1];
                correctionXYtmp2[0] = -correctionXYtmp2[0];
                correctionXYtmp2[1] = -correctionXYtmp2[1];
                colliderObject.correctXY(correctionXYtmp1);
                collidedObject.correctXY(correctionXYtmp2);
                return false;
            }
            if (intersectionXY[0] == 0f && intersectionXY[1] == 0f) {
                return false;
            }
        } else {
            // The polygons are passed in reversed order with addOffset false, so the search
            // measures from the collided body's vertices to the collider's edges.
            polygonInsideAnotherMTV(collidedObject.getPolygon(index2), colliderObject.getPolygon(index1), MTV, force1X, force1Y, false);
            boolean coordsFound = checkCoords(index1, index2, intersectionXY, true);

            if (colliderObject.getStaticContact())
                colliderObject.setStaticContact(setStatic);
            if (collidedObject.getStaticContact())
                collidedObject.setStaticContact(setStatic2);

            if (!coordsFound) return false; //triggered to false, no need for correction
        }
        // r is 1.5 times the relative speed's |sin(phi)| part, shared out by the same mass
        // fractions as the push and with opposite signs along the normal.
        force1tot = (float) Math.sqrt(Math.pow(force1X, 2) + Math.pow(force1Y, 2));
        force2tot = -force1tot;
        float phi = MathUtils.PI - MTV.normal.angleRad() - theta;
        float r = (float) Math.abs(force1tot * Math.sin(phi)) * 1.5f;

        colliderFM = colliderM * r;
        colliderForce[0] = colliderFM * MTV.normal.x;
        colliderForce[1] = colliderFM * MTV.normal.y;
        collidedFM = collidedM * r;
        collidedForce[0] = -collidedFM * MTV.normal.x;
        collidedForce[1] = -collidedFM * MTV.normal.y;
        correctedForceTotals[0] = colliderFM;
        correctedForceTotals[1] = collidedFM;
        MTVtmp1[0] = MTV.normal.x;
        MTVtmp1[1] = MTV.normal.y;
        MTVtmp2[0] = (-MTV.normal.x);
        MTVtmp2[1] = (-MTV.normal.y);
        // Each body's spin is driven by its mass fraction of the relative speed, using the normal
        // along which that body was pushed.
        force2tot = force1tot * colliderM;
        colliderAngularVector[0] = updateRotation(colliderObject, intersectionXY, force2tot, MTVtmp1, colliderObject.rotateAsWithSolid(), setStatic);
        force2tot = force1tot * collidedM;
        collidedAngularVector[0] = updateRotation(collidedObject, intersectionXY, force2tot, MTVtmp2, collidedObject.rotateAsWithSolid(), setStatic2);

        // small objects get a proportionally smaller tangential push from rotation
        float factorS;
        if (colliderObject.getMaxR() < 20f) factorS = colliderObject.getMaxR() * 0.05f / 20f;
        else factorS = 0.05f;
        // Both branches add factorS·spin·(-ny, nx), the normal turned a quarter-turn
        // counterclockwise and scaled by the signed spin; a body with nonzero getTouching gets no
        // tangential push.
        if (colliderObject.getTouching() == 0) {
            if (colliderAngularVector[0] > 0f) {
                colliderForce[0] += factorS * (-MTV.normal.y * colliderAngularVector[0]);
                colliderForce[1] += factorS * (MTV.normal.x * colliderAngularVector[0]);
            } else {
                colliderForce[0] += factorS * (MTV.normal.y * -colliderAngularVector[0]);
                colliderForce[1] += factorS * (-MTV.normal.x * -colliderAngularVector[0]);
            }
        }
        // factorS2 scales like factorS, so maxR 10 gives 0.025.
        float factorS2 = 0.05f;
        if (collidedObject.getMaxR() < 20f) factorS2 = collidedObject.getMaxR() * 0.05f / 20f;
        // The collided body turns its own normal -n the same way, which gives factorS2·spin·(ny,
        // -nx) in both branches.
        if (collidedObject.getTouching() == 0) {
            if (collidedAngularVector[0] > 0f) {
                collidedForce[0] += factorS2 * (MTV.normal.y * collidedAngularVector[0]);
                collidedForce[1] += factorS2 * (-MTV.normal.x * collidedAngularVector[0]);
            } else {
                collidedForce[0] += factorS2 * (-MTV.normal.y * -collidedAngularVector[0]);
                collidedForce[1] += factorS2 * (MTV.normal.x * -collidedAngularVector[0]);
            }
        }

        return true;
    }

    /**
     * Second-stage contact search for objectCollision's inside branch. It moves both bodies 90% of
     * their stored depth shares, searches for crossings on the moved vertices, and then either
     * adds the last 10% or reverses the 90%. It relies on colliderObject, collidedObject, MTV and
     * the depth shares set by objectCollision.
     */
    static boolean checkCoords(int index1, int index2, float[] intersectionXY, boolean computeStaticContacts) {
        colliderFM = 0.9f * colliderMult;
        correctionXYtmp1[0] = colliderFM * MTV.normal.x;
        correctionXYtmp1[1] = colliderFM * MTV.normal.y;
        colliderObject.correctXY(correctionXYtmp1);

        collidedFM = -0.9f * collidedMult;
        correctionXYtmp2[0] = collidedFM * MTV.normal.x;
        correctionXYtmp2[1] = collidedFM * MTV.normal.y;
        collidedObject.correctXY(correctionXYtmp2);

        verticesA.clear();
        verticesB.clear();
        verticesA.addAll(colliderObject.getPolygon(index1).getTransformedVertices());
        verticesB.addAll(collidedObject.getPolygon(index2).getTransformedVertices());
        if (computeCoords(verticesA, verticesB, MTV, intersectionXY, computeStaticContacts)) {
            colliderFM = 0.1f * colliderMult;
            correctionXYtmp1[0] = colliderFM * MTV.normal.x;
            correctionXYtmp1[1] = colliderFM * MTV.normal.y;
            colliderObject.correctXY(correctionXYtmp1);

            collidedFM = -0.1f * collidedMult;
            correctionXYtmp2[0] = collidedFM * MTV.normal.x;
            correctionXYtmp2[1] = collidedFM * MTV.normal.y;
            collidedObject.correctXY(correctionXYtmp2);
            return true;
        } else {
            // colliderFM and collidedFM still hold the 0.9 shares here, so negating them exactly
            // reverses the first move.
            correctionXYtmp1[0] = -colliderFM * MTV.normal.x;
            correctionXYtmp1[1] = -colliderFM * MTV.normal.y;
            colliderObject.correctXY(correctionXYtmp1);

            correctionXYtmp2[0] = -collidedFM * MTV.normal.x;
            correctionXYtmp2[1] = -collidedFM * MTV.normal.y;
            collidedObject.correctXY(correctionXYtmp2);

            return false;
        }
    }

    /**
     * Same 90%-then-10% search, but only colliderObject moves, by the full MTV depth; a negative
     * polygonIndex2 compares against collidedSolidObject, and any other value against that polygon
     * of collidedObject.
     */
    static boolean checkCoordsSolid(int index1, int polygonIndex2, float[] intersectionXY, boolean computeStaticContacts) {
        colliderFM = 0.9f * MTV.depth;
        correctionXYtmp1[0] = colliderFM * MTV.normal.x;
        correctionXYtmp1[1] = colliderFM * MTV.normal.y;
        colliderObject.correctXY(correctionXYtmp1);
        verticesA.clear();
        verticesB.clear();
        verticesA.addAll(colliderObject.getPolygon(index1).getTransformedVertices());
        if (polygonIndex2 < 0)
            verticesB.addAll(collidedSolidObject.getPolygon().getTransformedVertices());
        else
            verticesB.addAll(collidedObject.getPolygon(polygonIndex2).getTransformedVertices());
        if (computeCoords(verticesA, verticesB, MTV, intersectionXY, computeStaticContacts)) {
            colliderFM = 0.1f * MTV.depth;
            correctionXYtmp1[0] = colliderFM * MTV.normal.x;
            correctionXYtmp1[1] = colliderFM * MTV.normal.y;
            colliderObject.correctXY(correctionXYtmp1);
            return true;
        } else {
            correctionXYtmp1[0] = -colliderFM * MTV.normal.x;
            correctionXYtmp1[1] = -colliderFM * MTV.normal.y;
            colliderObject.correctXY(correctionXYtmp1);
            return false;
        }
    }


    /**
     * Resolves a target object's polygon against an immovable solid. Only the collider moves, by
     * the full depth, and its bounce, spin and depth go to colliderForce, angularVectorTotals[0]
     * and finalDepth[0].
     */
    public static boolean objectSolidCollision(TargetObject colliderObj, int index1, SolidObject collidedSolid,
                                               float[] position, float[] colliderForce, float[] angularVectorTotals,
                                               float[] finalDepth, boolean insideOther) {
        verticesA.clear();
        verticesB.clear();
        colliderObject = colliderObj;
        collidedSolidObject = collidedSolid;
        verticesA.addAll(colliderObject.getPolygon(index1).getTransformedVertices());
        verticesB.addAll(collidedSolidObject.getPolygon().getTransformedVertices());

        colliderMid.set(colliderObject.getMidX(), colliderObject.getMidY());
        // The velocity is the collider's own, since the solid does not move.
        force1X = colliderObject.getForceX() + colliderObject.getConstantAddX();
        force1Y = colliderObject.getForceY() + colliderObject.getConstantAddY();
        float theta = 0f;
        if (force1Y != 0f) {
            theta = (float) Math.abs(Math.atan(force1X / force1Y));
        } else {
            theta = MathUtils.PI / 2f;
        }
        IntersectionExtra.overlapConvexPolygonsExtra(colliderObject.getPolygon(index1).getTransformedVertices(), collidedSolidObject.getPolygon().getTransformedVertices(), MTV);

        boolean coordsFound = false;
        if (!insideOther) {
            // The collider is moved only when a crossing exists; otherwise the method returns
            // false with no position change.
            coordsFound = computeCoords(verticesA, verticesB, MTV, intersectionXY, true);
            if (colliderObject.getStaticContact())
                colliderObject.setStaticContact(setStatic);
            if (coordsFound) {
                correctionXYtmp1[0] = 1f * MTV.depth * MTV.normal.x;
                correctionXYtmp1[1] = 1f * MTV.depth * MTV.normal.y;
                correctionXYtmp2[0] = -correctionXYtmp1[0];
                correctionXYtmp2[1] = -correctionXYtmp1[1];
                colliderObject.correctXY(correctionXYtmp1);
            } else return false;
        } else {
            // addOffset true measures from the collider's vertices to the solid's edges, and
            // checkCoordsSolid then applies the move.
            polygonInsideAnotherMTV(colliderObject.getPolygon(index1), collidedSolidObject.getPolygon(), MTV, force1X, force1Y, true);
            coordsFound = checkCoordsSolid(index1, -1, intersectionXY, true);
            if (colliderObject.getStaticContact())
                colliderObject.setStaticContact(setStatic);
            if (!coordsFound) return false;
        }
        force1tot = (float) Math.sqrt(Math.pow(force1X, 2) + Math.pow(force1Y, 2));
        force2tot = -force1tot;
        // multi is the mass over 10, capped at 0.4, so the bounce factor 1.5 - multi stays between
        // 1.1 and 1.5 for non-negative masses; mass 2 gives 1.3.
        float multi = colliderObject.getMass() / 10f;
        if (multi > 0.4f) multi = 0.4f;
        float phi = MathUtils.PI - MTV.normal.angleRad() - theta;

        float r = (float) Math.abs(force1tot * Math.sin(phi));
        MTVtmp1[0] = MTV.normal.x;
        MTVtmp1[1] = MTV.normal.y;
        // Spin uses the full speed and the static flag left by computeCoords or checkCoordsSolid.
        rotationStep = updateRotation(colliderObject, intersectionXY, force1tot, MTVtmp1, true, setStatic);

        colliderForce[0] = (1.5f - multi) * MTV.normal.x * r;
        colliderForce[1] = (1.5f - multi) * MTV.normal.y * r;
        angularVectorTotals[0] = rotationStep;

        float factorS;
        if (colliderObject.getMaxR() < 20f) factorS = colliderObject.getMaxR() * 0.05f / 20f;
        else factorS = 0.05f;
        // Both branches add factorS·rotationStep·(-ny, nx).
        if (rotationStep > 0f) {
            colliderForce[0] += factorS * (-MTV.normal.y * rotationStep);
            colliderForce[1] += factorS * (MTV.normal.x * rotationStep);
        } else {
            colliderForce[0] += factorS * (MTV.normal.y * -rotationStep);
            colliderForce[1] += factorS * (-MTV.normal.x * -rotationStep);
        }

        // rescale the bounce so the resulting speed does not exceed the incoming one
        float newVelocity = (float) Math.sqrt(Math.pow(force1X + colliderForce[0], 2) + Math.pow(force1Y + colliderForce[1], 2));
        // Same rescale as in fwSolidCollision: s = -2(v·f)/|f|² keeps |v + s·f| equal to |v|, and
        // a bounce pointing along v is dropped.
        if (newVelocity > 0.1f && newVelocity > force1tot) {
            float scale = -2f * (force1X * colliderForce[0] + force1Y * colliderForce[1]) / (colliderForce[0] * colliderForce[0] + colliderForce[1] * colliderForce[1] + 0.00001f);
            if (scale < 0f) scale = 0;
            colliderForce[0] = scale * colliderForce[0];
            colliderForce[1] = scale * colliderForce[1];
        }

        finalDepth[0] = MTV.depth;

        return coordsFound;
    }

    /**
     * Treats another target object as a fixed obstacle: only the collider moves, with
     * static-contact detection off. When AppDefinitions.serialCollision is false, the push is
     * undone at the end and handed back in correctionVector for the caller to apply; otherwise it
     * stays applied and correctionVector is not written.
     */
    public static boolean objectBlockingCollision(TargetObject colliderObj, TargetObject collidedObj, int index1, int index2,
                                                  float[] correctionVector, float[] colliderForce, float[] angularVectorTotals,
                                                  float[] finalDepth, boolean insideOther) {
        colliderObject = colliderObj;
        collidedObject = collidedObj;
        force1X = colliderObject.getForceX() + colliderObject.getConstantAddX();
        force1Y = colliderObject.getForceY() + colliderObject.getConstantAddY();
        float theta = 0f;
        if (force1Y != 0f) {
            theta = (float) Math.abs(Math.atan(force1X / force1Y));
        } else {
            theta = MathUtils.PI / 2f;
        }

        IntersectionExtra.overlapConvexPolygonsExtra(colliderObject.getPolygon(index1).getTransformedVertices(), collidedObject.getPolygon(index2).getTransformedVertices(), MTV);

        boolean coordsFound = false;
        if (!insideOther) {
            verticesA.clear();
            verticesB.clear();
            verticesA.addAll(colliderObject.getPolygon(index1).getTransformedVertices());
            verticesB.addAll(collidedObject.getPolygon(index2).getTransformedVertices());
            // With static detection off, setStatic becomes false whenever a crossing is found, and
            // no static flag on the bodies is touched.
            coordsFound = computeCoords(verticesA, verticesB, MTV, intersectionXY, false);
            if(coordsFound) {
                correctionXYtmp1[0] = 1f * MTV.depth * MTV.normal.x;
                correctionXYtmp1[1] = 1f * MTV.depth * MTV.normal.y;
                correctionXYtmp2[0] = -correctionXYtmp1[0];
                correctionXYtmp2[1] = -correctionXYtmp1[1];
                colliderObject.correctXY(correctionXYtmp1);
            } else return false;
        } else {
            polygonInsideAnotherMTV(colliderObject.getPolygon(index1), collidedObject.getPolygon(index2), MTV, force1X, force1Y, true);
            // checkCoordsSolid has already moved the collider; the corrections are only recorded
            // so the end of the method can undo or report them.
            coordsFound = checkCoordsSolid(index1, index2, intersectionXY, false);
            if (!coordsFound) return false;
            correctionXYtmp1[0] = 1f * MTV.depth * MTV.normal.x;
            correctionXYtmp1[1] = 1f * MTV.depth * MTV.normal.y;
            correctionXYtmp2[0] = -correctionXYtmp1[0];
            correctionXYtmp2[1] = -correctionXYtmp1[1];
        }
        force1tot = (float) Math.sqrt(Math.pow(force1X, 2) + Math.pow(force1Y, 2));
        force2tot = -force1tot;
        float multi = colliderObject.getMass() / 10f;
        if (multi > 0.4f) multi = 0.4f;
        float phi = MathUtils.PI - MTV.normal.angleRad() - theta;
        float r = (float) Math.abs(force1tot * Math.sin(phi));
        MTVtmp1[0] = MTV.normal.x;
        MTVtmp1[1] = MTV.normal.y;
        // staticContact is passed as false, so updateRotation applies its force bound and
        // small-force clamp.
        rotationStep = updateRotation(colliderObject, intersectionXY, force1tot, MTVtmp1, true, false);

        colliderForce[0] = (1.5f - multi) * MTV.normal.x * r;
        colliderForce[1] = (1.5f - multi) * MTV.normal.y * r;
        angularVectorTotals[0] = rotationStep;

        float factorS;
        if (colliderObject.getMaxR() < 20f) factorS = colliderObject.getMaxR() * 0.05f / 20f;
        else factorS = 0.05f;
        if (rotationStep > 0f) {
            colliderForce[0] += factorS * (-MTV.normal.y * rotationStep);
            colliderForce[1] += factorS * (MTV.normal.x * rotationStep);
        } else {
            colliderForce[0] += factorS * (MTV.normal.y * -rotationStep);
            colliderForce[1] += factorS * (-MTV.normal.x * -rotationStep);
        }
        // Reverses the full-depth push made above and reports it instead.
        if (!AppDefinitions.serialCollision) {
            colliderObject.correctXY(correctionXYtmp2);
            correctionVector[0] = correctionXYtmp1[0];
            correctionVector[1] = correctionXYtmp1[1];
        }
        finalDepth[0] = MTV.depth;
        return coordsFound;
    }

    /**
     * Turns a contact at point R, with magnitude force along normal, into a signed angular
     * increment for targetObject, clamped by mass. For near-aligned static contacts it registers
     * touches instead of forcing a minimum spin.
     */
    public static float updateRotation(TargetObject targetObject, float[] R, float force, float[] normal, boolean rotateAsWithSolid, boolean staticContact) {
        // r runs from the contact point to the body's middle; gamma is the signed angle from the
        // normal to r, taken from their cross and dot products, so a lever arm parallel to the
        // normal gives sin(gamma) = 0 and no spin.
        float rx = targetObject.getMidX() - R[0];
        float ry = targetObject.getMidY() - R[1];
        // magRsq holds the length of r, not its square.
        float magRsq = (float) Math.sqrt(Math.pow(rx, 2) + Math.pow(ry, 2));
        float gamma = (float) Math.atan2((normal[0] * ry) - (normal[1] * rx), (normal[0] * rx) + (normal[1] * ry));

        float factor;
        if (targetObject.getStaysStill()) {
            factor = 1f;
        } else {
            factor = 4f;
        }

        // Outside static contact, a negative force becomes the lesser of itself and
        // factor·oldGForce scaled by a random value in (0.9, 1], and any other force becomes the
        // greater of itself and the negated bound. factor is 4 for moving bodies and 1 for bodies
        // that stay still.
        if (!staticContact && rotateAsWithSolid) {
            if (force < 0f)
                force = Math.min(force, factor * targetObject.getOldGForce() * (1f - randGenerator.nextFloat() / 10f));
            else
                force = Math.max(force, -factor * targetObject.getOldGForce() * (1f - randGenerator.nextFloat() / 10f));
        }


        // Example: |r| = 10, maxRotDist 20, force 2, gamma π/2 and rotMass 1 give 5·(10/20)·2·1/1
        // = 5.
        float addAngularVector = (float) ((5f * magRsq / (targetObject.getMaxRotDist())) * force * Math.sin(gamma)) / targetObject.getRotMass();

        // The clamp is 10 minus the mass, replaced by rotMass for a small nonzero force (|force| <
        // 1) outside static contact, and never below 1. With mass 3 the example's 5 passes; with
        // mass 9.5 the limit 0.5 rises to 1 and the 5 is cut to 1.
        massLimit = 10f - targetObject.getMass();

        boolean gForce = false;
        if (!staticContact && rotateAsWithSolid) {
            if (force < 0f) {
                if (force > -1f) gForce = true;
            } else if (force > 0f) {
                if (force < 1f) gForce = true;
            }
        }

        if (gForce) massLimit = targetObject.getRotMass();
        if (massLimit < 1f) massLimit = 1f;

        if (addAngularVector > massLimit) addAngularVector = massLimit;
        if (addAngularVector < -massLimit) addAngularVector = -massLimit;

        // Near-aligned static contacts add touches inversely to force, at most 15: force 0.25 adds
        // 4, and force 0.05 would give 20 so it adds 15.
        if (staticContact && Math.abs(gamma) < AppDefinitions.sAngLim) {
            targetObject.addTouches((int)Math.min(1f / force, 15f));
        } else if (targetObject.getTouching() == 0 && Math.abs(gamma) > 0.17f && force > 0.2) {
            if (addAngularVector < 0f) {
                addAngularVector = Math.min(-0.1f, addAngularVector);
            }
            if (addAngularVector > 0f) {
                addAngularVector = Math.max(0.1f, addAngularVector);
            }
        }
        return addAngularVector;
    }

    public static boolean computeCoords(FloatArray vertices1, FloatArray vertices2, Vector2 M, float[] intersectionXY) {
        // Delegates with the shared MTV and static detection off, so setStatic and setStatic2
        // become false whenever a crossing is found.
        return computeCoords(vertices1, vertices2, MTV, intersectionXY, false);
    }

    /**
     * Tests every edge of the first polygon against every edge of the second, averages the
     * crossing points into intersectionXY and returns whether any were found. With
     * computeStaticContacts set, it also flags close, nearly parallel, nearly horizontal edge
     * pairs as static contact.
     */
    public static boolean computeCoords(FloatArray vertices1, FloatArray vertices2, Intersector.MinimumTranslationVector MTV,
                                        float[] intersectionXY, boolean computeStaticContacts) {
        testVector.setZero();
        intersectionSumX = 0f;
        intersectionSumY = 0f;
        correctionXY[0] = 0f;
        correctionXY[1] = 0f;
        intersectionXY[0] = 0f;
        intersectionXY[1] = 0f;

        testVector.setZero();

        int count = 0;
        boolean staticFound = false, staticFound2 = false;
        // Edge ends wrap as in circlePolygonOverlap, so the last vertex pairs with index 0.
        for (int i = 0; i < vertices1.size; i += 2) {
            if (i + 2 > vertices1.size - 1) {
                firstEnd = 0;
            } else firstEnd = i + 2;
            for (int j = 0; j < vertices2.size; j += 2) {
                if (j + 2 > vertices2.size - 1) {
                    secondEnd = 0;
                } else secondEnd = j + 2;

                testVector.setZero();

                Intersector.intersectSegments(vertices1.get(i), vertices1.get(i + 1), vertices1.get(firstEnd), vertices1.get(firstEnd + 1),
                        vertices2.get(j), vertices2.get(j + 1), vertices2.get(secondEnd), vertices2.get(secondEnd + 1), testVector);


                // testVector is zeroed before each call, so a crossing is recognised by nonzero
                // coordinates; a crossing with x or y exactly 0 is therefore not counted.
                if (testVector.x != 0f && testVector.y != 0f) {
                    count++;
                    intersectionSumX += testVector.x;
                    intersectionSumY += testVector.y;
                }
                // nearly parallel, nearly horizontal edges lying close together count as a static contact
                if (computeStaticContacts) {
                    float d1 = Intersector.distanceSegmentPoint(vertices2.get(j), vertices2.get(j + 1), vertices2.get(secondEnd), vertices2.get(secondEnd + 1),
                            vertices1.get(i), vertices1.get(i + 1));
                    float d2 = Intersector.distanceSegmentPoint(vertices1.get(i), vertices1.get(i + 1), vertices1.get(firstEnd), vertices1.get(firstEnd + 1),
                            vertices2.get(j), vertices2.get(j + 1));
                    // Either edge's start vertex must lie within sPdistLim of the other edge, the
                    // directions must be within sAngVecLim of parallel, and both rises must stay
                    // below sYdiffLim; one such pair sets both flags.
                    if (d1 < AppDefinitions.sPdistLim || d2 < AppDefinitions.sPdistLim) {
                        float angle = angleBetweenVectors(vertices1.get(i), vertices1.get(i + 1), vertices1.get(firstEnd), vertices1.get(firstEnd + 1),
                                vertices2.get(j), vertices2.get(j + 1), vertices2.get(secondEnd), vertices2.get(secondEnd + 1));
                        if (Math.abs(angle) < AppDefinitions.sAngVecLim) {
                            float yDiff2 = vertices2.get(secondEnd + 1) - vertices2.get(j + 1);
                            float yDiff1 = vertices1.get(firstEnd + 1) - vertices1.get(i + 1);
                            if (Math.abs(yDiff2) < AppDefinitions.sYdiffLim && Math.abs(yDiff1) < AppDefinitions.sYdiffLim) {
                                staticFound = true;
                                staticFound2 = true;
                            }
                        }
                    }
                }
            }
        }
        // The flags are rewritten only when this call found something; a call with no crossings
        // and no static pair keeps the previous values.
        if (count > 0 || staticFound) setStatic = staticFound;
        if (count > 0 || staticFound2) setStatic2 = staticFound2;

        // Example: crossings at (10,4) and (14,6) average to (12,5). With none, intersectionXY
        // stays (0,0) and false is returned.
        if (count > 0) {
            intersectionSumX /= count;
            intersectionSumY /= count;
            intersectionXY[0] = intersectionSumX;
            intersectionXY[1] = intersectionSumY;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Returns the angle between the lines through the two segments as atan(cross/dot), so it lies
     * in (-π/2, π/2) and ignores direction. For example, (1,0) against (-1,0) gives 0, so
     * oppositely wound touching edges count as parallel. A dot of exactly 0 becomes 1e-6, giving a
     * result near ±π/2 for perpendicular edges.
     */
    static float angleBetweenVectors(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float dX1 = x4 - x3;
        float dX2 = x2 - x1;
        float dY1 = y4 - y3;
        float dY2 = y2 - y1;
        double Z = dX1 * dY2 - dY1 * dX2;
        float dD = (dX1 * dX2 + dY1 * dY2);
        double dot = dD == 0f ? 1e-6f : dD;
        return (float) Math.atan(Z / dot);
    }

    /**
     * True only when every transformed vertex of colliderPoly lies inside collidedPoly; the first
     * outside vertex ends the scan.
     */
    static boolean polygonInsideAnother(Polygon colliderPoly, Polygon collidedPoly) {
        verticesA.clear();
        verticesA.addAll(colliderPoly.getTransformedVertices());
        for (int k = 0; k < verticesA.size; k += 2) {
            if (!collidedPoly.contains(verticesA.get(k), verticesA.get(k + 1))) {
                return false;
            }
        }

        return true;
    }

    /**
     * True only when no vertex of colliderPoly lies inside collidedPoly; edges may still cross.
     */
    static boolean noCornersInsidePolygon(Polygon colliderPoly, Polygon collidedPoly) {
        verticesA.clear();
        verticesA.addAll(colliderPoly.getTransformedVertices());
        for (int k = 0; k < verticesA.size; k += 2) {
            if (collidedPoly.contains(verticesA.get(k), verticesA.get(k + 1))) {
                return false;
            }
        }

        return true;
    }



    /**
     * For each edge of collidedPoly, measures every colliderPoly vertex against its nearest point
     * on that edge and keeps the longest such vector. It then picks the edge with the smallest
     * summed distance whose longest vector points the same way as the centroid offset, and writes
     * that vector into mtv.
     */
    static void polygonInsideAnotherMTV(Polygon colliderPoly, Polygon collidedPoly, Intersector.MinimumTranslationVector mtv, float forceX, float forceY, boolean addOffset) {
        testVector.set(0f, 0f);
        testVector2.set(0f, 0f);
        testVector3.set(0f, 0f);
        verticesA.clear();
        verticesB.clear();
        verticesA.addAll(colliderPoly.getTransformedVertices());
        verticesB.addAll(collidedPoly.getTransformedVertices());
        float cx = 0f;
        float cy = 0f;
        int count = 0;
        // Centroids are plain vertex averages.
        for (int i = 0; i < verticesA.size; i += 2) {
            cx += verticesA.get(i);
            cy += verticesA.get(i + 1);
            count++;
        }
        cx /= count;
        cy /= count;
        float cx1 = 0f;
        float cy1 = 0f;
        count = 0;
        for (int i = 0; i < verticesB.size; i += 2) {
            cx1 += verticesB.get(i);
            cy1 += verticesB.get(i + 1);
            count++;
        }
        cx1 /= count;
        cy1 /= count;
        // direction from the centroid of the second polygon to the centroid of the first
        testVector3.set(cx - cx1, cy - cy1);
        testVector3.set(testVector3.nor());

        float a = 1e8f;
        float a1 = 0f;
        float depth = 0f;
        for (int j = 0; j < verticesB.size; j += 2) {
            if (j + 2 > verticesB.size - 1) {
                secondEnd = 0;
            } else secondEnd = j + 2;
            a1 = 0f;
            depth = 0f;
            for (int i = 0; i < verticesA.size; i += 2) {
                testVector.set(0, 0);
                Intersector.nearestSegmentPoint(verticesB.get(j), verticesB.get(j + 1), verticesB.get(secondEnd),
                        verticesB.get(secondEnd + 1), verticesA.get(i), verticesA.get(i + 1), testVector);
                // addOffset chooses the direction: true gives edge point minus vertex, false gives
                // vertex minus edge point.
                if (addOffset)
                    testVector.set(testVector.x - verticesA.get(i), testVector.y - verticesA.get(i + 1));
                else
                    testVector.set(verticesA.get(i) - testVector.x, verticesA.get(i + 1) - testVector.y);
                float z = testVector.len();
                if (z > depth) {
                    testVector2.set(testVector);
                    depth = z;
                }
                a1 += z;
            }
            // The dot product with testVector3 rejects candidates pointing against the centroid
            // direction. If no edge passes, mtv keeps the values it had on entry, which in the
            // callers is the overlapConvexPolygonsExtra result.
            if (a1 < a && (testVector3.x * testVector2.x + testVector3.y * testVector2.y) > 0) {
                a = a1;
                // Depth gets 0.1% extra so the push slightly exceeds the measured gap, and it is
                // read before nor() normalises testVector2 in place.
                mtv.depth = 1.001f * testVector2.len();
                mtv.normal.set(testVector2.nor());
            }
        }
    }

    /**
     * Bounding-circle test; circles that just touch (distance equal to r1 + r2) count as close.
     */
    static boolean objectsClose(float x1, float y1, float r1, float x2, float y2, float r2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) <= (r1 + r2);
    }

    /**
     * True when the two points are at most radii apart.
     */
    public static boolean objectsTooClose(float x1, float y1, float radii, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2)) <= radii;
    }

    public static float vectorLength(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Casts four axis-aligned rays of length angleIntersectionSpaces from (x, y) and returns true
     * only if the down and up rays, and then the left and right rays, each cross some edge. Rays
     * that stop short of the boundary fail: the centre of a 100-wide square gives false with
     * length 30 but true with length 200. Crossings with a zero coordinate are not counted, as in
     * computeCoords.
     */
    public static boolean pointInsidePolygonCheck(Polygon targetPolygon, float x, float y, float angleIntersectionSpaces) {
        verticesA.clear(); //used for targetPolygon
        verticesA.addAll(targetPolygon.getTransformedVertices());
        float xy = angleIntersectionSpaces;
        int intersectionCount = 0;
        testVector.setZero();
        // rays up and down must both hit an edge
        for (int n = -1; n < 2; n += 2) {
            for (int i = 0; i < verticesA.size; i += 2) {
                if (i + 2 > verticesA.size - 1) {
                    firstEnd = 0;
                } else firstEnd = i + 2;
                testVector.setZero();

                Intersector.intersectSegments(verticesA.get(i), verticesA.get(i + 1), verticesA.get(firstEnd), verticesA.get(firstEnd + 1),
                        x, y, x, y + n * xy, testVector);
                if (testVector.x != 0f && testVector.y != 0f) {
                    intersectionCount++;
                    // One hit per direction is enough, so the edge loop stops; a count of 2 means
                    // both directions hit.
                    break;
                }
            }


        }
        if (intersectionCount < 2) {
            return false;
        }

        // rays left and right must both hit an edge
        intersectionCount = 0;
        for (int n = -1; n < 2; n += 2) {
            for (int i = 0; i < verticesA.size; i += 2) {
                if (i + 2 > verticesA.size - 1) {
                    firstEnd = 0;
                } else firstEnd = i + 2;
                testVector.setZero();

                Intersector.intersectSegments(verticesA.get(i), verticesA.get(i + 1), verticesA.get(firstEnd), verticesA.get(firstEnd + 1),
                        x, y, x + n * xy, y, testVector);
                if (testVector.x != 0f && testVector.y != 0f) {
                    intersectionCount++;
                    break;
                }

            }


        }
        if (intersectionCount < 2) {
            return false;
        }
        return true;
    }
}
