package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import java.util.Iterator;

@SuppressWarnings("Duplicates")

public class GameScreen implements Screen {

    private static int [] useScreen = {0,0};
    private static final Vector3 touchPos = new Vector3();
    /**
     * These one- and two-slot arrays are out parameters for CollisionClass and are read back right
     * after each call. Being static, they are shared by all GameScreen instances and overwritten
     * on every call.
     */
    private static float [] forceDiffs = {0, 0};
    private static float [] moveVect1 = {0, 0}, moveVect2 = {0, 0};
    private static float [] addForce1 = {0, 0}, addForce2 = {0, 0};
    private static float [] addRotationStep1 = {0}, addRotationStep2 = {0};
    private static float [] moveDepth = {0, 0};
    private static final FloatArray scoreStateTimes = new FloatArray();
    private static float expScreenMassLim = 1f;
    private static final FloatArray scoreShowX = new FloatArray(), scoreShowY = new FloatArray(),
            scoreShowRise = new FloatArray();

    private boolean expForceAdded, expTimePassed, forceFlag, fwDestroys, fwForceAdded;
    private int oCnt, sloc;
    private SolidObject solidObject;
    private Polygon solidPolygon;
    private TargetObject targetObject, targetObjectC;
    private Polygon targetPolygon, targetPolygonC;

    private int GAME_PAUSED = 0;
    private float screenX = 720f;
    private float viewMaxX = 960f;
    private float viewMaxY = 1480f;
    float viewportWidthTmp, viewportHeightTmp;

    private int gamestatus;
    private boolean collisionTrue;

    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsSmall,
            objectExpParticlePoolEffects, objectExpParticlePoolEffects2,
            objectExpParticlePoolEffectsBig, objectExpParticlePoolEffectsRemove;

    private OrthographicCamera camera;
    private float stretchX, zoomedBgX;
    private int fireworkCnt;
    private Firework fireworkItem;
    private Circle fireworkExplosion;
    private int expScreenCnt;
    private Array<TargetObject> targetObjects, targetExpObjects, blockingObjects;
    private Array<SolidObject> solidObjects;
    private Array<Integer> collideToRemove, collideToRemoveExp;
    private Array<Float> expOriginX, expOriginY, expOriginExpX, expOriginExpY;
    private Array<Animation<TextureRegion>> scoreShowAnimations;
    private boolean objectMissed;
    private int noDestroyed;
    private float fireworkExpFactor;

    private float zoomX0, zoomY0;
    private float zoomX1, zoomY1;
    private float viewWidthZoom0, viewHeightZoom0, viewWidthZoom1, viewHeightZoom1;
    private float zoomAmount0, zoomAmount1, zoomAmount;
    private boolean duplicateValue;

    private float forceDiff;

    private Animation score10, score50, score100, score200, score400, score600, score800,
            score1000;

    private int autoZoomCnt, doubleTouchDir;

