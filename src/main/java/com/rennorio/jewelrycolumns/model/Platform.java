/*
 * Target mobile platforms, with the constants written in lower case.
 */
package com.rennorio.jewelrycolumns.model;

public enum Platform {
	android, ios
}
