/*
 * Builds a centred help dialog on the given stage. A 420 by 600 dialog image forms the content,
 * and over it sit an instruction picture, a thin divider strip and a close button. BaseScreen
 * calls these build and setup hooks, and this class only fills them in.
 */
package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

/**
 * Shows the instruction image and a close button. Touching the dimmed overlay calls the same
 * setVisible(false) as the close button.
 */
public class InfoDialog extends BaseScreen {
    public InfoDialog(Stage scene) {
        super(Alignment.CENTER, scene);
    }

    @Override
    public void buildContent() {
        // The cell, not the image, sets the 420 by 600 size, so the dialog texture is stretched to
        // fit that box.
        Image background = new Image(Assets.dialog);
        Cell cell = contentTable.add(background);
        cell.width(420f);
        cell.height(600f);
    }

    @Override
    protected void setupBackground() {
        this.background.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(GameSettings.overlayColor));
        // Returning true from touchDown marks the touch as handled by the overlay.
        this.background.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                InfoDialog.this.setVisible(false);
                return true;
            }
        });
    }

    @Override
    public void buildButtons() {
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.titleFont;
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.up = new NinePatchDrawable(Assets.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Assets.buttonDown);

        TextButton.TextButtonStyle btnStyleAccent = new TextButton.TextButtonStyle();
        btnStyleAccent.font = Assets.titleFont;
        btnStyleAccent.fontColor = Color.WHITE;
        // Only the close button uses the accent tint. Its text colour is Color.WHITE instead of
        // Color.BLACK.
        btnStyleAccent.up = new NinePatchDrawable(Assets.buttonUp).tint(GameSettings.accentColor);
        btnStyleAccent.down = new NinePatchDrawable(Assets.buttonDown).tint(GameSettings.accentColor);

        // An Image built from a region takes that region's size, so instruction.getWidth() below
        // is already the picture's width.
        Actor instruction = new Image(Assets.instruction);
        Image btnInstruction = new Image(new TextureRegionDrawable(Assets.rectTint).tint
                (Color.WHITE));

        // The label comes from the bundle key btn.close, and the Runnable hides the dialog.
        ActionTextButton closeBtn = new ActionTextButton(Assets.bundle.get("btn.close"), btnStyleAccent,
                new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                });
        // Moves the button's label 5 units down inside the button.
        closeBtn.getLabelCell().padTop(5f);

        // Row one holds the instruction picture, with 30 units of padding below it before the
        // strip.
        Cell cell = buttonTable.add(instruction);
        cell.padTop(2f);
        cell.padBottom(30f);
        buttonTable.row();
        // A strip tinted with Color.WHITE. Its cell takes the instruction image's width and 1f, so the
        // strip follows the image's size.
        cell = buttonTable.add(btnInstruction);
        cell.width(instruction.getWidth());
        cell.height(1f);
        cell.padBottom(30f);
        // The close button's row gets a height of 102, and the cell then sizes the button to 140
        // by 60.
        buttonTable.row().height(102f);
        cell = buttonTable.add(closeBtn);
        cell.width(140f);
        cell.height(60f);
    }
}
