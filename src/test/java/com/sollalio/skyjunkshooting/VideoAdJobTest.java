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
        store.markPaid(FwGame.productID_unlock_chapters); // chapter 2 rounds count two tries
        assertTrue(press("sho"));
        assertTrue(pressText("Restore"));
        waitFor(() -> game.levelSetting.isChapterEnabled(1), 5);
        key("q");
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
