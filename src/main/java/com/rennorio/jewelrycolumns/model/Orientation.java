/*
 * Screen orientation choices: portrait or landscape.
 */
package com.rennorio.jewelrycolumns.model;

public enum Orientation {
	PORTRAIT, LANDSCAPE
}
