/*
 * Checks the three stored score tables and what happens at game over. launchWithTables seeds ten
 * name and score slots per table into preferences, then relaunches so the app reads them at start.
 * rows rebuilds the expected screen text from RANKED, and gameOver fills a board column and taps
 * past the game-over state. One test plays two games, so that a low score is only submitted and a
 * high one also becomes the tenth entry; the other checks ranking and next-score lookups.
 */
package com.rennorio.jewelrycolumns;

import static com.rennorio.jewelrycolumns.SaveResumeTest.await;
import static com.rennorio.jewelrycolumns.SaveResumeTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Screen;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.rennorio.jewelrycolumns.difficulty.DifficultyScreen;
import com.rennorio.jewelrycolumns.difficulty.MenuScreen;
import com.rennorio.jewelrycolumns.difficulty.OptionsScreen;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class HighScoresTest {
    /**
     * Slots ordered best first by the seeded score k*3%10*1000+1: slot 3 scores 9001, slot 6
     * scores 8001, slot 9 scores 7001 and so on down to slot 10, which scores 0*1000+1 = 1.
     */
    private static final List<Integer> RANKED = Arrays.asList(3, 6, 9, 2, 5, 8, 1, 4, 7, 10);
    private AppHost host;

    private void launchWithTables() throws Exception {
        host = AppHost.launch();
        GameStorage.prefs.clear();
        for (int k = 1; k <= 10; k++) {
            for (String table : new String[] {"e", "n", "h"}) {
                GameStorage.prefs.putString("hs_" + table + "_n" + k, table + k);
                // Names are the table letter plus the slot, e.g. "e3". Within a table all ten
                // scores differ, so the seeded ranking has no ties.
                GameStorage.prefs.putLong("hs_" + table + "_s" + k, k * 3 % 10 * 1000 + 1);
            }
        }
        GameStorage.prefs.flush();
        // Finishing and relaunching after the flush makes the new launch read the seeded tables at
        // start, which the first assertion of the submit test relies on.
        host.finish();
        host = AppHost.launch();
    }

    private static List<String> rows(String table, String tenth) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            int slot = RANKED.get(i);
            // Each row adds three texts: rank, name and score. When tenth is given, row ten shows
            // that name and GameSettings.score instead of slot 10's name and its score of 1.
            rows.addAll(Arrays.asList("" + (i + 1), i == 9 && tenth != null ? tenth : table + slot,
                    i == 9 && tenth != null ? "" + GameSettings.score : "" + (slot * 3 % 10 * 1000 + 1)));
        }
        return rows;
    }

    private void gameOver(Screen game) throws Exception {
        for (int[] row : (int[][]) field(game, "board")) row[3] = 9; // column 3 filled: no new column can enter
        await(host, game, "GAME_OVER");
        host.tap(240, 400);
    }

    @Test // a tap after game over submits the score; a lower one returns to the options, a higher one than the tenth is saved and shown
    public void gameOverSubmitsTheScoreAndKeepsAHighOne() throws Exception {
        launchWithTables();
        // 1 is slot 10's seeded score, the lowest in the normal table.
        assertEquals(1, GameStorage.worstNormalScore()); // the tables are read at start
        MainActivity activity = (MainActivity) host.activity();
        // Replays a successful sign-in so that later scores reach the leaderboard client; the
        // shown tests record no score submitted before sign-in.
        activity.showLeaderboards();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        await(host, MenuScreen.class);
        host.tap(240, 602);
        host.tap(240, 277);
        gameOver(SaveResumeTest.play(host));
        LeaderboardsClient leaderboards = Games.getLeaderboardsClient(activity, null);
        // The first game ends at 0, which does not beat the tenth entry of 1, so it is only
        // submitted and the flow returns to the options screen.
        assertEquals(Arrays.asList(0L), leaderboards.scores("leaderboard_normal"));
        assertTrue(await(host, OptionsScreen.class) instanceof OptionsScreen);

        Screen game = SaveResumeTest.play(host);
        SaveResumeTest.drop(host, game);
        gameOver(game);
        // After one dropped column the second game beats the tenth entry, so it is submitted and
        // the name prompt appears.
        assertEquals(Arrays.asList(0L, GameSettings.score), leaderboards.scores("leaderboard_normal"));
        assertTrue(host.texts().contains("Enter your name"));
        host.tap(240, 467);
        assertEquals("leaderboard_normal",
                shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(LeaderboardsClient.EXTRA_ID));
        assertTrue(await(host, DifficultyScreen.class) instanceof DifficultyScreen);
        // With no name typed, the tenth slot is stored as "Anonymous" with the new score.
        assertEquals("Anonymous", GameStorage.prefs.getString("hs_n_n10"));
        assertEquals(GameSettings.score, GameStorage.prefs.getLong("hs_n_s10"));
        Field interstitial = MainActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        assertTrue(((InterstitialAd) interstitial.get(null)).isShowing());
        // Texts 3 to 32 are thirty values, ten rows of three, for the normal table with the new
        // tenth row.
        assertEquals(rows("n", "Anonymous"), host.texts().subList(3, 33));
        host.tap(103, 168);
        // The easy and hard tables were not touched, so they still show only the seeded rows.
        assertEquals(rows("e", null), host.texts().subList(3, 33));
        host.tap(377, 168);
        assertEquals(rows("h", null), host.texts().subList(3, 33));
        host.finish();
    }

    @Test // score tables: slots ranked best first (ties kept in slot order), the tenth and its slot, the next score to beat
    public void tablesRankSlotsBestFirst() throws Exception {
        launchWithTables();
        GameStorage.loadHard();
        assertEquals(RANKED, GameStorage.rankHard());
        assertEquals(1, GameStorage.worstHardScore());
        assertEquals(10, GameStorage.lastRank);
        // 2001 is slot 4's score, the lowest seeded score above 1500. For 9500 no seeded score is
        // higher, so the argument itself comes back.
        assertEquals(2001, GameStorage.nextHardScore(1500));
        assertEquals(9500, GameStorage.nextHardScore(9500));
        // Slot 2 now scores 1, tying slot 10. The tie keeps slot order, so slot 2 ranks ninth,
        // ahead of slot 10.
        GameStorage.prefs.putLong("hs_e_s2", 1).flush();
        GameStorage.loadEasy();
        assertEquals(Arrays.asList(3, 6, 9, 5, 8, 1, 4, 7, 2, 10), GameStorage.rankEasy());
        host.finish();
    }
}
