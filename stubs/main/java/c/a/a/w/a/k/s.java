// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.TextField under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.ActorNames;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class s extends TextField implements ActorNames {
    public s(String text, TextField.TextFieldStyle style) { super(text, style); }

    public void d(int maxLength) { setMaxLength(maxLength); }
    public void c(int alignment) { setAlignment(alignment); }
    public String Q() { return getText(); }

    // Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle under its obfuscated name.
    public static class h extends TextField.TextFieldStyle {
    }
}
