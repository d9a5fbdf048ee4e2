package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartLevelJobTest {

    @Test
    public void anOpenLevelStartsAndAClosedOneDoesNothing() {
        FwGame game = start();
        answerAds();
        assertTrue(press("pl"));
        assertTrue(press("chs"));
        assertTrue(press("chapter1"));
        assertTrue(press("blank", 1)); // level 2 is closed
        frames(5);
        assertTrue(on(game.chapterMenuScreen));
        assertTrue(press("blank", 0));
        GameScreen screen = playing();
        assertEquals("levels/chapter0_level0", onRender(() -> game.levelToStart));
        assertEquals(1, (int) onRender(() -> ((com.badlogic.gdx.utils.Array<?>) field(screen, "targetObjects")).size));
    }
}
