// Bridge to libGDX: the obfuscated names of com.badlogic.gdx.scenes.scene2d.Group's members, shared by every group bridge.
package c.a.a.w.a;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public interface GroupNames extends ActorNames {
    default void b(Actor actor) { ((Group) this).addActor(actor); }
    default <T extends Actor> T b(String name) { return ((Group) this).findActor(name); }
    default SnapshotArray<Actor> N() { return ((Group) this).getChildren(); }
}
