package com.rennorio.jewelrycolumns.actors;

import c.a.a.w.a.l.l;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * The base onPress and onRelease throw, so every instance must override both.
 */
public class TouchButtons extends c.a.a.w.a.k.f {

    public TouchButtons(com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> regions) {
        super(new l(regions.get(0)), new l(regions.get(1)));
        addListeners();
    }

    private void addListeners() {
        a(new c.a.a.w.a.g() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                onRelease();
            }

            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                onPress();
                return true;
            }
        });
    }

    // Each button overrides this with its own action.
    public void onPress() {
        throw null;
    }

    // Each button overrides this with its own action.
    public void onRelease() {
        throw null;
    }
}
