// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.actions.Actions under its obfuscated name.
package c.a.a.w.a.j;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;

public class a_2 extends Actions {
    public static SequenceAction a(Action... actions) { return sequence(actions); }
    public static SequenceAction a(Action action1, Action action2) { return sequence(action1, action2); }
    public static SequenceAction a(Action action1, Action action2, Action action3, Action action4) { return sequence(action1, action2, action3, action4); }
    public static RepeatAction a(Action action) { return forever(action); }
    public static RunnableAction a(Runnable runnable) { return run(runnable); }
    public static DelayAction a(float duration) { return delay(duration); }
    public static DelayAction a(float duration, Action action) { return delay(duration, action); }
    public static MoveToAction a(float x, float y, float duration) { return moveTo(x, y, duration); }
    public static VisibleAction b() { return show(); }
    public static VisibleAction a() { return hide(); }
}
