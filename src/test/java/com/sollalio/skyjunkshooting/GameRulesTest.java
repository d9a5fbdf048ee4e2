/*
 * Tests the rules on a bare FwGame whose level settings are set by hand, with no window. Every 30
 * stars open the next chapter and its first level, and passed story levels open free-shoot levels,
 * which are then saved. It also checks that the wind speed stays within its bounds and changes by
 * small steps.
 */
package com.sollalio.skyjunkshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The unlock and wind rules that the jobs rest on. */
public class GameRulesTest {

    @BeforeClass
    public static void startHeadless() {
        SettingTest.startHeadless();
        // checkFreeshootStatus writes the free-shoot file, so the user files are cleared once
        // before that happens.
        new SettingTest().clearUserFiles();
    }

    private static FwGame gameWithProgress() {
        // Only the setting fields these rules use are filled in; no ads controller or screens are
        // created.
        FwGame game = new FwGame(null);
        game.levelSetting = new Setting.LevelSetting();
        game.levelSetting.setChapterStatus(0, true);
        game.freeSetting = new Setting.LevelSetting();
        return game;
    }

    @Test
    public void everyThirtyStarsOpenAChapterAndItsFirstLevel() {
        FwGame game = gameWithProgress();
        // Three stars on each of 10 levels gives 30 stars, which opens chapter 2 and its first
        // level, and the count toward the next chapter goes back to 0.
        for (int level = 0; level < 10; level++) game.levelSetting.setLevelStatus(0, level, true, 100, 3, false);
        assertEquals(0, game.starsGainedForNextChapter());
        assertTrue(game.levelSetting.isChapterEnabled(1) && game.levelSetting.isLevelEnabled(1, 0));
        assertFalse(game.levelSetting.isChapterEnabled(2));
        // Nine levels at 3 stars and one at 2 give 29 stars, one short of opening chapter 3.
        for (int level = 0; level < 10; level++) game.levelSetting.setLevelStatus(1, level, true, 100, level < 9 ? 3 : 2, false);
        assertEquals(29, game.starsGainedForNextChapter());
        assertFalse(game.levelSetting.isChapterEnabled(2));
        game.levelSetting.setLevelStatus(1, 9, true, 100, 3, false);
        assertEquals(0, game.starsGainedForNextChapter());
        assertTrue(game.levelSetting.isChapterEnabled(2) && game.levelSetting.isLevelEnabled(2, 0));
    }

    @Test
    public void freeShootLevelsOpenWithTheirStoryLevelPassed() {
        FwGame game = gameWithProgress();
        // The chapter 1, level 5 pass opens free level 0, and the chapter 2, level 5 pass opens
        // free level 2. Chapter 1, level 10, which is only opened with no score or stars, leaves
        // free level 1 closed.
        game.levelSetting.setLevelStatus(0, 4, true, 100, 1, false); // chapter 1, level 5 passed
        game.levelSetting.setLevelStatus(0, 9, true, 0, 0, false); // chapter 1, level 10 open only
        game.levelSetting.setLevelStatus(1, 4, true, 200, 1, false); // chapter 2, level 5 passed
        game.checkFreeshootStatus();
        assertTrue(game.freeSetting.isLevelEnabled(0, 0));
        assertFalse(game.freeSetting.isLevelEnabled(0, 1));
        assertTrue(game.freeSetting.isLevelEnabled(0, 2));
        assertFalse(game.freeSetting.isLevelEnabled(0, 3));
        Setting.LevelSetting saved = new Setting.LevelSetting();
        // Reading the file back shows that checkFreeshootStatus saved what it opened.
        saved.loadLevelSetting(false, true);
        assertTrue(saved.isLevelEnabled(0, 2));
    }

    @Test
    public void windStaysWithinItsLimits() {
        // Wind(2) always gives a speed of magnitude 0.45.
        assertEquals(0.45f, Math.abs(new Wind(2).getWindSpeed()), 1e-6f);
        // The wind is random, so the bounds are checked over 200 new winds of 50 steps each.
        for (int i = 0; i < 200; i++) {
            assertTrue(Math.abs(new Wind(1).getWindSpeed()) >= 0.275f);
            Wind wind = new Wind(0);
            for (int step = 0; step < 50; step++) {
                float before = wind.getWindSpeed();
                wind.computeWindSpeed();
                // Every step stays within ±0.5 and changes the speed by at most 0.05.
                assertTrue(Math.abs(wind.getWindSpeed()) <= 0.5f);
                assertTrue(Math.abs(wind.getWindSpeed() - before) <= 0.05f);
            }
        }
    }
}
