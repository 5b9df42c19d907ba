package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
 * b(false) as the close button.
 */
public class InfoDialog extends BaseScreen {
    public InfoDialog(Stage scene) {
        super(Alignment.CENTER, scene);
    }

    @Override
    public void buildContent() {
        Image background = new Image(Assets.dialog);
        c.a.a.w.a.k.c_2 cell = contentTable.c(background);
        cell.f(420f);
        cell.a(600f);
    }

    @Override
    protected void setupBackground() {
        this.background.a(new TextureRegionDrawable(Assets.rectTint).tint(GameSettings.overlayColor));
        // Returning true marks the touch as handled, so the overlay consumes it instead of leaving
        // it unhandled.
        this.background.a(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                InfoDialog.this.b(false);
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

        Actor instruction = new Image(Assets.instruction);
        Image btnInstruction = new Image(new TextureRegionDrawable(Assets.rectTint).tint
                (Color.WHITE));

        ActionTextButton closeBtn = new ActionTextButton(Assets.bundle.get("btn.close"), btnStyleAccent,
                new Runnable() {
                    @Override
                    public void run() {
                        b(false);
                    }
                });
        closeBtn.d0().e(5f);

        c.a.a.w.a.k.c_2 cell = buttonTable.c(instruction);
        cell.e(2f);
        cell.b(30f);
        buttonTable.W();
        // A strip tinted with Color.WHITE. Its cell takes the instruction image's width and 1f, so the
        // strip follows the image's size.
        cell = buttonTable.c(btnInstruction);
        cell.f(instruction.getWidth());
        cell.a(1f);
        cell.b(30f);
        // The extra 102f on the last row sets the close button apart from the instruction block.
        buttonTable.W().a(102f);
        cell = buttonTable.c(closeBtn);
        cell.f(140f);
        cell.a(60f);
    }
}
