/*
 * Each frame, render first advances the end-of-round state kept in outOfFw. It then decides from
 * the game's flags and the button listeners whether the game is paused, and only while running it
 * calls physicsFunction before drawing the world through batch1 and the screen overlay through
 * batchTop. Inside every fixed step the collision methods remove nothing: they record indices and
 * blast origins in collideToRemove, collideToRemoveExp and the expOrigin lists, and
 * physicsFunction then scores, spawns debris and pooled effects, and removes what was recorded.
 * Many fields are shared by these methods, including the static scratch arrays filled by
 * CollisionClass, so the order of calls inside a step matters.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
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
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.Random;

/**
 * Screen that runs one level: physics, drawing, the end-of-round timers, cashing in leftover
 * fireworks, and saving progress and unlocks. The constructor sets up the camera, screen scaling,
 * particle effects, sounds, wind, and the level's objects and textures. physicsFunction advances
 * the game in fixed steps of length step, then blends the last two step results for drawing.
 * fireworkCnt holds the shot state: 0 idle, 1 aiming, 2 rising, 3 exploding.
 */
@SuppressWarnings("Duplicates")
public class GameScreen implements Screen {
    /**
     * Compared with gamestatus alongside GAME_PAUSED (0); physicsFunction and the frame-time
     * animation clocks advance only while gamestatus equals this value.
     */
    private int GAME_RUNNING = 1;
    private float screenX = AppDefinitions.screenX;
    private float screenY = AppDefinitions.screenY;
    private float viewMaxX = AppDefinitions.viewMaxX;
    private float viewMaxY = AppDefinitions.viewMaxY;
    private float viewOriginX = AppDefinitions.viewOriginX;
    private float viewOriginY = AppDefinitions.viewOriginY;
    private float bgFactorX = AppDefinitions.bgFactorX;
    private float bgFactorY = AppDefinitions.bgFactorY;
    private float viewMaxEndY = AppDefinitions.viewMaxEndY;
    boolean debugShow = false;

    final FwGame game;

    // Screen variables
    float camRotateCnt, camRotateCnt2;
    int camRotateCnt3;
    float camRotateDir, camTotalRot;
    int camZoomCnt;
    float viewportWidthTmp, viewportHeightTmp;
    boolean doNotBlob;
    /**
     * End-of-round stage driven by render. 0 means the round has not ended. 1 means the end timer
     * has started or objects are still moving. 2 means everything is still. 3 means the round may
     * close, and leftover fireworks are then cashed in if the level was cleared. 4 means results
     * are saved and the end dialog is shown.
     */
    private int outOfFw;
    private int gamestatus;
    /**
     * Set on every running frame and cleared after the first paused frame calls cancelTouchFocus
     * on the dialog stage, so that call happens once per pause.
     */
    private boolean refreshPauseStage;
    private boolean collisionTrue, normalCollision, specialCollision;


    /**
     * One-pixel-wide columns taken from the first and last pixel column of the front image; render
     * stretches each to 75 units to fill the margins beside the front layer.
     */
    private static TextureRegion expandFrontLeft;
    private static TextureRegion expandFrontRight;
    /**
     * Smaller of the two screen scale factors; overlay items sized with it keep their aspect ratio
     * on screens whose x and y scales differ.
     */
    private static float minsscale;
    private static float sscaleX;
    private static float sscaleY;

    // Collision and explosion sound settings
    private float collideSound1ForceLim,
            collideSound1MassLim,
            collideSound1Volume;
    /**
     * Each collision sound has a throttle. Playing it sets its Cnt to CntLim steps, Cnt counts
     * down once per physics step, and its N (plays in the current window) returns to 0 only when
     * Cnt reaches 0. With collideLimN1 and collideLimN2 at 1, each collision sound can play at
     * most once per 30-step window.
     */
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

    /**
     * Mass bands for the four explosion sounds: below 1 mini, below 3.5 small, below 6.5 mid,
     * otherwise big; the Vol fields are the matching play volumes.
     */
    private float expSoundMiniLim,
            expSoundSmallLim,
            expSoundMidLim;
    private float expSoundMiniVol,
            expSoundSmallVol,
            expSoundMidVol,
            expSoundBigVol;
    /**
     * Same windowed throttle as the collision sounds; the mini and small sounds may play expLimN1
     * (1) times and the mid and big sounds expLimN2 (2) times per window.
     */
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
    /**
     * Fixed physics step of 1/60 s; physicsFunction consumes accumulated frame time in units of
     * this size.
     */
    private float step;

    private int score;
    private String yourScoreName;
    private String missedString;

    /**
     * Effects currently playing from each pool. The object lists are freed back to their pools in
     * finishExplosions once complete; fwExpParticlePoolEffects is freed while render draws it.
     */
    private Array<ParticleEffectPool.PooledEffect> fwExpParticlePoolEffects = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsSmall = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects2 = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsBig = new Array<ParticleEffectPool.PooledEffect>();
    private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsRemove = new Array<ParticleEffectPool.PooledEffect>();

    /**
     * pColorNormal is only a temporary reference while emitter tints are copied. pColorNV is the
     * tint given to firework particles in night vision: 1 in its first three entries, with the
     * fourth left at 0.
     */
    private float[] pColorNormal;
    private float[] pColorNV;


    /**
     * Shared scratch reference, pointed at whichever effect's emitter list is being edited; it
     * carries no state between uses.
     */
    private static Array<ParticleEmitter> emitters = new Array<ParticleEmitter>();

    /**
     * Width and height pair from AppDefinitions.setScreen. The constructor scales it to the
     * covering area, zoom uses its ratio to keep the viewport's proportion, and resize copies it
     * into the camera.
     */
    private static int[] useScreen = {0, 0};

    /**
     * True while a pinch or arrow-key zoom is in progress; a single touch cannot start aiming
     * until all touches are released and this is cleared.
     */
    private static boolean zooming = false;

    private OrthographicCamera camera;
    /**
     * Scale factors from the screen pair to the view size in x and in y. The larger one is used
     * for both axes, so the covering area is never smaller than the view.
     */
    private float txs,
            tys;
    private int totalWidth,
            totalHeight;
    private int totalOriginX, totalOriginY;
    /**
     * xExpand and yExpand start true and the constructor only ever sets them true, so render draws
     * the side and bottom black bars; stretched marks screens wider than the view.
     */
    private boolean xExpand, yExpand, stretched;
    /**
     * When stretched, stretchX is a quarter of the extra width, and physicsFunction adds it on
     * each side of the background; stretchY is derived the same way for the height.
     */
    private float stretchX, stretchY;
    private int expandOriginRight, expandOriginLeft, expandOriginTop, expandOriginBottom;
    private int blackOriginRight, blackOriginLeft, blackOriginTop, blackOriginBottom;
    private int blackWidth, blackHeight;
    private float viewMaxEndYMinus10;
    private int blackHeightPlus10;
    /**
     * Zoom measure: viewMaxY divided by the viewport height, minus 1. It is 0 when the viewport is
     * exactly viewMaxY tall and grows as the camera zooms in. The zoomed background fields shrink
     * by zoomState times bgFactor on each side, so the background scales less than the foreground.
     */
    private float zoomState;
    private float zoomedBgX,
            zoomedBgY,
            zoomedLeftX,
            zoomedRightX,
            zoomedBgWidth,
            zoomedBgHeight;
    /**
     * topOriginY is the top edge of the background, where render starts the sky band; topHeight is
     * half the height between the view top and the covering area's top, used to place the extra
     * stars.
     */
    private int topOriginY, topHeight;
    private float botTotalOriginX, botBlackOriginBottom;
    private float botTotalWidth, botBlackHeight;

    /**
     * batch1 draws with the camera's projection in world units; batchTop keeps the default
     * projection, so its coordinates are window pixels scaled by sscaleX, sscaleY and minsscale.
     */
    private SpriteBatch batch1,
            batchTop;
    private ParticleEffect fwRiseParticle,
            fwExpParticle,
            fwExpParticleNV;
    /**
     * Per-emitter copies of the original tint arrays, indexed by emitter position, restored when
     * night vision is switched off.
     */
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

    private float FDL, FDM;
    private boolean addDisturbance, autoZoom, autoZoomDone, endGame, newGame, newGame2, showMissed, startZoom, tipShowing;
    private TextureRegion aimLine1Region2, aimLine1Region3, aimLine1Region3nv, arrowRegion, bench, fingerRegion, fingerRegion2;
    private TextureRegion fwExplodeRegion1, fwExplodeRegion2, fwExplodeRegion3, fwExplodeRegion1nv, fwExplodeRegion2nv, fwExplodeRegion3nv;
    private TextureRegion fwImageBg, fwImageRegion, nvBlackCorner, nvCorner, nvScreen1, sideBlack, sideShade, starRegion1, starRegion2;
    private TextureRegion topBotBlack, topBotShade, windPole, windPoleRope, windTextRegion;
    private Animation<TextureRegion> combo10, combo50, multipX2, multipX3, multipX4, multipX5;
    private float aimTargetX, aimTargetY, fireworkExpMaxRadius, fireworkExpRadius, fwSoundLevel, launchWind, riseAccuracy, riseSpeed;
    /**
     * windLimFactor2 is the wind scale for a level that already has a stored score; the
     * constructor copies it into windLimFactor in that case.
     */
    private float targetMass, totalRise, windArrowPos, windArrowWidth, windEffectStartY, windLen, windLimFactor2;
    private float[] correctionStep, extraStarsY1, oldPosition, polyOverlap, returnPositionAim, returnPositionFw, usePosition;
    private double currentTime;
    private int doAutoZoom, doubleTouchCnt, maxRiseCnt, multipShowCnt, newGameCnt, newGameCnt2, nvCnt, onestarlimit, threestarwind;
    private int tipAimCnt, tipInd, touchCnt, touchCnt2, touchCntPrev, touchWaitCnt;
    private String tipToShow0, tipToShow1;
    private JsonReader json;
    private Setting.PlayLevelSetting playLevelSetting;
    private ParticleEffect objExpParticle2, objExpParticleBig, objExpParticleRemove;
    private ParticleEffect objExpParticleSmallNV, objExpParticleNV, objExpParticle2NV, objExpParticleBigNV;
    private ParticleEffectPool objectExpParticlePoolBig, objectExpParticlePoolBigNV, objectExpParticleRemovePool;
    /**
     * oToRemain holds surviving indices while parallel lists are compacted. objectExpCnts holds,
     * per destroyed target, the steps since destruction, which drives the delayed second blast.
     */
    private Array<Integer> oToRemain, oToRemove2, objectExpCnts, objectExpCntsTMP;
    private Array<Float> objZeroForceY, rExpAnglesTMP, rExpAnglesStepTMP, targetExpLocY, targetExpLocXTMP, targetExpLocYTMP;
    private Array<TargetObject> objectsToRemove;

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

        // The game-wide end-screen flags are reset so a previous round's state does not carry into
        // this one.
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

        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;

        minsscale = Math.min(sscaleX, sscaleY);

        step = 1f / 60f;

        score = 0;
        yourScoreName = "" + score;
        missedString = "MISSED! -100";

        // Set up the camera
        camera = new OrthographicCamera();
        // The camera starts at the design size; the intro in physicsFunction first widens it to
        // the covering area and then zooms back in.
        camera.setToOrtho(false, (int) screenX, (int) screenY);

        useScreen = AppDefinitions.setScreen();

        // Scale the view so that it covers the whole device screen
        txs = viewMaxX / useScreen[0];
        tys = viewMaxY / useScreen[1];

        // Example: a view of 720 by 1280 and a 1080 by 2400 screen pair give txs 0.667 and tys
        // 0.533, so txs scales both axes. totalWidth is then 720 and totalHeight 1600, leaving 320
        // extra units of height and no extra width.
        if (txs >= tys) {
            totalWidth = (int) (txs * useScreen[0]);
            totalHeight = (int) (txs * useScreen[1]);
        }
        else {
            totalWidth = (int) (tys * useScreen[0]);
            totalHeight = (int) (tys * useScreen[1]);
        }

        // Centres the covering area on the screenX by screenY design area; the origin is negative
        // by half the surplus in each direction.
        totalOriginX = (int) (-(totalWidth - screenX) / 2f);
        totalOriginY = (int) (-(totalHeight - screenY) / 2f);

        xExpand = true;
        yExpand = true;
        stretched = false;

        // Example: a 1440 by 1920 pair with a 720 by 1280 view gives tys 0.667, so totalWidth is
        // 960. stretchX is then (960 - 720) / 4 = 60, and stretchY is ((720 + 120) / 720 * 1280 -
        // 1280) / 4, about 53.3.
        if (totalWidth > viewMaxX) {
            stretched = true;
            xExpand = true;
            stretchX = (totalWidth - viewMaxX) / 4f;
            stretchY = (((viewMaxX + stretchX * 2f) / viewMaxX * viewMaxY) - viewMaxY) / 4f;
        }

        if (totalHeight > viewMaxY) {
            yExpand = true;
        }

        // The expand origins sit 25 units outside the view edges. The black origins sit one unit
        // inside the view on the left and right, and one unit inside the expand origins at top and
        // bottom, so the bars overlap the view edges slightly.
        expandOriginRight = (int) (viewOriginX + viewMaxX + 25);
        expandOriginLeft = (int) viewOriginX - 25;
        expandOriginTop = (int) (viewOriginY + viewMaxY + 25);
        expandOriginBottom = (int) viewOriginY - 25;
        blackOriginRight = (int) (viewOriginX + viewMaxX - 1);
        blackOriginLeft = (int) (viewOriginX + 1);
        blackOriginTop = (expandOriginTop - 1);
        blackOriginBottom = (expandOriginBottom + 1);
        // Surplus of the covering area over the view. The side bars are blackWidth wide, and the
        // bottom bar gets a negative height so it extends downward from its origin.
        blackWidth = (int) (totalWidth - viewMaxX);
        blackHeight = (int) (totalHeight - viewMaxY);
        viewMaxEndYMinus10 = viewMaxEndY - 10;
        blackHeightPlus10 = blackHeight + 10;

        // These parallax values use the design-size camera; physicsFunction recomputes the same
        // formulas after every batch of steps as the zoom changes.
        zoomState = viewMaxY / camera.viewportHeight - 1f;
        zoomedBgX = viewOriginX + zoomState * bgFactorX;
        zoomedBgY = viewOriginY + zoomState * bgFactorY;

        zoomedLeftX = viewOriginX + zoomState * bgFactorX;
        zoomedRightX = zoomedLeftX + viewMaxX - 2 * zoomState * bgFactorX;
        zoomedBgWidth = viewMaxX - 2 * zoomState * bgFactorX;
        zoomedBgHeight = viewMaxY - 2 * zoomState * bgFactorY;

        // Truncated to whole units; the minus one makes the sky band overlap the background by one
        // unit.
        topOriginY = (int) (zoomedBgY + zoomedBgHeight - 1);
        topHeight = (int) (totalOriginY + totalHeight - (viewOriginY + viewMaxY)) / 2;

        // The bottom bar is widened by 50 units on each side and starts 25 units above its black
        // origin; botBlackHeight is negative, so it is drawn downward.
        botTotalOriginX = totalOriginX - 50;
        botBlackOriginBottom = blackOriginBottom + 25;
        botTotalWidth = totalWidth + 100;
        botBlackHeight = -blackHeight;

        batch1 = new SpriteBatch();
        batchTop = new SpriteBatch();

        pColorNormal = new float[4];
        pColorNV = new float[4];
        pColorNV[0] = 1.0f;
        pColorNV[1] = 1.0f;
        pColorNV[2] = 1.0f;

        fwRiseParticle = new ParticleEffect();
        fwRiseParticle.load(Gdx.files.internal("fireworkRise5.p"), Gdx.files.internal(""));
        fwRiseColors = new Array<float[]>();
        emitters = fwRiseParticle.getEmitters();

        // Save the original emitter colors so they can be restored later
        for (int i = 0; i < emitters.size; i++) {
            // getColors returns the emitter's own array. The copy made below is what survives when
            // the night-vision toggle later replaces the tint with pColorNV.
            pColorNormal = emitters.get(i).getTint().getColors();

            fwRiseColors.add(new float[pColorNormal.length]);

            System.arraycopy(pColorNormal, 0, fwRiseColors.get(i), 0, pColorNormal.length);
        }

