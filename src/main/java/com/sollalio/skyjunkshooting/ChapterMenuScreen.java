/*
 * Runs the play menu, where the player picks between chapters and free shooting, picks a level,
 * and browses, buys and upgrades fireworks. The constructor works out layout positions from the
 * scale factors and builds one scene2d stage per menu view through buttonStage, plus an image
 * stage from imageStage that shows the selected firework and the title text. Each render frame
 * rebuilds the stage for the current view when tableFwChanged or game.backToChapterMenu is set and
 * gives it input. It then draws the background, the image stage, that view's stage and any
 * purchase or no-money overlay. Widget listeners change nothing on screen themselves: they write
 * fields on the shared game object (atCh, currentChapter, buyState, startShooting and others), and
 * render acts on them in a later frame.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.Random;

/**
 * A libGDX Screen whose logic sits in render and dispose; show, resize, pause, resume and hide are
 * empty, so everything is set up in the constructor and refreshed inside render.
 */
public class ChapterMenuScreen implements Screen {

    /**
     * Draws the breadcrumb title for the current view and the stats panel (explosion, speed,
     * accuracy) for game.currentFw. It draws at absolute positions computed in the constructor,
     * not at its own actor position, and reads the settings on every frame, so the panel follows
     * firework switches without waiting for a rebuild.
     */
    private class TitleActor extends Actor {
        public void draw(Batch batch, float alpha){
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            // atCh 2 is the level grid of one chapter, 1 the chapter list and -2 free shoot; any
            // other value is the top selection view, titled just PLAY. currentChapter is 0-based
            // and is shown 1-based, so chapter 0 reads "CHAPTER 1".
            if(game.atCh==2) {
                game.simplefontFNTtitles.draw(batch, "PLAY / CHAPTERS / CHAPTER " + (game.currentChapter + 1), sscaleX*10, sscaleY*1180);
            } else if(game.atCh==1) {
                game.simplefontFNTtitles.draw(batch, "PLAY / CHAPTERS", sscaleX*10, sscaleY*1180);
            }else if(game.atCh==-2) {
                game.simplefontFNTtitles.draw(batch, "PLAY / FREE SHOOT", sscaleX*10, sscaleY*1180);
            }else {
                game.simplefontFNTtitles.draw(batch, "PLAY", sscaleX*10, sscaleY*1180);
            }

            // Heading for the firework panel in the lower half, placed just under the separator
            // that render draws at reference height 590.
            game.simplefontFNTtitles.draw(batch, "" + "FIREWORKS" , sscaleX*10, sscaleY*580);

            // currentFw is 0-based and shown 1-based, so index 2 reads "3". The "/5" denominator
            // is fixed text and does not read AppDefinitions.currentFwMax.
            game.simplefontFNTtitles.draw(batch, "" + (game.currentFw + 1), fwRemX1, fwRemY);
            game.simplefontFNTtitles.draw(batch, "/5", fwRemX2, fwRemY);


            // The results go into the shared radiusInt fields, which buttonStage also overwrites
            // when it prices upgrades; each user reloads them right before reading, so they only
            // need to hold within one call.
            radiusInt = game.propertySetting.getFwRadiusInt(game.currentFw);
            radiusLimitInt = game.propertySetting.getFwRadiusLimitInt(game.currentFw);
            if(game.propertySetting.isFwEnabled(game.currentFw)) {
                // The blue channel drops as the stat nears its limit, so the text fades from white
                // toward yellow. Radius 3 of limit 5 gives blue 1 - 0.6 = 0.4, and a stat at its
                // limit gives blue 0, pure yellow. The cast to float is needed because integer
                // division would give 0 for every value under the limit and leave the text white.
                game.simplefontFNTtitles2.setColor(1.0f, 1.0f, 1.0f-((float) radiusInt / radiusLimitInt), 1.0f);
            } else {
                // A locked firework shows all three stats in flat grey, whatever its values.
                game.simplefontFNTtitles2.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            }
            game.simplefontFNTtitles2.draw(batch, "EXPLOSION", fwPropX, fwPropY1);
            game.simplefontFNTtitles2.draw(batch, "" + radiusInt, fwPropXX, fwPropY11);
            game.simplefontFNTtitles2.draw(batch, "/" + radiusLimitInt, fwPropXX2, fwPropY11);
            // simplefontFNTtitles2 is a shared font whose colour stays set between draws, so it
            // goes back to white after each stat; otherwise one stat's tint would carry into the
            // next line and into other widgets that use this font.
            game.simplefontFNTtitles2.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            speedInt = game.propertySetting.getFwSpeedInt(game.currentFw);
            speedLimitInt = game.propertySetting.getFwSpeedLimitInt(game.currentFw);
            if(game.propertySetting.isFwEnabled(game.currentFw)) {
                // Same fade as the explosion line: speed 4 of limit 8 gives blue 0.5.
                game.simplefontFNTtitles2.setColor(1.0f, 1.0f, 1.0f-((float) speedInt / speedLimitInt), 1.0f);
            } else {
                game.simplefontFNTtitles2.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            }
            game.simplefontFNTtitles2.draw(batch, "SPEED", fwPropX, fwPropY2);
            game.simplefontFNTtitles2.draw(batch, "" + speedInt, fwPropXX, fwPropY22);
            game.simplefontFNTtitles2.draw(batch, "/" + speedLimitInt, fwPropXX2, fwPropY22);
            game.simplefontFNTtitles2.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            accuracyInt = game.propertySetting.getFwAccuracyInt(game.currentFw);
            accuracyLimitInt = game.propertySetting.getFwAccuracyLimitInt(game.currentFw);
            if(game.propertySetting.isFwEnabled(game.currentFw)) {
                // Same fade for accuracy; at its limit the blue is 0 and the line turns yellow.
                game.simplefontFNTtitles2.setColor(1.0f, 1.0f, 1.0f-((float) accuracyInt / accuracyLimitInt), 1.0f);
            } else {
                game.simplefontFNTtitles2.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            }
            game.simplefontFNTtitles2.draw(batch, "ACCURACY", fwPropX, fwPropY3);
            game.simplefontFNTtitles2.draw(batch, "" + accuracyInt, fwPropXX, fwPropY33);
            game.simplefontFNTtitles2.draw(batch, "/" + accuracyLimitInt, fwPropXX2, fwPropY33);
            game.simplefontFNTtitles2.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        }
    }

    /**
     * Draws the coin balance in the top bar, just right of the horizontal middle. It reads
     * getCoins() on every frame, so the number stays current after a purchase even before the
     * stage is rebuilt.
     */
    private class CoinActor extends Actor {
        public void draw(Batch batch, float alpha){
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            tmpDrawable = game.skin.getDrawable("coin");
            tmpDrawable.draw(batch, sscaleX*360+50*minsscale, sscaleY*1280- 70 * minsscale, 50*minsscale, 50*minsscale);
            // game.flashCoins switches to the info font to highlight the balance; otherwise the
            // plain font is used.
            if(game.flashCoins) {
                game.simplefontFNTinfo.draw(batch, "" + game.propertySetting.getCoins(), sscaleX * 360 + 125 * minsscale, sscaleY * 1280 - 30 * minsscale);
            } else {
                game.simplefontFNT.draw(batch, "" + game.propertySetting.getCoins(), sscaleX * 360 + 125 * minsscale, sscaleY * 1280 - 30 * minsscale);
            }

        }
    }

    /**
     * Draws the current firework's price beside a coin icon at fwCostX/fwCostY. It is added to the
     * firework table only when that firework is locked, so the price appears only next to the buy
     * button.
     */
    private class PriceActor extends Actor {
        public void draw(Batch batch, float alpha){
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            tmpDrawable = game.skin.getDrawable("coin");
            tmpDrawable.draw(batch, fwCostX + 20*minsscale, fwCostY - 30*minsscale, 40*minsscale, 40*minsscale);
            game.simplefontFNTtitles.draw(batch, "" + game.propertySetting.getFwPrice(game.currentFw), fwCostX + 75*minsscale, fwCostY);

        }
    }

    /**
     * Draws the current firework's name at fixed coordinates, greyed out while it is locked.
     */
    private class NameActor extends Actor {
        public void draw(Batch batch, float alpha){
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);

            if(!game.propertySetting.isFwEnabled(game.currentFw)) {
                game.simplefontFNTtitles.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            }
            game.simplefontFNTtitles.draw(batch, "" + game.propertySetting.getFwName(game.currentFw), fwNameX, fwNameY);
            // The titles font is shared with TitleActor and the upgrade buttons, so the grey is
            // cleared right after drawing to keep it out of other text.
            game.simplefontFNTtitles.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Shared game object. This screen reads fonts, skin, textures and settings from it and writes
     * the navigation, purchase and level-start flags that render and other screens act on.
     */
    final FwGame game;

    /**
     * Scratch drawable reused for every skin lookup inside the draw code; it holds nothing between
     * calls.
     */
    public Drawable tmpDrawable;

    /**
     * Firework textures copied from game in the constructor. Indexes 0-4 match currentFw in
     * imageStage, where any index above 3 falls back to fwImageRegion4. The free-shoot view also
     * reuses them as star-tier icons.
     */
    private TextureRegion fwImageRegion0;
    private Image imageFw1;
    private TextureRegion fwImageRegion1;
    private Image imageFw2;
    private TextureRegion fwImageRegion2;
    private Image imageFw3;
    private TextureRegion fwImageRegion3;
    private Image imageFw4;
    private TextureRegion fwImageRegion4;
    private Image imageFw5;

    /**
     * Scale factors from AppDefinitions that map a 720×1280 reference layout onto the screen.
     * Positions use sscaleX or sscaleY per axis, while sizes use minsscale, the smaller of the
     * two, so square widgets stay square on any aspect ratio.
     */
    private float sscaleX;
    private float sscaleY;
    private float minsscale;

