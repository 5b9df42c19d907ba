/*
 * Main menu screen. The constructor creates the resume dialog and the instructions dialog on the
 * main stage and turns the banner on. buildUi lays out the background, title, five buttons and a
 * version label at fixed coordinates around the screen centre, then adds the dialogs and banner so
 * they draw above the buttons. The back or B key closes the instructions dialog, otherwise the
 * resume dialog, otherwise exits the app. updateWorld enables or greys out the leaderboard button
 * every frame from sign-in state, and the instructions open by themselves on the first run,
 * tracked by a stored preference.
 */
package com.rennorio.jewelrycolumns.difficulty;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.screens.InfoDialog;
import com.rennorio.jewelrycolumns.screens.ResumeDialog;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;

public class MenuScreen extends BaseScreen {
    private InfoDialog instructionsPanel;
    private ResumeDialog optionsPanel;
    /**
     * Kept as a field so updateWorld can toggle it each frame.
     */
    private ActionTextButton leaderboardButton;

    public MenuScreen(GameListener game) {
        super(game, Alignment.CENTER);
        // Create panels
        optionsPanel = new ResumeDialog(game, stage);
        instructionsPanel = new InfoDialog(stage);

        game.getAdService().setBannerVisible(true);
    }

    @Override
    public boolean keyDown(int keycode) {
        // The instructions dialog is checked first since it is added to the stage last and sits on
        // top; returning true stops the key from reaching later processors.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.B) {
            if (instructionsPanel.isShowing()) {
                instructionsPanel.setShowing(false);
            } else if (optionsPanel.isShowing()) {
                optionsPanel.setShowing(false);
            } else {
                Gdx.app.exit();
            }

            return true;
        }

        return false;
    }

    @Override
    void buildUi() {
        Label.LabelStyle smallLabelStyle = new Label.LabelStyle(Assets.textFont, Color.WHITE);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.titleFont;
        buttonStyle.fontColor = Color.BLACK;
        buttonStyle.up = new NinePatchDrawable(Assets.buttonUp);
        buttonStyle.down = new NinePatchDrawable(Assets.buttonDown);

        Actor bg = new Image(Assets.background);
        Actor image = new Image(Assets.city);
        Actor title = new Image(Assets.title);
        Label label = new Label("Version 1.1.1", smallLabelStyle);
        label.setAlignment(Align.center);

        ActionTextButton startButton = new ActionTextButton(Assets.bundle.get("btn.start"), buttonStyle, new Runnable() {
            @Override
            public void run() {
                // LoadingScreen sets savedGameLoaded from whether the saved game loaded, so this
                // picks the resume panel or OptionsScreen.
                if (GameSettings.savedGameLoaded) {
                    optionsPanel.setShowing(true);
                } else {
                    game.setScreen(new OptionsScreen(game));
                }
            }
        });

        ActionTextButton gameButton = new ActionTextButton(Assets.bundle.get("btn.high.scores"), buttonStyle, new Runnable() {
            @Override
            public void run() {
                // Clears scoreJustSaved before opening DifficultyScreen.
                GameSettings.scoreJustSaved = false;
                game.setScreen(new DifficultyScreen(game));
            }
        });

        leaderboardButton = new ActionTextButton(Assets.bundle.get("btn.leaderboards"), buttonStyle, new Runnable() {
            @Override
            public void run() {
                game.getAdService().showLeaderboards();
            }
        });

        ActionTextButton instructionButton = new ActionTextButton(Assets.bundle.get("btn.instruction"), buttonStyle, new Runnable() {
            @Override
            public void run() {
                instructionsPanel.setShowing(true);
            }
        });

        // Opens a store page chosen by GameSettings.platform, and no page for any other platform
        // value; if openURI throws, a web store page is opened instead.
        ActionTextButton exitButton = new ActionTextButton(Assets.bundle.get("btn.more"), buttonStyle, new Runnable() {
            @Override
            public void run() {
                try {
                    switch (GameSettings.platform) {
                        case android:
                            Gdx.net.openURI("market://search?q=pub:Sample+Publisher");
                            break;
                        case ios:
                            Gdx.net.openURI("https://itunes.apple.com/us/developer/sample-publisher/id0000000000");
                            break;
                    }
                } catch (Exception e) {
                    Gdx.net.openURI("https://play.google.com/store/apps/developer?id=Sample+Publisher");
                }
            }
        });

        // Coordinates are relative to the screen centre. Buttons are 240 wide at x=-120 so they
        // centre on 0, and each sits 74 below the last (54 high plus a 20 gap): 96, 22, -52, -126,
        // -200, with the label under them at -248.
        bg.setPosition(-(bg.getWidth() / 2), -(bg.getHeight() / 2));
        image.setPosition(-240, -400);
        title.setPosition(-(Assets.title.getRegionWidth() / 2), 179);
        startButton.setBounds(-120, 96, 240, 54);
        startButton.getLabelCell().padTop(5);
        gameButton.setBounds(-120, 22, 240, 54);
        gameButton.getLabelCell().padTop(5);
        leaderboardButton.setBounds(-120, -52, 240, 54);
        leaderboardButton.getLabelCell().padTop(5);
        instructionButton.setBounds(-120, -126, 240, 54);
        instructionButton.getLabelCell().padTop(5);
        exitButton.setBounds(-120, -200, 240, 54);
        exitButton.getLabelCell().padTop(5);
        label.setBounds(-100, -248, 200, 40);

        stage.addActor(bg);
        stage.addActor(image);
        stage.addActor(title);
        stage.addActor(startButton);
        stage.addActor(gameButton);
        stage.addActor(leaderboardButton);
        stage.addActor(instructionButton);
        stage.addActor(exitButton);
        stage.addActor(label);

        // Add panels
        stage.addActor(optionsPanel);

        addBanner();

        stage.addActor(instructionsPanel);

        // show_ins defaults to false, so a run with no stored value opens the instructions and
        // stores true, and later runs skip this.
        if (!GameStorage.prefs.getBoolean("show_ins", false)) {
            instructionsPanel.setShowing(true);
            GameStorage.putPref("show_ins", true);
        }
    }

    @Override
    void updateWorld(float delta) {
        // Checked every unpaused frame so the button follows sign-in state: signed in sets
        // setDisabled(false) and getColor().a to 1, signed out sets setDisabled(true) and 0.5.
        if (game.getAdService().isSignedIn()) {
            leaderboardButton.setDisabled(false);
            leaderboardButton.getColor().a = 1;
        } else {
            leaderboardButton.setDisabled(true);
            leaderboardButton.getColor().a = 0.5f;
        }
    }
}
