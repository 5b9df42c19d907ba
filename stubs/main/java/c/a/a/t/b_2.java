// Bridge to libGDX: com.badlogic.gdx.graphics.Color under its obfuscated name.
package c.a.a.t;

import com.badlogic.gdx.graphics.Color;

public class b_2 extends Color {
    public static final Color e = Color.WHITE;
    public static final Color i = Color.BLACK;
    public static final Color E = Color.RED;

    public b_2(float r, float g, float b, float a) { super(r, g, b, a); }

    public static Color a(String hex) { return Color.valueOf(hex); }
}
