// Stand-in for Google Play Games' LeaderboardsClient: leaderboard screens and submitted scores, kept in the app's preferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
    /** Action of the leaderboard screen intents. */
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    /** Extra naming the one leaderboard to show; absent for all of them. */
    public static final String EXTRA_ID = "leaderboard_id";

    private final SharedPreferences prefs;

    LeaderboardsClient(Context context) {
        prefs = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<>(new Intent(ACTION_SHOW), null);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<>(new Intent(ACTION_SHOW).putExtra(EXTRA_ID, leaderboardId), null);
    }

    public void submitScore(String leaderboardId, long score) {
        String old = prefs.getString(leaderboardId, null);
        prefs.edit().putString(leaderboardId, old == null ? "" + score : old + "," + score).apply();
    }

    /** For tests: the scores submitted to a leaderboard, oldest first. */
    public List<Long> scores(String leaderboardId) {
        List<Long> list = new ArrayList<>();
        String all = prefs.getString(leaderboardId, null);
        if (all != null) {
            for (String score : all.split(",")) {
                list.add(Long.parseLong(score));
            }
        }
        return list;
    }
}
