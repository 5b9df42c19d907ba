// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.actions.SequenceAction under its obfuscated name.
package c.a.a.w.a.j;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class h extends SequenceAction {
    public void a(Action action) { addAction(action); }
}
