package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

import java.nio.IntBuffer;

// The game screen. The constructor sets up the camera, screen scaling, particle effects,
// sounds, wind, and the level's objects and textures.
public class GameScreen implements Screen {
    private int GAME_RUNNING = 1;
    /**
     * The 960 x 1480 view starting at (-120, -100) extends the 720 x 1280 screen by 120 on each
     * side and 100 at top and bottom. -100 + 1480 = 1380, which is viewMaxEndY.
     */
    private float screenX = 720.0f;
    private float screenY = 1280.0f;
    private float viewMaxX = 960.0f;
    private float viewMaxY = 1480.0f;
    private float viewOriginX = -120.0f;
    private float viewOriginY = -100.0f;
    /**
     * These are a quarter of viewMaxX and viewMaxY. The zoomed background sizes rely on that
     * ratio.
     */
    private float bgFactorX = 240.0f;
    private float bgFactorY = 370.0f;
    private float viewMaxEndY = 1380.0f;
    boolean debugShow = false;

    final FwGame game;

    // Screen variables
    float camRotateCnt, camRotateCnt2;
    int camRotateCnt3;
    float camRotateDir, camTotalRot;
    int camZoomCnt;
    float viewportWidthTmp, viewportHeightTmp;
    boolean doNotBlob;
    private int outOfFw;
    private int gamestatus;
    private boolean refreshPauseStage;
    private boolean collisionTrue, normalCollision, specialCollision;


    private static TextureRegion expandFrontLeft;
    private static TextureRegion expandFrontRight;
    private static float minsscale;
    private static float sscaleX;
    private static float sscaleY;

    // Collision and explosion sound settings
    private float collideSound1ForceLim,
            collideSound1MassLim,
            collideSound1Volume;
    private int collideSound1Cnt,
            collideSound1CntLim;

    private float collideSound2ForceLim,
            collideSound2MassLim,
            collideSound2Volume;
    private int collideSound2Cnt,
            collideSound2CntLim;

    private int collideSound1N,
            collideSound2N,
            collideLimN1,
            collideLimN2;

    private float expSoundMiniLim,
            expSoundSmallLim,
            expSoundMidLim;
    private float expSoundMiniVol,
            expSoundSmallVol,
            expSoundMidVol,
            expSoundBigVol;
    private int expSoundMiniCntLim,
            expSoundMiniCnt,
            expSoundSmallCntLim,
            expSoundSmallCnt,
            expSoundMidCntLim,
            expSoundMidCnt,
            expSoundBigCntLim,
            expSoundBigCnt;
    private int expSoundMiniN,
            expSoundSmallN,
            expSoundMidN,
            expSoundBigN;
    private int expLimN1,
            expLimN2;
    private float step;

    private int score;
    private String yourScoreName;
    private String missedString;

    private Array<ParticleEffectPool.PooledEffect> fwExpParticlePoolEffects = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsSmall = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects2 = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsBig = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsRemove = new Array<ParticleEffectPool.PooledEffect>();

    private float[] pColorNormal;
    private float[] pColorNV;


    /**
     * This static array is reused as scratch for whichever effect is being set up. Each new screen
     * replaces it, so nothing may keep it across constructions.
     */
    private static Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();

    private static int[] useScreen = {0, 0};

    private static boolean zooming = false;

    private OrthographicCamera camera;
    private float txs,
            tys;
    private int totalWidth,
            totalHeight;
    private int totalOriginX, totalOriginY;
    private boolean xExpand, yExpand, stretched;
    private float stretchX, stretchY;
    private int expandOriginRight, expandOriginLeft, expandOriginTop, expandOriginBottom;
    private int blackOriginRight, blackOriginLeft, blackOriginTop, blackOriginBottom;
    private int blackWidth, blackHeight;
    private float viewMaxEndYMinus10;
    private int blackHeightPlus10;
    private float zoomState;
    private float zoomedBgX,
            zoomedBgY,
            zoomedLeftX,
            zoomedRightX,
            zoomedBgWidth,
            zoomedBgHeight;
    private int topOriginY, topHeight;
    private float botTotalOriginX, botBlackOriginBottom;
    private float botTotalWidth, botBlackHeight;

    private SpriteBatch batch1,
            batchTop;
    private ParticleEffect fwRiseParticle,
            fwExpParticle,
            fwExpParticleNV;
    private Array<float[]> fwRiseColors;
    private Array<float[]> fwExpColors;
    private ParticleEffectPool fwExpParticlePool;
    private Sound fireworkSound;

    private ParticleEffect objExpParticleSmall;
    private ParticleEffect objExpParticle;
    private ParticleEffectPool objectExpParticlePoolSmall,
            objectExpParticlePoolSmallNV,
            objectExpParticlePool,
            objectExpParticlePoolNV;

    private Stage bottomBarButtons;

