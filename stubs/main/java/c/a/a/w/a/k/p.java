// Bridge to libGDX: com.badlogic.gdx.scenes.scene2d.ui.Stack under its obfuscated name.
package c.a.a.w.a.k;

import c.a.a.w.a.GroupNames;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;

public class p extends Stack implements GroupNames {
}