        fwExpParticle = new ParticleEffect();
        fwExpParticleNV = new ParticleEffect();

        // currentFwUse values 0 to 3 select a particle file and sound; any other value falls
        // through to the fifth firework.
        if (this.game.currentFwUse == 0) {
            fwExpParticle.load(Gdx.files.internal("fireworkExp001_g.p"), Gdx.files.internal(""));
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
            fwExpParticle.load(Gdx.files.internal("fireworkExp005_new3_g.p"), Gdx.files.internal(""));
            fwExpParticleNV.load(Gdx.files.internal("fireworkExp005_new3_g.p"), Gdx.files.internal(""));
            fireworkSound = this.game.assetManager.get("sounds/firework0.ogg", Sound.class);
        }

        // Pool with an initial capacity of 1 and at most 5 explosion effects
        fwExpParticlePool = new ParticleEffectPool(fwExpParticle, 1, 5);
        // Same tint backup as for the rise effect, taken after the explosion effect is loaded and
        // before its emitters are scaled below.
        fwExpColors = new Array<float[]>();

        emitters = fwExpParticle.getEmitters();

        for (int i = 0; i < emitters.size; i++) {
            pColorNormal = emitters.get(i).getTint().getColors();

            fwExpColors.add(new float[pColorNormal.length]);

            System.arraycopy(pColorNormal, 0, fwExpColors.get(i), 0, pColorNormal.length);
        }

        // The stage must be built after the colour backups and the explosion pool exist. Restoring
        // a saved night-vision state inside it fires the goggles listener, which reads them.
        bottomBarButtons = bottomBarStage();

        objExpParticleSmall = new ParticleEffect();
        objExpParticleSmall.load(Gdx.files.internal("explosionParticle.p"), Gdx.files.internal(""));
        // Each object explosion type has a normal and a night-vision pool, each starting with one
        // effect and keeping at most 20 freed effects.
        objectExpParticlePoolSmall = new ParticleEffectPool(objExpParticleSmall, 1, 20);
        objExpParticleSmallNV = new ParticleEffect();
        objExpParticleSmallNV.load(Gdx.files.internal("explosionParticle_nv.p"), Gdx.files.internal(""));
        objectExpParticlePoolSmallNV = new ParticleEffectPool(objExpParticleSmallNV, 1, 20);
        objExpParticle = new ParticleEffect();
        objExpParticle.load(
                Gdx.files.internal("explosionParticle2.p"), Gdx.files.internal(""));
        objectExpParticlePool = new ParticleEffectPool(objExpParticle, 1, 20);
        objExpParticleNV = new ParticleEffect();
        objExpParticleNV.load(Gdx.files.internal("explosionParticle2_nv.p"), Gdx.files.internal(""));
        objectExpParticlePoolNV = new ParticleEffectPool(objExpParticleNV, 1, 20);
        objExpParticle2 = new ParticleEffect();
        objExpParticle2.load(
                Gdx.files.internal("explosionParticle22.p"), Gdx.files.internal(""));
        objectExpParticlePool2 = new ParticleEffectPool(objExpParticle2, 1, 20);
        objExpParticle2NV = new ParticleEffect();
        objExpParticle2NV.load(Gdx.files.internal("explosionParticle22_nv.p"), Gdx.files.internal(""));
        objectExpParticlePool2NV = new ParticleEffectPool(objExpParticle2NV, 1, 20);
        objExpParticleBig = new ParticleEffect();
        objExpParticleBig.load(
                Gdx.files.internal("explosionParticle3.p"), Gdx.files.internal(""));
        objectExpParticlePoolBig = new ParticleEffectPool(objExpParticleBig, 1, 20);
        objExpParticleBigNV = new ParticleEffect();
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
        // Collision square for the firework, 22 by 22 units with its corner at the origin; the two
        // trailing values are passed as 11.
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
        // Penetration depth beyond which a firework collision ends the rise at once instead of
        // pushing the firework aside.
        fireworkRper2 = 15f;

        // Get the current firework information
        fireworkItem.setExplosionRadius(this.game.propertySetting.getFwRadius(this.game.currentFwUse));
        fireworkItem.setRiseSpeed(this.game.propertySetting.getFwSpeed(this.game.currentFwUse));
        fireworkItem.setRiseAccuracy(this.game.propertySetting.getFwAccuracy(this.game.currentFwUse));

        // fwAccuracyFactor is 0 at maximum accuracy, which removes the random heading disturbance
        // in computeFireworkPosition. fwAccuracyFactor2 is at least 1 for any accuracy up to the
        // maximum and scales the wind's effect on the heading. riseAccuracy must be non-zero, or
        // that ratio is infinite.
        riseAccuracy = fireworkItem.getRiseAccuracy();
        fwAccuracyFactor = (AppDefinitions.maxFwAccuracy - riseAccuracy) * 1.5f;
        fwAccuracyFactor2 = AppDefinitions.maxFwAccuracy / riseAccuracy;
        riseSpeed = fireworkItem.getRiseSpeed();
        // Distance moved per physics step; for example, riseSpeed 4 gives 11 units. fwMaxStepSize
        // caps the step once wind and pushes are added.
        fwStepSize = 5f + riseSpeed * 1.5f;
        fwMaxStepSize = 14f;

        // Positions used for flight path prediction and collisions
        nextPosition = new float[]{0f, 0f, 0f};
        oldPosition = new float[]{0f, 0f, 0f};
        usePosition = new float[]{0f, 0f, 0f};
        // Launch point: the horizontal centre of the design area and just under a tenth of its
        // height, for example 123 when screenY is 1280.
        initX = screenX / 2f;
        initY = screenY / 10f - 5f;
        windEffectStartY = screenY / 4f;
        totalRise = 0f;
        fwAngOld = -9999f;
        aimTargetX = 0f;
        aimTargetY = 0f;
        launchWind = 0f;

        // Wind level depends on the stars already earned on this level (not when free shooting)
        threestarwind = 0;

        // threestarwind is 2 after three stars, 1 after two, and 0 otherwise or in free shoot. It
        // is passed to Wind and also decides below whether the chapter tables soften the wind.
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

        // windLimFactor multiplies every wind speed in computeWind. Outside free shoot the tables
        // below lower it for early levels, and a level that already has a stored score uses
        // windLimFactor2 instead. Example: chapter 1 level 4 with no stars gives 0.5 before the
        // first clear and 1.0 once a score is stored.
        windLimFactor = 1.0f;
        windLimFactor2 = 1.0f;

        if (!this.game.freeshoot) {
            if (this.game.currentChapter == 0) {
                // Chapter 0 levels 0 to 4 are softened whatever the stars. From level 5 on, the
                // factors change only when threestarwind is 0; otherwise both stay 1.0.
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

            // In chapters 1 and 2 the factors are lowered only without earned stars.
            // windLimFactor2 is 1.0 in every branch there, so replaying a level with a stored
            // score gives full wind.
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
        fireworkExpMaxRadius = AppDefinitions.maxFwRadius;
        fireworkExpFactor = fireworkExpRadius / fireworkExpMaxRadius;
        fwSoundLevel = fireworkExpFactor;

        // Change the size of the particle emitter based on the explosion size
        emitters = fwExpParticle.getEmitters();

        // Scale the velocity and spawn size values by the explosion factor
        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).getVelocity().setHigh(emitters.get(i).getVelocity().getHighMin() * (fireworkExpFactor + 0.25f), emitters.get(i).getVelocity().getHighMax() * (fireworkExpFactor + 0.25f));
        }

        for (int i = 0; i < emitters.size; i++) {
            emitters.get(i).getSpawnHeight().setHigh(emitters.get(i).getSpawnHeight().getHighMin() * (fireworkExpFactor + 0.25f), emitters.get(i).getSpawnHeight().getHighMax() * (fireworkExpFactor + 0.25f));
            emitters.get(i).getSpawnWidth().setHigh(emitters.get(i).getSpawnWidth().getHighMin() * (fireworkExpFactor + 0.25f), emitters.get(i).getSpawnWidth().getHighMax() * (fireworkExpFactor + 0.25f));
        }

        noTouches = 0;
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

        // These sounds and the textures below are read from the game's asset manager and must
        // already be loaded there, since get throws otherwise.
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

        // Returning here leaves the level lists, textures and animations below unassigned.
        if (jLevel == null) {
            // need to kill screen
            this.game.killScreen = true;
            return;
        }

