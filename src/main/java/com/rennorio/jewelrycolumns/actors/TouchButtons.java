/*
 * An image button drawn from the first two atlas regions, the first as its up image and the second
 * as its down image. Every touch is sent to onPress and onRelease, which each button replaces with
 * its own action.
 */
package com.rennorio.jewelrycolumns.actors;


import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TouchButtons extends ImageButton {

    public TouchButtons(com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> regions) {
        super(new TextureRegionDrawable(regions.get(0)), new TextureRegionDrawable(regions.get(1)));
        addListeners();
    }

    private void addListeners() {
        addListener(new InputListener() {
            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                onRelease();
            }

            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                onPress();
                // Returning true claims the touch, so scene2d later delivers touchUp to this
                // listener.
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
