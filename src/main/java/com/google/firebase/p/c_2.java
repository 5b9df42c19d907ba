package com.google.firebase.p;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a text of "a/b" pairs, one from each platform provider, separated by spaces.
 */
public class c_2 implements i {
  /**
   * Built once in the constructor, so providers added to the container later are not reflected.
   */
  private final String a;
  private final d_2 b;

  c_2(Set<f> platformProviders, d_2 heartBeatInfo) {
    this.a = a(platformProviders);
    this.b = heartBeatInfo;
  }

  /**
   * Registers c_2 as the i component. It needs the set of all f components, and b_2 supplies the
   * instances.
   */
  public static com.google.firebase.components.d_2<i> b() {
    com.google.firebase.components.d_2.b_2<i> builder =
        com.google.firebase.components.d_2.a(i.class);
    builder.a(q.d(f.class));
    builder.a(b_2.a());
    return builder.a();
  }
  @Override
  public String a() {
    // If the set from b is empty, only the fixed provider text is returned, with no trailing
    // space.
    if (b.a().isEmpty()) {
      return a;
    }
    return a + ' ' + a(b.a());
  }

  /**
   * For the pairs ("x","1") and ("y","2") this gives "x/1 y/2". An empty set gives "".
   */
  private static String a(Set<f> platformProviders) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<f> it = platformProviders.iterator(); it.hasNext(); ) {
      f provider = it.next();
      sb.append(provider.a());
      sb.append('/');
      sb.append(provider.b());
      // The separator goes only between entries, never after the last one.
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }
}
