/*
 * Drives the main menu with AppHost taps and back keys. SAVED_GAME holds preference pairs that
 * make a saved game present. start launches, clears preferences and relaunches with the given
 * pairs. relaunch writes the pairs, flushes, restarts and waits for the next screen, so the new
 * boot reads them. Tests cover first-run instructions, stored settings, menu pages, the resume
 * dialog, leaderboards and the back key.
 */
package com.rennorio.jewelrycolumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;
import com.rennorio.jewelrycolumns.difficulty.DifficultyScreen;
import com.rennorio.jewelrycolumns.difficulty.LoadingScreen;
import com.rennorio.jewelrycolumns.difficulty.MenuScreen;
import com.rennorio.jewelrycolumns.difficulty.OptionsScreen;
import com.rennorio.jewelrycolumns.model.ControlScheme;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuTest {
    /**
     * Keys and values alternate. With these pairs stored, Start shows the resume dialog, and the
     * options screen locks the difficulty.
     */
    static final Object[] SAVED_GAME = {"show_ins", true, "current_state", "IN_GAME", "landed", "[[0]]",
            "game_mode", "NORMAL", "current_column", "{}", "next_column", "{}", "units", "[]", "fall_units", "[]",
            "check_units", "[]", "clear_units", "[]"};
    private AppHost host;

    private void relaunch(Object... prefs) throws Exception {
        // Pairs are read two at a time, so an odd-length list throws at prefs[i + 1].
        for (int i = 0; i < prefs.length; i += 2) GameStorage.putPref((String) prefs[i], prefs[i + 1]);
        GameStorage.prefs.flush();
        // The old app is finished before relaunch, so the flushed values are read at the new boot.
        host.finish();
        host = AppHost.launch();
        host.waitForNewScreen(60);
    }

    private void start(Object... prefs) throws Exception {
        host = AppHost.launch();
        host.waitForNewScreen(60);
        // Clearing after the first boot removes what it stored, such as show_ins, so only the
        // given pairs are left.
        GameStorage.prefs.clear();
        relaunch(prefs);
    }

    @Test // boot
    public void freshInstallShowsInstructionsOnceThenStoredSettingsLoad() throws Exception {
        host = AppHost.launch();
        assertTrue(host.currentScreen() instanceof LoadingScreen);
        GameStorage.prefs.clear();
        assertTrue(host.waitForNewScreen(60) instanceof MenuScreen);
        assertTrue(host.texts().contains("Close"));
        // The first boot opened the instructions panel (its Close text) and stored show_ins as
        // true. relaunch does not clear it, so the next boot opens no panel.
        assertTrue(GameStorage.prefs.getBoolean("show_ins", false));
        relaunch("setting_sound", false, "setting_control", "GESTURES", "setting_smoothness", 15,
                "player_name", "Ann", "setting_mode", "HARD");
        assertFalse(host.texts().contains("Close"));
        // setting_sound false turns into a volume of 0.
        assertEquals(0f, GameSettings.soundVolume, 0);
        assertEquals(ControlScheme.GESTURES, GameSettings.controlMode);
        assertEquals(15, GameSettings.smoothness);
        assertEquals("Ann", GameSettings.playerName);
        assertEquals(Difficulty.HARD, GameSettings.defaultDifficulty);
    }

    @Test // menu
    public void instructionsMoreAndHighScoresOpenTheirPages() throws Exception {
        start("show_ins", true);
        host.tap(240, 499);
        assertTrue(host.texts().contains("Close"));
        host.tap(240, 602);
        // This tap lands inside what the 602 tap opened and starts a market search intent.
        host.tap(240, 573);
        assertEquals("market://search?q=pub:Sample+Publisher",
                shadowOf(host.activity()).getNextStartedActivity().getDataString());
        host.tap(240, 351);
        assertTrue(host.currentScreen() instanceof DifficultyScreen);
    }

    @Test // menu: Start opens the options, or the resume dialog (closed by back) when a game is saved
    public void startOffersResumeOnlyWithSavedGame() throws Exception {
        start("show_ins", true);
        host.tap(240, 277);
        assertTrue(host.currentScreen() instanceof OptionsScreen);
        // The same Start tap, now with a saved game stored, asks whether to resume.
        relaunch(SAVED_GAME);
        host.tap(240, 277);
        assertTrue(host.texts().contains("Resume saved game?"));
        host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(host.texts().contains("Resume saved game?"));
        assertTrue(host.currentScreen() instanceof MenuScreen);
    }

    @Test // menu: Leaderboards works only when signed in and asks for all leaderboards
    public void leaderboardsOnlyWhenSignedIn() throws Exception {
        start("show_ins", true);
        MainActivity activity = (MainActivity) host.activity();
        host.tap(240, 425);
        // While not signed in, the Leaderboards tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        activity.showLeaderboards();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        // One frame runs after sign-in before the second tap.
        host.frames(1);
        host.tap(240, 425);
        Intent shown = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LeaderboardsClient.ACTION_SHOW, shown.getAction());
        assertFalse(shown.hasExtra(LeaderboardsClient.EXTRA_ID));
    }

    @Test // menu: back closes an open panel, else leaves the app
    public void backClosesPanelThenLeaves() throws Exception {
        // With no pairs, show_ins is unset, so the instructions panel opens and the first back key
        // has a panel to close.
        start();
        assertTrue(host.texts().contains("Close"));
        host.key(KeyEvent.KEYCODE_BACK);
        assertFalse(host.texts().contains("Close"));
        assertFalse(host.activity().isFinishing());
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.activity().isFinishing());
    }
}
