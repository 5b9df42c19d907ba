/*
 * Exercises MainActivity's platform hooks under Robolectric: the layout and ad loading at start,
 * sign-in and its failure messages, leaderboard intents, score submission, banner visibility, the
 * interstitial, and the network and package checks. launch starts the app through AppHost, and
 * signIn replays a successful sign-in result. started takes the next activity started for a result
 * and checks its request code. field reads a private field of MainActivity by reflection.
 */
package com.rennorio.jewelrycolumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.storage.GameSettings;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MainActivityTest {
    private AppHost host;

    private MainActivity launch() throws Exception {
        host = AppHost.launch();
        return (MainActivity) host.activity();
    }

    /**
     * The sign-in activity is started with request code 9001, and the result carries an account so
     * that gamesClient gets set.
     */
    private static void signIn(MainActivity activity) {
        activity.showLeaderboards();
        shadowOf(activity).receiveResult(started(activity, 9001), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
    }

    /**
     * Each call takes the next recorded start, so calls must follow the order in which the
     * activity started them.
     */
    private static Intent started(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /**
     * Pass null as target for static fields such as interstitialAd and bannerAd, and the activity
     * for instance fields such as gamesClient.
     */
    private static Object field(String name, Object target) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Reads only the newest alert dialog, so each check sees just the latest failure.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test // start
    public void startLaysOutGameAndBannerAndLoadsAds() throws Exception {
        MainActivity activity = launch();
        // The content view's first child is the root layout. Its child 0 is the game's GL surface
        // and child 1 the frame that holds the banner.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout instanceof RelativeLayout);
        assertTrue(layout.getChildAt(0) instanceof android.opengl.GLSurfaceView);
        ViewGroup bannerFrame = (ViewGroup) layout.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerFrame.getLayoutParams();
        // The banner frame is aligned to the top of the parent.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertTrue(((AdView) bannerFrame.getChildAt(0)).isLoaded());
        assertTrue(((InterstitialAd) field("interstitialAd", null)).isLoaded());
    }

    @Test // sign-in
    public void signInConnectsOnSuccessAndShowsWhyItFailed() throws Exception {
        MainActivity activity = launch();
        // Before sign-in there is no games client.
        assertNull(field("gamesClient", activity));
        activity.showLeaderboards();
        Intent signIn = started(activity, 9001);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
        assertNotNull(field("gamesClient", activity));
        assertTrue(activity.isSignedIn());

        // Replaying the same sign-in intent as cancelled with an error extra shows that error text
        // and clears the client.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED,
                new Intent().putExtra(GoogleSignIn.EXTRA_ERROR, "Network error"));
        assertEquals("Network error", dialogMessage());
        assertNull(field("gamesClient", activity));
        // A pause then resume sets the client again with no new sign-in result.
        host.pause();
        host.resume();
        assertNotNull(field("gamesClient", activity));

        // Without result data there is no error text, so the generic signin_other_error string is
        // shown.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.signin_other_error), dialogMessage());
    }

    @Test // leaderboards
    public void leaderboardsOpenAllOrTheCurrentDifficultys() throws Exception {
        MainActivity activity = launch();
        signIn(activity);
        activity.showLeaderboards();
        // Leaderboard screens use request code 9004. showLeaderboards sends no leaderboard id, so
        // all boards are shown.
        Intent all = started(activity, 9004);
        assertEquals(LeaderboardsClient.ACTION_SHOW, all.getAction());
        assertFalse(all.hasExtra(LeaderboardsClient.EXTRA_ID));
        String[] ids = {"leaderboard_easy", "leaderboard_normal", "leaderboard_hard"};
        // showLeaderboard picks the id from GameSettings.difficulty. ids is indexed by ordinal, so
        // the check expects EASY, NORMAL and HARD in that order.
        for (Difficulty difficulty : Difficulty.values()) {
            GameSettings.difficulty = difficulty;
            activity.showLeaderboard();
            assertEquals(ids[difficulty.ordinal()], started(activity, 9004).getStringExtra(LeaderboardsClient.EXTRA_ID));
        }
    }

    @Test // submit score
    public void scoreGoesToTheDifficultysLeaderboardOnlyWhenConnected() throws Exception {
        MainActivity activity = launch();
        GameSettings.difficulty = Difficulty.EASY;
        // This score is sent before sign-in and never recorded, so the easy board holds only 120.
        activity.submitScore(50);
        signIn(activity);
        activity.submitScore(120);
        GameSettings.difficulty = Difficulty.NORMAL;
        activity.submitScore(300);
        LeaderboardsClient leaderboards = com.google.android.gms.games.Games.getLeaderboardsClient(activity, null);
        assertEquals(Collections.singletonList(120L), leaderboards.scores("leaderboard_easy"));
        assertEquals(Collections.singletonList(300L), leaderboards.scores("leaderboard_normal"));
        assertTrue(leaderboards.scores("leaderboard_hard").isEmpty());
    }

    @Test // banner
    public void bannerShowsAndHidesThroughTheHandler() throws Exception {
        MainActivity activity = launch();
        View banner = (View) field("bannerAd", null);
        // The visibility change is posted to the main looper, so it is still VISIBLE until the
        // looper is idled.
        activity.setBannerVisible(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        activity.setBannerVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test // interstitial
    public void interstitialShowsOnceLoadedAndReloadsWhenClosed() throws Exception {
        MainActivity activity = launch();
        InterstitialAd interstitial = (InterstitialAd) field("interstitialAd", null);
        // Showing uses up the loaded ad, and closing it loads a new one.
        activity.showInterstitial();
        assertTrue(interstitial.isShowing());
        assertFalse(interstitial.isLoaded());
        interstitial.close();
        assertFalse(interstitial.isShowing());
        assertTrue(interstitial.isLoaded());
    }

    @Test // checks
    public void checksFollowNetworkPackagesAndSignIn() throws Exception {
        MainActivity activity = launch();
        assertFalse(activity.isSignedIn());
        ShadowConnectivityManager network =
                shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isConnected());
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.isConnected());
        // No active network at all also counts as not connected.
        network.setActiveNetworkInfo(null);
        assertFalse(activity.isConnected());
        // hasFeature is true only for an installed package name.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        assertTrue(activity.hasFeature("com.example.installed"));
        assertFalse(activity.hasFeature("com.example.missing"));
    }
}
