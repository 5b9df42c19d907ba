// Frame driver for the app under Robolectric: launches MainActivity and does the host's part (GL surface callbacks every frame, touches, keys, lifecycle).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.SnapshotArray;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppHost {
    static final String GL_VERSION = "OpenGL ES 2.0";
    private static final String ACTIVITY = "com.rennorio.jewelrycolumns.MainActivity";
    private static final String BASE_SCREEN = "com.rennorio.jewelrycolumns.difficulty.BaseScreen";
    private static final long FRAME_NANOS = 1_000_000_000L / 60;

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
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        touch(down, MotionEvent.ACTION_UP, x, y);
    }

    private void touch(long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
        frames(1);
    }

    /** A key press and release (KeyEvent.KEYCODE_*), each handled in the next frame. */
    public void key(int keycode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        frames(1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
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
        return texts(false);
    }

    /** With where, each text is followed by its centre in screen pixels, where a tap reaches it. */
    private List<String> texts(boolean where) {
        List<String> texts = new ArrayList<>();
        Screen screen = currentScreen();
        for (Class<?> type = screen == null ? null : screen.getClass(); type != null; type = type.getSuperclass()) {
            if (!type.getName().equals(BASE_SCREEN)) continue;
            for (String name : new String[] {"stage", "overlayStage"}) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    Stage stage = (Stage) field.get(screen);
                    if (stage != null) collect(stage, stage.getRoot(), texts, where);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return texts;
    }

    private static void collect(Stage stage, Actor actor, List<String> texts, boolean where) {
        if (!actor.isVisible()) return;
        CharSequence text = actor instanceof TextButton ? ((TextButton) actor).getText()
                : actor instanceof Label ? ((Label) actor).getText() : null;
        if (text == null && actor instanceof Group) {
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) collect(stage, children.get(i), texts, where);
        } else if (text != null && text.length() > 0) {
            String entry = text.toString();
            if (where) {
                Vector2 centre = stage.stageToScreenCoordinates(
                        actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                entry += "  (" + Math.round(centre.x) + "," + Math.round(centre.y) + ")";
            }
            texts.add(entry);
        }
    }

    /** From now on, prints each newly shown screen with its texts once it has been drawn. */
    public void printScreens() {
        printScreens = true;
    }

    /** Prints the current screen as printScreen does if it or its texts changed since last printed. */
    public void printChanges() {
        if (currentScreen() != printed || !texts().equals(printedTexts)) printScreen();
    }

    /** Prints "screen: <name>" and the current screen's texts, each with where a tap reaches it. */
    public void printScreen() {
        printed = currentScreen();
        printedTexts = texts();
        System.out.println("screen: " + (printed == null ? null : printed.getClass().getSimpleName()));
        for (String text : texts(true)) System.out.println("  " + text.replace('\n', ' '));
    }
}
