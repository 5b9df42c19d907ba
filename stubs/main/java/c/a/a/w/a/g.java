// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.InputListener under its obfuscated name.
package c.a.a.w.a;

import com.badlogic.gdx.scenes.scene2d.InputListener;

public class g extends InputListener {
}
