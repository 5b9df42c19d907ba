/*
 * Hosts the libgdx game inside an Android activity and serves as both its AdService and its
 * FeatureSupport, since it passes itself twice to GameListener. onCreate stacks the game view
 * under a top banner, starts the first interstitial load and creates the sign-in client, and each
 * onResume then tries a silent sign-in. Any successful sign-in, silent or through the 9001 intent
 * result, goes through onConnected, which sets gamesClient; a failed one clears it in
 * handleDisconnected. Score submission and leaderboard display all check that shared client, and
 * showLeaderboards starts interactive sign-in when it is null.
 */
package com.rennorio.jewelrycolumns;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.rennorio.jewelrycolumns.services.AdService;
import com.rennorio.jewelrycolumns.services.FeatureSupport;
import com.rennorio.jewelrycolumns.storage.GameSettings;

/** Launches the Android application. */
public class MainActivity extends AndroidApplication implements AdService, FeatureSupport {

    /**
     * Static so the UI-thread runnable in showInterstitial and its ad listener reach the same
     * instance; created in onCreate, so showInterstitial must not run before it.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Static so the static bannerVisibilityHandler can reach it; onCreate assigns it before any
     * visibility message can usefully arrive.
     */
    private static AdView bannerAd;
    private GoogleSignInClient signInClient = null;
    /**
     * The last account passed to onConnected, kept only so a repeated call with the same account
     * object does not rebuild the leaderboards client.
     */
    private GoogleSignInAccount signInAccount = null;
    /**
     * Null until a sign-in succeeds and set back to null by handleDisconnected; every score and
     * leaderboard method tests it first.
     */
    private LeaderboardsClient gamesClient;

    /**
     * Shared by the banner and the first interstitial load; the registered device is served test
     * ads instead of live ones.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("FDB0CBBDC8F28B7B561669FCDD5D7DF6");
        return builder.build();
    }

    private AdSize buildAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, truncating. For example, 1080 pixels at
        // density 2.625 gives 411.43, cast to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs once from onCreate, after bannerAd exists and has its unit id. The size is set before
     * loadAd because an AdView needs its size before its first load.
     */
    private void setupBannerAd() {
        AdRequest adRequest = buildAdRequest();
        AdSize adSize = buildAdSize();
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }

    private void handleDisconnected() {
        Log.d("jewelrycolumns.tag", "onDisconnected()");

        // Clearing the client makes showLeaderboards fall back to interactive sign-in and turns the
        // other score calls into no-ops.
        gamesClient = null;
    }

    @Override
    public boolean isConnected() {
        // Any exception, such as a null ConnectivityManager, is logged and reported as not
        // connected.
        try {
            ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A null active network means no connection; a network still connecting already counts
            // as connected.
            boolean connected = netInfo != null && netInfo.isConnectedOrConnecting();
            Gdx.app.log("ConnectivityManager", connected + "");
            return connected;
        } catch (Exception e) {
            Gdx.app.log("ConnectivityManager", e.toString());
            return false;
        }
    }