    /**
     * Direction 1 or the right arrow grows the viewport by 1% (zoom out). Direction 2 or the left
     * arrow shrinks it by 1% (zoom in). Any other direction uses the two-finger pinch. Nothing
     * happens while gamestatus equals GAME_PAUSED.
     */
    private void zoom(int direction, boolean updateViewport, boolean ignoreBounds) {
        if(gamestatus != GAME_PAUSED) {
            if(direction == 1 || Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
                // With no pinch base recorded, the current viewport becomes the base, so each key
                // step scales the present size by 1%, e.g. width 720 to 727.2.
                if(zoomAmount0 == 0) {
                    viewWidthZoom0 = camera.viewportWidth;
                    viewHeightZoom0 = camera.viewportHeight;
                }
                zoomAmount = 1.01f;
            } else if(direction == 2 || Gdx.input.isKeyJustPressed(Input.Keys.LEFT)) {
                if(zoomAmount0 == 0) {
                    viewWidthZoom0 = camera.viewportWidth;
                    viewHeightZoom0 = camera.viewportHeight;
                }
                zoomAmount = 0.99f;
            } else {
                // Pointers 0 and 1 are unprojected into world coordinates. touchPos is reused so
                // no vector is allocated per frame.
                touchPos.set(Gdx.input.getX(0), Gdx.input.getY(0), 0);
                camera.unproject(touchPos);
                zoomX0 = touchPos.x;
                zoomY0 = touchPos.y;
                touchPos.set(Gdx.input.getX(1), Gdx.input.getY(1), 0);
                camera.unproject(touchPos);
                zoomX1 = touchPos.x;
                zoomY1 = touchPos.y;
                if(zoomAmount0 == 0) {
                    zoomAmount0 = (float) Math.sqrt(Math.pow(zoomX0 - zoomX1, 2)
                            + Math.pow(zoomY0 - zoomY1, 2));
                    viewWidthZoom0 = camera.viewportWidth;
                    viewHeightZoom0 = camera.viewportHeight;
                }
                //Zoom amount in this run
                zoomAmount1 = (float) Math.sqrt(Math.pow(zoomX0 - zoomX1, 2)
                        + Math.pow(zoomY0 - zoomY1, 2));
                // Ratio of the starting finger spread to the current spread. Fingers moving from
                // 200 to 400 units apart give 0.5, which halves the base viewport (zoom in).
                // Closing to 100 gives 2.0 (zoom out). The base is kept while zoomAmount0 is
                // nonzero, so the ratio is never compounded frame by frame.
                zoomAmount = zoomAmount0 / zoomAmount1;
            }

            viewWidthZoom1 = viewWidthZoom0 * zoomAmount;
            viewHeightZoom1 = viewHeightZoom0 * zoomAmount;
            if(zoomAmount > 1) {
                // doubleTouchDir records 1 for zoom out and 2 for zoom in.
                doubleTouchDir = 1;
                // Zooming out continues while either dimension is below its limit (960 wide, 1480
                // high) or ignoreBounds is set. Once both have reached their limits the camera is
                // left as it is and autoZoomCnt is set to 100.
                if(viewWidthZoom1 < viewMaxX || viewHeightZoom1 < viewMaxY || ignoreBounds) {
                    // The int casts truncate, e.g. 727.2 becomes 727.
                    camera.viewportWidth = (int) viewWidthZoom1;
                    camera.viewportHeight = (int) viewHeightZoom1;
                } else {
                    autoZoomCnt = 100;
                }
            } else {
                doubleTouchDir = 2;
                // Zooming in only applies while zoomedBgX + stretchX is negative, and the width
                // may not drop to screenX (720) unless ignoreBounds is set.
                if (zoomedBgX + stretchX < 0) {
                    if (viewWidthZoom1 > screenX || ignoreBounds) {
                        camera.viewportWidth = (int) viewWidthZoom1;
                        camera.viewportHeight = (int) viewHeightZoom1;
                    } else {
                        autoZoomCnt = 100;
                    }
                }
            }
            //Below keeps zoom in proportion
            float viewportHeightMaxProp = (float)useScreen[1] / (float)useScreen[0];
            // Height is rescaled so that height/width equals useScreen[1]/useScreen[0]. useScreen
            // must hold nonzero sizes before this runs, or the float division gives NaN. Example:
            // a target of 1280/720 = 1.778 against an 800x1400 viewport (1.75) raises the height
            // to 1400 × 1.016 ≈ 1422.
            float viewportHeightProp = camera.viewportHeight / camera.viewportWidth;
            float propCorrect = viewportHeightMaxProp / viewportHeightProp;
            camera.viewportHeight *= propCorrect;

            //Update the camera
            camera.update();

            // Only when asked are the adjusted sizes copied to viewportWidthTmp/HeightTmp.
            if(updateViewport) {
                viewportWidthTmp = camera.viewportWidth;
                viewportHeightTmp = camera.viewportHeight;
            }

        }
    }

