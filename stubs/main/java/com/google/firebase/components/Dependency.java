// Stand-in for Firebase's component runtime: a dependency a component declares.
package com.google.firebase.components;

public final class Dependency {
  final Class<?> type;
  /**
   * True when the dependency is the set of every component adding type, false when it is the
   * one component providing type.
   */
  final boolean set;

  private Dependency(Class<?> type, boolean set) {
    this.type = type;
    this.set = set;
  }

  /**
   * Needs the one component that provides type.
   */
  public static Dependency required(Class<?> type) {
    return new Dependency(type, false);
  }

  /**
   * Needs the set of every component that adds type to a set; the set may be empty.
   */
  public static Dependency setOf(Class<?> type) {
    return new Dependency(type, true);
  }
}
