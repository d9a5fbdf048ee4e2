/*
 * Opens chapter 1, level 1 and checks that the round starts with no firework in flight and a limit
 * of 10. It then shoots at the first target until that target is gone, and checks that the score
 * rose and the limit fell.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AimAndLaunchJobTest {

    @Test
    public void heldTouchAimsAndReleaseLaunchesAFireworkThatDestroysTheTarget() {
        start();
        answerAds();
        GameScreen screen = openLevel(0, 0);
        tap(); // hides the tip; too short to launch
        assertEquals(0, (int) onRender(() -> field(screen, "fireworkCnt")));
        assertEquals(10, (int) onRender(() -> field(screen, "fwLimitValue")));

        assertTrue(destroyFirstTarget(screen));
        assertTrue(onRender(() -> (int) field(screen, "score")) > 0);
        assertTrue(onRender(() -> (int) field(screen, "fwLimitValue")) < 10);
    }
}
