/*
 * Checks the level lock that GameScreen.checkLevelLock sets. The game's counters are written
 * directly, and then that private method is called by reflection on the render thread. A repeated
 * current level must be locked, the lock must clear when another level is current, and it must be
 * set again once lockCnt plus the latest stars reaches 10. Each time, the saved basic setting must
 * carry the locked level, or -1 when nothing is locked.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import org.junit.Test;

/** The level lock ("Level cooling down...") that a chapter-mode pass checks. */
public class LevelLockRuleTest {

    /**
     * getDeclaredMethod finds the private method and setAccessible lets it be invoked; onRender
     * runs the call on the thread where the game's own code runs.
     */
    private static void checkLevelLock(GameScreen screen) throws Exception {
        Method check = GameScreen.class.getDeclaredMethod("checkLevelLock");
        check.setAccessible(true);
        onRender(() -> check.invoke(screen));
    }

    @Test
    public void repeatedOrStarredPassesLockALevelAndAnotherLevelClearsTheLock() throws Exception {
        FwGame game = start();
        answerAds();
        GameScreen screen = openLevel(0, 0);
        onRender(() -> {
            game.levelSetting.setLevelStatus(0, 5, true, -1, -1, false);
            // Level 3 repeated five times is the case expected to lock level 3.
            game.currentLevel = 3;
            game.levelRepeated = 5;
            return null;
        });
        checkLevelLock(screen);
        assertTrue(onRender(() -> game.levelLocked));
        assertEquals(3, savedBasic().getLockLevel());

        onRender(() -> game.currentLevel = 7); // a level the lock does not watch
        checkLevelLock(screen);
        assertFalse(onRender(() -> game.levelLocked));
        assertEquals(-1, savedBasic().getLockLevel());

        onRender(() -> {
            game.lockCnt = 8;
            game.latestStars = 2;
            game.levelSetting.setLevelStatus(0, 7, true, -1, -1, false);
            return null;
        });
        checkLevelLock(screen); // replaying the recorded level adds its stars: 10 locks it
        assertTrue(onRender(() -> game.levelLocked));
        assertEquals(7, savedBasic().getLockLevel());

        assertTrue(press("exit"));
        assertTrue(press("yes"));
        assertTrue(press("blank", 7)); // cooling down: the open level does not start
        frames(5);
        assertTrue(on(game.chapterMenuScreen));
        // Level 5 is open and not the locked one, so its button still starts play.
        assertTrue(press("blank", 5));
        playing();
    }
}
