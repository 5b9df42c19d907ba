// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable under its obfuscated name.
package c.a.a.w.a.l;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class l extends TextureRegionDrawable {
    public l(TextureRegion region) { super(region); }

    public Drawable a(Color color) { return tint(color); }
}