    private ShapeRenderer sr;
    private Stage allButtonsChapter4;
    private Stage allButtonsChapter5;

    OrthographicCamera camera;

    /**
     * Extra horizontal shift for the firework panel on screens wider than 9:16; it is 0 on 9:16
     * and taller screens.
     */
    private float allAddX;
    /**
     * Bottom edges of the upper menu tables: tableY10 for the chapter list and selection view,
     * tableY11 for the level grid, tableY12 for free shoot. tableY2 is the base of the firework
     * panel in the lower half.
     */
    private float tableY10;
    private float tableY11;
    private float tableY12;
    private float tableY2;
    /**
     * Absolute positions for actors that draw text or icons directly instead of through table
     * layout: the price, the "n /5" counter and the firework name.
     */
    private float fwCostX;
    private float fwCostY;
    private float fwBuyX;
    private float fwBuyY;
    private float fwRemX1;
    private float fwRemX2;
    private float fwRemY;
    private float fwNameX;
    private float fwNameY;

    /**
     * Stats panel positions, right of centre. fwPropX is the label column, fwPropXX the value and
     * fwPropXX2 the "/limit" text. fwPropY1/2/3 are the label lines for explosion, speed and
     * accuracy, and each partner Y11/Y22/Y33 sits 25 units lower at minsscale 1 for the numbers.
     * fwPropYt and fwUpgX place the upgrade button column.
     */
    private float fwPropX;
    private float fwPropXX;
    private float fwPropXX2;
    private float fwPropY1;
    private float fwPropY11;
    private float fwPropY2;
    private float fwPropY22;
    private float fwPropY3;
    private float fwPropY33;
    private float fwPropYt;
    private float fwUpgX;

    /**
     * One stage per menu view, chosen in render by game.atCh and, for level grids, by
     * game.currentChapter. Main is the chapter list (atCh 1), Selection the top view, Chapter0-3
     * the level grids and Free the free-shoot view. bottomImages holds the title and the firework
     * image and is drawn beneath whichever view is active.
     */
    private Stage allButtonsMain;
    private Stage allButtonsSelection;
    private Stage allButtonsChapter0;
    private Stage allButtonsChapter1;
    private Stage allButtonsChapter2;
    private Stage allButtonsChapter3;
    private Stage allButtonsFree;
    private Stage bottomImages;


    /**
     * Scratch stat values shared by TitleActor.draw and buttonStage; each writer reloads them from
     * propertySetting before use.
     */
    private int radiusInt, radiusLimitInt;
    private int speedInt, speedLimitInt;
    private int accuracyInt, accuracyLimitInt;

    /**
     * Set by the firework arrow buttons. The next render rebuilds the image stage with its pop-in
     * animation and the active button stage, then clears this flag at the end of that frame.
     */
    private boolean tableFwChanged;
    private boolean insideChapters;

    /**
     * Base size of the firework image in reference units, multiplied by minsscale when laid out.
     */
    private float fwSizeX, fwSizeY;
    private int fwSizeCnt;

    private boolean canBuy;

