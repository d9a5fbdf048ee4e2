/*
 * Plays three lost rounds of chapter 2's first level, each lost by missing until out, and expects
 * game.tryCount to read 6, two per round. The movie button must do nothing before that and again
 * after use. Once the video is loaded, pressing it must give 500 coins, save them and reset
 * tryCount to 0.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VideoAdJobTest {

    @Test
    public void afterSixTriesTheVideoGivesFiveHundredCoinsOnce() {
        FwGame game = start();
        answerAds();
        // chapter 2 is opened, as its rounds count two tries
        restorePaid(FwGame.productID_unlock_chapters, () -> game.levelSetting.isChapterEnabled(1));
        GameScreen screen = openLevel(1, 0);
        assertFalse(press("movie"));
        for (int round = 1; round <= 3; round++) {
            missUntilOut(screen);
            assertTrue(press(round < 3 ? "retry" : "menu"));
            if (round < 3) screen = playing();
        }
        assertTrue(on(game.chapterMenuScreen));
        assertEquals(6, (int) onRender(() -> game.tryCount));
        waitFor(() -> game.videoLoaded, 5);
        assertTrue(press("movie"));
        waitFor(() -> game.propertySetting.getCoins() == 500, 5);
        frames(10);
        assertEquals(500, savedProperty().getCoins());
        assertEquals(0, (int) onRender(() -> game.tryCount));
        assertFalse(press("movie"));
    }
}
