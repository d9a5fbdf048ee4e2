package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.TimeUtils;
import java.util.Iterator;
import java.util.Random;

/**
 * Playing screen. physicsFunction advances the game in fixed steps of length step, then blends the
 * last two step results for drawing. fireworkCnt holds the shot state: 0 idle, 1 aiming, 2 rising,
 * 3 exploding.
 */
public class GameScreen implements Screen {

    private static Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();
    private static int[] useScreen  = {0, 0};
    /**
     * Reused for every touch unprojection instead of creating a vector per step.
     */
    private static final Vector3 touchPos = new Vector3();
    private static boolean zooming = false;

    /**
     * These run parallel to scoreShowAnimations: index i of each belongs to the same popup, so
     * every add or removal must touch all of them in the same order. The TMP arrays only carry the
     * survivors while the lists are compacted.
     */
    private static final FloatArray scoreStateTimes = new FloatArray();
    private static final FloatArray scoreStateTimesTMP = new FloatArray();
    private static final FloatArray scoreShowX = new FloatArray();
    private static final FloatArray scoreShowY = new FloatArray();
    private static final FloatArray scoreShowXTMP = new FloatArray();
    private static final FloatArray scoreShowYTMP = new FloatArray();
    private static final FloatArray scoreShowRise = new FloatArray();
    private static final FloatArray scoreShowRiseTMP = new FloatArray();

    private static final Random randGenerator = new Random();

    private float accumulator;

    private float aimIncrease;
    private float aimLen;
    private double aimNextAngle;
    private float aimNextX;
    private float aimNextY;
    private double aimPrevAngle;
    private float aimPrevLen;
    private float aimPrevX;
    private float aimPrevY;
    private long aimSoundID;
    private boolean aimStarted;
    private double aimUseAngle;
    private float aimUseLen;
    private float aimUseX;
    private float aimUseY;
    private int aimingCnt;

    private int comboCnt;
    private double disturbAng;
    private double disturbAngNew;
    private int disturbanceCnt;
    private boolean expForceAdded;
    private boolean expTimePassed;
    private int fireworkExpCnt;
    private float fireworkTmpX;
    private float fireworkTmpY;
    private boolean forceFlag;
    private float frameTime;

    private TextureRegion fwExplodeRegionShow;
    private boolean fwForceAdded;
    private float fwNextAng;
    private float fwNextX;
    private float fwNextY;
    private float fwPrevAng;
    private float fwPrevX;
    private float fwPrevY;
    private float fwRiseParticleAng;
    private long fwRiseSoundID;
    private float fwShowAngle;
    private float fwUseAng;
    private float fwUseX;
    private float fwUseY;

    private float maxRise;
    private float movementAlpha;
    private float movementAlphaRem;
    double newTime;
    boolean nightVision;

    private int oCnt;
    private int oCnt2;
    private int oCnt3;
    private int physicsCnt;
    private float randomRot;
    private int riseTime;
    private TargetObject targetExpObject;
    private TargetObject targetObject;
    private float targetX;
    private float targetY;
    private ParticleEffectPool.PooledEffect tmpEffect;
    private int totalRiseTime;
    private float windSpeed;

    private float zoomedTmpHeight;
    private float zoomedTmpWidth;

    /**
     * The logical play area is 720 by 1280. The full view adds 120 on each side and 100 above and
     * below, giving 960 by 1480 from origin (-120, -100).
     */
    private float screenX = 720f;
    private float screenY = 1280f;
    private float viewMaxX = 960f;
    private float viewMaxY = 1480f;
    private float viewOriginX = -120f;
    private float viewOriginY = -100f;
    /**
     * For each unit of zoomState, the background edge moves in by these amounts on each side.
     */
    private float bgFactorX = 240f;
    private float bgFactorY = 370f;

    final FwGame game;

    float viewportWidthTmp;
    float viewportHeightTmp;

    private int collideSound1Cnt;
    private int collideSound2Cnt;
    private int collideSound1N;
    private int collideSound2N;

    private int expSoundMiniCnt;
    private int expSoundSmallCnt;
    private int expSoundMidCnt;
    private int expSoundBigCnt;
    private int expSoundMiniN;
    private int expSoundSmallN;
    private int expSoundMidN;
    private int expSoundBigN;

    private Array<ParticleEffectPool.PooledEffect> fwExpParticlePoolEffects;
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsSmall;
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects;
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects2;
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsBig;
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsRemove;

    /**
     * Length of one physics step in seconds, the same unit as frameTime.
     */
    private float step;
    private int score;
    private String yourScoreName;
    private OrthographicCamera camera;

    private int totalWidth;
    private int totalHeight;

    private boolean stretched;
    private float stretchX;

    private float zoomState;
    private float zoomedBgX;
    private float zoomedBgY;
    private float zoomedLeftX;
    private float zoomedRightX;

    private float zoomedBgWidth;
    private float zoomedBgHeight;

    private int topOriginY;
    private int topHeight;

    private ParticleEffect fwRiseParticle;
    private ParticleEffect fwExpParticle;

    private Sound fireworkSound;

    private ParticleEffectPool fwExpParticlePool;
    private ParticleEffectPool objectExpParticlePoolSmall;
    private ParticleEffectPool objectExpParticlePoolSmallNV;
    private ParticleEffectPool objectExpParticlePool;
    private ParticleEffectPool objectExpParticlePoolNV;
    private ParticleEffectPool objectExpParticlePool2;
    private ParticleEffectPool objectExpParticlePool2NV;

    float multipStateTime;
    private float starStateTime;
    private boolean checkLocked;
    private boolean nextIsLocked;

