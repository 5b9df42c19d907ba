// Bridge to libGDX: com.badlogic.gdx.assets.AssetManager under its obfuscated name.
package c.a.a.q;

import com.badlogic.gdx.assets.AssetManager;

public class e extends AssetManager {
    public <T> void b(String fileName, Class<T> type) { load(fileName, type); }
    public <T> T a(String fileName, Class<T> type) { return get(fileName, type); }
    public void e(String fileName) { unload(fileName); }
    public void p() { finishLoading(); }
    public boolean r() { return update(); }
}
