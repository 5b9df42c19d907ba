// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.ImageButton under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.GroupNames;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class f extends ImageButton implements GroupNames {
    public f(Drawable imageUp, Drawable imageDown) { super(imageUp, imageDown); }
}
