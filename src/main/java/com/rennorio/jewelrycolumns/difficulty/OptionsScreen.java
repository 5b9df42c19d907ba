package com.rennorio.jewelrycolumns.difficulty;

import c.a.a.w.a.k.h;
import c.a.a.w.a.k.r;
import c.a.a.w.a.l.i;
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

/**
 * Settings screen.
 */
public class OptionsScreen extends BaseScreen {

    /**
     * In debug mode the difficulty indicator shows the inactive image, matching the difficulty
     * buttons that ignore clicks in that mode.
     */
    private c.a.a.w.a.k.e difficultyIndicator = new c.a.a.w.a.k.e(
            GameSettings.debugMode ? Assets.selectInactive : Assets.selectActive);
    private c.a.a.w.a.k.e soundIndicator = new c.a.a.w.a.k.e(Assets.selectActive);
    private c.a.a.w.a.k.e controlIndicator = new c.a.a.w.a.k.e(Assets.selectActive);

    private h easyButton;
    private h normalButton;
    private h hardButton;
    private h soundOnButton;
    private h soundOffButton;
    private h buttonsControlButton;
    private h gesturesControlButton;

    private SettingsDialog hintPanel = new SettingsDialog(stage);

    public OptionsScreen(GameListener game) {
        super(game, Alignment.CENTER);

        game.getResolver().setBannerVisible(true);
    }

    /**
     * Sets sound value. Value equal to -1 mean to use actual value.
     *
     * @param sound value to set
     */
    private void setSound(float sound) {
        // -1 is a sentinel: it re-reads the stored value and leaves GameSettings untouched, so
        // applyDefaults can refresh the indicator without changing anything.
        if (sound == -1) {
            sound = GameSettings.uiScale;
        } else {
            GameSettings.uiScale = sound;
        }

        // Only exactly 1 counts as on; any other value, including fractions, moves the indicator
        // to the off button.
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
        GameStorage.prefs.putString("setting_mode", GameSettings.defaultDifficulty.toString());
        // Sound is saved as a boolean, so any uiScale other than 1 is stored as false.
        GameStorage.prefs.putBoolean("setting_sound", GameSettings.uiScale == 1);
        GameStorage.prefs.putString("setting_control", GameSettings.controlMode.toString());
        // Flush runs only after all three puts, so the three settings are written together.
        GameStorage.prefs.flush();
    }

    /**
     * Apply current settings to indicators.
     */
    private void applyDefaults() {
        setDifficulty(null);
        setSound(-1);
        setControlMode(null);
    }

