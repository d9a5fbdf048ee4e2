/*
 * Shows an in-game shop screen where the player buys coin packs or a chapter unlock, or restores
 * earlier purchases, through the game's platform resolver. The constructor builds a scene2d Stage
 * of buttons and tables once. render draws the background, prices and error text with the shared
 * batch, then draws the stage on top. Purchase progress and failures pass through flags on the
 * game object (buyingSomething, buyingEntitlement, cannotBuy, backToShopMenu, purchaseOK), which
 * the button listeners and render both read and write. When backToShopMenu is raised, render
 * rebuilds the stage and refetches prices.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class ShopMenuScreen implements Screen {

    /**
     * Shared game state: skin, fonts, batch, settings and the purchase flags this screen reads and
     * writes every frame.
     */
    final FwGame game;

    OrthographicCamera camera;

    /**
     * Stage holding every button and table; render replaces it whenever the game signals a return
     * to the shop, and dispose releases it.
     */
    private Stage allButtonsMain;
    /**
     * Baseline positions for the price strings drawn by render, computed once in the constructor
     * from the scale factors.
     */
    private float buyCoins1X;
    private float buyCoins1Y;
    private float buyCoins2X;
    private float buyCoins2Y;
    private float buyCoins3X;
    private float buyCoins3Y;
    private float buyChX;
    private float buyChY;
    private float buyAdsX;
    private float buyAdsY;
    /**
     * Frame counter for the error message: while it is non-zero every purchase and restore click
     * is ignored.
     */
    int cannotBuyCnt;
    /**
     * Picks the error text: 0 plain "OOPS!", 1 restore failed, 2 both the entitlement purchase and
     * its automatic restore failed; any value above 0 also forces the error branch in render.
     */
    int oopsType;
    /**
     * Scratch drawable shared by render and CoinActor, both of which overwrite it before each use.
     */
    public Drawable tmpDrawable;
    private static final Vector3 touchPos = new Vector3();
    /**
     * Ratios from the 720x1280 design layout to the real screen; minsscale is the smaller of the
     * two, so square items stay square.
     */
    private float sscaleX;
    private float sscaleY;
    private float minsscale;
    /**
     * Price strings stay null until the first backToShopMenu pass fetches them, and render draws
     * each one only when it is non-null.
     */
    private String priceCoins1;
    private String priceCoins2;
    private String priceCoins3;
    private String priceCh;

    /**
     * Builds a fresh stage with the sound, music and back buttons, three coin-pack buttons, the
     * chapter-unlock button with its caption, and a restore button, then returns it without
     * keeping a reference.
     */
    private Stage buttonStage() {

        final Stage allButtons = new Stage(new ScreenViewport());
        final ImageButton soundButton;
        final ImageButton musicButton;
        final ImageButton backButton;
        // Routes input to the new stage at once, so the returned stage gets touches without
        // further setup.
        Gdx.input.setInputProcessor(allButtons);

        TextButton coins1Button;
        TextButton coins2Button;
        TextButton coins3Button;
        TextButton chButton;
        TextButton restoreButton;

        allButtons.addActor(new TitleActor());
        allButtons.addActor(new CoinActor());

        //IMAGE BUTTON STYLE
        ImageButton.ImageButtonStyle imageStyle = new ImageButton.ImageButtonStyle();
        // Checked means muted, so the checked and down images both show the off icon.
        imageStyle.up = game.skin.getDrawable("sound");
        imageStyle.checked = game.skin.getDrawable("sound-off");
        imageStyle.down = game.skin.getDrawable("sound-off");
        soundButton = new ImageButton(imageStyle);
        soundButton.setWidth(75 * minsscale);
        soundButton.setHeight(75 * minsscale);
        soundButton.setPosition(5 * sscaleX, 1280 * sscaleY - 75 * minsscale);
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
        soundButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.buttonTouch = true;
            }
        });
        // Sets the initial toggle from the stored flag: soundOn true leaves the button unchecked.
        soundButton.setChecked(!game.soundOn);
        allButtons.addActor(soundButton);

        ImageButton.ImageButtonStyle imageStyle2 = new ImageButton.ImageButtonStyle();
        imageStyle2.up = game.skin.getDrawable("music");
        imageStyle2.checked = game.skin.getDrawable("music-off");
        imageStyle2.down = game.skin.getDrawable("music-off");
        musicButton = new ImageButton(imageStyle2);
        musicButton.setWidth(75 * minsscale);
        musicButton.setHeight(75 * minsscale);
        musicButton.setPosition(5 * sscaleX + 75 * minsscale, 1280 * sscaleY - 75 * minsscale);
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
        musicButton.setChecked(!game.musicOn);
        allButtons.addActor(musicButton);

        ImageButton.ImageButtonStyle imageStyle3 = new ImageButton.ImageButtonStyle();
        imageStyle3.up = game.skin.getDrawable("back");
        imageStyle3.checked = game.skin.getDrawable("back");
        imageStyle3.down = game.skin.getDrawable("back-down");
        backButton = new ImageButton(imageStyle3);
        // Back button size uses the smaller scale; at sscaleX=sscaleY=1 it is 100 wide and placed
        // at x=715-125=590, so its right edge sits at 690.
        backButton.setWidth(Math.min(sscaleX, sscaleY) * 100);
        backButton.setHeight(Math.min(sscaleX, sscaleY) * 100);
        backButton.setPosition(715 * sscaleX - Math.min(sscaleX, sscaleY) * 125, AppDefinitions.lowButtonY * sscaleY);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.buttonTouch = true;
                // Passes navigation to the game object; this screen does no teardown here.
                game.backToMenuListener(1);
            }
        });
        allButtons.addActor(backButton);

        Table coinsTable = new Table();
        coinsTable.setSize(720*sscaleX, 1280*sscaleY);

        // Both tables span the full design area and are shifted down, coins by 130 and others by
        // 710 design units, then aligned top-left by the calls below.
        coinsTable.setY(-130*sscaleY);

        Table otherTable = new Table();
        otherTable.setSize(720*sscaleX, 1280*sscaleY);

        otherTable.setY(-710*sscaleY);

        TextButton.TextButtonStyle textButtonStyle4 = new TextButton.TextButtonStyle();
        textButtonStyle4.font = game.simplefontFNTtitles3;
        textButtonStyle4.up = game.skin.getDrawable("coinssmall");
        textButtonStyle4.checked = game.skin.getDrawable("coinssmall");
        textButtonStyle4.down = game.skin.getDrawable("coinssmall-down");

        coins1Button = new TextButton("+20000", textButtonStyle4);
        coins1Button.getLabel().setAlignment(Align.bottom);
        coins1Button.getLabelCell().padBottom(10 * minsscale);
        coins1Button.setColor(1f, 1f, 1f, 1f);
        coins1Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A new request starts only when no other purchase is pending and no error message
                // is counting down, so double taps cannot queue two purchases.
                if ((!game.buyingSomething) && (cannotBuyCnt == 0)) {
                    // Raised before the request, so render shows the "Wait ..." overlay while the
                    // platform works.
                    game.buyingSomething = true;
                    game.buttonTouch = true;
                    try {
                        game.getPlatformResolver().requestPurchase("coins1");
                    } catch (Exception ex) {
                        game.cannotBuy = true;
                        Gdx.app.log("SJS", "Cannot request purchase!");
                    }
                }
            }
        });
        coinsTable.add(coins1Button).size(150 * minsscale, 150 * minsscale).pad(10*minsscale);
        coinsTable.row();

        TextButton.TextButtonStyle textButtonStyle5 = new TextButton.TextButtonStyle();
        textButtonStyle5.font = game.simplefontFNTtitles3;
        textButtonStyle5.up = game.skin.getDrawable("coinsmid");
        textButtonStyle5.checked = game.skin.getDrawable("coinsmid");
        textButtonStyle5.down = game.skin.getDrawable("coinsmid-down");

        coins2Button = new TextButton("+45000", textButtonStyle5);
        coins2Button.getLabel().setAlignment(Align.bottom);
        coins2Button.getLabelCell().padBottom(10 * minsscale);
        coins2Button.setColor(1f, 1f, 1f, 1f);
        coins2Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if ((!game.buyingSomething) && (cannotBuyCnt == 0)) {
                    game.buyingSomething = true;
                    game.buttonTouch = true;
                    try {
                        game.getPlatformResolver().requestPurchase("coins2");
                    } catch (Exception ex) {
                        game.cannotBuy = true;
                        Gdx.app.log("SJS", "Cannot request purchase!");
                    }
                }
            }
        });
        coinsTable.add(coins2Button).size(150 * minsscale, 150 * minsscale).pad(10*minsscale);
        coinsTable.row();

        TextButton.TextButtonStyle textButtonStyle6 = new TextButton.TextButtonStyle();
        textButtonStyle6.font = game.simplefontFNTtitles3;
        textButtonStyle6.up = game.skin.getDrawable("coinsbig");
        textButtonStyle6.checked = game.skin.getDrawable("coinsbig");
        textButtonStyle6.down = game.skin.getDrawable("coinsbig-down");

        coins3Button = new TextButton("+95000", textButtonStyle6);
        coins3Button.getLabel().setAlignment(Align.bottom);
        coins3Button.getLabelCell().padBottom(10 * minsscale);
        coins3Button.setColor(1f, 1f, 1f, 1f);
        coins3Button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if ((!game.buyingSomething) && (cannotBuyCnt == 0)) {
                    game.buyingSomething = true;
                    game.buttonTouch = true;
                    try {
                        game.getPlatformResolver().requestPurchase("coins3");
                    } catch (Exception ex) {
                        game.cannotBuy = true;
                        Gdx.app.log("SJS", "Cannot request purchase!");
                    }
                }
            }
        });
        coinsTable.add(coins3Button).size(150 * minsscale, 150 * minsscale).pad(10*minsscale);
        coinsTable.row();

        // Left padding pushes the column of 150-wide buttons right of the screen edge; the same
        // padLeft call is repeated for otherTable.
        coinsTable.top().left().padLeft(150*minsscale);

        allButtons.addActor(coinsTable);

        TextButton.TextButtonStyle textButtonStyle7 = new TextButton.TextButtonStyle();
        textButtonStyle7.font = game.simplefontFNTtitles3;
        textButtonStyle7.up = game.skin.getDrawable("buych");
        textButtonStyle7.checked = game.skin.getDrawable("buych");
        // Once chapters are unlocked the down image equals the up image, so a press gives no
        // visual feedback.
        if (game.basicSetting.getUnlockChStatus()) {
            textButtonStyle7.down = game.skin.getDrawable("buych");
        } else {
            textButtonStyle7.down = game.skin.getDrawable("buych-down");
        }

        chButton = new TextButton("", textButtonStyle7);
        chButton.getLabel().setAlignment(Align.bottom);
        // Unlocked state dims the button to half grey and half alpha, matching the dimmed price
        // drawn in render.
        if (game.basicSetting.getUnlockChStatus()) {
            chButton.setColor(0.5f, 0.5f, 0.5f, 0.5f);
        } else {
            chButton.setColor(1f, 1f, 1f, 1f);
        }
        chButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if ((!game.buyingSomething) && (cannotBuyCnt == 0)) {
                    game.buttonTouch = true;

                    // Clicking an already unlocked button only records the touch;
                    // buyingEntitlement marks the request so a failure in render triggers an
                    // automatic restore attempt.
                    if (!game.basicSetting.getUnlockChStatus()) {
                        game.buyingSomething = true;
                        game.buyingEntitlement = true;
                        try {
                            game.getPlatformResolver().requestPurchase("unlock_chapters");
                        } catch (Exception ex) {
                            game.cannotBuy = true;
                            Gdx.app.log("SJS", "Cannot request purchase!");
                        }
                    }
                }
            }
        });
        otherTable.add(chButton).size(150 * minsscale, 150 * minsscale).pad(10*minsscale);
        otherTable.row();

        Label.LabelStyle labelStyle4 = new Label.LabelStyle();
        labelStyle4.font = game.simplefontFNTshop1;

        final Label title1 = new Label("(Open 1st level ", labelStyle4);
        otherTable.add(title1).width(150*minsscale).padLeft(10*minsscale);
        otherTable.row();

        final Label title2 = new Label("of each chapter)", labelStyle4);
        otherTable.add(title2).width(150*minsscale).padLeft(10*minsscale);
        otherTable.top().left().padLeft(150*minsscale);
        otherTable.row();

        TextButton.TextButtonStyle textButtonStyle8 = new TextButton.TextButtonStyle();
        textButtonStyle8.font = game.simplefontFNTtitles2;
        textButtonStyle8.down = game.skin.getDrawable("menuselect-down");

        restoreButton = new TextButton("Restore", textButtonStyle8);
        restoreButton.getLabel().setAlignment(Align.center);
        restoreButton.getLabelCell().padBottom(10 * minsscale);
        restoreButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if ((!game.buyingSomething) && (cannotBuyCnt == 0)) {
                    game.buttonTouch = true;

                    try {
                        // tryToConsume's result replaces purchaseOK; if it throws, purchaseOK
                        // keeps its previous value and cannotBuy is raised instead.
                        game.purchaseOK = game.getPlatformResolver().tryToConsume(true);
                    } catch (Exception ex) {
                        Gdx.app.log("SJS", "Cannot restore!");
                        game.cannotBuy = true;
                    }
                    // A false result selects the "Cannot restore!" text; since oopsType is above
                    // 0, render shows it even when cannotBuy stays false.
                    if (!game.purchaseOK) {
                        oopsType = 1;
                    }
                }
            }
        });
        otherTable.add(restoreButton).size(200 * minsscale, 40 * minsscale).padTop(50*minsscale);
        otherTable.top().left().padLeft(130*minsscale);

        allButtons.addActor(otherTable);

        return allButtons;
    }

    public ShopMenuScreen(final FwGame gam) {
        game = gam;
        sscaleX = AppDefinitions.sscaleXuse;
        sscaleY = AppDefinitions.sscaleYuse;
        // Example: scales 1.5 and 2 give minsscale 1.5, so a 75-unit button becomes 112.5 pixels
        // square.
        minsscale = Math.min(sscaleX, sscaleY);

        // create the camera
        camera = new OrthographicCamera();
        // Camera covers the scaled design area with y up, matching the coordinates used by every
        // draw call in render.
        camera.setToOrtho(false, 720 * sscaleX, 1280 * sscaleY);

        // With both scales at 1 the three coin prices land at x=360 and y=1070, 900 and 730, one
        // per 170-unit button row.
        buyCoins1X = 360 * minsscale;
        buyCoins1Y = 1150 * sscaleY - 80 * minsscale;
        buyCoins2X = 360 * minsscale;
        buyCoins2Y = 1150 * sscaleY - 250 * minsscale;
        buyCoins3X = 360 * minsscale;
        buyCoins3Y = 1150 * sscaleY - 420 * minsscale;
        buyChX = 360 * minsscale;
        buyChY = 570 * sscaleY - 80 * minsscale;
        buyAdsX = 360 * sscaleX - 45 * minsscale;
        buyAdsY = 320 * sscaleY + 172*minsscale;

        cannotBuyCnt = 0;
        oopsType = 0;

        // Building the stage also takes over input, because buttonStage sets the input processor.
        allButtonsMain = buttonStage();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The game sets this flag when control returns to the shop, for example after a purchase
        // finishes; the screen then refreshes its state and clears the flag.
        if (game.backToShopMenu) {

            // If every chapter is already open, the unlock setting is stored as true, so the
            // rebuilt chapter button shows as owned.
            if (game.allChaptersEnabled()) {
                if (!game.basicSetting.getUnlockChStatus()) {
                    game.basicSetting.setUnlockChStatus(true);
                    game.basicSetting.saveBasicSetting();
                }
            }

            game.buyingSomething = false;
            game.buyingEntitlement = false;
            // Old stage is disposed before the rebuild so the new one reads the current unlock
            // status for its styling.
            allButtonsMain.dispose();
            allButtonsMain = buttonStage();
            Gdx.input.setInputProcessor(allButtonsMain);
            game.backToShopMenu = false;

            // Each price is fetched separately; a failing lookup gets a non-null fallback so the
            // other prices and the null checks below still work.
            try {
                priceCoins1 = game.getPricing(1);
            } catch (Exception ex) {
                priceCoins1 = "";
            }
            try {
                priceCoins2 = game.getPricing(2);
            } catch (Exception ex) {
                priceCoins2 = "";
            }
            try {
                priceCoins3 = game.getPricing(3);
            } catch (Exception ex) {
                priceCoins3 = "";
            }
            try {
                priceCh = game.getPricing(4);
            } catch (Exception ex) {
                priceCh = "";
            }
        }

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        game.batch.draw(game.bgTexture, 0, 0, 720*sscaleX, 1280*sscaleY);

        tmpDrawable = game.skin.getDrawable("separator");
        tmpDrawable.draw(game.batch, 0, 610*sscaleY, 720*sscaleX, 5*sscaleY);
        tmpDrawable.draw(game.batch, 0, 1190*sscaleY, 720*sscaleX, 5*sscaleY);

        // Runs on a failed purchase or restore; it clears buyingSomething first so the "Wait ..."
        // overlay stops.
        if (game.cannotBuy || (oopsType > 0)) {
            game.buyingSomething = false;
            // An entitlement failure first tries a restore and clears cannotBuy, so the message
            // branch runs on a later frame only if the restore fails (oopsType 2) or throws
            // (cannotBuy raised again).
            if (game.buyingEntitlement) {

                game.buyingEntitlement = false;
                Gdx.input.setInputProcessor(allButtonsMain);
                game.cannotBuy = false;
                try {
                    game.purchaseOK = game.getPlatformResolver().tryToConsume(true);
                } catch (Exception ex) {
                    game.cannotBuy = true;
                    Gdx.app.log("SJS", "Cannot restore!");
                }

                if (!game.purchaseOK) {
                    oopsType = 2;
                }
            } else {
                // With cannotBuy alone, oopsType is still 0, which selects the plain "OOPS!" line.
                if (oopsType == 0) {
                    game.simplefontFNTshop1.draw(game.batch, "OOPS!", 360*sscaleX - 300*minsscale, 200*sscaleY);
                } else if (oopsType == 1) {
                    game.simplefontFNTshop1.draw(game.batch, "OOPS! Cannot restore!", 360*sscaleX - 300*minsscale, 200*sscaleY);
                } else if (oopsType == 2) {
                    game.simplefontFNTshop1.draw(game.batch, "OOPS! Cannot buy or restore!", 360*sscaleX - 300*minsscale, 200*sscaleY);
                }
                game.simplefontFNTshop1.draw(game.batch, "Check connections / restart app!", 360*sscaleX - 300*minsscale, 200*sscaleY - 40*minsscale);
                // The message stays for frames with cnt 0 to 299, blocking clicks, and on the
                // frame after cnt reaches 300 all error state resets; at 60 frames per second that
                // is about five seconds.
                if (cannotBuyCnt < 300) {
                    cannotBuyCnt += 1;
                } else {
                    game.cannotBuy = false;
                    cannotBuyCnt = 0;
                    oopsType = 0;
                }
            }
        }

        if (priceCoins1 != null) {
            game.simplefontFNTtitles2.draw(game.batch, priceCoins1, buyCoins1X, buyCoins1Y);
        }

        if (priceCoins2 != null) {
            game.simplefontFNTtitles2.draw(game.batch, priceCoins2, buyCoins2X, buyCoins2Y);
        }

        if (priceCoins3 != null) {
            game.simplefontFNTtitles2.draw(game.batch, priceCoins3, buyCoins3X, buyCoins3Y);
        }

        if (priceCh != null) {
            // The font is shared, so it is greyed only for the unlock price and set back to white
            // right after.
            if (game.basicSetting.getUnlockChStatus()) {
                game.simplefontFNTtitles2.setColor(0.5f, 0.5f, 0.5f, 0.5f);
            }
            game.simplefontFNTtitles2.draw(game.batch, priceCh, buyChX, buyChY);
            if (game.basicSetting.getUnlockChStatus()) {
                game.simplefontFNTtitles2.setColor(1f, 1f, 1f, 1f);
            }
        }

        game.batch.end();

        // Stage draws after the batch ends, so the buttons, title and coin count sit over the
        // background and prices.
        allButtonsMain.draw();

        // Drawn last, so the popup background and "Wait ..." cover the buttons while a purchase is
        // pending.
        if (game.buyingSomething) {
            game.batch.begin();
            game.setPopupBack(game.batch);
            game.simplefontFNT.draw(game.batch, "Wait ...", 360*sscaleX - 70*minsscale, 640*sscaleY);
            game.batch.end();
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
        // Releases only the current stage; earlier stages were disposed when render replaced them.
        allButtonsMain.dispose();
    }

    /**
     * Stage actor that draws the two section headings above the separators that render draws at
     * 1190 and 610.
     */
    private class TitleActor extends Actor {

        @Override
        public void draw(Batch batch, float alpha) {

            batch.setColor(1f, 1f, 1f, 1f);

            game.simplefontFNTtitles.draw(batch, "COINS", 10*sscaleX, 1180*sscaleY);
            game.simplefontFNTtitles.draw(batch, "OTHER", 10*sscaleX, 600*sscaleY);
        }
    }

    /**
     * Stage actor showing the coin icon and the player's coin total at the top right; the total is
     * read fresh each frame, so it updates after a purchase without rebuilding.
     */
    private class CoinActor extends Actor {

        @Override
        public void draw(Batch coinBatch, float alpha) {
            coinBatch.setColor(1f, 1f, 1f, 1f);

            tmpDrawable = game.skin.getDrawable("coin");
            tmpDrawable.draw(coinBatch, 360 * sscaleX + 50 * minsscale, 1280 * sscaleY - 70 * minsscale,
                    50 * minsscale, 50 * minsscale);

            // Text baseline is 30 units below the top, roughly level with the 50-unit icon drawn
            // from 70 units below the top.
            game.simplefontFNT.draw(coinBatch, "" + game.propertySetting.getCoins(),
                    360 * sscaleX + 125 * minsscale, 1280 * sscaleY - 30 * minsscale);
        }
    }

}
