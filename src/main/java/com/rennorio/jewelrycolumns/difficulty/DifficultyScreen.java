/*
 * Shows three tabs (easy, normal and hard), each with a ten-row high-score table. The constructor
 * loads the three stored score sets. buildUi lays out the backgrounds, the tab panel with its
 * three tabs, the three tables and a back button. applyDifficulty then switches which tab is
 * checked, which draws on top and which table is visible. Each table row takes a slot number from
 * a GameStorage.rankX() list and turns it into a stored name and score through the getXName and
 * getXScore switches. The back button and the back or B keys both open a new MenuScreen.
 */
package com.rennorio.jewelrycolumns.difficulty;


import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.screens.TogglePanel;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.rennorio.jewelrycolumns.storage.IntCompare;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;

import java.util.ArrayList;
import java.util.Comparator;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

public class DifficultyScreen extends BaseScreen {
    /**
     * Holds the tab panel and the three tab actors. applyDifficulty sorts exactly these four
     * children by their user objects, so each of them needs a numeric user object before any sort.
     */
    private Group rootTable = new Group();

    /**
     * Panel behind the selected tab. The full-screen image in buildUi is a local variable with the
     * same name, so inside buildUi this panel is reached only as this.background.
     */
    private Image background = new Image(Assets.tabPanel);
    /**
     * The three tabs share the same active and inactive textures and differ only in the label and
     * position buildUi gives them.
     */
    private TogglePanel easyButton = new TogglePanel(Assets.tabActive,
            Assets.tabInactive);
    private TogglePanel normalButton = new TogglePanel(Assets.tabActive,
            Assets.tabInactive);
    private TogglePanel hardButton = new TogglePanel(Assets.tabActive,
            Assets.tabInactive);

    /**
     * Null until buildUi creates it, and applyDifficulty calls setVisible on all three tables, so
     * it can only run after they exist.
     */
    private Table easyTable;
    private Table normalTable;
    private Table hardTable;

    /**
     * Compares the order numbers stored as actor user objects. It is created on the first
     * applyDifficulty call and kept for later calls.
     */
    private Comparator<com.badlogic.gdx.scenes.scene2d.Actor> nameComparator;

    /**
     * Loads the easy, normal and hard score data through GameStorage and makes the banner ad
     * visible.
     */
    public DifficultyScreen(GameListener game) {
        super(game, Alignment.CENTER);
        GameStorage.loadEasy();
        GameStorage.loadNormal();
        GameStorage.loadHard();

        game.getAdService().setBannerVisible(true);
    }

    /**
     * Maps slot numbers 1 to 9 to the matching stored easy name. 10 and any other value, for
     * example 0 or 11, return slot 10.
     */
    private String getEasyName(int index) {
        switch (index) {
            case 1:
                return GameStorage.easyName1;

            case 2:
                return GameStorage.easyName2;

            case 3:
                return GameStorage.easyName3;

            case 4:
                return GameStorage.easyName4;

            case 5:
                return GameStorage.easyName5;

            case 6:
                return GameStorage.easyName6;

            case 7:
                return GameStorage.easyName7;

            case 8:
                return GameStorage.easyName8;

            case 9:
                return GameStorage.easyName9;

            case 10:
            default:
                return GameStorage.easyName10;
        }
    }

    /**
     * Uses the same slot mapping as getEasyName, so reading both with one index pairs easyNameN
     * with easyScoreN.
     */
    private long getEasyScore(int index) {
        switch (index) {
            case 1:
                return GameStorage.easyScore1;

            case 2:
                return GameStorage.easyScore2;

            case 3:
                return GameStorage.easyScore3;

            case 4:
                return GameStorage.easyScore4;

            case 5:
                return GameStorage.easyScore5;

            case 6:
                return GameStorage.easyScore6;

            case 7:
                return GameStorage.easyScore7;

            case 8:
                return GameStorage.easyScore8;

            case 9:
                return GameStorage.easyScore9;

            case 10:
            default:
                return GameStorage.easyScore10;
        }
    }

