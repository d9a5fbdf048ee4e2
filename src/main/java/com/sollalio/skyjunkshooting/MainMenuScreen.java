/*
 * Builds and draws the main menu. buttonStage builds a scene2d Stage holding the sound and music
 * toggles, an exit button and a centred table of play, shop, about and rate buttons. render paints
 * the background and title textures with the game's batch, then draws that stage. The screen and
 * the rest of the game talk only through fields on the shared FwGame object, such as soundOn,
 * musicOn, buttonTouch, backPressed, backToMainMenu and startShooting. The constructor must set
 * the scale fields before it calls buttonStage, because every size and position is a 720x1280
 * layout coordinate multiplied by them.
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Class representing the main menu
*/
public class MainMenuScreen implements Screen {
    private static final Vector3 touchPos = new Vector3();
    final FwGame game;
    OrthographicCamera camera;
    private Stage allButtons;
    /**
     * Copied from AppDefinitions in the constructor. minsscale is the smaller of the two factors
     * and sizes square or fixed-ratio elements, so they keep their shape when the X and Y scales
     * differ.
     */
    private float sscaleX, sscaleY, minsscale;

    private Stage buttonStage() {
        //Setting Stage
        // for the buttons used inside menu
        Stage stage = new Stage(new ScreenViewport());
        // Each freshly built stage takes over input at once, so a rebuilt stage replaces the old
        // one as the input receiver.
        Gdx.input.setInputProcessor(stage);
        final ImageButton soundButton;
        final ImageButton musicButton;
        //sound button
        ImageButton.ImageButtonStyle soundButtonStyle = new ImageButton.ImageButtonStyle();
        soundButtonStyle.up = game.skin.getDrawable("sound");
        // The checked and pressed states both show the off icon, so a checked toggle means sound
        // is disabled.
        soundButtonStyle.checked = game.skin.getDrawable("sound-off");
        soundButtonStyle.down = game.skin.getDrawable("sound-off");
        soundButton = new ImageButton(soundButtonStyle);
        soundButton.setWidth(75f*minsscale);
        soundButton.setHeight(75f*minsscale);
        // The y value places the button's top edge at the top of the layout (1280*sscaleY), and x
        // leaves a 5*sscaleX margin on the left.
        soundButton.setPosition(5f*sscaleX, 1280*sscaleY-75f*minsscale);
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Maps the toggle state straight onto game.soundOn: checked gives false, unchecked
                // gives true.
                if (soundButton.isChecked()) {
                    game.soundOn = false;
                } else {
                    game.soundOn = true;
                }
            }
        });
        soundButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Raises a game-wide flag on any tap of this button. Other buttons here set the
                // same flag.
                game.buttonTouch = true;
            }
        });
        // Runs after the ChangeListener is attached, so the toggle starts out showing the game's
        // current soundOn value. Example: soundOn true gives setChecked(false), and the "sound"
        // icon is shown.
        soundButton.setChecked(!game.soundOn);
        stage.addActor(soundButton);
        // sound button end
        //music button
        ImageButton.ImageButtonStyle musicButtonStyle = new ImageButton.ImageButtonStyle();
        musicButtonStyle.up = game.skin.getDrawable("music");
        musicButtonStyle.checked = game.skin.getDrawable("music-off");
        musicButtonStyle.down = game.skin.getDrawable("music-off");
        musicButton = new ImageButton(musicButtonStyle);
        musicButton.setWidth(75f*minsscale);
        musicButton.setHeight(75f*minsscale);
        // Offset by exactly one button width (75*minsscale), so the music toggle sits flush to the
        // right of the sound toggle in the top row.
        musicButton.setPosition(75f*minsscale +
                5f*sscaleX, 1280*sscaleY-75f*minsscale);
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
        musicButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });
        musicButton.setChecked(!game.musicOn);
        stage.addActor(musicButton);
        // music button end
        // exit button
        final ImageButton exitButton;
        ImageButton.ImageButtonStyle exitButtonStyle = new ImageButton.ImageButtonStyle();
        exitButtonStyle.up = game.skin.getDrawable("exit");
        exitButtonStyle.down = game.skin.getDrawable("exit-down");
        exitButton = new ImageButton(exitButtonStyle);
        exitButton.setWidth(100f*Math.min(sscaleX, sscaleY));
        exitButton.setHeight(100f*Math.min(sscaleX, sscaleY));
        // Right-aligned. With both scales at 1, x = 715 - 125 = 590, so the 100-wide button spans
        // 590 to 690 and leaves a 25 gap before 715.
        exitButton.setPosition((715f*sscaleX)-(125f*Math.min(sscaleX, sscaleY)),
                AppDefinitions.lowButtonY*sscaleY);
        exitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonTouch = true;
                // render reads backPressed. While it is nonzero, a pending startShooting request
                // is not acted on.
                game.backPressed = 1;
            }
        });
        stage.addActor(exitButton);
        //exit button end
        // table for buttons
        Table table = new Table();
        // The table covers the whole scaled layout area, so its column of buttons lies within the
        // full menu rather than in a corner.
        table.setSize(720f*sscaleX, 1280f*sscaleY);
        //ICON STYLE
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        imageButtonStyle.up = game.skin.getDrawable("pl");
        imageButtonStyle.checked = game.skin.getDrawable("pl");
        imageButtonStyle.down = game.skin.getDrawable("pl-down");

        // play button
        ImageButton imagePlay = new ImageButton(imageButtonStyle);
        imagePlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                // Resets atCh to 0 before the chapter menu screen is shown.
                game.atCh = 0;
                game.setScreen(game.chapterMenuScreen);
                game.backToChapterMenu = true;
            }
        });
        table.add(imagePlay).height(102f * minsscale).width(239f * minsscale)
                .padBottom(30f * minsscale);
        // Ending the row after each button stacks the buttons vertically in one column.
        table.row().height(75f * sscaleY);

        // shop button
        ImageButton.ImageButtonStyle shopStyle = new ImageButton.ImageButtonStyle();
        shopStyle.up = game.skin.getDrawable("sho");
        shopStyle.checked = game.skin.getDrawable("sho");
        shopStyle.down = game.skin.getDrawable("sho-down");
        final ImageButton shopButton = new ImageButton(shopStyle);
        shopButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                game.setScreen(game.shopMenuScreen);
                game.backToShopMenu = true;
                game.atShop = true;
            }
        });
        table.add(shopButton).height(102f * minsscale).width(239f * minsscale)
                .padBottom(30f * minsscale);
        table.row().height(75f * sscaleY);

        // about button
        ImageButton.ImageButtonStyle aboutStyle = new ImageButton.ImageButtonStyle();
        aboutStyle.up = game.skin.getDrawable("abo");
        aboutStyle.checked = game.skin.getDrawable("abo");
        aboutStyle.down = game.skin.getDrawable("abo-down");
        final ImageButton aboutButton = new ImageButton(aboutStyle);
        aboutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                game.setScreen(game.aboutScreen);
                game.backToAboutMenu = true;
                // The about button sets atShop to true, just as the shop button does.
                game.atShop = true;
            }
        });
        table.add(aboutButton).height(102f * minsscale).width(239f * minsscale)
                .padBottom(30f * minsscale);
        table.row().height(75f * sscaleY);

        // rate button
        ImageButton.ImageButtonStyle rateButtonStyle = new ImageButton.ImageButtonStyle();
        rateButtonStyle.up = game.skin.getDrawable("like");
        rateButtonStyle.checked = game.skin.getDrawable("like");
        rateButtonStyle.down = game.skin.getDrawable("like-down");
        ImageButton rateButton = new ImageButton(rateButtonStyle);
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
                // Any exception thrown while opening the URI is caught and ignored, so a failed
                // open leaves the menu as it was.
                try{
                        Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER");
                } catch (Exception e) {

                }
            }
        });
        // Unlike the wide 239x102 buttons above it, the rate button is square at 125 by 125 scaled
        // units.
        table.add(rateButton).height(125f * minsscale).width(125f * minsscale);
        table.row().height(75f * sscaleY);

        stage.addActor(table);
        return stage;
    }

    public MainMenuScreen(final FwGame gam) {
        this.game = gam;

        // variables to handle screen scaling
        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        // Must be set before buttonStage runs on the next lines, since every button size in
        // buttonStage reads these three fields.
        minsscale = Math.min(sscaleX, sscaleY);

        // set up the main menu
        this.camera = new OrthographicCamera();
        // The camera spans the same scaled 720x1280 area that render uses to place the textures.
        this.camera.setToOrtho(false, 720f*sscaleX, 1280f*sscaleY);
        allButtons = buttonStage();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 00f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Rebuilds the stage so the toggles again match game.soundOn and game.musicOn. The old
        // stage is disposed first to free it, and the flag is cleared so the rebuild happens only
        // once per request.
        if(this.game.backToMainMenu) {
            allButtons.dispose();
            allButtons = buttonStage();
            this.game.backToMainMenu = false;
            Gdx.input.setInputProcessor(allButtons);
        }
        camera.update();
        this.game.batch.setProjectionMatrix(camera.combined);
        this.game.batch.begin();
        this.game.batch.draw(this.game.bgTexture, 0, 0, 720f*this.sscaleX,
                1280f*this.sscaleY);
        // Anchors the 300x170 title image in the top-right corner. With minsscale 1, x runs from
        // 400 to 700 and y from 1090 to 1260, a 20-unit margin on both sides.
        this.game.batch.draw(this.game.sjsTexture, (720f*this.sscaleX)-320f*this.minsscale,
                (1280f*this.sscaleY)-190f*this.minsscale, 300f*this.minsscale, 170f*this.minsscale);
        this.game.batch.end();
        allButtons.draw();

        if(this.game.startShooting) {
            // A new GameScreen is created for each start rather than reused, and only while no
            // back action is pending.
            if (this.game.backPressed == 0) {
                this.game.startShooting = false;
                    this.game.gameScreen = new GameScreen(this.game);
                    this.game.setScreen(this.game.gameScreen);
                    this.game.disposeflag = false;
            }
        }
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
        // Frees only the button stage. The batch and textures drawn here belong to the game
        // object.
        allButtons.dispose();
    }
}
