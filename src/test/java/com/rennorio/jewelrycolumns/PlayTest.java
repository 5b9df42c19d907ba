package com.rennorio.jewelrycolumns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rennorio.jewelrycolumns.actors.Column;
import com.rennorio.jewelrycolumns.actors.Jewel;
import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.difficulty.MenuScreen;
import com.rennorio.jewelrycolumns.difficulty.OptionsScreen;
import com.rennorio.jewelrycolumns.model.GameState;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;

import host.AppHost;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayTest {
    private AppHost host;
    private GameScreen game;

    @After
    public void close() throws Exception {
        if (host != null) host.finish();
    }

    @Test // from the start a column falls a row each fall interval, the down button soft-drops it (a point a row) and it lands; the next one enters from the preview
    public void playsAColumnFromTheStart() throws Exception {
        Column c = start(false);
        Column next = get("nextColumn");
        for (int i = 0; i < 3; i++) assertEquals(next.cells[i][0], game.previewCells.get(i).stage);
        int[] entering = {next.cells[0][0], next.cells[1][0], next.cells[2][0]};
        until(() -> c.row == 1);
        long fell = System.nanoTime();
        until(() -> c.row == 2);
        assertTrue(System.nanoTime() - fell > 700_000_000L);
        gems(c, 1, 2, 3);
        int from = c.row;
        hold(97, 755, () -> game.board[14][3] != 0);
        until(() -> state() == GameState.IN_GAME);
        assertGems(c, entering);
        for (int i = 0; i < 3; i++) assertEquals(i + 1, game.board[12 + i][3]);
        for (int i = 0; i < 3; i++) assertEquals(next.cells[i][0], game.previewCells.get(i).stage);
        assertTrue(host.texts().contains(String.format("%07d", 12 - from)));
        assertTrue(host.texts().contains("Hi-score"));
    }

    @Test // left, right and both rotations by the on-screen buttons and by the arrow, Z and X keys; the down arrow soft-drops
    public void buttonsAndKeysMoveAndRotate() throws Exception {
        Column c = start(false);
        gems(c, 1, 2, 3);
        hold(52, 667, () -> c.column == 2);
        hold(142, 667, () -> c.column == 3);
        hold(336, 716, () -> c.cells[0][0] == 2);
        assertGems(c, 2, 3, 1);
        hold(422, 716, () -> c.cells[0][0] == 1);
        assertGems(c, 1, 2, 3);
        holdKey(KeyEvent.KEYCODE_DPAD_LEFT, () -> c.column == 2);
        holdKey(KeyEvent.KEYCODE_DPAD_RIGHT, () -> c.column == 3);
        holdKey(KeyEvent.KEYCODE_Z, () -> c.cells[0][0] == 2);
        assertGems(c, 2, 3, 1);
        holdKey(KeyEvent.KEYCODE_X, () -> c.cells[0][0] == 1);
        assertGems(c, 1, 2, 3);
        int from = c.row;
        holdKey(KeyEvent.KEYCODE_DPAD_DOWN, () -> game.board[14][3] != 0);
        assertTrue(host.texts().contains(String.format("%07d", 12 - from)));
    }

    @Test // a held button stops when the finger lifts, also after sliding off it
    public void heldButtonStopsWhenLiftedAfterSliding() throws Exception {
        Column c = start(false);
        hold(142, 667, () -> c.column == 5);
        touch(MotionEvent.ACTION_DOWN, 52, 667);
        for (int x = 57; x <= 82; x += 5) touch(MotionEvent.ACTION_MOVE, x, 667);
        touch(MotionEvent.ACTION_UP, 82, 667);
        int column = c.column;
        host.waitSeconds(0.5);
        assertEquals(column, c.column);
    }

    @Test // with gestures a tap rotates, a drag moves the column sideways and down (a point a row); the buttons are not shown
    public void gesturesRotateAndMove() throws Exception {
        Column c = start(true);
        assertNull(((Actor) get("leftButton")).getStage());
        gems(c, 1, 2, 3);
        touch(MotionEvent.ACTION_DOWN, 150, 400);
        touch(MotionEvent.ACTION_UP, 150, 400);
        until(() -> c.cells[0][0] == 3);
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        for (int x = 305; x <= 330; x += 5) touch(MotionEvent.ACTION_MOVE, x, 300);
        assertEquals(4, c.column);
        int from = c.row;
        for (int y = 305; y <= 500 && game.board[14][4] == 0; y += 5) touch(MotionEvent.ACTION_MOVE, 330, y);
        for (int i = 0; i < 3; i++) assertEquals(new int[] {2, 3, 1}[i], game.board[12 + i][4]);
        assertTrue(host.texts().contains(String.format("%07d", 12 - from)));
    }

    @Test // a column that steps down and lands within one frame (two drag events) lands its own gems
    public void aColumnMovedAndLandedInOneFrameLandsItsGems() throws Exception {
        Column c = start(true);
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        int y = 300;
        while (c.row < 11) touch(MotionEvent.ACTION_MOVE, 300, y += 5);
        host.frames(10);
        int[] gems = {c.cells[0][0], c.cells[1][0], c.cells[2][0]};
        dispatch(MotionEvent.ACTION_MOVE, 300, y + 10);
        touch(MotionEvent.ACTION_MOVE, 300, y + 20);
        for (int i = 0; i < 3; i++) assertEquals(gems[i], game.board[12 + i][3]);
    }

    @Test // the smoothness setting sets how far a drag moves the column
    public void smoothnessSetsHowFarADragMoves() throws Exception {
        assertEquals(2, columnsMovedByDrag(10));
        host.finish();
        assertEquals(1, columnsMovedByDrag(40));
    }

    private int columnsMovedByDrag(int smoothness) throws Exception {
        Column c = start(true);
        GameSettings.smoothness = smoothness; // the value the smoothness dialog stores (OptionsTest tests the dialog)
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        for (int x = 295; x >= 265; x -= 5) touch(MotionEvent.ACTION_MOVE, x, 300);
        return 3 - c.column;
    }

    @Test // lines of three in a row, column or diagonal clear after their animation, what stands above falls, chains score as addScore says; jewels, level and fall speed follow the cleared count; the preview stays in its frame
    public void landingsClearLinesAndChainsScore() throws Exception {
        Column c = start(false);
        put(14, 1, 1, 14, 2, 1, 14, 4, 2, 14, 5, 2);
        gems(c, 3, 2, 1);
        int from = c.row;
        holdKey(KeyEvent.KEYCODE_DPAD_DOWN, () -> game.board[14][3] != 0);
        long landed = System.nanoTime();
        assertEquals(GameState.UNITS_CLEAR, state());
        assertEquals(1, game.board[14][1]);
        until(() -> game.board[14][1] == 0);
        assertTrue(System.nanoTime() - landed > 1_200_000_000L);
        until(() -> state() == GameState.IN_GAME);
        assertEquals(3, game.board[14][3]);
        for (int col : new int[] {1, 2, 4, 5}) assertEquals(0, game.board[14][col]);
        assertEquals(0, game.board[13][3]);
        long score = 12 - from + 80 + 640;
        assertTrue(host.texts().contains(String.format("%07d", score)));

        put(14, 2, 5, 13, 2, 4, 12, 2, 2, 14, 4, 2);
        gems(c, 2, 2, 2);
        game.totalCleared = 395; // a long game's count, set directly
        int from2 = c.row;
        holdKey(KeyEvent.KEYCODE_DPAD_DOWN, () -> game.board[11][3] != 0);
        until(() -> state() == GameState.IN_GAME);
        for (int row = 11; row <= 13; row++) assertEquals(0, game.board[row][3]);
        assertEquals(0, game.board[12][2]);
        assertEquals(0, game.board[14][4]);
        assertTrue(host.texts().contains(String.format("%07d", score + 11 - from2 + 240)));
        assertTrue(host.texts().contains("00400"));
        assertTrue(host.texts().contains("040"));
        assertEquals(133, GameSettings.fallInterval);
        Actor frame = get("footerImage");
        for (Jewel gem : game.previewCells) {
            assertTrue(gem.getX() >= frame.getX() && gem.getX() + gem.getWidth() <= frame.getX() + frame.getWidth());
            assertTrue(gem.getY() >= frame.getY() && gem.getY() + gem.getHeight() <= frame.getY() + frame.getHeight());
        }
    }

    @Test // a column that can't enter ends the game with the fail animation and the game-over label
    public void aColumnThatCannotEnterEndsTheGame() throws Exception {
        start(false);
        host.pause();
        host.resume();
        put(3, 3, 1);
        until(() -> state() == GameState.UNITS_SAD);
        assertFalse(host.texts().contains("Game over"));
        until(() -> state() == GameState.GAME_OVER);
        assertEquals(8, game.getCell(14, 0).stage);
        assertEquals(8, game.getCell(2, 5).stage);
        assertTrue(host.texts().contains("Game over"));
        assertFalse(((Actor) get("leftButton")).isVisible());
        assertEquals("GAME_OVER", GameStorage.prefs.getString("current_state"));
    }

    @Test // the pause button and the back key pause with the pause menu, Continue resumes, Quit saves and returns to the menu
    public void pausesResumesAndQuits() throws Exception {
        Column c = start(false);
        host.tap(251, 704);
        until(() -> host.texts().contains("Paused"));
        int row = c.row;
        host.waitSeconds(1.2);
        assertEquals(row, c.row);
        host.tap(240, 380);
        until(() -> !host.texts().contains("Paused") && c.row > row);
        host.key(KeyEvent.KEYCODE_BACK);
        until(() -> host.texts().contains("Continue"));
        int row2 = c.row;
        host.tap(240, 380);
        until(() -> !host.texts().contains("Paused") && c.row > row2);
        host.key(KeyEvent.KEYCODE_BACK);
        host.tap(240, 460);
        until(() -> host.currentScreen() instanceof MenuScreen);
        assertEquals("IN_GAME", GameStorage.prefs.getString("current_state"));
    }

    private Column start(boolean gestures) throws Exception {
        if (Gdx.app != null) {
            GameStorage.prefs.clear();
            GameStorage.prefs.flush();
        }
        GameSettings.highScore = 0; // a static that outlives a launch, back to its value in a new process
        host = AppHost.launch();
        host.waitForNewScreen(60);
        until(() -> host.texts().contains("Close"));
        host.tap(240, 602);
        host.tap(240, 277);
        until(() -> host.currentScreen() instanceof OptionsScreen);
        if (gestures) host.tap(239, 637);
        host.tap(330, 738);
        until(() -> host.currentScreen() instanceof GameScreen && state() == GameState.IN_GAME);
        game = (GameScreen) host.currentScreen();
        return get("currentColumn");
    }

    // The board and columns are set up through GameScreen's own fields: public ones directly, private ones by reflection.
    @SuppressWarnings("unchecked")
    private <T> T get(String name) {
        try {
            Field field = GameScreen.class.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(host.currentScreen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private GameState state() {
        return host.currentScreen() instanceof GameScreen ? get("state") : null;
    }

    private void put(int... rowColGem) {
        for (int i = 0; i < rowColGem.length; i += 3) game.setCellValue(game.getCell(rowColGem[i], rowColGem[i + 1]), rowColGem[i + 2]);
    }

    private static void gems(Column c, int... gems) {
        for (int i = 0; i < 3; i++) c.cells[i][0] = gems[i];
    }

    private static void assertGems(Column c, int... gems) {
        for (int i = 0; i < 3; i++) assertEquals(gems[i], c.cells[i][0]);
    }

    private void until(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) host.frames(1);
        assertTrue(condition.getAsBoolean());
    }

    private void touch(int action, float x, float y) {
        dispatch(action, x, y);
        host.frames(1);
    }

    private void dispatch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        host.activity().dispatchTouchEvent(event);
        event.recycle();
    }

    private void hold(float x, float y, BooleanSupplier done) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        until(done);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void holdKey(int keycode, BooleanSupplier done) {
        host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        until(done);
        host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        host.frames(1);
    }
}
