/*
 * Spends all ten fireworks of chapter 1, level 1 far from the targets and checks that the
 * out-of-fireworks dialog appears and that no score or coins were saved. Retry must open a fresh
 * screen with a full limit of 10. A second failure then leaves through Menu to the chapter grid,
 * with atCh at 2.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

public class FailLevelJobTest {

    @Test
    public void outOfFireworksShowsFailThenRetryRestartsAndMenuReturnsToTheGrid() {
        FwGame game = start();
        answerAds();
        GameScreen screen = openLevel(0, 0);
        // The tap hides the level's tip first, so the held touches that follow are read as shots.
        tap();
        missUntilOut(screen);
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.outOfFwStage));
        assertEquals(0, savedLevels(false).getScore(0, 0));
        assertEquals(0, savedProperty().getCoins());

        assertTrue(press("retry"));
        GameScreen again = playing();
        assertTrue(again != screen);
        assertEquals(10, (int) onRender(() -> field(again, "fwLimitValue")));
        tap();
        missUntilOut(again);
        assertTrue(press("menu"));
        assertTrue(on(game.chapterMenuScreen));
        assertEquals(2, (int) onRender(() -> game.atCh));
    }
}
