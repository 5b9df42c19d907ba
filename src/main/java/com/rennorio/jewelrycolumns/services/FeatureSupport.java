/*
 * Platform queries: whether a named feature exists and whether a connection is available.
 */
package com.rennorio.jewelrycolumns.services;

public interface FeatureSupport {

	boolean hasFeature(String name);

	boolean isConnected();
}
