/*
 * Plays the first level until its first target is destroyed, then checks what passing writes: the
 * score, the star count and the two following levels go into the saved level setting, and the
 * score is added as coins. The stars are derived from the screen's own limits. Pressing next must
 * build a new GameScreen for chapter0_level1, and the screen that was left must have released its
 * particle textures.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import org.junit.Test;

public class PassLevelJobTest {

    @Test
    public void passingSavesScoreStarsAndCoinsOpensTheNextLevelsAndNextStartsOne() {
        FwGame game = start();
        answerAds();
        GameScreen screen = openLevel(0, 0);
        tap();
        assertTrue(destroyFirstTarget(screen));
        waitFor(() -> game.retryAsked == 1, 40);
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.passedStage));
        int score = onRender(() -> field(screen, "score"));
        int twoStars = onRender(() -> field(screen, "twostarlimit"));
        int threeStars = onRender(() -> field(screen, "threestarlimit"));
        // With a twostarlimit of 200 and a threestarlimit of 300, a score of 250 gives 2 stars,
        // 300 gives 3 and 150 gives 1.
        int stars = score >= threeStars ? 3 : score >= twoStars ? 2 : 1;
        Setting.LevelSetting levels = savedLevels(false);
        assertEquals(score, levels.getScore(0, 0));
        assertEquals(stars, levels.getStars(0, 0));
        assertTrue(levels.isLevelEnabled(0, 1) && levels.isLevelEnabled(0, 2));
        // Coins read 0 after start (see RestoreJobTest), so after one pass they equal the score.
        assertEquals(score, savedProperty().getCoins());

        assertTrue(press("next"));
        GameScreen next = playing();
        assertTrue(next != screen);
        for (String name : new String[]{"fwExpParticleNV", "objExpParticleSmall", "objExpParticleSmallNV", "objExpParticle",
                "objExpParticleNV", "objExpParticle2", "objExpParticle2NV", "objExpParticleBig", "objExpParticleBigNV", "objExpParticleRemove"}) {
            ParticleEffect effect = field(screen, name); // the left screen's effects freed their own textures
            // libGDX sets a texture's handle to 0 once it is deleted; for each effect only the
            // first sprite of its first emitter is checked.
            assertEquals(name, 0, (int) onRender(() -> effect.getEmitters().first().getSprites().first().getTexture().getTextureObjectHandle()));
        }
        assertEquals("levels/chapter0_level1", onRender(() -> game.levelToStart));
    }
}