    /**
     * Appends one entry to each of the parallel lists scoreShowAnimations, scoreShowX, scoreShowY,
     * scoreShowRise and scoreStateTimes. getScore() must return one of the eight values below; for
     * any other value no animation is added, peek() acts on the previous entry, and sloc keeps its
     * last value.
     */
    private void getScoreAnimation(TargetObject targetObjectTemp, boolean preset) {
        switch(targetObjectTemp.getScore()) {
            case 1000:
                scoreShowAnimations.add(score1000);
                // sloc shifts the popup left of the target's centre, further for longer numbers.
                sloc = -65;
                break;
            case 800:
                scoreShowAnimations.add(score800);
                sloc = -56;
                break;
            case 600:
                scoreShowAnimations.add(score600);
                sloc = -56;
                break;
            case 400:
                scoreShowAnimations.add(score400);
                sloc = -56;
                break;
            case 200:
                scoreShowAnimations.add(score200);
                sloc = -56;
                break;
            case 100:
                scoreShowAnimations.add(score100);
                sloc = -46;
                break;
            case 50:
                scoreShowAnimations.add(score50);
                sloc = -38;
                break;
            case 10:
                scoreShowAnimations.add(score10);
                sloc = -28;
                break;
        }
        // Preset popups use slower 0.2 s frames, a rise of 10 and a start 20 above the centre;
        // others use 0.1 s, a rise of 100 and a start 50 above.
        if(preset) {
            // setFrameDuration changes the shared scoreN Animation object, so every popup of that
            // score already on screen switches speed too.
            scoreShowAnimations.peek().setFrameDuration(0.2f);
            scoreShowRise.add(10f);
            scoreShowY.add(targetObjectTemp.getMidY() + 20);
        } else {
            scoreShowAnimations.peek().setFrameDuration(0.1f);
            scoreShowRise.add(100f);
            scoreShowY.add(targetObjectTemp.getMidY() + 50);
        }
        scoreShowX.add(targetObjectTemp.getMidX() + sloc);
        scoreStateTimes.add(0f);
    }

    /**
     * Completed effects are returned to their pool with free() and dropped from their list in the
     * same step. A freed effect may be handed out again, so it must not stay in a list that is
     * drawn.
     */
    private void finishExplosions() {
        //For removal of recycled particleEffects
        Iterator<ParticleEffectPool.PooledEffect> iterSmall =
                objectExpParticlePoolEffectsSmall.iterator();
        while(iterSmall.hasNext()) {
            ParticleEffectPool.PooledEffect objectExpParticlePoolSmall = iterSmall.next();
            if(objectExpParticlePoolSmall.isComplete()) {
                objectExpParticlePoolSmall.free();
                iterSmall.remove();
            }
        }
        Iterator<ParticleEffectPool.PooledEffect> iter = objectExpParticlePoolEffects.iterator();
        while(iter.hasNext()) {
            ParticleEffectPool.PooledEffect objectExpParticlePool = iter.next();
            if(objectExpParticlePool.isComplete()) {
                objectExpParticlePool.free();
                iter.remove();
            }
        }
        Iterator<ParticleEffectPool.PooledEffect> iter2 =
                objectExpParticlePoolEffects2.iterator();
        while(iter2.hasNext()) {
            ParticleEffectPool.PooledEffect objectExpParticlePool2 = iter2.next();
            if(objectExpParticlePool2.isComplete()) {
                objectExpParticlePool2.free();
                iter2.remove();
            }
        }
        Iterator<ParticleEffectPool.PooledEffect> iter3 =
                objectExpParticlePoolEffectsBig.iterator();
        while(iter3.hasNext()) {
            ParticleEffectPool.PooledEffect objectExpParticlePool3 = iter3.next();
            if(objectExpParticlePool3.isComplete()) {
                objectExpParticlePool3.free();
                iter3.remove();
            }
        }
        Iterator<ParticleEffectPool.PooledEffect> iter4 =
                objectExpParticlePoolEffectsRemove.iterator();
        while(iter4.hasNext()) {
            ParticleEffectPool.PooledEffect objectExpParticlePool4 = iter4.next();
            if(objectExpParticlePool4.isComplete()) {
                objectExpParticlePool4.free();
                iter4.remove();
            }
        }
    }

    /**
     * Queues a target for removal after the pass instead of removing it, so indices into
     * targetObjects stay valid while the loops run. collideToRemove and expOriginX/Y grow
     * together, one entry per queued index, and an index already queued is ignored.
     */
    private void targetObjectDestroy(int targetCnt) {
        //Check to be sure targetobject not already on list for removal
        duplicateValue = false;
        for (int i : collideToRemove) {
            if (targetCnt == i)
                duplicateValue = true;
        }
        if (!duplicateValue) {
            collideToRemove.add(targetCnt);
            expOriginX.add(targetObjects.get(targetCnt).getMidX());
            expOriginY.add(targetObjects.get(targetCnt).getMidY());
            // Only targets heavier than expScreenMassLim (1) reset expScreenCnt to 0.
            if(targetObjects.get(targetCnt).getMass() > expScreenMassLim) {
                expScreenCnt = 0;
            }
            //Add sound for destruction
            playExplosionSound(targetObjects.get(targetCnt).getMass());
        }
    }