    // Constructor
    public GameScreen(final FwGame game) {
        // Keep a reference to the game
        this.game = game;

        camRotateCnt = 0;
        camRotateCnt2 = 0;
        camRotateCnt3 = 0;
        camRotateDir = 0;
        camTotalRot = 0;
        camZoomCnt = 0;
        viewportWidthTmp = 0;
        viewportHeightTmp = 0;
        debugShow = false;
        doNotBlob = false;
        outOfFw = 0;

        this.game.flashCoins = false;
        this.game.flashCoins2 = false;

        gamestatus = GAME_RUNNING;

        refreshPauseStage = true;

        collisionTrue = false;
        normalCollision = false;
        specialCollision = false;
        collideSound1ForceLim = 5.0f;
        collideSound1MassLim = 1.0f;
        collideSound1Cnt = 0;
        collideSound1CntLim = 30;
        collideSound1Volume = 0.25f;
        collideSound2ForceLim = 1.0f;
        collideSound2MassLim = 1.0f;
        collideSound2Cnt = 0;
        collideSound2CntLim = 30;
        collideSound2Volume = 0.1f;
        collideSound1N = 0;
        collideSound2N = 0;
        collideLimN1 = 1;
        collideLimN2 = 1;

        expSoundMiniLim = 1.0f;
        expSoundSmallLim = 3.5f;
        expSoundMidLim = 6.5f;
        expSoundMiniVol = 0.15f;
        expSoundSmallVol = 0.5f;
        expSoundMidVol = 1.0f;
        expSoundBigVol = 1.0f;
        expSoundMiniCntLim = 50;
        expSoundMiniCnt = 0;
        expSoundSmallCntLim = 50;
        expSoundSmallCnt = 0;
        expSoundMidCntLim = 30;
        expSoundMidCnt = 0;
        expSoundBigCntLim = 30;
        expSoundBigCnt = 0;
        expSoundMiniN = 0;
        expSoundSmallN = 0;
        expSoundMidN = 0;
        expSoundBigN = 0;
        expLimN1 = 1;
        expLimN2 = 2;

        // These statics, like expandFrontLeft and expandFrontRight, are shared by all instances
        // and overwritten by each new screen. minsscale is the smaller of the two scales.
        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;

        minsscale = Math.min(sscaleX, sscaleY);

        // One sixtieth of a second, about 0.0167.
        step = 1f / 60f;

        score = 0;
        // Holds the score as text, "0" at the start.
        yourScoreName = "" + score;
        missedString = "MISSED! -100";

        // Set up the camera
        camera = new OrthographicCamera();
        // The camera has its y axis pointing up, with the 720 x 1280 screen starting at 0, 0.
        camera.setToOrtho(false, (int) screenX, (int) screenY);

        // The returned array replaces the shared static one. Index 0 is the width and index 1 the
        // height used for scaling.
        useScreen = AppDefinitions.setScreen();

        // Scale the view so that it covers the whole device screen
        txs = viewMaxX / useScreen[0];
        tys = viewMaxY / useScreen[1];

        // Picks the larger of the two scale factors so the scaled device area covers the whole 960
        // x 1480 view in both directions, with extra space on one axis. A 1080 x 1920 screen gives
        // txs 0.889 and tys 0.771, so the area is about 960 x 1706. A 1440 x 1920 screen gives
        // tys, so it is about 1110 x 1480. The int casts truncate, so a result can land one pixel
        // under the view size.
        if (txs >= tys) {
            totalWidth = (int) (txs * useScreen[0]);
            totalHeight = (int) (txs * useScreen[1]);
        }
        else {
            totalWidth = (int) (tys * useScreen[0]);
            totalHeight = (int) (tys * useScreen[1]);
        }

        // Centres the device area on the 720 x 1280 camera. A width of 960 gives -(960 - 720) / 2
        // = -120, the same as viewOriginX. A height of 1706 gives -(1706 - 1280) / 2 = -213.
        totalOriginX = (int) (-(totalWidth - (float) screenX) / 2f);
        totalOriginY = (int) (-(totalHeight - screenY) / 2f);

        xExpand = true;
        yExpand = true;
        stretched = false;

        if (totalWidth > viewMaxX) {
            stretched = true;
            xExpand = true;
            // Only reached when the device area is wider than the view. stretchX is a quarter of
            // the surplus width. stretchY is a quarter of the height the view would gain if its
            // width grew by 2 * stretchX at the same aspect ratio. For totalWidth 1110: stretchX =
            // 37.5, then 1035 / 960 * 1480 = 1595.625, and (1595.625 - 1480) / 4 ≈ 28.9.
            stretchX = ((float) totalWidth - viewMaxX) / 4f;
            stretchY = (((viewMaxX + stretchX * 2f) / viewMaxX * viewMaxY) - viewMaxY) / 4f;
        }

        if (totalHeight > viewMaxY) {
            yExpand = true;
        }

        // The expand edges sit 25 pixels outside the view and the black edges 1 pixel inside it.
        // With the default view that gives right 865 and 839, left -145 and -119, top 1405 and
        // 1404, bottom -125 and -124.
        expandOriginRight = (int) (viewOriginX + viewMaxX + 25);
        expandOriginLeft = (int) viewOriginX - 25;
        expandOriginTop = (int) (viewOriginY + viewMaxY + 25);
        expandOriginBottom = (int) viewOriginY - 25;
        blackOriginRight = (int) (viewOriginX + viewMaxX - 1);
        blackOriginLeft = (int) (viewOriginX + 1);
        blackOriginTop = (expandOriginTop - 1);
        blackOriginBottom = (expandOriginBottom + 1);
        // Normally zero or positive, because the chosen scale makes the area at least the view
        // size. Truncation can make it -1.
        blackWidth = (int) (totalWidth - viewMaxX);
        blackHeight = (int) (totalHeight - viewMaxY);
        viewMaxEndYMinus10 = viewMaxEndY - 10;
        blackHeightPlus10 = blackHeight + 10;

        // With the 1280-high camera this is 1480 / 1280 - 1 = 0.15625. The zoomed background
        // values below are fixed here from that number; the later reset of zoomState to 1 does not
        // change them.
        zoomState = viewMaxY / camera.viewportHeight - 1f;
        // bgFactorX and bgFactorY are a quarter of viewMaxX and viewMaxY, so a zoomState of z
        // trims z * 25% of the view from each side. At 0.15625 the left edge is -120 + 37.5 =
        // -82.5 and the bottom is -100 + 57.8125 = -42.1875.
        zoomedBgX = viewOriginX + zoomState * bgFactorX;
        zoomedBgY = viewOriginY + zoomState * bgFactorY;

        zoomedLeftX = viewOriginX + zoomState * bgFactorX;
        zoomedRightX = zoomedLeftX + viewMaxX - 2 * zoomState * bgFactorX;
        // At zoomState 0.15625 this gives 960 - 75 = 885 wide and 1480 - 115.625 = 1364.375 high,
        // so zoomedRightX is -82.5 + 885 = 802.5.
        zoomedBgWidth = viewMaxX - 2 * zoomState * bgFactorX;
        zoomedBgHeight = viewMaxY - 2 * zoomState * bgFactorY;

        topOriginY = (int) (zoomedBgY + zoomedBgHeight - 1);
        // The int cast applies before the division, so this is integer division and drops the
        // half. A 1706-high area gives -213 + 1706 - 1380 = 113, and 113 / 2 = 56.
        topHeight = (int) (totalOriginY + totalHeight - (viewOriginY + viewMaxY)) / 2;

        botTotalOriginX = totalOriginX - 50;
        botBlackOriginBottom = blackOriginBottom + 25;
        botTotalWidth = totalWidth + 100;
        botBlackHeight = -blackHeight;

        batch1 = new SpriteBatch();
        batchTop = new SpriteBatch();

        pColorNormal = new float[4];
        pColorNV = new float[4];
        // Only red, green and blue are set to 1; the fourth value stays 0.
        pColorNV[0] = 1.0f;
        pColorNV[1] = 1.0f;
        pColorNV[2] = 1.0f;

        fwRiseParticle = new ParticleEffect();
        fwRiseParticle.load(Gdx.files.internal("fireworkRise5.p"), Gdx.files.internal(""));
        fwRiseColors = new Array<float[]>();
        emitters = fwRiseParticle.getEmitters();

        // Save the original emitter colors so they can be restored later
        for (int i = 0; i < emitters.size; i++) {
            // getColors() hands back the emitter's own tint array, not a copy. After the loop,
            // pColorNormal points at the last emitter's tint, not at the array created above, so
            // writing into it would change that emitter's colour.
            pColorNormal = emitters.get(i).getTint().getColors();

            fwRiseColors.add(new float[pColorNormal.length]);

            // Copying keeps a snapshot of the loaded colours that later tint changes cannot
            // overwrite. Entry i of fwRiseColors belongs to emitter i.
            System.arraycopy(pColorNormal, 0, fwRiseColors.get(i), 0, pColorNormal.length);
        }

        fwExpParticle = new ParticleEffect();
        fwExpParticleNV = new ParticleEffect();

        if (this.game.currentFwUse == 0) {
            fwExpParticle.load(Gdx.files.internal("fireworkExp001_g.p"), Gdx.files.internal(""));
            // The NV effect is a separate instance loaded from the same file, so its emitters can
            // be changed without touching the normal one.
            fwExpParticleNV.load(Gdx.files.internal("fireworkExp001_g.p"), Gdx.files.internal(""));
            fireworkSound = this.game.assetManager.get("sounds/firework2.ogg", Sound.class);
        } else if (this.game.currentFwUse == 1) {
            fwExpParticle.load(Gdx.files.internal("fireworkExp002_g.p"), Gdx.files.internal(""));
            fwExpParticleNV.load(Gdx.files.internal("fireworkExp002_g.p"), Gdx.files.internal(""));
            fireworkSound = this.game.assetManager.get("sounds/firework2.ogg", Sound.class);
        } else if (this.game.currentFwUse == 2) {
            fwExpParticle.load(Gdx.files.internal("fireworkExp003_new_g.p"), Gdx.files.internal(""));
            fwExpParticleNV.load(Gdx.files.internal("fireworkExp003_new_g.p"), Gdx.files.internal(""));
            fireworkSound = this.game.assetManager.get("sounds/firework2.ogg", Sound.class);
        } else if (this.game.currentFwUse == 3) {
            fwExpParticle.load(Gdx.files.internal("fireworkExp004_new2_g.p"), Gdx.files.internal(""));
            fwExpParticleNV.load(Gdx.files.internal("fireworkExp004_new2_g.p"), Gdx.files.internal(""));
            fireworkSound = this.game.assetManager.get("sounds/firework1.ogg", Sound.class);
        } else {
            // Every currentFwUse value other than 0 to 3, including negative ones, gets the fifth
            // effect and firework0.ogg.
            fwExpParticle.load(Gdx.files.internal("fireworkExp005_new3_g.p"), Gdx.files.internal(""));
            fwExpParticleNV.load(Gdx.files.internal("fireworkExp005_new3_g.p"), Gdx.files.internal(""));
            fireworkSound = this.game.assetManager.get("sounds/firework0.ogg", Sound.class);
        }

        // Pool with an initial capacity of 1 and at most 5 explosion effects
        fwExpParticlePool = new ParticleEffectPool(fwExpParticle, 1, 5);
        // The pool uses fwExpParticle as its template, and the emitter scaling further down edits
        // that same template after the pool exists.
        fwExpColors = new Array<float[]>();

        emitters = fwExpParticle.getEmitters();

        for (int i = 0; i < emitters.size; i++) {
            pColorNormal = emitters.get(i).getTint().getColors();

            fwExpColors.add(new float[pColorNormal.length]);

            System.arraycopy(pColorNormal, 0, fwExpColors.get(i), 0, pColorNormal.length);
        }

        bottomBarButtons = bottomBarStage();

        objExpParticleSmall = new ParticleEffect();
        objExpParticleSmall.load(Gdx.files.internal("explosionParticle.p"), Gdx.files.internal(""));
        objectExpParticlePoolSmall = new ParticleEffectPool(objExpParticleSmall, 1, 20);
        ParticleEffect objExpParticleSmallNV = new ParticleEffect();
        objExpParticleSmallNV.load(Gdx.files.internal("explosionParticle_nv.p"), Gdx.files.internal(""));
        objectExpParticlePoolSmallNV = new ParticleEffectPool(objExpParticleSmallNV, 1, 20);
        objExpParticle = new ParticleEffect();
        objExpParticle.load(
                Gdx.files.internal("explosionParticle2.p"), Gdx.files.internal(""));
        objectExpParticlePool = new ParticleEffectPool(objExpParticle, 1, 20);
        ParticleEffect objExpParticleNV = new ParticleEffect();
        objExpParticleNV.load(Gdx.files.internal("explosionParticle2_nv.p"), Gdx.files.internal(""));
        objectExpParticlePoolNV = new ParticleEffectPool(objExpParticleNV, 1, 20);
        objExpParticle2 = new ParticleEffect();
        objExpParticle2.load(
                Gdx.files.internal("explosionParticle22.p"), Gdx.files.internal(""));
        objectExpParticlePool2 = new ParticleEffectPool(objExpParticle2, 1, 20);
        ParticleEffect objExpParticle2NV = new ParticleEffect();
        objExpParticle2NV.load(Gdx.files.internal("explosionParticle22_nv.p"), Gdx.files.internal(""));
        objectExpParticlePool2NV = new ParticleEffectPool(objExpParticle2NV, 1, 20);
        objExpParticleBig = new ParticleEffect();
        objExpParticleBig.load(
                Gdx.files.internal("explosionParticle3.p"), Gdx.files.internal(""));
        objectExpParticlePoolBig = new ParticleEffectPool(objExpParticleBig, 1, 20);
        ParticleEffect objExpParticleBigNV = new ParticleEffect();
        objExpParticleBigNV.load(Gdx.files.internal("explosionParticle3_nv.p"), Gdx.files.internal(""));
        objectExpParticlePoolBigNV = new ParticleEffectPool(objExpParticleBigNV, 1, 20);
        objExpParticleRemove = new ParticleEffect();
        objExpParticleRemove.load(
                Gdx.files.internal("explosionParticleRemove.p"), Gdx.files.internal(""));
        objectExpParticleRemovePool = new ParticleEffectPool(objExpParticleRemove, 1, 20);

        // All these start at 0 and change dynamically
        // This is used to determine which frame of the animation to draw later
        stateTime = 0f;
        multipStateTime = 0f;
        animShowTime = 0f;
        animDeltaTime = 0f;
        starStateTime = 0f;
        shadeWhiteStateTime = 0f;

        sr = new ShapeRenderer();

        objectsToRemove = new Array<>();

        // Start with 0 shots fired
        fireworkCnt = 0;
        touchWaitCnt = 0;
        maxRiseCnt = 0;

        fireworkItem = new Firework();
        // The vertices form a 22 x 22 square starting at 0, 0. The two 11.0f arguments are half of
        // its side.
        fireworkItem.setPolygon(
                new float[]{
                        0, 0,
                        0 + 11.0f * 2f, 0,
                        0 + 11.0f * 2f, 0 + 11.0f * 2f,
                        0, 0 + 11.0f * 2f
                }, 11.0f,
                11.0f);

        fireworkForceX = 0f;
        fireworkForceY = 0f;

        // We can't explode from the start
        fireworkExplosion = new Circle(0, 0, 0);
        fireworkRper2 = 15f;

        // Get the current firework information
        fireworkItem.setExplosionRadius(this.game.propertySetting.getFwRadius(this.game.currentFwUse));
        fireworkItem.setRiseSpeed(this.game.propertySetting.getFwSpeed(this.game.currentFwUse));
        fireworkItem.setRiseAccuracy(this.game.propertySetting.getFwAccuracy(this.game.currentFwUse));

        // The accuracy factor falls as accuracy rises: 4 gives (6 - 4) * 1.5 = 3, and 6 gives 0.
        // An accuracy of 0 makes fwAccuracyFactor2 infinite instead of throwing.
        riseAccuracy = fireworkItem.getRiseAccuracy();
        fwAccuracyFactor = (6f - riseAccuracy) * 1.5f;
        fwAccuracyFactor2 = 6f / riseAccuracy;
        riseSpeed = fireworkItem.getRiseSpeed();
        // A rise speed of 4 gives a step of 5 + 6 = 11. A speed of 6 gives 14, equal to
        // fwMaxStepSize.
        fwStepSize = 5f + riseSpeed * 1.5f;
        fwMaxStepSize = 14f;

        // Positions used for flight path prediction and collisions
        nextPosition = new float[]{0f, 0f, 0f};
        oldPosition = new float[]{0f, 0f, 0f};
        usePosition = new float[]{0f, 0f, 0f};
        // The launch point is at (360, 123) on the 720 x 1280 screen. Wind starts to act above y =
        // 320.
        initX = (float) screenX / 2f;
        initY = screenY / 10f - 5f;
        windEffectStartY = screenY / 4f;
        totalRise = 0f;
        fwAngOld = -9999f;
        aimTargetX = 0f;
        aimTargetY = 0f;
        launchWind = 0f;

        // Wind level depends on the stars already earned on this level (not when free shooting)
        threestarwind = 0;

        // Stars earned so far make the wind stronger: 3 stars give threestarwind 2, 2 stars give
        // 1, anything else gives 0. Free shooting always stays at 0.
        if (this.game.levelSetting.getStars(this.game.currentChapter, this.game.currentLevel) == 3) {
            if (!this.game.freeshoot) {
                threestarwind = 2;
            }
        } else if (this.game.levelSetting.getStars(this.game.currentChapter, this.game.currentLevel) == 2) {
            if (!this.game.freeshoot) {
                threestarwind = 1;
            }
        }

        wind = new Wind(threestarwind);

        windLimFactor = 1.0f;
        windLimFactor2 = 1.0f;

        // Free shooting and chapters other than 0, 1 and 2 keep both factors at 1.0. In chapter 0,
        // levels 0 to 4 ignore stars. From level 5 on, and in chapters 1 and 2, the values change
        // only when threestarwind is 0; otherwise they stay 1.0.
        if (!this.game.freeshoot) {
            if (this.game.currentChapter == 0) {
                if (this.game.currentLevel < 3) {
                    windLimFactor = 0f;
                    windLimFactor2 = 0.25f;
                } else if (this.game.currentLevel < 5) {
                    windLimFactor = 0.05f;
                    windLimFactor2 = 0.5f;
                } else if (this.game.currentLevel < 8) {
                    if (threestarwind == 0) {
                        windLimFactor = 0.075f;
                        windLimFactor2 = 0.75f;
                    }
                } else if (this.game.currentLevel < 10) {
                    if (threestarwind == 0) {
                        windLimFactor = 0.35f;
                        windLimFactor2 = 0.85f;
                    }
                } else if (this.game.currentLevel < 11) {
                    if (threestarwind == 0) {
                        windLimFactor = 0.4f;
                        windLimFactor2 = 0.9f;
                    }
                } else if (this.game.currentLevel < 15)
                {
                    if (threestarwind == 0) {
                        windLimFactor = 0.5f;
                        windLimFactor2 = 1.0f;
                    }
                } else {
                    if (threestarwind == 0) {
                        windLimFactor = 0.75f;
                        windLimFactor2 = 1.0f;
                    }
                }
            }

            if (this.game.currentChapter == 1) {
                if (threestarwind == 0) {
                    if (this.game.currentLevel < 1) {
                        windLimFactor = 0.15f;
                        windLimFactor2 = 1.0f;
                    } else if (this.game.currentLevel < 3) {
                        windLimFactor = 0.3f;
                        windLimFactor2 = 1.0f;
                    } else if (this.game.currentLevel < 5) {
                        windLimFactor = 0.5f;
                        windLimFactor2 = 1.0f;
                    } else if (this.game.currentLevel < 8) {
                        windLimFactor = 0.6f;
                        windLimFactor2 = 1.0f;
                    } else {
                        windLimFactor = 0.85f;
                        windLimFactor2 = 1.0f;
                    }
                }
            }

            if (this.game.currentChapter == 2) {
                if (threestarwind == 0) {
                    if (this.game.currentLevel < 1) {
                        windLimFactor = 0.3f;
                        windLimFactor2 = 1.0f;
                    } else if (this.game.currentLevel < 3) {
                        windLimFactor = 0.45f;
                        windLimFactor2 = 1.0f;
                    } else if (this.game.currentLevel < 5) {
                        windLimFactor = 0.6f;
                        windLimFactor2 = 1.0f;
                    } else {
                        windLimFactor = 0.9f;
                        windLimFactor2 = 1.0f;
                    }
                }
            }

            // A level that already has a score switches to the second factor. Chapter 0 level 6
            // without stars uses 0.075 the first time and 0.75 once scored. In chapters 1 and 2
            // the second factor is always 1.0.
            if (this.game.levelSetting.getScore(this.game.currentChapter, this.game.currentLevel) > 0) {
                windLimFactor = windLimFactor2;
            }
        }

        showExpScreen = false;
        expScreenCnt = 0;

        oToRemove2 = new Array<>();
        oToRemain = new Array<>();

        targetExpLocX = new Array<>();
        targetExpLocY = new Array<>();

        targetObjects = new Array<>();
        targetExpObjects = new Array<>();
        blockingObjects = new Array<>();

        targetMass = 0f;

        objectExpCnts = new Array<>();
        objectExpCntsTMP = new Array<>();
        targetExpLocXTMP = new Array<>();
        targetExpLocYTMP = new Array<>();
        rExpAnglesTMP = new Array<>();
        rExpAnglesStepTMP = new Array<>();

        solidObjects = new Array<>();
        objZeroForceY = new Array<>();

        collideToRemove = new Array<>();
        collideToRemoveExp = new Array<>();

        expOriginX = new Array<>();
        expOriginY = new Array<>();
        expOriginExpX = new Array<>();
        expOriginExpY = new Array<>();

        multipShowAnimation = null;
        scoreShowAnimations = new Array<>();

        missedCnt = 0;
        missedAlpha = 0f;
        missedR = 1f;
        missedG = 1f;
        missedB = 1f;
        missedY = 0f;
        missedX = 0f;

        objectMissed = false;
        showMissed = false;
        noDestroyed = 0;
        multipSizeX = 0f;
        multipSizeY = 0f;
        multipShowCnt = 0;
        multipX = 0f;
        multipY = 0f;
        scoreX = 0f;
        scoreSizeX = 0f;
        scoreSizeY = 0f;
        scoreColorR = 1f;
        scoreColorG = 1f;
        scoreColorB = 1f;

        windPerc = 0f;
        windLen = 0f;
        windArrowWidth = 0f;
        windArrowPos = 0f;

        windSet = false;
        windAng = 0f;
        windAngShow = 0f;
        windAngNew = 0f;
        windAng2 = 0f;
        windAngCnt = 0;
        windAngStep = 0;
        windNewAddTime = 0f;

        fwImageX = 0f;
        fwImageY = 0f;
        fwImageOrigX = 9f;
        fwImageOrigY = 29f;
        fwImageWidth = 20f;
        fwImageHeight = 60f;

        polyOverlap = new float[]{0f, 0f};
        correctionStep = new float[]{0f, 0f};
        returnPositionAim = new float[]{0f, 0f};
        returnPositionFw = new float[]{0f, 0f, 0f};

        FDM = AppDefinitions.FDM;
        FDL = AppDefinitions.FDL;

        // Set the radius of the explosion
        fireworkExpRadius = fireworkItem.getExplosionRadius();
        // The explosion factor is the firework's radius relative to this maximum of 6. It also
        // serves as the sound level.
        fireworkExpMaxRadius = 6;
        fireworkExpFactor = fireworkExpRadius / fireworkExpMaxRadius;
        fwSoundLevel = fireworkExpFactor;

        // Change the size of the particle emitter based on the explosion size
        emitters = fwExpParticle.getEmitters();

        // Scale the velocity and spawn size values by the explosion factor
        for (int i = 0; i < emitters.size; i++) {
            // Scales both ends of each emitter's high range and leaves the low range alone. A
            // factor of 0.5 multiplies by 0.75; the top factor of 1 multiplies by 1.25.
            // fwExpParticle is loaded fresh in this constructor, so the scaling does not build up
            // across screens. fwExpParticleNV keeps its unscaled values.
            emitters.get(i).getVelocity().setHigh(emitters.get(i).getVelocity().getHighMin() * (fireworkExpFactor + 0.25f), emitters.get(i).getVelocity().getHighMax() * (fireworkExpFactor + 0.25f));
        }

        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).getSpawnHeight().setHigh(emitters.get(i).getSpawnHeight().getHighMin() * (fireworkExpFactor + 0.25f), emitters.get(i).getSpawnHeight().getHighMax() * (fireworkExpFactor + 0.25f));
            emitters.get(i).getSpawnWidth().setHigh(emitters.get(i).getSpawnWidth().getHighMin() * (fireworkExpFactor + 0.25f), emitters.get(i).getSpawnWidth().getHighMax() * (fireworkExpFactor + 0.25f));
        }

        noTouches = 0;
        // zooming is static, so it has to be cleared for each new screen or it would carry over
        // from the last one.
        zooming = false;
        zoomX0 = 0f;
        zoomY0 = 0f;
        zoomX1 = 0f;
        zoomY1 = 0f;
        viewWidthZoom0 = 0f;
        viewHeightZoom0 = 0f;
        viewWidthZoom1 = 0f;
        viewHeightZoom1 = 0f;
        zoomAmount0 = 0f;
        zoomAmount1 = 0f;
        zoomAmount = 1.0f;
        // zoomState is reset only after the zoomed background values above were derived from its
        // earlier value; moving this line up would change all of them.
        zoomState = 1f;
        duplicateValue = false;
        forceDiff = 0f;
        destroyLimMult = 1f;
        addDisturbance = false;
        fwCollisionHappened = false;
        outOfFwTime = 0L;
        outOfFwTimeNew = 0L;
        longerLimit = 0L;
        noMoreMovementTime = 0L;
        noMoreMovementTimeNew = 0L;
        pauseStartTime = 0L;
        pauseTime = 0L;
        levelPassed = false;
        newPass = false;
        endSoundPlayed = false;
        tryCountIncreased = false;

        aimSound = this.game.assetManager.get("sounds/aim_sound.ogg", Sound.class);

        collideSound1 = this.game.assetManager.get("sounds/collision1.ogg", Sound.class);
        collideSound2 = this.game.assetManager.get("sounds/collision2.ogg", Sound.class);

        fireworkRiseSoundTmp = this.game.assetManager.get("sounds/firework_rise1.ogg", Sound.class);

        targetExpSoundMini = this.game.assetManager.get("sounds/explosion3.ogg", Sound.class);
        targetExpSoundSmall = this.game.assetManager.get("sounds/explosion2.ogg", Sound.class);
        targetExpSoundMid = this.game.assetManager.get("sounds/explosion1.ogg", Sound.class);
        targetExpSoundBig = this.game.assetManager.get("sounds/explosion0.ogg", Sound.class);

        json = new JsonReader();

        playLevelSetting = new Setting.PlayLevelSetting();

        JsonValue jLevel = playLevelSetting.loadOneLevel(this.game.levelToStart);

        // Everything after this return is skipped when the level does not load. The fields
        // assigned below then keep their Java defaults (null, 0 or false).
        if (jLevel == null) {
            // need to kill screen
            this.game.killScreen = true;
            return;
        }

        // The GL query needs a current GL context, so this constructor has to run on the render
        // thread.
        IntBuffer buf = BufferUtils.newIntBuffer(16);

        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);
        int maxTexSize = buf.get(0);

        backgroundImages = new Array<>();

        for (JsonValue back : jLevel.get("backImages").iterator()) {
            Texture tmp;
            // Devices whose maximum texture size is below 2048 get the "back_small" image instead
            // of "back_full".
            if (maxTexSize < 2048) {
                // use smaller background
                tmp = new Texture(Gdx.files.internal(back.getString("back_small")),
                        true);
                tmp.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.MipMapLinearNearest);
                backgroundImages.add(tmp);
            } else {
                // use full background
                tmp = new Texture(Gdx.files.internal(back.getString("back_full")),
                        true);
                tmp.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.MipMapLinearNearest);
                backgroundImages.add(tmp);
            }

            // Uses the background's top-left pixel as a 1 x 1 fill. With several backImages
            // entries, this value, backExpScreen, front_height and both front edge regions all
            // come from the last entry.
            topBotExpand = new TextureRegion(tmp, 0, 0, 1, 1);

            // Each backImages entry adds its textures in a fixed order: background, front, then
            // exp if present. The exp texture is optional, so the index of an entry's textures
            // depends on the entries before it.
            Texture front = new Texture(Gdx.files.internal(back.getString("front")), true);
            front.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest);
            backgroundImages.add(front);

            // exp screen to be used if requested
            try {
                // A missing "exp" key or a missing file both end up in the catch below, which only
                // turns the flag off.
                Texture exp = new Texture(Gdx.files.internal(back.getString("exp")), true);
                exp.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest);
                backgroundImages.add(exp);
                backExpScreen = true;
            } catch (Exception e) {
                backExpScreen = false;
            }

            try {
                front_height = back.getInt("front_height");
            } catch (Exception e) {
                front_height = 680;  // default
            }

            expandFrontLeft = new TextureRegion(front, 0, 0, 1, front_height);
            // Column 959 is the last pixel of a 960-wide front image (viewMaxX - 1). Both edge
            // regions are one pixel wide and front_height tall.
            expandFrontRight = new TextureRegion(front, 959, 0, 1, front_height);
        }

        this.game.freeAddScore = 0;

        remFwCnt = 0;
        fwLimitValue = 10;

        onestarlimit = 0;
        twostarlimit = 100000;
        threestarlimit = 10000000;

        JsonValue limits = jLevel.get("limits");

        // Without a "limits" block the defaults above apply: 10 fireworks and star limits of 0,
        // 100000 and 10000000. With several entries the last one wins. An entry missing any of the
        // four keys throws out of the constructor.
        if (limits != null) {
            for (JsonValue limitOne : limits.iterator()) {
                fwLimitValue = limitOne.getInt("fwLimit");
                onestarlimit = limitOne.getInt("onestarlimit");
                twostarlimit = limitOne.getInt("twostarlimit");
                threestarlimit = limitOne.getInt("threestarlimit");
            }
        }

        // One extra firework after the first levels
        if (this.game.currentChapter > 0 || this.game.currentLevel > 4) {
            // Applies to every chapter after 0 and to chapter 0 from level 5 on. A limit of 10
            // becomes 11.
            fwLimitValue++;
        }

        // solidObjects are created initially when the level data is read in
        for (JsonValue solid : jLevel.get("solidObjects").iterator()) {

            // Any nonzero "destructive" value marks the solid as destructive.
            boolean dstr = solid.getInt("destructive") != 0;

            // Vertices are flattened into x, y pairs, so a solid with n vertices gives a float
            // array of 2n values.
            JsonValue vertices = solid.get("vertice");
            Array<Float> v = new Array<Float>();

            for (JsonValue vertice : vertices.iterator()) {
                float x = vertice.getFloat("x") * 1.0f;
                float y = vertice.getFloat("y") * 1.0f;
                v.add(x);
                v.add(y);
            }

            float[] verti = new float[v.size];

            for (int i = 0; i < v.size; i++) {
                verti[i] = v.get(i);
            }

            solidObjects.add(new SolidObject(verti,
                    0,
                    0,
                    dstr,
                    0f, 0f,
                    0f, 0f));
        }


        // Also create the initial targetObjects from the level data
        TargetObject currTarget = new TargetObject();

        for (JsonValue target : jLevel.get("targetObjects").iterator()) {
            // What type was the next target?
            String type = target.getString("type");
            int scr = target.getInt("score");

            float x = target.getInt("x") * 1;
            float y = target.getInt("y") * 1;

            float cAddX = target.getFloat("constantAddX") * 1.0f;
            float cAddY = target.getFloat("constantAddY") * 1.0f;

            // randForce entries are flattened into x, y, f triples. When the key is absent the
            // target gets null rather than an empty array.
            JsonValue randF = target.get("randForce");
            FloatArray ranF = new FloatArray();
            FloatArray ranF2;

            if (randF != null) {
                // x, y and force triples
                for (JsonValue or : randF.iterator()) {
                    float fxspck = or.getFloat("x") * 1.0f;
                    float fyspck = or.getFloat("y") * 1.0f;
                    float fexpck = or.getFloat("f");

                    ranF.add(fxspck);
                    ranF.add(fyspck);
                    ranF.add(fexpck);
                }

                ranF2 = ranF;
            } else {
                ranF2 = null;
            }

            // Create the target object for its type
            if (type.equals("DebugObject")) {
                // Target types not matched by any branch are skipped without error. The last
                // created target stays in currTarget and is used later to build the wind turbines.
                // If no target was created, the blank object made above is used.
                currTarget = currTarget.DebugObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 0, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_blue"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BoxBalloon1Object")) {
                currTarget = currTarget.BoxBalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "box_balloon_animation.png", Texture.class), 0, 0, 167, 250, 6, 0.14f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "box_balloon_exp_textures.png", Texture.class), "box_balloon_1"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BoxBalloon2Object")) {
                currTarget = currTarget.BoxBalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "box_balloon_animation.png", Texture.class), 0, 250, 167, 250, 6, 0.14f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "box_balloon_exp_textures.png", Texture.class), "box_balloon_2"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BalloonBlueObject")) {
                // Balloon colours are rows of the shared sheet, and the last argument is the row
                // index. Blue is row 0 at y 0, magenta is row 4 at y 400.
                currTarget = currTarget.BalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 0, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_blue"), x, y, cAddX, cAddY, ranF2, scr, 0);
                targetObjects.add(currTarget);
            } else if (type.equals("BalloonRedObject")) {
                currTarget = currTarget.BalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 100, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_red"), x, y, cAddX, cAddY, ranF2, scr, 1);
                targetObjects.add(currTarget);
            } else if (type.equals("BalloonYellowObject")) {
                currTarget = currTarget.BalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 200, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_yellow"), x, y, cAddX, cAddY, ranF2, scr, 2);
                targetObjects.add(currTarget);
            } else if (type.equals("BalloonGreenObject")) {
                currTarget = currTarget.BalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 300, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_green"), x, y, cAddX, cAddY, ranF2, scr, 3);
                targetObjects.add(currTarget);
            } else if (type.equals("BalloonMagentaObject")) {
                currTarget = currTarget.BalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 400, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_magenta"), x, y, cAddX, cAddY, ranF2, scr, 4);
                targetObjects.add(currTarget);
            } else if (type.equals("BirdObject")) {
                currTarget = currTarget.BirdObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "bird_animation_2rows_w.png", Texture.class), 10, 2, 0.01f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "bird_exp_textures2_w.png", Texture.class), "bird"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BirdObjectGreen")) {
                currTarget = currTarget.BirdObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "bird_animation_green_2rows_w.png", Texture.class), 10, 2, 0.01f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "bird_exp_green_textures2_w.png", Texture.class), "bird"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("SatelliteObject")) {
                currTarget = currTarget.SatelliteObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "satellite_animation_e.png", Texture.class), 10, 1, 0.1f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "satellite_exp_textures_e.png", Texture.class), "satellite"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("ZeppelinObject")) {
                currTarget = currTarget.ZeppelinObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "zeppelin_large_animation.png", Texture.class), 2, 2, 0.05f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "zeppelin_exp_textures.png", Texture.class), "zeppelin"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("ZeppelinBrightObject")) {
                currTarget = currTarget.ZeppelinObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "zeppelin_bright_large_animation.png", Texture.class), 2, 2, 0.05f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "zeppelin_bright_exp_textures.png", Texture.class), "zeppelin"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("Asteroid1Object")) {
                currTarget = currTarget.Asteroid1Object(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "asteroids.png", Texture.class), 0, 0, 100, 100, 1, 1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "asteroids_exp_textures.png", Texture.class), "asteroid_1"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("Asteroid2Object")) {
                currTarget = currTarget.Asteroid2Object(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "asteroids.png", Texture.class), 0, 100, 100, 100, 1, 1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "asteroids_exp_textures.png", Texture.class), "asteroid_2"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("Asteroid3Object")) {
                currTarget = currTarget.Asteroid3Object(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "asteroids.png", Texture.class), 0, 200, 100, 100, 1, 1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "asteroids_exp_textures.png", Texture.class), "asteroid_3"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("AsteroidBigObjectOrange")) {
                currTarget = currTarget.AsteroidBigObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "asteroid_big_animation_orange_w.png", Texture.class), 5, 2, 0.1f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "asteroid_big_exp_textures.png", Texture.class), "asteroid_big"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("AsteroidBigObjectBlue")) {
                currTarget = currTarget.AsteroidBigObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "asteroid_big_animation_blue_w.png", Texture.class), 5, 2, 0.1f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "asteroid_big_exp_textures.png", Texture.class), "asteroid_big"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("AsteroidBigObjectMagenta")) {
                currTarget = currTarget.AsteroidBigObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "asteroid_big_animation_magenta_w.png", Texture.class), 5, 2, 0.1f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "asteroid_big_exp_textures.png", Texture.class), "asteroid_big"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("UfoObjectBlue")) {
                currTarget = currTarget.UfoObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "ufo_animation_blue_3.png", Texture.class), 4, 3, 0.1f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "ufo_exp_textures_blue_2.png", Texture.class), "ufo"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("UfoObjectRed")) {
                currTarget = currTarget.UfoObject(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "ufo_animation_red_3.png", Texture.class), 4, 3, 0.05f, 0, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "ufo_exp_textures_red_2.png", Texture.class), "ufo"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("RackObject1")) {
                currTarget = currTarget.RackObject1(AppDefinitions.createAnimation(this.game.assetManager.get("targetObjects/" + "rack1.png", Texture.class), 1, 1, 1f, 0, 0), x, y, cAddX, cAddY, ranF2);
                targetObjects.add(currTarget);
            } else if (type.equals("BoxObject")) {

                currTarget = currTarget.BoxObject(
                        AppDefinitions.createAnimation(
                                this.game.assetManager.get("extraObjects/box_object.png",
                                        Texture.class), 1, 1, 1f, 0, 0),
                        AppDefinitions.explosionTextures(
                                this.game.assetManager.get("extraObjects/box_object.png",
                                        Texture.class), "box"), x,
                        y, cAddX, cAddY, ranF2, scr, 3.5f);
                // Both box types go into targetExpObjects, not targetObjects. They differ only in
                // the final argument, 3.5f versus 5f.
                targetExpObjects.add(currTarget);
            } else if (type.equals("BoxObjectTiny")) {

                currTarget = currTarget.BoxObject(
                        AppDefinitions.createAnimation(
                                this.game.assetManager.get("extraObjects/box_object.png",
                                        Texture.class), 1, 1, 1f, 0, 0),
                        AppDefinitions.explosionTextures(
                                this.game.assetManager.get("extraObjects/box_object.png",
                                        Texture.class), "box"), x,
                        y, cAddX, cAddY, ranF2, scr, 5f);
                targetExpObjects.add(currTarget);
            }
        }

        // Star blink animation
        starBlink = AppDefinitions.createAnimation(
                this.game.assetManager.get("extraObjects/star_blink.png", Texture.class),
                9, 1, 0.025f, 0, 0);
        starBlinkShow = false;
        starBlinkX = 0f;
        starBlinkY = 0f;
        starBlinkWidth = 0f;
        starBlinkHeight = 0f;

        // Shade to white and back animation
        shadeWhite = AppDefinitions.createAnimation(
                this.game.assetManager.get("extraObjects/shade_to_white_and_back.png", Texture.class),
                22, 2, 0.025f, 0, 0);
        shadeWhiteShow = false;

        Texture windTex = this.game.assetManager.get("extraObjects/wind_turbine_fat.png", Texture.class);

        // Two wind turbines in chapter 2; their settings depend on the level
        if (!this.game.freeshoot) {
            // Turbines exist only in chapter 2 outside free shooting. The level picks the values:
            // 0 to 4 give 1.1 and 0.5, 5 to 9 give 1.1 and -0.5, 10 to 14 give -1.1 and 1.0, and
            // 15 to 19 give -1.1 and -1.1. Level -999 gets its own values, and any other level
            // keeps 1.5 and 0.5.
            if (this.game.currentChapter == 2) {
                float addX = 1.5f;
                float addY = 0.5f;

                switch (this.game.currentLevel) {
                    case 0:
                        addX = 1.1f;
                        addY = 0.5f;
                        break;
                    case 1:
                        addX = 1.1f;
                        addY = 0.5f;
                        break;
                    case 2:
                        addX = 1.1f;
                        addY = 0.5f;
                        break;
                    case 3:
                        addX = 1.1f;
                        addY = 0.5f;
                        break;
                    case 4:
                        addX = 1.1f;
                        addY = 0.5f;
                        break;
                    case 5:
                        addX = 1.1f;
                        addY = -0.5f;
                        break;
                    case 6:
                        addX = 1.1f;
                        addY = -0.5f;
                        break;
                    case 7:
                        addX = 1.1f;
                        addY = -0.5f;
                        break;
                    case 8:
                        addX = 1.1f;
                        addY = -0.5f;
                        break;
                    case 9:
                        addX = 1.1f;
                        addY = -0.5f;
                        break;
                    case 10:
                        addX = -1.1f;
                        addY = 1.0f;
                        break;
                    case 11:
                        addX = -1.1f;
                        addY = 1.0f;
                        break;
                    case 12:
                        addX = -1.1f;
                        addY = 1.0f;
                        break;
                    case 13:
                        addX = -1.1f;
                        addY = 1.0f;
                        break;
                    case 14:
                        addX = -1.1f;
                        addY = 1.0f;
                        break;
                    case 15:
                        addX = -1.1f;
                        addY = -1.1f;
                        break;
                    case 16:
                        addX = -1.1f;
                        addY = -1.1f;
                        break;
                    case 17:
                        addX = -1.1f;
                        addY = -1.1f;
                        break;
                    case 18:
                        addX = -1.1f;
                        addY = -1.1f;
                        break;
                    case 19:
                        addX = -1.1f;
                        addY = -1.1f;
                        break;

                    case -999:
                        addX = 1.3f;
                        addY = -2f;
                        break;
                }

                Animation<TextureRegion> turbAnim = AppDefinitions.createAnimationOfRegion(
                        new TextureRegion(windTex, 0,
                                0, 500, 500));

                TargetObject turb1, turb2;

                // addX goes to the turbine at (-18, 390) and addY to the one at (436, 225). Both
                // share one animation instance.
                turb1 = currTarget.WindTurbineObject(turbAnim, -18,
                        390, 0, 0, null, addX, 0.7f);
                blockingObjects.add(turb1);
                turb2 = turb1.WindTurbineObject(turbAnim, 436, 225,
                        0, 0, null, addY, 0.7f);
                blockingObjects.add(turb2);

            }
        }

        extraFwScore = 0;

        // Multiplier animations
        Texture multip = this.game.assetManager.get("multip_values.png", Texture.class);
        // Multiplier frames are 170 x 105 with six frames per row. Rows start 104 pixels apart.
        multipX2 = AppDefinitions.createAnimationMulti(multip, 0, 0, 170, 105, 6, 0.1f, 0);
        multipX3 = AppDefinitions.createAnimationMulti(multip, 0, 104, 170, 105, 6, 0.1f, 0);
        multipX4 = AppDefinitions.createAnimationMulti(multip, 0, 208, 170, 105, 6, 0.1f, 0);
        multipX5 = AppDefinitions.createAnimationMulti(multip, 0, 312, 170, 105, 6, 0.1f, 0);

        /**
         * Set regular scores
         */
        score10 = AppDefinitions.createAnimationMulti(multip, 0, 451, 56, 50, 5, 0.1f, 0);
        // Each score animation takes 5 frames, 50 pixels high, from its own row of the shared
        // sheet. Only the width changes with the number of digits.
        score50 = AppDefinitions.createAnimationMulti(multip, 0, 500, 76, 50, 5, 0.1f, 0);
        score100 = AppDefinitions.createAnimationMulti(multip, 0, 549, 93, 50, 5, 0.1f, 0);
        score200 = AppDefinitions.createAnimationMulti(multip, 0, 599, 112, 50, 5, 0.1f, 0);
        score400 = AppDefinitions.createAnimationMulti(multip, 0, 648, 113, 50, 5, 0.1f, 0);
        score600 = AppDefinitions.createAnimationMulti(multip, 0, 697, 113, 50, 5, 0.1f, 0);
        score800 = AppDefinitions.createAnimationMulti(multip, 0, 746, 113, 50, 5, 0.1f, 0);
        score1000 = AppDefinitions.createAnimationMulti(multip, 0, 795, 130, 50, 5, 0.1f, 0);


        /**
         * Set combo scores
         */
        combo10 = AppDefinitions.createAnimationMulti(multip, 0, 849, 112, 50, 5, 0.15f, 0);
        combo50 = AppDefinitions.createAnimationMulti(multip, 458, 497, 112, 50, 5, 0.15f, 0);


        // Aim line regions
        aimLine1Region = new TextureRegion(this.game.aimlineSheet, 0, 0, 6, 5);
        aimLine1Region2 = new TextureRegion(this.game.aimlineSheet, 16, 4, 10, 1);
        aimLine1Region3 = new TextureRegion(this.game.aimlineSheet, 26, 0, 200, 10);
        aimLine1Region3nv = new TextureRegion(this.game.aimlineSheet, 0, 90, 9, 10);

        // Firework explosion regions, normal and night vision
        fwExplodeRegion1 = new TextureRegion(this.game.aimlineSheet, 168, 11, 7, 7);
        fwExplodeRegion2 = new TextureRegion(this.game.aimlineSheet, 176, 11, 7, 7);
        fwExplodeRegion3 = new TextureRegion(this.game.aimlineSheet, 184, 11, 7, 7);

        fwExplodeRegion1nv = new TextureRegion(this.game.aimlineSheet, 48, 11, 7, 7);
        fwExplodeRegion2nv = new TextureRegion(this.game.aimlineSheet, 56, 11, 7, 7);
        fwExplodeRegion3nv = new TextureRegion(this.game.aimlineSheet, 64, 11, 7, 7);

        // A shaded side
        sideShade = new TextureRegion(this.game.aimlineSheet, 0, 20, 100, 1);
        sideBlack = new TextureRegion(this.game.aimlineSheet, 0, 20, 1, 1);

        topBotShade = new TextureRegion(this.game.aimlineSheet, 0, 30, 1, 100);
        topBotBlack = new TextureRegion(this.game.aimlineSheet, 0, 130, 1, 1);

        nvScreen1 = new TextureRegion(this.game.aimlineSheet, 72, 50, 10, 10);

        // Star regions
        starRegion1 = new TextureRegion(this.game.aimlineSheet, 19, 72, 11, 23);
        starRegion2 = new TextureRegion(this.game.aimlineSheet, 39, 72, 9, 9);

        extraStarsX1 = new float[]{0, 0, 0, 0, 0, 0};
        extraStarsY1 = new float[]{0, 0, 0, 0, 0, 0};

        nvCorner = new TextureRegion(this.game.extraSheet, 179, 83, 15, 15);
        nvBlackCorner = new TextureRegion(this.game.extraSheet, 201, 83, 10, 10);

        // The pole that the wind direction indicator is on
        windPole = new TextureRegion(this.game.extraSheet, 0, 17, 14, 242);

        // The ropes to the wind direction indicator
        windPoleRope = new TextureRegion(this.game.extraSheet, 14, 22, 3, 20);

        // The bench
        bench = new TextureRegion(this.game.extraSheet, 158, 0, 64, 54);

        fwImageBg = new TextureRegion(this.game.extraSheet, 17, 112, 205, 80);

        Texture fwT = this.game.assetManager.get("firework.png", Texture.class);

        // The image column is currentFwUse * 200 for values 0 to 3. Any other value uses column
        // 800, matching the explosion choice above.
        if (this.game.currentFwUse == 0) {
            fwImageRegion = new TextureRegion(fwT, 0, 0, 200, 600);
        } else if (this.game.currentFwUse == 1) {
            fwImageRegion = new TextureRegion(fwT, 200, 0, 200, 600);
        } else if (this.game.currentFwUse == 2) {
            fwImageRegion = new TextureRegion(fwT, 400, 0, 200, 600);
        } else if (this.game.currentFwUse == 3) {
            fwImageRegion = new TextureRegion(fwT, 600, 0, 200, 600);
        } else {
            fwImageRegion = new TextureRegion(fwT, 800, 0, 200, 600);
        }


        // Wind indicator animation
        windIndicatorAnimation = AppDefinitions.createAnimation(
                this.game.assetManager.get("wind_indicator3.png", Texture.class), 3, 3, 0.1f, 0, 8);

        nvCnt = 0;

        newGame = true;
        newGame2 = true;
        newGameCnt = 0;
        newGameCnt2 = 0;

        startZoom = true;
        endGame = false;
        autoZoom = false;
        autoZoomCnt = 0;
        autoZoomDone = false;
        doAutoZoom = 0;

        doubleTouch = false;
        doubleTouchDir = 0;
        doubleTouchCnt = 0;
        touchCnt = 0;
        touchCntPrev = 0;
        touchCnt2 = 0;

        // Tips available in the tutorial chapter
        tipShowing = false;
        tipAimCnt = 0;
        tipInd = 0;

        // Reset the game's level state flags
        this.game.drawNewChEn = false;
        this.game.drawChPassed = false;
        this.game.drawFreeEnabled = false;
        this.game.drawLevelLocked = false;
        this.game.freeEnabled = false;
        this.game.newChEnabled = false;
        this.game.chPassed = false;
        this.game.drawNewChEn = false;
        this.game.drawChPassed = false;
        this.game.levelLocked2 = false;
        checkLocked = false;
        nextIsLocked = false;

        // check for tip based on current chapter and level
        if (!this.game.freeshoot) {
            // The level 0 tip shows on every visit. The tips for levels 1 to 4 show once, because
            // their setting flag is cleared when shown.
            if (this.game.currentChapter == 0 && this.game.currentLevel == 0) {
                tipShowing = true;
                tipInd = 0;
                tipToShow0 = "1. Touch to aim";
                tipToShow1 = "2. Release to launch!";

                arrowRegion = new TextureRegion(this.game.extraSheet, 238, 436, 61, 29);
                fingerRegion = new TextureRegion(this.game.extraSheet, 28, 403, 100, 97);
                windTextRegion = new TextureRegion(this.game.extraSheet, 160, 353, 78, 30);
            }
            if (this.game.basicSetting.getTip1() && this.game.currentChapter == 0 && this.game.currentLevel == 2) {
                tipShowing = true;
                tipInd = 1;
                tipToShow0 = "Destroy both using one firework!";
                tipToShow1 = "";
                arrowRegion = new TextureRegion(this.game.extraSheet, 238, 436, 61, 29);
                this.game.basicSetting.setTip1(false);
            }
            if (this.game.basicSetting.getTip2() && this.game.currentChapter == 0 && this.game.currentLevel == 3) {
                tipShowing = true;
                tipInd = 2;
                tipToShow0 = "You can also zoom the screen ...";
                tipToShow1 = "";
                this.game.basicSetting.setTip2(false);

                fingerRegion2 = new TextureRegion(this.game.extraSheet, 128, 403, 100, 97);
            }
            if (this.game.basicSetting.getTip3() && this.game.currentChapter == 0 && this.game.currentLevel == 1) {
                tipShowing = true;
                tipInd = 3;
                arrowRegion = new TextureRegion(this.game.extraSheet, 238, 436, 61, 29);
                this.game.basicSetting.setTip3(false);
            }
            if (this.game.basicSetting.getTip4() && this.game.currentChapter == 0 && this.game.currentLevel == 4) {
                tipShowing = true;
                tipInd = 4;
                tipToShow0 = "Hit multiple objects at once";
                tipToShow1 = "to get more coins";
                this.game.basicSetting.setTip4(false);
            }
        }

        // Save the basic setting if tip was shown
        if (tipShowing) {
            // Saves the tip flags that were cleared above so that the one-time tips stay off after
            // a restart.
            this.game.basicSetting.saveBasicSetting();
        }

        // Stored in seconds as a double, with millisecond resolution.
        currentTime = TimeUtils.millis() / 1000.0;
    }
}
