// Stand-in for Firebase's component runtime: a component, its dependencies and its factory.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

public final class d_2<T> {
  final Class<T> a;
  /**
   * True when the instance is added to the set of a, false when it is the one provider of a.
   */
  final boolean b;
  final List<q> c;
  final h d;

  private d_2(Class<T> type, boolean set, List<q> dependencies, h factory) {
    this.a = type;
    this.b = set;
    this.c = dependencies;
    this.d = factory;
  }

  /**
   * Builds the one component that provides type.
   */
  public static <T> b_2<T> a(Class<T> type) {
    return new b_2<>(type, false);
  }

  /**
   * Builds a component that adds its instance to the set of type.
   */
  public static <T> b_2<T> b(Class<T> type) {
    return new b_2<>(type, true);
  }

  /**
   * A component with no dependencies that adds value to the set of type.
   */
  public static <T> d_2<T> a(T value, Class<T> type) {
    return b(type).a(container -> value).a();
  }

  public static final class b_2<T> {
    private final Class<T> a;
    private final boolean b;
    private final List<q> c = new ArrayList<>();
    private h d;

    private b_2(Class<T> type, boolean set) {
      this.a = type;
      this.b = set;
    }

    public b_2<T> a(q dependency) {
      c.add(dependency);
      return this;
    }

    public b_2<T> a(h factory) {
      d = factory;
      return this;
    }

    public d_2<T> a() {
      return new d_2<>(a, b, c, d);
    }
  }
}
