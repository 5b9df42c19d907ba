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
import com.rennorio.jewelrycolumns.core.ui.BaseScreen;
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
    public void createBackground() {
        Image background = new Image(Assets.dialog);
        Cell cell = contentTable.c(background);
        cell.f(420f);
        cell.a(600f);
    }

    @Override
    protected void createOverlay() {
        this.background.a(new TextureRegionDrawable(Assets.rectTint).a(GameSettings.overlayColor));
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
    public void createContent() {
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.p = Assets.titleFont;
        buttonStyle.q = Color.i;
        buttonStyle.a = new NinePatchDrawable(Assets.buttonUp);
        buttonStyle.b = new NinePatchDrawable(Assets.buttonDown);

        TextButton.TextButtonStyle btnStyleAccent = new TextButton.TextButtonStyle();
        btnStyleAccent.p = Assets.titleFont;
        btnStyleAccent.q = Color.e;
        // Only the close button uses the accent tint. Its text colour is Color.e instead of
        // Color.i.
        btnStyleAccent.a = new NinePatchDrawable(Assets.buttonUp).a(GameSettings.accentColor);
        btnStyleAccent.b = new NinePatchDrawable(Assets.buttonDown).a(GameSettings.accentColor);

        Actor instruction = new Image(Assets.instruction);
        Image btnInstruction = new Image(new TextureRegionDrawable(Assets.rectTint).a
                (Color.e));

        ActionTextButton closeBtn = new ActionTextButton(Assets.bundle.a("btn.close"), btnStyleAccent,
                new Runnable() {
                    @Override
                    public void run() {
                        b(false);
                    }
                });
        closeBtn.d0().e(5f);

        Cell cell = buttonTable.c(instruction);
        cell.e(2f);
        cell.b(30f);
        buttonTable.W();
        // A strip tinted with Color.e. Its cell takes the instruction image's A() and 1f, so the
        // strip follows the image's size.
        cell = buttonTable.c(btnInstruction);
        cell.f(instruction.A());
        cell.a(1f);
        cell.b(30f);
        // The extra 102f on the last row sets the close button apart from the instruction block.
        buttonTable.W().a(102f);
        cell = buttonTable.c(closeBtn);
        cell.f(140f);
        cell.a(60f);
    }
}
