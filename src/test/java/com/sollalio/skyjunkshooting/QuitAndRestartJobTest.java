/*
 * Runs the game twice, as child JVMs started from this class's main with the same java binary and
 * classpath. The quit run changes settings and answers yes to quit. The check run restarts the
 * game and prints one STATE line built from what was loaded. The first child must end on its own
 * with code 0 within 120 seconds; the second child's whole output must then contain the expected
 * values.
 */
package com.sollalio.skyjunkshooting;

import static com.sollalio.skyjunkshooting.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import org.junit.Test;

/** Quitting ends the process, so each run of the game here is a child process of the test. */
public class QuitAndRestartJobTest {

    @Test
    public void quitYesSavesEverythingAndEndsTheProgramAndProgressSurvivesARestart() throws Exception {
        Process quit = child("quit");
        // Copying the child's output shows it in the test log and keeps the child from blocking on
        // a full pipe.
        quit.getInputStream().transferTo(System.out);
        assertTrue(quit.waitFor(120, TimeUnit.SECONDS));
        assertEquals("the game ends the program with 0", 0, quit.exitValue());
        Process check = child("check");
        String out = new String(check.getInputStream().readAllBytes());
        check.waitFor(120, TimeUnit.SECONDS);
        // The expected line follows from the quit run: sound pressed off, ads 2 from answering,
        // 20000 coins less the 5000 that firework 2 cost, and firework index 1 chosen.
        assertTrue(out, out.contains("STATE sound=false ads=2 asked=false coins=15000 firework=1"));
    }

    private static Process child(String step) throws Exception {
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), QuitAndRestartJobTest.class.getName(), step)
                .redirectErrorStream(true).start();
    }

    /** The child: one run of the game. */
    public static void main(String[] args) {
        if (args[0].equals("quit")) {
            FwGame game = start();
            answerAds();
            assertTrue(press("sound"));
            restorePaid(FwGame.productID_coins1, () -> game.propertySetting.getCoins() == 20000);
            assertTrue(press("pl"));
            assertTrue(press("next"));
            assertTrue(press("lock"));
            assertTrue(press("yes")); // buys firework 2 and chooses it: the choice is saved on quit
            waitFor(() -> game.currentFwUse == 1, 5);
            key("q");
            key("q");
            assertTrue(press("yes"));
            sleep(30000);
            System.exit(3); // the game did not end the program
        }
        FwGame game = restart();
        frames(5);
        System.out.println("STATE sound=" + onRender(() -> game.soundOn) + " ads=" + game.basicSetting.getAdsStatus()
                + " asked=" + onRender(() -> game.privacyQuestion) + " coins=" + game.propertySetting.getCoins()
                + " firework=" + game.basicSetting.getFwSelected());
        System.exit(0);
    }
}
