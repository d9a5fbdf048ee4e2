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
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Screen that runs one level: physics, drawing, the end-of-round timers, cashing in leftover
 * fireworks, and saving progress and unlocks.
 */
public class GameScreen implements Screen {
	
	private static TextureRegion expandFrontLeft;
	private static TextureRegion expandFrontRight;
	private static float minsscale;
	private static float sscaleX;
	private static float sscaleY;

	private int GAME_RUNNING = 1;
	private int GAME_PAUSED = 0;

	double newTime0;
	boolean nightVision;
	
	private final static FloatArray scoreStateTimes = new FloatArray();
	private final static FloatArray scoreShowX = new FloatArray();
	private final static FloatArray scoreShowY = new FloatArray();
	private final static FloatArray scoreShowRise = new FloatArray();

	private TextureRegion currentFrame;
	private TextureRegion fwExplodeRegionShow;
	private float fwShowAngle;
	private boolean gameSaved;
	private float maxRise;
	private float rAngle;
	Drawable tmpDrawable;
	private ParticleEffectPool.PooledEffect tmpEffect;
	private TargetObject tmpObject;
	TextureRegion tmpTextureRegion;

	private boolean newPause = true;
	private float screenX = 720;
	private float screenY = 1280;
	private float viewMaxX = 960;
	private float viewOriginX = -120;
	private float viewOriginY = -100;
	private int maxLevels = 20;

	final FwGame game;
	private int outOfFw;
	private int gamestatus;

	private boolean refreshPauseStage;
	private Array<ParticleEffectPool.PooledEffect> fwExpParticlePoolEffects;
	private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsSmall;
	private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects;
	private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffects2;
	private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsBig;
	private Array<ParticleEffectPool.PooledEffect> objectExpParticlePoolEffectsRemove;

	private int score;
	private String yourScoreName;
	private String missedString;

	private OrthographicCamera camera;
	private int totalWidth;
	private int totalHeight;
	private int totalOriginX;
	private int totalOriginY;

	private boolean xExpand;
	private boolean yExpand;
	private int blackOriginRight;
	private int blackOriginLeft;
	private int blackWidth;
	private int blackHeightPlus10;
	private float zoomedBgX;
	private float zoomedBgY;
	private float zoomedBgWidth;
	private float zoomedBgHeight;
	private int topOriginY;
	private float botTotalOriginX;
	private float botBlackOriginBottom;
	private float botTotalWidth;
	private float botBlackHeight;

	private SpriteBatch batch1;
	private SpriteBatch batchTop;
	private ParticleEffect fwRiseParticle;
	private ParticleEffect fwExpParticle;
	private Sound fireworkSound;
	private Stage bottomBarButtons;
	private ShapeRenderer sr;

	float stateTime;
	float multipStateTime;
	float animShowTime;
	float animDeltaTime;
	private float starStateTime;
	private float shadeWhiteStateTime;

	private int fireworkCnt;
	private float initX;
	private float initY;
	private boolean showExpScreen;
	private int expScreenCnt;

	private Array<Float> targetExpLocX;
	private Array<TargetObject> targetObjects;
	private Array<TargetObject> targetExpObjects;
	private Array<TargetObject> blockingObjects;
	
	private Animation<TextureRegion> multipShowAnimation;
	private Array<Animation<TextureRegion>> scoreShowAnimations;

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
	private float windAngShow;
	private float fwImageX;
	private float fwImageY;
	private float fwImageOrigX;
	private float fwImageOrigY;
	private float fwImageWidth;
	private float fwImageHeight;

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

	private float aimUseX;
	private float aimUseY;
	private float aimUseLen;

	private Sound aimSound;
	private Sound collideSound1;
	private Sound collideSound2;
	private Sound fireworkRiseSoundTmp;
	private Sound targetExpSoundMini;
	private Sound targetExpSoundSmall;
	private Sound targetExpSoundMid;
	private Sound targetExpSoundBig;
	
	private Array<Texture> backgroundImages;
	private TextureRegion topBotExpand;

	private boolean backExpScreen;
	private int front_height;
	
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
	private boolean shadeWhiteShow;

	private int extraFwScore;
	private Animation score100;
	private Animation score1000;
	private TextureRegion aimLine1Region;
	private float[] extraStarsX1;

