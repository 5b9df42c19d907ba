package com.google.firebase.p;

/**
 * Stateless, so the single shared instance in field a serves every registration.
 */
final class b_2 implements com.google.firebase.components.h {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.components.h a() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e container) {
    // Passes every f registered in the container, as a set, along with d_2.b().
    return new c_2(
        container.b(f.class),
        d_2.b());
  }
}