    /**
     * Hard-difficulty version of the slot lookup: 1 to 9 pick their own name, and everything else
     * falls to hardName10.
     */
    private String getHardName(int i) {
        switch (i) {
            case 1:
                return GameStorage.hardName1;

            case 2:
                return GameStorage.hardName2;

            case 3:
                return GameStorage.hardName3;

            case 4:
                return GameStorage.hardName4;

            case 5:
                return GameStorage.hardName5;

            case 6:
                return GameStorage.hardName6;

            case 7:
                return GameStorage.hardName7;

            case 8:
                return GameStorage.hardName8;

            case 9:
                return GameStorage.hardName9;

            case 10:
            default:
                return GameStorage.hardName10;
        }
    }

    /**
     * Pairs with getHardName by index. Out-of-range values return hardScore10.
     */
    private long getHardScore(int i) {
        switch (i) {
            case 1:
                return GameStorage.hardScore1;

            case 2:
                return GameStorage.hardScore2;

            case 3:
                return GameStorage.hardScore3;

            case 4:
                return GameStorage.hardScore4;

            case 5:
                return GameStorage.hardScore5;

            case 6:
                return GameStorage.hardScore6;

            case 7:
                return GameStorage.hardScore7;

            case 8:
                return GameStorage.hardScore8;

            case 9:
                return GameStorage.hardScore9;

            case 10:
            default:
                return GameStorage.hardScore10;
        }
    }

    /**
     * Normal-difficulty name lookup with the same fallback to slot 10.
     */
    private String getNormalName(int index) {
        switch (index) {
            case 1:
                return GameStorage.normalName1;

            case 2:
                return GameStorage.normalName2;

            case 3:
                return GameStorage.normalName3;

            case 4:
                return GameStorage.normalName4;

            case 5:
                return GameStorage.normalName5;

            case 6:
                return GameStorage.normalName6;

            case 7:
                return GameStorage.normalName7;

            case 8:
                return GameStorage.normalName8;

            case 9:
                return GameStorage.normalName9;

            case 10:
            default:
                return GameStorage.normalName10;
        }
    }

    /**
     * Normal-difficulty score lookup, pairing with getNormalName by index.
     */
    private long getNormalScore(int index) {
        switch (index) {
            case 1:
                return GameStorage.normalScore1;

            case 2:
                return GameStorage.normalScore2;

            case 3:
                return GameStorage.normalScore3;

            case 4:
                return GameStorage.normalScore4;

            case 5:
                return GameStorage.normalScore5;

            case 6:
                return GameStorage.normalScore6;

            case 7:
                return GameStorage.normalScore7;

            case 8:
                return GameStorage.normalScore8;

            case 9:
                return GameStorage.normalScore9;

            case 10:
            default:
                return GameStorage.normalScore10;
        }
    }

