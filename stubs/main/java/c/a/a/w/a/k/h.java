// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.Label under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.ActorNames;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class h extends Label implements ActorNames {
    public h(CharSequence text, Label.LabelStyle style) { super(text, style); }

    public void c(int alignment) { setAlignment(alignment); }
    public void a(CharSequence text) { setText(text); }
    public boolean d(int value) { return setText(value); }

    // Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle under its obfuscated name.
    public static class a_2 extends Label.LabelStyle {
        public a_2(BitmapFont font, Color fontColor) { super(font, fontColor); }
    }
}