    @Override
    void buildUi() {
        h.a_2 style = new h.a_2(
                Assets.titleFont, c.a.a.t.b_2.e);
        r.a_2 playStyle = new r.a_2();
        playStyle.font = Assets.titleFont;
        playStyle.fontColor = c.a.a.t.b_2.i;
        playStyle.up = new i(Assets.buttonUp);
        playStyle.down = new i(Assets.buttonDown);
        r.a_2 backStyle = new r.a_2();
        backStyle.font = Assets.titleFont;
        backStyle.fontColor = c.a.a.t.b_2.e;
        backStyle.up = new i(Assets.buttonUp).a(GameSettings.accentColor);
        backStyle.down = new i(Assets.buttonDown).a(GameSettings.accentColor);

        c.a.a.w.a.k.e background = new c.a.a.w.a.k.e(Assets.background);
        c.a.a.w.a.k.e city = new c.a.a.w.a.k.e(Assets.city);

        c.a.a.w.a.k.e topPanel = new c.a.a.w.a.k.e(Assets.controlPanel);
        c.a.a.w.a.k.e middlePanel = new c.a.a.w.a.k.e(Assets.controlPanel);
        c.a.a.w.a.k.e bottomPanel = new c.a.a.w.a.k.e(Assets.controlPanel);

        h gameModeText = new h(Assets.bundle.get("game.mode"), style);
        gameModeText.a(c.a.a.t.b_2.i);
        easyButton = new h(Assets.bundle.get("label.easy"), style);
        easyButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                // Difficulty is locked in debug mode: no click sound plays and
                // GameSettings.defaultDifficulty keeps its value.
                if (!GameSettings.debugMode) {
                    Assets.clickSound.play(GameSettings.uiScale);
                    setDifficulty(Difficulty.EASY);
                }
                return false;
            }
        });
        normalButton = new h(Assets.bundle.get("label.normal"), style);
        normalButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                if (!GameSettings.debugMode) {
                    Assets.clickSound.play(GameSettings.uiScale);
                    setDifficulty(Difficulty.NORMAL);
                }
                return false;
            }
        });
        hardButton = new h(Assets.bundle.get("label.hard"), style);
        hardButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                if (!GameSettings.debugMode) {
                    Assets.clickSound.play(GameSettings.uiScale);
                    setDifficulty(Difficulty.HARD);
                }
                return false;
            }
        });

        h gameSoundText = new h(Assets.bundle.get("game.sound"), style);
        gameSoundText.a(c.a.a.t.b_2.i);
        soundOnButton = new h(Assets.bundle.get("label.on"), style);
        soundOnButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                // The click sound plays at the old uiScale before setSound(1), so turning sound on
                // from 0 plays this click silently.
                Assets.clickSound.play(GameSettings.uiScale);
                setSound(1);
                return false;
            }
        });
        soundOffButton = new h(Assets.bundle.get("label.off"), style);
        soundOffButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                // This click still plays at the old scale, so turning sound off is heard at 1
                // before uiScale becomes 0.
                Assets.clickSound.play(GameSettings.uiScale);
                setSound(0);
                return false;
            }
        });

        h gameControlText = new h(Assets.bundle.get("game.control"), style);
        gameControlText.a(c.a.a.t.b_2.i);
        buttonsControlButton = new h(Assets.bundle.get("label.buttons"), style);
        buttonsControlButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                                int pointer, int button) {
                Assets.clickSound.play(GameSettings.uiScale);
                setControlMode(ControlScheme.BUTTONS);
                return false;
            }
        });
        gesturesControlButton = new h(Assets.bundle.get("label.gestures"), style);
        gesturesControlButton.a(new c.a.a.w.a.g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                             int pointer, int button) {
                Assets.clickSound.play(GameSettings.uiScale);
                setControlMode(ControlScheme.GESTURES);
                return false;
            }
        });

        ClickTable hintButton = new ClickTable(Assets.btnSetting) {
            @Override
            public void onClick() {
                hintPanel.b(true);
            }
        };

        ActionTextButton playButton = new ActionTextButton(
                Assets.bundle.get(GameSettings.debugMode ? "btn.continue" : "btn.play"),
                playStyle, new Runnable() {
            @Override
            public void run() {
                // Only Play saves. Back and the key handler leave the choices changed in
                // GameSettings for this run but do not write them to storage.
                saveSettings();
                game.a(new LoadingScreen(game, 2));
            }
        });
        playButton.d0().e(5);

        ActionTextButton menuButton = new ActionTextButton(Assets.bundle.get("btn.back"),
                backStyle, new Runnable() {
            @Override
            public void run() {
                // This discards nothing in memory: GameSettings already holds every choice made on
                // this screen.
                game.a(new MenuScreen(game));
            }
        });
        menuButton.d0().e(5);

        background.c(-background.A() / 2f, -background.p() / 2f);
        city.c(-240, -427);

        topPanel.b(-139, 82, 278, 198);
        middlePanel.b(-139, -97, 278, 159);
        bottomPanel.b(-139, -276, 278, 159);

        gameModeText.b(-118, 245, 236, 24);
        // Buttons in each panel are 39 apart, for example 187, 148 and 109 here, and they share x
        // = -82 and width 162, inside panels spanning -139 to 139.
        easyButton.b(-82, 187, 162, 24);
        normalButton.b(-82, 148, 162, 24);
        hardButton.b(-82, 109, 162, 24);

        gameSoundText.b(-118, 27, 236, 24);
        soundOnButton.b(-82, -31, 162, 24);
        soundOffButton.b(-82, -70, 162, 24);

        gameControlText.b(-118, -152, 236, 24);
        buttonsControlButton.b(-82, -210, 162, 24);
        gesturesControlButton.b(-82, -249, 162, 24);

        hintButton.c(65, -257);

        // Back covers -169 to -9 and Play covers 10 to 170, leaving a 19-unit gap just right of
        // zero.
        menuButton.b(-169, -368, 160, 60);
        playButton.b(10, -368, 160, 60);

        stage.a(background);
        stage.a(city);

        stage.a(topPanel);
        stage.a(middlePanel);
        stage.a(bottomPanel);

        stage.a(gameModeText);
        stage.a(easyButton);
        stage.a(normalButton);
        stage.a(hardButton);

        stage.a(gameSoundText);
        stage.a(soundOnButton);
        stage.a(soundOffButton);

        stage.a(gameControlText);
        stage.a(buttonsControlButton);
        stage.a(gesturesControlButton);

        stage.a(difficultyIndicator);
        stage.a(soundIndicator);
        stage.a(controlIndicator);

        stage.a(hintButton);

        stage.a(menuButton);
        stage.a(playButton);

        stage.a(hintPanel);

        // This must run last: alignIndicator reads the button fields, which are set and placed
        // only above this point.
        applyDefaults();
    }

    /**
     * Set difficulty indicator either to default or to specified value.
     *
     * @param difficulty level of difficulty to set
     */
    private void setDifficulty(Difficulty difficulty) {
        if (difficulty == null) {
            difficulty = GameSettings.defaultDifficulty;
        } else {
            GameSettings.defaultDifficulty = difficulty;
        }
        h difficultyButton;
        switch (difficulty) {
            case EASY:
                difficultyButton = easyButton;
                break;
            case NORMAL:
                difficultyButton = normalButton;
                break;
            // Any difficulty other than EASY or NORMAL selects the hard button.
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
        // Any mode other than BUTTONS, including one added later, selects the gestures button.
        h controlButton = gesturesControlButton;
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
    private void alignIndicator(c.a.a.w.a.k.e indicator, h actor) {
        // The indicator sits 38 below the first value read from the button and 5 above the second,
        // so moving a button also moves its indicator.
        indicator.c(actor.B() - 38, actor.C()
                + 5);
    }

    // key codes 4 and 30 return to the menu
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == 4
                || keycode == 30) {
            // A new MenuScreen is built on each press and nothing is saved first.
            game.a(new MenuScreen(game));
            return true;
        } else {
            return false;
        }
    }

    @Override
    void updateWorld(float delta) {
        // Nothing here
    }
}