    /**
     * Runs once per rendered frame. Elapsed wall time goes into an accumulator and is consumed in
     * whole steps, so game speed does not follow frame rate. What remains sets the blend factor
     * used for drawing.
     */
    private void physicsFunction(){
        physicsCnt = 0;

        newTime = (double)(TimeUtils.millis())/1000;
        // Capped at 0.25 s so a long stall cannot queue an unbounded number of catch-up steps.
        frameTime = (float) Math.min((newTime - currentTime), 0.25);
        currentTime = newTime;
        accumulator += frameTime;

        while(accumulator >= step){

            // Intro sequence, one count per step. At 0 the camera shows the full world, 1 to 39
            // shrink the firework image toward its base size, 40 to 99 hold it and may zoom in,
            // and from 100 on the intro ends.
            if(newGame) {
                // Score popups for the starting targets are created once, at the tenth intro step.
                if (newGameCnt == 10) {
                    for (int ii = 0; ii < targetObjects.size; ii++) {
                        targetObject = targetObjects.get(ii);
                        getScoreAnimation(targetObject, true);
                    }
                }

                zoomAmount0 = 0f;
                zoomAmount1 = 0f;

                if (newGameCnt == 0) {
                    camera.viewportWidth = totalWidth;
                    camera.viewportHeight = totalHeight;
                    viewportWidthTmp = camera.viewportWidth;
                    viewportHeightTmp = camera.viewportHeight;
                } else if (newGameCnt < 40) {
                    // Integer arithmetic scaled by (42 - newGameCnt)/3. At count 1 the width is
                    // 20*41/3 = 273; at count 39 it is 20*3/3 = 20, matching the fixed size used
                    // from count 40.
                    fwImageOrigX = 9 * (42 - newGameCnt) / 3;
                    fwImageOrigY = 29 * (42 - newGameCnt) / 3;
                    fwImageWidth = 20 * (42 - newGameCnt) / 3;
                    fwImageHeight = 60 * (42 - newGameCnt) / 3;
                    fwImageX = initX - fwImageOrigX;
                    fwImageY = initY - fwImageOrigY;
                } else if (newGameCnt < 100) {
                    fwImageOrigX = 9;
                    fwImageOrigY = 29;
                    fwImageWidth = 20;
                    fwImageHeight = 60;
                    if (camera.viewportHeight > screenY && startZoom) {
                        zoom(2, true, false);
                    }
                    // Touch input is read only once newGame2 is false.
                    newGame2 = false;
                }else {
                    newGame = false;
                }
                fwImageX = initX - fwImageOrigX;
                fwImageY = initY - fwImageOrigY;
                newGameCnt = newGameCnt + 1;
            }

            // After the game has ended, the camera is pulled back on every step while no shot is
            // active.
            if(endGame && fireworkCnt == 0){
                zoom(1, true, false);
            }
            physicsCnt++;
            accumulator -= step;
            computeWind();
            updateCamRotation();

            if(starBlink.isAnimationFinished(starStateTime)) starBlinkShow = false;

            // nextInt(100) > 95 holds for 96 to 99, so a new blink starts on about 4% of steps
            // while none is showing. It appears between 0.7 and 1.2 screen heights (896 to 1536 at
            // a height of 1280) and is up to 49 wide.
            if(!starBlinkShow && randGenerator.nextInt(100)>95){
                starBlinkX = (float)randGenerator.nextFloat()*screenX;
                starBlinkY = screenY*0.7f+(float)randGenerator.nextFloat()*0.5f*screenY;
                starBlinkWidth = randGenerator.nextInt(50);
                starBlinkHeight = starBlinkWidth;
                starBlinkShow = true;
                starStateTime = 0;
            }

            if(shadeWhite.isAnimationFinished(shadeWhiteStateTime)) shadeWhiteShow = false;

            if(!newGame2){
                noTouches = 0;

                // Only the first two pointers are checked; any touch hides the tip.
                for(int ii = 0; ii < 2 ; ii++){
                    if(Gdx.input.isTouched(ii)){
                        noTouches++;
                        tipShowing = false;
                    }
                }

                if(noTouches < 2) {
                    zoomAmount0 = 0f;
                    zoomAmount1 = 0f;
                }

                // Double-tap detection. touchCnt counts the steps of a single held touch, up to
                // 10. touchCnt2 rises when a touch reaches its third step, and a hold past 10
                // steps clears it, so only short taps count. Two such taps with fewer than 20
                // untouched steps between them toggle doubleTouchDir between 1 and 2.
                if(noTouches == 1){
                    if(touchCnt < 10){
                        touchCnt++;
                        if(touchCnt == 3) touchCnt2++;
                    }else{
                        touchCnt2 = 0;
                    }

                    if(!doubleTouch){
                        if(doubleTouchCnt < 20){
                            if(touchCnt2 == 2) {
                                // At the end of the game the direction still toggles, but
                                // doubleTouch is not set.
                                if(!endGame) {
                                    doubleTouch = true;
                                    autoZoomCnt = 0;
                                }
                                if(doubleTouchDir == 0 || doubleTouchDir == 2) {
                                    doubleTouchDir = 1;
                                }else{
                                    doubleTouchDir = 2;
                                }
                            }
                        }else{
                            doubleTouchCnt = 0;
                        }
                    }else{
                        // Once active, doubleTouch lasts 20 touched steps; then everything is
                        // cleared for the next tap pair.
                        if(doubleTouchCnt == 20){
                            doubleTouchCnt = 0;
                            doubleTouch = false;
                            touchCnt = 0;

                            zooming = false;

                        }
                        doubleTouchCnt++;
                    }
                }

                if(noTouches == 0){
                    touchCnt = 0;

                    zooming = false;

                    // Counts untouched steps. After 20 of them, a tap already counted is
                    // forgotten.
                    if(doubleTouchCnt < 20){
                        doubleTouchCnt++;
                    }else{
                        touchCnt2 = 0;
                    }
                }

                // Two fingers or an arrow key mean zooming, so tap detection resets and aiming
                // stops. A shot that is rising or exploding (fireworkCnt 2 or 3) carries on.
                if(noTouches == 2 || Gdx.input.isKeyPressed(Input.Keys.LEFT) || Gdx.input.isKeyPressed(Input.Keys.RIGHT)){
                    doubleTouch = false;
                    touchCnt = 0;
                    touchCnt2 = 0;
                    doubleTouchCnt = 0;

                    zooming = true;

                    if(fireworkCnt < 2) fireworkCnt = 0;

                    zoom(0, true, false);

                    if(game.soundOn) aimSound.stop(aimSoundID);
                    aimStarted = false;
                }else if(noTouches == 1 && !zooming){
                    if (fireworkCnt == 0 && fwLimitValue > 0) {
                        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                        camera.unproject(touchPos);
                        if (touchPos.y > (screenY - initY) / 8f) {
                            if (Gdx.graphics.getHeight() - Gdx.input.getY() < Gdx.graphics.getHeight() * 0.9f) {
                                aimUseX = initX;
                                aimUseY = initY;
                                aimNextX = initX;
                                aimNextY = initY;
                                aimPrevX = initX;
                                aimPrevY = initY;

                                aimLen = 0f;
                                aimIncrease = 0f;
                                aimPrevLen = 0f;
                                aimUseLen = 0f;

                                aimingCnt = 0;
                                if (!levelPassed) fireworkCnt = 1;       //for aiming and playing
                                touchWaitCnt = 0;
                                maxRiseCnt = 0;
                            }
                        }
                    }
                }
            }

            // Runs for real aiming and also to animate the aim line while tip 0 is showing.
            if(fireworkCnt == 1 || (tipShowing && tipInd == 0)) {
                // The aim sound starts once per aim; during the intro it is stopped instead.
                if(game.soundOn && fireworkCnt == 1 && !aimStarted) {
                    if(!newGame2) {
                        aimSoundID = aimSound.play(0.05f);
                        aimStarted = true;
                    }else{
                        aimSound.stop();
                        aimStarted = false;
                    }
                }

                touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                camera.unproject(touchPos);
                aimTargetX = touchPos.x;
                aimTargetY = touchPos.y;

                // The tip demo always aims at the top centre of the screen.
                if (tipShowing){
                    aimTargetX = screenX / 2;
                    aimTargetY = screenY;
                }

                // Reach grows with the item's rise height. With screenY 1280 and initY 200 it is
                // 1080/4 + riseHeight*1080/8 = 270 + 135*riseHeight.
                maxRise = (screenY-initY)/4f + fireworkItem.getRiseHeight() * ((screenY - initY) / 8f);

                aimPrevLen = aimLen;

                if(!tipShowing) {
                    // The aim line grows by 0, 1, ..., 9 over the first ten steps (45 in total),
                    // then by 10 per step, clamped at maxRise.
                    if (aimIncrease < 10f) {
                        aimLen = aimLen + aimIncrease;
                        aimIncrease = aimIncrease + 1f;
                    }else{
                        aimLen = aimLen + 10f;
                    }

                    if (aimLen >= maxRise) {
                        aimLen = maxRise;
                    }

                    aimPrevAngle = aimNextAngle;

                    aimPrevX = aimNextX;
                    aimPrevY = aimNextY;
                    // Angle from straight up, positive to the right; sin gives the x part and cos
                    // the y part. cos of an atan result is never negative, so the aim never points
                    // below initY.
                    aimNextAngle = Math.atan((aimTargetX - initX) / (aimTargetY - initY));

                    aimNextX = initX + (float) (aimLen * Math.sin(aimNextAngle));
                    aimNextY = initY + (float) (aimLen * Math.cos(aimNextAngle));
                    // The target becomes the full-reach point on the same line, replacing the raw
                    // touch point.
                    aimTargetX = initX + (float) (maxRise * Math.sin(aimNextAngle));
                    aimTargetY = initY + (float) (maxRise * Math.cos(aimNextAngle));

                    // touchWaitCnt stops at 15. Releasing after at least 15 aiming steps fires;
                    // releasing sooner cancels the aim.
                    if(touchWaitCnt < 15) touchWaitCnt++;

                    if(noTouches == 0){  //no touch for a while
                        if(touchWaitCnt > 14){
                            fireworkItem.setX(initX);
                            fireworkItem.setY(initY);
                            fireworkItem.setTargetX(aimNextX);
                            fireworkItem.setTargetY(aimNextY);
                            fireworkCnt = 2;
                            disturbAng = 0d;
                            disturbAngNew = 0d;
                            riseTime = 0;
                            fwAngOld = -9999d;
                            // Step budget for the rise: aim length divided by the distance covered
                            // per step, plus one.
                            totalRiseTime = (int)(aimLen / fwStepSize)+1;

                            fwRiseParticle.start();
                            fwRiseParticle.reset();

                            fireworkForceX = 0;
                            fireworkForceY = 0;
                            disturbanceCnt = 0;
                            addDisturbance = false;
                            fwExpParticle.start();
                            if(game.soundOn) fwRiseSoundID = fireworkRiseSoundTmp.play(1f);
                            // In free-shoot mode the score counts shots fired.
                            if(game.freeshoot){
                                score++;
                                yourScoreName = ""+score;
                            }
                        }else{
                            touchWaitCnt = 0;
                            fireworkCnt = 0;

                            if(game.soundOn) aimSound.stop(aimSoundID);
                            aimStarted = false;
                        }
                    }else if(aimLen >= maxRise && noTouches > 0){
                        if(maxRiseCnt < 35){
                            maxRiseCnt++;
                        }else{
                            aimUseX = initX;
                            aimUseY = initY;
                            aimNextX = initX;
                            aimNextY = initY;
                            aimPrevX = initX;
                            aimPrevY = initY;

                            aimLen = 0f;
                            aimIncrease = 0f;
                            aimPrevLen = 0f;
                            aimUseLen = 0f;

                            aimingCnt = 0;
                            maxRiseCnt = 0;
                            touchWaitCnt = 0;

                            if(game.soundOn) aimSound.stop(aimSoundID);
                            aimStarted = false;
                        }
                    }

                    // Aim values are blended only from the second aim step on, when the previous
                    // values come from this aim.
                    if(aimingCnt < 2) aimingCnt++;
                }else{
                    // Tip demo: the angle is not recomputed, so it keeps the last aimNextAngle
                    // (straight up if never aimed). The line grows to 750 - initY, holds for 60
                    // steps, then restarts.
                    if (aimLen < 750f-initY) {
                        if (aimIncrease < 10f) {
                            aimLen = aimLen + aimIncrease;
                            aimIncrease = aimIncrease + 1f;
                        }else{
                            aimLen = aimLen + 10f;
                        }
                    }else{
                        if(tipAimCnt > 59) {
                            aimLen = 0;
                            aimIncrease = 0f;
                            tipAimCnt = 0;
                        }else{
                            tipAimCnt++;
                        }
                    }
                    aimPrevX = aimNextX;
                    aimPrevY = aimNextY;
                    aimNextX = initX + (float) (aimLen * Math.sin(aimNextAngle));
                    aimNextY = initY + (float) (aimLen * Math.cos(aimNextAngle));
                    aimTargetX = initX + (float) (maxRise * Math.sin(aimNextAngle));
                    aimTargetY = initY + (float) (maxRise * Math.cos(aimNextAngle));
                }
            }

            if(fireworkCnt == 2) {
                if(game.soundOn) aimSound.stop(aimSoundID);
                aimStarted = false;

                fireworkTmpX = fireworkItem.getX();
                fireworkTmpY = fireworkItem.getY();
                targetX = fireworkItem.getTargetX();
                targetY = fireworkItem.getTargetY();
                riseAccuracy = fireworkItem.getRiseAccuracy();

                // addDisturbance is true on one step in six: the counter runs 0 to 5 and then
                // resets.
                if(disturbanceCnt == 5){
                    addDisturbance = true;
                    disturbanceCnt = 0;
                }else{
                    addDisturbance = false;
                    disturbanceCnt++;
                }

                computeFireworkPosition(fireworkTmpX, fireworkTmpY, initX, initY, targetX, targetY, riseAccuracy, riseSpeed, windSpeed, fireworkForceX, fireworkForceY, addDisturbance, fwCollisionHappened);

                fwPrevX = fwNextX;
                fwPrevY = fwNextY;
                fwPrevAng = fwNextAng;
                fwNextX = nextPosition[0];
                fwNextY = nextPosition[1];
                // The display angle is 90 minus nextPosition[2]; the trail angle is also tilted by
                // the wind.
                fwNextAng = 90f-nextPosition[2];
                fwRiseParticleAng = fwNextAng + windSpeed * 100f;

                emitters = fwRiseParticle.getEmitters();

                // Points each trail emitter opposite the flight direction (+180) and keeps its
                // angle spread. The first bound passed to setHigh is the larger one, so highMax -
                // highMin changes sign on each pass. The covered range keeps the same width.
                for(int ii = 0; ii < emitters.size; ii++){
                    ParticleEmitter.ScaledNumericValue angley = emitters.get(ii).getAngle();

                    float deltaAng = (angley.getHighMax()-angley.getHighMin())/2f;
                    angley.setHigh(fwRiseParticleAng + deltaAng + 180f, fwRiseParticleAng - deltaAng + 180f);
                    angley.setLow(fwRiseParticleAng + 180f);
                }

                // Replaces the value set above, so blending for this step starts from where the
                // item was before it moved.
                fwPrevX = fireworkTmpX;
                fwPrevY = fireworkTmpY;
                // Straight-line distance from the launch point.
                totalRise = (float)Math.sqrt(Math.pow((fwNextX - initX), 2) + Math.pow((fwNextY - initY), 2));


                riseTime++;
                // The shot keeps rising only while it is below its target height, within maxRise
                // and within the step budget. Otherwise it explodes.
                if (fwNextY < fireworkItem.getTargetY() && totalRise < maxRise && riseTime < totalRiseTime) {
                    fireworkItem.setX(fwNextX);
                    fireworkItem.setY(fwNextY);
                } else {
                    comboCnt = 0;
                    totalRise = 0f;
                    riseTime = 0;
                    totalRiseTime = 0;

                    fwRiseParticle.reset();

                    // Explosion begins. comboCnt restarted above, so combos count per shot. A shot
                    // is used up here unless in free-shoot mode.
                    fireworkCnt = 3;
                    tmpEffect = fwExpParticlePool.obtain();
                    tmpEffect.reset();
                    tmpEffect.scaleEffect(1.35f);
                    fwExpParticlePoolEffects.add(tmpEffect);
                    tmpEffect.setPosition(fireworkItem.getX(), fireworkItem.getY());

                    expTimePassed = false;
                    forceFlag = false;
                    fwForceAdded = false;
                    if(!game.freeshoot) fwLimitValue--;
                    fireworkExpCnt = 0;

                    if(game.soundOn) {
                        fireworkSound.play(fwSoundLevel);
                        fireworkRiseSoundTmp.stop(fwRiseSoundID);
                    }
                }
            }

            // Explosion timeline counted by fireworkExpCnt, which stops at 15. At 7 the screen
            // flash restarts. At 10 the blast circle is placed with radius explosionRadius*10, and
            // at 13 it is removed, so it is active for steps 10 to 12. objectMissed is set at 10,
            // and a miss is reported at 15 if it is still true.
            if(fireworkCnt == 3){
                if(fireworkExpCnt == 10 && fireworkExplosion.radius == 0){
                    expTimePassed = true;

                    fireworkExplosion.x = fireworkItem.getX();
                    fireworkExplosion.y = fireworkItem.getY();
                    fireworkExplosion.radius = fireworkItem.getExplosionRadius()*10f;
                    objectMissed = true;
                    addCamRotation(fireworkExpRadius-1.25f);
                }
                if(fireworkExpCnt == 7) expScreenCnt = 0;
                if(fireworkExpCnt == 13) fireworkExplosion.radius = 0;
                if(fireworkExpCnt == 15){
                    fireworkCnt = 0;
                    fireworkExplosion.radius = 0;

                    showMissed = false;

                    if(objectMissed) showMissed = true;
                }

                if(fireworkExpCnt < 15) fireworkExpCnt++;
            }
            
            // Collision results and forces are cleared each step before detection refills them.
            // The firework itself is tested only while rising.
            objZeroForceY.clear();
            collideToRemove.clear();
            expOriginX.clear();
            expOriginY.clear();
            collideToRemoveExp.clear();
            expOriginExpX.clear();
            expOriginExpY.clear();

            noDestroyed = 0;
            for(int ii = 0; ii < targetObjects.size; ii++){
                targetObjects.get(ii).resetForce();
            }
            for(int ii = 0; ii < targetExpObjects.size; ii++){
                targetExpObjects.get(ii).resetForce();
            }
            for(int ii = 0; ii < blockingObjects.size; ii++){
                blockingObjects.get(ii).resetForce();
            }

            expForceAdded = false;
            targetObjectCollisionDetection();

            fwForceAdded = true;
            if(fireworkCnt == 2) fireworkCollisionDetection();

            oToRemain.clear();

            // Drops score popups that have reached frame 4, then compacts the parallel arrays to
            // the kept indices. oToRemain is filled in ascending order, so popups keep their
            // order.
            Iterator<Animation<TextureRegion>> iter = scoreShowAnimations.iterator();
            oCnt3 = 0;

            while (iter.hasNext()) {
                Animation<TextureRegion> animation = iter.next();
                int currentFrame = animation.getKeyFrameIndex(scoreStateTimes.get(oCnt3));

                if ( currentFrame >= 4 ){
                    iter.remove();
                }else{
                    oToRemain.add(oCnt3);
                }

                oCnt3++;
            }

            scoreStateTimesTMP.clear();
            scoreShowXTMP.clear();
            scoreShowYTMP.clear();
            scoreShowRiseTMP.clear();

            for(int ind : oToRemain){
                scoreStateTimesTMP.add(scoreStateTimes.get(ind));
                scoreShowXTMP.add(scoreShowX.get(ind));
                scoreShowYTMP.add(scoreShowY.get(ind));
                scoreShowRiseTMP.add(scoreShowRise.get(ind));
            }

            scoreStateTimes.clear();
            scoreShowX.clear();
            scoreShowY.clear();
            scoreShowRise.clear();

            for(int ii = 0; ii<scoreStateTimesTMP.size; ii++){
                scoreStateTimes.add(scoreStateTimesTMP.get(ii));
            }
            for(int ii = 0; ii<scoreShowXTMP.size; ii++){
                scoreShowX.add(scoreShowXTMP.get(ii));
            }
            for(int ii = 0; ii<scoreShowYTMP.size; ii++){
                scoreShowY.add(scoreShowYTMP.get(ii));
            }
            for(int ii = 0; ii<scoreShowRiseTMP.size; ii++){
                scoreShowRise.add(scoreShowRiseTMP.get(ii));
            }

            // noDestroyed was reset before detection. If it is still 0, it becomes 1 so it can act
            // as the score multiplier below. With 2 or more the multiplier popup shows, capped at
            // the x5 image; a value of 1 sets no popup.
            if(noDestroyed == 0){
                noDestroyed = 1;
            }else{
                multipStateTime = 0;
                if(noDestroyed == 2){
                    multipShowAnimation = multipX2;
                }else if(noDestroyed == 3){
                    multipShowAnimation = multipX3;
                }else if(noDestroyed == 4) {
                    multipShowAnimation = multipX4;
                }else if(noDestroyed > 4){
                    multipShowAnimation = multipX5;
                }
                multipSizeX = 42.5f;
                multipSizeY = 26.25f;
                // The popup x is clamped to 100..screenX-100 (100..620 at width 720). Only between
                // those limits is it centred on the firework.
                if(fireworkItem.getX() > (screenX-100)) multipX = screenX-100;
                else if(fireworkItem.getX() < 100) multipX = 100;
                else multipX = fireworkItem.getX() - multipSizeX/2f;
                multipY = fireworkItem.getY() - multipSizeY/2f;
            }

            if(multipShowAnimation != null) {
                if (multipShowAnimation.getKeyFrameIndex(multipStateTime) < 5) {
                    // Grows 12 wide per step with the height kept at 0.618 of the width. x moves
                    // left by half the growth so the popup stays centred.
                    multipSizeX = multipSizeX + 12f;
                    multipSizeY = 0.618f * multipSizeX;
                    multipX = multipX - 6;
                } else {
                    multipShowAnimation = null;
                }
            }

            // A miss costs 100 points, but the score never drops below zero.
            if(!game.freeshoot && showMissed) {
                showMissed = false;
                missedCnt = 90;
                score = score - 100;
                if(score < 0) score = 0;
                yourScoreName = ""+score;
            }

            // oCnt is the object's index before any removal in this loop, because it also counts
            // removed objects; that matches the indices in collideToRemove. ii is the position
            // inside collideToRemove and reads the matching expOriginX/Y.
            oCnt = 0;
            for (Iterator<TargetObject> iterator = targetObjects.iterator(); iterator.hasNext();) {
                TargetObject object = iterator.next();

                boolean isInList = false;
                int ii = 0;
                for (int jj : collideToRemove) {
                    if (jj == oCnt) {
                        isInList = true;
                        comboCnt++;
                        break;
                    }
                    ii++;
                }

                if (isInList && object.getDestructible()) {

                    if(!game.freeshoot) {
                        // Points are multiplied by noDestroyed. Combo bonus: with noDestroyed 2, a
                        // comboCnt of 4 adds 10 and 5 or more adds 50.
                        score = score + object.getScore() * noDestroyed;
                        if(comboCnt > noDestroyed + 2){
                            score = score + 50;
                            scoreShowAnimations.add(combo50);
                            scoreShowX.add(object.getMidX() - 56f);
                            scoreShowY.add(object.getMidY()+100f);
                            scoreStateTimes.add(0f);
                            scoreShowRise.add(100f);
                        }else if(comboCnt > noDestroyed + 1) {
                            score = score + 10;
                            scoreShowAnimations.add(combo10);
                            scoreShowX.add(object.getMidX() - 56f);
                            scoreShowY.add(object.getMidY()+100f);
                            scoreStateTimes.add(0f);
                            scoreShowRise.add(100f);
                        }
                        yourScoreName = ""+score;

                        getScoreAnimation(object, false);
                    }

                    targetExpLocX.add(object.getMidX());
                    targetExpLocY.add(object.getMidY());

                    // Explosion size follows mass: under 2 small, over 6 big, otherwise one of two
                    // mid pools at random. The NV pools are used in night vision.
                    if(object.getMass() < 2f){
                        if(!nightVision) {
                            tmpEffect = objectExpParticlePoolSmall.obtain();
                        }else{
                            tmpEffect = objectExpParticlePoolSmallNV.obtain();
                        }
                        tmpEffect.reset();
                        objectExpParticlePoolEffectsSmall.add(tmpEffect);
                    }else if(object.getMass() > 6f){
                        if(!nightVision) {
                            tmpEffect = objectExpParticlePoolBig.obtain();
                        }else{
                            tmpEffect = objectExpParticlePoolBigNV.obtain();
                        }
                        tmpEffect.reset();
                        objectExpParticlePoolEffectsBig.add(tmpEffect);
                    }else if(randGenerator.nextBoolean()){
                        if(!nightVision) {
                            tmpEffect = objectExpParticlePool.obtain();
                        }else{
                            tmpEffect = objectExpParticlePoolNV.obtain();
                        }
                        tmpEffect.reset();
                        objectExpParticlePoolEffects.add(tmpEffect);
                    }else {
                        if(!nightVision) {
                            tmpEffect = objectExpParticlePool2.obtain();
                        }else{
                            tmpEffect = objectExpParticlePool2NV.obtain();
                        }
                        tmpEffect.reset();
                        objectExpParticlePoolEffects2.add(tmpEffect);
                    }

                    tmpEffect.setPosition(object.getMidX(), object.getMidY());

                    for (TargetObject originalExpObject : object.getExpObjects()) {
                        originalExpObject.updateExpOffset(object.getRotation(), (originalExpObject.getWidth() - object.getWidth()) / 2, (originalExpObject.getHeight() - object.getHeight()) / 2);
                        originalExpObject.setX(object.getMidX() - originalExpObject.getWidthPer2() + originalExpObject.getExpOffsetX()*0.9f);
                        originalExpObject.setY(object.getMidY() - originalExpObject.getHeightPer2() + originalExpObject.getExpOffsetY()*0.9f);
                        originalExpObject.setX(object.getMidX() - originalExpObject.getWidthPer2() + originalExpObject.getExpOffsetX());
                        originalExpObject.setY(object.getMidY() - originalExpObject.getHeightPer2() + originalExpObject.getExpOffsetY());

                        // Debris is pushed from the blast origin with 2000, divided by mass above
                        // 1 so heavy pieces move less. Each piece also gets a random spin of (0..9
                        // + fireworkExpFactor*10)/rotMass, with a random sign.
                        float forceMag = 2000f;
                        if(originalExpObject.getMass() > 1f) forceMag = forceMag/originalExpObject.getMass();
                        originalExpObject.addForce(expOriginX.get(ii), expOriginY.get(ii), forceMag, 0.5f, 0.001f, 10f, false);
                        randomRot = (randGenerator.nextInt(10) + fireworkExpFactor * 10f) / originalExpObject.getRotMass();
                        if (randGenerator.nextBoolean()) randomRot = -randomRot;
                        originalExpObject.setAngleStep(randomRot);
                        targetExpObjects.add(originalExpObject);
                    }
                    iterator.remove();
                    // Each destroyed object gets an age entry, paired by index with
                    // targetExpLocX/Y.
                    objectExpCnts.add(0);

                    expForceAdded = true;
                }
                oCnt++;
            }

            expObjectCollisionDetection();

            oCnt2 = 0;
            oToRemain.clear();

            // Delayed blast. An entry starts at age 0 and is aged after this check, so it fires on
            // its seventh check, six steps after the destruction. It pushes every target and piece
            // of debris from the object's centre with 2000*2^3 = 16000 (divided by mass above 1),
            // and is then dropped.
            for (int jj : objectExpCnts) {
                if (jj < 6) {
                    oToRemain.add(oCnt2);
                } else {
                    float forceMag = 2000f*(float)Math.pow(2,3);
                    for (int ii = 0; ii < targetObjects.size; ii ++) {
                        float objForceMag = forceMag;
                        if(targetObjects.get(ii).getMass() > 1f) objForceMag = forceMag/targetObjects.get(ii).getMass();
                        targetObjects.get(ii).addForce(targetExpLocX.get(oCnt2), targetExpLocY.get(oCnt2), objForceMag, 1f, 0.001f, 3f, false);
                    }
                    for (int ii = 0; ii < targetExpObjects.size; ii++) {
                        float objForceMag = forceMag;
                        if(targetExpObjects.get(ii).getMass() > 1f) objForceMag = forceMag/targetExpObjects.get(ii).getMass();
                        targetExpObjects.get(ii).addForce(targetExpLocX.get(oCnt2), targetExpLocY.get(oCnt2), objForceMag, 1f, 0.001f, 3f, false);
                    }
                    expForceAdded = true;
                }
                oCnt2++;
            }

            objectExpCntsTMP.clear();
            targetExpLocXTMP.clear();
            targetExpLocYTMP.clear();

            for(int ind : oToRemain){
                objectExpCntsTMP.add(objectExpCnts.get(ind));
                targetExpLocXTMP.add(targetExpLocX.get(ind));
                targetExpLocYTMP.add(targetExpLocY.get(ind));
            }

            // Only kept entries survive, each aged by one.
            objectExpCnts.clear();
            for(int jj : objectExpCntsTMP) objectExpCnts.add(jj+1);

            targetExpLocX.clear();
            targetExpLocY.clear();
            for(float jj : targetExpLocXTMP) targetExpLocX.add(jj);
            for(float jj : targetExpLocYTMP) targetExpLocY.add(jj);

            oCnt = 0;
            for (Iterator<TargetObject> iterator = targetExpObjects.iterator(); iterator.hasNext(); ) {
                targetExpObject = iterator.next();

                targetExpObject.addGroundForce();
                targetExpObject.updateForce(expForceAdded);

                oCnt++;
            }

            // oCnt again counts pre-removal indices to match collideToRemoveExp. Debris is also
            // removed once it falls to y -500 or below.
            oCnt = 0;
            for (Iterator<TargetObject> iterator = targetExpObjects.iterator(); iterator.hasNext(); ) {
                TargetObject object = iterator.next();

                boolean isInList = false;

                for (Integer jj : collideToRemoveExp) {
                    if (jj == oCnt) {
                        isInList = true;
                        break;
                    }
                }
                oCnt++;

                if (isInList || object.getY() <= -500) {
                    tmpEffect = objectExpParticleRemovePool.obtain();
                    tmpEffect.reset();
                    tmpEffect.setPosition(object.getMidX(), object.getMidY());
                    objectExpParticlePoolEffectsRemove.add(tmpEffect);

                    iterator.remove();
                }
            }

            // Rotation updates run after all of the step's forces.
            for (int ii = 0; ii < targetObjects.size; ii++) {
                targetObjects.get(ii).updateRotation();
            }
            for (int ii = 0; ii < targetExpObjects.size; ii++) {
                targetExpObjects.get(ii).updateRotation();
            }
            for (int ii = 0; ii < blockingObjects.size; ii++) {
                blockingObjects.get(ii).updateRotation();
            }

            // Flash frames by expScreenCnt: 0 to 3 show the first image, 4 and 5 the second, 6 and
            // 7 the third, and 8 hides it. The counter stops at 8 until the explosion timeline
            // sets it back to 0.
            if(expScreenCnt < 4){
                showExpScreen = true;
                if(nightVision){
                    fwExplodeRegionShow = fwExplodeRegion1nv;
                }else {
                    fwExplodeRegionShow = fwExplodeRegion1;
                }
            }else if(expScreenCnt < 6){
                showExpScreen = true;
                if(nightVision){
                    fwExplodeRegionShow = fwExplodeRegion2nv;
                }else {
                    fwExplodeRegionShow = fwExplodeRegion2;
                }
            }else if(expScreenCnt < 8){
                showExpScreen = true;
                if(nightVision){
                    fwExplodeRegionShow = fwExplodeRegion3nv;
                }else {
                    fwExplodeRegionShow = fwExplodeRegion3;
                }
            }else{
                showExpScreen = false;
            }
            if(expScreenCnt < 8) expScreenCnt++;
            
            // Each N value is cleared only once its counter has run down to zero.
            if(collideSound1Cnt > 0){
                collideSound1Cnt--;
            }else{
                collideSound1N = 0;
            }

            if(collideSound2Cnt > 0){
                collideSound2Cnt--;
            }else{
                collideSound2N = 0;
            }

            if(expSoundMiniCnt > 0){
                expSoundMiniCnt--;
            }else{
                expSoundMiniN = 0;
            }
            if(expSoundSmallCnt > 0){
                expSoundSmallCnt--;
            }else{
                expSoundSmallN = 0;
            }
            if(expSoundMidCnt > 0){
                expSoundMidCnt--;
            }else{
                expSoundMidN = 0;
            }
            if(expSoundBigCnt > 0){
                expSoundBigCnt--;
            }else{
                expSoundBigN = 0;
            }
        }

        // Background rectangle for the current zoom. zoomState is 0 at a viewport height of
        // viewMaxY. At a height of 1280 it is 1480/1280 - 1 = 0.15625, giving x = -120 + 37.5 =
        // -82.5 and width = 960 - 75 = 885.
        zoomState = viewMaxY/camera.viewportHeight-1;
        zoomedBgX = viewOriginX + zoomState*bgFactorX;
        zoomedBgY = viewOriginY + zoomState*bgFactorY;
        zoomedLeftX = viewOriginX + zoomState*bgFactorX;
        zoomedRightX = zoomedLeftX + viewMaxX - zoomState*2*bgFactorX;
        zoomedBgWidth = viewMaxX - zoomState*2*bgFactorX;
        zoomedBgHeight = viewMaxY - zoomState*2*bgFactorY;
        // On stretched screens the background widens by stretchX on both sides, its height scales
        // by the same ratio, and it moves down by a third of the added height.
        if(stretched){
            zoomedTmpWidth = zoomedBgWidth;
            zoomedBgX = zoomedBgX - stretchX;
            zoomedBgWidth = zoomedBgWidth + stretchX * 2f;
            zoomedTmpHeight = zoomedBgHeight;
            zoomedBgHeight = zoomedTmpHeight*(zoomedBgWidth/zoomedTmpWidth);
            zoomedBgY = zoomedBgY - (zoomedBgHeight-zoomedTmpHeight)/3f;
        }
        topOriginY = (int)(zoomedBgY + zoomedBgHeight - 1);
        extraStarsX1[0] = zoomedBgX+zoomedBgWidth/4f;
        extraStarsX1[1] = zoomedBgX+zoomedBgWidth/2f;
        extraStarsX1[2] = zoomedBgX+zoomedBgWidth*3f/4f;
        extraStarsX1[3] = zoomedBgX+zoomedBgWidth/6f;
        extraStarsX1[4] = zoomedBgX+zoomedBgWidth*2f/3f;
        extraStarsX1[5] = zoomedBgX+zoomedBgWidth*5f/6f;
        extraStarsY1[0] = topOriginY + topHeight/4;
        extraStarsY1[1] = topOriginY + topHeight*2/3;
        extraStarsY1[2] = topOriginY + topHeight*3/4;
        extraStarsY1[3] = topOriginY + topHeight/5;
        extraStarsY1[4] = topOriginY + topHeight*2/5;
        extraStarsY1[5] = topOriginY + topHeight*4/6;

        // Leftover time as a fraction of a step, from 0 up to just under 1. Drawing blends next
        // and previous values by it: at 0.25, an item moving from x 100 to 120 is drawn at 105.
        movementAlpha = accumulator/step;
        movementAlphaRem = 1f - movementAlpha;

        fwUseX = fwNextX*movementAlpha + fwPrevX*movementAlphaRem;
        fwUseY = fwNextY*movementAlpha + fwPrevY*movementAlphaRem;
        fwUseAng = fwNextAng*movementAlpha + fwPrevAng*movementAlphaRem;
        if(aimingCnt > 1) {
            aimUseAngle = aimNextAngle*movementAlpha + aimPrevAngle*movementAlphaRem;
            aimUseX = aimNextX*movementAlpha + aimPrevX*movementAlphaRem;
            aimUseY = aimNextY*movementAlpha + aimPrevY*movementAlphaRem;
        }else {
            aimUseAngle = aimNextAngle;
            aimUseX = aimNextX;
            aimUseY = aimNextY;
        }
        aimUseLen = aimLen*movementAlpha + aimPrevLen*movementAlphaRem;

        fwRiseParticle.setPosition(fwUseX, fwUseY);

        // The 9 and 29 offsets match the image origin the intro settles on.
        if(!newGame) {
            if (fireworkCnt == 2) {
                fwImageX = fwUseX - 9f;
                fwImageY = fwUseY - 29f;
            } else {
                fwImageX = initX - 9f;
                fwImageY = initY - 29f;
            }
        }
        // A rising shot uses its flight angle. Otherwise the aim angle is negated, because it
        // grows clockwise from straight up.
        if(fireworkCnt == 2){
            fwShowAngle = -90f+fwUseAng;
        }else {
            // radians to degrees
            fwShowAngle = -(float)(aimUseAngle*57.2958f);
        }
        for (int ii = 0; ii < targetObjects.size; ii++) {
            targetObjects.get(ii).updateMovementAlpha(movementAlpha, movementAlphaRem);
        }
        for (int ii = 0; ii < targetExpObjects.size; ii++) {
            targetExpObjects.get(ii).updateMovementAlpha(movementAlpha, movementAlphaRem);
        }
        for (int ii = 0; ii < blockingObjects.size; ii++) {
            blockingObjects.get(ii).updateMovementAlpha(movementAlpha, movementAlphaRem);
        }

        finishExplosions();
    }

