package com.rennorio.jewelrycolumns.model;

/**
 * Column.fillRandom passes a larger upper bound to MathUtils.random at each level.
 */
public enum Difficulty {
	EASY, NORMAL, HARD
}
