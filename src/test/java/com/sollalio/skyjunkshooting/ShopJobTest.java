/*
 * Presses shop buttons with and without the item marked paid. A paid coin pack must bring coins to
 * 45000 and save them. A paid chapter unlock must open chapters 0 to 3 and save the unlock flag.
 * An unpaid coin pack must only raise the shop's cannotBuyCnt, leave buyingSomething false and
 * leave the saved coins unchanged.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShopJobTest {

    @Test
    public void paidItemsAreAddedAndSavedAndAnUnpaidOneAnswersOops() {
        FwGame game = start();
        answerAds();
        assertTrue(press("sho"));
        store.markPaid(FwGame.productID_coins2);
        assertTrue(press("coinsmid"));
        waitFor(() -> game.propertySetting.getCoins() == 45000, 5);
        assertEquals(45000, savedProperty().getCoins());

        store.markPaid(FwGame.productID_unlock_chapters);
        assertTrue(press("buych"));
        waitFor(() -> game.basicSetting.getUnlockChStatus(), 5);
        Setting.LevelSetting levels = savedLevels(false);
        for (int chapter = 0; chapter < 4; chapter++) assertTrue(levels.isChapterEnabled(chapter));
        assertTrue(savedBasic().getUnlockChStatus());

        assertTrue(press("coinssmall")); // not paid
        waitFor(() -> (int) field(game.shopMenuScreen, "cannotBuyCnt") > 0, 5); // OOPS shows
        assertFalse(onRender(() -> game.buyingSomething));
        assertEquals(45000, savedProperty().getCoins());
    }
}
