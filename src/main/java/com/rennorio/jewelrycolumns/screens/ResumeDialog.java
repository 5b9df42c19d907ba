/*
 * Asks whether to resume a saved game, using a centred 440 by 200 dialog with a title line and No
 * and Yes buttons. Each answer writes GameSettings.resumeSavedGame and then replaces the current
 * screen with a new OptionsScreen through the stored GameListener.
 */
package com.rennorio.jewelrycolumns.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.difficulty.OptionsScreen;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

/**
 * Yes/no dialog. Both answers open a new OptionsScreen and differ only in the
 * GameSettings.resumeSavedGame value they set.
 */
public class ResumeDialog extends BaseScreen {
    /**
     * Kept from the constructor because the button callbacks run later and need it to switch
     * screens.
     */
    private GameListener game;

    public ResumeDialog(GameListener game, Stage scene) {
        super(Alignment.CENTER, scene);
        this.game = game;
    }

    @Override
    public void buildContent() {
        // The dialog texture is sized by its cell to 440 by 200, the same box that buttonTable is
        // bounded to.
        Image background = new Image(Assets.dialog);
        Cell cell = contentTable.add(background);
        cell.width(440f);
        cell.height(200f);
    }

    @Override
    protected void setupBackground() {
        this.background.setDrawable(new TextureRegionDrawable(Assets.rectTint).tint(GameSettings.overlayColor));
        // Touching the overlay dismisses the dialog without an answer, so resumeSavedGame keeps its
        // previous value and no screen change happens.
        this.background.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                ResumeDialog.this.setVisible(false);
                return true;
            }
        });
    }

    @Override
    public void buildButtons() {
        // The title text is white. The Yes button's style uses black text, while No gets the
        // accent tint with white text.
        Label.LabelStyle textStyle = new Label.LabelStyle(Assets.titleFont, Color.WHITE);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.titleFont;
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.up = new NinePatchDrawable(Assets.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Assets.buttonDown);

        TextButton.TextButtonStyle btnStyleAccent = new TextButton.TextButtonStyle();
        btnStyleAccent.font = Assets.titleFont;
        btnStyleAccent.fontColor = Color.WHITE;
        btnStyleAccent.up = new NinePatchDrawable(Assets.buttonUp).tint(GameSettings.accentColor);
        btnStyleAccent.down = new NinePatchDrawable(Assets.buttonDown).tint(GameSettings.accentColor);

        Label titleText = new Label(Assets.bundle.get("resume.dialog"), textStyle);
        titleText.setAlignment(Align.center);

        ActionTextButton yesBtn = new ActionTextButton(Assets.bundle.get("btn.yes"), buttonStyle,
                new Runnable() {
                    @Override
                    public void run() {
                        // The flag is written before the OptionsScreen is built, so anything that
                        // reads it while that screen is constructed already sees the answer.
                        GameSettings.resumeSavedGame = true;
                        game.setScreen(new OptionsScreen(game));
                    }
                });
        // Both button labels get the same 5-unit top padding.
        yesBtn.getLabelCell().padTop(5f);

        ActionTextButton noBtn = new ActionTextButton(Assets.bundle.get("btn.no"), btnStyleAccent,
                new Runnable() {
                    @Override
                    public void run() {
                        GameSettings.resumeSavedGame = false;
                        game.setScreen(new OptionsScreen(game));
                    }
                });
        noBtn.getLabelCell().padTop(5f);

        // These bounds repeat the 440 by 200 size given to the background in buildContent.
        // Both must change together.
        buttonTable.setBounds(0f, 0f, 440f, 200f);
        Cell cell = buttonTable.add(titleText);
        // colspan(2) lets the title span both button columns below it, so it stays centred over
        // them.
        cell.colspan(2);
        cell.padTop(5f);
        buttonTable.row();
        // An empty cell of height 25 acts as a spacer between the title and the buttons.
        buttonTable.add().height(25f);
        buttonTable.row();
        // No is added first, so it sits on the left and Yes on the right; both columns are 160
        // wide.
        buttonTable.add(noBtn).width(160f);
        buttonTable.add(yesBtn).width(160f);
    }
}
