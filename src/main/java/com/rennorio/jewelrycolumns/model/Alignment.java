/*
 * Two placement choices: at the bottom or centred.
 */
package com.rennorio.jewelrycolumns.model;

public enum Alignment {
	BOTTOM, CENTER
}
