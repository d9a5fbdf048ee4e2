package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import java.util.Random;

public class GameScreen implements Screen {
    final FwGame game;

    private float screenX = 720;
    private float screenY = 1280;

    private static float minsscale;
    private static float sscaleX;
    private static float sscaleY;

    private OrthographicCamera camera;

    float stateTime;

    private TargetObject targetObject;
    private static Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();

    private long lastWindUpdateTime;
    private static final Random randGenerator = new Random();

    private Wind wind;
    private float windSpeed;
    private float windPerc;

    private float collideSound1ForceLim;
    private float collideSound1Volume;
    private int collideSound1CntLim;
    private int collideSound1Cnt;
    private float collideSound2ForceLim;
    private float collideSound2Volume;
    private int collideSound2CntLim;
    private int collideSound2Cnt;
    private int collideSound1N;
    private int collideSound2N;
    private int collideLimN1;
    private int collideLimN2;

    private float expSoundMiniLim;
    private float expSoundSmallLim;
    private float expSoundMidLim;
    private float expSoundMiniVol;
    private float expSoundSmallVol;
    private float expSoundMidVol;
    private float expSoundBigVol;
    private int expSoundMiniCntLim;
    private int expSoundMiniCnt;
    private int expSoundSmallCntLim;
    private int expSoundSmallCnt;
    private int expSoundMidCntLim;
    private int expSoundMidCnt;
    private int expSoundBigCntLim;
    private int expSoundBigCnt;
    private int expSoundMiniN;
    private int expSoundSmallN;
    private int expSoundMidN;
    private int expSoundBigN;
    private int expLimN1;
    private int expLimN2;

    private ParticleEffect fwRiseParticle;
    private Array<float[]> fwRiseColors;

    private Array<ParticleEffectPool.PooledEffect> fwExpParticlePoolEffects;

    private ParticleEffect fwExpParticle;
    private ParticleEffectPool fwExpParticlePool;

    private Array<float[]> fwExpColors;

    private int fireworkCnt;
    private float fwAccuracyFactor;
    private float fwAccuracyFactor2;
    private float fwStepSize;
    private float fwMaxStepSize;
    private float[] nextPosition;
    private double fwAngOld;

    private double disturbAng;
    private double disturbAngNew;

    private float windAngNew;
    private float windAng;
    private float windAngShow;
    private float windAng2;
    private int windAngCnt;
    private int windAngStep;

    private int noTouches;

    private boolean doubleTouch;

    boolean doNotBlob;

    float viewportWidthTmp;
    float viewportHeightTmp;

    boolean camRotateExp;
    boolean camRotateColl;
    float camRotateCnt;
    float camRotateCnt2;
    int camRotateCnt3;
    float camRotateDir;
    float camTotalRot;
    float camRotateMass;
    int camZoomCnt;

    private Sound collideSound1;
    private Sound collideSound2;
    private Sound targetExpSoundMini;
    private Sound targetExpSoundSmall;
    private Sound targetExpSoundMid;
    private Sound targetExpSoundBig;

    private Animation windIndicatorAnimation;

    private boolean windSet;
    private float windNewAddTime;

    private float shadeWhiteStateTime;
    private boolean shadeWhiteShow;

    boolean nightVision;
    private float[] pColorNV;

    private float windLimFactor;