        // glGetIntegerv needs the GL context, so the constructor must run on the render thread;
        // the buffer holds 16 ints, though only the first is read.
        IntBuffer buf = BufferUtils.newIntBuffer(16);

        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);
        int maxTexSize = buf.get(0);

        backgroundImages = new Array<>();

        // Each backImages entry appends its background, its front image and, when present, its exp
        // image, in that order. render reads indexes 0, 1 and 2, which match the first entry.
        // backExpScreen, front_height and the edge regions keep the values of the last entry read.
        for (JsonValue back : jLevel.get("backImages").iterator()) {
            Texture tmp;
            // Devices whose maximum texture size is below 2048 get the small background file.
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

            // A 1 by 1 region at the background's first pixel; render stretches it over the whole
            // sky band above the background.
            topBotExpand = new TextureRegion(tmp, 0, 0, 1, 1);

            Texture front = new Texture(Gdx.files.internal(back.getString("front")), true);
            front.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest);
            backgroundImages.add(front);

            // exp screen to be used if requested
            try {
                // A missing exp key or file throws here, and the catch records that no exp front
                // is available; the exp image is optional.
                Texture exp = new Texture(Gdx.files.internal(back.getString("exp")), true);
                exp.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.MipMapLinearNearest);
                backgroundImages.add(exp);
                backExpScreen = true;
            } catch (Exception e) {
                backExpScreen = false;
            }

            // front_height is the drawn height of the front image and its edge columns; 680 is
            // used when the key is absent.
            try {
                front_height = back.getInt("front_height");
            } catch (Exception e) {
                front_height = 680;  // default
            }

            // The right column is read at x 959, so the front image must be at least 960 pixels
            // wide.
            expandFrontLeft = new TextureRegion(front, 0, 0, 1, front_height);
            expandFrontRight = new TextureRegion(front, 959, 0, 1, front_height);
        }

        this.game.freeAddScore = 0;

        // Without a limits entry, a level gets 10 fireworks and star limits of 0, 100000 and
        // 10000000; when there are several entries, the last one wins.
        remFwCnt = 0;
        fwLimitValue = 10;

        onestarlimit = 0;
        twostarlimit = 100000;
        threestarlimit = 10000000;

        JsonValue limits = jLevel.get("limits");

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
            fwLimitValue++;
        }

        // solidObjects are created initially when the level data is read in
        for (JsonValue solid : jLevel.get("solidObjects").iterator()) {

            // Any non-zero destructive value marks the solid as destructive.
            boolean dstr = solid.getInt("destructive") != 0;

            JsonValue vertices = solid.get("vertice");
            Array<Float> v = new Array<Float>();

            // Vertices are flattened into x, y pairs in file order.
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

            // Solids are created at offset 0, 0 with zero movement values, so their vertices are
            // used as read.
            solidObjects.add(new SolidObject(verti,
                    0,
                    0,
                    dstr,
                    0f, 0f,
                    0f, 0f));
        }


        // Also create the initial targetObjects from the level data
        TargetObject currTarget = new TargetObject();

        // currTarget is only used to call the factory methods, and each call returns the object
        // that is added. Type strings not listed here are skipped without error.
        for (JsonValue target : jLevel.get("targetObjects").iterator()) {
            // What type was the next target?
            String type = target.getString("type");
            int scr = target.getInt("score");

            // x and y are read as ints, which drops any fraction in the level file.
            float x = target.getInt("x") * 1;
            float y = target.getInt("y") * 1;

            float cAddX = target.getFloat("constantAddX") * 1.0f;
            float cAddY = target.getFloat("constantAddY") * 1.0f;

            JsonValue randF = target.get("randForce");
            FloatArray ranF = new FloatArray();
            FloatArray ranF2;

            // randForce becomes a flat array of x, y, force triples, or null when the key is
            // absent.
            if (randF != null) {
                // x, y and force triples
                for (JsonValue or : randF.iterator()) {
                    ranF.add(or.getFloat("x") * 1.0f);
                    ranF.add(or.getFloat("y") * 1.0f);
                    ranF.add(or.getFloat("f"));
                }

                ranF2 = ranF;
            } else {
                ranF2 = null;
            }

            // Create the target object for its type
            if (type.equals("DebugObject")) {
                // A DebugObject is built with the blue balloon frames and fragments.
                currTarget = currTarget.DebugObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "newballoon_animation_multi.png", Texture.class), 0, 0, 100, 100, 8, 0.1f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "newballoon_exp_textures_multi.png", Texture.class), "balloon_blue"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BoxBalloon1Object")) {
                currTarget = currTarget.BoxBalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "box_balloon_animation.png", Texture.class), 0, 0, 167, 250, 6, 0.14f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "box_balloon_exp_textures.png", Texture.class), "box_balloon_1"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BoxBalloon2Object")) {
                currTarget = currTarget.BoxBalloonObject(AppDefinitions.createAnimationMulti(this.game.assetManager.get("targetObjects/" + "box_balloon_animation.png", Texture.class), 0, 250, 167, 250, 6, 0.14f, 0), AppDefinitions.explosionTextures(this.game.assetManager.get("targetObjects/" + "box_balloon_exp_textures.png", Texture.class), "box_balloon_2"), x, y, cAddX, cAddY, ranF2, scr);
                targetObjects.add(currTarget);
            } else if (type.equals("BalloonBlueObject")) {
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

                // Box types go into targetExpObjects rather than targetObjects. They collide and
                // can be destroyed, but they do not count toward clearing the level, which render
                // tests with targetObjects.size. The last argument is 3.5 here and 5 for the tiny
                // box.
                currTarget = currTarget.BoxObject(
                        AppDefinitions.createAnimation(
                                this.game.assetManager.get("extraObjects/box_object.png",
                                        Texture.class), 1, 1, 1f, 0, 0),
                        AppDefinitions.explosionTextures(
                                this.game.assetManager.get("extraObjects/box_object.png",
                                        Texture.class), "box"), x,
                        y, cAddX, cAddY, ranF2, scr, 3.5f);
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
            // Turbines are added only in chapter 2 and never in free shoot. They go into
            // blockingObjects, which targets, pieces and the firework collide with and which
            // nothing in this class removes.
            if (this.game.currentChapter == 2) {
                float addX = 1.5f;
                float addY = 0.5f;

                // Levels 0 to 4, 5 to 9, 10 to 14 and 15 to 19 share a setting each, level -999
                // has its own, and any other level keeps 1.5 and 0.5. addX goes to the first
                // turbine and addY to the second.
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

                // Both turbines share one animation built from a single 500 by 500 region.
                Animation<TextureRegion> turbAnim = AppDefinitions.createAnimationOfRegion(
                        new TextureRegion(windTex, 0,
                                0, 500, 500));

                TargetObject turb1, turb2;

                // The second turbine is built by calling the factory on the first; both are placed
                // at fixed coordinates with a final argument of 0.7.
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
        // The multiplier rows are 104 pixels apart while each frame is 105 tall, so adjacent rows
        // share one pixel line.
        multipX2 = AppDefinitions.createAnimationMulti(multip, 0, 0, 170, 105, AppDefinitions.multipFrames, 0.1f, 0);
        multipX3 = AppDefinitions.createAnimationMulti(multip, 0, 104, 170, 105, AppDefinitions.multipFrames, 0.1f, 0);
        multipX4 = AppDefinitions.createAnimationMulti(multip, 0, 208, 170, 105, AppDefinitions.multipFrames, 0.1f, 0);
        multipX5 = AppDefinitions.createAnimationMulti(multip, 0, 312, 170, 105, AppDefinitions.multipFrames, 0.1f, 0);

        /**
         * Set regular scores
         */
        score10 = AppDefinitions.createAnimationMulti(multip, 0, 451, 56, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score50 = AppDefinitions.createAnimationMulti(multip, 0, 500, 76, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score100 = AppDefinitions.createAnimationMulti(multip, 0, 549, 93, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score200 = AppDefinitions.createAnimationMulti(multip, 0, 599, 112, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score400 = AppDefinitions.createAnimationMulti(multip, 0, 648, 113, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score600 = AppDefinitions.createAnimationMulti(multip, 0, 697, 113, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score800 = AppDefinitions.createAnimationMulti(multip, 0, 746, 113, 50, AppDefinitions.scoreFrames, 0.1f, 0);
        score1000 = AppDefinitions.createAnimationMulti(multip, 0, 795, 130, 50, AppDefinitions.scoreFrames, 0.1f, 0);


        /**
         * Set combo scores
         */
        combo10 = AppDefinitions.createAnimationMulti(multip, 0, 849, 112, 50, AppDefinitions.scoreFrames, 0.15f, 0);
        combo50 = AppDefinitions.createAnimationMulti(multip, 458, 497, 112, 50, AppDefinitions.scoreFrames, 0.15f, 0);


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

        // Six decorative stars: indexes 0 to 2 use starRegion1 and 3 to 5 use starRegion2.
        // physicsFunction sets their positions every frame.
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

        // Each firework picture is a 200 by 600 column of firework.png chosen by currentFwUse;
        // values above 3 use the fifth column.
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

        // newGame runs the intro in physicsFunction for 100 steps; newGame2 blocks touch handling
        // for the first 40 of them.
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
            // The first tip appears on every visit to chapter 0 level 0. Tips 1 to 4 appear once
            // each, since their setting flag is cleared and saved here.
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
            // Saving stores the cleared tip flags, so those tips do not return.
            this.game.basicSetting.saveBasicSetting();
        }

        // physicsFunction measures frame time from this moment, so its first call sees only the
        // time since construction.
        currentTime = TimeUtils.millis() / 1000.0;
    }

    float stateTime;

    /**
     * Nanosecond time of the last wind recalculation. It starts at 0, so the first computeWind
     * call recalculates.
     */
    private long lastWindUpdateTime;
    /**
     * Shared by all instances; it drives the heading disturbance, star blinks, debris spin and the
     * choice between the two medium explosion effects.
     */
    private static final Random randGenerator = new Random();

    private Wind wind;
    private float windSpeed;
    private float windPerc;

    private int fireworkCnt;
    private float fwAccuracyFactor;
    private float fwAccuracyFactor2;
    private float fwStepSize;
    private float fwMaxStepSize;
    private float[] nextPosition;
    private double fwAngOld;

    /**
     * Extra heading in radians applied to the rising firework each step, clamped to ±0.17. It is
     * recomputed only on disturbance steps and kept in between.
     */
    private double disturbAng;
    private double disturbAngNew;

    /**
     * windAngNew is the target indicator angle, and windAng eases toward it. windAng2 is the
     * wobble added on top, and windAngShow is the drawn sum. windAngCnt is the wobble phase in
     * degrees.
     */
    private float windAngNew;
    private float windAng;
    private float windAngShow;
    private float windAng2;
    private int windAngCnt;
    private int windAngStep;

    /**
     * Fingers down among pointers 0 and 1, counted each physics step after the first 40 intro
     * steps.
     */
    private int noTouches;

    private boolean doubleTouch;

    /**
     * camRotateExp and camRotateColl report whether the last explosion or collision sound asked
     * for a camera shake; camRotateMass is the value passed to addCamRotation.
     */
    boolean camRotateExp;
    boolean camRotateColl;
    float camRotateMass;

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

    private float windLimFactor;

    /**
     * Builds the bottom-bar stage with restart, return and night-vision buttons in window-pixel
     * units (ScreenViewport) and makes it the input processor at once; render hands input back to
     * it on every running frame.
     */
    private Stage bottomBarStage()  {
        Stage stage = new Stage(new ScreenViewport());

        Gdx.input.setInputProcessor(stage);

        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = game.skin.getDrawable("retry");
        style.down = game.skin.getDrawable("retry-down");

        final ImageButton restartGameButton = new ImageButton(style);
        // Buttons are 100 units times the smaller scale, so they stay square on any screen.
        restartGameButton.setWidth(Math.min(sscaleX,sscaleY)*100);
        restartGameButton.setHeight(Math.min(sscaleX,sscaleY)*100);
        restartGameButton.setPosition(5*sscaleX + 25*minsscale, 5*sscaleY);
        // The buttons only set flags and pause; render reads restartLevelAsked and backPressed on
        // the next frame to choose the dialog stage and input processor.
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

        // Mirrors the restart button: its right edge sits 5 scaled units plus 25 times minsscale
        // from the right window edge.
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

        // Top-left corner, 75 times minsscale below the window top.
        nvGogglesButton.setPosition(5*sscaleX + 25*minsscale, screenY*sscaleY-(100-25)*minsscale);

        // A ChangeListener reacts to programmatic setChecked calls as well as taps, which the
        // restore below relies on.
        nvGogglesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // doNotBlob is true only during that restore, so restoring a saved state does not
                // report a button touch.
                if (!doNotBlob) {
                    game.buttonTouch = true;
                }
                // Starts the white fade; render keeps the old batch tint until the fade passes its
                // midpoint.
                shadeWhiteShow = true;
                shadeWhiteStateTime = 0;
                nightVision = nvGogglesButton.isChecked();
                game.nvInUse = nightVision;
                // Tints are swapped on the rise effect, on every active explosion and on the
                // pool's prototype, since the pool builds new effects from the prototype.
                emitters = fwRiseParticle.getEmitters();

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
        // setChecked fires the listener only when the value changes. The button starts unchecked,
        // so nothing runs unless nvInUse is true, and in that case nightVision is set here. The
        // constructor later resets shadeWhiteShow and shadeWhiteStateTime, so the fade started by
        // this call is not shown.
        nvGogglesButton.setChecked(game.nvInUse);
        doNotBlob = false;

        stage.addActor(nvGogglesButton);

        return stage;
    }

    /**
     * Plays one of four explosion sounds by mass and may start a camera shake. When a band's sound
     * is used up for the current window, the chain falls through to the next band: a mass-0.5
     * object after a recent mini sound plays the small sound if that is free. Only the mid and big
     * branches set camRotateExp, so the shake uses the full mass, and the divisions in the lighter
     * branches never reach addCamRotation.
     */
    private void playExplosionSound(float mass) {
        camRotateExp = false;
        camRotateMass = mass;
        if (mass < expSoundMiniLim && expSoundMiniN < expLimN1) {
            if (game.soundOn) targetExpSoundMini.play(expSoundMiniVol);
            expSoundMiniCnt = expSoundMiniCntLim;
            ++expSoundMiniN;
            camRotateMass /= 3f;
        } else if (mass < expSoundSmallLim
                && expSoundSmallN < expLimN1) {
            if (game.soundOn) targetExpSoundSmall.play(expSoundSmallVol);
            expSoundSmallCnt = expSoundSmallCntLim;
            ++expSoundSmallN;
            camRotateMass /= 2f;
        } else if (mass < expSoundMidLim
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

    /**
     * At every call site the first argument is the contact force and the third is the object's
     * mass. The 0.25-volume sound needs force above 5 and the 0.1-volume sound force above 1, each
     * gated by its window count. A shake follows only when camRot is true, the louder sound played
     * and the mass exceeds 2.75. Its factor is force / 10 capped at 1, which gives one swing at
     * factor 1 and none below it.
     */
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
        if (camRot && camRotateColl && pVeloc > 2.75f) {
            addCamRotation (Math.min(mass/10f, 1));
        }
    }

    /**
     * Starts a camera shake only if factor exceeds the amplitude still left in camRotateCnt2, so a
     * weaker hit never cuts a stronger shake short. Steps are factor / 2 rounded half up, at most
     * 5: factor 5 gives 3, and factor 12 gives 5.
     */
    private void addCamRotation (float factor) {
        if (factor > camRotateCnt2) {
            int steps = (int) ((factor) / 2f + 0.5f);
            if (steps > 5) steps = 5;

            // Undoing the rotation built up so far makes the new shake start from an upright
            // camera.
            camera.rotate(-camTotalRot);
            camTotalRot = 0;

            // The direction is set only for the first shake; later shakes keep whatever sign the
            // last swing left.
            if (camRotateDir == 0) {
                camRotateDir = -0.5f;
            }
            camRotateCnt2 = camRotateCnt = steps;
            camRotateCnt3 = 0;
        }
    }

    /**
     * Runs once per physics step. While camRotateCnt is positive the camera turns 0.5 degrees per
     * step. When the count reaches 0 the direction flips and the same count runs back, and after
     * each full back-and-forth the amplitude camRotateCnt2 drops by one. Example with 2 steps:
     * -0.5, -0.5, flip, +0.5, +0.5, then amplitude 1: -0.5, flip, +0.5, which leaves the camera
     * level. Each flip costs a step without rotation.
     */
    private void updateCamRotation() {
        if (camRotateCnt > 0) {
            camera.rotate(camRotateDir);
            // While camZoomCnt is below 4, swings also zoom in 1 % per step, unless the player is
            // pinching or double-tap zooming. updateViewport is false, so viewportWidthTmp keeps
            // the size to return to.
            if (camZoomCnt < 4 && !doubleTouch && noTouches != 2) {
                zoom(2, false, true);
                ++camZoomCnt;
            }
            camTotalRot += camRotateDir;
            camRotateCnt -= 1f;
        } else {
            // Between swings the zoom creeps back out until it reaches the saved size, then snaps
            // to it exactly. Once the amplitude is spent, camZoomCnt becomes -1 and this restore
            // stops.
            if (camRotateDir != 0 && camZoomCnt > -1) {
                if (camera.viewportWidth < viewportWidthTmp) {
                    zoom(1, false, true);
                } else {
                    if (camRotateCnt2 == 0) camZoomCnt = -1;
                    camera.viewportWidth = viewportWidthTmp;
                    camera.viewportHeight = viewportHeightTmp;
                }
            }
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
     * Updates the wind at most every 100 ms (10^8 ns) and animates the indicator every step. A new
     * wind speed is drawn only while no firework is rising or exploding, so the wind stays fixed
     * during a shot.
     */
    private void computeWind() {
        boolean updWind = (TimeUtils.nanoTime() - lastWindUpdateTime) > 100000000;
        if (updWind) {
            if (fireworkCnt < 2) {
                wind.computeWindSpeed();
            }
            this.windSpeed = wind.getWindSpeed() * windLimFactor;
            lastWindUpdateTime = TimeUtils.nanoTime();
            // windPerc is the signed share of the maximum wind. For shares from -1 to 1 the target
            // angle runs from -180 through -90 at calm to 0, and windPerc then keeps only the
            // size.
            windPerc = windSpeed / wind.getWMax();
            windAngNew = windPerc * 90 - 90;
            windPerc = Math.abs(windPerc);
        }

        // The first reading is taken as is, so the indicator does not sweep in from 0.
        if (!windSet) {
            windAng = windAngNew;
            windSet = true;
        }
        // Eases 0.1 degree per step toward the target and snaps to it once within 1 degree.
        if (windAng - windAngNew > 1) {
            windAng -= .1f;
        } else if (windAng - windAngNew < -1) {
            windAng += .1f;
        } else {
            windAng = windAngNew;
        }

        // Wobble speed rises and wobble size falls with the wind. Example: windPerc 0.5 gives 4
        // degrees of phase per step, a cycle every 90 steps (1.5 s), and an amplitude of 2.5
        // degrees.
        windAngStep =  2+ (int) (windPerc * 5);
        windAngCnt += windAngStep;
        if (windAngCnt >= 360) windAngCnt -= 360;
        windAng2 = (float) (Math.sin(Math.PI*windAngCnt/180f)* (2+(1-windPerc)*1));
        windAngShow = windAng + windAng2;

        // Once stateTime passes one run of the animation this test stays true, so from then on the
        // frame time follows the wind each step: 0.2 s at calm down to 0.05 s at full wind.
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
        // At the only call site iSpin is the wind speed, driftX and driftY are the collision push,
        // and applyRandomDisturb is true every sixth step.
        iSpin *= 0.65f;
        // The random value is biased against the current disturbance sign, 0.7 against 0.3, so the
        // heading tends to swing back rather than drift one way; the wind's sign shifts the bias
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

            // The spread grows with lost accuracy and with height: the height term is 4 at y 0 and
            // 8 at y equal to screenY. Example: fwAccuracyFactor 3, fwY at half of screenY, and a
            // random 0.9 with bias 0.3 give 0.6 x 3 x 6 = 10.8.
            disturbAngNew = (randGenerator.nextFloat()-a)
                    * fwAccuracyFactor * (4*fwY/screenY + 4);

            // The 0.017 factor converts that to radians, about 0.18 in the example, which the
            // clamp below limits to 0.17 (close to 10 degrees).
            disturbAngNew *= 0.017;
            if (disturbAngNew > 0.17) {
                disturbAng = 0.17;
            } else if (disturbAngNew < -0.17) {
                disturbAng = -0.17;
            } else {
                disturbAng = disturbAngNew;
            }

        }
        // -9999 marks a new launch. The first heading points from the launch point to the target,
        // measured from vertical, so sin gives x and cos gives y. A target at launch height falls
        // back to PI.
        double fwAng = fwAngOld;
        if (fwAng == -9999) {
            if (toY - fromY != 0) {
                fwAng = Math.atan((toX - fromX) / (toY - fromY));
            } else {
                fwAng = (float) Math.PI;
            }
        }

        // Only this small wind term is stored in fwAngOld, so the wind bends the path a little
        // more each step; the disturbance and the larger wind term below apply to this step alone.
        fwAng += iSpin*0.003 * fwAccuracyFactor2;
        fwAngOld = fwAng;
        fwAng += disturbAng;
        fwAng += iSpin*0.1 * fwAccuracyFactor2;

        // The wind also pushes sideways directly, and the collision push from
        // fireworkCollisionDetection adds to both axes.
        double dx = fwStepSize * Math.sin(fwAng) + driftX + iSpin
                * 1 * fwAccuracyFactor2;
        double dy = fwStepSize * Math.cos(fwAng) + driftY;
        float ds = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float mSize = fwMaxStepSize;
        // The cap for this call was captured above. After a collision, later calls cap the step at
        // fwStepSize instead of the initial 14.
        if (initialCompute) fwMaxStepSize = fwStepSize;
        // Longer moves are scaled back to the cap along the same direction. Example: dx 12 and dy
        // 9 give 15, so with a cap of 14 the move becomes 11.2 and 8.4.
        if (ds > mSize) {
            fwX += dx * (mSize/ds);
            fwY += dy * (mSize/ds);
        } else {
            fwX += dx;
            fwY += dy;
        }
        nextPosition[0] = fwX;
        nextPosition[1] = fwY;
        // The heading is stored in degrees; physicsFunction turns it into a drawing angle as 90
        // minus this value.
        nextPosition[2] = (float) (fwAng * 180 / Math.PI);
    }
    /**
     * Static scratch shared by all instances. The CollisionClass calls write their results into
     * the force, move, rotation and depth arrays, and the caller must read them before the next
     * collision call overwrites them. Index 0 belongs to the first object passed and index 1 to
     * the second.
     */
    private static final Vector3 touchPos = new Vector3();
    private static float [] forceDiffs = {0, 0};
    private static float [] moveVect1 = {0, 0}, moveVect2 = {0, 0};
    private static float [] addForce1 = {0, 0}, addForce2 = {0, 0};
    private static float [] addRotationStep1 = {0}, addRotationStep2 = {0};
    private static float [] moveDepth = {0, 0};
    /**
     * Parallel to scoreShowAnimations: entry i of each of these arrays belongs to popup i, which
     * is why every add and compaction touches all of them together.
     */
    private static final FloatArray scoreStateTimes = new FloatArray();
    /**
     * Mass above which a destroyed object restarts the explosion flash through expScreenCnt.
     */
    private static float expScreenMassLim = AppDefinitions.expScreenMassLim;
    private static final FloatArray scoreShowX = new FloatArray(), scoreShowY = new FloatArray(),
            scoreShowRise = new FloatArray();

    /**
     * expForceAdded is passed to each object's updateForce and stays true for the rest of a step
     * once any blast force is applied. fwForceAdded is false only during the step that starts an
     * explosion.
     */
    private boolean expForceAdded, expTimePassed, forceFlag, fwDestroys, fwForceAdded;
    private int oCnt, sloc;
    private SolidObject solidObject;
    private Polygon solidPolygon;
    private TargetObject targetObject, targetObjectC;
    private Polygon targetPolygon, targetPolygonC;

    /**
     * zoom does nothing while gamestatus equals this value.
     */
    private int GAME_PAUSED = 0;
    private Firework fireworkItem;
    private Circle fireworkExplosion;
    /**
     * Steps since the last flash trigger; values below 8 select the flash images in
     * physicsFunction.
     */
    private int expScreenCnt;
    /**
     * The level is cleared when targetObjects is empty. targetExpObjects holds debris and boxes,
     * and blockingObjects holds the turbines.
     */
    private Array<TargetObject> targetObjects, targetExpObjects, blockingObjects;
    private Array<SolidObject> solidObjects;
    /**
     * Indices recorded during one step. Each index appears at most once, and expOriginX and
     * expOriginY at the same position hold that index's blast origin.
     */
    private Array<Integer> collideToRemove, collideToRemoveExp;
    private Array<Float> expOriginX, expOriginY, expOriginExpX, expOriginExpY;
    private Array<Animation<TextureRegion>> scoreShowAnimations;
    /**
     * Set when the explosion circle appears and cleared by any firework hit; if it is still set
     * when the explosion ends, the missed penalty applies.
     */
    private boolean objectMissed;
    /**
     * Targets destroyed by the firework in the current step; it serves as the score multiplier and
     * picks the x2 to x5 animation.
     */
    private int noDestroyed;
    private float fireworkExpFactor;

    private float zoomX0, zoomY0;
    private float zoomX1, zoomY1;
    private float viewWidthZoom0, viewHeightZoom0, viewWidthZoom1, viewHeightZoom1;
    private float zoomAmount0, zoomAmount1, zoomAmount;
    /**
     * Scratch flag for the duplicate checks in the destroy helpers.
     */
    private boolean duplicateValue;

    private float forceDiff;

    private Animation score10, score50, score100, score200, score400, score600, score800,
            score1000;

    /**
     * autoZoomCnt counts frames of an automatic or double-tap zoom, and 100 ends it.
     * doubleTouchDir is that zoom's direction: 1 out, 2 in.
     */
    private int autoZoomCnt, doubleTouchDir;

    /**
     * Scales the camera viewport. Direction 1 or the right arrow zooms out 1 %, direction 2 or the
     * left arrow zooms in 1 %, and direction 0 follows a two-finger pinch. updateViewport also
     * records the result as the size camera shakes return to, and ignoreBounds lets the shake zoom
     * past the limits.
     */
    private void zoom(int direction, boolean updateViewport, boolean ignoreBounds) {
        if(gamestatus != GAME_PAUSED) {
            if(direction == 1 || Gdx.input.isKeyJustPressed(Input.Keys.RIGHT)) {
                // A zoomAmount0 of 0 marks the start of a gesture and captures the base size.
                // physicsFunction clears it every step with fewer than two fingers, so button and
                // key zooms compound 1 % per call from the current size.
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
                // Both finger positions are converted to world units before their distance is
                // measured.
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
                // Ratio of the starting finger distance to the current one, applied to the size
                // captured at the start. Example: fingers spreading from 200 to 250 units give
                // 0.8, so the viewport becomes 80 % of its starting size, which zooms in.
                zoomAmount = zoomAmount0 / zoomAmount1;
            }

            viewWidthZoom1 = viewWidthZoom0 * zoomAmount;
            viewHeightZoom1 = viewHeightZoom0 * zoomAmount;
            // Zooming out is allowed while either dimension is still below the view size. At the
            // limit autoZoomCnt is set to 100, which makes render end an automatic or double-tap
            // zoom.
            if(zoomAmount > 1) {
                doubleTouchDir = 1;
                if(viewWidthZoom1 < viewMaxX || viewHeightZoom1 < viewMaxY || ignoreBounds) {
                    camera.viewportWidth = (int) viewWidthZoom1;
                    camera.viewportHeight = (int) viewHeightZoom1;
                } else {
                    autoZoomCnt = 100;
                }
            } else {
                doubleTouchDir = 2;
                // Zooming in needs zoomedBgX + stretchX to be negative and a new width above
                // screenX. When the first test fails nothing changes and no limit is signalled.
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
            float viewportHeightMaxProp = (float)useScreen[1] / useScreen[0];
            float viewportHeightProp = camera.viewportHeight / camera.viewportWidth;
            float propCorrect = viewportHeightMaxProp / viewportHeightProp;
            camera.viewportHeight *= propCorrect;

            //Update the camera
            camera.update();

            if(updateViewport) {
                viewportWidthTmp = camera.viewportWidth;
                viewportHeightTmp = camera.viewportHeight;
            }

        }
    }

    /**
     * Queues a rising score popup above a target. The score must be one of the eight listed
     * values: the position lists are appended either way, so they stay parallel to
     * scoreShowAnimations only when a case matched. sloc is about minus half the strip width,
     * which centres the popup.
     */
    private void getScoreAnimation(TargetObject targetObjectTemp, boolean preset) {
        switch(targetObjectTemp.getScore()) {
            case 1000:
                scoreShowAnimations.add(score1000);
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
        // The animations are shared objects, so the duration set here applies to every popup of
        // that value on screen. Intro popups (preset) play at half speed, start 20 above the
        // centre and rise 10 units per second; hit popups start 50 above and rise 100.
        if(preset) {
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
     * Frees completed object explosion effects back to their pools and drops them from the active
     * lists; removing through the iterator keeps each walk valid.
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
     * Marks a target for removal after collision damage, recording its centre as the blast origin
     * and playing its explosion sound once. targetCnt is an index into targetObjects as it stood
     * at the start of the step.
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
            // Heavy objects restart the explosion flash.
            if(targetObjects.get(targetCnt).getMass() > expScreenMassLim) {
                expScreenCnt = 0;
            }
            //Add sound for destruction
            playExplosionSound(targetObjects.get(targetCnt).getMass());
        }
    }

    /**
     * Like targetObjectDestroy, for debris and boxes; callers pass old = true when penetration
     * exceeded the depth limit, so the origin is taken from the previous step's centre.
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
     * Handles all collision work for targetObjects in one pass, per target and per polygon: the
     * firework explosion, solids, turbines, later targets, and boxes or debris. Destruction is
     * deferred through the index lists, and surviving contacts add forces. oCnt advances with
     * tot0, so both hold the target's index.
     */
    private void targetObjectCollisionDetection() {
        //Collision detection - object vs object
        oCnt = 0;
        for (int tot0 = 0; tot0 < targetObjects.size; tot0++) {
            //TargetObject 0
            targetObject = targetObjects.get(tot0);
            //Initialise fwDestroys for only one destruction per explosion
            fwDestroys = false;
            // Targets can have several polygons, and every check below runs once per polygon, so a
            // target with three polygons can receive the explosion push up to three times in a
            // step.
            for (int vert0 = 0; vert0 < targetObject.getNoVertices(); vert0++) {
                targetPolygon = targetObject.getPolygon(vert0);

                // The cheap distance test on bounding radii runs before the exact circle-polygon
                // test.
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
                                // Unlike targetObjectDestroy, a firework kill records the
                                // firework's position as the blast origin, and it counts toward
                                // noDestroyed when the target is destructible.
                                for (int c : collideToRemove) {
                                    if (oCnt == c)
                                        duplicateValue = true;
                                }
                                if (!duplicateValue) {
                                    collideToRemove.add(oCnt);
                                    expOriginX.add(fireworkItem.getX());
                                    expOriginY.add(fireworkItem.getY());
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
                        // Targets the circle does not touch are pushed away from the blast
                        // instead. Example: explosion radius 3 gives 2^3 x 2000 = 16000, divided
                        // by the mass when it is above 1, so a mass-4 target gets 4000.
                        if (!fwDestroys && expTimePassed && fwForceAdded) {
                            //Add force to those targets not in collision from firework
                            float fireWorkForce =
                                    (float) Math.pow(2, fireworkItem.getExplosionRadius()) * 2000;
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
                        // The bounding-rectangle overlap filters pairs before the polygon test.
                        if (CollisionClass.objectSolidCollision(
                                targetObject, vert0,
                                solidObject, moveVect1, addForce1,
                                addRotationStep1, moveDepth, false)) {
                            forceDiff = (float) Math.sqrt(Math.pow(addForce1[0], 2)
                                    + Math.pow(addForce1[1], 2));
                            // The target is destroyed when the push exceeds 1.75 times its limit
                            // or it has sunk more than maxRper2 into the solid. Otherwise the
                            // force is added to its total while the rotation step is replaced.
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
                    // Turbine contacts follow the same destroy-or-push rule as solids, without a
                    // camera shake.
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
                    // Starting at tot0 + 1 checks each pair once. Both objects are handled here,
                    // so a later target receives its share of force before its own updateForce
                    // call.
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
                                    // The first target is destroyed on force alone; the second is
                                    // destroyed on force or depth.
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
                    // Contact with a box or debris piece records a touch and marks ground contact
                    // when the piece is pushed upward. The piece is destroyed above 1.5 times its
                    // limit; otherwise its force waits for physicsFunction to update
                    // targetExpObjects.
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
            // Return force and updateForce are applied as soon as this target's checks finish.
            // Because pair checks only look forward, every force another target can add to it is
            // already in place. expForceAdded may still become true for targets processed after
            // it.
            oCnt++;
            targetObject.addReturnForce(1f, 0.15f, 0.05f, 10f);
            targetObject.updateForce(expForceAdded);
        }
    }
    private Polygon fireworkPolygon;
    private boolean fwCollisionHappened;
    /**
     * Steps since launch; setting it to totalRiseTime makes the next rise check end the flight.
     */
    private int riseTime;
    private int totalRiseTime;
    private float fireworkForceX;
    private float fireworkForceY;
    private float destroyLimMult;
    private float randNew;
    private float fireworkRper2;


    /**
     * Checks the rising firework against solids and turbines. A deep hit ends the rise on the next
     * step. A shallow hit replaces the firework's push, which computeFireworkPosition adds as
     * drift on the next step.
     */
    private void fireworkCollisionDetection() {
        //fireworkCollision
        fwCollisionHappened = false;
        // The push decays 10 % per step; the square-root test only checks that it is non-zero.
        if ((float) Math.sqrt(Math.pow(fireworkForceX, 2) + Math.pow(fireworkForceY, 2)) != 0) {
            fireworkForceX *= 0.9f;
            fireworkForceY *= 0.9f;
        }
        for (int stPolSCnt = 0; stPolSCnt < solidObjects.size; stPolSCnt++) {
            solidObject = solidObjects.get(stPolSCnt);
            fireworkPolygon = fireworkItem.getPolygon();
            solidPolygon = (solidObjects.get(stPolSCnt)).getPolygon();
            if (Intersector.overlaps(fireworkPolygon.getBoundingRectangle(), solidPolygon.getBoundingRectangle())) {
                if (CollisionClass.fwSolidCollision(fireworkItem, solidObject, addForce1, moveDepth)) {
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
            for (int vertC = 0; vertC < targetObjectC.getNoVertices(); vertC++) {
                // The closeness test uses a fixed radius of 30 around the firework and runs inside
                // the polygon loop, once per turbine polygon.
                if (CollisionClass.objectsClose(fireworkItem.getX(), fireworkItem.getY(), 30f,
                        targetObjectC.getMidX(), targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                    if (CollisionClass.fwObjectCollision(fireworkItem, targetObjectC, vertC, addForce1, moveDepth)) {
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


    /**
     * Physics for targetExpObjects: blast push, then contacts with solids, turbines and later
     * pieces. Contacts set the ground flags these objects use, and destruction is deferred through
     * targetExpObjectDestroy.
     */
    private void expObjectCollisionDetection() {
        //expobjects
        for (int stPolyCnt = 0; stPolyCnt < targetExpObjects.size; stPolyCnt++) {
            targetObject = targetExpObjects.get(stPolyCnt);
            // The push is applied on every step the explosion circle exists, not once per
            // explosion.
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
                    // Pieces that are not spinning get a random step from 0 to 4, which can itself
                    // be 0.
                    randNew = randGenerator.nextInt(5);
                    targetObject.setAngleStep(randNew);
                }
            }
            for (int vert0 = 0; vert0 < targetObject.getNoVertices(); vert0++) {
                targetPolygon = targetExpObjects.get(stPolyCnt).getPolygon(vert0);
                //solidobject
                for (int stPolSCnt = 0; stPolSCnt < solidObjects.size; stPolSCnt++) {
                    solidObject = solidObjects.get(stPolSCnt);

                    solidPolygon = solidObject.getPolygon();
                    // Solid contact marks the piece as touched, ground-jointed and on a solid.
                    // Deep penetration destroys it at its previous centre, and a hard hit destroys
                    // it at its current centre.
                    if (Intersector.overlaps(targetPolygon.getBoundingRectangle(), solidPolygon.getBoundingRectangle())) {

                        collisionTrue = CollisionClass.objectSolidCollision(targetObject, vert0,
                                solidObject, moveVect1, addForce1, addRotationStep1, moveDepth, false);

                        if (collisionTrue) {
                            targetExpObjects.get(stPolyCnt).addTouch();
                            targetExpObjects.get(stPolyCnt).setGroundJoint(true);
                            if (addForce1[1] > 0) {
                                targetExpObjects.get(stPolyCnt).setGroundContact(true);
                            }
                            targetExpObjects.get(stPolyCnt).setSolidContact(true);
                            forceDiff = (float) Math.sqrt(Math.pow(addForce1[0], 2) + Math.pow(addForce1[1], 2));

                            if (moveDepth[0] > targetObject.getMaxRper2()) {
                                targetExpObjectDestroy(stPolyCnt, true);
                            } else if (forceDiff > 1.75f * targetObject.getDestroyLim()) {
                                targetExpObjectDestroy(stPolyCnt, false);
                            } else {
                                playCollisionSound(forceDiff, true, targetObject.getMass());
                                targetObject.setForceX(targetObject.getForceX() + addForce1[0]);
                                targetObject.setForceY(targetObject.getForceY() + addForce1[1]);
                                targetObject.setAngleStep(addRotationStep1[0]);

                            }


                        }

                    }
                }
                //blocking objects
                for (int stPolCCnt = 0; stPolCCnt < blockingObjects.size; stPolCCnt++) {
                    // Same rules against turbines, without the solid-contact flag.
                    targetObjectC = blockingObjects.get(stPolCCnt);
                    if (CollisionClass.objectsClose(targetObject.getMidX(), targetObject.getMidY(), targetObject.getMaxR(),
                            targetObjectC.getMidX(), targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                        for (int vertC = 0; vertC < targetObjectC.getNoVertices(); vertC++) {
                            targetPolygonC = targetObjectC.getPolygon(vertC);
                            collisionTrue = false;
                            normalCollision = true;
                            collisionTrue = CollisionClass.objectBlockingCollision(targetObject, targetObjectC, vert0, vertC,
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
                // Forward-only pair loop, as in targetObjectCollisionDetection.
                while (stPolCCnt < targetExpObjects.size) {
                    targetObjectC = targetExpObjects.get(stPolCCnt);
                    if (!(stPolCCnt == stPolyCnt)) {
                        if (CollisionClass.objectsClose(targetObject.getMidX(), targetObject.getMidY(), targetObject.getMaxR(),
                                targetObjectC.getMidX(), targetObjectC.getMidY(), targetObjectC.getMaxR())) {
                            for (int vertC = 0; vertC < targetObjectC.getNoVertices(); vertC++) {
                                targetPolygonC = targetObjectC.getPolygon(vertC);
                                collisionTrue = CollisionClass.objectCollision(targetObject, targetObjectC, vert0, vertC,
                                        moveVect1, moveVect2, addForce1, addForce2, forceDiffs,
                                        addRotationStep1, addRotationStep2, moveDepth, false);

                                if (collisionTrue) {
                                    targetExpObjects.get(stPolyCnt).addTouch();
                                    // The ground joint spreads through contact: a piece touching a
                                    // ground-jointed piece becomes ground-jointed, in both
                                    // directions within the same contact.
                                    if (targetExpObjects.get(stPolCCnt).getGroundJoint()) {
                                        targetExpObjects.get(stPolyCnt).setGroundJoint(true);
                                    }
                                    if (addForce1[1] > 0) {
                                        targetExpObjects.get(stPolyCnt).setGroundContact(true);
                                    }
                                    // A piece pressed against a ground-jointed piece tolerates
                                    // 1.75 times its destroy limit. Here the depth limit is the
                                    // full maxR rather than maxRper2.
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
                                    // The second piece follows the same rules but plays no sound.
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
    /**
     * Scratch arrays for compacting the parallel popup arrays in physicsFunction.
     */
    private static final FloatArray scoreStateTimesTMP = new FloatArray();
    private static final FloatArray scoreShowXTMP = new FloatArray();
    private static final FloatArray scoreShowYTMP = new FloatArray();
    private static final FloatArray scoreShowRiseTMP = new FloatArray();

    /**
     * Time not yet consumed by whole steps; it carries over to the next frame and sets the
     * interpolation share.
     */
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
    /**
     * Aiming steps so far, capped at 2. Interpolation of the aim line starts only at 2, so the
     * first frames do not blend with a stale previous aim.
     */
    private int aimingCnt;

    /**
     * Targets removed since the current firework launched, including knock-on kills; compared with
     * noDestroyed for combo bonuses.
     */
    private int comboCnt;
    /**
     * Counts 0 to 5, so every sixth rise step applies a new random disturbance.
     */
    private int disturbanceCnt;
    private int fireworkExpCnt;
    private float fireworkTmpX;
    private float fireworkTmpY;
    private float frameTime;

    private TextureRegion fwExplodeRegionShow;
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
    private int oCnt2;
    private int oCnt3;
    private int physicsCnt;
    private float randomRot;
    private TargetObject targetExpObject;
    private float targetX;
    private float targetY;
    private ParticleEffectPool.PooledEffect tmpEffect;

    private float zoomedTmpHeight;
    private float zoomedTmpWidth;
    private ParticleEffectPool objectExpParticlePool2;
    private ParticleEffectPool objectExpParticlePool2NV;

    float multipStateTime;
    private float starStateTime;
    private boolean checkLocked;
    private boolean nextIsLocked;

    /**
     * Advances the game in fixed steps and prepares interpolated values for render. Each step runs
     * the intro, wind and camera shake, touch and aiming, the rise and explosion timeline,
     * collisions, scoring and removal, delayed blasts, debris updates, and the flash and sound
     * windows. After the loop it recomputes the parallax background and blends positions with
     * movementAlpha.
     */
    private void physicsFunction(){
        physicsCnt = 0;

        newTime = (double)(TimeUtils.millis())/1000;
        // Frame time is capped at 0.25 s, so at most 15 steps run in one frame. The cap also
        // bounds the catch-up after a pause, since currentTime is not updated while paused.
        frameTime = (float) Math.min((newTime - currentTime), 0.25);
        currentTime = newTime;
        accumulator += frameTime;

        // Example: 0.005 s left over plus a 0.030 s frame gives 0.035 s, which runs two steps and
        // leaves about 0.0017 s, a movementAlpha of 0.1.
        while(accumulator >= step){

            if(newGame) {
                // At step 10 of the intro a slow score popup appears over every target.
                if (newGameCnt == 10) {
                    for (int ii = 0; ii < targetObjects.size; ii++) {
                        targetObject = targetObjects.get(ii);
                        getScoreAnimation(targetObject, true);
                    }
                }

                zoomAmount0 = 0f;
                zoomAmount1 = 0f;

                // Step 0 shows the whole covering area and records it as the size camera shakes
                // restore.
                if (newGameCnt == 0) {
                    camera.viewportWidth = totalWidth;
                    camera.viewportHeight = totalHeight;
                    viewportWidthTmp = camera.viewportWidth;
                    viewportHeightTmp = camera.viewportHeight;
                } else if (newGameCnt < 40) {
                    // Steps 1 to 39 shrink the launcher image to normal size. With integer
                    // division the width is 20 x 41 / 3 = 273 units at step 1 and 20 at step 39.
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
                    // Steps 40 to 99 zoom in 1 % per step until the viewport is no taller than
                    // screenY, unless a touch or an edge target has cleared startZoom. Touch input
                    // is accepted from step 40.
                    if (camera.viewportHeight > screenY && startZoom) {
                        zoom(2, true, false);
                    }
                    newGame2 = false;
                }else {
                    // Step 100 ends the intro.
                    newGame = false;
                }
                fwImageX = initX - fwImageOrigX;
                fwImageY = initY - fwImageOrigY;
                newGameCnt = newGameCnt + 1;
            }

            // After the round ends, the view zooms out 1 % per step whenever no firework is in
            // flight.
            if(endGame && fireworkCnt == 0){
                zoom(1, true, false);
            }
            physicsCnt++;
            accumulator -= step;
            computeWind();
            updateCamRotation();

            if(starBlink.isAnimationFinished(starStateTime)) starBlinkShow = false;

            // There is a 4 % chance per step (values 96 to 99 of 100) to start a blink. It appears
            // between 0.7 and 1.2 times screenY in height and is 0 to 49 units wide.
            if(!starBlinkShow && randGenerator.nextInt(100)>95){
                starBlinkX = randGenerator.nextFloat()*screenX;
                starBlinkY = screenY*0.7f+randGenerator.nextFloat()*0.5f*screenY;
                starBlinkWidth = randGenerator.nextInt(50);
                starBlinkHeight = starBlinkWidth;
                starBlinkShow = true;
                starStateTime = 0;
            }

            if(shadeWhite.isAnimationFinished(shadeWhiteStateTime)) shadeWhiteShow = false;

            if(!newGame2){
                noTouches = 0;

                // Any finger down also hides the tutorial tip.
                for(int ii = 0; ii < 2 ; ii++){
                    if(Gdx.input.isTouched(ii)){
                        noTouches++;
                        tipShowing = false;
                    }
                }

                // Fewer than two fingers ends a pinch, so the next pinch captures a fresh base
                // distance.
                if(noTouches < 2) {
                    zoomAmount0 = 0f;
                    zoomAmount1 = 0f;
                }

                // Double-tap detection: touchCnt counts held steps up to 10, and touchCnt2 counts
                // touches that reach their third step. A touch held past 10 steps clears
                // touchCnt2, so long presses are not taps.
                if(noTouches == 1){
                    if(touchCnt < 10){
                        touchCnt++;
                        if(touchCnt == 3) touchCnt2++;
                    }else{
                        touchCnt2 = 0;
                    }

                    // Two short touches start a double-tap zoom while doubleTouchCnt is below 20.
                    // The zoom alternates between out (1) and in (2), and after the round ends
                    // only the direction flips.
                    if(!doubleTouch){
                        if(doubleTouchCnt < 20){
                            if(touchCnt2 == 2) {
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
                        // Single-finger steps during a double-tap zoom count doubleTouchCnt up,
                        // and at 20 the zoom flag is cleared.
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

                    // A release gap of 20 steps forgets the first tap.
                    if(doubleTouchCnt < 20){
                        doubleTouchCnt++;
                    }else{
                        touchCnt2 = 0;
                    }
                }

                // Two fingers or an arrow key start a pinch zoom and cancel any aim in progress; a
                // firework already rising or exploding continues.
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
                    // A single touch starts aiming only when idle with fireworks left. The touch
                    // must be above an eighth of the height between the launch point and the top
                    // (in world units) and outside the top tenth of the window. After the level is
                    // passed the aim values reset without entering aiming.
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

            // Aiming also runs during the first tutorial tip, to draw the demonstration line.
            if(fireworkCnt == 1 || (tipShowing && tipInd == 0)) {
                // The aim sound starts once per aim, and not during the intro.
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

                // The tutorial aims straight up from the launch point.
                if (tipShowing){
                    aimTargetX = screenX / 2;
                    aimTargetY = screenY;
                }

                // Longest allowed aim: a quarter of the height above the launch point plus the
                // firework's rise height times an eighth of it. Example: screenY 1280 and initY
                // 123 give 289.25 plus 144.6 per unit of rise height.
                maxRise = (screenY-initY)/4f + fireworkItem.getRiseHeight() * ((screenY - initY) / 8f);

                aimPrevLen = aimLen;

                if(!tipShowing) {
                    // The aim line accelerates through lengths 0, 1, 3, 6 and so on to 45 after
                    // ten steps, then grows 10 units per step, capped at maxRise.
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
                    // Angle from vertical toward the touch. For a touch below the launch point
                    // both differences are negative, so the line points upward on the opposite
                    // side. A touch exactly at initY makes the division infinite (a horizontal
                    // aim), or undefined when it is also at initX.
                    aimNextAngle = Math.atan((aimTargetX - initX) / (aimTargetY - initY));

                    aimNextX = initX + (float) (aimLen * Math.sin(aimNextAngle));
                    aimNextY = initY + (float) (aimLen * Math.cos(aimNextAngle));
                    // aimTarget is moved out to the full maxRise distance along the aim direction.
                    aimTargetX = initX + (float) (maxRise * Math.sin(aimNextAngle));
                    aimTargetY = initY + (float) (maxRise * Math.cos(aimNextAngle));

                    if(touchWaitCnt < 15) touchWaitCnt++;

                    if(noTouches == 0){  //no touch for a while
                        // Releasing after at least 15 aiming steps launches toward the current aim
                        // tip, so the aim length is the flight length; a quicker release cancels
                        // the aim.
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
                            // Flight step budget. Example: aimLen 600 with fwStepSize 11 gives 54
                            // + 1 = 55 steps.
                            totalRiseTime = (int)(aimLen / fwStepSize)+1;

                            fwRiseParticle.start();
                            fwRiseParticle.reset();

                            fireworkForceX = 0;
                            fireworkForceY = 0;
                            disturbanceCnt = 0;
                            addDisturbance = false;
                            fwExpParticle.start();
                            if(game.soundOn) fwRiseSoundID = fireworkRiseSoundTmp.play(1f);
                            // In free shoot the score counts shots instead of coins.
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
                        // Holding at full length for 35 steps restarts the aim line from zero.
                        // touchWaitCnt is reset too, so another 15 steps must pass before a
                        // release launches.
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

                    if(aimingCnt < 2) aimingCnt++;
                }else{
                    // The tutorial line grows toward 750 - initY, holds for 60 steps and restarts.
                    // aimNextAngle is not changed here, so it keeps its last value, 0 unless a
                    // real aim set it.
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

                if(disturbanceCnt == 5){
                    addDisturbance = true;
                    disturbanceCnt = 0;
                }else{
                    addDisturbance = false;
                    disturbanceCnt++;
                }

                // The wind speed goes in as the spin, the collision push as drift, and
                // fwCollisionHappened as the flag that changes the step cap.
                computeFireworkPosition(fireworkTmpX, fireworkTmpY, initX, initY, targetX, targetY, riseAccuracy, riseSpeed, windSpeed, fireworkForceX, fireworkForceY, addDisturbance, fwCollisionHappened);

                fwPrevX = fwNextX;
                fwPrevY = fwNextY;
                fwPrevAng = fwNextAng;
                fwNextX = nextPosition[0];
                fwNextY = nextPosition[1];
                // Converts the heading to the drawing angle. The rise particles point the opposite
                // way, offset by 100 times the wind speed.
                fwNextAng = 90f-nextPosition[2];
                fwRiseParticleAng = fwNextAng + windSpeed * 100f;

                emitters = fwRiseParticle.getEmitters();

                for(int ii = 0; ii < emitters.size; ii++){
                    ParticleEmitter.ScaledNumericValue angleValue = emitters.get(ii).getAngle();

                    // Each emitter's emission range is re-centred on the new angle while keeping
                    // its width, and its low value is set to the reversed angle.
                    float deltaAng = (angleValue.getHighMax()-angleValue.getHighMin())/2f;
                    angleValue.setHigh(fwRiseParticleAng + deltaAng + 180f, fwRiseParticleAng - deltaAng + 180f);
                    angleValue.setLow(fwRiseParticleAng + 180f);
                }

                // The interpolation starts from the firework's actual position, not from the last
                // predicted point.
                fwPrevX = fireworkTmpX;
                fwPrevY = fireworkTmpY;
                totalRise = (float)Math.sqrt(Math.pow((fwNextX - initX), 2) + Math.pow((fwNextY - initY), 2));


                riseTime++;
                // The rise continues while the next point is below the target height, within
                // maxRise of the launch point and under the step budget. Otherwise the firework
                // explodes where it is, not at the rejected point.
                if (fwNextY < fireworkItem.getTargetY() && totalRise < maxRise && riseTime < totalRiseTime) {
                    fireworkItem.setX(fwNextX);
                    fireworkItem.setY(fwNextY);
                } else {
                    comboCnt = 0;
                    totalRise = 0f;
                    riseTime = 0;
                    totalRiseTime = 0;

                    fwRiseParticle.reset();

                    // An explosion effect is taken from the pool, and render frees it when it
                    // completes. One firework is used up here, except in free shoot.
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

            if(fireworkCnt == 3){
                // Explosion timeline, in steps after the rise ends: 7 flashes the screen, 10 opens
                // a damage circle of 10 times the explosion radius, 13 closes it and 15 returns to
                // idle, so the circle exists for three steps. Example: radius 3 gives a 30-unit
                // circle and a shake factor of 1.75, which is one swing.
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

                // Counting stops at 15, and the next explosion resets it.
                if(fireworkExpCnt < 15) fireworkExpCnt++;
            }
            
            // Everything the collision methods record applies to this step only, so the lists are
            // cleared and all forces reset before the checks.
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

            // From here on the explosion push can reach targets; it stayed off during the step
            // that started the explosion.
            fwForceAdded = true;
            if(fireworkCnt == 2) fireworkCollisionDetection();

            oToRemain.clear();

            // Popups past their fourth frame are dropped. The parallel arrays are then rebuilt
            // from the surviving indices in oToRemain, which keeps the entries aligned.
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

            // A noDestroyed of 0 becomes 1 so it can serve as a multiplier. With two or more kills
            // a multiplier animation is picked, x5 covering five or more.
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
                // The multiplier starts small at the firework, kept at least 100 units from either
                // side.
                multipSizeX = 42.5f;
                multipSizeY = 26.25f;
                if(fireworkItem.getX() > (screenX-100)) multipX = screenX-100;
                else if(fireworkItem.getX() < 100) multipX = 100;
                else multipX = fireworkItem.getX() - multipSizeX/2f;
                multipY = fireworkItem.getY() - multipSizeY/2f;
            }

            if(multipShowAnimation != null) {
                // For its first five frames it grows 12 units wide per step, keeps a 0.618 height
                // ratio, and moves 6 units left to stay centred.
                if (multipShowAnimation.getKeyFrameIndex(multipStateTime) < 5) {
                    multipSizeX = multipSizeX + 12f;
                    multipSizeY = 0.618f * multipSizeX;
                    multipX = multipX - 6;
                } else {
                    multipShowAnimation = null;
                }
            }

            // A missed shot costs 100 coins, never going below 0, and shows the fading notice for
            // 90 frames.
            if(!game.freeshoot && showMissed) {
                showMissed = false;
                missedCnt = 90;
                score = score - 100;
                if(score < 0) score = 0;
                yourScoreName = ""+score;
            }

            // oCnt counts every target visited, removed or not, so it matches the indices recorded
            // before removal. ii is that index's position in collideToRemove, which is also the
            // position of its origin in expOriginX.
            oCnt = 0;
            for (Iterator<TargetObject> iterator = targetObjects.iterator(); iterator.hasNext();) {
                TargetObject object = iterator.next();

                boolean isInList = false;
                int ii = 0;
                for (int jj : collideToRemove) {
                    if (jj == oCnt) {
                        isInList = true;
                        // Every listed target raises comboCnt, destructible or not; a listed
                        // target that is not destructible stays in play.
                        comboCnt++;
                        break;
                    }
                    ii++;
                }

                if (isInList && object.getDestructible()) {

                    if(!game.freeshoot) {
                        // The score is the target's value times the step's kill count. Combo
                        // example: two firework kills in one step leave comboCnt at 2. A knock-on
                        // kill in a later step (noDestroyed 1) makes it 3, above 1 + 1, adding 10;
                        // a further kill makes 4, above 1 + 2, adding 50.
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

                    // Effect size follows mass: below 2 small, above 6 big, otherwise one of the
                    // two medium effects at random. Night vision takes the matching NV pool.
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

                    // The destroyed object's fragments are placed at its centre, offset by its
                    // rotation and size difference. Each is pushed from the recorded blast origin
                    // with 2000 (divided by its mass when above 1), given a random spin and added
                    // to targetExpObjects. They are appended at the end, so indices recorded
                    // earlier in the step stay valid.
                    for (TargetObject originalExpObject : object.getExpObjects()) {
                        originalExpObject.updateExpOffset(object.getRotation(), (originalExpObject.getWidth() - object.getWidth()) / 2, (originalExpObject.getHeight() - object.getHeight()) / 2);
                        originalExpObject.setX(object.getMidX() - originalExpObject.getWidthPer2() + originalExpObject.getExpOffsetX()*0.9f);
                        originalExpObject.setY(object.getMidY() - originalExpObject.getHeightPer2() + originalExpObject.getExpOffsetY()*0.9f);
                        originalExpObject.setX(object.getMidX() - originalExpObject.getWidthPer2() + originalExpObject.getExpOffsetX());
                        originalExpObject.setY(object.getMidY() - originalExpObject.getHeightPer2() + originalExpObject.getExpOffsetY());

                        float forceMag = 2000f;
                        if(originalExpObject.getMass() > 1f) forceMag = forceMag/originalExpObject.getMass();
                        originalExpObject.addForce(expOriginX.get(ii), expOriginY.get(ii), forceMag, 0.5f, 0.001f, 10f, false);
                        // The spin is 0 to 9 plus ten times the explosion factor, divided by the
                        // fragment's rotation mass, with a random sign.
                        randomRot = (randGenerator.nextInt(10) + fireworkExpFactor * 10f) / originalExpObject.getRotMass();
                        if (randGenerator.nextBoolean()) randomRot = -randomRot;
                        originalExpObject.setAngleStep(randomRot);
                        targetExpObjects.add(originalExpObject);
                    }
                    iterator.remove();
                    // Starts the destroyed target's delay counter; its centre was queued in
                    // targetExpLocX and targetExpLocY above.
                    objectExpCnts.add(0);

                    expForceAdded = true;
                }
                oCnt++;
            }

            expObjectCollisionDetection();

            oCnt2 = 0;
            oToRemain.clear();

            // Each destroyed target triggers a second blast six steps later. Counters below 6 are
            // kept and advanced. At 6, every target and piece is pushed from that centre with
            // 16000 (divided by mass when above 1), and the entry is dropped.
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

            objectExpCnts.clear();
            for(int jj : objectExpCntsTMP) objectExpCnts.add(jj+1);

            targetExpLocX.clear();
            targetExpLocY.clear();
            for(float jj : targetExpLocXTMP) targetExpLocX.add(jj);
            for(float jj : targetExpLocYTMP) targetExpLocY.add(jj);

            oCnt = 0;
            // Debris and boxes get their ground force and update after all of the step's pushes
            // are in place.
            for (Iterator<TargetObject> iterator = targetExpObjects.iterator(); iterator.hasNext(); ) {
                targetExpObject = iterator.next();

                targetExpObject.addGroundForce();
                targetExpObject.updateForce(expForceAdded);

                oCnt++;
            }

            // The index is compared before oCnt advances and counts removed pieces too, so it
            // matches the indices recorded during the step. Pieces recorded for destruction, or
            // fallen below -500, are removed with a puff effect.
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

            for (int ii = 0; ii < targetObjects.size; ii++) {
                targetObjects.get(ii).updateRotation();
            }
            for (int ii = 0; ii < targetExpObjects.size; ii++) {
                targetExpObjects.get(ii).updateRotation();
            }
            for (int ii = 0; ii < blockingObjects.size; ii++) {
                blockingObjects.get(ii).updateRotation();
            }

            // Flash: steps 0 to 3 use the first image, 4 and 5 the second, 6 and 7 the third. From
            // 8 on the flash is off and the counter stops.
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
            
            // Sound windows count down here; a sound becomes available again only when its window
            // runs out.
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

        // The parallax background is computed once per frame from the final viewport height.
        zoomState = viewMaxY/camera.viewportHeight-1;
        zoomedBgX = viewOriginX + zoomState*bgFactorX;
        zoomedBgY = viewOriginY + zoomState*bgFactorY;
        zoomedLeftX = viewOriginX + zoomState*bgFactorX;
        zoomedRightX = zoomedLeftX + viewMaxX - zoomState*2*bgFactorX;
        zoomedBgWidth = viewMaxX - zoomState*2*bgFactorX;
        zoomedBgHeight = viewMaxY - zoomState*2*bgFactorY;
        // On stretched screens the background is widened by stretchX on each side, its height is
        // scaled by the same ratio, and it is moved down by a third of the added height. Example:
        // zoomState 0, width 720 and stretchX 60 give width 840, height 1493.3 instead of 1280,
        // and a shift of 71.1.
        if(stretched){
            zoomedTmpWidth = zoomedBgWidth;
            zoomedBgX = zoomedBgX - stretchX;
            zoomedBgWidth = zoomedBgWidth + stretchX * 2f;
            zoomedTmpHeight = zoomedBgHeight;
            zoomedBgHeight = zoomedTmpHeight*(zoomedBgWidth/zoomedTmpWidth);
            zoomedBgY = zoomedBgY - (zoomedBgHeight-zoomedTmpHeight)/3f;
        }
        topOriginY = (int)(zoomedBgY + zoomedBgHeight - 1);
        // Stars sit at fixed fractions of the background width and of topHeight above its top
        // edge, so they move with the parallax.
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

        // movementAlpha is the share of a step left in the accumulator; drawn positions sit that
        // far from the previous step's state toward the latest one.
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

        // During the intro the launcher image position comes from the intro steps instead.
        if(!newGame) {
            if (fireworkCnt == 2) {
                fwImageX = fwUseX - 9f;
                fwImageY = fwUseY - 29f;
            } else {
                fwImageX = initX - 9f;
                fwImageY = initY - 29f;
            }
        }
        // While rising, -90 plus (90 minus the heading) is minus the heading in degrees, the same
        // convention as the aiming branch.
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

        // Completed object effects are returned to their pools before render draws the remaining
        // ones.
        finishExplosions();
    }

    /**
     * Decides whether the level just played, or the next one, is held locked, and stores the lock
     * in the basic setting. A new lock needs level 5 of chapter 0 enabled, a chapter of at most 0
     * and, in chapter 0, level 1 to 4, plus more than four consecutive clears.
     */
    private void checkLevelLock(){
        boolean basicCheckOK = true;
        checkLocked = false;

        // Replaying the locked level adds the stars just earned to lockCnt while it is below
        // lockLim; the level stays locked once lockCnt reaches lockLim.
        if(game.currentChapter == game.lockCh && game.currentLevel == game.lockLevel){
            checkLocked = true;
            if(game.lockCnt < AppDefinitions.lockLim) {
                game.lockCnt = game.lockCnt + game.latestStars;
            }
        }else{
            if(game.levelSetting.isLevelEnabled(0, 5) && (game.currentChapter != 0 || game.currentLevel <= 4) && game.currentChapter <= 0){
                // Starting a lock sets lockCnt straight to lockLim, so the lock applies at once,
                // and the repeat count restarts.
                if(game.levelRepeated > 4 && game.currentLevel > 0){
                    game.levelRepeated = 0;
                    game.lockCh = game.currentChapter;
                    game.lockLevel = game.currentLevel;
                    game.lockCnt = AppDefinitions.lockLim;
                    checkLocked = true;
                }
            }else{
                basicCheckOK = false;
            }
            // Outside that range the lock moves to the current level with a count of 0, and the
            // stored lock is cleared below.
            if(!basicCheckOK){
                game.lockCh = game.currentChapter;
                game.lockLevel = game.currentLevel;
                game.lockCnt = 0;
            }
            // nextIsLocked compares the lock recorded before this call with the following level;
            // it greys out the next-level control on the results stage.
            nextIsLocked = false;
            if(basicCheckOK && game.lockCh == game.currentChapter && game.lockLevel == game.currentLevel+1){
                nextIsLocked = true;
            }
        }

        if(!basicCheckOK){
            game.levelLocked = false;
            game.basicSetting.setLock(-1, -1);
            game.basicSetting.saveBasicSetting();
        }else if(game.lockCnt >= AppDefinitions.lockLim && checkLocked){
            game.levelLocked2 = true;
            game.levelLocked = true;
            game.basicSetting.setLock(game.lockCh, game.lockLevel);
            game.basicSetting.saveBasicSetting();
        }
    }


    @Override
    public void resize(int width, int height) {
        // Ignores the new size and resets the viewport to the screen pair, which drops any zoom;
        // the size that camera shakes restore is not updated.
        camera.viewportWidth = useScreen[0];
        camera.viewportHeight = useScreen[1];
        camera.update();
    }

	double newTime0;

	private TextureRegion currentFrame;
	private boolean gameSaved;
	private float rAngle;
	Drawable tmpDrawable;
	private TargetObject tmpObject;
	TextureRegion tmpTextureRegion;

	/**
	 * True when the next pauseGame call starts a new pause.
	 */
	private boolean newPause = true;
	private int maxLevels = AppDefinitions.maxLevels;
	private ShapeRenderer sr;
	float animShowTime;
	float animDeltaTime;
	private float initX;
	private float initY;
	private boolean showExpScreen;

	private Array<Float> targetExpLocX;
	
	private Animation<TextureRegion> multipShowAnimation;

	private int missedCnt;
	private float missedAlpha;
	private float missedR;
	private float missedG;
	private float missedB;
	private float missedY;
	private float missedX;
	private float multipSizeX;
	private float multipSizeY;
	private float multipX;
	private float multipY;
	private float scoreX;
	private float scoreSizeX;
	private float scoreSizeY;
	private float scoreColorR;
	private float scoreColorG;
	private float scoreColorB;
	private float fwImageX;
	private float fwImageY;
	private float fwImageOrigX;
	private float fwImageOrigY;
	private float fwImageWidth;
	private float fwImageHeight;

	/**
	 * outOfFwTime and noMoreMovementTime start the end-of-round timers. The New fields hold them
	 * shifted by the pause length while paused, and longerLimit is the wait after repeated clears.
	 */
	private long outOfFwTime;
	private long outOfFwTimeNew;
	private long longerLimit;
	private long noMoreMovementTime;
	private long noMoreMovementTimeNew;
	private long pauseStartTime;
	private long pauseTime;

	private boolean levelPassed;
	private boolean newPass;
	private boolean endSoundPlayed;
	private boolean tryCountIncreased;

	private Sound aimSound;
	private Sound fireworkRiseSoundTmp;
	
	private Array<Texture> backgroundImages;
	private TextureRegion topBotExpand;

	private boolean backExpScreen;
	private int front_height;
	
	/**
	 * remFwCnt is 0 until leftover fireworks start being cashed in; fwLimitValue is the number of
	 * fireworks still available.
	 */
	private int remFwCnt;
	private int fwLimitValue;
	private int twostarlimit;
	private int threestarlimit;

	private Animation starBlink;
	private boolean starBlinkShow;
	private float starBlinkX;
	private float starBlinkY;
	private float starBlinkWidth;
	private float starBlinkHeight;
	private Animation shadeWhite;

	/**
	 * 0 before any leftover firework is cashed in, 1 after the first, and 2 once the 1000-coin
	 * popups have started.
	 */
	private int extraFwScore;
	private TextureRegion aimLine1Region;
	private float[] extraStarsX1;

	/**
	 * Only the first call of a pause records its start. render may call this every frame, and each
	 * call refreshes pauseTime with the time paused so far.
	 */
	public void pauseGame(){
		gamestatus = GAME_PAUSED;
		if (newPause) {
			pauseStartTime = TimeUtils.millis();
			newPause = false;
		}
		pauseTime = TimeUtils.millis() - pauseStartTime;
	}

	@Override
	public void pause() {
		pauseGame();
	}

	/**
	 * Re-arms newPause so the next pause gets a new start time.
	 */
	public void resumeGame(){
		gamestatus = GAME_RUNNING;
		newPause = true;
	}

	@Override
	public void resume() {
		resumeGame();
	}

	@Override
	public void dispose() {
		// Each release is guarded on its own so one failure does not skip the rest. The images
		// from the third on are handled apart because the list may hold only two, and get throws
		// past the end.
		try {
			backgroundImages.get(0).dispose();
			backgroundImages.get(1).dispose();
		} catch (Exception e) {

		}
		try {
			for (int i = 2; i < backgroundImages.size; i++) backgroundImages.get(i).dispose();
		} catch (Exception e) {

		}

		// The sounds come from the game's asset manager, so they are only dropped here, not
		// disposed.
		try {
			aimSound = null;
			collideSound1 = null;
			collideSound2 = null;
			fireworkSound = null;
			fireworkRiseSoundTmp = null;
			targetExpSoundMini = null;
			targetExpSoundMid = null;
			targetExpSoundSmall = null;
			targetExpSoundBig = null;
		} catch (Exception e) {

		}
		
		try {
			fwRiseParticle.dispose();
			fwExpParticle.dispose();
			fwExpParticleNV.dispose();
			objExpParticleSmall.dispose();
			objExpParticleSmallNV.dispose();
			objExpParticle.dispose();
			objExpParticleNV.dispose();
			objExpParticle2.dispose();
			objExpParticle2NV.dispose();
			objExpParticleBig.dispose();
			objExpParticleBigNV.dispose();
			objExpParticleRemove.dispose();
		} catch (Exception e) {

		}
		
		// The active effect lists are emptied without returning the effects to their pools.
		try {
			fwExpParticlePoolEffects.clear();
			objectExpParticlePoolEffectsSmall.clear();
			objectExpParticlePoolEffects.clear();
			objectExpParticlePoolEffects2.clear();
			objectExpParticlePoolEffectsBig.clear();
			objectExpParticlePoolEffectsRemove.clear();
		} catch (Exception e) {

		}

		if (batch1 != null) batch1.dispose();
		if (batchTop != null) batchTop.dispose();
		if (sr != null) sr.dispose();
		if (bottomBarButtons != null) bottomBarButtons.dispose();
	}

	@Override
	public void show() {

		if(game.musicOn) {

		}
	}

	@Override
	public void render(float delta) {

		// The level is cleared when no targets remain; boxes and debris do not count.
		if (targetObjects.size == 0){
			// Runs once per clear, since levelPassed is set just below. Consecutive clears of the
			// same level raise levelRepeated, which lengthens the end wait and feeds the lock
			// check.
			if (!game.freeshoot && (!levelPassed)) {
				if ((game.currentChapter == game.previousChapter) && (game.currentLevel == game.previousLevel))
					game.levelRepeated++;
				else {
					game.levelRepeated = 0;
					game.previousChapter = game.currentChapter;
					game.previousLevel = game.currentLevel;
				}
			}
			levelPassed = true;
			// remaining fireworks are turned into bonus score one by one
			if ((fwLimitValue > 0) && (outOfFw == 3)){

			    // Cashing in waits until outOfFw reaches 3, then takes one firework every 450 ms.
			    if (remFwCnt == 0) {
			        outOfFwTime = TimeUtils.millis();
			        remFwCnt = 1;
                }

				if (TimeUtils.millis() - outOfFwTime > 450){
					
					if (!game.freeshoot) {
						if (game.soundOn) {

							// Stopping first lets the rapid repeats restart the sound; the pitch
							// is higher for the later, bigger bonuses.
							try {
								game.passSound.stop();
							} catch (Exception e) {

							}

							try {
								if (extraFwScore > 0) {
									game.passSound.play(0.3f, 2.55f, 0.0f);
								} else {
									game.passSound.play(0.3f, 2.25f, 0.0f);
								}
							} catch (Exception e) {

							}
						}

						// The first leftover firework pays 100 and each further one 1000, shown in
						// a tinted popup that render grows. Example: three leftovers pay 100 +
						// 1000 + 1000 = 2100.
						if (extraFwScore > 0){
							extraFwScore = 2;
							score += 1000;
							scoreShowAnimations.add(score1000);
							scoreShowX.add(initX-65);
							scoreShowY.add(initY+10);
							scoreX = initX-65;
							scoreSizeX = 130F;
							scoreSizeY = 50F;
							scoreColorR = 1F;
							scoreColorG = 1F;
							scoreColorB = 1F;
						}
						else {
							score += 100;
							extraFwScore += 1;
							scoreShowAnimations.add(score100);
							scoreShowX.add(initX-46);
							scoreShowY.add(initY+10);
						}

						scoreShowRise.add(100F);
						scoreStateTimes.add(0f);

						yourScoreName = "" + score;

						fwLimitValue -= 1;
						remFwCnt += 1;
						outOfFwTime = TimeUtils.millis();
					}
					else{
						// Free shoot pays no bonus, so the leftovers are dropped at once.
						fwLimitValue = 0;
					}
				}
			}
			else if ((fwLimitValue == 0) && (outOfFw == 3) && (scoreStateTimes.size == 0)){
				// Results are saved only after the last bonus popup has expired.
				outOfFwTime = 0;
				outOfFw = 4;
				gameSaved = false;
			}
			if ((outOfFw == 4) && (!gameSaved)) {

				game.latestScore = score;
				// Stars are 1 for any clear, and 2 or 3 at the level's limits. Example: with
				// limits 1500 and 2500, a score of 1800 gives 2.
				game.latestStars = 1;
				if (score >= threestarlimit){
					game.latestStars = 3;
				}
				else if (score >= twostarlimit){
					game.latestStars = 2;
				}

				// in free shoot a lower score than the stored one counts as a highscore

				if (game.freeshoot) {

					game.highscore = false;
					if (score < game.freeSetting.getScore(game.currentChapter, game.currentLevel)) {
						game.highscore = true;
					} else if (game.freeSetting.getScore(game.currentChapter, game.currentLevel) == 0){
						game.highscore = true;
					}
					if (game.highscore){
						// In free shoot the stored star field receives the firework type used, and
						// each clear pays a flat 500 coins.
						game.latestStars = game.currentFwUse;
						game.freeSetting.setLevelStatus(game.currentChapter, game.currentLevel, true, score, game.currentFwUse, true);
					}

					game.freeAddScore = 0;

					game.propertySetting.addCoins(500);
					game.freeAddScore += 500;

				} else {

					// newPass marks the first clear of the level; chPassed is set when the
					// chapter's last level is cleared for the first time.
					newPass = false;
					if (game.levelSetting.getScore(game.currentChapter, game.currentLevel) <= 0) newPass = true;


					game.highscore = false;
					if (score > game.levelSetting.getScore(game.currentChapter, game.currentLevel)) {
						game.highscore = true;

					}
					if ((game.currentLevel == maxLevels-1) && (game.levelSetting.getScore(game.currentChapter, game.currentLevel) == 0) && (!game.chPassed)) {
						game.chPassed = true;
					}

					game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel, true, score, game.latestStars, false);

					game.starsGainedForNextChapter();

					// Clearing a level that matches an entry of the enFree tables (1-based chapter
					// and level) unlocks that free-shoot level, and enables free shoot itself if
					// needed.
					for (int i = 0; i < AppDefinitions.enFreeChInd.length; i++){
						if ((game.currentChapter == AppDefinitions.enFreeChLim[i]-1) &&
								(game.currentLevel == AppDefinitions.enFreeLevLim[i]-1)){
							int freeCh = AppDefinitions.enFreeChInd[i];
							int freeLev = AppDefinitions.enFreeLevInd[i];
							if (!game.freeSetting.isLevelEnabled(freeCh, freeLev)){
								game.freeEnabled = true;
							}
							if (!game.propertySetting.getFreeShootStatus()){
								game.propertySetting.setFreeShootStatus(true);
								game.freeEnabled = true;
							}
							game.freeSetting.setLevelStatus(freeCh, freeLev, true, -1, -1, false);
						}
					}

					// First clears below the second-to-last level unlock levels ahead, but only
					// when every earlier level has a score. If the next level is locked, the next
					// two are unlocked. If it is open and scored, the two after it are unlocked;
					// if it is open but unscored, nothing changes. Example: a first clear of level
					// 3 with levels 0 to 2 scored and level 4 locked unlocks 4 and 5.
					if ((game.currentLevel < maxLevels-2) && (newPass)) {
						boolean enableFront = true;

						for (int j = 0; j < game.currentLevel; j++ ) {
							if (game.levelSetting.getScore(game.currentChapter, j) <= 0) enableFront = false;
						}


						boolean enableNext = game.levelSetting.isLevelEnabled(game.currentChapter, game.currentLevel + 1);

						boolean enableNextMinus1Can = false;
						if (enableNext){
							if (game.levelSetting.getScore(game.currentChapter, game.currentLevel + 1) <= 0){
								enableNextMinus1Can = true;
								enableFront = false;
							}
						}
						else {
							enableNextMinus1Can = true;
						}


						if (enableFront) {

							if (enableNextMinus1Can) {
								game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel + 1, true, -1, -1, false);
								game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel + 2, true, -1, -1, false);
							}
							else {
								game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel + 2, true, -1, -1, false);
								if (game.currentLevel < maxLevels-3) {
									game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel + 3, true, -1, -1, false);
								}
							}
						}
					}
					else if ((game.currentLevel < maxLevels-1)){
						// Replays, and the second-to-last level, unlock only the next level, again
						// only when every earlier level has a score.
						boolean enableFront = true;

						for (int j = 0; j < game.currentLevel; j++ ) {
							if (game.levelSetting.getScore(game.currentChapter, j) <= 0) enableFront = false;
						}

						if (enableFront) {
							boolean enableNext = game.levelSetting.isLevelEnabled(game.currentChapter, game.currentLevel + 1);

							if (!enableNext) {
								game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel + 1, true, -1, -1, false);
							}
						}
					}

					// All coins earned in the round are added.
					game.propertySetting.addCoins(score);
				}

				// Free shoot saves only its own table; normal play saves both tables.
				if (game.freeshoot) {
					game.freeSetting.saveLevelSetting(true);
				}
				else {
					game.levelSetting.saveLevelSetting(false);
					game.freeSetting.saveLevelSetting(true);
				}
				game.propertySetting.savePropertySetting();

				if (!game.freeshoot) {
					checkLevelLock();
				}

				gameSaved = true;
			}
		}
		else {
		    // zoom out automatically when a target sits near the screen edge
		    if ((!doubleTouch) && (newGameCnt > 0)) {
                // A target whose centre is within 49 units of either side stops the intro zoom-in.
                // After the intro it also requests a one-time automatic zoom-out.
                for (int i = 0; i < targetObjects.size; i++) {
                    if ((targetObjects.get(i).getMidX() > (screenX - 49))
                            || (targetObjects.get(i).getMidX() < (49))) {

                        if ((doAutoZoom == 0) && (newGameCnt > 99)) {
                            doAutoZoom = 1;
                            break;
                        }
                        startZoom = false;
                    }
                }

                if ((Gdx.input.isTouched())) {
                    startZoom = false;
                }

                // The automatic zoom-out steps 1 % per rendered frame while no finger is down.
                if (((!Gdx.input.isTouched()))) {
                    if ((doAutoZoom == 1) && (!autoZoomDone)) {
                        zoom(1, true, false);
                        autoZoom = true;
                        startZoom = false;
                    }
                }
                else {
                    autoZoom = false;
                }
            }

			if (!newGame) {
				// The double-tap zoom also steps once per rendered frame, not per physics step.
				if (doubleTouch) {
					zoom(doubleTouchDir, true, false);
				}

				// Once an automatic or double-tap zoom has finished, doAutoZoom is parked at 2, so
				// no automatic zoom-out starts again this round.
				if (autoZoomDone){
					doAutoZoom = 2;
				}
				// Each such zoom ends after 100 frames, when zoom reports its limit by setting
				// autoZoomCnt to 100, or at once when paused.
				if ((autoZoom && (!autoZoomDone)) || (doubleTouch)) {
					if (gamestatus == GAME_PAUSED){
						autoZoomDone = true;
						doubleTouch = false;
						autoZoomCnt = 100;
					}
					else if (autoZoomCnt < 100) {
						autoZoomCnt += 1;
					}
					else {
						autoZoomDone = true;
						doubleTouch = false;
					}
				}
			}

			// With targets left, stage 3 goes straight to 4, so no bonus step runs.
			if (outOfFw == 3) {
				outOfFw = 4;
			}
		}

		// The round ends when the fireworks run out or the level is cleared; this block keeps
		// running until the settle logic reaches stage 3.
		if (((fwLimitValue == 0) || (levelPassed)) && (outOfFw < 3)){ // end game
			endGame = true;
			// tryCount rises once per round, while below tryCountLim: by 1 on chapter 0 levels 0
			// to 4 and by 2 elsewhere.
			if (!tryCountIncreased) {
				tryCountIncreased = true;
				if (game.tryCount < AppDefinitions.tryCountLim) {
					if ((game.currentChapter == 0) && (game.currentLevel < 5)) {
						game.tryCount += 1;
					} else game.tryCount += 2;
				}
			}
			// While paused, shifted copies of the timers are kept, and on resume they replace the
			// originals, so paused time does not count toward the waits.
			if (gamestatus == GAME_PAUSED){
				outOfFwTimeNew = (outOfFwTime+pauseTime);
				noMoreMovementTimeNew = (noMoreMovementTime+pauseTime);
			}
			else {
				if (outOfFwTimeNew > 0) {
					outOfFwTime = outOfFwTimeNew;
					outOfFwTimeNew = 0;
				}
				if (noMoreMovementTimeNew > 0) {
					noMoreMovementTime = noMoreMovementTimeNew;
					noMoreMovementTimeNew = 0;
				}
			}


			if (outOfFw == 0){
				outOfFwTime = TimeUtils.millis();
				outOfFw = 1;
			}
			// Nothing is decided in the first 3 s after the round ends.
			if (TimeUtils.millis() - outOfFwTime > 3000){

				boolean expObjKept = false;


				// A first clear proceeds at the 3 s mark. When the same level was just cleared
				// again it proceeds after 5 s in total, or 6.5 s after more than two repeats.
				if (levelPassed){
					if (game.levelRepeated > 0){
						if (game.levelRepeated > 2){
							longerLimit = 6500;
						}
						else longerLimit = 5000;

						if ((TimeUtils.millis() - outOfFwTime) > longerLimit) {
							outOfFw = 3;
						}
					}
					else outOfFw = 3;
				}
				else {
					// Otherwise the round waits for the scene to settle, and any movement blocks
					// closing. A piece moving more than 0.5 units, or a target without constant or
					// random motion moving more than 1, counts as movement. A target's movement
					// also returns the stage to 1, which restarts the stillness wait.
					for (int j = 0; j < targetExpObjects.size; j++){
						if (Math.abs(targetExpObjects.get(j).getMidX() - targetExpObjects.get(j).getOldMidX()) > 0.5f) expObjKept = true;

						if (Math.abs(targetExpObjects.get(j).getMidY() - targetExpObjects.get(j).getOldMidY()) > 0.5f) expObjKept = true;

					}

					for (int j = 0; j < targetObjects.size; j++){
						tmpObject = targetObjects.get(j);
						if ((tmpObject.getConstantAddX() == 0f) && (tmpObject.getConstantAddY() == 0f) &&
								(!tmpObject.getRandomForceState())) {


							if (Math.abs(tmpObject.getMidX() - tmpObject.getOldMidX()) > 1.0f) {
								outOfFw = 1;
								expObjKept = true;
							}

							if (Math.abs(tmpObject.getMidY() - tmpObject.getOldMidY()) > 1.0f) {
								outOfFw = 1;
								expObjKept = true;
							}

						}
					}

					if (gamestatus == GAME_RUNNING) {
						if (!expObjKept) {

							// After 3 s without movement the round may close; if movement
							// continues, it closes 15 s after the round ended.
							if (outOfFw == 1) {
								noMoreMovementTime = TimeUtils.millis();
								outOfFw = 2;
							}
							if (TimeUtils.millis() - noMoreMovementTime > 3000) {
								outOfFw = 3;
							}

						} else {
							if ((TimeUtils.millis() - outOfFwTime) > 15000) {
								outOfFw = 3;
							}
						}
					}
				}

			}
		}

		// Stage 4 keeps the game paused and sets the flags that select the results dialog.
		if (outOfFw == 4){
			pauseGame();
			game.backPressed = 2;
			game.restartLevelAsked = 0;
			game.retryAsked = 1;
		}
		else {
			// backPressed 2 resumes. backPressed 1 pauses for the quit dialog, unless a restart
			// was requested, which turns into a resume.
			if (game.backPressed == 2) {
				resumeGame();
			}
			else if (game.backPressed == 1) {
				if (game.restartLevelAsked == 1) {
					game.restartLevelAsked = 0;
					game.backPressed = 2;
					resumeGame();
				}
				else pauseGame();
			}
			// With no back request, a pending restart pauses for the restart dialog; otherwise the
			// game resumes.
			if (game.backPressed == 0) {
				if (game.restartLevelAsked == 0) {
					if (gamestatus != GAME_RUNNING) resumeGame();
				}
				else if (game.restartLevelAsked == 1) {
					pauseGame();
				}
			}
		}

		if (gamestatus == GAME_RUNNING) {
			refreshPauseStage = true;

			// Dialog stages take over input, so input returns to the bottom bar whenever the game
			// is running.
			if (Gdx.input.getInputProcessor() != bottomBarButtons) {
				Gdx.input.setInputProcessor(bottomBarButtons);
			}
			
		    physicsFunction();

		}
		
		newTime0 = TimeUtils.millis();
		newTime0 = newTime0/1000.0;
				
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch1.setProjectionMatrix(camera.combined);
		sr.setProjectionMatrix(camera.combined);
		
		// Batch tint is green in night vision, warm while the explosion flash shows, and white
		// otherwise. During the white fade the tint is left as it was until the fade's key frame
		// index passes 22.
		if (!shadeWhiteShow){
			if (nightVision) {
				batch1.setColor(0, 1, 0, 1);
			}
			else {
				if (showExpScreen) {
					batch1.setColor(1, 1, 0.85f, 1);
				}
				else {
					batch1.setColor(1, 1, 1, 1);
				}
			}
		}
		else if (shadeWhite.getKeyFrameIndex(shadeWhiteStateTime) > 22) {
			if (nightVision) {
				batch1.setColor(0, 1, 0, 1);
			}
			else {
				batch1.setColor(1, 1, 1, 1);
			}
		}
		// A fully transparent tint hides the textured scene during the first five intro steps.
		if (newGameCnt < 5) {
			batch1.setColor(0, 0, 0, 0);
		}
		
		// The missed notice fades over 90 frames, turning from white toward yellow as blue drops.
		// It also rises, from about 180 times minsscale below the window top to 90 below.
		if (missedCnt > 0){
			missedCnt -= 1;
			missedAlpha = missedCnt/90f;
			missedR = 1f;
			missedG = 1f;
			missedB = missedCnt/90f;
			missedY = screenY*sscaleY - (90 + missedCnt)*minsscale;
			missedX = (screenX/2)*sscaleX + minsscale*75;
		}
		
		// The bonus popup grows 2.5 % per frame and shifts left by half the growth to stay
		// centred, while its blue fades.
		if (extraFwScore > 0){
			scoreX = scoreX - (0.025f/2)*scoreSizeX;
			scoreSizeX = scoreSizeX*1.025f;
			scoreSizeY = scoreSizeY*1.025f;
			scoreColorB = scoreColorB*0.95f;
		}
		
		if (gamestatus == GAME_RUNNING) {
			animDeltaTime = Gdx.graphics.getRawDeltaTime();
			animShowTime = animDeltaTime;
			stateTime += animDeltaTime;
			multipStateTime += animDeltaTime;
			for (int i = 0; i < scoreStateTimes.size; i++){
				scoreStateTimes.set(i, scoreStateTimes.get(i) + animDeltaTime);
			}
			starStateTime += animDeltaTime;
			shadeWhiteStateTime += animDeltaTime;
		}
		else {
			animShowTime = 0f;
			animDeltaTime = 0f;
		}


		batch1.begin();

		batch1.draw(topBotExpand, totalOriginX, topOriginY, totalWidth, blackHeightPlus10);
		for (int i = 0; i < 3; i++) batch1.draw(starRegion1, extraStarsX1[i], extraStarsY1[i], 11, 23);
		for (int i = 3; i < 6; i++) batch1.draw(starRegion2, extraStarsX1[i], extraStarsY1[i], 9, 9);

        batch1.draw(backgroundImages.get(0), zoomedBgX, zoomedBgY, zoomedBgWidth, zoomedBgHeight);
		
		if (nightVision) {
			batch1.draw(nvScreen1, totalOriginX, totalOriginY, totalWidth, totalHeight);
		}

		if (starBlinkShow){
			currentFrame = (TextureRegion) starBlink.getKeyFrame(starStateTime, false);
			batch1.draw(currentFrame, starBlinkX, starBlinkY, starBlinkWidth, starBlinkHeight);
		}
		
		
		if (showExpScreen){
			batch1.draw(fwExplodeRegionShow, viewOriginX, viewOriginY, viewMaxX, totalHeight);
		}

		batch1.draw(expandFrontLeft,viewOriginX-50, viewOriginY, 75, front_height);
		batch1.draw(expandFrontRight, 815, viewOriginY, 75, front_height);
		batch1.draw(backgroundImages.get(1), viewOriginX, viewOriginY, viewMaxX, front_height);

        if (showExpScreen && backExpScreen && expScreenCnt < 4) {
            batch1.draw(backgroundImages.get(2), viewOriginX, viewOriginY, viewMaxX, front_height);
        }

		
		for (TargetObject targetObject : targetExpObjects){
			tmpTextureRegion = targetObject.getObjImage();
			rAngle = targetObject.getAlphaAng();
			batch1.draw(tmpTextureRegion, targetObject.getAlphaX(),
					targetObject.getAlphaY(),
					targetObject.getShowWidthPer2(), targetObject.getHeightPer2(),
					targetObject.getShowWidth(), targetObject.getHeight(), 1, 1, rAngle);
		}
		for (TargetObject targetObject : targetObjects){
			currentFrame = targetObject.getObjAnimation().getKeyFrame(stateTime+targetObject.getAnimationRandTime(), true);
			rAngle = targetObject.getAlphaAng();
			batch1.draw(currentFrame, targetObject.getAlphaX(),
					targetObject.getAlphaY(),
					targetObject.getShowWidthPer2(), targetObject.getHeightPer2(),
					targetObject.getShowWidth(), targetObject.getHeight(), 1, 1, rAngle);			
		}
		for (TargetObject targetObject : blockingObjects){
			currentFrame = targetObject.getObjAnimation().getKeyFrame(stateTime+targetObject.getAnimationRandTime(), true);
			rAngle = targetObject.getAlphaAng();
			batch1.draw(currentFrame, targetObject.getAlphaX(),
					targetObject.getAlphaY(),
					targetObject.getShowWidthPer2(), targetObject.getHeightPer2(),
					targetObject.getShowWidth(), targetObject.getHeight(), 1, 1, rAngle);			
		}

		if (targetExpLocX != null) {
			for (int i = objectExpParticlePoolEffectsSmall.size - 1; i >= 0; i--) {
				tmpEffect = objectExpParticlePoolEffectsSmall.get(i);
				tmpEffect.draw(batch1, animShowTime);
			}
			for (int i = objectExpParticlePoolEffects.size - 1; i >= 0; i--) {
				tmpEffect = objectExpParticlePoolEffects.get(i);
				tmpEffect.draw(batch1, animShowTime);
			}
			for (int i = objectExpParticlePoolEffects2.size - 1; i >= 0; i--) {
				tmpEffect = objectExpParticlePoolEffects2.get(i);
				tmpEffect.draw(batch1, animShowTime);
			}
			for (int i = objectExpParticlePoolEffectsBig.size - 1; i >= 0; i--) {
				tmpEffect = objectExpParticlePoolEffectsBig.get(i);
				tmpEffect.draw(batch1, animShowTime);
			}
			for (int i = objectExpParticlePoolEffectsRemove.size - 1; i >= 0; i--) {
				tmpEffect = objectExpParticlePoolEffectsRemove.get(i);
				tmpEffect.draw(batch1, animShowTime);
			}
		}

		
		if (fireworkCnt == 2) {
			fwRiseParticle.draw(batch1, animShowTime);
		}

		for (int i = fwExpParticlePoolEffects.size-1; i >= 0; i--) {
			tmpEffect = fwExpParticlePoolEffects.get(i);
			tmpEffect.draw(batch1, animShowTime);
			
			if (tmpEffect.isComplete()) {
				tmpEffect.free();
				fwExpParticlePoolEffects.removeIndex(i);
			}
		}

		if ((fireworkCnt == 1) || (tipShowing && (tipInd == 0))){

			batch1.draw(aimLine1Region, initX-2, initY, 2, 0, 5, 5, 1, maxRise/5f, fwShowAngle);
			batch1.draw(aimLine1Region2, initX-4, initY, 4, 0, 9, 1, 1, aimUseLen, fwShowAngle);
			batch1.draw(aimLine1Region3, aimUseX-100, aimUseY-20, 100, 0, 201, 4, screenX, 6, 0);

		}

		batch1.draw(bench, AppDefinitions.benchX, AppDefinitions.benchY);

		batch1.draw(windPole, AppDefinitions.windPoleX, AppDefinitions.windPoleY);
		batch1.draw(windPoleRope, AppDefinitions.windPoleRopeX, AppDefinitions.windPoleRopeY, 0, 20, 3, 20, 1, 1, windAngShow+90);
		currentFrame = (TextureRegion) windIndicatorAnimation.getKeyFrame(stateTime, true);
		batch1.draw(currentFrame, AppDefinitions.windIndicatorX, AppDefinitions.windIndicatorY, -13.333f, 16.667f, 100, 33.333f, 1, 1, windAngShow);

		if (fwLimitValue > 0){
			batch1.draw(fwImageRegion, fwImageX, fwImageY, fwImageOrigX, fwImageOrigY, fwImageWidth, fwImageHeight, 0.5f, 0.5f, fwShowAngle);
		}

		if ((nightVision) && (!shadeWhiteShow)) {
			batch1.setColor(1, 1, 1, 1);
		}
		if (multipShowAnimation != null){
			currentFrame = multipShowAnimation.getKeyFrame(multipStateTime, true);
			batch1.draw(currentFrame, multipX, multipY, multipSizeX, multipSizeY);
		}
		for (int i = 0; i < scoreShowAnimations.size; i++){
			if (!game.freeshoot) {
				currentFrame = scoreShowAnimations.get(i).getKeyFrame(scoreStateTimes.get(i), true);
				if (extraFwScore > 1) {
					batch1.setColor(scoreColorR, scoreColorG, scoreColorB, 1);
					batch1.draw(currentFrame, scoreX, scoreShowY.get(i) + scoreShowRise.get(i) * scoreStateTimes.get(i), scoreSizeX, scoreSizeY);
					batch1.setColor(1, 1, 1, 1);
				} else {
					batch1.draw(currentFrame, scoreShowX.get(i), scoreShowY.get(i) + scoreShowRise.get(i) * scoreStateTimes.get(i));
				}
			}
		}
		if ((nightVision) && (!shadeWhiteShow)) {
			batch1.setColor(0, 1, 0, 1);
		}
		if (xExpand) {


			batch1.draw(sideBlack, blackOriginRight, totalOriginY, blackWidth, totalHeight);
			batch1.draw(sideBlack, blackOriginLeft, totalOriginY, -blackWidth, totalHeight);
		}
		if (yExpand) {

			batch1.draw(topBotBlack, botTotalOriginX, botBlackOriginBottom, botTotalWidth, botBlackHeight);
		}


		if (shadeWhiteShow){
			currentFrame = (TextureRegion) shadeWhite.getKeyFrame(shadeWhiteStateTime, false);
			batch1.draw(currentFrame, totalOriginX, totalOriginY, totalWidth, totalHeight);

		}

		if (tipShowing && (tipInd == 0)){
			batch1.draw(arrowRegion, screenX*0.5f-80, screenY*0.5f-310, 0, 0, 122, 58, 1, 1, -45);
			batch1.draw(windTextRegion, screenX*0.5f-150, screenY*0.5f-275, 0, 0, 117, 45, 1, 1, 0);
		}


		batch1.end();

        batchTop.begin();

		if (nightVision){
			batchTop.draw(nvCorner,50*sscaleX, 1080*sscaleY, 100*minsscale, 100*minsscale);
			batchTop.draw(nvCorner,670*sscaleX, 1080*sscaleY, -100*minsscale, 100*minsscale);
			batchTop.draw(nvCorner,50*sscaleX, 230*sscaleY, 100*minsscale, -100*minsscale);
			batchTop.draw(nvCorner,670*sscaleX, 230*sscaleY, -100*minsscale, -100*minsscale);
		}

		if (!game.freeshoot) {
			tmpDrawable = game.skin.getDrawable("coin");
			tmpDrawable.draw(batchTop, screenX/2*sscaleX + minsscale*100, screenY*sscaleY - minsscale*70, minsscale*50, minsscale*50);
			game.simplefontFNT.draw(batchTop, yourScoreName, screenX/2*sscaleX+minsscale*175, screenY*sscaleY-minsscale*30);
		}

		else {
            batchTop.draw(fwImageRegion, screenX/2*sscaleX + minsscale*130, screenY*sscaleY - minsscale*85, minsscale*23, minsscale*69);
            game.simplefontFNT.draw(batchTop, yourScoreName, screenX/2*sscaleX+minsscale*175, screenY*sscaleY-minsscale*30);
        }

		if (!game.freeshoot && (missedCnt > 0)) {
			game.simplefontFNTchmenu.setColor(missedR, missedG, missedB, missedAlpha);
			game.simplefontFNTchmenu.draw(batchTop, missedString, missedX, missedY);
			game.simplefontFNTchmenu.setColor(1, 1, 1, 1);
		}



		batchTop.draw(fwImageBg, 150*sscaleX, 5*minsscale, 420*sscaleX, 75*minsscale);

		for (int i = 1; i < fwLimitValue; i++){
			tmpTextureRegion = fwImageRegion;
			batchTop.draw(tmpTextureRegion, 180*sscaleX + i*23*sscaleX, 9*minsscale, 9, 29, 23*minsscale, 69*minsscale, 1, 1, 0);
		}

		if (tipShowing){
			if (tipInd == 0) {
				if (tipAimCnt == 0) {
					batchTop.draw(this.fingerRegion, screenX * 0.5f * sscaleX - 18 * minsscale, screenY * 0.5f * sscaleY - 250 * minsscale, 0, 0, 200 * minsscale, 194 * minsscale, 1, 1, 0);
				}
				else {
					batchTop.draw(this.fingerRegion, screenX * 0.5f * sscaleX - 18 * minsscale, screenY * 0.5f * sscaleY - 250 * minsscale, 0, 0, 220 * minsscale, 213.4f * minsscale, 1, 1, -5);
				}
				game.simplefontFNTtitles2.setColor(1,1,1,0.25f);
				if (tipAimCnt == 0) {
					game.simplefontFNTtitles.draw(batchTop, tipToShow0, screenX * 0.5f * sscaleX - 250 * minsscale, screenY * 0.5f * sscaleY + 290 * minsscale);
					game.simplefontFNTtitles2.draw(batchTop, tipToShow1, screenX * 0.5f * sscaleX - 250 * minsscale, screenY * 0.5f * sscaleY + 260 * minsscale);
				}
				else {
					game.simplefontFNTtitles2.draw(batchTop, tipToShow0, screenX * 0.5f * sscaleX - 250 * minsscale, screenY * 0.5f * sscaleY + 290 * minsscale);
					game.simplefontFNTtitles.draw(batchTop, tipToShow1, screenX * 0.5f * sscaleX - 250 * minsscale, screenY * 0.5f * sscaleY + 260 * minsscale);
				}
				game.simplefontFNTtitles2.setColor(1,1,1,1);
			}
			if (tipInd == 1){
				game.simplefontFNTtitles.draw(batchTop, tipToShow0, screenX*0.5f*sscaleX-250*minsscale, screenY*0.5f*sscaleY-70*minsscale);
				game.simplefontFNTtitles.draw(batchTop, tipToShow1, screenX*0.5f*sscaleX-250*minsscale, screenY*0.5f*sscaleY-100*minsscale);
			}
			if (tipInd == 2){
				batchTop.draw(this.fingerRegion2, screenX*0.5f*sscaleX-18*minsscale, screenY*0.5f*sscaleY-300*minsscale, 0, 0, 200*minsscale, 194*minsscale, 1, 1, 0);
				game.simplefontFNTtitles.draw(batchTop, tipToShow0, screenX*0.5f*sscaleX-250*minsscale, screenY*0.5f*sscaleY-50*minsscale);
				game.simplefontFNTtitles.draw(batchTop, tipToShow1, screenX*0.5f*sscaleX-250*minsscale, screenY*0.5f*sscaleY-100*minsscale);
			}
			if (tipInd == 3){
				batchTop.draw(arrowRegion, 280*sscaleX, 150*minsscale, 0, 0, 91.5f*minsscale, 43.5f*minsscale, 1, 1, -135);
				game.simplefontFNTtitles.draw(batchTop, "Remaining fireworks", 300*sscaleX, 170*minsscale);
			}
			if (tipInd == 4){
				game.simplefontFNTtitles.draw(batchTop, tipToShow0, screenX*0.5f*sscaleX-250*minsscale, screenY*0.5f*sscaleY-70*minsscale);
				game.simplefontFNTtitles.draw(batchTop, tipToShow1, screenX*0.5f*sscaleX-250*minsscale, screenY*0.5f*sscaleY-100*minsscale);
			}

		}

        batchTop.end();
		
		bottomBarButtons.draw();

		if (outOfFw == 4){
			if (levelPassed){
				game.flashCoins = true;
				
				if ((game.freeshoot) || (game.currentLevel >= maxLevels-1) || (
                        (game.currentLevel > 0) && (game.levelSetting.getScore(game.currentChapter, game.currentLevel-1) <= 0))){
					game.passedStage2.draw();
					if (game.levelLocked && checkLocked) {
						game.passedStage2.getActors().get(1).setTouchable(Touchable.disabled);
						game.passedStage2.getActors().get(1).setColor(0.5f,0.5f,0.5f,0.5f);
					}
					else {
						game.passedStage2.getActors().get(1).setTouchable(Touchable.enabled);
						game.passedStage2.getActors().get(1).setColor(1,1,1,1);
					}
					Gdx.input.setInputProcessor(game.passedStage2);
				}				
				else {
					game.passedStage.draw();
					if (game.levelLocked && checkLocked) {
						game.passedStage.getActors().get(1).setTouchable(Touchable.disabled);
						game.passedStage.getActors().get(1).setColor(0.5f,0.5f,0.5f,0.5f);
					}
					else {
						game.passedStage.getActors().get(1).setTouchable(Touchable.enabled);
						game.passedStage.getActors().get(1).setColor(1,1,1,1);
					}
					if (game.levelLocked && nextIsLocked) {
						game.passedStage.getActors().get(3).setTouchable(Touchable.disabled);
						game.passedStage.getActors().get(3).setColor(0.5f,0.5f,0.5f,0.5f);
					}
					else {
						game.passedStage.getActors().get(3).setTouchable(Touchable.enabled);
						game.passedStage.getActors().get(3).setColor(1,1,1,1);
					}

					Gdx.input.setInputProcessor(game.passedStage);
				}

				if (game.soundOn){
					if (!endSoundPlayed) {
						game.passSound.play(0.2f);
						endSoundPlayed = true;
					}
				}
			}
			else {
				Gdx.input.setInputProcessor(game.outOfFwStage);
				game.outOfFwStage.draw();
				if (game.soundOn){
					if (!endSoundPlayed) {
						game.failSound.play(0.2f);
						endSoundPlayed = true;
					}
				}
			}
		}

		if (gamestatus == GAME_PAUSED){
			if (game.backPressed == 1){
				Gdx.input.setInputProcessor(game.quitStage);
				if (refreshPauseStage){
					game.quitStage.cancelTouchFocus();
					refreshPauseStage = false;
				}
				game.quitStage.draw();					
			}
			else if (game.restartLevelAsked == 1){
				Gdx.input.setInputProcessor(game.restartLevelStage);
				if (refreshPauseStage){
					game.restartLevelStage.cancelTouchFocus();
					refreshPauseStage = false;
				}
				game.restartLevelStage.draw();					
			}
		}
	}

	
	@Override
	public void hide() {
		
	}

}
