/*
 * Starts the game without answering anything and checks that the privacy question is shown with
 * its stage taking input. Answering yes must clear the question and save ads status 2, which is
 * read back through a fresh BasicSetting loaded on the render thread.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

public class StartJobTest {

    @Test
    public void loadsToTheMainMenuAndAsksTheAdsQuestionFirst() {
        FwGame game = start();
        frames(5);
        assertTrue(onRender(() -> game.privacyQuestion));
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.privacyStage));
        assertTrue(press("yes"));
        assertFalse(onRender(() -> game.privacyQuestion));
        Setting.BasicSetting saved = new Setting.BasicSetting();
        onRender(() -> { saved.loadBasicSetting(); return null; });
        assertEquals(2, saved.getAdsStatus());
    }
}
