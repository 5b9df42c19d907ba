/*
 * Keeps three ten-slot high-score tables (easy, normal, hard) as static name and score fields,
 * filled from a libGDX Preferences store. It also restores settings and a suspended game into
 * GameSettings and SavedGame. The load methods must run before the ranking, lookup and pack
 * methods, because those only read the static fields, which stay null or zero until loaded.
 * Ranking goes through ScoreRanking, which orders slots by score, and worst*Score uses that order
 * to find the lowest slot and records it in lastRank. Writes go through putPref or saveGameOver,
 * each of which flushes at once.
 */
package com.rennorio.jewelrycolumns.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.rennorio.jewelrycolumns.state.Snapshot;
import com.rennorio.jewelrycolumns.actors.save.SavedGame;
import com.rennorio.jewelrycolumns.model.ControlScheme;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.model.GameState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GameStorage {

  	/**
  	 * Opened in the static initializer, so the class must not be touched before the libGDX backend
  	 * has set Gdx.app, or class loading fails.
  	 */
  	public static Preferences prefs = Gdx.app.getPreferences("com.rennorio.jewelrycolumns.prefs");

    /**
     * Slot n holds one name and score pair for a difficulty. Slots are not assumed to be in rank
     * order, since the ranking and lookup methods sort the scores themselves.
     */
    public static String easyName1;
    public static long easyScore1;
    public static String easyName2;
    public static long easyScore2;
    public static String easyName3;
    public static long easyScore3;
    public static String easyName4;
    public static long easyScore4;
    public static String easyName5;
    public static long easyScore5;
    public static String easyName6;
    public static long easyScore6;
    public static String easyName7;
    public static long easyScore7;
    public static String easyName8;
    public static long easyScore8;
    public static String easyName9;
    public static long easyScore9;
    public static String easyName10;
    public static long easyScore10;
    
    public static String normalName1;
    public static long normalScore1;
    public static String normalName2;
    public static long normalScore2;
    public static String normalName3;
    public static long normalScore3;
    public static String normalName4;
    public static long normalScore4;
    public static String normalName5;
    public static long normalScore5;
    public static String normalName6;
    public static long normalScore6;
    public static String normalName7;
    public static long normalScore7;
    public static String normalName8;
    public static long normalScore8;
    public static String normalName9;
    public static long normalScore9;
    public static String normalName10;
    public static long normalScore10;

    public static String hardName1;
    public static long hardScore1;
    public static String hardName2;
    public static long hardScore2;
    public static String hardName3;
    public static long hardScore3;
    public static String hardName4;
    public static long hardScore4;
    public static String hardName5;
    public static long hardScore5;
    public static String hardName6;
    public static long hardScore6;
    public static String hardName7;
    public static long hardScore7;
    public static String hardName8;
    public static long hardScore8;
    public static String hardName9;
    public static long hardScore9;
    public static String hardName10;
    public static long hardScore10;
    
    /**
     * Slot number (1 to 10) of the lowest score found by the latest worst*Score call, whichever
     * difficulty that call was for.
     */
    public static int lastRank;
    
    /**
     * Missing keys give "-" for names and 0 for scores, so a fresh store yields ten empty slots
     * all scoring 0.
     */
    public static void loadEasy() {
    	easyName1 = prefs.getString("hs_e_n1", "-");
        easyName2 = prefs.getString("hs_e_n2", "-");
        easyName3 = prefs.getString("hs_e_n3", "-");
        easyName4 = prefs.getString("hs_e_n4", "-");
        easyName5 = prefs.getString("hs_e_n5", "-");
        easyName6 = prefs.getString("hs_e_n6", "-");
        easyName7 = prefs.getString("hs_e_n7", "-");
        easyName8 = prefs.getString("hs_e_n8", "-");
        easyName9 = prefs.getString("hs_e_n9", "-");
        easyName10 = prefs.getString("hs_e_n10", "-");
        easyScore1 = prefs.getLong("hs_e_s1", 0L);
        easyScore2 = prefs.getLong("hs_e_s2", 0L);
        easyScore3 = prefs.getLong("hs_e_s3", 0L);
        easyScore4 = prefs.getLong("hs_e_s4", 0L);
        easyScore5 = prefs.getLong("hs_e_s5", 0L);
        easyScore6 = prefs.getLong("hs_e_s6", 0L);
        easyScore7 = prefs.getLong("hs_e_s7", 0L);
        easyScore8 = prefs.getLong("hs_e_s8", 0L);
        easyScore9 = prefs.getLong("hs_e_s9", 0L);
        easyScore10 = prefs.getLong("hs_e_s10", 0L);
        // The packed table is written under cs_hs_easy only when that key is absent or empty, so
        // later loads leave an existing value untouched.
        if(prefs.getString("cs_hs_easy", "").equals("")) {
          putPref("cs_hs_easy", packEasy());
        }
    }
   
    /**
     * Same as loadEasy, using the hs_n_ keys and the cs_hs_normal key.
     */
    public static void loadNormal() {
        normalName1 = prefs.getString("hs_n_n1", "-");
        normalName2 = prefs.getString("hs_n_n2", "-");
        normalName3 = prefs.getString("hs_n_n3", "-");
        normalName4 = prefs.getString("hs_n_n4", "-");
        normalName5 = prefs.getString("hs_n_n5", "-");
        normalName6 = prefs.getString("hs_n_n6", "-");
        normalName7 = prefs.getString("hs_n_n7", "-");
        normalName8 = prefs.getString("hs_n_n8", "-");
        normalName9 = prefs.getString("hs_n_n9", "-");
        normalName10 = prefs.getString("hs_n_n10", "-");
        normalScore1 = prefs.getLong("hs_n_s1", 0L);
        normalScore2 = prefs.getLong("hs_n_s2", 0L);
        normalScore3 = prefs.getLong("hs_n_s3", 0L);
        normalScore4 = prefs.getLong("hs_n_s4", 0L);
        normalScore5 = prefs.getLong("hs_n_s5", 0L);
        normalScore6 = prefs.getLong("hs_n_s6", 0L);
        normalScore7 = prefs.getLong("hs_n_s7", 0L);
        normalScore8 = prefs.getLong("hs_n_s8", 0L);
        normalScore9 = prefs.getLong("hs_n_s9", 0L);
        normalScore10 = prefs.getLong("hs_n_s10", 0L);
        if(prefs.getString("cs_hs_normal", "").equals("")) {
          putPref("cs_hs_normal", packNormal());
        }
    }
    
    /**
     * Same as loadEasy, using the hs_h_ keys and the cs_hs_hard key.
     */
    public static void loadHard() {
        hardName1 = prefs.getString("hs_h_n1", "-");
        hardName2 = prefs.getString("hs_h_n2", "-");
        hardName3 = prefs.getString("hs_h_n3", "-");
        hardName4 = prefs.getString("hs_h_n4", "-");
        hardName5 = prefs.getString("hs_h_n5", "-");
        hardName6 = prefs.getString("hs_h_n6", "-");
        hardName7 = prefs.getString("hs_h_n7", "-");
        hardName8 = prefs.getString("hs_h_n8", "-");
        hardName9 = prefs.getString("hs_h_n9", "-");
        hardName10 = prefs.getString("hs_h_n10", "-");
        hardScore1 = prefs.getLong("hs_h_s1", 0L);
        hardScore2 = prefs.getLong("hs_h_s2", 0L);
        hardScore3 = prefs.getLong("hs_h_s3", 0L);
        hardScore4 = prefs.getLong("hs_h_s4", 0L);
        hardScore5 = prefs.getLong("hs_h_s5", 0L);
        hardScore6 = prefs.getLong("hs_h_s6", 0L);
        hardScore7 = prefs.getLong("hs_h_s7", 0L);
        hardScore8 = prefs.getLong("hs_h_s8", 0L);
        hardScore9 = prefs.getLong("hs_h_s9", 0L);
        hardScore10 = prefs.getLong("hs_h_s10", 0L);
        if(prefs.getString("cs_hs_hard", "").equals("")) {
          putPref("cs_hs_hard", packHard());
        }
    }
    
    /**
     * Sound is stored as an on/off flag and turned into volume 1.0 or 0.0. Missing keys fall back
     * to button controls, smoothness 10, an empty player name and NORMAL difficulty.
     */
    public static void loadSettings() {
    	GameSettings.soundVolume = prefs.getBoolean("setting_sound", true) ? 1.0f : 0.0f;
        // valueOf throws IllegalArgumentException if the stored text is not the exact name of a
        // ControlScheme constant; the same holds for the difficulty read below.
        GameSettings.controlMode = ControlScheme.valueOf(prefs.getString("setting_control", ControlScheme.BUTTONS.toString()));
        GameSettings.smoothness = prefs.getInteger("setting_smoothness", 10);
        GameSettings.playerName = prefs.getString("player_name", "");
        GameSettings.defaultDifficulty = Difficulty.valueOf(prefs.getString("setting_mode", Difficulty.NORMAL.toString()));
    }
    
    /**
     * Restores a suspended game only when the stored state is a mid-play one. A missing state
     * reads as GAME_OVER, so a store that never saved a game leaves SavedGame's board and counters
     * untouched.
     */
    public static void loadGame() {
    	Json json = new Json();
    	// SavedGame.state is set in both branches, even when nothing else is restored.
    	GameState state = SavedGame.state = GameState.valueOf(
          prefs.getString("current_state",GameState.GAME_OVER.toString()));
      // These three states mean there is no game to resume, so only the loaded flag is cleared.
      if(state == GameState.INIT_GAME || 
        	state == GameState.UNITS_SAD ||
        	state == GameState.GAME_OVER) {
      	GameSettings.savedGameLoaded = false;
      } else {
      	// The board and the current and next columns are stored as JSON text and parsed back with
      	// libGDX Json.
      	SavedGame.board = json.fromJson(
          int[][].class,
          prefs.getString("landed"));
      	SavedGame.chainCount = prefs.getInteger("chain_count");
      	SavedGame.clearedCount = prefs.getInteger("cleared_jewelries");
      	SavedGame.totalCleared = prefs.getInteger("total_cleared_jewelries");
      	SavedGame.difficulty = Difficulty.valueOf(
          prefs.getString("game_mode"));
      	SavedGame.score = prefs.getLong("game_score");
      	SavedGame.fallInterval = prefs.getInteger("fall_interval");
      	SavedGame.currentColumn = json.fromJson(
          Snapshot.class,
          prefs.getString("current_column"));
      	SavedGame.nextColumn = json.fromJson(
          Snapshot.class,
          prefs.getString("next_column"));
      	// These lists are parsed with the raw ArrayList class, so the parser is given no element
      	// type.
      	SavedGame.cells = json.fromJson(
          new ArrayList().getClass(), 
          prefs.getString("units"));
      	SavedGame.fallCells = json.fromJson(
          new ArrayList().getClass(), 
          prefs.getString("fall_units"));
      	SavedGame.checkCells = json.fromJson(
          new ArrayList().getClass(), 
          prefs.getString("check_units"));
      	SavedGame.clearCells = json.fromJson(
          new ArrayList().getClass(), 
          prefs.getString("clear_units"));
      	SavedGame.checksum = prefs.getString("checksum");
      }
    }
    
    /**
     * Writes the value with the Preferences setter matching its boxed type, then flushes. A value
     * of any other type, or null, writes nothing but still triggers the flush.
     */
    public static void putPref(String key, Object value){
      if(value instanceof Integer){
        prefs.putInteger(key, (Integer) value);
        }
      else if(value instanceof Long){
          prefs.putLong(key, (Long) value);
          }
      else if(value instanceof String){
          prefs.putString(key, (String) value);
          }
      else if(value instanceof Boolean){
          prefs.putBoolean(key, (Boolean) value);
          }
        prefs.flush();
      }
    
    /**
     * Returns the smallest easy score strictly above current, the next score to beat. The sort
     * works on a copy, so the slot fields stay in place. Example: slots holding seven 0s, 120, 300
     * and 500 with current 150 give 300.
     */
    public static long nextEasyScore(long current){
   	  long[] list = new long[] {
   	    easyScore1,
   	    easyScore2,
   	    easyScore3,
   	    easyScore4,
   	    easyScore5,
   	    easyScore6,
   	    easyScore7,
   	    easyScore8,
   	    easyScore9,
   	    easyScore10,
   	  };
      Arrays.sort(list);
        for(int i=0;i<list.length;i++){
          if(current < list[i]) {
            return list[i];
          }
        }
        // Current ties or beats every entry, so it is returned unchanged: with a top score of 500,
        // current 500 or 800 returns itself.
        return current;
      }
    
    /**
     * Same lookup as nextEasyScore over the normal scores.
     */
    public static long nextNormalScore(long current){
      long[] list = new long[] {
     	normalScore1,
     	normalScore2,
     	normalScore3,
     	normalScore4,
     	normalScore5,
      	normalScore6,
      	normalScore7,
      	normalScore8,
      	normalScore9,
      	normalScore10
      };
      Arrays.sort(list);
        for(int i=0;i<list.length;i++){
          if(current < list[i]) {
            return list[i];
          }
        }
        return current;
      }
    
    /**
     * Same lookup as nextEasyScore over the hard scores.
     */
    public static long nextHardScore(long current){
      long[] list = new long[] {
     	hardScore1,
      	hardScore2,
      	hardScore3,
      	hardScore4,
      	hardScore5,
      	hardScore6,
      	hardScore7,
      	hardScore8,
      	hardScore9,
      	hardScore10
      };
      Arrays.sort(list);
        for(int i=0;i<list.length;i++){
          if(current < list[i]) {
            return list[i];
          }
        }
        return current;
      }
    
    /**
     * Takes the last entry of the ranking, the slot with the lowest easy score, stores that slot
     * number in lastRank and returns its score. Example: if slot 4 holds the only score below all
     * others, lastRank becomes 4.
     */
    public static long worstEasyScore() {
      switch(rankEasy().get( 
        9 //<-- The last place of ten-place leaderboard.
        )){
      case (1):
    	lastRank = 1;
        return easyScore1;
      case (2):
    	lastRank = 2;
        return easyScore2;
      case (3):
    	lastRank = 3;
        return easyScore3;
      case (4):
    	lastRank = 4;
        return easyScore4;
      case (5):
    	lastRank = 5;
        return easyScore5;
      case (6):
    	lastRank = 6;
        return easyScore6;
      case (7):
    	lastRank = 7;
        return easyScore7;
      case (8):
    	lastRank = 8;
        return easyScore8;
      case (9):
    	lastRank = 9;
        return easyScore9;
      case (10):
    	lastRank = 10;
        return easyScore10;
      }
      // Reached only if the ranking held a slot outside 1 to 10, but rankEasy builds its keys from
      // 1 to 10 only.
      return 0;
    }

    /**
     * Same as worstEasyScore over the normal ranking.
     */
    public static long worstNormalScore(){
      switch(rankNormal().get( 
        9 //<-- The last place of ten-place leaderboard.
        )){
      case (1):
    	lastRank = 1;
        return normalScore1;
      case (2):
    	lastRank = 2;
        return normalScore2;
      case (3):
    	lastRank = 3;
        return normalScore3;
      case (4):
    	lastRank = 4;
        return normalScore4;
      case (5):
    	lastRank = 5;
        return normalScore5;
      case (6):
    	lastRank = 6;
        return normalScore6;
      case (7):
    	lastRank = 7;
        return normalScore7;
      case (8):
    	lastRank = 8;
        return normalScore8;
      case (9):
    	lastRank = 9;
        return normalScore9;
      case (10):
    	lastRank = 10;
        return normalScore10;
      }
      return 0;
    }
    
    /**
     * Same as worstEasyScore over the hard ranking.
     */
    public static long worstHardScore() {
      switch(rankHard().get( 
        9 //<-- The last place of ten-place leaderboard.
        )){
      case (1):
    	lastRank = 1;
        return hardScore1;
      case (2):
    	lastRank = 2;
        return hardScore2;
      case (3):
    	lastRank = 3;
        return hardScore3;
      case (4):
    	lastRank = 4;
        return hardScore4;
      case (5):
    	lastRank = 5;
        return hardScore5;
      case (6):
    	lastRank = 6;
        return hardScore6;
      case (7):
    	lastRank = 7;
        return hardScore7;
      case (8):
    	lastRank = 8;
        return hardScore8;
      case (9):
    	lastRank = 9;
        return hardScore9;
      case (10):
    	lastRank = 10;
        return hardScore10;
      }
      return 0;
    }
    
    /**
     * Maps slot numbers 1 to 10 to their easy scores and returns the slots ordered from highest to
     * lowest score, so index 0 is first place and index 9 last. Example: 500 in slot 3 and 0
     * elsewhere puts slot 3 at index 0.
     */
    public static ArrayList<Integer> rankEasy(){
        Map<Integer, Long> unsorted_map =
          new HashMap<Integer, Long>();
        unsorted_map.put(1, easyScore1);
        unsorted_map.put(2, easyScore2);
        unsorted_map.put(3, easyScore3);
        unsorted_map.put(4, easyScore4);
        unsorted_map.put(5, easyScore5);
        unsorted_map.put(6, easyScore6);
        unsorted_map.put(7, easyScore7);
        unsorted_map.put(8, easyScore8);
        unsorted_map.put(9, easyScore9);
        unsorted_map.put(10, easyScore10);
        // The comparator never reports two slots equal, so all ten keys survive even when scores
        // tie, such as the ten zeros of a fresh table.
        Map<Integer,Long> ranked_map =
          ScoreRanking.sortByValue(unsorted_map);
        // Only the key order is kept, and the list always holds ten entries.
        final ArrayList<Integer> ListRanking =
          new ArrayList<Integer>(ranked_map.keySet());
        return ListRanking;
      }
    
    /**
     * Same ranking as rankEasy over the normal scores.
     */
    public static ArrayList<Integer> rankNormal(){
      Map<Integer, Long> unsorted_map =
        new HashMap<Integer, Long>();
      unsorted_map.put(1, normalScore1);
      unsorted_map.put(2, normalScore2);
      unsorted_map.put(3, normalScore3);
      unsorted_map.put(4, normalScore4);
      unsorted_map.put(5, normalScore5);
      unsorted_map.put(6, normalScore6);
      unsorted_map.put(7, normalScore7);
      unsorted_map.put(8, normalScore8);
      unsorted_map.put(9, normalScore9);
      unsorted_map.put(10, normalScore10);
      Map<Integer,Long> ranked_map =
        ScoreRanking.sortByValue(unsorted_map);
      final ArrayList<Integer> ListRanking =
        new ArrayList<Integer>(ranked_map.keySet());
      return ListRanking;
    }
    
    /**
     * Same ranking as rankEasy over the hard scores.
     */
    public static ArrayList<Integer> rankHard(){
      Map<Integer, Long> unsorted_map =
        new HashMap<Integer, Long>();
      unsorted_map.put( 1, hardScore1 );
      unsorted_map.put( 2, hardScore2 );
      unsorted_map.put( 3, hardScore3 );
      unsorted_map.put( 4, hardScore4 );
      unsorted_map.put( 5, hardScore5 );
      unsorted_map.put( 6, hardScore6 );
      unsorted_map.put( 7, hardScore7 );
      unsorted_map.put( 8, hardScore8 );
      unsorted_map.put( 9, hardScore9 );
      unsorted_map.put(10, hardScore10);
      Map<Integer,Long> ranked_map =
        ScoreRanking.sortByValue(unsorted_map);
      final ArrayList<Integer> ListRanking =
        new ArrayList<Integer>(ranked_map.keySet());
      return ListRanking;
    }
    
    /**
     * Overwrites only the stored state with GAME_OVER and flushes, so the next loadGame restores
     * nothing. The other saved-game keys stay in the store.
     */
    public static void saveGameOver() {
      GameStorage.prefs.putString(
        "current_state",
        GameState.GAME_OVER.toString());
      GameStorage.prefs.flush();
    }
    
    /**
     * Passes the ten names and then the ten scores, in slot order, to Formatter.join. loadEasy
     * stores the result under cs_hs_easy.
     */
    public static String packEasy(){
        return Formatter.join(
          easyName1,
          easyName2,
          easyName3,
          easyName4,
          easyName5,
          easyName6,
          easyName7,
          easyName8,
          easyName9,
          easyName10,
          easyScore1,
          easyScore2,
          easyScore3,
          easyScore4,
          easyScore5,
          easyScore6,
          easyScore7,
          easyScore8,
          easyScore9,
          easyScore10);
      }
    
    /**
     * Same packing as packEasy for the normal table, stored by loadNormal under cs_hs_normal.
     */
    public static String packNormal(){
        return Formatter.join(
          normalName1,
          normalName2,
          normalName3,
          normalName4,
          normalName5,
          normalName6,
          normalName7,
          normalName8,
          normalName9,
          normalName10,
          normalScore1,
          normalScore2,
          normalScore3,
          normalScore4,
          normalScore5,
          normalScore6,
          normalScore7,
          normalScore8,
          normalScore9,
          normalScore10);
      }
    
    /**
     * Same packing as packEasy for the hard table, stored by loadHard under cs_hs_hard.
     */
    public static String packHard(){
        return Formatter.join(
          hardName1,
          hardName2,
          hardName3,
          hardName4,
          hardName5,
          hardName6,
          hardName7,
          hardName8,
          hardName9,
          hardName10,
          hardScore1,
          hardScore2,
          hardScore3,
          hardScore4,
          hardScore5,
          hardScore6,
          hardScore7,
          hardScore8,
          hardScore9,
          hardScore10);
      }
}
