/*
 * Gives the player 20000 coins through a restored purchase, then picks firework 2 in the play
 * menu, buys it and upgrades its explosion stat. It checks the saved coins and radius after each
 * step. Trying to buy firework 5 without enough coins opens the no-money dialog, whose Yes leads
 * to the shop.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FireworksJobTest {

    @Test
    public void chooseBuyAndUpgradeAFireworkAndTooFewCoinsLeadToTheShop() {
        FwGame game = start();
        answerAds();
        // The restore in the shop is what applies the 20000 coins, and the helper's q key then
        // brings the test back to the main menu.
        restorePaid(FwGame.productID_coins1, () -> game.propertySetting.getCoins() == 20000);
        assertTrue(press("pl"));

        assertTrue(press("next"));
        assertEquals(1, (int) onRender(() -> game.currentFw));
        assertEquals(0, (int) onRender(() -> game.currentFwUse)); // firework 2 is locked
        assertTrue(press("lock"));
        assertTrue(press("yes"));
        waitFor(() -> game.currentFwUse == 1, 5);
        Setting.PropertySetting saved = savedProperty();
        assertTrue(saved.isFwEnabled(1));
        // 20000 - 5000 for firework 2 leaves 15000, which matches the saved value; the upgrade
        // below then takes it to 14000.
        assertEquals(15000, saved.getCoins());

        float radius = onRender(() -> game.propertySetting.getFwRadius(1));
        assertTrue(press("blank", 0)); // EXPLOSION upgrade, 1000 coins at level 2
        assertTrue(press("yes"));
        saved = savedProperty();
        assertEquals(radius + 0.5f, saved.getFwRadius(1), 0f);
        assertEquals(14000, saved.getCoins());

        for (int i = 0; i < 3; i++) assertTrue(press("next")); // firework 5 costs 60000
        assertTrue(press("lock"));
        assertTrue(onRender(() -> com.badlogic.gdx.Gdx.input.getInputProcessor() == game.noMoneyStage));
        assertTrue(press("yes"));
        waitFor(() -> game.getScreen() == game.shopMenuScreen, 5);
    }
}
