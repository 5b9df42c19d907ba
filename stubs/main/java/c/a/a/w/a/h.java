// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.Stage under its obfuscated name.
package c.a.a.w.a;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class h extends Stage {
    public h(Viewport viewport) { super(viewport); }

    public void a(Actor actor) { addActor(actor); }
    public void a(Action action) { addAction(action); }
    public void b(float delta) { act(delta); }
    public void q() { draw(); }
    public Camera t() { return getCamera(); }
    public Viewport y() { return getViewport(); }
    public float z() { return getWidth(); }
    public float v() { return getHeight(); }
    public boolean c(Actor actor) { return setKeyboardFocus(actor); }
    public void A() { unfocusAll(); }
}
