/*
 * Checks the options screen. Choices move their indicators, and Play stores them and starts the
 * game. Difficulty is locked when resuming a saved game, smoothness is stored on Close, and Back
 * returns to the menu. startOptions clears preferences, marks the instructions as seen, writes any
 * extra pairs, relaunches and taps Start. y reads an actor's vertical position from the current
 * OptionsScreen by reflection.
 */
package com.rennorio.jewelrycolumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.difficulty.MenuScreen;
import com.rennorio.jewelrycolumns.difficulty.OptionsScreen;
import com.rennorio.jewelrycolumns.model.ControlScheme;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import host.AppHost;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class OptionsTest {
    private AppHost host;

    private void startOptions(Object... prefs) throws Exception {
        host = AppHost.launch();
        host.waitForNewScreen(60);
        GameStorage.prefs.clear();
        // With show_ins true, the relaunched menu opens without the instructions panel before
        // Start is tapped.
        GameStorage.putPref("show_ins", true);
        for (int i = 0; i < prefs.length; i += 2) GameStorage.putPref((String) prefs[i], prefs[i + 1]);
        // This is a static flag that keeps its value across tests in the same JVM, so it is reset
        // before each launch.
        GameSettings.resumeSavedGame = false;
        host.finish();
        host = AppHost.launch();
        host.waitForNewScreen(60);
        host.tap(240, 277);
    }

    private float y(String actor) throws Exception {
        Field field = OptionsScreen.class.getDeclaredField(actor);
        field.setAccessible(true);
        // Each indicator sits 5 above its chosen button. The assertions compare this exactly, with
        // a delta of 0.
        return ((Actor) field.get(host.currentScreen())).getY();
    }

    @Test // options
    public void choicesMoveIndicatorsAndPlayStoresThemAndStartsGame() throws Exception {
        startOptions();
        // Normal is selected when no mode is stored.
        assertEquals(y("normalButton") + 5, y("difficultyIndicator"), 0);
        host.tap(239, 201);
        host.tap(239, 458);
        host.tap(239, 637);
        assertEquals(y("easyButton") + 5, y("difficultyIndicator"), 0);
        assertEquals(y("soundOffButton") + 5, y("soundIndicator"), 0);
        assertEquals(y("gesturesControlButton") + 5, y("controlIndicator"), 0);
        assertEquals(0f, GameSettings.soundVolume, 0);
        // The Play tap writes all three choices to preferences, then the game screen loads with
        // them.
        host.tap(330, 738);
        assertEquals("EASY", GameStorage.prefs.getString("setting_mode"));
        assertFalse(GameStorage.prefs.getBoolean("setting_sound", true));
        assertEquals("GESTURES", GameStorage.prefs.getString("setting_control"));
        assertTrue(host.waitForNewScreen(30) instanceof GameScreen);
        assertEquals(Difficulty.EASY, GameSettings.difficulty);
        assertEquals(ControlScheme.GESTURES, GameSettings.controlMode);
    }

    @Test // options: difficulty is locked when resuming a saved game
    public void difficultyLockedWhenResuming() throws Exception {
        startOptions(MenuTest.SAVED_GAME);
        // With a saved game, this tap brings up Continue. The later easy tap leaves the default at
        // NORMAL and the indicator on Normal.
        host.tap(320, 426);
        assertTrue(host.texts().contains("Continue"));
        host.tap(239, 201);
        assertEquals(Difficulty.NORMAL, GameSettings.defaultDifficulty);
        assertEquals(y("normalButton") + 5, y("difficultyIndicator"), 0);
    }

    @Test // options: the smoothness dialog stores its value on Close
    public void smoothnessStoredOnClose() throws Exception {
        startOptions();
        host.tap(340, 633);
        host.tap(340, 400);
        assertEquals(20, GameSettings.smoothness);
        // The new value is already in GameSettings but is not stored until Close is tapped.
        assertFalse(GameStorage.prefs.contains("setting_smoothness"));
        host.tap(240, 436);
        assertEquals(20, GameStorage.prefs.getInteger("setting_smoothness"));
        assertFalse(host.texts().contains("Smoothness"));
    }

    @Test // options: Back and the back key return to the menu
    public void backAndBackKeyReturnToMenu() throws Exception {
        startOptions();
        // The on-screen Back button and the hardware back key both lead to the menu.
        host.tap(151, 738);
        assertTrue(host.currentScreen() instanceof MenuScreen);
        host.tap(240, 277);
        assertTrue(host.currentScreen() instanceof OptionsScreen);
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.currentScreen() instanceof MenuScreen);
    }
}
