package com.google.firebase.p;

/**
 * One library version: a name and its version, as c_2 joins them into "name/version".
 */
public final class f {
  private final String a;
  private final String b;

  private f(String name, String version) {
    this.a = name;
    this.b = version;
  }

  public static f a(String name, String version) {
    return new f(name, version);
  }

  public String a() {
    return a;
  }

  public String b() {
    return b;
  }
}
