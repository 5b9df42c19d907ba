/*
 * Chooses between on-screen buttons and gesture input for play.
 */
package com.rennorio.jewelrycolumns.model;

public enum ControlScheme {
	BUTTONS, GESTURES
}
