// Stand-in for Firebase's component runtime: what a factory reads its dependencies from.
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
  /**
   * The instance of the one component that provides type.
   */
  <T> T get(Class<T> type);

  /**
   * The instances of every component that adds type to a set, in registration order.
   */
  <T> Set<T> setOf(Class<T> type);
}
