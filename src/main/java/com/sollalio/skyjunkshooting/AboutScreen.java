/*
 * Builds and draws an information screen. It holds a scene2d stage with sound and music toggles, a
 * back button, title labels and three text buttons (ad preference, privacy policy and license
 * links), drawn over a background and logo using the game's batch. Layout is given in a 720 by
 * 1280 design space scaled by per-axis factors, which are read once in the constructor; the
 * smaller factor is used for square items. The screen reads and writes shared flags on the game
 * object, and rebuilds its whole stage whenever the game raises the rebuild flag.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class AboutScreen implements Screen {

    final FwGame game;
    OrthographicCamera camera;

    private static final Vector3 touchPos = new Vector3();
    /**
     * Per-axis scale from design units to screen units; minsscale is the smaller of the two, so
     * square items keep their shape, e.g. factors 1.5 and 1.0 give a 75 by 75 toggle.
     */
    private float sscaleX;
    private float sscaleY;
    private float minsscale;

    /**
     * The one live stage; it is replaced rather than reset, so the old one is disposed before each
     * replacement.
     */
    private Stage allButtons;

    /**
     * Makes the new stage the input processor, so the stage built last receives touches. Toggle
     * states and the ad label are read from the game at build time, which is why render rebuilds
     * the stage when asked.
     */
    private Stage buttonStage() {

        Stage stage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(stage);

        ImageButton.ImageButtonStyle buttonstyle = new ImageButton.ImageButtonStyle();
        buttonstyle.up = game.skin.getDrawable("sound");
        buttonstyle.checked = game.skin.getDrawable("sound-off");
        buttonstyle.down = game.skin.getDrawable("sound-off");

        final ImageButton soundButton = new ImageButton(buttonstyle);
        soundButton.setWidth(75 * minsscale);
        soundButton.setHeight(75 * minsscale);
        // Top-left corner: a 5-unit left margin, with the top edge at the design top, e.g. (7.5,
        // 1205) with factors 1.5 and 1.0.
        soundButton.setPosition(5 * sscaleX,1280 * sscaleY - 75 * minsscale );

        // Checked means muted, so the game flag is the inverse of the checked state; the
        // ClickListener below only records that a button was touched.
        soundButton.addListener(new ChangeListener () {
            public void changed (ChangeEvent event, Actor actor) {
                if (soundButton.isChecked()) {
                    game.soundOn = false;
                } else {
                    game.soundOn = true;
                }
            }
        });
        soundButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });
        // Syncs the toggle with the current game flag; if this fires the change listener, it
        // writes back the same value.
        soundButton.setChecked(!game.soundOn);
        stage.addActor(soundButton);

        ImageButton.ImageButtonStyle buttonstyle2 = new ImageButton.ImageButtonStyle();
        buttonstyle2.up = game.skin.getDrawable("music");
        buttonstyle2.checked = game.skin.getDrawable("music-off");
        buttonstyle2.down = game.skin.getDrawable("music-off");

        final ImageButton musicButton = new ImageButton(buttonstyle2);
        musicButton.setWidth(75 * minsscale);
        musicButton.setHeight(75 * minsscale);
        // Placed directly right of the sound toggle (one button width plus the same margin), e.g.
        // x = 82.5 with factors 1.5 and 1.0.
        musicButton.setPosition(75 * minsscale + 5 * sscaleX,1280 * sscaleY - 75 * minsscale );

        musicButton.addListener(new ChangeListener () {
            public void changed (ChangeEvent event, Actor actor) {
                if (musicButton.isChecked()) {
                    game.musicOn = false;
                } else {
                    game.musicOn = true;
                }
            }
        });

        musicButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });

        musicButton.setChecked(!game.musicOn);
        stage.addActor(musicButton);

        ImageButton.ImageButtonStyle buttonstyle3 = new ImageButton.ImageButtonStyle();
        buttonstyle3.up = game.skin.getDrawable("back");
        buttonstyle3.down = game.skin.getDrawable("back-down");

        ImageButton backButton = new ImageButton(buttonstyle3);
        backButton.setWidth(Math.min(sscaleX , sscaleY) * 100);
        backButton.setHeight(Math.min(sscaleX , sscaleY) * 100);
        // Right-aligned, with its right edge 25 scaled units short of x = 715, e.g. spanning 947.5
        // to 1047.5 with factors 1.5 and 1.0; y uses the shared low-button row.
        backButton.setPosition(715 * sscaleX - Math.min(sscaleX , sscaleY) * 125, AppDefinitions.lowButtonY * sscaleY);

        // Unlike the toggles, both the touch flag and navigation (argument 1) are handled in the
        // change listener.
        backButton.addListener(new ChangeListener () {
            public void changed (ChangeEvent event, Actor actor) {
                game.buttonTouch = true;
                game.backToMenuListener(1);
            }
        });

        stage.addActor(backButton);

        //add some text on center

        Table whichTable = new Table();
        // Spans the whole design area; since a Table centres its content by default, the title
        // rows sit around the middle of the screen.
        whichTable.setSize(720 * sscaleX, 1280 * sscaleY);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = game.simplefontFNTtitles;
        Label firstLabel = new Label("Sky Junk Shooting", labelStyle);
        whichTable.add(firstLabel).colspan( 30 ).padTop( 10 * minsscale ).padBottom( 10 * minsscale ).align(Align.center);
        whichTable.row().height(10 * sscaleY);
        Label secondLabel = new Label("(c) examplestudio", labelStyle);
        whichTable.add(secondLabel).colspan( 30 ).padTop( 10 * minsscale ).padBottom( 10 * minsscale ).align(Align.center);
        whichTable.row().height(10 * sscaleY);
        Label thirdLabel = new Label("2017 - 2019", labelStyle);
        whichTable.add(thirdLabel).colspan( 30 ).padTop( 20 * minsscale ).padBottom( 10 * minsscale ).align(Align.center);
        whichTable.row().height(10 * sscaleY);
        whichTable.row().height(75 * sscaleY);

        stage.addActor(whichTable);

        Table whichTableObjects = new Table();
        // Covers only the lower half of the design height, starting at the origin, so its buttons
        // are centred in the bottom half.
        whichTableObjects.setSize(720 * sscaleX, 640 * sscaleY);

        TextButton.TextButtonStyle buttonStyle3 = new TextButton.TextButtonStyle();
        buttonStyle3.font = game.simplefontFNTtitles2;
        buttonStyle3.down = game.skin.getDrawable("menuselect-down");
        TextButton whichTextButton3 = null;
        // A stored status above 1 shows the personal label; 1 or any lower value shows
        // non-personal.
        if (game.basicSetting.getAdsStatus()>1) {
            whichTextButton3 = new TextButton("Ads: personal", buttonStyle3);
        } else {
            whichTextButton3 = new TextButton("Ads: non-personal", buttonStyle3);
        }

        // Writes status 0 and saves it; an exception from either call is swallowed, and the label
        // text stays as built until the stage is rebuilt.
        whichTextButton3.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                try {
                    game.basicSetting.setAdsStatus(0);
                    game.basicSetting.saveBasicSetting();
                } catch (Exception e) {
                }
            }
        });


        whichTableObjects.row().height(50 * sscaleY);
        whichTableObjects.add(whichTextButton3).height(100 * sscaleY);
        whichTableObjects.row().height(50 * sscaleY);

        //-------------------------

        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = game.simplefontFNTtitles2;
        buttonStyle.down = game.skin.getDrawable("menuselect-down");
        TextButton whichTextButton = new TextButton("Privacy Policy", buttonStyle);

        whichTextButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                try {
                    // Hands the link to the platform; any exception is ignored, so the screen
                    // stays as it was.
                    Gdx.net.openURI("http://www.examplestudio.example/privacy-policy");
                } catch (Exception e) {
                }
            }
        });

        whichTableObjects.add(whichTextButton).height(55 * sscaleY);
        whichTableObjects.row().height(15 * sscaleY);

        //-------------------------

        TextButton.TextButtonStyle buttonStyle2 = new TextButton.TextButtonStyle();
        buttonStyle2.font = game.simplefontFNTtitles2;
        buttonStyle2.down = game.skin.getDrawable("menuselect-down");
        TextButton whichTextButton2 = new TextButton("EULA", buttonStyle2);

        whichTextButton2.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                try {
                    Gdx.net.openURI("http://www.examplestudio.example/eula");
                } catch (Exception e) {
                }
            }
        });

        whichTableObjects.add(whichTextButton2).height(55 * sscaleY);
        whichTableObjects.row().height(15 * sscaleY);

        //-------------------------------

        stage.addActor(whichTableObjects);

        return stage;
    }

    /**
     * The scale factors must be set before buttonStage runs, since every size and position in the
     * stage is computed from them.
     */
    public AboutScreen(final FwGame gam) {

        this.game = gam;

        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        minsscale = Math.min(sscaleX , sscaleY);

        // create the camera
        camera = new OrthographicCamera();

        // The camera spans the scaled design area with y pointing up, the same coordinates used to
        // place the stage's actors.
        camera.setToOrtho(false, 720 * sscaleX, 1280 * sscaleY);

        allButtons = buttonStage();
    }

    @Override
    public void render(float delta) {
        // clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The old stage is disposed before its replacement is built. The flag is cleared so this
        // runs once per request, and input is pointed at the new stage.
        if (game.backToAboutMenu) {
            allButtons.dispose();
            allButtons = buttonStage();
            game.backToAboutMenu = false;
            Gdx.input.setInputProcessor(allButtons);
        }

        // tell the camera to update its matrices.
        camera.update();

        // tell the SpriteBatch to render in the
        // coordinate system specified by the camera.
        game.batch.setProjectionMatrix(camera.combined);

        // begin a new batch and draw the background
        game.batch.begin();
        game.batch.draw(game.bgTexture, 0, 0, 720 * sscaleX, 1280 * sscaleY);
        // The logo sits at the top-right with a 20-unit margin on both sides: its right edge is
        // 720*sscaleX - 20*minsscale and its top is 1280*sscaleY - 20*minsscale.
        game.batch.draw(game.sjsTexture, 720 * sscaleX - 320 * minsscale, 1280 * sscaleY - 190 * minsscale, 300 * minsscale, 170 * minsscale);
        game.batch.end();

        // The stage is drawn after batch.end, so its widgets appear above the background and logo.
        allButtons.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Releases only the current stage; the batch, textures, fonts and skin come from the game
        // and are not released here.
        allButtons.dispose();
    }

}
