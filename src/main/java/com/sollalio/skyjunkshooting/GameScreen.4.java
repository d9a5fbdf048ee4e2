package com.sollalio.skyjunkshooting;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;
import java.util.Random;

public class GameScreen implements Screen {

    /**
     * Shared scratch buffers that the CollisionClass checks fill as out-parameters. They are
     * static, so every screen instance writes into the same arrays, and each value holds only
     * until the next collision call.
     */
    private static float[] forceDiffs = {0.0F, 0.0F};
    private static float[] moveVect1 = {0.0F, 0.0F};
    private static float[] moveVect2 = {0.0F, 0.0F};
    private static float[] addForce1 = {0.0F, 0.0F};
    private static float[] addForce2 = {0.0F, 0.0F};
    /**
     * One-element arrays, so that a collision call can hand back a rotation step through an
     * out-parameter.
     */
    private static float[] addRotationStep1 = {0.0F};
    private static float[] addRotationStep2 = {0.0F};
    private static float[] moveDepth = {0.0F, 0.0F};
    private static final Random randGenerator = new Random();
    private Polygon targetPolygon;
    private Polygon targetPolygonC;
    private SolidObject solidObject;
    private TargetObject targetObject;
    private TargetObject targetObjectC;
    private Polygon fireworkPolygon;
    private Firework fireworkItem;
    private Polygon solidPolygon;
    private boolean collisionTrue;
    private boolean fwCollisionHappened;
    private boolean normalCollision;
    private int riseTime;
    private int totalRiseTime;
    private int fireworkCnt;
    private float fireworkForceX;
    private float fireworkForceY;
    private boolean expForceAdded;
    private Circle fireworkExplosion;
    private float fireworkExpFactor;
    private float forceDiff;
    private float destroyLimMult;
    private boolean expTimePassed;
    private float randNew;
    private Array<TargetObject> targetExpObjects;
    private Array<TargetObject> blockingObjects;
    private Array<SolidObject> solidObjects;
    private float fireworkRper2;


