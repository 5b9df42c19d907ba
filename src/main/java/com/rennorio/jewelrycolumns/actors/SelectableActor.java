/*
 * An Image that carries a public selected flag for its users to set and read.
 */
package com.rennorio.jewelrycolumns.actors;


import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SelectableActor extends Image {

    public boolean selected;

    public SelectableActor(TextureRegion region) {
        super(region);
    }

}
