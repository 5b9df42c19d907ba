// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.Actor under its obfuscated name.
package c.a.a.w.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class b_2 extends Actor implements ActorNames {
}
