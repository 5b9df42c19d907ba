/*
 * Game phases, from setup through falling, checking and clearing gems to game over.
 */
package com.rennorio.jewelrycolumns.model;

public enum GameState {
	INIT_GAME, IN_GAME, UNITS_FALL, UNITS_CHECK, UNITS_CLEAR, UNITS_SAD, INVALID_DATA, GAME_OVER
}