    @Override
    public boolean isSignedIn() {
        // Reads the sign-in library's cached account rather than gamesClient, so this can be true
        // before onConnected has built the client.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    public void showLeaderboard() {
        // Unlike showLeaderboards, this does nothing when there is no client instead of starting
        // sign-in.
        if (gamesClient != null) {
            switch (GameSettings.difficulty) {
                case EASY:
                    gamesClient.getLeaderboardIntent(getString(R.string.leaderboard_easy_id)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Request code 9004 is not matched in onActivityResult, so its result
                            // only reaches the superclass.
                            startActivityForResult(intent, 9004);
                        }
                    });
                    break;
                case NORMAL:
                    gamesClient.getLeaderboardIntent(getString(R.string.leaderboard_normal_id)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, 9004);
                        }
                    });
                    break;
                // Any difficulty other than EASY and NORMAL opens the hard board.
                default:
                    gamesClient.getLeaderboardIntent(getString(R.string.leaderboard_hard_id)).addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, 9004);
                        }
                    });
                    break;
            }
        }
    }

    public void signInSilently() {
        Log.d("jewelrycolumns.tag", "signInSilently()");

        // Called on every onResume. On failure the client is dropped, and the next showLeaderboards
        // starts the visible sign-in.
        signInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d("jewelrycolumns.tag", "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d("jewelrycolumns.tag", "signInSilently(): failure", task.getException());
                            handleDisconnected();
                        }
                    }
                });
    }

    public void startSignInIntent() {
        try {
            // Request code 9001 is the one onActivityResult treats as a sign-in result; a failure
            // to start the intent is only printed.
            startActivityForResult(signInClient.getSignInIntent(), 9001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Other request codes, such as 9004, skip straight to the superclass call.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // getResult with the exception class throws the sign-in failure as an
                // ApiException, so a cancelled or failed sign-in lands in the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // Falls back to the app's generic error string when the exception carries no text.
                if (message == null || message.isEmpty()) {
                    message = getString(R.string.signin_other_error);
                }

                handleDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
        // Reached for every request code, including 9001 after it has been handled.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The completion callback is ignored, so the ad loads below do not wait for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                // do nothing
            }
        });

        // create the configuration
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        // The game uses neither sensor, so both stay off.
        config.useAccelerometer = false;
        config.useCompass = false;
        // keep the screen on
        config.useWakelock = true;

        // Created before onResume runs, so signInSilently always has a client.
        signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

        // create the relative layout for the application view and the ad banner
        RelativeLayout layout = new RelativeLayout(this);

        // make the title bar disappear as much as possible
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is forced and the opposite flag cleared so the game view can use the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // listen and initialise libgdx
        View gameView = initializeForView(new GameListener(this, this), config);

        // create the banner view
        FrameLayout bannerLayout = new FrameLayout(this);
        // Must be created and given its unit id before setupBannerAd, which sizes and loads it.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        bannerLayout.addView(bannerAd);

        setupBannerAd();

        // prepare the interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

        // initialize a new ad request
        AdRequest adRequest = buildAdRequest();
        // Only the first interstitial load happens here; each later one is started by onAdClosed
        // in showInterstitial.
        interstitialAd.loadAd(adRequest);

        // add both to the view stack
        layout.addView(gameView);

        // place the banner at the top middle
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together with ALIGN_PARENT_TOP, centring keeps the banner horizontally centred at the
        // top edge.
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Added after the game view, so the banner is drawn over the game instead of shrinking it.
        layout.addView(bannerLayout, adParams);

        // show the layout stack
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so sign-in is retried
        // whenever the activity returns.
        signInSilently();
    }

    @Override
    public void showInterstitial() {
        // show the interstitial on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown or re-requested unless interstitialAd.isLoaded() is true.
                if (interstitialAd.isLoaded()) {
                    // The listener is set before show() so that onAdClosed() rebuilds the request and passes
                    // it back to interstitialAd after this one.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // prepare a new interstitial ad
                            AdRequest.Builder builder = new AdRequest.Builder();
                            // Same test-device registration as buildAdRequest, rebuilt inline for
                            // the reload.
                            builder.addTestDevice("FDB0CBBDC8F28B7B561669FCDD5D7DF6");
                            AdRequest adRequest = builder.build();
                            interstitialAd.loadAd(adRequest);
                        }
                    });

                    // show() is only reached when isLoaded() is true, so a tap before the load
                    // finishes shows nothing and starts no new request.
                    interstitialAd.show();
                }
            }
        });
    }

    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("jewelrycolumns.tag", "onConnected(): connected to Google APIs");
        // Compares references, so the same account object keeps its client while a new object,
        // even for the same user, builds a fresh one.
        if (signInAccount != googleSignInAccount) {

            signInAccount = googleSignInAccount;
            gamesClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that initializes this class;
     * message 0 hides the banner, 1 shows it, other codes are ignored.
     */
    protected static Handler bannerVisibilityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    bannerAd.setVisibility(View.GONE);
                    break;
                case 1:
                    bannerAd.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setBannerVisible(boolean visible) {
        // Posts a message instead of touching the view, so callers on the game thread never change
        // the banner directly.
        bannerVisibilityHandler.sendEmptyMessage(visible ? 1 : 0);
    }

    @Override
    public void submitScore(long score) {
        // Without a client the score is dropped, not queued for a later sign-in.
        if (gamesClient != null) {
            switch (GameSettings.difficulty) {
                case EASY:
                    gamesClient.submitScore(getString(R.string.leaderboard_easy_id), score);
                    break;
                case NORMAL:
                    gamesClient.submitScore(getString(R.string.leaderboard_normal_id), score);
                    break;
                default:
                    gamesClient.submitScore(getString(R.string.leaderboard_hard_id), score);
                    break;
            }
        }
    }

    @Override
    public void showLeaderboards() {
        // With a client this opens the list of every board; without one it starts the interactive
        // sign-in, whose result arrives through onActivityResult.
        if (gamesClient != null) {
            gamesClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
                    startActivityForResult(intent, 9004);
                }
            });
        } else {
            startSignInIntent();
        }
    }

    @Override
    public boolean hasFeature(String feature) {
        try {
            // The feature string is treated as a package name: the lookup succeeding means that
            // package is installed.
            getContext().getPackageManager().getPackageInfo(feature, PackageManager.GET_ACTIVITIES);
            Gdx.app.log("PackageManager", feature + " is installed");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Gdx.app.log("PackageManager", feature + " is NOT installed");
            return false;
        } catch (Exception e) {
            Gdx.app.log("PackageManager", e.toString());
            return false;
        }
    }
}
