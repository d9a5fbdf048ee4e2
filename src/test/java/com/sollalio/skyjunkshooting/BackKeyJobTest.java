/*
 * Uses the q key, typed into the window, as the back key. From the chapter grid it lowers atCh
 * step by step, then leaves for the main menu. From the shop and about screens it returns to the
 * main menu, and on the main menu it opens the quit dialog. Answering No closes the dialog and
 * leaves the menu working.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

public class BackKeyJobTest {

    @Test
    public void theBackKeyStepsBackThroughTheMenusAndOpensTheQuitDialog() {
        FwGame game = start();
        answerAds();
        assertTrue(press("pl"));
        assertTrue(press("chs"));
        assertTrue(press("chapter1"));
        // Each q must leave atCh one lower, 1 and then 0, before the third q leaves the grid.
        for (int atCh = 1; atCh >= 0; atCh--) {
            key("q");
            assertEquals(atCh, (int) onRender(() -> game.atCh));
        }
        key("q");
        assertTrue(on(game.mainMenuScreen));
        assertTrue(press("sho"));
        key("q");
        assertTrue(on(game.mainMenuScreen));
        assertTrue(press("abo"));
        key("q");
        assertTrue(on(game.mainMenuScreen));

        key("q");
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.quitStageGame));
        assertTrue(press("no"));
        // The menu is checked only once backPressed is back to 0, so the next press reaches the
        // menu rather than the closing dialog.
        waitFor(() -> game.backPressed == 0, 5);
        assertTrue(on(game.mainMenuScreen));
        assertTrue(press("pl")); // the menu works again
        assertTrue(on(game.chapterMenuScreen));
    }
}