    /**
     * Decides whether the current level becomes or stays locked. On the lock level, the latest
     * stars are added to lockCnt while it is under 10, so it can pass 10 (8 + 3 = 11). Elsewhere a
     * lock applies only to chapters below 0, or chapter 0 up to level 4, and only while level (0,
     * 5) is enabled. Outside that, the lock record moves to the current level with count 0 and the
     * saved lock is cleared.
     */
    private void checkLevelLock(){
        boolean basicCheckOK = true;
        checkLocked = false;

        if(game.currentChapter == game.lockCh && game.currentLevel == game.lockLevel){
            checkLocked = true;
            if(game.lockCnt < 10) {
                game.lockCnt = game.lockCnt + game.latestStars;
            }
        }else{
            if(game.levelSetting.isLevelEnabled(0, 5) && (game.currentChapter != 0 || game.currentLevel <= 4) && game.currentChapter <= 0){
                // Repeating a level other than 0 more than four times locks it at once with a full
                // count of 10.
                if(game.levelRepeated > 4 && game.currentLevel > 0){
                    game.levelRepeated = 0;
                    game.lockCh = game.currentChapter;
                    game.lockLevel = game.currentLevel;
                    game.lockCnt = 10;
                    checkLocked = true;
                }
            }else{
                basicCheckOK = false;
            }
            if(!basicCheckOK){
                game.lockCh = game.currentChapter;
                game.lockLevel = game.currentLevel;
                game.lockCnt = 0;
            }
            nextIsLocked = false;
            // Marks that the lock sits on the next level of this chapter. It is left unchanged
            // while the lock level itself is played.
            if(basicCheckOK && game.lockCh == game.currentChapter && game.lockLevel == game.currentLevel+1){
                nextIsLocked = true;
            }
        }

        if(!basicCheckOK){
            game.levelLocked = false;
            game.basicSetting.setLock(-1, -1);
            game.basicSetting.saveBasicSetting();
        }else if(game.lockCnt >= 10 && checkLocked){
            game.levelLocked2 = true;
            game.levelLocked = true;
            game.basicSetting.setLock(game.lockCh, game.lockLevel);
            game.basicSetting.saveBasicSetting();
        }
    }


    /**
     * The window size passed in is not used; the viewport always comes from useScreen.
     */
    @Override
    public void resize(int width, int height) {
        camera.viewportWidth = useScreen[0];
        camera.viewportHeight = useScreen[1];
        camera.update();
    }

}
