// Stand-in for Google Play Games' LeaderboardsClient: leaderboard screens and submitted scores, kept in the app's preferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import c.b.b.b.g.i;

import java.util.ArrayList;
import java.util.List;

public class g {
    /** Action of the leaderboard screen intents. */
    public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    /** Extra naming the one leaderboard to show; absent for all of them. */
    public static final String EXTRA_ID = "leaderboard_id";

    private final SharedPreferences prefs;

    g(Context context) {
        prefs = context.getSharedPreferences("leaderboards", Context.MODE_PRIVATE);
    }

    public i<Intent> a() {
        return new i<>(new Intent(ACTION_SHOW), null);
    }

    public i<Intent> a(String leaderboardId) {
        return new i<>(new Intent(ACTION_SHOW).putExtra(EXTRA_ID, leaderboardId), null);
    }

    public void a(String leaderboardId, long score) {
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
