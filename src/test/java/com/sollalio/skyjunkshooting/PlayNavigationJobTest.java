/*
 * Follows the menu buttons and reads game.atCh after each press as the menu shown: 0 after play,
 * -2 for the free levels, 0 again after the back key, 1 for the chapter list and 2 once an open
 * chapter is chosen.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayNavigationJobTest {

    @Test
    public void playLeadsToTheChapterListAndALockedChapterDoesNothing() {
        FwGame game = start();
        answerAds();
        assertTrue(press("pl"));
        assertTrue(on(game.chapterMenuScreen));
        assertEquals(0, (int) onRender(() -> game.atCh));
        assertTrue(press("fre"));
        assertEquals(-2, (int) onRender(() -> game.atCh));
        assertTrue(press("free0")); // closed free level
        assertTrue(on(game.chapterMenuScreen));
        key("q");
        assertEquals(0, (int) onRender(() -> game.atCh));
        assertTrue(press("chs"));
        assertEquals(1, (int) onRender(() -> game.atCh));
        // The press on a locked chapter still succeeds but leaves atCh at 1.
        assertTrue(press("chapter2")); // locked
        assertEquals(1, (int) onRender(() -> game.atCh));
        assertTrue(press("chapter1"));
        assertEquals(2, (int) onRender(() -> game.atCh));
        assertEquals(0, (int) onRender(() -> game.currentChapter));
    }
}
