package com.google.firebase.p;

import android.content.Context;

/**
 * Keeps the name fixed at registration, but reads the version from the Context only when the
 * component is created.
 */
final class g implements com.google.firebase.components.h {
  private final String a;
  private final h.a_2 b;

  private g(
      String name,
      h.a_2 extractor) {
    this.a = name;
    this.b = extractor;
  }

  public static com.google.firebase.components.h a(
      String name,
      h.a_2 extractor) {
    return new g(name, extractor);
  }

  @Override
  public Object a(com.google.firebase.components.e container) {
    // The Context is resolved from the container at creation time, so it must be registered in the
    // same container.
    return f.a(
        a,
        b.a((Context) container.a(Context.class)));
  }
}
