package com.sollalio.skyjunkshooting.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.sollalio.skyjunkshooting.FwGame;
import com.sollalio.skyjunkshooting.PlatformResolver;

/** Starts the game in a desktop window, with the ads and app-store stand-ins of stubs/. */
public class DesktopLauncher {

    public static void main(String[] args) {
        FwGame game = setUp(new DesktopPurchaseManager());
        new Lwjgl3Application(game, configuration(game));
    }

    /** Creates the game and hands its purchase handler the store, as the program itself does. */
    public static FwGame setUp(DesktopPurchaseManager store) {
        FwGame game = new FwGame(new DesktopAdsController());
        PlatformResolver resolver = new PlatformResolver(game) {};
        FwGame.setPlatformResolver(resolver);
        resolver.initializeIAP(store, game.purchaseObserver, game.purchaseManagerConfig);
        return game;
    }

    public static Lwjgl3ApplicationConfiguration configuration(final FwGame game) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Sky Junk Shooting");
        config.setWindowedMode(450, 800);
        config.setWindowListener(new Lwjgl3WindowAdapter() {
            @Override
            public void created(com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window window) {
                // installIAP logs through Gdx.app, which exists once the window is created
                game.getPlatformResolver().installIAP();
            }
        });
        return config;
    }
}
