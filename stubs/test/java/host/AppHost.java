// Frame driver for the app under Robolectric: launches MainActivity and does the host's part (GL surface callbacks every frame, touches, keys, lifecycle, the device's network and what Android shows beside the game).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;
import com.rennorio.jewelrycolumns.actors.Column;
import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.model.GameState;
import com.rennorio.jewelrycolumns.ui.dialog.RegionActor;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AppHost {
    static final String GL_VERSION = "OpenGL ES 2.0";
    private static final String ACTIVITY = "com.rennorio.jewelrycolumns.MainActivity";
    private static final String BASE_SCREEN = "com.rennorio.jewelrycolumns.difficulty.BaseScreen";
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    /** The app's own log tags: MainActivity's, and those of its connectivity and package checks. */
    private static final Set<String> APP_TAGS = Set.of("jewelrycolumns.tag", "ConnectivityManager", "PackageManager");
    /** With the network off, every connection goes through a proxy whose name does not resolve, and fails. */
    private static final ProxySelector OFFLINE = new ProxySelector() {
        @Override
        public List<java.net.Proxy> select(URI uri) {
            return List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)));
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    };

    private final ActivityController<? extends Activity> controller;
    private final AndroidApplication activity;
    private final AndroidGraphics graphics;
    private final GLSurfaceView view;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString")
                    ? ((Integer) args[0] == GL10.GL_VERSION ? GL_VERSION : "") : null);
    private long lastFrame = System.nanoTime();
    private volatile Throwable crash;
    private boolean paused;
    private boolean printScreens;
    private Screen printed;
    private List<String> printedTexts;
    private String printedBoard;
    private int printedLogs;
    private AlertDialog printedDialog;
    private Boolean bannerShown;
    private boolean interstitialShown;
    /** The sign-in screen that the app opened last and that is not answered yet, or null. */
    private Intent signInScreen;
    /** While the network is off: the proxy selector and network that it had before. */
    private ProxySelector online;
    private NetworkInfo onlineNetwork;

    private AppHost(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        activity = (AndroidApplication) controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = (GLSurfaceView) graphics.getView();
    }

    /**
     * Launches MainActivity (create, start, resume), creates its GL surface and draws the first frame. An exception
     * left uncaught on any thread crashes the app, as on Android: the next call here throws it.
     */
    public static AppHost launch() throws ClassNotFoundException {
        AppHost host = new AppHost(Robolectric.buildActivity(Class.forName(ACTIVITY).asSubclass(Activity.class)).setup());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> host.crash = e);
        host.graphics.onSurfaceCreated(host.gl, null);
        host.graphics.onSurfaceChanged(host.gl, host.view.getWidth(), host.view.getHeight());
        host.frames(1);
        return host;
    }

    /** The launched MainActivity. */
    public Activity activity() {
        return activity;
    }

    /**
     * Draws n frames at 60 a second (none while paused), running what was posted to the main looper after each.
     * With printScreens, a newly shown screen is printed once it has been drawn.
     */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            checkCrash();
            Screen drawn = currentScreen();
            if (!paused) graphics.onDrawFrame(gl);
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
            if (printScreens && drawn != printed && drawn == currentScreen()) printScreen();
            if (printScreens) printAndroid();
            long rest = FRAME_NANOS - (System.nanoTime() - now);
            if (rest > 0) sleep(rest / 1_000_000);
            lastFrame = now;
        }
    }

    private void checkCrash() {
        if (crash != null) throw new IllegalStateException("the app crashed", crash);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Draws frames for the given wall-clock time. */
    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) frames(1);
    }

    /** Draws frames until another screen is shown and drawn, at most for the given time; returns the shown screen. */
    public Screen waitForNewScreen(double seconds) {
        Screen from = currentScreen();
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (currentScreen() == from && System.nanoTime() < end) frames(1);
        frames(1);
        return currentScreen();
    }

    /** A finger down and up at (x, y) in screen pixels, each handled in the next frame. */
    public void tap(float x, float y) {
        tap(x, y, 0);
    }

    /** A finger down at (x, y), held still for the given time, and up. */
    public void tap(float x, float y, double seconds) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        waitSeconds(seconds);
        touch(down, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger down at (x1, y1), moved to (x2, y2) a step each frame for the given time, and up there. */
    public void drag(float x1, float y1, float x2, float y2, double seconds) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x1, y1);
        int steps = Math.max(1, (int) Math.round(seconds * 60));
        for (int i = 1; i <= steps; i++) {
            touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        }
        touch(down, MotionEvent.ACTION_UP, x2, y2);
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    /** A key press and release (KeyEvent.KEYCODE_*), each handled in the next frame. */
    public void key(int keycode) {
        key(keycode, 0);
    }

    /** A key pressed, held for the given time, and released; while the interstitial shows, the back key closes it instead. */
    public void key(int keycode, double seconds) {
        InterstitialAd interstitial = (InterstitialAd) field(activity.getClass(), null, "interstitialAd");
        if (keycode == KeyEvent.KEYCODE_BACK && interstitial.isShowing()) {
            interstitial.close();
            frames(1);
            return;
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        frames(1);
        waitSeconds(seconds);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        frames(1);
    }

    /** Turns the device's network off or on: its connectivity, every connection, and so Play services' silent sign-in. */
    public void network(boolean on) {
        if (on == (online == null)) return;
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            shadowOf(network).setActiveNetworkInfo(onlineNetwork);
            ProxySelector.setDefault(online);
            online = null;
        } else {
            onlineNetwork = network.getActiveNetworkInfo();
            online = ProxySelector.getDefault();
            shadowOf(network).setActiveNetworkInfo(null);
            ProxySelector.setDefault(OFFLINE);
        }
    }

    /** Play services on the device hold this account signed in to the app, as after an earlier sign-in. */
    public void account(String name) {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, name));
    }

    /** The user ends the open sign-in screen with this account, or cancels it when account is null; the start tracks the screen. */
    public void answerSignIn(String account) {
        if (signInScreen == null) {
            System.out.println("android: no sign-in screen is open");
            return;
        }
        shadowOf(activity).receiveResult(signInScreen, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
        signInScreen = null;
        frames(1);
    }

    /** Sends the app to the background (onPause, onStop); returns once the game's pause() has run on the GL thread. */
    public void pause() throws InterruptedException {
        controller.pause().stop();
        paused = true;
        CountDownLatch glDone = new CountDownLatch(1);
        view.queueEvent(glDone::countDown);
        while (!glDone.await(10, TimeUnit.MILLISECONDS)) checkCrash();
    }

    /** Brings the app back (onRestart, onStart, onResume); the surface comes back and the game resumes in the next frame. */
    public void resume() {
        controller.restart().resume();
        paused = false;
        graphics.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
        frames(1);
    }

    /**
     * Closes the app (finish, then onPause and onStop unless paused already, then onDestroy), drawing frames on
     * another thread while libGDX waits for them.
     */
    public void finish() throws InterruptedException {
        activity.finish();
        CountDownLatch destroyed = new CountDownLatch(1);
        Thread frames = new Thread(() -> {
            while (destroyed.getCount() > 0) {
                graphics.onDrawFrame(gl);
                sleep(FRAME_NANOS / 1_000_000);
            }
        });
        frames.start();
        try {
            (paused ? controller : controller.pause().stop()).destroy();
        } finally {
            // not an interrupt: it would cut libGDX's dispose (AssetManager waits for its loader thread) short
            destroyed.countDown();
            frames.join();
        }
        checkCrash();
    }

    /** The libGDX Game's current screen, or null. */
    public Screen currentScreen() {
        ApplicationListener listener = activity.getApplicationListener();
        return listener instanceof Game ? ((Game) listener).getScreen() : null;
    }

    /** The texts of the visible labels and text buttons on the current screen's stages. */
    public List<String> texts() {
        return items(false, false);
    }

    /**
     * With all, also each text field (its text) and each image-only actor that takes taps (named by its atlas region
     * or image file); with where, each item is followed by its centre in screen pixels, where a tap reaches it.
     */
    private List<String> items(boolean all, boolean where) {
        List<String> texts = new ArrayList<>();
        Screen screen = currentScreen();
        for (Class<?> type = screen == null ? null : screen.getClass(); type != null; type = type.getSuperclass()) {
            if (!type.getName().equals(BASE_SCREEN)) continue;
            for (String name : new String[] {"stage", "overlayStage"}) {
                Stage stage = (Stage) field(type, screen, name);
                if (stage != null) collect(stage, stage.getRoot(), texts, all, where);
            }
        }
        return texts;
    }

    private static Object field(Class<?> type, Object target, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(Stage stage, Actor actor, List<String> texts, boolean all, boolean where) {
        if (!actor.isVisible()) return;
        String entry = item(actor, all);
        if (entry == null && actor instanceof Group) {
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) collect(stage, children.get(i), texts, all, where);
        } else if (entry != null && entry.length() > 0) {
            if (where) {
                Vector2 centre = stage.stageToScreenCoordinates(
                        actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                entry += "  (" + Math.round(centre.x) + "," + Math.round(centre.y) + ")";
            }
            texts.add(entry);
        }
    }

    private static String item(Actor actor, boolean all) {
        if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        if (!all) return null;
        if (actor instanceof TextField) return "[field] " + ((TextField) actor).getText();
        if (actor instanceof ImageButton) return "[" + imageName(((ImageButton) actor).getStyle().imageUp) + "]";
        if (actor instanceof Group || actor.getListeners().isEmpty()) return null;
        if (actor instanceof Image) return "[" + imageName(((Image) actor).getDrawable()) + "]";
        return actor instanceof RegionActor ? "[" + imageName(((RegionActor) actor).region) + "]" : null;
    }

    /** The atlas region's name, or the file name of an image loaded from a file. */
    private static String imageName(Object image) {
        if (image instanceof TextureRegionDrawable) image = ((TextureRegionDrawable) image).getRegion();
        if (image instanceof SpriteDrawable) image = ((SpriteDrawable) image).getSprite();
        if (image instanceof AtlasSprite) image = ((AtlasSprite) image).getAtlasRegion();
        if (image instanceof AtlasRegion) return ((AtlasRegion) image).name;
        TextureData data = image instanceof TextureRegion ? ((TextureRegion) image).getTexture().getTextureData() : null;
        return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().name() : "image";
    }

    /** On GameScreen, the board as rows of jewel numbers ('.' for empty) with the falling column in it; else null. */
    private String board() {
        if (!(currentScreen() instanceof GameScreen)) return null;
        GameScreen game = (GameScreen) currentScreen();
        Column column = (Column) field(GameScreen.class, game, "currentColumn");
        boolean falling = field(GameScreen.class, game, "state") == GameState.IN_GAME;
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < game.board.length; row++) {
            rows.append("  ");
            for (int col = 0; col < game.board[row].length; col++) {
                int gem = game.board[row][col];
                int inColumn = row - column.row;
                if (falling && col == column.column && inColumn >= 0 && inColumn < column.cells.length && column.cells[inColumn][0] != 0) {
                    gem = column.cells[inColumn][0];
                }
                rows.append(gem == 0 ? "." : String.valueOf(gem));
            }
            rows.append('\n');
        }
        return rows.toString();
    }

    /** From now on, prints each newly shown screen with its texts once it has been drawn, and what Android shows each frame. */
    public void printScreens() {
        printScreens = true;
    }

    /** Prints the current screen as printScreen does if it or its items changed since last printed, and the board if it changed. */
    public void printChanges() {
        if (currentScreen() != printed || !items(true, false).equals(printedTexts)) printScreen();
        String board = board();
        if (board != null && !board.equals(printedBoard)) System.out.print("board:\n" + board);
        printedBoard = board;
    }

    /** Prints "screen: <name>" and the current screen's items, each with where a tap reaches it. */
    public void printScreen() {
        printed = currentScreen();
        printedTexts = items(true, false);
        System.out.println("screen: " + (printed == null ? null : printed.getClass().getSimpleName()));
        for (String text : items(true, true)) System.out.println("  " + text.replace('\n', ' '));
    }

    /**
     * Prints what Android shows beside the game since last printed: each activity that the app started (remembering an
     * unanswered sign-in screen), the app's own log lines, a new dialog's message, the banner and the interstitial.
     */
    private void printAndroid() {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if (started.requestCode == 9001) signInScreen = intent;
            System.out.println("android: activity " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                    + (intent.hasExtra(LeaderboardsClient.EXTRA_ID) ? " leaderboard " + intent.getStringExtra(LeaderboardsClient.EXTRA_ID) : "")
                    + (started.requestCode < 0 ? "" : " (request " + started.requestCode + ")"));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem log = logs.get(printedLogs);
            if (APP_TAGS.contains(log.tag)) {
                System.out.println("android: log " + log.tag + ": " + log.msg + (log.throwable == null ? "" : " (" + log.throwable.getMessage() + ")"));
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != printedDialog) System.out.println("android: dialog: " + shadowOf(dialog).getMessage());
        printedDialog = dialog;
        boolean banner = ((View) field(activity.getClass(), null, "bannerAd")).getVisibility() == View.VISIBLE;
        if (!Boolean.valueOf(banner).equals(bannerShown)) System.out.println("android: banner ad " + (banner ? "shown" : "hidden"));
        bannerShown = banner;
        boolean interstitial = ((InterstitialAd) field(activity.getClass(), null, "interstitialAd")).isShowing();
        if (interstitial != interstitialShown) System.out.println("android: interstitial ad " + (interstitial ? "shown" : "closed"));
        interstitialShown = interstitial;
    }
}
