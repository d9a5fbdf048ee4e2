/*
 * Drives the in-level bottom bar. The retry button opens the restart dialog: no returns to the
 * same screen, and yes builds a new GameScreen. The exit button or a back key press opens the quit
 * dialog. Each dialog is recognised by which stage holds the input processor, and the test waits
 * on the game's counters before checking the screen again.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

public class LevelDialogsJobTest {

    @Test
    public void bottomBarRestartAndExitDialogsAndTheBackKey() {
        FwGame game = start();
        answerAds();
        GameScreen screen = openLevel(0, 0);
        assertTrue(press("retry"));
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.restartLevelStage));
        assertTrue(press("no"));
        // Both conditions must hold before the screen check means anything: the restart question
        // is cleared, and input has left the dialog stage.
        waitFor(() -> game.restartLevelAsked == 0 && Gdx.input.getInputProcessor() != game.restartLevelStage, 5);
        assertTrue(on(screen));
        assertTrue(press("retry"));
        assertTrue(press("yes"));
        GameScreen restarted = playing();
        assertTrue(restarted != screen);

        assertTrue(press("exit"));
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.quitStage));
        assertTrue(press("no"));
        waitFor(() -> game.backPressed == 0, 5);
        assertTrue(on(restarted));
        key("q");
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.quitStage));
        key("q"); // a second back press closes the dialog
        waitFor(() -> game.backPressed == 0, 5);
        assertTrue(on(restarted));
        assertTrue(press("exit"));
        assertTrue(press("yes"));
        assertTrue(on(game.chapterMenuScreen));
        // Yes on exit lands on the chapter menu with atCh 2, the same value the chapter1 button
        // sets in PlayNavigationJobTest.
        assertEquals(2, (int) onRender(() -> game.atCh));
    }
}
