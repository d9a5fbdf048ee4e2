package com.sollalio.skyjunkshooting;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.sollalio.skyjunkshooting.desktop.DesktopLauncher;
import com.sollalio.skyjunkshooting.desktop.DesktopPurchaseManager;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the real game, set up by the launcher, in an LWJGL3 window (under Xvfb in CI) and acts
 * as a user: buttons of the current stage are touched through the stage, touches and keys go to
 * the window through xdotool. One game per JVM: surefire forks a JVM per test class.
 */
final class GameHarness {
    static FwGame game;
    static DesktopPurchaseManager store;

    /** Starts the game from the defaults (the working directory's progress is removed first). */
    static FwGame start() {
        new FileHandle(new File("settingsAndStatus")).deleteDirectory();
        new FileHandle(new File("levels")).deleteDirectory();
        return restart();
    }

    /** Starts the game on the progress that the working directory holds. */
    static FwGame restart() {
        store = new DesktopPurchaseManager();
        game = DesktopLauncher.setUp(store);
        Thread thread = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.configuration(game)));
        thread.setDaemon(true);
        thread.start();
        waitFor(() -> Gdx.app != null, 30);
        waitFor(() -> game.mainMenuScreen != null && game.getScreen() == game.mainMenuScreen, 90);
        return game;
    }

    /** Runs the call on the render thread and returns its result. */
    static <T> T onRender(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            return result.get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            boolean met = Gdx.app == null ? condition.getAsBoolean() : onRender(condition::getAsBoolean);
            if (met) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++) onRender(() -> null);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static boolean on(Screen screen) {
        return onRender(() -> game.getScreen() == screen);
    }

    /** Touches down and up on the index-th visible button drawn with the skin drawable name. */
    static boolean press(String drawable, int index) {
        return touch(a -> a instanceof Button && ((Button) a).getStyle().up == game.skin.getDrawable(drawable), index);
    }

    static boolean press(String drawable) {
        return press(drawable, 0);
    }

    /** Touches down and up on the text button that shows the text. */
    static boolean pressText(String text) {
        return touch(a -> a instanceof TextButton && ((TextButton) a).getText().toString().equals(text), 0);
    }

    interface Match {
        boolean test(Actor actor);
    }

    private static boolean touch(Match match, int index) {
        boolean found = onRender(() -> {
            Stage stage = (Stage) Gdx.input.getInputProcessor();
            Array<Actor> hits = new Array<>();
            collect(stage.getRoot(), match, hits);
            if (hits.size <= index) return false;
            Actor actor = hits.get(index);
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(p);
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            stage.touchUp((int) p.x, (int) p.y, 0, 0);
            return true;
        });
        frames(3);
        return found;
    }

    private static void collect(Group group, Match match, Array<Actor> hits) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (match.test(actor)) hits.add(actor);
            if (actor instanceof Group) collect((Group) actor, match, hits);
        }
    }


    /** The progress files as the game wrote them, read back through Setting. */
    static Setting.BasicSetting savedBasic() {
        return onRender(() -> {
            Setting.BasicSetting basic = new Setting.BasicSetting();
            basic.loadBasicSetting();
            return basic;
        });
    }

    static Setting.LevelSetting savedLevels(boolean free) {
        return onRender(() -> {
            Setting.LevelSetting levels = new Setting.LevelSetting();
            levels.loadLevelSetting(false, free);
            return levels;
        });
    }

    static Setting.PropertySetting savedProperty() {
        return onRender(() -> {
            Setting.PropertySetting property = new Setting.PropertySetting();
            property.loadPropertySetting();
            return property;
        });
    }

    /** Launches every firework left, short and far from the targets, until the round ends. */
    static void missUntilOut(GameScreen screen) {
        while (onRender(() -> (int) field(screen, "fwLimitValue")) > 0) shootAt(screen, 150, 250);
        waitFor(() -> game.retryAsked == 1, 40);
    }

    /** Answers the first start's ads question with Yes. */
    static void answerAds() {
        assertTrue(press("yes"));
    }

    /** Marks an item paid in the store stand-in and restores it in the shop, back to the menu. */
    static void restorePaid(String item, BooleanSupplier applied) {
        store.markPaid(item);
        assertTrue(press("sho"));
        assertTrue(pressText("Restore"));
        waitFor(applied, 5);
        key("q");
    }

    /** Play, Chapters, the chapter's button, then the level's button of the grid. */
    static GameScreen openLevel(int chapter, int level) {
        assertTrue(press("pl"));
        assertTrue(press("chs"));
        assertTrue(press("chapter" + (chapter + 1)));
        assertTrue(press("blank", level));
        return playing();
    }

    /** Waits for a new playing screen to finish its intro, when touches are read. */
    static GameScreen playing() {
        waitFor(() -> game.getScreen() == game.gameScreen && !(boolean) field(game.gameScreen, "newGame2"), 30);
        return (GameScreen) onRender(() -> game.gameScreen);
    }

    /** A short tap on the play area: too short to launch; it hides a tip. */
    static void tap() {
        holdTouch(360, 900, () -> true, 1);
        frames(5);
    }

    /**
     * Aims at a point and lets go once the aim line reaches it, so the firework explodes there;
     * then waits until that shot is over.
     */
    static void shootAt(GameScreen screen, float x, float y) {
        double reach = Math.hypot(x - 360, y - 123f) - 8;
        holdTouch(x, y, () -> (float) field(screen, "aimLen") >= reach, 10);
        waitFor(() -> (int) field(screen, "fireworkCnt") == 0, 20);
    }

    /** Shoots at the first target until it is gone; false if the fireworks ran out first. */
    static boolean destroyFirstTarget(GameScreen screen) {
        Array<TargetObject> targets = field(screen, "targetObjects");
        int count = onRender(() -> targets.size);
        while (onRender(() -> targets.size) == count) {
            if (onRender(() -> (int) field(screen, "fwLimitValue")) == 0) return false;
            TargetObject target = onRender(() -> targets.get(0));
            shootAt(screen, target.getMidX(), target.getMidY());
        }
        return true;
    }

    /** A key given to the window, as a user types it. */
    static void key(String xKey) {
        xdotool("key", "--delay", "60", xKey);
        frames(3);
    }

    /** Presses at a world point of the playing screen, holds until done says so, releases. */
    static void holdTouch(float worldX, float worldY, BooleanSupplier done, int seconds) {
        Vector3 p = onRender(() -> {
            OrthographicCamera camera = field(game.gameScreen, "camera");
            return camera.project(new Vector3(worldX, worldY, 0));
        });
        int height = onRender(() -> Gdx.graphics.getHeight());
        xdotool("mousemove", "--window", window(), "" + (int) p.x, "" + (int) (height - p.y));
        xdotool("mousedown", "1");
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) sleep(2);
        xdotool("mouseup", "1");
        frames(3);
    }

    private static String windowId;

    private static String window() {
        if (windowId == null) windowId = xdotool("search", "--name", "Sky Junk Shooting").trim().split("\n")[0];
        return windowId;
    }

    private static String xdotool(String... args) {
        try {
            String[] command = new String[args.length + 1];
            command[0] = "xdotool";
            System.arraycopy(args, 0, command, 1, args.length);
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a field of the game's own objects that has no getter. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
