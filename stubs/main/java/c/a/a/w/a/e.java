// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.Group under its obfuscated name.
package c.a.a.w.a;

import com.badlogic.gdx.scenes.scene2d.Group;

public class e extends Group implements GroupNames {
}
