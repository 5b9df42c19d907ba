package com.rennorio.jewelrycolumns.actors;

import c.a.a.w.a.k.e;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SelectableActor extends e {

    public boolean selected;

    public SelectableActor(TextureRegion region) {
        super(region);
    }

}
