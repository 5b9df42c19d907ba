// Bridge to libGDX: com.badlogic.gdx.math.MathUtils under its obfuscated name (a holder of statics: MathUtils is final).
package com.badlogic.gdx.math;

public final class f {
    public static boolean a() { return MathUtils.randomBoolean(); }
    public static int a(int start, int end) { return MathUtils.random(start, end); }
    public static int c(float value) { return MathUtils.floor(value); }
}
