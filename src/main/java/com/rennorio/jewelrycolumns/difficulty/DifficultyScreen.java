package com.rennorio.jewelrycolumns.difficulty;

import c.a.a.w.a.g;
import c.a.a.w.a.k.h;
import c.a.a.w.a.k.q;
import c.a.a.w.a.k.r;
import c.a.a.w.a.l.i;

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

public class DifficultyScreen extends BaseScreen {
    private c.a.a.w.a.e rootTable = new c.a.a.w.a.e();

    private c.a.a.w.a.k.e background = new c.a.a.w.a.k.e(Assets.tabPanel);
    private TogglePanel easyButton = new TogglePanel(Assets.tabActive,
            Assets.tabInactive);
    private TogglePanel normalButton = new TogglePanel(Assets.tabActive,
            Assets.tabInactive);
    private TogglePanel hardButton = new TogglePanel(Assets.tabActive,
            Assets.tabInactive);

    private q easyTable;
    private q normalTable;
    private q hardTable;

    /**
     * Despite its name, this compares actors by the integer held in their user object, not by any
     * name.
     */
    private Comparator<com.badlogic.gdx.scenes.scene2d.Actor> nameComparator;

    public DifficultyScreen(GameListener game) {
        super(game, Alignment.CENTER);
        // All three score lists are loaded here because buildUi fills every table up front, not
        // just the one for the current difficulty.
        GameStorage.loadEasy();
        GameStorage.loadNormal();
        GameStorage.loadHard();

        game.getResolver().setBannerVisible(true);
    }

