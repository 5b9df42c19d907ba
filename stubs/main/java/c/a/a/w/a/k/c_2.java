// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.Cell under its obfuscated name (a wrapper: Table's cells are pooled).
package c.a.a.w.a.k;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;

public class c_2 {
    private final Cell<?> cell;

    public c_2(Cell<?> cell) { this.cell = cell; }

    public c_2 a(float height) { cell.height(height); return this; }
    public c_2 f(float width) { cell.width(width); return this; }
    public c_2 a(int colspan) { cell.colspan(colspan); return this; }
    public c_2 b(float padBottom) { cell.padBottom(padBottom); return this; }
    public c_2 c(float padLeft) { cell.padLeft(padLeft); return this; }
    public c_2 d(float padRight) { cell.padRight(padRight); return this; }
    public c_2 e(float padTop) { cell.padTop(padTop); return this; }
}
