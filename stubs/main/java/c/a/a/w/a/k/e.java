// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.Image under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.ActorNames;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class e extends Image implements ActorNames {
    public e() { super(); }
    public e(NinePatch patch) { super(patch); }
    public e(TextureRegion region) { super(region); }
    public e(Drawable drawable) { super(drawable); }

    public void a(Drawable drawable) { setDrawable(drawable); }
}
