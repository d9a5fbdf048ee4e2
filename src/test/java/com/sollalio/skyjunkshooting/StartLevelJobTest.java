package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

        // an animation with a frame count takes the first frames of its sheet, row by row
        Texture sheet = onRender(() -> game.assetManager.get("wind_indicator3.png", Texture.class));
        // 4 of the 3 x 3 tiles: the count is reached in the second row, the third is left
        TextureRegion[] frames = onRender(() -> AppDefinitions.createAnimation(sheet, 3, 3, 0.1f, 0, 4).getKeyFrames());
        assertEquals(4, frames.length);
        assertEquals(0, frames[3].getRegionX());
        assertEquals(sheet.getHeight() / 3, frames[3].getRegionY());
    }
}
