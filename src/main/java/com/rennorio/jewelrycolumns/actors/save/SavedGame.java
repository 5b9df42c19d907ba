package com.rennorio.jewelrycolumns.actors.save;

import java.util.ArrayList;

import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.model.GameState;
import com.rennorio.jewelrycolumns.state.GemCell;
import com.rennorio.jewelrycolumns.state.Snapshot;

public class SavedGame {
    public static GameState assets;
    public static int[][] grid;
    public static int score, moves, level;
    public static Difficulty settings;
    public static long startTime;
    public static int lives;
    public static Snapshot undoSnapshot;
    public static Snapshot redoSnapshot;
    public static ArrayList<GemCell> fallingGems;
    public static ArrayList<GemCell> matchedGems;
    public static ArrayList<GemCell> sparkles;
    public static ArrayList<GemCell> bonusGems;
    public static String lastMessage;

    /**
     * Nulls only the shared object references; score, moves, level, startTime, lives and
     * lastMessage keep their values, so anything read after reset sees the previous ones.
     */
    public static void reset() {
        assets = null;
        grid = null;
        settings = null;
        undoSnapshot = null;
        redoSnapshot = null;
        fallingGems = null;
        matchedGems = null;
        sparkles = null;
        bonusGems = null;
    }
}
