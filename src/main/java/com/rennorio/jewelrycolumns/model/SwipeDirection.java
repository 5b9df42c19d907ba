/*
 * Moves that Column handles; NONE idles, while SWITCH_UP and SWITCH_DOWN rotate the gems.
 */
package com.rennorio.jewelrycolumns.model;

public enum SwipeDirection {
	NONE, LEFT, RIGHT, DOWN, SWITCH_UP, SWITCH_DOWN
}
