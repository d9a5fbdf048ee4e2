/*
 * Presses Restore in the shop twice. With nothing paid, chapter 1 must stay locked and coins must
 * stay 0. After the chapter unlock is marked paid, the restore must open chapters through 3 and
 * save both the chapter state and the unlock flag.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RestoreJobTest {

    @Test
    public void restoreBringsBackOnlyWhatWasPaid() {
        FwGame game = start();
        answerAds();
        assertTrue(press("sho"));
        assertTrue(pressText("Restore"));
        frames(10);
        assertFalse(savedLevels(false).isChapterEnabled(1));
        assertTrue(onRender(() -> game.propertySetting.getCoins()) == 0);

        store.markPaid(FwGame.productID_unlock_chapters);
        assertTrue(pressText("Restore"));
        waitFor(() -> game.levelSetting.isChapterEnabled(3), 5);
        assertTrue(savedLevels(false).isChapterEnabled(1));
        assertTrue(savedBasic().getUnlockChStatus());
    }
}
