/*
 * Turns the sound and music buttons off and back on, asserting the game's flags right after each
 * press. For music it also waits, up to the given limit, for the main music to actually stop and
 * then play again.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundAndMusicJobTest {

    @Test
    public void togglesTurnSoundAndMusicOffAndOn() {
        FwGame game = start();
        answerAds();
        waitFor(() -> game.mainMusic.isPlaying(), 10);
        assertTrue(press("sound"));
        assertFalse(onRender(() -> game.soundOn));
        assertTrue(press("music"));
        assertFalse(onRender(() -> game.musicOn));
        waitFor(() -> !game.mainMusic.isPlaying(), 10);
        assertTrue(press("music"));
        assertTrue(onRender(() -> game.musicOn));
        waitFor(() -> game.mainMusic.isPlaying(), 10);
        assertTrue(press("sound"));
        assertTrue(onRender(() -> game.soundOn));
    }
}
