/*
 * Builds the settings screen where the player picks difficulty, sound on or off, and a control
 * scheme. Each choice is marked by an indicator image placed beside the chosen label. Each label's
 * touch listener writes the choice into the static GameSettings fields and moves its indicator.
 * buildUi places every actor at fixed coordinates around the origin, then calls applyDefaults so
 * the indicators match the current settings. Choices are written to preferences only when the play
 * button runs saveSettings; the back button and the Back/B keys leave without saving, though
 * GameSettings keeps the changed values in memory.
 */
package com.rennorio.jewelrycolumns.difficulty;

import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.model.ControlScheme;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.screens.SettingsDialog;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.ClickTable;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Settings screen.
 */
public class OptionsScreen extends BaseScreen {

    /**
     * The image is picked once, when the screen is built. It is the inactive one while a saved
     * game is being resumed, because the difficulty listeners ignore touches in that case.
     */
    private Image difficultyIndicator = new Image(
            GameSettings.resumeSavedGame ? Assets.selectInactive : Assets.selectActive);
    /**
     * Sound and control indicators always use the active image; their positions are set later by
     * applyDefaults.
     */
    private Image soundIndicator = new Image(Assets.selectActive);
    private Image controlIndicator = new Image(Assets.selectActive);

    /**
     * These labels act as buttons. They are assigned in buildUi, and the setters read their
     * positions, so no setter may run before buildUi has given them bounds.
     */
    private Label easyButton;
    private Label normalButton;
    private Label hardButton;
    private Label soundOnButton;
    private Label soundOffButton;
    private Label buttonsControlButton;
    private Label gesturesControlButton;

    /**
     * Built with the stage at construction, but added to the stage last in buildUi, so it is drawn
     * above every other actor.
     */
    private SettingsDialog hintPanel = new SettingsDialog(stage);

    public OptionsScreen(GameListener game) {
        super(game, Alignment.CENTER);

        game.getAdService().setBannerVisible(true);
    }

    /**
     * Sets sound value. Value equal to -1 mean to use actual value.
     *
     * @param sound value to set
     */
    private void setSound(float sound) {
        // -1 means keep the current volume and only reposition the indicator; any other value is
        // stored first. For example, setSound(0) stores 0 and places the indicator beside Off.
        if (sound == -1) {
            sound = GameSettings.soundVolume;
        } else {
            GameSettings.soundVolume = sound;
        }

        // Only exactly 1 counts as on. A volume such as 0.5 puts the indicator at Off, which
        // matches saveSettings storing false for it.
        if (sound == 1) {
            alignIndicator(soundIndicator, soundOnButton);
        } else {
            alignIndicator(soundIndicator, soundOffButton);
        }
    }

    /**
     * Save current settings to storage.
     */
    private void saveSettings() {
        // Difficulty and control are stored as their enum toString text under fixed keys.
        GameStorage.prefs.putString("setting_mode", GameSettings.defaultDifficulty.toString());
        // Sound is saved as a boolean, so any soundVolume other than 1 is stored as false.
        GameStorage.prefs.putBoolean("setting_sound", GameSettings.soundVolume == 1);
        GameStorage.prefs.putString("setting_control", GameSettings.controlMode.toString());
        // Without the flush, the put calls above may never reach persistent storage.
        GameStorage.prefs.flush();
    }

    /**
     * Apply current settings to indicators.
     */
    private void applyDefaults() {
        // A null or -1 argument tells each setter to keep the stored value, so this call only
        // moves the indicators. It relies on the labels already having their bounds.
        setDifficulty(null);
        setSound(-1);
        setControlMode(null);
    }

