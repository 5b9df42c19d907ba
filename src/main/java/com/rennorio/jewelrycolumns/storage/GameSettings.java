/*
 * Keeps shared configuration and session state in public static fields that other classes read and
 * change directly, such as score, difficulty, control scheme and volume. The final fields are
 * fixed constants. platform chooses the ad feed and the store links in AdManager.
 */
package com.rennorio.jewelrycolumns.storage;

import com.badlogic.gdx.graphics.Color;
import com.rennorio.jewelrycolumns.model.ControlScheme;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.model.Orientation;
import com.rennorio.jewelrycolumns.model.Platform;

public class GameSettings {
    public static int virtualWidth = 480;
    /**
     * 480x800 is a portrait size, matching the fixed orientation below. fallInterval repeats the 800.
     */
    public static int virtualHeight = 800;
    public static float aspectRatio = 1;
    public static int offsetY = 0;
    public static Difficulty defaultDifficulty = Difficulty.NORMAL;
    public static Difficulty difficulty = Difficulty.NORMAL;
    public static long score = 0L;
    public static long highScore = 0L;
    public static float speed = 10;
    public static ControlScheme controlMode = ControlScheme.BUTTONS;
    public static int bottomY = 694;
    public static int smoothness = 10;
    public static String playerName = "";
    /**
     * Hex ffb0dd gives RGB 255, 176, 221. With no alpha digits, Color.valueOf uses full opacity.
     */
    public static final Color accentColor = Color.valueOf("ffb0dd");
    public static final Color overlayColor = new Color(0, 0, 0, 0.8f);
    public static int fallInterval = 800;
    public static int checkInterval = 50;
    public static boolean scoreJustSaved = false;
    public static boolean savedGameLoaded = true;
    public static boolean resumeSavedGame = false;
    public static float soundVolume = 1.0f;
    public static final Orientation orientation = Orientation.PORTRAIT;
    public static final Platform platform = Platform.android;
}