    private void fireworkCollisionDetection() {
        //fireworkCollision
        fwCollisionHappened = false;
        // Damps the firework's push force by 10% on each call while it is nonzero, for example 10
        // -> 9 -> 8.1.
        if ((float) Math.sqrt(Math.pow(fireworkForceX, 2) + Math.pow(fireworkForceY, 2)) != 0) {
            fireworkForceX *= 0.9f;
            fireworkForceY *= 0.9f;
        }
        for (int stPolSCnt = 0; stPolSCnt < solidObjects.size; stPolSCnt++) {
            solidObject = solidObjects.get(stPolSCnt);
            fireworkPolygon = fireworkItem.getPolygon();
            solidPolygon = (solidObjects.get(stPolSCnt)).getPolygon();
            // A cheap bounding-rectangle test runs first, so the exact polygon test only runs for
            // nearby pairs.
            if (Intersector.overlaps(fireworkPolygon.getBoundingRectangle(), solidPolygon.getBoundingRectangle())) {
                if (CollisionClass.fwSolidCollision(fireworkItem, solidObject, addForce1, moveDepth)) {
                    // A penetration deeper than fireworkRper2 sets riseTime to totalRiseTime
                    // instead of taking the push. A shallower one replaces the firework force with
                    // the push force rather than adding to it.
                    if (moveDepth[0] > fireworkRper2) {
                        riseTime = totalRiseTime;
                    } else {
                        fireworkForceX = addForce1[0];
                        fireworkForceY = addForce1[1];
                    }
                    fwCollisionHappened = true;
                }

            }
        }
        for (int stPolCCnt = 0; stPolCCnt < blockingObjects.size; stPolCCnt++) {
            targetObjectC = blockingObjects.get(stPolCCnt);
            fireworkPolygon = fireworkItem.getPolygon();
            for (int joossa = 0; joossa < targetObjectC.getNoVertices(); joossa++) {
                // In the proximity test the firework counts as a circle of radius 30 around its
                // position.
                if (CollisionClass.objectsClose(fireworkItem.getX(), fireworkItem.getY(), 30f,
                        targetObjectC.getMidX(), targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                    if (CollisionClass.fwObjectCollision(fireworkItem, targetObjectC, joossa, addForce1, moveDepth)) {
                        if (moveDepth[0] > fireworkRper2) {
                            riseTime = totalRiseTime;
                        } else {
                            fireworkForceX = addForce1[0];
                            fireworkForceY = addForce1[1];
                        }
                        fwCollisionHappened = true;
                    }
                }
            }
        }

    }


    private void expObjectCollisionDetection() {
        //expobjects
        for (int stPolyCnt = 0; stPolyCnt < targetExpObjects.size; stPolyCnt++) {
            targetObject = targetExpObjects.get(stPolyCnt);
            // The explosion push is applied only while fireworkCnt is 3, the explosion circle has
            // a positive radius and expTimePassed is set. It is applied once per object on each
            // call that meets these conditions.
            if (fireworkCnt == 3 && fireworkExplosion.radius > 0 && expTimePassed) {
                // explosion push, weakened for heavier objects
                float expForce = (float) Math.pow(2, fireworkItem.getExplosionRadius()) * 2000f;
                if (targetObject.getMass() > 1) {
                    expForce = expForce / targetObject.getMass();
                }
                targetObject.addForce(fireworkItem.getX(), fireworkItem.getY(),
                        expForce,
                        fireworkExpFactor + 1f, 0.001f, 3f, false);
                expForceAdded = true;
                //random spin for objects that are not rotating yet
                if (targetObject.getAngleStep() == 0) {
                    // nextInt(5) returns 0..4. A result of 0 leaves the object still, so it can be
                    // given a new spin on a later explosion call.
                    randNew = (float) randGenerator.nextInt(5);
                    targetObject.setAngleStep(randNew);
                }
            }
            for (int joossa = 0; joossa < targetObject.getNoVertices(); joossa++) {
                targetPolygon = targetExpObjects.get(stPolyCnt).getPolygon(joossa);
                //solidobject
                for (int stPolSCnt = 0; stPolSCnt < solidObjects.size; stPolSCnt++) {
                    solidObject = solidObjects.get(stPolSCnt);

                    solidPolygon = solidObject.getPolygon();
                    if (Intersector.overlaps(targetPolygon.getBoundingRectangle(), solidPolygon.getBoundingRectangle())) {

                        collisionTrue = CollisionClass.objectSolidCollision(targetObject, joossa,
                                solidObject, moveVect1, addForce1, addRotationStep1, moveDepth, false);

                        if (collisionTrue) {
                            // Any contact with a solid marks a ground joint. Ground contact is set
                            // only when the push has a positive y component.
                            targetExpObjects.get(stPolyCnt).addTouch();
                            targetExpObjects.get(stPolyCnt).setGroundJoint(true);
                            if (addForce1[1] > 0) {
                                targetExpObjects.get(stPolyCnt).setGroundContact(true);
                            }
                            targetExpObjects.get(stPolyCnt).setSolidContact(true);
                            forceDiff = (float) Math.sqrt(Math.pow(addForce1[0], 2) + Math.pow(addForce1[1], 2));

                            // Destruction is checked first. Penetration beyond getMaxRper2 passes
                            // true, and a push stronger than 1.75 times the destroy limit passes
                            // false. Only a surviving object gets the sound, the added force and
                            // the new spin.
                            if (moveDepth[0] > targetObject.getMaxRper2()) {
                                targetExpObjectDestroy(stPolyCnt, true);
                            } else if (forceDiff > 1.75f * targetObject.getDestroyLim()) {
                                targetExpObjectDestroy(stPolyCnt, false);
                            } else {
                                playCollisionSound(forceDiff, true, targetObject.getMass());
                                targetObject.setForceX(targetObject.getForceX() + addForce1[0]);
                                targetObject.setForceY(targetObject.getForceY() + addForce1[1]);
                                // The rotation step is replaced with the collision's value, not
                                // added to the current one.
                                targetObject.setAngleStep(addRotationStep1[0]);

                            }


                        }

                    }
                }
                //blocking objects
                for (int stPolCCnt = 0; stPolCCnt < blockingObjects.size; stPolCCnt++) {
                    targetObjectC = blockingObjects.get(stPolCCnt);
                    if (CollisionClass.objectsClose(targetObject.getMidX(), targetObject.getMidY(), targetObject.getMaxR(),
                            targetObjectC.getMidX(), targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                        for (int joossaC = 0; joossaC < targetObjectC.getNoVertices(); joossaC++) {
                            targetPolygonC = targetObjectC.getPolygon(joossaC);
                            // Reset before each vertex pair, so a hit from an earlier pair is
                            // never carried over.
                            collisionTrue = false;
                            normalCollision = true;
                            collisionTrue = CollisionClass.objectBlockingCollision(targetObject, targetObjectC, joossa, joossaC,
                                    moveVect1, addForce1, addRotationStep1, moveDepth, false);
                            if (collisionTrue) {
                                targetExpObjects.get(stPolyCnt).addTouch();
                                targetExpObjects.get(stPolyCnt).setGroundJoint(true);
                                if (addForce1[1] > 0) {
                                    targetExpObjects.get(stPolyCnt).setGroundContact(true);
                                }

                                forceDiff = (float) Math.sqrt(Math.pow(addForce1[0], 2) + Math.pow(addForce1[1], 2));
                                if (moveDepth[0] > targetObject.getMaxRper2()) {
                                    targetExpObjectDestroy(stPolyCnt, true);
                                } else if (forceDiff > 1.75f * targetObject.getDestroyLim()) {
                                    targetExpObjectDestroy(stPolyCnt, false);
                                } else {
                                    //add collision sound to objects
                                    playCollisionSound(forceDiff, false, targetObject.getMass());
                                    targetObject.setForceX(targetObject.getForceX() + addForce1[0]);
                                    targetObject.setForceY(targetObject.getForceY() + addForce1[1]);
                                    targetObject.setAngleStep(addRotationStep1[0]);
                                }
                            }
                        }

                    }
                }
                //other expobjects
                int stPolCCnt = stPolyCnt + 1;
                while (stPolCCnt < targetExpObjects.size) {
                    targetObjectC = targetExpObjects.get(stPolCCnt);
                    if (!(stPolCCnt == stPolyCnt)) {
                        if (CollisionClass.objectsClose(targetObject.getMidX(), targetObject.getMidY(), targetObject.getMaxR(),
                                targetObjectC.getMidX(), targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                            for (int joossaC = 0; joossaC < targetObjectC.getNoVertices(); joossaC++) {
                                targetPolygonC = targetObjectC.getPolygon(joossaC);
                                collisionTrue = CollisionClass.objectCollision(targetObject, targetObjectC, joossa, joossaC,
                                        moveVect1, moveVect2, addForce1, addForce2, forceDiffs,
                                        addRotationStep1, addRotationStep2, moveDepth, false);

                                if (collisionTrue) {
                                    targetExpObjects.get(stPolyCnt).addTouch();
                                    // A ground joint spreads through contact. An object touching a
                                    // grounded object becomes grounded too.
                                    if (targetExpObjects.get(stPolCCnt).getGroundJoint()) {
                                        targetExpObjects.get(stPolyCnt).setGroundJoint(true);
                                    }
                                    if (addForce1[1] > 0) {
                                        targetExpObjects.get(stPolyCnt).setGroundContact(true);
                                    }
                                    // Against a grounded partner the destroy limit rises to 1.75
                                    // times its value. Otherwise the plain limit applies. The
                                    // depth limit here is the full getMaxR, not getMaxRper2.
                                    destroyLimMult = 1;
                                    if (targetObjectC.getGroundJoint()) {
                                        destroyLimMult = 1.75f;
                                    }
                                    if (moveDepth[0] > targetObject.getMaxR()) {
                                        targetExpObjectDestroy(stPolyCnt, true);
                                    } else if (forceDiffs[0] > destroyLimMult * targetObject.getDestroyLim()) {
                                        targetExpObjectDestroy(stPolyCnt, false);
                                    } else {
                                        playCollisionSound(forceDiffs[0], false, targetObject.getMass());
                                        targetObject.setForceX(targetObject.getForceX() + addForce1[0]);
                                        targetObject.setForceY(targetObject.getForceY() + addForce1[1]);
                                        targetObject.setAngleStep(addRotationStep1[0]);
                                    }


                                    //second object
                                    targetExpObjects.get(stPolCCnt).addTouch();
                                    // The first object may have just gained its ground joint
                                    // above. This lets a joint pass in either direction within one
                                    // collision.
                                    if (targetExpObjects.get(stPolyCnt).getGroundJoint()) {
                                        targetExpObjects.get(stPolCCnt).setGroundJoint(true);
                                    }
                                    if (addForce2[1] > 0) {
                                        targetExpObjects.get(stPolCCnt).setGroundContact(true);
                                    }
                                    destroyLimMult = 1;
                                    if (targetObject.getGroundJoint()) {
                                        destroyLimMult = 1.75f;
                                    }
                                    // The second object uses moveDepth[1], addForce2 and
                                    // addRotationStep2, the values reported for the second object
                                    // in the pair.
                                    if (moveDepth[1] > targetObjectC.getMaxR()) {
                                        targetExpObjectDestroy(stPolCCnt, true);
                                    } else if (forceDiffs[1] > destroyLimMult * targetObjectC.getDestroyLim()) {
                                        targetExpObjectDestroy(stPolCCnt, false);
                                    } else {
                                        targetObjectC.setForceX(targetObjectC.getForceX() + addForce2[0]);
                                        targetObjectC.setForceY(targetObjectC.getForceY() + addForce2[1]);
                                        targetObjectC.setAngleStep(addRotationStep2[0]);
                                    }


                                }
                            }
                        }
                    }
                    stPolCCnt++;
                }


            }
        }

    }


}