	/**
	 * Records the pause start only on the first call after a resume. render calls this every frame
	 * while paused, so pauseTime keeps growing as the length of the current pause in milliseconds.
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
		// Each release is guarded on its own so one failure does not skip the rest. The third
		// background is handled apart because the list may hold only two images, and get throws
		// past the end.
		try {
			backgroundImages.get(0).dispose();
			backgroundImages.get(1).dispose();
		} catch (Exception e) {

		}
		try {
			backgroundImages.get(2).dispose();
		} catch (Exception e) {

		}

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
		} catch (Exception e) {

		}
		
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
	}

	@Override
	public void show() {

		if(game.musicOn) {

		}
	}

	@Override
	public void render(float delta) {

		// No targets left: the level counts as passed.
		if (targetObjects.size == 0){
			// Counts consecutive passes of the same chapter and level. The levelPassed guard makes
			// this run once per round, and free shoot leaves the count alone.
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

			    if (remFwCnt == 0) {
			        outOfFwTime = TimeUtils.millis();
			        remFwCnt = 1;
                }

				if (TimeUtils.millis() - outOfFwTime > 450){
					
					if (!game.freeshoot) {
						if (game.soundOn) {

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
						fwLimitValue = 0;
					}
				}
			}
			else if ((fwLimitValue == 0) && (outOfFw == 3) && (scoreStateTimes.size == 0)){
				outOfFwTime = 0;
				outOfFw = 4;
				gameSaved = false;
			}
			if ((outOfFw == 4) && (!gameSaved)) {

				game.latestScore = score;
				game.latestStars = 1;
				if (score >= threestarlimit){
					game.latestStars = 3;
				}
				else if (score >= twostarlimit){
					game.latestStars = 2;
				}

				// in free shoot a lower score than the stored one counts as a highscore

				if (game.freeshoot) {

					// In free shoot a lower score wins. A stored score of 0 means there is no
					// result yet, so any score counts as the best.
					game.highscore = false;
					if (score < game.freeSetting.getScore(game.currentChapter, game.currentLevel)) {
						game.highscore = true;
					} else if (game.freeSetting.getScore(game.currentChapter, game.currentLevel) == 0){
						game.highscore = true;
					}
					if (game.highscore){
						// In free shoot the star value carries the firework use, not a star count.
						game.latestStars = game.currentFwUse;
						game.freeSetting.setLevelStatus(game.currentChapter, game.currentLevel, true, score, game.currentFwUse, true);
					}

					game.freeAddScore = 0;

					game.propertySetting.addCoins(500);
					game.freeAddScore += 500;

				} else {

					newPass = false;
					// A stored score of 0 or less marks the first pass of this level, which
					// decides how far ahead levels open.
					if (game.levelSetting.getScore(game.currentChapter, game.currentLevel) <= 0) newPass = true;


					game.highscore = false;
					if (score > game.levelSetting.getScore(game.currentChapter, game.currentLevel)) {
						game.highscore = true;

					}
					// maxLevels-1 is the last level of the chapter; chPassed is set only on its
					// first pass.
					if ((game.currentLevel == maxLevels-1) && (game.levelSetting.getScore(game.currentChapter, game.currentLevel) == 0) && (!game.chPassed)) {
						game.chPassed = true;
					}

					game.levelSetting.setLevelStatus(game.currentChapter, game.currentLevel, true, score, game.latestStars, false);

					game.starsGainedForNextChapter();

					// The enFree arrays are parallel. Passing the chapter and level given 1-based
					// in enFreeChLim/enFreeLevLim opens the free shoot level at the same index.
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

					// First pass with every earlier level scored. If the next level is locked, the
					// next two open; if it is already passed, the two after it open. If it is open
					// but unscored, nothing more opens. With maxLevels 20 this branch stops at
					// level 17, so currentLevel + 2 stays within 0..19, and the + 3 step only runs
					// below level 17.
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

					game.propertySetting.addCoins(score);
				}

				// Story mode saves the free shoot settings too, because a pass can open free shoot
				// levels above.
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

                // The zoom is applied only while the screen is not touched; a touch cancels it for
                // that frame.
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
				if (doubleTouch) {
					zoom(doubleTouchDir, true, false);
				}

				if (autoZoomDone){
					doAutoZoom = 2;
				}
				// An automatic or double-tap zoom runs for 100 frames. Pausing completes it at
				// once.
				if ((autoZoom && (!autoZoomDone)) || (doubleTouch)) {
					if (gamestatus == GAME_PAUSED){
						autoZoomDone = true;
						doubleTouch = true;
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

			// Reaching 3 while targets remain means the round was lost, so it goes straight to the
			// result.
			if (outOfFw == 3) {
				outOfFw = 4;
			}
		}

		// outOfFw goes 0 (not started), 1 (wait timer started), 2 (stillness timer started), 3
		// (ready to finish), 4 (result shown). This block only moves it up to 3, once no fireworks
		// are left or every target is gone.
		if (((fwLimitValue == 0) || (levelPassed)) && (outOfFw < 3)){ // end game
			endGame = true;
			// The try counter rises once per round and only while it is below 6. It goes up by 1
			// on the first five levels of chapter 0 and by 2 elsewhere, so it can reach 7.
			if (!tryCountIncreased) {
				tryCountIncreased = true;
				if (game.tryCount < 6) {
					if ((game.currentChapter == 0) && (game.currentLevel < 5)) {
						game.tryCount += 1;
					} else game.tryCount += 2;
				}
			}
			// While paused, the end-of-round timers are shifted by the pause length into the *New
			// copies. On the first running frame those copies replace the originals, so paused
			// time does not count toward the 3, 5, 6.5 or 15 second waits. A value of 0 means no
			// shift is pending.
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
			// Nothing is decided in the first 3000 ms after the round ran out, so late explosions
			// can still play out.
			if (TimeUtils.millis() - outOfFwTime > 3000){

				boolean expObjKept = false;


				if (levelPassed){
					// A level passed again right after a pass waits longer before the result: 5000
					// ms for the first two repeats and 6500 ms from the third on.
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
					// Exploded objects still moving more than 0.5 between frames keep the round
					// open.
					for (int j = 0; j < targetExpObjects.size; j++){
						if (Math.abs(targetExpObjects.get(j).getMidX() - targetExpObjects.get(j).getOldMidX()) > 0.5f) expObjKept = true;

						if (Math.abs(targetExpObjects.get(j).getMidY() - targetExpObjects.get(j).getOldMidY()) > 0.5f) expObjKept = true;

					}

					for (int j = 0; j < targetObjects.size; j++){
						tmpObject = targetObjects.get(j);
						// Only targets without their own constant or random motion are checked. A
						// moving one sets outOfFw back to 1, so the stillness timer is stamped
						// again once it comes to rest.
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

							if (outOfFw == 1) {
								noMoreMovementTime = TimeUtils.millis();
								outOfFw = 2;
							}
							// The round ends after 3000 ms of stillness. If objects keep moving,
							// it ends anyway 15000 ms after the wait began.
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

		if (outOfFw == 4){
			pauseGame();
			game.backPressed = 2;
			game.restartLevelAsked = 0;
			game.retryAsked = 1;
		}
		else {
			// backPressed 2 resumes play. backPressed 1 keeps the game paused for the quit dialog,
			// unless a restart was confirmed, which turns it into 2.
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

			// Input goes back to the bottom bar only when it changed, since result and pause
			// dialogs take it over.
			if (Gdx.input.getInputProcessor() != bottomBarButtons) {
				Gdx.input.setInputProcessor(bottomBarButtons);
			}
			
		    physicsFunction();

		}
		
		// Current time in seconds.
		newTime0 = (double) TimeUtils.millis();
		newTime0 = newTime0/1000.0;
				
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The camera is updated before its matrix goes to the batch and shape renderer, so zoom
		// changes apply in this frame.
		camera.update();
		batch1.setProjectionMatrix(camera.combined);
		sr.setProjectionMatrix(camera.combined);
		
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
		// The first frames of a new game are drawn fully transparent.
		if (newGameCnt < 5) {
			batch1.setColor(0, 0, 0, 0);
		}
		
		// The miss label lives 90 frames. Its alpha and blue fall from 1 to 0, so it fades from
		// white toward yellow, and it rises one scaled unit per frame. At missedCnt 45 the alpha
		// is 0.5.
		if (missedCnt > 0){
			missedCnt -= 1;
			missedAlpha = ((float) missedCnt)/90f;
			missedR = 1f;
			missedG = 1f;
			missedB = ((float) missedCnt)/90f;
			missedY = screenY*sscaleY - (90 + missedCnt)*minsscale;
			missedX = (screenX/2)*sscaleX + minsscale*75;
		}
		
		// Growing 1000 score: each frame it widens by 2.5% and scoreX moves left by half of that
		// growth to stay centred. For example, 130 wide becomes 133.25 with a 1.625 shift. Blue
		// drops 5% per frame, tinting it yellow.
		if (extraFwScore > 0){
			scoreX = scoreX - (0.025f/2)*scoreSizeX;
			scoreSizeX = scoreSizeX*1.025f;
			scoreSizeY = scoreSizeY*1.025f;
			scoreColorB = scoreColorB*0.95f;
		}
		
		// Animation clocks advance only while running. When paused, the zero delta keeps particles
		// and frames drawn but frozen.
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
		batch1.draw(backgroundImages.get(1), viewOriginX, viewOriginY, 960, front_height);

        if (showExpScreen && backExpScreen && expScreenCnt < 4) {
            batch1.draw(backgroundImages.get(2), viewOriginX, viewOriginY, 960, front_height);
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
			currentFrame = (TextureRegion) targetObject.getObjAnimation().getKeyFrame(stateTime+targetObject.getAnimationRandTime(), true);
			rAngle = targetObject.getAlphaAng();
			batch1.draw(currentFrame, targetObject.getAlphaX(),
					targetObject.getAlphaY(),
					targetObject.getShowWidthPer2(), targetObject.getHeightPer2(),
					targetObject.getShowWidth(), targetObject.getHeight(), 1, 1, rAngle);			
		}
		for (TargetObject targetObject : blockingObjects){
			currentFrame = (TextureRegion) targetObject.getObjAnimation().getKeyFrame(stateTime+targetObject.getAnimationRandTime(), true);
			rAngle = targetObject.getAlphaAng();
			batch1.draw(currentFrame, targetObject.getAlphaX(),
					targetObject.getAlphaY(),
					targetObject.getShowWidthPer2(), targetObject.getHeightPer2(),
					targetObject.getShowWidth(), targetObject.getHeight(), 1, 1, rAngle);			
		}

		if (targetExpLocX != null) {
			// Effects are walked from the end so removal by index cannot skip an entry.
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
			
			// Finished firework explosions go back to their pool and leave the list.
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

		batch1.draw(bench, 328, 61);

		batch1.draw(windPole, 427.00003f, 61);
		batch1.draw(windPoleRope, 430.00003f, 269, 0, 20, 3, 20, 1, 1, windAngShow+90);
		currentFrame = (TextureRegion) windIndicatorAnimation.getKeyFrame(stateTime, true);
		batch1.draw(currentFrame, 445.33304f, 272, -13.333f, 16.667f, 100, 33.333f, 1, 1, windAngShow);

		if (fwLimitValue > 0){
			batch1.draw(fwImageRegion, fwImageX, fwImageY, fwImageOrigX, fwImageOrigY, fwImageWidth, fwImageHeight, 0.5f, 0.5f, fwShowAngle);
		}

		// Multiplier and score labels are drawn untinted in night vision; the green tint is
		// restored right after.
		if ((nightVision) && (!shadeWhiteShow)) {
			batch1.setColor(1, 1, 1, 1);
		}
		if (multipShowAnimation != null){
			currentFrame = (TextureRegion) multipShowAnimation.getKeyFrame(multipStateTime, true);
			batch1.draw(currentFrame, multipX, multipY, multipSizeX, multipSizeY);
		}
		for (int i = 0; i < scoreShowAnimations.size; i++){
			if (!game.freeshoot) {
				currentFrame = (TextureRegion) scoreShowAnimations.get(i).getKeyFrame(scoreStateTimes.get(i), true);
				if (extraFwScore > 1) {
					batch1.setColor(scoreColorR, scoreColorG, scoreColorB, 1);
					// A score label rises by scoreShowRise per second of its own clock, which is
					// 100 per second for the leftover-firework scores.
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
		// Side and bottom bars are drawn last in the world pass so they cover anything outside the
		// play area. The negative width mirrors the left bar.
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

		// Starts at 1, so the bar shows one fewer than fwLimitValue; the other one is drawn on the
		// launcher above.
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
				
				// passedStage2 is used in free shoot, on the last level, or when the previous
				// level has no score. Otherwise passedStage is shown with actor 3 handled as well.
				// Actor 1 is greyed out and disabled while the level is locked.
				if ((game.freeshoot) || (game.currentLevel >= 19) || (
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
					// endSoundPlayed limits the result sound to one play per round.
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
				// Touch focus is cancelled once per pause, so a touch held over from play does not
				// reach the dialog.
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
