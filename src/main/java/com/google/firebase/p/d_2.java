package com.google.firebase.p;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The global registrar: library versions registered outside any container. c_2 appends its
 * entries after the container's ones.
 */
public final class d_2 {
  private static final d_2 a = new d_2();

  /**
   * Kept in registration order.
   */
  private final Set<f> b = new LinkedHashSet<>();

  private d_2() {}

  public static d_2 b() {
    return a;
  }

  /**
   * The registrar's own set: a version is registered by adding it here.
   */
  public Set<f> a() {
    return b;
  }
}
