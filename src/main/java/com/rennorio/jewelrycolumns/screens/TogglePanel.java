/*
 * A two-state display made of an on image and an off image stacked at the group's origin, plus a
 * centred label added over them. setChecked shows one image and hides the other. It also turns the
 * label black when on and gray when off.
 */
package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TogglePanel extends Group {
    /**
     * Label colour for the off state.
     */
    private final Color grayColor = Color.valueOf("2f2f2f");
    private Image onTable;
    private Image offTable;
    private Label label;

    public TogglePanel(TextureAtlas.AtlasRegion onRegion, TextureAtlas.AtlasRegion offRegion) {
        onTable = new Image(onRegion);
        offTable = new Image(offRegion);
        addActor(onTable);
        addActor(offTable);
    }

    public void setLabel(String text, Label.LabelStyle style) {
        label = new Label(text, style);
        label.setAlignment(Align.center);
        // The label takes the on image's width and a fixed height of 37; because it is added last,
        // it draws over both images.
        label.setSize(onTable.getWidth(), 37f);
        addActor(label);
    }

    /**
     * setLabel must run first, because label stays null until then and both branches use it.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            onTable.setVisible(true);
            offTable.setVisible(false);
            label.setColor(Color.BLACK);
        } else {
            offTable.setVisible(true);
            onTable.setVisible(false);
            label.setColor(grayColor);
        }
    }
}