    /**
     * Same queueing for targetExpObjects. When old is set, the previous midpoint is taken as the
     * explosion origin instead of the current one.
     */
    private void targetExpObjectDestroy(int targetExpCnt, boolean old) {
        //Check to be sure targetobject not already on list for removal
        duplicateValue = false;
        for (int i : collideToRemoveExp) {
            if (targetExpCnt == i)
                duplicateValue = true;
        }
        if (!duplicateValue) {
            collideToRemoveExp.add(targetExpCnt);
            if(old) {
                expOriginExpX.add(targetExpObjects.get(targetExpCnt).getOldMidX());
                expOriginExpY.add(targetExpObjects.get(targetExpCnt).getOldMidY());
            } else {
                expOriginExpX.add(targetExpObjects.get(targetExpCnt).getMidX());
                expOriginExpY.add(targetExpObjects.get(targetExpCnt).getMidY());
            }
            //Add sound for destruction
            playExplosionSound(targetExpObjects.get(targetExpCnt).getMass());
        }
    }

    /**
     * Runs each target, polygon by polygon, against the firework explosion, solids, blocks, later
     * targets and expandable objects. Destroyed targets are only queued, so they keep colliding
     * and taking force for the rest of the pass.
     */
    private void targetObjectCollisionDetection() {
        //Collision detection - object vs object
        oCnt = 0;
        for (int tot0 = 0; tot0 < targetObjects.size; tot0++) {
            //TargetObject 0
            targetObject = targetObjects.get(tot0);
            //Initialise fwDestroys for only one destruction per explosion
            fwDestroys = false;
            for (int vert0 = 0; vert0 < targetObject.getNoVertices(); vert0++) {
                targetPolygon = targetObject.getPolygon(vert0);

                if (fireworkCnt == 3) {
                    //When explosion exists
                    if (fireworkExplosion.radius > 0f) {
                        //Target destroyed if in contact with fireworks explosion
                        if (CollisionClass.objectsClose(targetObject.getMidX(),
                                targetObject.getMidY(), targetObject.getMaxR(),
                                fireworkExplosion.x, fireworkExplosion.y,
                                fireworkExplosion.radius)) {
                            if (CollisionClass.circlePolygonOverlap(targetPolygon,
                                    fireworkExplosion)) {
                                fwDestroys = true;
                                objectMissed = false;
                                //Check to be sure targetobject not already on list for removal
                                duplicateValue = false;
                                for (int c : collideToRemove) {
                                    if (oCnt == c)
                                        duplicateValue = true;
                                }
                                if (!duplicateValue) {
                                    collideToRemove.add(oCnt);
                                    // A firework kill records the firework's position as the
                                    // explosion origin, not the target's.
                                    expOriginX.add(fireworkItem.getX());
                                    expOriginY.add(fireworkItem.getY());
                                    // noDestroyed counts destructible targets only; the target is
                                    // queued either way.
                                    if (targetObject.getDestructible()) {
                                        noDestroyed++;
                                        if(targetObject.getMass() > expScreenMassLim) {
                                            expScreenCnt = 0;
                                        }
                                    }
                                    //Add sound for destruction
                                    playExplosionSound(targetObject.getMass());
                                }
                            }
                        }
                        // The push is applied once per non-overlapping polygon, so a target with
                        // more polygons receives it more times.
                        if (!fwDestroys && expTimePassed && fwForceAdded) {
                            //Add force to those targets not in collision from firework
                            float fireWorkForce =
                                    (float) Math.pow(2, fireworkItem.getExplosionRadius()) * 2000;
                            // The force is 2^radius × 2000, divided by mass when mass is above 1.
                            // Radius 3 gives 16000, and mass 4 brings it down to 4000; masses up
                            // to 1 take the full value.
                            if (targetObject.getMass() > 1) {
                                fireWorkForce /= targetObject.getMass();
                            }
                            targetObject.addForce(fireworkItem.getX(), fireworkItem.getY()
                                    , fireWorkForce, fireworkExpFactor + 1f, 0.001f, 3f, false);
                            expForceAdded = true;
                            forceFlag = true;
                        }
                    }
                }

                //Now collide with solid objects
                for (int obj0 = 0; obj0 < solidObjects.size; obj0++) {
                    solidObject = solidObjects.get(obj0);
                    solidPolygon = solidObjects.get(obj0).getPolygon();
                    //If overlap, then bring into collision matrix
                    if (Intersector.overlaps(targetPolygon.getBoundingRectangle(),
                            solidPolygon.getBoundingRectangle())) {
                        if (CollisionClass.objectSolidCollision(
                                targetObject, vert0,
                                solidObject, moveVect1, addForce1,
                                addRotationStep1, moveDepth, false)) {
                            forceDiff = (float) Math.sqrt(Math.pow(addForce1[0], 2)
                                    + Math.pow(addForce1[1], 2));
                            // Against solids and blocks a target is destroyed at 1.75 × destroyLim
                            // impulse, or when penetration exceeds getMaxRper2(). With destroyLim
                            // 100, a force of (120, 160), magnitude 200, destroys it.
                            if (forceDiff > targetObject.getDestroyLim() * 1.75f
                                    || moveDepth[0] > targetObject.getMaxRper2()) {
                                targetObjectDestroy(tot0);
                            } else {
                                //Play collision sound before setting the new forces
                                playCollisionSound(forceDiff, true, targetObject.getMass());
                                targetObject.setForceX(targetObject.getForceX() + addForce1[0]);
                                targetObject.setForceY(targetObject.getForceY() + addForce1[1]);
                                //New forces may mean rotary effects
                                targetObject.setAngleStep(addRotationStep1[0]);
                            }
                        }
                    }
                }
                //Now verify target against blocks
                for (int obj0C = 0; obj0C < blockingObjects.size; obj0C++) {
                    targetObjectC = blockingObjects.get(obj0C);
                    //Check if object and block close
                    if (CollisionClass.objectsClose(targetObject.getMidX(), targetObject.getMidY(),
                            targetObject.getMaxR(), targetObjectC.getMidX(),
                            targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                        for (int vertC = 0; vertC < targetObjectC.getNoVertices(); vertC++) {
                            targetPolygonC = targetObjectC.getPolygon(vertC);
                            collisionTrue = CollisionClass.objectBlockingCollision(
                                    targetObject, targetObjectC,
                                    vert0, vertC,
                                    moveVect1, addForce1,
                                    addRotationStep1,
                                    moveDepth, false);
                            if (collisionTrue) {
                                forceDiff = (float) Math.sqrt(Math.pow(addForce1[0], 2)
                                        + Math.pow(addForce1[1], 2));
                                if (forceDiff > targetObject.getDestroyLim() * 1.75f
                                        || moveDepth[0] > targetObject.getMaxRper2()) {
                                    targetObjectDestroy(tot0);
                                } else {
                                    //Play collision sound before setting
                                    //the new forces
                                    playCollisionSound(forceDiff, false, targetObject.getMass());
                                    targetObject.setForceX
                                            (targetObject.getForceX() + addForce1[0]);
                                    targetObject.setForceY
                                            (targetObject.getForceY() + addForce1[1]);
                                    //New forces may mean rotary effects
                                    targetObject.setAngleStep(addRotationStep1[0]);
                                }                            }
                        }
                    }
                }
                //Additional loop along targetObjects
                for (int tot0C = tot0 + 1; tot0C < targetObjects.size; tot0C++) {
                    // Starting at tot0 + 1 visits each pair once, so both members receive their
                    // forces here, and the tot0C != tot0 check always passes.
                    targetObjectC = targetObjects.get(tot0C);
                    //TargetObject 0 collide against TargetObjectC
                    if (tot0C != tot0) {
                        if (CollisionClass.objectsClose(targetObject.getMidX(),
                                targetObject.getMidY(), targetObject.getMaxR(),
                                targetObjectC.getMidX(), targetObjectC.getMidY(),
                                targetObjectC.getMaxR())) {
                            for (int vertC = 0; vertC < targetObjectC.getNoVertices(); vertC++) {
                                collisionTrue = CollisionClass.objectCollision
                                        (targetObject, targetObjectC
                                                , vert0, vertC
                                                , moveVect1, moveVect2
                                                , addForce1, addForce2, forceDiffs
                                                , addRotationStep1, addRotationStep2, moveDepth
                                                , false);
                                if (collisionTrue) {
                                    // The outer target is destroyed on impulse alone; the other
                                    // one is also destroyed when penetration moveDepth[1] exceeds
                                    // its getMaxRper2().
                                    if (forceDiffs[0] > targetObject.getDestroyLim()) {
                                        //Destroy the target object - delayed removal
                                        targetObjectDestroy(tot0);
                                    } else {
                                        //Play collision sound before setting the new forces
                                        playCollisionSound(forceDiffs[0], false,
                                                targetObject.getMass());
                                        targetObject.setForceX
                                                (targetObject.getForceX() + addForce1[0]);
                                        targetObject.setForceY
                                                (targetObject.getForceY() + addForce1[1]);
                                        //New forces may mean rotary effects
                                        targetObject.setAngleStep(addRotationStep1[0]);
                                    }
                                    //And then for targetobjectC also
                                    if (forceDiffs[1] > targetObjectC.getDestroyLim()
                                            || moveDepth[1] > targetObjectC.getMaxRper2()) {
                                        //Check to be sure targetobject not already on list for
                                        //removal
                                        duplicateValue = false;
                                        for (int c : collideToRemove) {
                                            if (tot0C == c)
                                                duplicateValue = true;
                                        }
                                        if (!duplicateValue) {
                                            collideToRemove.add(tot0C);
                                            expOriginX.add(targetObjectC.getMidX());
                                            expOriginY.add(targetObjectC.getMidY());
                                            if(targetObjectC.getMass() > expScreenMassLim) {
                                                expScreenCnt = 0;
                                            }
                                            //Add sound for destruction
                                            playExplosionSound(targetObjectC.getMass());
                                        }
                                    } else {
                                        targetObjectC.setForceX
                                                (targetObjectC.getForceX() + addForce2[0]);
                                        targetObjectC.setForceY
                                                (targetObjectC.getForceY() + addForce2[1]);
                                        //New forces may mean rotary effects
                                        targetObjectC.setAngleStep(addRotationStep2[0]);
                                    }
                                }
                            }
                        }
                    }
                }
                //Now verify target against targetExpObjects
                for (int totExp = 0; totExp < targetExpObjects.size; totExp++) {
                    targetObjectC = targetExpObjects.get(totExp);
                    //Check if object and expandable object close
                    if (CollisionClass.objectsClose(targetObject.getMidX(), targetObject.getMidY(),
                            targetObject.getMaxR(), targetObjectC.getMidX(),
                            targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                        for (int vertExp = 0; vertExp < targetObjectC.getNoVertices(); vertExp++) {
                            targetPolygonC = targetObjectC.getPolygon(vertExp);
                            collisionTrue = CollisionClass.objectCollision(
                                    targetObject, targetObjectC,
                                    vert0, vertExp,
                                    moveVect1, moveVect2,
                                    addForce1, addForce2, forceDiffs,
                                    addRotationStep1, addRotationStep2,
                                    moveDepth, false);
                            // Every contact adds a touch to the expandable object, even when
                            // either side is destroyed. The expandable object is destroyed at 1.5
                            // × its destroyLim and queued with its current midpoint.
                            if (collisionTrue) {
                                if (forceDiffs[0] > targetObject.getDestroyLim()) {
                                    //Destroy the target object - delayed removal
                                    targetObjectDestroy(tot0);
                                } else {
                                    //Play collision sound before setting the new forces
                                    playCollisionSound(forceDiffs[0], false,
                                            targetObject.getMass());
                                    targetObject.setForceX
                                            (targetObject.getForceX() + addForce1[0]);
                                    targetObject.setForceY
                                            (targetObject.getForceY() + addForce1[1]);
                                    //New forces may mean rotary effects
                                    targetObject.setAngleStep(addRotationStep1[0]);
                                }
                                //Register the touch on targetObjectC
                                targetExpObjects.get(totExp).addTouch();
                                //Ground contact when pushed upwards
                                if(addForce2[1] > 0) {
                                    targetExpObjects.get(totExp).setGroundContact(true);
                                }
                                //And then for targetobjectC also
                                //if targetObject hard enough remove targetExpObject block
                                if (forceDiffs[1] > targetObjectC.getDestroyLim() * 1.5f) {
                                    //Set delayed destroy of the targetExpObject block
                                    targetExpObjectDestroy(totExp, false);
                                } else {
                                    targetObjectC.setForceX
                                            (targetObjectC.getForceX() + addForce2[0]);
                                    targetObjectC.setForceY
                                            (targetObjectC.getForceY() + addForce2[1]);
                                    //New forces may mean rotary effects
                                    targetObjectC.setAngleStep(addRotationStep2[0]);
                                }
                            }
                        }
                    }
                }
            }
            // The return force and force update run once per target after all its polygons,
            // including for targets queued for removal.
            oCnt++;
            targetObject.addReturnForce(1f, 0.15f, 0.05f, 10f);
            targetObject.updateForce(expForceAdded);
        }
    }


}