    /**
     * Builds one complete menu stage for the given view: type 0 the chapter list, -1 the
     * chapters/free-shoot choice, 1-4 the level grid of chapter type-1, -2 free shoot. Every type
     * also gets the coin counter, sound and music toggles, the back button, an optional
     * reward-video button, the firework switcher and the upgrade buttons. Labels, colours and lock
     * states are read only once, here, so a stage shows old data until render throws it away and
     * calls this again.
     */
    private Stage buttonStage(final int type) {
        Stage stage = new Stage(new ScreenViewport());
        // Each new stage takes input right away. In the constructor the last stage built, free
        // shoot, keeps input until render hands it to the stage for the current view.
        Gdx.input.setInputProcessor(stage);


        // The coin counter is added first, so widgets added later draw over it.
        stage.addActor(new CoinActor());


        //*********************** buttons on top *******************************
        ImageButton.ImageButtonStyle imageButtonStyle1 = new ImageButton.ImageButtonStyle();
        // The checked drawable is the "off" icon, so a checked toggle means sound off; down shows
        // the same icon while the button is held.
        imageButtonStyle1.up = game.skin.getDrawable("sound");
        imageButtonStyle1.checked = game.skin.getDrawable("sound-off");
        imageButtonStyle1.down = game.skin.getDrawable("sound-off");

        final ImageButton soundButton = new ImageButton(imageButtonStyle1);
        soundButton.setWidth(minsscale * 75);
        soundButton.setHeight(minsscale*75);
        soundButton.setPosition(sscaleX * 5, sscaleY * 1280 - minsscale * 75);
        // Maps the toggle state straight onto game.soundOn: checked clears it, unchecked sets it.
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (soundButton.isChecked()) {
                    game.soundOn = false;
                } else {
                    game.soundOn = true;
                }
            }
        });
        // A separate click listener only raises game.buttonTouch; the change listener above
        // handles the sound state itself.
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });

        // Matches the icon to the stored flag. The change event this fires writes the same value
        // back, so soundOn keeps its value.
        soundButton.setChecked(!game.soundOn);
        stage.addActor(soundButton);

        ImageButton.ImageButtonStyle imageButtonStyle2 = new ImageButton.ImageButtonStyle();
        imageButtonStyle2.up = game.skin.getDrawable("music");
        imageButtonStyle2.checked = game.skin.getDrawable("music-off");
        imageButtonStyle2.down = game.skin.getDrawable("music-off");

        // The music toggle mirrors the sound toggle, placed one button width (75 units) to its
        // right.
        final ImageButton musicButton = new ImageButton(imageButtonStyle2);
        musicButton.setWidth(minsscale * 75);
        musicButton.setHeight(minsscale*75);
        musicButton.setPosition(sscaleX * 5 + minsscale * 75, sscaleY * 1280 - minsscale * 75);
        musicButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (musicButton.isChecked()) {
                    game.musicOn = false;
                } else {
                    game.musicOn = true;
                }
            }
        });
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });

        // Same icon sync as the sound toggle, against game.musicOn.
        musicButton.setChecked(!game.musicOn);
        stage.addActor(musicButton);

        ImageButton.ImageButtonStyle imageButtonStyle3 = new ImageButton.ImageButtonStyle();
        imageButtonStyle3.up = game.skin.getDrawable("back");
        imageButtonStyle3.down = game.skin.getDrawable("back-down");

        // Back button at the bottom right: x is reference 715 minus 125 min-scaled units and y is
        // AppDefinitions.lowButtonY. Pressing it hands control to game.backToMenuListener(1).
        ImageButton backButton = new ImageButton(imageButtonStyle3);
        backButton.setWidth(Math.min(sscaleX, sscaleY)*90);
        backButton.setHeight(Math.min(sscaleX, sscaleY)*90);
        backButton.setPosition(sscaleX * 715 - Math.min(sscaleX, sscaleY)*125, sscaleY*AppDefinitions.lowButtonY);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonTouch = true;
                game.backToMenuListener(1);
            }
        });
        stage.addActor(backButton);

        // The reward-video button appears only when game.tryCount has reached
        // AppDefinitions.tryCountLim and game.videoLoaded is true. Any exception while building it
        // is caught, so the rest of the stage still builds.
        if(game.tryCount>=AppDefinitions.tryCountLim) {
            try {
                if (game.videoLoaded) {

                    TextButton.TextButtonStyle textButtonStyleX0 = new TextButton.TextButtonStyle();
                    textButtonStyleX0.font = game.simplefontFNTtitles3;
                    textButtonStyleX0.up = game.skin.getDrawable("movie");
                    textButtonStyleX0.down = game.skin.getDrawable("movie-down");
                    TextButton buttonX0 = new TextButton("      +500", textButtonStyleX0);
                    buttonX0.setWidth(Math.min(sscaleX, sscaleY)*162);
                    buttonX0.setHeight(Math.min(sscaleX, sscaleY)*128);
                    buttonX0.setPosition(sscaleX * 360 - minsscale * 0, sscaleY * 125);
                    buttonX0.getLabel().setAlignment(Align.bottom);
                    buttonX0.getLabelCell().padBottom(minsscale * 10);
                    buttonX0.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            game.buttonTouch = true;

                            // Pressing marks the video as requested, clears the done flag and the
                            // attempt counter, resets the ads controller's result and stamps the
                            // start time. It also stores the current input processor in
                            // game.currentInputProcessor and then sets input to null, so no menu
                            // widget responds until input is restored from that stored processor.
                            game.videoPressed = true;
                            game.videoDone = false;
                            game.videoTryCnt = 0;
                            game.adsController.resetVideoAdOk();
                            game.sTime = System.currentTimeMillis();
                            game.currentInputProcessor = Gdx.input.getInputProcessor();
                            Gdx.input.setInputProcessor(null);
                        }
                    });
                    stage.addActor(buttonX0);
                }
            } catch(Exception ee) {
            }
        }


        // Chapter list. Three tables share one size and Y: buttons, star rows and next-chapter
        // info are laid over each other, and they line up only because their cells have matching
        // widths.
        if(type==0) {
            Table toolTable = new Table();
            toolTable.setSize(sscaleX * 720, minsscale * 440);
            toolTable.setY(tableY10);
            toolTable.center();

            Table toolTableStars = new Table();
            toolTableStars.setSize(sscaleX * 720, minsscale * 440);
            toolTableStars.setY(tableY10);
            toolTableStars.center();

            Table toolTableNext = new Table();
            toolTableNext.setSize(sscaleX * 720, minsscale * 440);
            toolTableNext.setY(tableY10);
            toolTableNext.center();


            TextButton.TextButtonStyle textButtonStyleC0 = new TextButton.TextButtonStyle();
            textButtonStyleC0.font = game.simplefontFNTtitles2;
            textButtonStyleC0.up = game.skin.getDrawable("chapter1");
            TextButton buttonC0;
            // A locked chapter gets the same up and down drawable (so pressing shows no change),
            // an empty label instead of "passed/20", and a half-transparent grey tint. Its click
            // handler still runs, but its enabled check stops it from opening the chapter.
            if(game.levelSetting.isChapterEnabled(0)) {
                textButtonStyleC0.down = game.skin.getDrawable("chapter1-down");
                buttonC0 = new TextButton(game.levelSetting.getChStatusPassed(0) + "/20", textButtonStyleC0);
            } else {
                textButtonStyleC0.down = game.skin.getDrawable("chapter1");
                buttonC0 = new TextButton("", textButtonStyleC0);
            }
            buttonC0.getLabel().setAlignment(Align.center);
            if(game.levelSetting.isChapterEnabled(0)) {
                buttonC0.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC0.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC0.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    game.buttonTouch = true;
                    // startShooting is cleared so a level start left pending cannot fire during
                    // the switch. An enabled chapter sets currentChapter and atCh 2, and
                    // backToChapterMenu makes the next render rebuild and show that chapter's
                    // level grid.
                    game.startShooting = false;

                    if(game.levelSetting.isChapterEnabled(0))  {
                        game.currentChapter = 0;
                        game.atCh = 2;
                        game.backToChapterMenu = true;
                    }

                }
            });
            toolTable.add(buttonC0).size(125*minsscale, 200*minsscale).pad(20*minsscale);

            TextButton.TextButtonStyle textButtonStyleC1 = new TextButton.TextButtonStyle();
            textButtonStyleC1.font = game.simplefontFNTtitles2;
            textButtonStyleC1.up = game.skin.getDrawable("chapter2");
            TextButton buttonC1;
            if(game.levelSetting.isChapterEnabled(1)) {
                textButtonStyleC1.down = game.skin.getDrawable("chapter2-down");
                buttonC1 = new TextButton(game.levelSetting.getChStatusPassed(1) + "/20", textButtonStyleC1);
            } else {
                textButtonStyleC1.down = game.skin.getDrawable("chapter2");
                buttonC1 = new TextButton("", textButtonStyleC1);
            }
            buttonC1.getLabel().setAlignment(Align.center);
            if(game.levelSetting.isChapterEnabled(1)) {
                buttonC1.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC1.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    game.buttonTouch = true;
                    game.startShooting = false;

                    // Same pattern for chapter index 1: a locked chapter only raises buttonTouch
                    // and clears startShooting.
                    if(game.levelSetting.isChapterEnabled(1))  {
                        game.currentChapter = 1;
                        game.atCh = 2;
                        game.backToChapterMenu = true;
                    }

                }
            });
            toolTable.add(buttonC1).size(125*minsscale, 200*minsscale).pad(20*minsscale);

            TextButton.TextButtonStyle textButtonStyleC2 = new TextButton.TextButtonStyle();
            textButtonStyleC2.font = game.simplefontFNTtitles2;
            textButtonStyleC2.up = game.skin.getDrawable("chapter3");
            TextButton buttonC2;
            if(game.levelSetting.isChapterEnabled(2)) {
                textButtonStyleC2.down = game.skin.getDrawable("chapter3-down");
                buttonC2 = new TextButton(game.levelSetting.getChStatusPassed(2) + "/20", textButtonStyleC2);
            } else {
                textButtonStyleC2.down = game.skin.getDrawable("chapter3");
                buttonC2 = new TextButton("", textButtonStyleC2);
            }
            buttonC2.getLabel().setAlignment(Align.center);
            if(game.levelSetting.isChapterEnabled(2)) {
                buttonC2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC2.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    game.buttonTouch = true;
                    game.startShooting = false;

                    // Same pattern for chapter index 2.
                    if(game.levelSetting.isChapterEnabled(2))  {
                        game.currentChapter = 2;
                        game.atCh = 2;
                        game.backToChapterMenu = true;
                    }

                }
            });
            toolTable.add(buttonC2).size(125*minsscale, 200*minsscale).pad(20*minsscale);

            TextButton.TextButtonStyle textButtonStyleC3 = new TextButton.TextButtonStyle();
            textButtonStyleC3.font = game.simplefontFNTtitles2;
            textButtonStyleC3.up = game.skin.getDrawable("chapter4");
            TextButton buttonC3;
            if(game.levelSetting.isChapterEnabled(3)) {
                textButtonStyleC3.down = game.skin.getDrawable("chapter4-down");
                buttonC3 = new TextButton(game.levelSetting.getChStatusPassed(3) + "/20", textButtonStyleC3);
            } else {
                textButtonStyleC3.down = game.skin.getDrawable("chapter4");
                buttonC3 = new TextButton("", textButtonStyleC3);
            }
            buttonC3.getLabel().setAlignment(Align.center);
            if(game.levelSetting.isChapterEnabled(3)) {
                buttonC3.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC3.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    game.buttonTouch = true;

                        Setting.PlayLevelSetting useSetting = new Setting.PlayLevelSetting();
                        for(int i=0; i<4; i++) {
                            for (int j = 0; j < 25; j++) {
                                try {
                                    useSetting.saveOneLevel("levels/chapter" + i + "_level" + j);
                                } catch(Exception e) {
                                }
                            }
                        }

                    game.startShooting = false;

                    // Opens chapter index 3 if it is enabled, like the other chapter buttons.
                    if(game.levelSetting.isChapterEnabled(3))  {
                        game.currentChapter = 3;
                        game.atCh = 2;
                        game.backToChapterMenu = true;
                    }

                }
            });
            toolTable.add(buttonC3).size(125*minsscale, 200*minsscale).pad(20*minsscale);

            // The next row is reserved at 100 scaled units; top() anchors the content to the top
            // of the 440-high table.
            toolTable.row().height(sscaleY*100);
            toolTable.top();
            stage.addActor(toolTable);

            // One group of three star images per chapter from getChStatusStars. 3 gives three
            // filled stars, 2 gives two filled and one background, 1 gives one filled; any other
            // value gives three background stars. The pads add up to 35+25+5+5+25+5+5+25+35 = 165,
            // the same width as a chapter cell (125 plus 20 on each side), so each group sits
            // under its button, and padTop 190 drops it to the button's lower edge.
            for(int ll=0;ll<AppDefinitions.maxChapters;ll++) {
                if (game.levelSetting.getChStatusStars(ll) == 3) {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(35 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(35 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                } else if (game.levelSetting.getChStatusStars(ll) == 2) {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(35 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(35 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                } else if (game.levelSetting.getChStatusStars(ll) == 1) {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(35 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(35 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                } else {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(35 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(5 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(5 * minsscale).padRight(35 * minsscale).padTop(190 * minsscale).padBottom(10 * minsscale);
                }
            }
            toolTableStars.row().height(sscaleY*100);
            toolTableStars.top();
            stage.addActor(toolTableStars);


                Label.LabelStyle style1 = new Label.LabelStyle();
                style1.font = game.simplefontFNTtitles2;

                // colspan(30) lets the label stretch across the star row beneath it, which can
                // hold up to 30 cells.
                Cell cell1 = toolTableNext.add(new Label("Next chapter:", style1)).colspan(30).left().padTop(300 * minsscale).padBottom(10*minsscale);

                toolTableNext.row().height(sscaleY * 10);

                // With chapters left, it draws starsToNext1 filled and starsToNext2 empty stars.
                // render sets these to add up to 30, so 12 earned gives 12 filled and 18 empty.
                // The negative left pad of -10 packs the 25-unit stars closer than their own
                // width. With no chapters left, a "Coming soon ..." line appears instead.
                if(game.chaptersLeft) {
                    for (int ii = 0; ii < game.starsToNext1; ii++) {
                        Cell cell20 = toolTableNext.add(new Image(game.skin.getDrawable("star"))).size(25 * minsscale, 25 * minsscale).padLeft(-10 * minsscale).padRight(0 * minsscale).padTop(0 * minsscale).padBottom(10 * minsscale);
                    }
                    for (int ii = 0; ii < game.starsToNext2; ii++) {
                        Cell cell21 = toolTableNext.add(new Image(game.skin.getDrawable("star-bg"))).size(25 * minsscale, 25 * minsscale).padLeft(-10 * minsscale).padRight(0 * minsscale).padTop(0 * minsscale).padBottom(10 * minsscale);
                    }
                } else {
                    cell1 = toolTableNext.add(new Label("Coming soon ...", style1)).colspan(30).left().padTop(0 * minsscale).padBottom(10*minsscale);
                }
                toolTableNext.row().height(sscaleY * 200);
                toolTableNext.top();
                stage.addActor(toolTableNext);

        } else if(type==-1) {
            Table toolTable = new Table();
            toolTable.setSize(sscaleX * 720, minsscale * 440);
            toolTable.setY(tableY10);
            toolTable.center();

            Table toolTableStars = new Table();
            toolTableStars.setSize(sscaleX * 720, minsscale * 440);
            toolTableStars.setY(tableY10);
            toolTableStars.center();

            Table toolTableNext = new Table();
            toolTableNext.setSize(sscaleX * 720, minsscale * 440);
            toolTableNext.setY(tableY10);
            toolTableNext.center();


            ImageButton.ImageButtonStyle buttonStyleC0 = new ImageButton.ImageButtonStyle();
            buttonStyleC0.up = game.skin.getDrawable("chs");
            buttonStyleC0.down = game.skin.getDrawable("chs-down");
            ImageButton buttonC0 = new ImageButton(buttonStyleC0);

            ImageButton.ImageButtonStyle buttonStyleC1 = new ImageButton.ImageButtonStyle();
            buttonStyleC1.up = game.skin.getDrawable("fre");
            buttonStyleC1.down = game.skin.getDrawable("fre-down");
            ImageButton buttonC1 = new ImageButton(buttonStyleC1);

            buttonC0.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    game.buttonTouch = true;

                    game.atCh = 1;
                    game.setScreen(game.chapterMenuScreen);
                    game.backToChapterMenu = true;

                }
            });
            // Both buttons are 352×150 min-scaled, with 5 units of padding between them and a
            // 10-unit spacer row.
            toolTable.add(buttonC0).width(352*minsscale).height(150*minsscale).padBottom(5*minsscale);
            toolTable.row().height(sscaleY * 10);

            final Random random = new Random();
            buttonC1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    game.buttonTouch = true;

                    game.atCh = -2;
                    game.setScreen(game.chapterMenuScreen);
                    game.backToChapterMenu = true;

                }
            });
            toolTable.add(buttonC1).width(352*minsscale).height(150*minsscale).padTop(5*minsscale);
            toolTable.row().height(sscaleY * 10);

            toolTable.top();
            stage.addActor(toolTable);


        } else if(type>0) {
            // Level grid for chapter type-1: 20 level buttons in rows of five, with a separate
            // star table of the same size laid over them.
            Table toolTable = new Table();
            toolTable.setSize(sscaleX * 720, minsscale * 520);
            toolTable.setY(tableY11);
            toolTable.center();

            Table toolTableStars = new Table();
            toolTableStars.setSize(sscaleX * 720, minsscale * 520);
            toolTableStars.setY(tableY11);
            toolTableStars.center();


            // Fixed 20 slots, while the loop below indexes up to AppDefinitions.maxLevels, so that
            // constant must not go above 20.
            TextButton[] buttons = new TextButton[] {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};

            // textButtonStyle1 gives pressed feedback for playable levels; textButtonStyle2 uses
            // "blank" for both up and down, so locked levels show no press.
            TextButton.TextButtonStyle textButtonStyle1 = new TextButton.TextButtonStyle();
            textButtonStyle1.font = game.simplefontFNTchmenu;
            textButtonStyle1.up = game.skin.getDrawable("blank");
            textButtonStyle1.down = game.skin.getDrawable("blank-down");

            TextButton.TextButtonStyle textButtonStyle2 = new TextButton.TextButtonStyle();
            textButtonStyle2.font = game.simplefontFNTchmenu;
            textButtonStyle2.up = game.skin.getDrawable("blank");
            textButtonStyle2.down = game.skin.getDrawable("blank");


            for(int i=0;i<AppDefinitions.maxLevels;i++) {
                    // A level with a score above zero shows that score as its label; otherwise the
                    // label is empty and the style depends only on whether the level is enabled.
                    if (game.levelSetting.getScore(type - 1, i) > 0) {
                        buttons[i] = new TextButton("" + game.levelSetting.getScore(type - 1, i), textButtonStyle1);
                    } else {
                        if(game.levelSetting.isLevelEnabled(type - 1, i)) {
                            buttons[i] = new TextButton("", textButtonStyle1);
                        } else {
                            buttons[i] = new TextButton("", textButtonStyle2);
                        }
                    }
                buttons[i].getLabel().setAlignment(Align.center);
                // A level is active when it is enabled and is not the one marked by lockCh,
                // lockLevel and levelLocked together. Active buttons get a full-alpha tint per
                // chapter (type 1 orange, 2 red-orange, 3 cyan, 4 green); inactive ones get half
                // the RGB at half alpha, so type 1 goes from (1, 0.5, 0) to (0.5, 0.25, 0). A type
                // above 4 uses its own pair of colours.
                if(game.levelSetting.isLevelEnabled(type - 1, i) && !(game.lockCh==type-1 && game.lockLevel==i && game.levelLocked)) {
                    if(type==1) {
                        buttons[i].setColor(1.0f, 0.5f, 0.0f, 1.0f);
                    } else if(type==2) {
                        buttons[i].setColor(1.0f, 0.25f, 0.0f, 1.0f);
                    } else if(type==3) {
                        buttons[i].setColor(0.0f, 1.0f, 1.0f, 1.0f);
                    } else if(type==4) {
                        buttons[i].setColor(0.25f, 1.0f, 0.5f, 1.0f);
                    } else {
                        buttons[i].setColor(0.0f, 1.0f, 1.0f, 1.0f);
                    }
                } else {
                    if (type == 1) {
                        buttons[i].setColor(0.5f, 0.25f, 0.0f, 0.5f);
                    } else if (type == 2) {
                        buttons[i].setColor(0.5f, 0.125f, 0.0f, 0.5f);
                    } else if (type == 3) {
                        buttons[i].setColor(0.0f, 0.5f, 0.5f, 0.5f);
                    } else if (type == 4) {
                        buttons[i].setColor(0.125f, 0.5f, 0.25f, 0.5f);
                    } else {
                        buttons[i].setColor(0.15f, 0.25f, 0.25f, 1.0f);
                    }
                }
                // A final copy of the loop index for the listener, which runs after the loop is
                // over.
                final int buttonCnt = i;

                buttons[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        //code when a button is hit
                        game.buttonTouch = true;

                        // The enabled check uses game.currentChapter while the lock check and the
                        // path use type-1. render draws this stage and gives it input only when
                        // currentChapter equals type-1 (the chapter0 stage is built with type 1),
                        // so the two indexes agree. Starting copies currentFwUse into currentFw,
                        // so the level uses the last unlocked firework browsed rather than a
                        // locked one left on display.
                        if (game.levelSetting.isLevelEnabled(game.currentChapter, buttonCnt) && !(game.lockCh==type-1 && game.lockLevel==buttonCnt && game.levelLocked)) {
                            game.freeshoot = false;
                            game.startShooting = true;
                            // The path joins the chapter and level indexes: type 2, button 7 gives
                            // levels/chapter1_level7.
                            game.levelToStart = "levels/chapter" + (type - 1) + "_level" + (buttonCnt);
                            game.currentLevel = buttonCnt;
                            game.currentFw = game.currentFwUse;
                        }

                    }
                });
                // Each level cell is 120 wide plus 5 on each side, 130 in all; the star groups
                // below are built to the same width.
                toolTable.add(buttons[i]).size(120*minsscale, 120*minsscale).pad(5*minsscale);

                // The star group pads add up to 17.5+25+5+5+25+5+5+25+17.5 = 130, matching the
                // level cell, so stars sit under their button. A level with no stars still gets
                // three empty-region images, so later groups keep their columns.
                if (game.levelSetting.getStars(type-1, i) == 3) {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25*minsscale, 25*minsscale).padLeft(17.5f*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(17.5f*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                } else if (game.levelSetting.getStars(type-1, i) == 2) {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25*minsscale, 25*minsscale).padLeft(17.5f*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(17.5f*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                } else if (game.levelSetting.getStars(type-1, i) == 1) {
                    Cell cell0 = toolTableStars.add(new Image(game.skin.getDrawable("star"))).size(25*minsscale, 25*minsscale).padLeft(17.5f*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.skin.getDrawable("star-bg"))).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(17.5f*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                } else {
                    Cell cell0 = toolTableStars.add(new Image(game.emptyRegion)).size(25*minsscale, 25*minsscale).padLeft(17.5f*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell1 = toolTableStars.add(new Image(game.emptyRegion)).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(5*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                    Cell cell2 = toolTableStars.add(new Image(game.emptyRegion)).size(25*minsscale, 25*minsscale).padLeft(5*minsscale).padRight(17.5f*minsscale).padTop(95*minsscale).padBottom(10*minsscale);
                }

                // The row breaks after indexes 4, 9 and 14 make four rows of five for 20 levels.
                // Both tables break together so the stars stay lined up with the buttons.
                if (i == 4 || i == 9 || i == 14) {
                    toolTable.row();
                    toolTableStars.row();
                }
            }

            stage.addActor(toolTable);
            stage.addActor(toolTableStars);


        } else if(type==-2) {
            Table toolTable = new Table();
            toolTable.setSize(sscaleX * 720, minsscale * 440);
            toolTable.setY(tableY12);
            toolTable.center();

            Table toolTableStars = new Table();
            toolTableStars.setSize(sscaleX * 720, minsscale * 440);
            toolTableStars.setY(tableY12);
            toolTableStars.center();

            Table toolTableNext = new Table();
            toolTableNext.setSize(sscaleX * 720, minsscale * 440);
            toolTableNext.setY(tableY12);
            toolTableNext.center();


            TextButton.TextButtonStyle textButtonStyleC0 = new TextButton.TextButtonStyle();
            textButtonStyleC0.font = game.simplefontFNTtitles2;
            textButtonStyleC0.up = game.skin.getDrawable("free0");
            TextButton buttonC0;
            // Both branches make an empty label; only the down drawable and the tint below change
            // with the enabled state.
            if(game.freeSetting.isLevelEnabled(0,0)) {
                textButtonStyleC0.down = game.skin.getDrawable("free0-down");
                buttonC0 = new TextButton("", textButtonStyleC0);
            } else {
                textButtonStyleC0.down = game.skin.getDrawable("free0");
                buttonC0 = new TextButton("", textButtonStyleC0);
            }
            buttonC0.getLabel().setAlignment(Align.center);
            if(game.freeSetting.isLevelEnabled(0,0)) {
                buttonC0.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC0.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            // Unlike the other handlers, a click on a locked free level sets no flag at all, not
            // even buttonTouch. An enabled level sets freeshoot and startShooting, and render
            // starts the GameScreen on its next frame.
            buttonC0.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    if(game.freeSetting.isLevelEnabled(0,0)) {
                        game.buttonTouch = true;

                        game.atCh = -2;
                        game.freeshoot = true;
                        game.startShooting = true;
                        // currentChapter and currentLevel are set to 0 and this level's index,
                        // alongside the free level path.
                        game.levelToStart = "levels/free0_level0";
                        game.currentChapter = 0;
                        game.currentLevel = 0;
                    }

                }
            });
            toolTable.add(buttonC0).size(150*minsscale, 150*minsscale).padTop(0*minsscale).padBottom(60*minsscale).padLeft(20*minsscale).padRight(20*minsscale);

            TextButton.TextButtonStyle textButtonStyleC1 = new TextButton.TextButtonStyle();
            textButtonStyleC1.font = game.simplefontFNTtitles2;
            textButtonStyleC1.up = game.skin.getDrawable("free1");
            TextButton buttonC1;
            if(game.freeSetting.isLevelEnabled(0,1)) {
                textButtonStyleC1.down = game.skin.getDrawable("free1-down");
                buttonC1 = new TextButton("", textButtonStyleC1);
            } else {
                textButtonStyleC1.down = game.skin.getDrawable("free1");
                buttonC1 = new TextButton("", textButtonStyleC1);
            }
            buttonC1.getLabel().setAlignment(Align.center);
            if(game.freeSetting.isLevelEnabled(0,1)) {
                buttonC1.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC1.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC1.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    if(game.freeSetting.isLevelEnabled(0,1)) {
                        game.buttonTouch = true;

                        game.atCh = -2;
                        game.freeshoot = true;
                        game.startShooting = true;
                        game.levelToStart = "levels/free0_level1";
                        game.currentChapter = 0;
                        game.currentLevel = 1;
                    }

                }
            });
            toolTable.add(buttonC1).size(150*minsscale, 150*minsscale).padTop(0*minsscale).padBottom(60*minsscale).padLeft(20*minsscale).padRight(20*minsscale);

            // Ends the first row after two buttons, which gives the 2×2 layout.
            toolTable.row();
            TextButton.TextButtonStyle textButtonStyleC2 = new TextButton.TextButtonStyle();
            textButtonStyleC2.font = game.simplefontFNTtitles2;
            textButtonStyleC2.up = game.skin.getDrawable("free2");
            TextButton buttonC2;
            if(game.freeSetting.isLevelEnabled(0,2)) {
                textButtonStyleC2.down = game.skin.getDrawable("free2-down");
                buttonC2 = new TextButton("", textButtonStyleC2);
            } else {
                textButtonStyleC2.down = game.skin.getDrawable("free2");
                buttonC2 = new TextButton("", textButtonStyleC2);
            }
            buttonC2.getLabel().setAlignment(Align.center);
            if(game.freeSetting.isLevelEnabled(0,2)) {
                buttonC2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC2.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC2.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    if(game.freeSetting.isLevelEnabled(0,2)) {
                        game.buttonTouch = true;

                        game.atCh = -2;
                        game.freeshoot = true;
                        game.startShooting = true;
                        game.levelToStart = "levels/free0_level2";
                        game.currentChapter = 0;
                        game.currentLevel = 2;
                    }

                }
            });
            toolTable.add(buttonC2).size(150*minsscale, 150*minsscale).padTop(0*minsscale).padBottom(60*minsscale).padLeft(20*minsscale).padRight(20*minsscale);

            TextButton.TextButtonStyle textButtonStyleC3 = new TextButton.TextButtonStyle();
            textButtonStyleC3.font = game.simplefontFNTtitles2;
            textButtonStyleC3.up = game.skin.getDrawable("free3");
            TextButton buttonC3;
            if(game.freeSetting.isLevelEnabled(0,3)) {
                textButtonStyleC3.down = game.skin.getDrawable("free3-down");
                buttonC3 = new TextButton("", textButtonStyleC3);
            } else {
                textButtonStyleC3.down = game.skin.getDrawable("free3");
                buttonC3 = new TextButton("", textButtonStyleC3);
            }
            buttonC3.getLabel().setAlignment(Align.center);
            if(game.freeSetting.isLevelEnabled(0,3)) {
                buttonC3.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                buttonC3.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            buttonC3.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    //code when a button is hit
                    if(game.freeSetting.isLevelEnabled(0,3)) {
                        game.buttonTouch = true;

                        game.atCh = -2;
                        game.freeshoot = true;
                        game.startShooting = true;
                        game.levelToStart = "levels/free0_level3";
                        game.currentChapter = 0;
                        game.currentLevel = 3;
                    }

                }
            });
            toolTable.add(buttonC3).size(150*minsscale, 150*minsscale).padTop(0*minsscale).padBottom(60*minsscale).padLeft(20*minsscale).padRight(20*minsscale);

            toolTable.row().height(sscaleY*100);
            toolTable.top();

            //setting free shoot stars here

            Label.LabelStyle style5 = new Label.LabelStyle();
            style5.font = game.simplefontFNTchmenu;
            // Base pads for the overlay columns: l1 moves the left column's images in, and l2 sets
            // the horizontal spacing of images and score labels.
            float l1 = 70;
            float l2 = 100;

            // Walks the enabled free levels listed in the parallel arrays enFreeChInd and
            // enFreeLevInd. Entries k 0-3 fill two rows of two, breaking after k 1 and 3; any
            // further k adds no cells. A scored level's star count s1 picks a firework image (0 →
            // region0 up to 3 → region3, anything else region4), and ll holds its score. An
            // unscored level shows the empty region and a blank label so its slot is kept.
            for(int k=0;k<AppDefinitions.enFreeChInd.length;k++) {
                int s1 = game.freeSetting.getStars(AppDefinitions.enFreeChInd[k], AppDefinitions.enFreeLevInd[k]);
                int s2 = game.freeSetting.getScore(AppDefinitions.enFreeChInd[k], AppDefinitions.enFreeLevInd[k]);
                String ll;

                if(game.freeSetting.getScore(AppDefinitions.enFreeChInd[k], AppDefinitions.enFreeLevInd[k])!=0) {
                    if (s1 == 0) {
                        // The fwImageRegion field is reused here as scratch; imageStage sets it on
                        // its own, so the value does not carry over between views.
                        fwImageRegion = fwImageRegion0;
                    } else if (s1 == 1) {
                        fwImageRegion = fwImageRegion1;
                    } else if (s1 == 2) {
                        fwImageRegion = fwImageRegion2;
                    } else if (s1 == 3) {
                        fwImageRegion = fwImageRegion3;
                    } else {
                        fwImageRegion = fwImageRegion4;
                    }
                    ll = " " + s2;
                } else {
                    fwImageRegion = game.emptyRegion;
                    ll = " ";
                }

                // Even k starts a row with the left pad l1; odd k closes the row in both overlay
                // tables, which keeps them in step with the 2×2 buttons.
                if(k==0) {
                    Cell cell10 = toolTableStars.add(new Image(fwImageRegion)).size(16 * minsscale, 48 * minsscale).padLeft(l1 * minsscale).padRight((l2+74) * minsscale).padTop(140 * minsscale).padBottom(22 * minsscale);
                    Cell cell11 = toolTableNext.add(new Label(ll, style5)).width(150 * minsscale).height(150 * minsscale).padTop(110 * minsscale).padBottom(0 * minsscale).padLeft((l2) * minsscale).padRight(20 * minsscale);
                } else if(k==1){
                    Cell cell10 = toolTableStars.add(new Image(fwImageRegion)).size(16 * minsscale, 48 * minsscale).padLeft(0 * minsscale).padRight((l2+64) * minsscale).padTop(140 * minsscale).padBottom(22 * minsscale);
                    Cell cell11 = toolTableNext.add(new Label(ll, style5)).width(150 * minsscale).height(150 * minsscale).padTop(110 * minsscale).padBottom(0 * minsscale).padLeft((l2-80) * minsscale).padRight(20 * minsscale);
                    toolTableStars.row().height(sscaleY*100);
                    toolTableNext.row().height(sscaleY*100);
                } else if(k==2){
                    Cell cell10 = toolTableStars.add(new Image(fwImageRegion)).size(16 * minsscale, 48 * minsscale).padLeft(l1 * minsscale).padRight((l2+74) * minsscale).padTop(140 * minsscale).padBottom(22 * minsscale);
                    Cell cell11 = toolTableNext.add(new Label(ll, style5)).width(150 * minsscale).height(150 * minsscale).padTop(60 * minsscale).padBottom(0 * minsscale).padLeft((l2) * minsscale).padRight(20 * minsscale);
                } else if(k==3) {
                    Cell cell10 = toolTableStars.add(new Image(fwImageRegion)).size(16 * minsscale, 48 * minsscale).padLeft(0 * minsscale).padRight((l2+64) * minsscale).padTop(140 * minsscale).padBottom(22 * minsscale);
                    Cell cell11 = toolTableNext.add(new Label(ll, style5)).width(150 * minsscale).height(150 * minsscale).padTop(60 * minsscale).padBottom(0 * minsscale).padLeft((l2-80) * minsscale).padRight(20 * minsscale);
                    toolTableStars.row().height(sscaleY*100);
                    toolTableNext.row().height(sscaleY*100);
                }
            }


            stage.addActor(toolTable);
            stage.addActor(toolTableStars);
            stage.addActor(toolTableNext);

        }

        // Firework switcher in the lower-left half: back arrow, an optional buy button with price,
        // and a next arrow, shifted right by allAddX on wide screens.
        Table toolTable0 = new Table();
        toolTable0.setSize(sscaleX * 360, minsscale * 440);
        toolTable0.setX(allAddX);
        toolTable0.setY(tableY2);
        toolTable0.left().padLeft(0 * minsscale).padRight(0 * minsscale);
        toolTable0.center();


        //*********************** buttons to switch fireworks *******************************
        ImageButton.ImageButtonStyle imageButtonStyle4 = new ImageButton.ImageButtonStyle();
        // The back arrow reuses the back-button art as a "previous" arrow.
        imageButtonStyle4.up = game.skin.getDrawable("back");
        imageButtonStyle4.down = game.skin.getDrawable("back-down");
        final ImageButton backButton_x0 = new ImageButton(imageButtonStyle4);
        backButton_x0.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        backButton_x0.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                //code when a button is hit
                game.buttonTouch = true;

                // Steps back and wraps below 0 to AppDefinitions.currentFwMax, so from firework 0
                // it goes to the last one.
                game.currentFw--;
                if(game.currentFw< 0) {
                    game.currentFw = AppDefinitions.currentFwMax;
                }
                // currentFwUse follows only unlocked fireworks, so browsing past a locked one
                // keeps the last usable one for play.
                if(game.propertySetting.isFwEnabled(game.currentFw)) {
                    game.currentFwUse = game.currentFw;
                }
                // Asks the next render to rebuild both stages, with the pop-in animation on the
                // image.
                tableFwChanged = true;
                fwSizeCnt = 1;

            }
        });

        // When the firework is locked, a 120-wide buy button sits between the arrows, so the back
        // arrow's right pad shrinks from 130 to 10. That keeps the next arrow in the same place:
        // 10 + 120 = 130.
        if(game.propertySetting.isFwEnabled(game.currentFw)) {
            toolTable0.add(backButton_x0).size(65*minsscale, 65*minsscale).padTop(10*minsscale).padBottom(10*minsscale).padLeft(0*minsscale).padRight(130*minsscale);
        } else {
            toolTable0.add(backButton_x0).size(65*minsscale, 65*minsscale).padTop(10*minsscale).padBottom(10*minsscale).padLeft(0*minsscale).padRight(10*minsscale);
        }

        ImageButton.ImageButtonStyle imageButtonStyle5 = new ImageButton.ImageButtonStyle();
        imageButtonStyle5.up = game.skin.getDrawable("back");
        imageButtonStyle5.down = game.skin.getDrawable("back-down");
        ImageButton.ImageButtonStyle imageButtonStyle6 = new ImageButton.ImageButtonStyle();
        // The lock drawables are set on the style after the button is created; the button keeps
        // this same style object and draws from its fields.
        final ImageButton buyButton = new ImageButton(imageButtonStyle6);
        imageButtonStyle6.up = game.skin.getDrawable("lock");
        imageButtonStyle6.down = game.skin.getDrawable("lock");
        buyButton.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // If coins cover the price, buyState 1 asks render for the purchase overlay; otherwise
        // noMoneyState 1 asks for the no-money overlay. Both are handled in the next frame.
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                //code when a button is hit
                game.buttonTouch = true;

                    if(game.propertySetting.getCoins()>=game.propertySetting.getFwPrice(game.currentFw)) {
                        game.buyState = 1;
                    } else {
                        game.noMoneyState = 1;
                    }
            }
        });
        // Only a locked firework gets the buy button and the PriceActor showing its price.
        if(!game.propertySetting.isFwEnabled(game.currentFw)) {
            toolTable0.add(buyButton).size(120 * minsscale, 120 * minsscale).padLeft(0 * minsscale).padRight(0 * minsscale).padTop(10 * minsscale).padBottom(10 * minsscale);
            stage.addActor(toolTable0);
            toolTable0.add(new PriceActor());
            stage.addActor(toolTable0);
        }

        ImageButton.ImageButtonStyle imageButtonStyle7 = new ImageButton.ImageButtonStyle();
        imageButtonStyle7.up = game.skin.getDrawable("next");
        imageButtonStyle7.down = game.skin.getDrawable("next-down");
        final ImageButton nextButton_x2 = new ImageButton(imageButtonStyle7);
        nextButton_x2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        nextButton_x2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                //code when a button is hit
                game.buttonTouch = true;

                // Steps forward and wraps past AppDefinitions.currentFwMax back to 0.
                game.currentFw++;
                if(game.currentFw> AppDefinitions.currentFwMax) {
                    game.currentFw = 0;
                }
                if(game.propertySetting.isFwEnabled(game.currentFw)) {
                    game.currentFwUse = game.currentFw;
                }
                tableFwChanged = true;
                fwSizeCnt = 1;

            }
        });
        toolTable0.add(nextButton_x2).size(65*minsscale, 65*minsscale).padLeft(0*minsscale).padRight(0*minsscale);


        stage.addActor(toolTable0);


        //***************** upgrades *****************
        Table toolTable1 = new Table();
        // Upgrade column of three stacked buttons (explosion, speed, accuracy), placed beside the
        // stats text at fwUpgX.
        toolTable1.setSize(minsscale * 170, minsscale * 168);
        toolTable1.setX(fwUpgX);
        toolTable1.setY(fwPropYt - 17*minsscale);
        toolTable1.left().padLeft(0 * minsscale).padRight(0 * minsscale);
        toolTable1.center();

        radiusInt = game.propertySetting.getFwRadiusInt(game.currentFw);
        // Upgrade price is (level - 1) × 1000, with 500 used when that gives 0: level 1 costs 500,
        // level 3 costs 2000. The price is stored on game, where the click handler reads it.
        game.expPrice = (radiusInt-1)*1000;
        if(game.expPrice==0) game.expPrice = 500;

        TextButton.TextButtonStyle textButtonStyle11 = new TextButton.TextButtonStyle();
        textButtonStyle11.font = game.simplefontFNTtitles;
        textButtonStyle11.up = game.skin.getDrawable("blank");
        TextButton button10;
        // Three cases: enabled and under its limit shows the price and can be pressed; enabled and
        // at the limit shows FULL at half alpha; locked shows the price at half alpha with no
        // press feedback.
        if(game.propertySetting.isFwEnabled(game.currentFw)) {
            if (game.propertySetting.getFwRadius(game.currentFw)<game.propertySetting.getFwRadiusLimit(game.currentFw)) {
                textButtonStyle11.down = game.skin.getDrawable("blank-down");
                button10 = new TextButton("" + game.expPrice, textButtonStyle11);
                button10.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            } else {
                textButtonStyle11.down = game.skin.getDrawable("blank");
                button10 = new TextButton("FULL", textButtonStyle11);
                button10.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
        } else {
            textButtonStyle11.down = game.skin.getDrawable("blank");
            button10 = new TextButton("" + game.expPrice, textButtonStyle11);
            button10.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        }
        button10.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                //code when a button is hit
                game.buttonTouch = true;

                // The handler checks enabled and under-limit again because FULL and locked buttons
                // still get clicks. buyState 4 asks for the explosion upgrade overlay if coins
                // cover the price; otherwise noMoneyState 1 is set.
                if(game.propertySetting.isFwEnabled(game.currentFw) && game.propertySetting.getFwRadius(game.currentFw)<game.propertySetting.getFwRadiusLimit(game.currentFw)) {
                    if(game.propertySetting.getCoins()>=game.expPrice) {
                        game.buyState = 4;
                    } else {
                        game.noMoneyState = 1;
                    }
                }

            }
        });
        toolTable1.add(button10).size(110*minsscale, 65*minsscale).pad(6*minsscale);
        toolTable1.row();

        speedInt = game.propertySetting.getFwSpeedInt(game.currentFw);
        // Same price rule for speed: speed level 2 costs 1000, level 1 costs 500.
        game.speedPrice = (speedInt-1)*1000;
        if(game.speedPrice==0) game.speedPrice = 500;

        TextButton.TextButtonStyle textButtonStyle21 = new TextButton.TextButtonStyle();
        textButtonStyle21.font = game.simplefontFNTtitles;
        textButtonStyle21.up = game.skin.getDrawable("blank");
        TextButton button20;
        if(game.propertySetting.isFwEnabled(game.currentFw)) {
            if (game.propertySetting.getFwSpeed(game.currentFw)<game.propertySetting.getFwSpeedLimit(game.currentFw)) {
                textButtonStyle21.down = game.skin.getDrawable("blank-down");
                button20 = new TextButton("" + game.speedPrice, textButtonStyle21);
                button20.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            } else {
                textButtonStyle21.down = game.skin.getDrawable("blank");
                button20 = new TextButton("FULL", textButtonStyle21);
                button20.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
        } else {
            textButtonStyle21.down = game.skin.getDrawable("blank");
            button20 = new TextButton("" + game.speedPrice, textButtonStyle21);
            button20.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        }
        button20.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                //code when a button is hit
                game.buttonTouch = true;

                // Same checks as the explosion upgrade; buyState 5 marks the speed upgrade.
                if(game.propertySetting.isFwEnabled(game.currentFw) && game.propertySetting.getFwSpeed(game.currentFw)<game.propertySetting.getFwSpeedLimit(game.currentFw)) {
                    if(game.propertySetting.getCoins()>=game.speedPrice) {
                        game.buyState = 5;
                    } else {
                        game.noMoneyState = 1;
                    }
                }

            }
        });
        toolTable1.add(button20).size(110*minsscale, 65*minsscale).pad(6*minsscale);
        toolTable1.row();

        accuracyInt = game.propertySetting.getFwAccuracyInt(game.currentFw);
        // Same price rule for accuracy.
        game.accuracyPrice = (accuracyInt-1)*1000;
        if(game.accuracyPrice==0) game.accuracyPrice = 500;

        TextButton.TextButtonStyle textButtonStyle31 = new TextButton.TextButtonStyle();
        textButtonStyle31.font = game.simplefontFNTtitles;
        textButtonStyle31.up = game.skin.getDrawable("blank");
        TextButton button30;
        if(game.propertySetting.isFwEnabled(game.currentFw)) {
            if (game.propertySetting.getFwAccuracy(game.currentFw)<game.propertySetting.getFwAccuracyLimit(game.currentFw)) {
                textButtonStyle31.down = game.skin.getDrawable("blank-down");
                button30 = new TextButton("" + game.accuracyPrice, textButtonStyle31);
                button30.setColor(0.5f, 0.5f, 0.5f, 1.0f);
            } else {
                textButtonStyle31.down = game.skin.getDrawable("blank");
                button30 = new TextButton("FULL", textButtonStyle31);
                button30.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
        } else {
            textButtonStyle31.down = game.skin.getDrawable("blank");
            button30 = new TextButton("" + game.accuracyPrice, textButtonStyle31);
            button30.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        }
        button30.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                //code when a button is hit
                game.buttonTouch = true;

                // buyState 6 marks the accuracy upgrade when it is enabled, under its limit and
                // affordable.
                if(game.propertySetting.isFwEnabled(game.currentFw) && game.propertySetting.getFwAccuracy(game.currentFw)<game.propertySetting.getFwAccuracyLimit(game.currentFw)) {
                    if(game.propertySetting.getCoins()>=game.accuracyPrice) {
                        game.buyState = 6;
                    } else {
                        game.noMoneyState = 1;
                    }
                }

            }
        });
        toolTable1.add(button30).size(110*minsscale, 65*minsscale).pad(6*minsscale);

        stage.addActor(toolTable1);


        return stage;
    }

    private Image image2;
    private TextureRegion fwImageRegion;

    /**
     * Builds the stage that holds TitleActor and the current firework's image and name. Mode 0
     * leaves the image still, 1 pops it in and then wobbles it, 2 only wobbles it. It does not
     * take input, so it can sit under any button stage.
     */
    private Stage imageStage (int mode) {
        Stage stage = new Stage(new ScreenViewport());

        stage.addActor(new TitleActor());


        // Firework table in the lower-left half at tableY2, shifted by allAddX like the switcher.
        Table table = new Table();
        table.setSize(sscaleX*360, minsscale*440);
        table.setX(allAddX);
        table.setY(tableY2);
        table.left().padLeft(minsscale*50).padRight(minsscale*50);
        table.center();

        Table table1 = new Table();
        table1.setSize(sscaleX*360, minsscale*440);
        table1.setY(tableY2);
        table1.left().padLeft(minsscale*50).padRight(minsscale*50);
        table1.center();

        Table table2 = new Table();
        table2.setSize(sscaleX*360, minsscale*440);
        table2.setY(tableY2);
        table2.left().padLeft(minsscale*50).padRight(minsscale*50);
        table2.center();

        // Picks the texture for currentFw; any index above 3 uses fwImageRegion4.
        if(game.currentFw==0) {
            image2 = new Image(fwImageRegion0);
        } else if(game.currentFw==1) {
            image2 = new Image(fwImageRegion1);
        } else if(game.currentFw==2) {
            image2 = new Image(fwImageRegion2);
        } else if(game.currentFw==3) {
            image2 = new Image(fwImageRegion3);
        } else {
            image2 = new Image(fwImageRegion4);
        }
        // A locked firework is drawn at half brightness and half alpha.
        if(!game.propertySetting.isFwEnabled(game.currentFw)) {
            image2.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        } else {
            image2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        // The origin sits at the centre of the laid-out size, so scaling and rotation pivot around
        // the middle: at 100×300 and minsscale 1 that is (50, 150).
        image2.setOrigin(fwSizeX/2*minsscale, fwSizeY/2*minsscale);

        // Pop-in: the scale snaps to 0.5 in 0.001 s, then grows back to 1.0 over 0.1 s.
        if(mode==1) {
            SequenceAction sequenceAction = new SequenceAction();
            ScaleToAction scaleToAction = new ScaleToAction();
            ScaleToAction scaleToAction2 = new ScaleToAction();
            scaleToAction.setScale(0.5f);
            scaleToAction.setDuration(0.001f);
            scaleToAction2.setScale(1.0f);
            scaleToAction2.setDuration(0.1f);
            sequenceAction.addAction(scaleToAction);
            sequenceAction.addAction(scaleToAction2);
            image2.addAction(sequenceAction);
        }
        if(mode==1 || mode==2) {
            // Endless wobble cycle of four 0.25 s steps, one second in all. The rotations are +1,
            // -1, -1, +1 degrees, which sum to zero so the image does not drift. The scale goes
            // through 1.015, 1.05, 1.015 and back to 1.0.
            SequenceAction aSequence = new SequenceAction();
            ParallelAction ap0 = new ParallelAction();
            ap0.addAction(Actions.rotateBy(1.0f, 0.25f));
            ap0.addAction(Actions.scaleTo(1.015f, 1.015f, 0.25f));
            ParallelAction ap1 = new ParallelAction();
            ap1.addAction(Actions.rotateBy(-1.0f, 0.25f));
            ap1.addAction(Actions.scaleTo(1.05f, 1.05f, 0.25f));
            ParallelAction ap2 = new ParallelAction();
            ap2.addAction(Actions.rotateBy(-1.0f, 0.25f));
            ap2.addAction(Actions.scaleTo(1.015f, 1.015f, 0.25f));
            ParallelAction ap3 = new ParallelAction();
            ap3.addAction(Actions.rotateBy(1.0f, 0.25f));
            ap3.addAction(Actions.scaleTo(1.0f, 1.0f, 0.25f));

            aSequence.addAction(ap0);
            aSequence.addAction(ap1);
            aSequence.addAction(ap2);
            aSequence.addAction(ap3);

            RepeatAction aRepeat = new RepeatAction();
            aRepeat.setCount(RepeatAction.FOREVER);
            aRepeat.setAction(aSequence);

            image2.addAction(aRepeat);
        }

        // The cell size uses fwSizeX and fwSizeY times minsscale, with 10 units of padding on each
        // side.
        Cell cell2 = table.add(image2).size(fwSizeX*minsscale, fwSizeY*minsscale).padLeft(minsscale*10).padRight(minsscale*10).padTop(minsscale*10).padBottom(minsscale*10);

        // NameActor is added to the table but draws at fwNameX/fwNameY regardless of where its
        // cell lands.
        table.add(new NameActor());

        stage.addActor(table);

        return stage;
    }

    /**
     * Takes the textures from game, derives the layout fields from the AppDefinitions scale, and
     * builds every stage up front so render always has something to draw.
     */
    public ChapterMenuScreen(final FwGame gam) {
        game = gam;
        sr = new ShapeRenderer();

        // Textures and images come from game, where they were loaded; this screen holds references
        // only.
        fwImageRegion0 = game.fwImageRegion0;
        imageFw1 = game.imageFw1;
        fwImageRegion1 = game.fwImageRegion1;
        imageFw2 = game.imageFw2;
        fwImageRegion2 = game.fwImageRegion2;
        imageFw3 = game.imageFw3;
        fwImageRegion3 = game.fwImageRegion3;
        imageFw4 = game.imageFw4;
        fwImageRegion4 = game.fwImageRegion4;
        imageFw5 = game.imageFw5;

        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        minsscale = Math.min(sscaleX, sscaleY);

        camera = new OrthographicCamera();
        // The camera is y-up and covers the scaled 720×1280 reference area; only the batch drawing
        // in render uses it.
        camera.setToOrtho(false, sscaleX *720, sscaleY *1280);


        // extra horizontal offset for screens wider than 9:16
        allAddX = (((float)(Gdx.graphics.getWidth())/Gdx.graphics.getHeight()/ 0.5625f) - 1) * 80;
        // Example: a 1440×1920 screen gives 0.75 / 0.5625 = 1.333, so (1.333 - 1) × 80 ≈ 26.7. A
        // 1080×1920 screen gives 0, and taller screens, which would come out negative, are clamped
        // to 0.
        if (allAddX<0) allAddX=0;

        // Each value centres a block in the upper half: with every scale at 1, tableY10 = 640 +
        // (640 - 350 - 440) / 2 = 565, tableY11 = 625 and tableY12 = 615.
        tableY10 = sscaleY * 640 + ((sscaleY * 640) - minsscale * 350 - minsscale * 440) / 2;
        tableY11 = sscaleY * 640 + ((sscaleY * 640) - minsscale * 150 - minsscale * 520) / 2;
        tableY12 = sscaleY * 640 + ((sscaleY * 640) - minsscale * 250 - minsscale * 440) / 2;
        // tableY2 does the same in the lower half, above the 128-unit bottom band: 128 + (640 -
        // 150 - 440) / 2 = 153 at scale 1.
        tableY2 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 - minsscale * 440) / 2;

        // At scale 1 with no wide-screen shift: fwCostY = 128 + (640 - 150 + 200) / 2 = 473,
        // fwRemY = 128 + 420 = 548 and fwNameY = 548 - 300 = 248.
        fwCostX = sscaleX * 180 - minsscale * 90 + allAddX;
        fwCostY = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 + minsscale*200) / 2;
        fwBuyX = sscaleX * 180 - minsscale * 58 + allAddX;
        fwBuyY = sscaleY * 128 + ((sscaleY * 640) - minsscale * 300 + minsscale*200) / 2;
        fwRemX1 = sscaleX * 240 - minsscale * 225 + allAddX;
        fwRemX2 = sscaleX * 240 - minsscale * 200 + allAddX;
        fwRemY = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 + 350*minsscale) / 2;
        fwNameX = sscaleX * 180 - minsscale * 165 + allAddX;
        fwNameY = fwRemY - minsscale * 300;

        // At scale 1, the stat labels start 20 units right of centre, at x 380, and the values sit
        // 50 and 77 units further right.
        fwPropX = sscaleX * 360 + minsscale * 20;
        fwPropXX = sscaleX * 360 + minsscale * 50 + minsscale * 20;
        fwPropXX2 = sscaleX * 360 + minsscale * 77 + minsscale * 20;
        fwPropY1 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 + minsscale*225) / 2;
        fwPropY11 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 + minsscale*175) / 2;
        fwPropY2 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 + minsscale*70) / 2;
        fwPropY22 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 + minsscale*20) / 2;
        fwPropY3 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 - minsscale*85) / 2;
        fwPropY33 = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 - minsscale*135) / 2;
        fwPropYt = sscaleY * 128 + ((sscaleY * 640) - minsscale * 150 - minsscale*110) / 2;
        fwUpgX = sscaleX * 360 + minsscale * 170;

        // The stages are built only after every position and texture above is set, since
        // buttonStage and imageStage read those fields.
        allButtonsMain = buttonStage(0);
        allButtonsSelection = buttonStage(-1);
        allButtonsChapter0 = buttonStage(1);
        allButtonsChapter1 = buttonStage(2);
        allButtonsChapter2 = buttonStage(3);
        allButtonsChapter3 = buttonStage(4);
        allButtonsFree = buttonStage(-2);
        bottomImages = imageStage(0);



        // Both flags start cleared, so the first frames draw the stages built above without
        // rebuilding them.
        tableFwChanged = false;
        insideChapters = false;

        fwSizeX = 100;
        fwSizeY = 300;

        fwSizeCnt = 0;

    }

    /**
     * Nothing runs here; stages, input and rebuilds are all handled by the constructor and render.
     */
    @Override
    public void show() {

    }

    /**
     * Each frame it rebuilds stages on request, draws the background and the active view, then
     * acts on the flags that listeners and overlays have set.
     */
    @Override
    public void render(float delta) {


        // Clears to opaque black before the background texture is drawn.
        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);



        // On a firework switch or a rebuild request, it resets the video request state, discards
        // the old image stage and builds a new one: pop-in for a switch, plain wobble otherwise.
        if(tableFwChanged || game.backToChapterMenu) {
            game.videoPressed = false;
            game.videoTryCnt = 4;
            game.videoDone = false;

            bottomImages.dispose();
            if(tableFwChanged) {
                bottomImages = imageStage(1);
            } else {
                bottomImages = imageStage(2);
            }

            // If currentFwUse is not enabled, both firework indexes fall back to 0 and the basic
            // settings are saved.
            if(!game.propertySetting.isFwEnabled(game.currentFwUse)) {
                game.currentFw = 0;
                game.currentFwUse = 0;
                game.basicSetting.saveBasicSetting();
            }

        }

        // This block has to come after the one above: it clears backToChapterMenu, and the image
        // rebuild above tests that same flag.
        if(tableFwChanged || game.backToChapterMenu) {
            game.backToChapterMenu = false;
            if(game.atCh==2) {
                switch (game.currentChapter) {
                    // default sits before case 0, so any chapter index other than 1-3 falls
                    // through to the chapter 0 stage; the draw switch below does the same, keeping
                    // input and drawing on the same stage.
                    default:
                    case 0:
                        allButtonsChapter0.dispose();
                        allButtonsChapter0 = buttonStage(1);
                        Gdx.input.setInputProcessor(allButtonsChapter0);
                        break;
                    case 1:
                        allButtonsChapter1.dispose();
                        allButtonsChapter1 = buttonStage(2);
                        Gdx.input.setInputProcessor(allButtonsChapter1);
                        break;
                    case 2:
                        allButtonsChapter2.dispose();
                        allButtonsChapter2 = buttonStage(3);
                        Gdx.input.setInputProcessor(allButtonsChapter2);
                        break;
                    case 3:
                        allButtonsChapter3.dispose();
                        allButtonsChapter3 = buttonStage(4);
                        Gdx.input.setInputProcessor(allButtonsChapter3);
                        break;
                }
            } else {
                if(game.atCh==1) {
                    // The star counts are set before buttonStage(0) because the chapter list reads
                    // them while building; filled plus empty always adds up to 30.
                    game.starsToNext1 = game.starsGainedForNextChapter();
                    game.starsToNext2 = 30-game.starsToNext1;

                    allButtonsMain.dispose();
                    allButtonsMain = buttonStage(0);
                    Gdx.input.setInputProcessor(allButtonsMain);
                } else if(game.atCh==-2) {
                    allButtonsFree.dispose();
                    allButtonsFree = buttonStage(-2);
                    Gdx.input.setInputProcessor(allButtonsFree);
                } else {
                    allButtonsSelection.dispose();
                    allButtonsSelection = buttonStage(-1);
                    Gdx.input.setInputProcessor(allButtonsSelection);
                }
            }
        }

        // Only the image stage is acted, so only its animations move forward; the button stages
        // are only drawn.
        bottomImages.act(Gdx.graphics.getDeltaTime());

        // Cleared after the rebuild, so one request causes one rebuild.
        insideChapters = false;
        tableFwChanged = false;
        camera.update();

        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();

        // Background, the separators at reference heights 590 and 1190, and the stat icons go
        // first in the camera batch so every stage draws on top of them.
        game.batch.draw(game.bgTexture, 0, 0, sscaleX *720, sscaleY *1280);

        tmpDrawable = game.skin.getDrawable("separator");
        tmpDrawable.draw(game.batch, 0, sscaleY*590, sscaleX*720, sscaleY*5);
        tmpDrawable.draw(game.batch, 0, sscaleY*1190, sscaleX*720, sscaleY*5);

        tmpDrawable = game.skin.getDrawable("coin");
        // Coin icon above the upgrade price column, lined up with the explosion stat row.
        tmpDrawable.draw(game.batch, fwPropX + 210*minsscale, fwPropY1 + 25*minsscale, 40*minsscale, 40*minsscale);

        tmpDrawable = game.skin.getDrawable("radius");
        tmpDrawable.draw(game.batch, fwPropX - 45*minsscale, fwPropY1 - 45*minsscale, 45*minsscale, 45*minsscale);

        tmpDrawable = game.skin.getDrawable("speed");
        tmpDrawable.draw(game.batch, fwPropX - 45*minsscale, fwPropY2 - 45*minsscale, 45*minsscale, 45*minsscale);

        tmpDrawable = game.skin.getDrawable("accuracy");
        tmpDrawable.draw(game.batch, fwPropX - 45*minsscale, fwPropY3 - 45*minsscale, 45*minsscale, 45*minsscale);

        game.batch.end();

        // Stages are drawn after batch.end because each one draws with its own batch; the image
        // stage comes first so the buttons sit above it.
        bottomImages.draw();
        // The stage drawn matches the one given input in the rebuild above, chosen the same way by
        // atCh and currentChapter.
        if(game.atCh==2) {
            switch (game.currentChapter) {
                default:
                case 0:
                    allButtonsChapter0.draw();
                    break;
                case 1:
                    allButtonsChapter1.draw();
                    break;
                case 2:
                    allButtonsChapter2.draw();
                    break;
                case 3:
                    allButtonsChapter3.draw();
                    break;
            }
        } else if(game.atCh==1) {
            allButtonsMain.draw();
        }  else if(game.atCh==-2) {
            allButtonsFree.draw();
        }else {
            allButtonsSelection.draw();
        }


        // buyState 1, 4, 5 or 6 keeps the purchase overlay drawn, and its stage holds input every
        // frame. Any other value of 2 or more makes the menu rebuild and resets buyState to 0.
        if(game.buyState==1 || game.buyState==4 || game.buyState==5 || game.buyState==6) {
            Gdx.input.setInputProcessor(game.buyStage);
            game.buyStage.draw();
        } else if(game.buyState>=2) {
            game.backToChapterMenu = true;

            game.buyState = 0;
        }

        // noMoneyState 1 shows the no-money overlay and gives it input. A value of 3 or more
        // rebuilds the menu and resets the state to 0.
        if(game.noMoneyState==1) {
            Gdx.input.setInputProcessor(game.noMoneyStage);
            game.noMoneyStage.draw();
        } else if(game.noMoneyState==2) {
            // noMoneyState 2 switches to the shop screen and flags it to refresh.
            // backToChapterMenu is set so this menu rebuilds when it is shown again; noMoneyState
            // is not reset here.
            game.backToChapterMenu = true;
            game.chapterMenuScreen.pause();
            game.setScreen(game.shopMenuScreen);

            game.backToShopMenu = true;
            game.atShop = true;
        } else if(game.noMoneyState>=3) {
            game.backToChapterMenu = true;

            game.noMoneyState=0;
        }

        // A level starts only while game.backPressed is 0. A new GameScreen is made for each
        // start, and startShooting is cleared first so only one is made.
        if(game.startShooting && game.backPressed==0) {
            game.startShooting = false;
            game.chapterMenuScreen.pause();
            game.gameScreen = new GameScreen(game);
            game.setScreen(game.gameScreen);

            game.disposeflag=false;
        }




    }

    @Override
    public void resize(int width, int height) {

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    /**
     * Disposes the ShapeRenderer and the stages this screen built; game's buy and no-money stages
     * are not disposed here.
     */
    @Override
    public void dispose() {
        sr.dispose();
        bottomImages.dispose();
        allButtonsMain.dispose();
        allButtonsSelection.dispose();
        allButtonsChapter0.dispose();
        allButtonsChapter1.dispose();
        allButtonsChapter2.dispose();
        allButtonsChapter3.dispose();
        allButtonsFree.dispose();
    }


}