    private Stage bottomBarStage()  {
        Stage stage = new Stage(new ScreenViewport());

        // Replaces any previous input processor, so only this bar receives input afterward.
        Gdx.input.setInputProcessor(stage);

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = game.skin.getDrawable("retry");
        style.down = game.skin.getDrawable("retry-down");

        final ImageButton restartGameButton = new ImageButton(style);
        restartGameButton.setWidth(Math.min(sscaleX,sscaleY)*100);
        restartGameButton.setHeight(Math.min(sscaleX,sscaleY)*100);
        restartGameButton.setPosition(5*sscaleX + 25*minsscale, 5*sscaleY);
        restartGameButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.buttonTouch = true;
                    game.restartLevelAsked = 1;
                    pauseGame();
                }
            }
        );
        stage.addActor(restartGameButton);

        ImageButton.ImageButtonStyle style2 = new ImageButton.ImageButtonStyle();
        style2 .up = game.skin.getDrawable("exit");
        style2 .down = game.skin.getDrawable("exit-down");
        
        final ImageButton returnButton = new ImageButton(style2 );
        returnButton.setWidth(Math.min(sscaleX,sscaleY)*100);
        returnButton.setHeight(Math.min(sscaleX,sscaleY)*100);

        returnButton.setPosition(screenX*sscaleX - 5*sscaleX - 100*minsscale - 25*minsscale, 5*sscaleY);
        returnButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                game.backPressed = 1;
                pauseGame();
            }
        });
        stage.addActor(returnButton);

        ImageButton.ImageButtonStyle nvGoggleStyle = new ImageButton.ImageButtonStyle();
        nvGoggleStyle.up = game.skin.getDrawable("nvgoggles");
        nvGoggleStyle.checked = game.skin.getDrawable("nvgoggles-down");
        nvGoggleStyle.down = game.skin.getDrawable("nvgoggles-down");

        final ImageButton nvGogglesButton = new ImageButton(nvGoggleStyle);
        nvGogglesButton.setWidth(Math.min(sscaleX,sscaleY)*132f*.8f);
        nvGogglesButton.setHeight(Math.min(sscaleX,sscaleY)*74f*.8f);

        nvGogglesButton.setPosition(5*sscaleX + 25*minsscale, screenY*sscaleY-(100-25)*minsscale);

        nvGogglesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // setChecked fires this listener too, so the flag keeps the restore from counting
                // as a button touch.
                if (!doNotBlob) {
                    game.buttonTouch = true;
                }
                shadeWhiteShow = true;
                shadeWhiteStateTime = 0;
                nightVision = nvGogglesButton.isChecked();
                game.nvInUse = nightVision;
                emitters = fwRiseParticle.getEmitters();

                // Colour arrays are indexed by emitter, so each needs at least as many entries as
                // the effect has emitters.
                for (int i = 0; i < emitters.size; i++) {
                    if (!nightVision) {
                        emitters.get(i).getTint().setColors(fwRiseColors.get(i));
                    } else {
                        emitters.get(i).getTint().setColors(pColorNV);
                    }
                }
                for (ParticleEffectPool.PooledEffect effect : fwExpParticlePoolEffects) {
                    emitters = effect.getEmitters();
                    for (int i = 0; i < emitters.size; i++) {
                        if (!nightVision) {
                            emitters.get(i).getTint().setColors(fwExpColors.get(i));
                        } else {
                            emitters.get(i).getTint().setColors(pColorNV);
                        }
                    }
                }
                for (int j = 0; j < fwExpParticlePool.max; j++) {
                    emitters = fwExpParticlePool.obtain().getEmitters();
                    for (int i = 0; i < emitters.size; i++) {
                        if (!nightVision) {
                            emitters.get(i).getTint().setColors(fwExpColors.get(i));
                        } else {
                            emitters.get(i).getTint().setColors(pColorNV);
                        }
                    }
                }
                emitters = fwExpParticle.getEmitters();
                for (int i = 0; i < emitters.size; i++) {
                    if (!nightVision) {
                        emitters.get(i).getTint().setColors(fwExpColors.get(i));
                    } else {
                        emitters.get(i).getTint().setColors(pColorNV);
                    }
                }
            }
        });

        // restore the saved state without the touch feedback
        doNotBlob = true;
        nvGogglesButton.setChecked(game.nvInUse);
        doNotBlob = false;

        stage.addActor(nvGogglesButton);

        return stage;
    }

    /**
     * The mini and small tiers only scale camRotateMass; only mid and big shake the camera. Each
     * tier stops sounding once its count reaches its limit.
     */
    private void playExplosionSound(float mass) {
        camRotateExp = false;
        camRotateMass = mass;
        if (mass < expSoundMiniLim && expSoundMiniN < expLimN1) {
            if (game.soundOn) targetExpSoundMini.play(expSoundMiniVol);
            expSoundMiniCnt = expSoundMiniCntLim;
            ++expSoundMiniN;
            camRotateMass /= 3f;
        } else if (targetObject.getMass() < expSoundSmallLim
                && expSoundSmallN < expLimN1) {
            if (game.soundOn) targetExpSoundSmall.play(expSoundSmallVol);
            expSoundSmallCnt = expSoundSmallCntLim;
            ++expSoundSmallN;
            camRotateMass /= 2f;
        } else if (targetObject.getMass() < expSoundMidLim
                && expSoundMidN < expLimN2) {
            if (game.soundOn) targetExpSoundMid.play(expSoundMidVol);
            expSoundMidCnt = expSoundMidCntLim;
            ++expSoundMidN;
            camRotateExp = true;
        } else if (expSoundBigN < expLimN2) {
            if (game.soundOn) targetExpSoundBig.play(expSoundBigVol);
            expSoundBigCnt = expSoundBigCntLim;
            ++expSoundBigN;
            camRotateExp = true;
        }
        if (camRotateExp) {
            addCamRotation(camRotateMass);
        }
    }

    private void playCollisionSound(float mass, boolean camRot, float pVeloc) {
        camRotateColl = false;
        if (mass > collideSound1ForceLim
                && collideSound1N < collideLimN1) {
            if (game.soundOn) collideSound1.play(collideSound1Volume);
            collideSound1Cnt = collideSound1CntLim;
            ++collideSound1N;
            camRotateColl = true;
        } else if (mass > collideSound2ForceLim
                && collideSound2N < collideLimN2) {
            if (game.soundOn) collideSound2.play(collideSound2Volume);
            collideSound2Cnt = collideSound2CntLim;
            ++collideSound2N;
        }
        // Only the stronger collision tier can shake the camera, and only above speed 2.75.
        if (camRot && camRotateColl && pVeloc > 2.75f) {
            addCamRotation (Math.min(mass/10f, 1));
        }
    }

    /**
     * Only a request stronger than the swing amplitude still left restarts the shake. Rotation
     * already applied is undone first, so the camera restarts from upright.
     */
    private void addCamRotation (float factor) {
        if (factor > camRotateCnt2) {
            // Rounds half the factor and caps it at 5: factor 7 gives 4 steps, 12 gives 5.
            // Collisions pass at most 1, so only mass of 10 or more yields a step.
            int steps = (int) ((factor) / 2f + 0.5f);
            if (steps > 5) steps = 5;

            camera.rotate(-camTotalRot);
            camTotalRot = 0;

            // Keeps the sign of an interrupted shake; 0 only before the first shake.
            if (camRotateDir == 0) {
                camRotateDir = -0.5f;
            }
            camRotateCnt2 = camRotateCnt = steps;
            camRotateCnt3 = 0;
        }
    }

    /**
     * Each swing runs camRotateCnt frames out and the same number back, so camTotalRot returns to
     * 0 between swings. After each out-and-back pair camRotateCnt2 drops by one. From steps 3 at
     * 0.5 degrees the tilt peaks at -1.5, -1 and -0.5 degrees.
     */
    private void updateCamRotation() {
        if (camRotateCnt > 0) {
            camera.rotate(camRotateDir);
            if (camZoomCnt < 4 && !doubleTouch && noTouches != 2) {
                zoom(2, false, true);
                ++camZoomCnt;
            }
            camTotalRot += camRotateDir;
            camRotateCnt -= 1f;
        } else {
            // camRotateDir is never reset to 0, so this restore runs on every idle frame until
            // camZoomCnt is set to -1.
            if (camRotateDir != 0 && camZoomCnt > -1) {
                if (camera.viewportWidth < viewportWidthTmp) {
                    zoom(1, false, true);
                } else {
                    // The zoom is marked finished only once the shake has fully decayed; the exact
                    // assignment clears any rounding left by stepwise zooming.
                    if (camRotateCnt2 == 0) camZoomCnt = -1;
                    camera.viewportWidth = viewportWidthTmp;
                    camera.viewportHeight = viewportHeightTmp;
                }
            }
            // camRotateCnt3 marks whether the return half of the current swing has run; only after
            // it does the amplitude shrink.
            if (camRotateCnt3 == 1) {
                if (camRotateCnt2 > 0) {
                    camRotateCnt2 -= 1f;
                    camRotateCnt = camRotateCnt2;
                    camRotateCnt3 = 0;
                    camRotateDir = -camRotateDir;
                }
            } else {
                camRotateCnt = camRotateCnt2;
                camRotateCnt3 = 1;
                camRotateDir = -camRotateDir;
            }
        }
    }

    
    /**
     * Wind speed is refreshed at most every 100 ms; from the second firework on, the last speed is
     * reused.
     */
    private void computeWind() {
        boolean updWind = (TimeUtils.nanoTime() - lastWindUpdateTime) > 100000000;
        if (updWind) {
            if (fireworkCnt < 2) {
                wind.computeWindSpeed();
            }
            this.windSpeed = wind.getWindSpeed() * windLimFactor;
            lastWindUpdateTime = TimeUtils.nanoTime();
            windPerc = windSpeed / wind.getWMax();
            // Maps -1..1 of the maximum to -180..0 degrees, 0 being -90. The sign is dropped
            // afterwards because only the strength drives the wobble. getWMax() must be nonzero.
            windAngNew = windPerc * 90 - 90;
            windPerc = Math.abs(windPerc);
        }

        if (!windSet) {
            windAng = windAngNew;
            windSet = true;
        }
        // Eases toward the target by 0.1 per frame and snaps once within 1 degree; the first call
        // snaps at once.
        if (windAng - windAngNew > 1) {
            windAng -= .1f;
        } else if (windAng - windAngNew < -1) {
            windAng += .1f;
        } else {
            windAng = windAngNew;
        }

        // Wobble speed is 2 to 7 degrees per frame; its amplitude is 3 when calm and 2 at full
        // strength.
        windAngStep =  2+ (int) (windPerc * 5);
        windAngCnt += windAngStep;
        if (windAngCnt >= 360) windAngCnt -= 360;
        double xxx = (Math.PI*windAngCnt/180f);
        double x2 = Math.sin(xxx)* (2+(1-windPerc)*1);
        windAng2 = (float) x2;
        windAngShow = windAng + windAng2;

        // The frame time goes from 0.2 s when calm to 0.05 s at full wind. It changes only after a
        // cycle ends, so a playing cycle keeps its pace.
        if (windIndicatorAnimation.isAnimationFinished(stateTime)) {
            windNewAddTime = (1-windPerc) * 0.15f + 0.05f;
            windIndicatorAnimation.setFrameDuration(windNewAddTime);
        }
    }



    // stores the next x, y and the heading in degrees in nextPosition
    private void computeFireworkPosition(float fwX, float fwY,
                                         float fromX, float fromY, float toX, float toY,
                                         float tVx, float tVy,
                                         float iSpin, float driftX, float driftY,
                                         boolean applyRandomDisturb, boolean initialCompute) {
        iSpin *= 0.65f;
        // The random bias leans against the previous disturbance: after a positive one, a = 0.7
        // makes the draw range [-0.7, 0.3), so the path tends to swing back. Spin shifts the bias
        // by 0.05.
        if (applyRandomDisturb) {
            float a;
            if (disturbAng > 0) {
                a = 0.7f;
            } else {
                a = 0.3f;
            }
            if (iSpin > 0) {
                a -= 0.05f;
            } else if (iSpin < 0) {
                a += 0.05f;
            }

            // Grows with height, from 4x at fwY 0 to 8x at fwY = screenY. At fwY 640, factor 1 and
            // a draw 0.6 above a, this gives 3.6, then 0.0612 rad.
            disturbAngNew = (randGenerator.nextFloat()-a)
                    * fwAccuracyFactor * (4*fwY/screenY + 4);

            disturbAngNew *= 0.017;
            if (disturbAngNew > 0.17) {
                disturbAng = 0.17;
            } else if (disturbAngNew < -0.17) {
                disturbAng = -0.17;
            } else {
                disturbAng = disturbAngNew;
            }

        }
        // -9999 means no heading yet; the first heading points from the start toward the target,
        // with 0 meaning straight up (+y).
        double fwAng = fwAngOld;
        if (fwAng == -9999) {
            if (toY - fromY != 0) {
                fwAng = Math.atan((toX - fromX) / (toY - fromY));
            } else {
                fwAng = (float) Math.PI;
            }
        }

        // Only this small spin part is stored in fwAngOld, so it bends the path over time.
        // Disturbance and the larger spin part affect this step only.
        fwAng += iSpin*0.003 * fwAccuracyFactor2;
        fwAngOld = fwAng;
        fwAng += disturbAng;
        fwAng += iSpin*0.1 * fwAccuracyFactor2;

        double dx = fwStepSize * Math.sin(fwAng) + driftX + iSpin
                * 1 * fwAccuracyFactor2;
        double dy = fwStepSize * Math.cos(fwAng) + driftY;
        float ds = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        // The limit is read before initialCompute overwrites it, so the first call is still
        // clamped by the old maximum.
        float mSize = fwMaxStepSize;
        if (initialCompute) fwMaxStepSize = fwStepSize;
        // Scales the step back to mSize while keeping its direction: dx 3, dy 4 with mSize 2.5
        // moves 1.5 and 2.
        if (ds > mSize) {
            fwX += dx * (mSize/ds);
            fwY += dy * (mSize/ds);
        } else {
            fwX += dx;
            fwY += dy;
        }
        // nextPosition needs room for 3 values; the heading includes this step's disturbance.
        nextPosition[0] = (float) (fwX);
        nextPosition[1] = (float) (fwY);
        nextPosition[2] = (float) (fwAng * 180 / Math.PI);
    }

}
