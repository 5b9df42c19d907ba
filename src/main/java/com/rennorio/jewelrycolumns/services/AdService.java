/*
 * Platform hooks for leaderboards, score submission, banner visibility, interstitials and sign-in
 * state.
 */
package com.rennorio.jewelrycolumns.services;

public interface AdService {

    void showLeaderboards();

    void submitScore(long score);

    void setBannerVisible(boolean visible);

    boolean isSignedIn();

    void showLeaderboard();

    void showInterstitial();
}
