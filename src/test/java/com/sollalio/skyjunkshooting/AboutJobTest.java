/*
 * Drives the about screen as a user would. After the first start's ads question, it toggles the
 * ads consent through the privacy dialog and checks the status each answer saves. It then presses
 * both document links, which must leave the about screen showing, and returns to the main menu.
 * Finally it disposes the about screen on the render thread and checks that the native buffer
 * bytes go down.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.BufferUtils;
import org.junit.Test;

public class AboutJobTest {

    @Test
    public void theAdsAnswerChangesAndTheLinksLeaveTheScreenWorking() {
        FwGame game = start();
        answerAds();
        assertTrue(press("abo"));
        assertTrue(on(game.aboutScreen));
        assertTrue(pressText("Ads: personal"));
        frames(3);
        assertTrue(onRender(() -> Gdx.input.getInputProcessor() == game.privacyStage));
        assertTrue(press("no"));
        frames(3);
        // Status is read back from the saved file rather than from memory: answering No stores 1
        // and relabels the button "Ads: non-personal", and Yes then stores 2.
        assertEquals(1, savedBasic().getAdsStatus());
        assertTrue(pressText("Ads: non-personal"));
        assertTrue(press("yes"));
        frames(3);
        assertEquals(2, savedBasic().getAdsStatus());

        assertTrue(pressText("Privacy Policy"));
        assertTrue(pressText("EULA"));
        assertTrue(on(game.aboutScreen));
        assertTrue(press("back"));
        assertTrue(on(game.mainMenuScreen));

        // Disposing must happen on the render thread, so the before and after byte counts are
        // taken there too.
        int buffers = onRender(BufferUtils::getAllocatedBytesUnsafe);
        onRender(() -> {
            game.aboutScreen.dispose();
            return null;
        });
        assertTrue("its stage's buffers are freed", onRender(BufferUtils::getAllocatedBytesUnsafe) < buffers);
    }
}
