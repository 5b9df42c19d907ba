package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.q;

public class h {
  /**
   * Registers an f whose name and version are both known up front. No dependencies are needed.
   */
  public static com.google.firebase.components.d_2<?> a(
      String versionName,
      String version) {
    return com.google.firebase.components.d_2.a(f.a(versionName, version), f.class);
  }

  /**
   * Use this form when the version can only be read from a Context. The component declares a
   * dependency on Context and defers the extractor call until creation.
   */
  public static com.google.firebase.components.d_2<?> a(
      String versionName,
      a_2<Context> extractor) {
    com.google.firebase.components.d_2.b_2<f> builder =
        com.google.firebase.components.d_2.b(f.class);
    builder.a(q.c(Context.class));
    builder.a(g.a(versionName, extractor));
    return builder.a();
  }


  /**
   * Turns a value, here the app Context, into the version string.
   */
  public interface a_2<T> {
    String a(T value);
  }
}
