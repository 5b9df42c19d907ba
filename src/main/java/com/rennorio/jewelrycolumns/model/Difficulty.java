package com.rennorio.jewelrycolumns.model;

/**
 * Column.fillRandom passes a larger upper bound to f.a at each level.
 */
public enum Difficulty {
	EASY, NORMAL, HARD
}
