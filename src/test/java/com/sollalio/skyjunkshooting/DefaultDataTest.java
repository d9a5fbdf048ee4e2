/*
 * Reads the bundled data through the game's own Setting classes. It loads every level file the
 * menus can reach and checks the keys and values GameScreen reads, and it checks the defaults a
 * first start loads. It also checks that a damaged user file with no backup falls back to those
 * defaults. Each test starts with the user files cleared.
 */
package com.sollalio.skyjunkshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;
import java.util.Arrays;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The bundled level files and default settings, read through the game's Setting classes. */
public class DefaultDataTest {

    @BeforeClass
    public static void startHeadless() {
        SettingTest.startHeadless();
    }

    @Before
    public void firstStart() {
        // Removing the user files makes every test run as a first start, with no progress left by
        // another test.
        new SettingTest().clearUserFiles();
    }

    @Test
    public void everyLevelTheMenusCanStartLoadsWithTheKeysGameScreenReads() {
        // Chapters 0..3 have 20 levels each and are named like "levels/chapter2_level7". Index 4
        // stands for the four free-shoot levels, which are named "levels/free0_level0" to
        // "levels/free0_level3".
        for (int chapter = 0; chapter <= 4; chapter++) {
            for (int level = 0; level < (chapter < 4 ? 20 : 4); level++) {
                String name = chapter < 4 ? "levels/chapter" + chapter + "_level" + level : "levels/free0_level" + level;
                JsonValue jLevel = new Setting.PlayLevelSetting().loadOneLevel(name);
                assertNotNull(name, jLevel);
                // Only the first background entry is checked, and each of its three image paths
                // must exist as an internal file.
                JsonValue back = jLevel.get("backImages").get(0);
                for (String key : new String[]{"back_small", "back_full", "front"}) {
                    assertTrue(name, Gdx.files.internal(back.getString(key)).exists());
                }
                for (JsonValue limit : jLevel.get("limits")) {
                    assertTrue(name, limit.getInt("fwLimit") > 0);
                    assertTrue(name, limit.getInt("twostarlimit") <= limit.getInt("threestarlimit"));
                    // JsonValue.getInt and getFloat without a default throw when the key is
                    // missing, so these bare calls assert that the key is present.
                    limit.getInt("onestarlimit");
                }
                for (JsonValue solid : jLevel.get("solidObjects")) {
                    solid.getInt("destructive");
                    assertTrue(name, solid.get("vertice").size >= 3);
                }
                assertTrue(name, jLevel.get("targetObjects").size > 0);
                for (JsonValue target : jLevel.get("targetObjects")) {
                    // No target may still use the type RackObject1.
                    assertFalse(name, target.getString("type").equals("RackObject1"));
                    // Every target's score must be one of these eight values.
                    assertTrue(name, Arrays.asList(10, 50, 100, 200, 400, 600, 800, 1000).contains(target.getInt("score")));
                    target.getInt("x");
                    target.getInt("y");
                    target.getFloat("constantAddX");
                    target.getFloat("constantAddY");
                }
            }
        }
    }

    @Test
    public void firstStartLoadsTheBundledDefaults() {
        Setting.BasicSetting basic = new Setting.BasicSetting();
        basic.loadBasicSetting();
        // Status 0 is the value before the ads question has been answered; the job tests then see
        // it become 1 or 2.
        assertEquals(0, basic.getAdsStatus());
        Setting.LevelSetting levels = new Setting.LevelSetting();
        levels.loadLevelSetting(true, false);
        assertTrue(levels.isChapterEnabled(0) && levels.isLevelEnabled(0, 0));
        assertFalse(levels.isLevelEnabled(0, 1) || levels.isChapterEnabled(1));
        // the chapters' first levels wait for their chapter: the unlock purchase opens only chapters
        assertTrue(levels.isLevelEnabled(3, 0));
        Setting.LevelSetting free = new Setting.LevelSetting();
        free.loadLevelSetting(true, true);
        // All four free-shoot levels start closed; they open as story levels are passed.
        for (int level = 0; level < 4; level++) assertFalse(free.isLevelEnabled(0, level));
        Setting.PropertySetting property = new Setting.PropertySetting();
        property.loadPropertySetting();
        assertEquals(0, property.getCoins());
        assertTrue(property.isFwEnabled(0));
        assertEquals(0, property.getFwPrice(0));
        for (int fw = 0; fw < 5; fw++) {
            // Every firework except the first starts locked and has a price above zero.
            if (fw > 0) assertTrue(!property.isFwEnabled(fw) && property.getFwPrice(fw) > 0);
            float[][] stats = {{property.getFwRadius(fw), property.getFwRadiusLimit(fw)},
                    {property.getFwSpeed(fw), property.getFwSpeedLimit(fw)},
                    {property.getFwAccuracy(fw), property.getFwAccuracyLimit(fw)}};
            for (float[] stat : stats) {
                // Each stat starts at 1.5 and moves in steps of 0.5 up to its limit of at most 6.
                // For example, a value of 2.5 with a limit of 4.0 passes, because (2.5 - 1.5) %
                // 0.5 and (4.0 - 2.5) % 0.5 are both 0. Halves are exact in float, so the
                // remainder is exactly 0.
                assertEquals(0f, (stat[0] - 1.5f) % 0.5f, 0f);
                assertEquals(0f, (stat[1] - stat[0]) % 0.5f, 0f);
                assertTrue(stat[0] >= 1.5f && stat[1] >= stat[0] && stat[1] <= 6f);
            }
        }
    }

    @Test
    public void damagedUserFileWithNoBackupFallsBackToTheDefault() {
        Setting.LevelSetting levels = new Setting.LevelSetting();
        levels.setLevelStatus(0, 3, true, 400, 2, false);
        levels.saveLevelSetting(false);
        FileHandle user = Gdx.files.local("settingsAndStatus/levelSettingsUser.db");
        byte[] bytes = user.readBytes();
        // Cutting the file down to a third of its bytes leaves it unreadable.
        user.writeBytes(Arrays.copyOf(bytes, bytes.length / 3), false);
        Setting.LevelSetting loaded = new Setting.LevelSetting();
        loaded.loadLevelSetting(true, false);
        // The saved score of 400 is lost and the default progress is loaded instead, with level 0
        // still open.
        assertEquals(0, loaded.getScore(0, 3));
        assertTrue(loaded.isLevelEnabled(0, 0));
    }
}