    @Override
    void buildUi() {
        // One white title-font style serves the tab labels and every table cell. Each table label
        // is recolored black on its own.
        Label.LabelStyle labelStyle = new Label.LabelStyle(Assets.titleFont,
                Color.WHITE);

        TextButton.TextButtonStyle labelButtonStyle = new TextButton.TextButtonStyle();
        labelButtonStyle.font = Assets.titleFont;

        labelButtonStyle.fontColor = Color.WHITE;

        // Both button states get the same accent tint, so up and down differ only by their
        // nine-patch.
        labelButtonStyle.up = new NinePatchDrawable(Assets.buttonUp).tint(
                GameSettings.accentColor);
        labelButtonStyle.down = new NinePatchDrawable(Assets.buttonDown).tint(
                GameSettings.accentColor);

        Image background = new Image(Assets.background);
        // Offsetting by half the image's width and height puts its center on the origin.
        background.setPosition(-background.getWidth() / 2, -background.getHeight() / 2);

        Image city = new Image(Assets.city);
        city.setPosition(-240.0F, -427.0F);

        ActionTextButton backBtn = new ActionTextButton(
                Assets.bundle.get("btn.back"), labelButtonStyle, new Runnable() {
            @Override
            public void run() {
                // Leads to the same screen as the back and B keys in keyDown.
                DifficultyScreen.this.game.setScreen(new MenuScreen(game));
            }
        });
        // Horizontally centered on the origin: x runs from -80 to -80 + 160 = 80.
        backBtn.setBounds(-80.0F, -368.0F, 160.0F, 60.0F);
        backBtn.getLabelCell().padTop(5.0F);

        // Sized to the whole stage. The tab children are then placed at explicit coordinates
        // inside it.
        rootTable.setBounds(0.0F, 0.0F, stage.getWidth(), stage.getHeight());
        rootTable.addActor(this.background);
        rootTable.addActor(easyButton);
        rootTable.addActor(normalButton);
        rootTable.addActor(hardButton);

        // Panel spans x -220 to 220 and y -276 to -276 + 493 = 217. The tabs placed at y 214
        // therefore overlap its top edge, and the sort order decides whether a tab draws above or
        // below it.
        this.background.setBounds(-220.0F, -276.0F, 440.0F, 493.0F);
        // Tabs start at x -212, -75 and 62, each 137 apart.
        easyButton.setPosition(-212.0F, 214.0F);
        easyButton.setLabel(Assets.bundle.get("label.easy"), labelStyle);
        // Returning false means this listener does not ask for the touchUp and touchDragged events
        // of that touch. The difficulty still switches on touch down.
        easyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                applyDifficulty(Difficulty.EASY);
                return false;
            }
        });

        normalButton.setPosition(-75.0F, 214.0F);
        normalButton.setLabel(Assets.bundle.get("label.normal"), labelStyle);
        // Same listener as the easy tab, selecting the normal layout.
        normalButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                applyDifficulty(Difficulty.NORMAL);
                return false;
            }
        });

        hardButton.setPosition(62.0F, 214.0F);
        hardButton.setLabel(Assets.bundle.get("label.hard"), labelStyle);
        // Same listener again, selecting the hard layout.
        hardButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                applyDifficulty(Difficulty.HARD);
                return false;
            }
        });

        easyTable = new Table();
        // rankEasy gives slot numbers in rank order. The loop reads indices 0 to 9, so the list
        // must hold at least ten entries. A slot outside 1 to 10 shows slot 10 through the
        // getters' default case.
        ArrayList<Integer> ranksEasy = GameStorage.rankEasy();
        for (int i = 0; i < 10; i++) {
            easyTable.row().height(40.0F);

            // The displayed rank is the loop position plus one (i = 0 shows 1), whatever slot the
            // entry comes from.
            Label rank = new Label(String.valueOf(i + 1), labelStyle);
            rank.setColor(Color.BLACK);
            // Column widths 50 + 220 + 120 = 390 fit inside the 440-wide panel.
            easyTable.add(rank).width(50);

            Label name = new Label(getEasyName(ranksEasy.get(i)),
                    labelStyle);
            name.setColor(Color.BLACK);
            easyTable.add(name).width(220);

            Label score = new Label(String.valueOf(getEasyScore(ranksEasy.get(i))), labelStyle);
            score.setColor(Color.BLACK);
            // Right alignment lines up score digits of different lengths in the 120-wide column.
            score.setAlignment(Align.right);
            easyTable.add(score).width(120);
        }
        // Moves the table 28 units down from its current y, which is 0 for a table just created.
        easyTable.setY(easyTable.getY() - 28.0F);

        normalTable = new Table();
        // Built exactly like easyTable, but from the normal ranking and the normal getters.
        ArrayList<Integer> ranksNormal = GameStorage.rankNormal();
        for (int i = 0; i < 10; i++) {
            normalTable.row().height(40.0F);

            Label rankLabel = new Label(String.valueOf(i + 1), labelStyle);
            rankLabel.setColor(Color.BLACK);
            normalTable.add(rankLabel).width(50);

            Label nameLabel = new Label(getNormalName(ranksNormal.get(i)), labelStyle);
            nameLabel.setColor(Color.BLACK);
            normalTable.add(nameLabel).width(220);

            Label scoreLabel = new Label(String.valueOf(getNormalScore(ranksNormal.get(i))), labelStyle);
            scoreLabel.setColor(Color.BLACK);
            scoreLabel.setAlignment(Align.right);
            normalTable.add(scoreLabel).width(120);
        }
        normalTable.setY(normalTable.getY() - 28.0F);

        hardTable = new Table();
        // Built exactly like easyTable, but from the hard ranking and the hard getters.
        ArrayList<Integer> ranksHard = GameStorage.rankHard();
        for (int i = 0; i < 10; i++) {
            hardTable.row().height(40.0F);

            Label rankLabel = new Label(String.valueOf(i + 1), labelStyle);
            rankLabel.setColor(Color.BLACK);
            hardTable.add(rankLabel).width(50);

            Label nameLabel = new Label(getHardName(ranksHard.get(i)), labelStyle);
            nameLabel.setColor(Color.BLACK);
            hardTable.add(nameLabel).width(220);

            Label scoreLabel = new Label(String.valueOf(getHardScore(ranksHard.get(i))), labelStyle);
            scoreLabel.setColor(Color.BLACK);
            scoreLabel.setAlignment(Align.right);
            hardTable.add(scoreLabel).width(120);
        }
        hardTable.setY(hardTable.getY() - 28.0F);

        // Add order sets draw order. The full-screen image goes at the back, then the city, then
        // the tab group, then the score tables above the panel, and the back button last on top.
        // All three tables are added here, and applyDifficulty leaves only one of them visible.
        stage.addActor(background);
        stage.addActor(city);
        stage.addActor(rootTable);
        stage.addActor(easyTable);
        stage.addActor(normalTable);
        stage.addActor(hardTable);
        stage.addActor(backBtn);

        // Must run after all three tables exist, since it calls setVisible() on each of them. It restores
        // the tab saved in GameSettings.
        applyDifficulty(GameSettings.difficulty);

        // The interstitial shows only when GameSettings reports that a score was just saved.
        if (GameSettings.scoreJustSaved) {
            showInterstitialAd();
        }
    }

    /**
     * Selects one tab: checks only that tab, gives it order 4, keeps the panel at 3 so it covers
     * the two unselected tabs (2 and 1), and calls setVisible(true) only on the matching table. Any value
     * other than EASY or NORMAL falls through to the HARD layout.
     */
    private void applyDifficulty(Difficulty difficulty) {
        // The user object of each tab actor holds its drawing order; the selected tab gets the highest value.
        switch (difficulty) {
            case EASY:
                easyButton.setChecked(true);
                normalButton.setChecked(false);
                hardButton.setChecked(false);
                easyButton.setUserObject(Integer.valueOf(4));
                background.setUserObject(Integer.valueOf(3));
                normalButton.setUserObject(Integer.valueOf(2));
                hardButton.setUserObject(Integer.valueOf(1));
                easyTable.setVisible(true);
                normalTable.setVisible(false);
                hardTable.setVisible(false);
                break;

            case NORMAL:
                easyButton.setChecked(false);
                normalButton.setChecked(true);
                hardButton.setChecked(false);
                normalButton.setUserObject(Integer.valueOf(4));
                background.setUserObject(Integer.valueOf(3));
                easyButton.setUserObject(Integer.valueOf(2));
                hardButton.setUserObject(Integer.valueOf(1));
                easyTable.setVisible(false);
                normalTable.setVisible(true);
                hardTable.setVisible(false);
                break;

            case HARD:
            default:
                easyButton.setChecked(false);
                normalButton.setChecked(false);
                hardButton.setChecked(true);
                hardButton.setUserObject(Integer.valueOf(4));
                background.setUserObject(Integer.valueOf(3));
                easyButton.setUserObject(Integer.valueOf(2));
                normalButton.setUserObject(Integer.valueOf(1));
                easyTable.setVisible(false);
                normalTable.setVisible(false);
                hardTable.setVisible(true);
                break;
        }

        // Built once and kept in the field, so later tab touches reuse the same comparator instead
        // of allocating a new one.
        if (this.nameComparator == null) {
            this.nameComparator = new Comparator<com.badlogic.gdx.scenes.scene2d.Actor>() {
                @Override
                public int compare(com.badlogic.gdx.scenes.scene2d.Actor o1, com.badlogic.gdx.scenes.scene2d.Actor o2) {
                    // Each user object is turned into text and parsed with Integer.valueOf. A
                    // child with no user object would throw a NullPointerException, and a
                    // non-numeric one a NumberFormatException. Every branch above sets all four
                    // children of rootTable before this sort runs.
                    return IntCompare.compare(
                            Integer.valueOf(o1.getUserObject().toString()),
                            Integer.valueOf(o2.getUserObject().toString()));
                }
            };
        }
        // Reorder the tab actors by their stored order value
        this.rootTable.getChildren().sort(this.nameComparator);
    }

    /**
     * Nothing changes per frame. The screen only reacts to touches and keys.
     */
    @Override
    void updateWorld(float delta) {
    }

    @Override
    public boolean keyDown(int keyCode) {
        // 4 is the back key, 30 is the B key
        if (keyCode == 4 || keyCode == 30) {
            // Returning true marks the key as handled. Any other key returns false and is left for
            // other handlers.
            this.game.setScreen(new MenuScreen(this.game));
            return true;
        }
        return false;
    }
}
