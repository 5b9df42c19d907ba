package com.rennorio.jewelrycolumns.actors.save;

import java.util.ArrayList;

import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.model.GameState;
import com.rennorio.jewelrycolumns.state.GemCell;
import com.rennorio.jewelrycolumns.state.Snapshot;

public class SavedGame {
    public static GameState state;
    public static int[][] board;
    public static int chainCount, clearedCount, totalCleared;
    public static Difficulty difficulty;
    public static long score;
    public static int fallInterval;
    public static Snapshot currentColumn;
    public static Snapshot nextColumn;
    public static ArrayList<GemCell> cells;
    public static ArrayList<GemCell> fallCells;
    public static ArrayList<GemCell> checkCells;
    public static ArrayList<GemCell> clearCells;
    public static String checksum;

    /**
     * Nulls only the shared object references; chainCount, clearedCount, totalCleared, score,
     * fallInterval and checksum keep their values, so anything read after reset sees the previous
     * ones.
     */
    public static void reset() {
        state = null;
        board = null;
        difficulty = null;
        currentColumn = null;
        nextColumn = null;
        cells = null;
        fallCells = null;
        checkCells = null;
        clearCells = null;
    }
}
