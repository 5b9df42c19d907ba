// Bridge to libGDX: the obfuscated names of com.badlogic.gdx.scenes.scene2d.Actor's members, shared by every actor bridge.
package c.a.a.w.a;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public interface ActorNames {
    default boolean a(EventListener listener) { return ((Actor) this).addListener(listener); }
    default void a(Action action) { ((Actor) this).addAction(action); }
    default void a(Object userObject) { ((Actor) this).setUserObject(userObject); }
    default Object z() { return ((Actor) this).getUserObject(); }
    default void a(Color color) { ((Actor) this).setColor(color); }
    default void a(String name) { ((Actor) this).setName(name); }
    default void b(boolean visible) { ((Actor) this).setVisible(visible); }
    default boolean E() { return ((Actor) this).isVisible(); }
    default void b(float x, float y, float width, float height) { ((Actor) this).setBounds(x, y, width, height); }
    default void c(float x, float y) { ((Actor) this).setPosition(x, y); }
    default void b(float originX, float originY) { ((Actor) this).setOrigin(originX, originY); }
    default void d(float width, float height) { ((Actor) this).setSize(width, height); }
    default void d(float width) { ((Actor) this).setWidth(width); }
    default void b(float height) { ((Actor) this).setHeight(height); }
    default void e(float y) { ((Actor) this).setY(y); }
    default void c(float scaleXY) { ((Actor) this).setScale(scaleXY); }
    default void k() { ((Actor) this).clearActions(); }
    default Color n() { return ((Actor) this).getColor(); }
    default float A() { return ((Actor) this).getWidth(); }
    default float p() { return ((Actor) this).getHeight(); }
    default float B() { return ((Actor) this).getX(); }
    default float C() { return ((Actor) this).getY(); }
}
