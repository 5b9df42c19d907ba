// Stand-in for Firebase's component runtime: a dependency a component declares.
package com.google.firebase.components;

public final class q {
  final Class<?> a;
  /**
   * True when the dependency is the set of every component adding a, false when it is the one
   * component providing a.
   */
  final boolean b;

  private q(Class<?> type, boolean set) {
    this.a = type;
    this.b = set;
  }

  /**
   * Needs the one component that provides type.
   */
  public static q c(Class<?> type) {
    return new q(type, false);
  }

  /**
   * Needs the set of every component that adds type to a set; the set may be empty.
   */
  public static q d(Class<?> type) {
    return new q(type, true);
  }
}