    /**
     * Maps a storage slot from 1 to 10 to its saved name. Any other index, including 0 or a
     * negative one, falls to slot 10. The other five getters follow the same rule.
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
        h.a_2 labelStyle = new h.a_2(Assets.titleFont,
                c.a.a.t.b_2.e);

        r.a_2 labelButtonStyle = new r.a_2();
        labelButtonStyle.font = Assets.titleFont;

        labelButtonStyle.fontColor = c.a.a.t.b_2.e;

        labelButtonStyle.up = new i(Assets.buttonUp).a(
                GameSettings.accentColor);
        labelButtonStyle.down = new i(Assets.buttonDown).a(
                GameSettings.accentColor);

        c.a.a.w.a.k.e background = new c.a.a.w.a.k.e(Assets.background);
        background.c(-background.A() / 2, -background.p() / 2);

        c.a.a.w.a.k.e city = new c.a.a.w.a.k.e(Assets.city);
        city.c(-240.0F, -427.0F);

        ActionTextButton backBtn = new ActionTextButton(
                Assets.bundle.get("btn.back"), labelButtonStyle, new Runnable() {
            @Override
            public void run() {
                // Leads to the same screen as the back and B keys in keyDown.
                DifficultyScreen.this.game.a(new MenuScreen(game));
            }
        });
        backBtn.b(-80.0F, -368.0F, 160.0F, 60.0F);
        backBtn.d0().e(5.0F);

        rootTable.b(0.0F, 0.0F, stage.z(), stage.v());
        rootTable.b(this.background);
        rootTable.b(easyButton);
        rootTable.b(normalButton);
        rootTable.b(hardButton);

        this.background.b(-220.0F, -276.0F, 440.0F, 493.0F);
        // Tab x positions -212, -75 and 62 are 137 apart. All three share y 214, below the panel's
        // top edge at -276 + 493 = 217.
        easyButton.c(-212.0F, 214.0F);
        easyButton.setLabel(Assets.bundle.get("label.easy"), labelStyle);
        easyButton.a(new g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                // Selecting a tab only changes the view. Nothing is written to GameSettings here.
                applyDifficulty(Difficulty.EASY);
                return false;
            }
        });

        normalButton.c(-75.0F, 214.0F);
        normalButton.setLabel(Assets.bundle.get("label.normal"), labelStyle);
        normalButton.a(new g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                applyDifficulty(Difficulty.NORMAL);
                return false;
            }
        });

        hardButton.c(62.0F, 214.0F);
        hardButton.setLabel(Assets.bundle.get("label.hard"), labelStyle);
        hardButton.a(new g() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
                applyDifficulty(Difficulty.HARD);
                return false;
            }
        });

        // Row i shows rank i + 1, but its name and score come from the slot at position i of
        // rankEasy(), so display order follows that list, not slot numbers. The list must hold at
        // least 10 entries. Column widths 50 + 220 + 120 come to 390, inside the 440-wide panel.
        easyTable = new q();
        ArrayList<Integer> ranksEasy = GameStorage.rankEasy();
        for (int i = 0; i < 10; i++) {
            easyTable.W().a(40.0F);

            h rank = new h(String.valueOf(i + 1), labelStyle);
            rank.a(c.a.a.t.b_2.i);
            easyTable.c(rank).f(50);

            // Name and score are read through the same slot, so they always come from one entry.
            h name = new h(getEasyName(ranksEasy.get(i)),
                    labelStyle);
            name.a(c.a.a.t.b_2.i);
            easyTable.c(name).f(220);

            h score = new h(String.valueOf(getEasyScore(ranksEasy.get(i))), labelStyle);
            score.a(c.a.a.t.b_2.i);
            score.c(16);
            easyTable.c(score).f(120);
        }
        easyTable.e(easyTable.C() - 28.0F);

        // Same layout as the easy table, read from the normal slots.
        normalTable = new q();
        ArrayList<Integer> ranksNormal = GameStorage.rankNormal();
        for (int i = 0; i < 10; i++) {
            normalTable.W().a(40.0F);

            h rankLabel = new h(String.valueOf(i + 1), labelStyle);
            rankLabel.a(c.a.a.t.b_2.i);
            normalTable.c(rankLabel).f(50);

            h nameLabel = new h(getNormalName(ranksNormal.get(i)), labelStyle);
            nameLabel.a(c.a.a.t.b_2.i);
            normalTable.c(nameLabel).f(220);

            h scoreLabel = new h(String.valueOf(getNormalScore(ranksNormal.get(i))), labelStyle);
            scoreLabel.a(c.a.a.t.b_2.i);
            scoreLabel.c(16);
            normalTable.c(scoreLabel).f(120);
        }
        normalTable.e(normalTable.C() - 28.0F);

        // Same layout as the easy table, read from the hard slots.
        hardTable = new q();
        ArrayList<Integer> ranksHard = GameStorage.rankHard();
        for (int i = 0; i < 10; i++) {
            hardTable.W().a(40.0F);

            h rankLabel = new h(String.valueOf(i + 1), labelStyle);
            rankLabel.a(c.a.a.t.b_2.i);
            hardTable.c(rankLabel).f(50);

            h nameLabel = new h(getHardName(ranksHard.get(i)), labelStyle);
            nameLabel.a(c.a.a.t.b_2.i);
            hardTable.c(nameLabel).f(220);

            h scoreLabel = new h(String.valueOf(getHardScore(ranksHard.get(i))), labelStyle);
            scoreLabel.a(c.a.a.t.b_2.i);
            scoreLabel.c(16);
            hardTable.c(scoreLabel).f(120);
        }
        hardTable.e(hardTable.C() - 28.0F);

        stage.a(background);
        stage.a(city);
        stage.a(rootTable);
        stage.a(easyTable);
        stage.a(normalTable);
        stage.a(hardTable);
        stage.a(backBtn);

        // Must run after all three tables exist, since it calls b() on each of them. It restores
        // the tab saved in GameSettings.
        applyDifficulty(GameSettings.difficulty);

        if (GameSettings.soundEnabled) {
            showInterstitialAd();
        }
    }

    /**
     * Selects one tab: checks only that tab, gives it order 4, keeps the panel at 3 so it covers
     * the two unselected tabs (2 and 1), and calls b(true) only on the matching table. Any value
     * other than EASY or NORMAL falls through to the HARD layout.
     */
    private void applyDifficulty(Difficulty difficulty) {
        // The user object of each tab actor holds its drawing order; the selected tab gets the highest value.
        switch (difficulty) {
            case EASY:
                easyButton.setChecked(true);
                normalButton.setChecked(false);
                hardButton.setChecked(false);
                easyButton.a(Integer.valueOf(4));
                background.a(Integer.valueOf(3));
                normalButton.a(Integer.valueOf(2));
                hardButton.a(Integer.valueOf(1));
                easyTable.b(true);
                normalTable.b(false);
                hardTable.b(false);
                break;

            case NORMAL:
                easyButton.setChecked(false);
                normalButton.setChecked(true);
                hardButton.setChecked(false);
                normalButton.a(Integer.valueOf(4));
                background.a(Integer.valueOf(3));
                easyButton.a(Integer.valueOf(2));
                hardButton.a(Integer.valueOf(1));
                easyTable.b(false);
                normalTable.b(true);
                hardTable.b(false);
                break;

            case HARD:
            default:
                easyButton.setChecked(false);
                normalButton.setChecked(false);
                hardButton.setChecked(true);
                hardButton.a(Integer.valueOf(4));
                background.a(Integer.valueOf(3));
                easyButton.a(Integer.valueOf(2));
                normalButton.a(Integer.valueOf(1));
                easyTable.b(false);
                normalTable.b(false);
                hardTable.b(true);
                break;
        }

        // The comparator is built on the first call and reused. It parses each actor's user object
        // text as an integer, so every child of rootTable must carry one. All four children (the
        // panel and three tabs) get one in every branch above. A child added without one would
        // break the sort.
        if (this.nameComparator == null) {
            this.nameComparator = new Comparator<com.badlogic.gdx.scenes.scene2d.Actor>() {
                @Override
                public int compare(com.badlogic.gdx.scenes.scene2d.Actor o1, com.badlogic.gdx.scenes.scene2d.Actor o2) {
                    return IntCompare.compare(
                            Integer.valueOf(o1.getUserObject().toString()),
                            Integer.valueOf(o2.getUserObject().toString()));
                }
            };
        }
        // Reorder the tab actors by their stored order value
        this.rootTable.N().sort(this.nameComparator);
    }

    @Override
    void updateWorld(float delta) {
    }

    @Override
    public boolean keyDown(int keyCode) {
        // 4 is the back key, 30 is the B key
        if (keyCode == 4 || keyCode == 30) {
            this.game.a(new MenuScreen(this.game));
            return true;
        }
        return false;
    }
}