    @Override
    void buildUi() {
        // One white style is shared by all labels; the three section titles are recolored black
        // afterwards.
        Label.LabelStyle style = new Label.LabelStyle(
                Assets.titleFont, Color.WHITE);
        TextButton.TextButtonStyle playStyle = new TextButton.TextButtonStyle();
        playStyle.font = Assets.titleFont;
        playStyle.fontColor = Color.BLACK;
        playStyle.up = new NinePatchDrawable(Assets.buttonUp);
        playStyle.down = new NinePatchDrawable(Assets.buttonDown);
        TextButton.TextButtonStyle backStyle = new TextButton.TextButtonStyle();
        backStyle.font = Assets.titleFont;
        backStyle.fontColor = Color.WHITE;
        // The back button uses the same patches as play but tinted with the accent color and white
        // text, so the two buttons look different.
        backStyle.up = new NinePatchDrawable(Assets.buttonUp).tint(GameSettings.accentColor);
        backStyle.down = new NinePatchDrawable(Assets.buttonDown).tint(GameSettings.accentColor);

        Image background = new Image(Assets.background);
        Image city = new Image(Assets.city);

        Image topPanel = new Image(Assets.controlPanel);
        Image middlePanel = new Image(Assets.controlPanel);
        Image bottomPanel = new Image(Assets.controlPanel);

        Label gameModeText = new Label(Assets.bundle.get("game.mode"), style);
        gameModeText.setColor(Color.BLACK);
        easyButton = new Label(Assets.bundle.get("label.easy"), style);
        easyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                // While resuming a saved game, the difficulty cannot change and no click sound
                // plays.
                if (!GameSettings.resumeSavedGame) {
                    Assets.clickSound.play(GameSettings.soundVolume);
                    setDifficulty(Difficulty.EASY);
                }
                // Returning false means this listener gets no touchUp or drag for this touch, so
                // the change takes effect on press.
                return false;
            }
        });
        normalButton = new Label(Assets.bundle.get("label.normal"), style);
        normalButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                if (!GameSettings.resumeSavedGame) {
                    Assets.clickSound.play(GameSettings.soundVolume);
                    setDifficulty(Difficulty.NORMAL);
                }
                return false;
            }
        });
        hardButton = new Label(Assets.bundle.get("label.hard"), style);
        hardButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                if (!GameSettings.resumeSavedGame) {
                    Assets.clickSound.play(GameSettings.soundVolume);
                    setDifficulty(Difficulty.HARD);
                }
                return false;
            }
        });

        Label gameSoundText = new Label(Assets.bundle.get("game.sound"), style);
        gameSoundText.setColor(Color.BLACK);
        soundOnButton = new Label(Assets.bundle.get("label.on"), style);
        soundOnButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                // The click sound plays at the old soundVolume before setSound(1), so turning sound on
                // from 0 plays this click silently.
                Assets.clickSound.play(GameSettings.soundVolume);
                setSound(1);
                return false;
            }
        });
        soundOffButton = new Label(Assets.bundle.get("label.off"), style);
        soundOffButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                // This click still plays at the old volume, so turning sound off is heard at 1
                // before soundVolume becomes 0.
                Assets.clickSound.play(GameSettings.soundVolume);
                setSound(0);
                return false;
            }
        });

        Label gameControlText = new Label(Assets.bundle.get("game.control"), style);
        gameControlText.setColor(Color.BLACK);
        buttonsControlButton = new Label(Assets.bundle.get("label.buttons"), style);
        buttonsControlButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                Assets.clickSound.play(GameSettings.soundVolume);
                setControlMode(ControlScheme.BUTTONS);
                return false;
            }
        });
        gesturesControlButton = new Label(Assets.bundle.get("label.gestures"), style);
        gesturesControlButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                             int pointer, int button) {
                Assets.clickSound.play(GameSettings.soundVolume);
                setControlMode(ControlScheme.GESTURES);
                return false;
            }
        });

        // Tapping the settings icon only makes hintPanel visible; hiding it is left to the panel.
        ClickTable hintButton = new ClickTable(Assets.btnSetting) {
            @Override
            public void onClick() {
                hintPanel.setVisible(true);
            }
        };

        // The caption depends on resumeSavedGame: continue when resuming, play otherwise.
        ActionTextButton playButton = new ActionTextButton(
                Assets.bundle.get(GameSettings.resumeSavedGame ? "btn.continue" : "btn.play"),
                playStyle, new Runnable() {
            @Override
            public void run() {
                // Settings are saved before the screen changes, so storage already holds the
                // choices when loading starts.
                saveSettings();
                game.setScreen(new LoadingScreen(game, 2));
            }
        });
        // Extra padding above the label cell moves the caption down inside the button.
        playButton.getLabelCell().padTop(5);

        ActionTextButton menuButton = new ActionTextButton(Assets.bundle.get("btn.back"),
                backStyle, new Runnable() {
            @Override
            public void run() {
                game.setScreen(new MenuScreen(game));
            }
        });
        menuButton.getLabelCell().padTop(5);

        // All positions are relative to the origin, so the background is centered by shifting it
        // by half its width and height.
        background.setPosition(-background.getWidth() / 2f, -background.getHeight() / 2f);
        city.setPosition(-240, -427);

        // Each panel is 278 wide starting at -139, so it is centered on x = 0; the panels stack
        // from top to bottom.
        topPanel.setBounds(-139, 82, 278, 198);
        middlePanel.setBounds(-139, -97, 278, 159);
        bottomPanel.setBounds(-139, -276, 278, 159);

        gameModeText.setBounds(-118, 245, 236, 24);
        // Option rows are 39 units apart (187, 148, 109), and each sits 82 units left of center.
        easyButton.setBounds(-82, 187, 162, 24);
        normalButton.setBounds(-82, 148, 162, 24);
        hardButton.setBounds(-82, 109, 162, 24);

        gameSoundText.setBounds(-118, 27, 236, 24);
        soundOnButton.setBounds(-82, -31, 162, 24);
        soundOffButton.setBounds(-82, -70, 162, 24);

        gameControlText.setBounds(-118, -152, 236, 24);
        buttonsControlButton.setBounds(-82, -210, 162, 24);
        gesturesControlButton.setBounds(-82, -249, 162, 24);

        hintButton.setPosition(65, -257);

        menuButton.setBounds(-169, -368, 160, 60);
        playButton.setBounds(10, -368, 160, 60);

        // Actors are drawn in the order they are added: backdrop and panels first, then labels,
        // then indicators over them, then buttons, and hintPanel last.
        stage.addActor(background);
        stage.addActor(city);

        stage.addActor(topPanel);
        stage.addActor(middlePanel);
        stage.addActor(bottomPanel);

        stage.addActor(gameModeText);
        stage.addActor(easyButton);
        stage.addActor(normalButton);
        stage.addActor(hardButton);

        stage.addActor(gameSoundText);
        stage.addActor(soundOnButton);
        stage.addActor(soundOffButton);

        stage.addActor(gameControlText);
        stage.addActor(buttonsControlButton);
        stage.addActor(gesturesControlButton);

        stage.addActor(difficultyIndicator);
        stage.addActor(soundIndicator);
        stage.addActor(controlIndicator);

        stage.addActor(hintButton);

        stage.addActor(menuButton);
        stage.addActor(playButton);

        stage.addActor(hintPanel);

        // This must come after the setBounds calls above, because alignIndicator reads the label
        // positions.
        applyDefaults();
    }

    /**
     * Set difficulty indicator either to default or to specified value.
     *
     * @param difficulty level of difficulty to set
     */
    private void setDifficulty(Difficulty difficulty) {
        // A null argument keeps GameSettings.defaultDifficulty and only moves the indicator; a
        // non-null one becomes the new default.
        if (difficulty == null) {
            difficulty = GameSettings.defaultDifficulty;
        } else {
            GameSettings.defaultDifficulty = difficulty;
        }
        Label difficultyButton;
        // The default branch covers HARD and any other Difficulty value, so the indicator always
        // lands on a label.
        switch (difficulty) {
            case EASY:
                difficultyButton = easyButton;
                break;
            case NORMAL:
                difficultyButton = normalButton;
                break;
            default:
                difficultyButton = hardButton;
                break;
        }
        alignIndicator(difficultyIndicator, difficultyButton);
    }

    /**
     * Set control indicator either to default or to specified value.
     *
     * @param mode type of control to set
     */
    private void setControlMode(ControlScheme mode) {
        if (mode == null) {
            mode = GameSettings.controlMode;
        } else {
            GameSettings.controlMode = mode;
        }
        // Gestures is the fallback: only BUTTONS selects the buttons label, and any other scheme
        // marks gestures.
        Label controlButton = gesturesControlButton;
        if (mode == ControlScheme.BUTTONS) {
            controlButton = buttonsControlButton;
        }
        alignIndicator(controlIndicator, controlButton);
    }

    /**
     * Add x-y offset to actor for indicator alignment.
     *
     * @param indicator indicator to align
     * @param actor     selected button
     */
    private void alignIndicator(Image indicator, Label actor) {
        // The indicator sits 38 units left of the label and 5 units up. For easyButton at (-82,
        // 187), it goes to (-120, 192).
        indicator.setPosition(actor.getX() - 38, actor.getY()
                + 5);
    }

    // Back and B return to the menu
    @Override
    public boolean keyDown(int keycode) {
        // Both keys go back to the menu without saving and consume the event; any other key
        // returns false so it is not treated as handled here.
        if (keycode == Input.Keys.BACK
                || keycode == Input.Keys.B) {
            game.setScreen(new MenuScreen(game));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The screen is static, so there is nothing to update per frame.
     */
    @Override
    void updateWorld(float delta) {
        // Nothing here
    }
}
