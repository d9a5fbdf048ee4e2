/*
 * Tests the Setting classes directly on the headless backend's local files, without starting the
 * game. Values saved by one object must load back in a fresh one, a cut-off user file must load
 * from its backup, level results keep the best unless forced, and firework upgrades never pass
 * their limits. Each test begins with the settingsAndStatus folder deleted, so no test reads
 * another's files.
 */
package com.sollalio.skyjunkshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game's Setting classes against the headless backend's local files. */
public class SettingTest {

    @BeforeClass
    public static void startHeadless() {
        // The headless application is what fills Gdx.files; it is created only when no backend has
        // set Gdx.files yet.
        if (Gdx.files == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    @Before
    public void clearUserFiles() {
        Gdx.files.local("settingsAndStatus").deleteDirectory();
    }

    @Test
    public void savedSettingsLoadBackInANewObject() {
        Setting.BasicSetting basic = new Setting.BasicSetting();
        basic.setSoundOn(false);
        basic.setFwSelected(3);
        basic.setAdsStatus(2);
        basic.setLock(0, 2);
        basic.saveBasicSetting();
        Setting.BasicSetting basic2 = new Setting.BasicSetting();
        basic2.loadBasicSetting();
        assertFalse(basic2.getSoundOn());
        assertEquals(3, basic2.getFwSelected());
        assertEquals(2, basic2.getAdsStatus());
        // The second argument of setLock is what getLockLevel returns after the reload.
        assertEquals(2, basic2.getLockLevel());

        Setting.LevelSetting levels = new Setting.LevelSetting();
        levels.setChapterStatus(1, true);
        levels.setLevelStatus(1, 4, true, 700, 2, false);
        levels.saveLevelSetting(false);
        Setting.LevelSetting levels2 = new Setting.LevelSetting();
        levels2.loadLevelSetting(true, false);
        assertTrue(levels2.isChapterEnabled(1));
        assertTrue(levels2.isLevelEnabled(1, 4));
        assertEquals(700, levels2.getScore(1, 4));
        assertEquals(2, levels2.getStars(1, 4));
        // Only the level that was set is saved as enabled; its neighbour, level 5, stays closed.
        assertFalse(levels2.isLevelEnabled(1, 5));

        Setting.PropertySetting property = new Setting.PropertySetting();
        property.setCoins(1234);
        property.setFwEnabled(2);
        property.savePropertySetting();
        Setting.PropertySetting property2 = new Setting.PropertySetting();
        property2.loadPropertySetting();
        assertEquals(1234, property2.getCoins());
        assertTrue(property2.isFwEnabled(2));
        assertFalse(property2.isFwEnabled(1));
    }

    @Test
    public void damagedUserFileFallsBackToTheBackup() {
        Setting.PropertySetting property = new Setting.PropertySetting();
        property.setCoins(100);
        property.savePropertySetting();
        property.setCoins(200);
        property.savePropertySetting(); // copies the 100-coin file to the B.db backup first
        FileHandle user = Gdx.files.local("settingsAndStatus/propertySettingsUser.db");
        byte[] bytes = user.readBytes();
        // Half the bytes leave a file that can't be read back, so loading must turn to the backup,
        // which holds the earlier 100-coin save rather than the latest 200.
        user.writeBytes(java.util.Arrays.copyOf(bytes, bytes.length / 2), false); // cut off midway
        Setting.PropertySetting loaded = new Setting.PropertySetting();
        loaded.loadPropertySetting();
        assertEquals(100, loaded.getCoins());
    }

    @Test
    public void levelStatusKeepsTheBestUnlessForced() {
        Setting.LevelSetting levels = new Setting.LevelSetting();
        levels.setLevelStatus(0, 1, true, 500, 3, false);
        // A worse result, 200 with 1 star, does not replace the stored 500 with 3.
        levels.setLevelStatus(0, 1, true, 200, 1, false);
        assertEquals(500, levels.getScore(0, 1));
        assertEquals(3, levels.getStars(0, 1));
        // Even when forced, a -1 score leaves the stored 500; a forced real result replaces the
        // score and the stars and also sets the enabled flag, here closing the level.
        levels.setLevelStatus(0, 1, true, -1, -1, true);
        assertEquals(500, levels.getScore(0, 1));
        levels.setLevelStatus(0, 1, false, 200, 1, true);
        assertEquals(200, levels.getScore(0, 1));
        assertEquals(1, levels.getStars(0, 1));
        assertFalse(levels.isLevelEnabled(0, 1));
    }

    @Test
    public void upgradesRefuseAStepPastTheLimit() {
        FileHandle json = Gdx.files.local("settingsAndStatus/propertySettingsUser.json");
        // The JSON is encoded into the .db form the loader reads. It gives firework 0 a radius of
        // 1.5 with a 2.0 limit, a speed already at its 2.5 limit, and an accuracy of 1.5 with a
        // 2.25 limit.
        json.writeString("{freeshoot:false,ads:true,coins:0,fwInfos:[{enabled:true,price:0,name:a,"
                + "radius:1.5,radiusLimit:2.0,speed:2.5,speedLimit:2.5,accuracy:1.5,accuracyLimit:2.25}]}", false);
        Setting.encodeFile(json, Gdx.files.local("settingsAndStatus/propertySettingsUser.db"), true);
        Setting.PropertySetting property = new Setting.PropertySetting();
        property.loadPropertySetting();
        property.addFwRadius(0);
        property.addFwRadius(0);
        property.addFwSpeed(0);
        property.addFwAccuracy(0);
        property.addFwAccuracy(0);
        // After the adds, radius sits at its 2.0 limit, speed stays at 2.5, and accuracy ends at
        // 2.0 without passing 2.25, so no add takes a value over its limit.
        assertEquals(2.0f, property.getFwRadius(0), 0f);
        assertEquals(2.5f, property.getFwSpeed(0), 0f);
        assertEquals(2.0f, property.getFwAccuracy(0), 0f);
    }
}
