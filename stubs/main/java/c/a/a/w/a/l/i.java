// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable under its obfuscated name.
package c.a.a.w.a.l;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class i extends NinePatchDrawable {
    public i(NinePatch patch) { super(patch); }

    public NinePatchDrawable a(Color color) { return tint(color); }
}
