/*
 * Robolectric tests for the promotional ads, each run against a local AdServer that records the
 * paths it is asked for and can be switched off or made to send a malformed list. start() launches
 * the app anew, and the app fetches an ad list into GameStorage.prefs and images into local ads/
 * files. waitFetched() blocks until both are there. openHighScores() then opens the score screen
 * to check which ad appears. Prefs, AdServer.requests, AdServer.malformed and the GameSettings
 * statics are shared across launches, so each test resets them first.
 */
package com.rennorio.jewelrycolumns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import adserver.AdServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.google.android.gms.ads.InterstitialAd;
import com.rennorio.jewelrycolumns.difficulty.BaseScreen;
import com.rennorio.jewelrycolumns.difficulty.DifficultyScreen;
import com.rennorio.jewelrycolumns.screens.FullAd;
import com.rennorio.jewelrycolumns.state.LevelInfo;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PromoAdsTest {
    /**
     * Path that AdServer records for a list request; the retry test expects it as the first two
     * recorded requests.
     */
    private static final String LIST = "/ads/jewelrycolumns-android.json";
    /**
     * Package names in the order the stored list must hold them; store(i) builds a store link from
     * entry i, and the fallback test installs both.
     */
    private static final String[] NAMES = {"com.example.blockdrop", "com.example.wordgrid"};
    /**
     * The fetch counts as done only when each of these exists, non-empty, under local ads/.
     */
    private static final String[] IMAGES = {"blockdrop-banner.png", "blockdrop-full.png", "wordgrid-banner.png", "wordgrid-full.png"};
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        // Clearing is skipped before the first launch in the process, when no libGDX app is set up
        // yet.
        if (Gdx.app != null) {
            GameStorage.prefs.clear();
            GameStorage.prefs.flush();
        }
    }

    @After
    public void tearDown() throws Exception {
        // The finally block stops the server even when finishing the host throws.
        try {
            if (host != null) host.finish();
        } finally {
            AdServer.stop();
        }
    }

    private void start() throws Exception {
        // Finishing any earlier host makes each call a fresh app start, which is what the
        // fetch-once and retry tests count.
        if (host != null) host.finish();
        host = AppHost.launch();
        host.waitForNewScreen(60);
        if (host.texts().contains("Close")) host.tap(240, 602);
    }

    private void waitFetched() {
        // Gives the fetch up to 600 frames before the assertion fails.
        for (int i = 0; i < 600 && !fetched(); i++) host.frames(1);
        assertTrue(fetched());
    }

    private boolean fetched() {
        // A missing file also has length 0, so absent and empty images both mean not fetched.
        for (String image : IMAGES) if (Gdx.files.local("ads/" + image).length() == 0) return false;
        return GameStorage.prefs.getString("ads").length() > 0;
    }

    private String nextStore() {
        // The shadow hands out each started activity once, so every call sees only what was
        // started since the previous call, or null.
        Intent intent = shadowOf(host.activity()).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getData();
    }

    private String store(int ad) {
        return Intent.ACTION_VIEW + " market://details?id=" + NAMES[ad];
    }

    // sets what a saved high score sets (scoreJustSaved) and opens DifficultyScreen as the menu's button does (which clears it)
    private FullAd openHighScores(long seed) throws Exception {
        // Seeding MathUtils.random makes the choice of full ad repeatable: seeds 0 and 1 pick one,
        // seed 3 picks none.
        MathUtils.random.setSeed(seed);
        GameSettings.scoreJustSaved = true;
        GameListener game = (GameListener) Gdx.app.getApplicationListener();
        game.setScreen(new DifficultyScreen(game));
        host.frames(2);
        // A null dialog means no full ad was opened, as with seed 3 or with no network.
        return (FullAd) field(BaseScreen.class, "dialog").get(host.currentScreen());
    }

    private InterstitialAd interstitial() throws Exception {
        // interstitialAd is static on MainActivity, so it is read with a null owner.
        return (InterstitialAd) field(MainActivity.class, "interstitialAd").get(null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    // fetch at start: list and images stored, no fetch again within the lifetime
    @Test
    public void fetchesListAndImagesOncePerLifetime() throws Exception {
        start();
        waitFetched();
        Json json = new Json();
        // The list is stored as a JSON array of package names.
        assertArrayEquals(NAMES, json.fromJson(String[].class, GameStorage.prefs.getString("ads")));
        // Each ad is stored as JSON under "ad_" plus its name, with the package in subtitle and
        // the full-ad image URL in description.
        LevelInfo ad = json.fromJson(LevelInfo.class, GameStorage.prefs.getString("ad_" + NAMES[1]));
        assertEquals(NAMES[1], ad.subtitle);
        assertEquals("https://ads.example/ads/images/wordgrid-full.png", ad.description);
        for (String image : IMAGES)
            assertArrayEquals(AdServer.class.getResourceAsStream("/adserver/ads/images/" + image).readAllBytes(),
                    Gdx.files.local("ads/" + image).readBytes());
        // After a restart with the recorded requests cleared, a second of running must reach the
        // server with nothing.
        host.finish();
        host = null;
        AdServer.requests.clear();
        start();
        host.waitSeconds(1);
        assertEquals(Collections.emptyList(), AdServer.requests);
    }

    // menu banner of a stored ad; a tap opens its store page
    @Test
    public void menuBannerOpensStore() throws Exception {
        start();
        waitFetched();
        // The second start reads the stored ads, so its banner needs no fetch.
        start();
        host.tap(240, 770);
        String opened = nextStore();
        // Either stored ad may be picked for the banner.
        assertTrue(opened, store(0).equals(opened) || store(1).equals(opened));
    }

    // after a high score: the full-screen ad when picked, its close and tap
    @Test
    public void highScoresShowFullAdThatClosesAndOpensStore() throws Exception {
        start();
        waitFetched();
        assertTrue(openHighScores(0).loaded);
        assertFalse(interstitial().isShowing());
        // The first tap closes the full ad, so the following tap at the centre opens no store
        // page.
        host.tap(425, 137);
        host.tap(240, 400);
        assertNull(nextStore());
        assertTrue(openHighScores(1).loaded);
        // With seed 1 the tap opens the second ad's page, and after that the ad is gone, so
        // another tap opens nothing.
        host.tap(240, 400);
        assertEquals(store(1), nextStore());
        host.tap(240, 400);
        assertNull(nextStore());
    }

    // after a high score: the platform interstitial when the full ad is not picked or its app is installed; offline none
    @Test
    public void highScoresFallBackToPlatformInterstitial() throws Exception {
        start();
        waitFetched();
        assertNull(openHighScores(3));
        assertTrue(interstitial().isShowing());
        interstitial().close();
        for (String name : NAMES) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = name;
            shadowOf(host.activity().getPackageManager()).installPackage(installed);
        }
        // With both apps installed, the dialog exists but loads nothing and the interstitial shows
        // instead.
        assertFalse(openHighScores(0).loaded);
        assertTrue(interstitial().isShowing());
        interstitial().close();
        // Without an active network neither the full ad nor the interstitial appears.
        shadowOf(host.activity().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(openHighScores(0));
        assertFalse(interstitial().isShowing());
    }

    // an image the server no longer has (error status) is not cached as the banner or full ad
    @Test
    public void missingImagesAreNotCached() throws Exception {
        start();
        waitFetched();
        String[] images = {"gone-banner.png", "gone-full.png"};
        LevelInfo gone = new LevelInfo("gone", "com.example.gone", "https://ads.example/ads/images/" + images[0],
                "https://ads.example/ads/images/" + images[1]);
        Json json = new Json();
        // Replaces the stored list with one ad whose images the server does not have.
        GameStorage.prefs.putString("ads", json.toJson(new String[] {"gone"}, String[].class));
        GameStorage.prefs.putString("ad_gone", json.toJson(gone, LevelInfo.class)).flush();
        start();
        assertFalse(openHighScores(0).loaded);
        for (String image : images) {
            // Waits until the server has been asked for the image, then a further second for any
            // write before checking nothing was cached.
            for (int i = 0; i < 600 && !AdServer.requests.contains("/ads/images/" + image); i++) host.frames(1);
            host.waitSeconds(1);
            assertFalse(image, Gdx.files.local("ads/" + image).exists());
        }
        assertTrue(interstitial().isShowing());
    }

    // a failed fetch (server down, malformed list) keeps the game running and fetches again next start
    @Test
    public void failedFetchRetriesAtNextStart() throws Exception {
        AdServer.stop();
        start();
        // With the server down the app still reaches its menu.
        assertTrue(host.texts().contains("Start"));
        AdServer.start();
        AdServer.malformed = true;
        start();
        for (int i = 0; i < 600 && AdServer.requests.isEmpty(); i++) host.frames(1);
        host.waitSeconds(1);
        // A malformed list leaves the stored list empty, so the next start fetches again.
        assertEquals("", GameStorage.prefs.getString("ads"));
        AdServer.malformed = false;
        start();
        waitFetched();
        // Only the malformed start and the last start recorded list requests, because the first
        // start had no server.
        assertEquals(Collections.nCopies(2, LIST), AdServer.requests.subList(0, 2));
    }
}
