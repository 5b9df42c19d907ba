/*
 * Robolectric tests for saving a game and resuming it. open() clears prefs, launches the app,
 * passes the menu and starts a game; start() also drops the first column so the score is above
 * zero. saved() takes a snapshot of the board, counters, score and both columns by reflection, and
 * the first test compares one taken before quitting with one taken after resuming. The static
 * helpers wait frame by frame with fixed caps and do not fail on a timeout, so callers check the
 * result.
 */
package com.rennorio.jewelrycolumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.difficulty.MenuScreen;
import com.rennorio.jewelrycolumns.storage.Formatter;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SaveResumeTest {
    private AppHost host;

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // Looks only at fields declared on the runtime class itself, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Screen await(AppHost host, Class<?> type) {
        // Waits at most 3600 frames, then runs one more so the new screen has drawn; on timeout it
        // returns whatever screen is current.
        for (int i = 0; i < 3600 && !type.isInstance(host.currentScreen()); i++) host.frames(1);
        host.frames(1);
        return host.currentScreen();
    }

    static void await(AppHost host, Screen game, String state) throws ReflectiveOperationException {
        // Compares by the state's name and returns quietly once the 3600-frame cap runs out.
        for (int i = 0; i < 3600 && !field(game, "state").toString().equals(state); i++) host.frames(1);
    }

    static Screen play(AppHost host) {
        host.tap(330, 738);
        return await(host, GameScreen.class);
    }

    static void drop(AppHost host, Screen game) throws ReflectiveOperationException {
        await(host, game, "IN_GAME");
        host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // The key is held until the soft drop has scored, and the state is awaited again so the
        // landing finishes before the key is released.
        for (int i = 0; i < 600 && GameSettings.score == 0; i++) host.frames(1);
        await(host, game, "IN_GAME");
        host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        host.frames(2);
    }

    private Screen start() throws Exception {
        Screen game = open();
        drop(host, game);
        return game;
    }

    private Screen open() throws Exception {
        if (Gdx.app != null) {
            GameStorage.prefs.clear();
            GameStorage.prefs.flush();
        }
        // The flag is static, so it is reset in case an earlier launch in this process set it.
        GameSettings.resumeSavedGame = false;
        host = AppHost.launch();
        await(host, MenuScreen.class);
        host.tap(240, 602);
        host.tap(240, 277);
        return play(host);
    }

    private static List<Object> saved(Screen game) throws ReflectiveOperationException {
        Object current = field(game, "currentColumn"), next = field(game, "nextColumn");
        // Order matters only in that both snapshots are built the same way, because List equality
        // compares element by element.
        return Arrays.asList(Arrays.deepToString((int[][]) field(game, "board")), field(game, "chainCount"),
                field(game, "clearedCount"), field(game, "totalCleared"), GameSettings.score,
                Arrays.deepToString((int[][]) field(current, "cells")), field(current, "row"), field(current, "column"),
                Arrays.deepToString((int[][]) field(next, "cells")), field(game, "state"));
    }

    private void resume() {
        host.tap(240, 277);
        // The resume question must already be showing after the single tap, with no frames waited.
        assertTrue(host.texts().contains("Resume saved game?"));
        host.tap(320, 426);
        host.tap(330, 738);
        await(host, GameScreen.class);
    }

    @Test // the app's pause and Quit save the game; Start offers to resume; Yes restores it (but the score's title)
    public void pauseAndQuitSaveAndYesRestores() throws Exception {
        Screen game = start();
        host.pause();
        // The app's pause alone stores the running state.
        assertEquals("IN_GAME", GameStorage.prefs.getString("current_state"));
        host.resume();
        Object column = field(game, "currentColumn");
        int row = (int) field(column, "row");
        // Waits for the column to step down, showing play went on after resume.
        for (int i = 0; i < 600 && (int) field(column, "row") == row; i++) host.frames(1);
        List<String> shown = host.texts();
        host.key(KeyEvent.KEYCODE_BACK);
        // The snapshot is taken while the pause menu is up, so nothing moves before the quit
        // saves.
        List<Object> before = saved(game);
        host.tap(240, 460);
        await(host, MenuScreen.class);
        resume();
        assertEquals(before, saved(host.currentScreen()));
        List<String> now = host.texts();
        // The fourth shown text is dropped from both lists before comparing.
        shown.remove(3);
        now.remove(3);
        assertEquals(shown, now);
        host.finish();
    }

    @Test // a save with an altered value shows the invalid-data dialog; OK, or a tap, returns to the menu
    public void alteredSaveIsRefused() throws Exception {
        start();
        host.key(KeyEvent.KEYCODE_BACK);
        host.tap(240, 460);
        // Raising the stored score by one no longer matches the saved checksum.
        GameStorage.prefs.putLong("game_score", GameSettings.score + 1).flush();
        await(host, MenuScreen.class);
        for (int tap = 0; tap < 2; tap++) {
            resume();
            assertTrue(host.texts().contains("Invalid save data"));
            // The state is set back to IN_GAME so that the second pass is offered a resume again.
            GameStorage.prefs.putString("current_state", "IN_GAME").flush();
            // The two passes dismiss the dialog at two different points, and both must reach the
            // menu.
            host.tap(240, tap == 0 ? 423 : 363);
            assertTrue(await(host, MenuScreen.class) instanceof MenuScreen);
        }
        host.finish();
    }

    @Test // the app's pause and Quit while the panels still slide in save nothing and break nothing
    public void pauseAndQuitBeforeFirstColumnSaveNothing() throws Exception {
        Screen game = open();
        host.pause();
        host.resume();
        // A pause during INIT_GAME leaves the state where it was.
        assertEquals("INIT_GAME", field(game, "state").toString());
        host.key(KeyEvent.KEYCODE_BACK);
        host.tap(240, 460);
        assertTrue(await(host, MenuScreen.class) instanceof MenuScreen);
        // GAME_OVER is stored, so there is nothing to resume.
        assertEquals("GAME_OVER", GameStorage.prefs.getString("current_state"));
        host.finish();
    }

    @Test // the saved game's checksum changes when any of its values changes
    public void checksumCoversEveryValue() {
        Object[] values = {"IN_GAME", "[[0]]", "[[1]]", "[[2]]", 1, 2, 3, "NORMAL", 4L, 800};
        String checksum = Formatter.checksum(values);
        for (int i = 0; i < values.length; i++) {
            Object[] altered = values.clone();
            // Appending "1" changes each value's text, for example 4L becomes "41", and each
            // change alone must change the checksum.
            altered[i] = altered[i] + "1";
            assertNotEquals(checksum, Formatter.checksum(altered));
        }
        // A copy with equal values gives the same checksum, so only the values count, not the
        // array instance.
        assertEquals(checksum, Formatter.checksum(values.clone()));
    }
}
