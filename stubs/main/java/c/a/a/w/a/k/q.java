// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.Table under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.GroupNames;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class q extends Table implements GroupNames {
    public c_2 c(Actor actor) { return new c_2(add(actor)); }
    public c_2 W() { return new c_2(row()); }
    public c_2 R() { return new c_2(add()); }
}
