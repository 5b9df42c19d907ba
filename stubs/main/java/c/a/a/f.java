// Bridge to libGDX: com.badlogic.gdx.Game under its obfuscated name.
package c.a.a;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public abstract class f extends Game {
    public void a(Screen screen) { setScreen(screen); }
}
