// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.TextButton under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.GroupNames;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class r extends TextButton implements GroupNames {
    public r(String text, TextButton.TextButtonStyle style) { super(text, style); }

    public c_2 d0() { return new c_2(getLabelCell()); }
    public boolean Z() { return isDisabled(); }
    public void d(boolean disabled) { setDisabled(disabled); }

    // Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle under its obfuscated name.
    public static class a_2 extends TextButton.TextButtonStyle {
    }
}
