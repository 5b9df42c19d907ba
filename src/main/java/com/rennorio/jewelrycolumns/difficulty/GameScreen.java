/*
 * Runs one round of a falling-column jewel game on a 15-row, 6-column board, with updateWorld
 * acting as a state machine. INIT_GAME waits for the intro slide-in and IN_GAME moves the active
 * column under gravity and input. A landing then passes through UNITS_CHECK, UNITS_FALL and
 * UNITS_CLEAR until no match remains, and startGame spawns the next column. The int board and the
 * row-major cells array of Jewel actors are kept in step through setCellValue, while fallCells,
 * checkCells and clearCells carry cells between those states. Pausing writes the whole state to
 * preferences with a checksum, and a resumed game is rebuilt from SavedGame only when that
 * checksum matches.
 */
package com.rennorio.jewelrycolumns.difficulty;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.actors.Column;
import com.rennorio.jewelrycolumns.actors.Jewel;
import com.rennorio.jewelrycolumns.actors.SelectableActor;
import com.rennorio.jewelrycolumns.actors.TouchButtons;
import com.rennorio.jewelrycolumns.ui.dialog.ClickTable;
import com.rennorio.jewelrycolumns.ui.screen.InvalidDataScreen;
import com.rennorio.jewelrycolumns.ui.screen.PauseScreen;
import com.rennorio.jewelrycolumns.ui.screen.SaveScoreScreen;
import com.rennorio.jewelrycolumns.state.GemCell;
import com.rennorio.jewelrycolumns.actors.save.SavedGame;
import com.rennorio.jewelrycolumns.state.Snapshot;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.model.ControlScheme;
import com.rennorio.jewelrycolumns.model.Difficulty;
import com.rennorio.jewelrycolumns.model.GameState;
import com.rennorio.jewelrycolumns.model.SwipeDirection;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.Formatter;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.rennorio.jewelrycolumns.storage.VersionCheck;
import com.rennorio.jewelrycolumns.storage.Timer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The GameScreen is the main actual game and contains all game logic
 */
public class GameScreen extends BaseScreen
{
    /**
     * Board size in cells; getCell, isInBoard and the actor grid built in createHud all depend on
     * these two values, and updateCellVisibility always keeps rows 0 to 2 hidden.
     */
    private static final int WIDTH = 6;
    private static final int HEIGHT = 15;

    /**
     * The three panels slide in at the start; each sets its selected flag when its animation ends,
     * and updateWorld waits for all three before the first column spawns.
     */
    private SelectableActor topPanel, bottomPanel, leftPanel;
    private ClickTable menuButton;
    private Column currentColumn, nextColumn;
    /**
     * Three jewels for the upcoming column; createHud adds them to the stage without setting a
     * position for them.
     */
    public Array<Jewel> previewCells;
    /**
     * One Jewel per board cell in row-major order, so the index is row * WIDTH + col (see
     * getCell); the list is built once in createHud and never resized.
     */
    private Array<Jewel> cells;
    /**
     * Cells found by collectFallCells that still need to drop; UNITS_FALL moves each one, and the
     * list is saved and restored with the game.
     */
    private Array<Jewel> fallCells;
    /**
     * Cells whose neighbourhoods the next resolveMatches searches: the cells of the column that
     * just landed, or the cells that just dropped.
     */
    private Array<Jewel> checkCells;
    /**
     * Cells of the current match, without duplicates; they animate during UNITS_CLEAR and are
     * emptied once the last animation ends.
     */
    private Array<Jewel> clearCells;
    /**
     * checkTimer paces the delay before each match search; fallTimer paces gravity, with its
     * interval set by updateFallInterval or by a restored game.
     */
    private Timer checkTimer, fallTimer;
    /**
     * Jewel value per cell, indexed [row][col], with row 0 at the top and 0 meaning empty;
     * restoreSavedGame replaces this array with the loaded one.
     */
    public int[][] board;
    private TouchButtons leftButton, rightButton, downButton, switchUpButton, switchDownButton;
    /**
     * True while the down button, down key or a downward pan is held; tickFall then skips gravity,
     * and advanceFall awards one point per row dropped.
     */
    public boolean softDropping;
    /**
     * Column row at the moment the soft drop began, used by advanceFall to count the rows dropped.
     */
    private int dropStartRow;
    private Image cityImage, footerImage;
    private Label nextLabel, modeLabel, modeValue, scoreLabel, scoreValue, jewelryLabel, jewelryValue, levelLabel, levelValue;
    private Group gameOverGroup;
    private GameState state;
    /**
     * Time of the last landing or pan release; pan allows a vertical drag only while the column's
     * swapTime equals this value.
     */
    private long lastInputTime;
    /**
     * chainCount and clearedCount count clear steps and cleared jewels since startGame last reset
     * them; totalCleared sums over the whole game and drives the level label and the fall speed.
     */
    public int chainCount, clearedCount, totalCleared;
    /**
     * Created once in the constructor and put on overlayStage by addOverlays.
     */
    private InvalidDataScreen errorDialog;
    private SaveScoreScreen gameOverDialog;
    private PauseScreen pauseMenu;

    @Override
    void buildUi() {
        // Order matters: resetScores must run before createHud, because createHud positions every
        // actor from GameSettings.offsetY and bottomY.
        addOverlays();
        resetScores();
        createHud();

        // game continuation ?
        if (GameSettings.resumeSavedGame) {
            restoreSavedGame();
        } else {
            // initialize default values
            GameSettings.difficulty = GameSettings.defaultDifficulty;
            modeValue.setText(GameSettings.difficulty.toString());
            // The label switches once the score passes the table entry above the starting score.
            GameSettings.highScore = Long.MAX_VALUE;
            updateHighScore();
            slideInPanels();
            // Both times start equal, which is the condition pan checks before it allows a
            // vertical drag.
            lastInputTime = System.currentTimeMillis();
            currentColumn.swapTime = lastInputTime;
        }
    }

    public GameScreen(GameListener game) {
        super(game, Alignment.BOTTOM);
        // Every board cell starts empty; createHud zeroes it again while creating one Jewel actor
        // per cell.
        board = new int[HEIGHT][WIDTH];
        cells = new Array<Jewel>();
        checkCells = new Array<Jewel>();
        fallCells = new Array<Jewel>();
        clearCells = new Array<Jewel>();
        previewCells = new Array<Jewel>();
        // currentColumn exists from the start so startGame can read its swapTime; nextColumn is
        // created on demand in spawnColumns or restoreSavedGame.
        currentColumn = new Column(this);
        checkTimer = new Timer();
        fallTimer = new Timer();

        // create dialogs
        gameOverDialog = new SaveScoreScreen(game, overlayStage);
        pauseMenu = new PauseScreen(this, overlayStage);
        errorDialog = new InvalidDataScreen(game, overlayStage);

        // The same call playFailAnimation makes, here at construction; restoreSavedGame reads only
        // the SavedGame fields.
        GameStorage.saveGameOver();

        // Ad banner is shown only when the aspect ratio is above 1.6; showMenu forces it on.
        game.getAdService().setBannerVisible(GameSettings.aspectRatio > 1.6F);
    }

    private void slideInPanels() {
        // The city image rises from below the screen, where createHud placed it, over 2 seconds.
        // The three panels start moving only after that delay, take 1 second, and then set
        // selected, so the first column appears about 3 seconds in.
        cityImage.addAction(Actions.moveTo(0.0F, 0.0F, 2.0F));

        leftPanel.addAction(Actions.delay(2.0F, Actions.sequence(
                Actions.moveTo(25.0F, 174 - GameSettings.offsetY, 1.0F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        leftPanel.selected = true;
                    }
                }))));

        topPanel.addAction(Actions.delay(2.0F, Actions.sequence(
                Actions.moveTo(298.0F, 500 - GameSettings.offsetY, 1.0F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        topPanel.selected = true;
                    }
                }))));

        bottomPanel.addAction(Actions.delay(2.0F, Actions.sequence(
                Actions.moveTo(298.0F, 174 - GameSettings.offsetY, 1.0F),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        bottomPanel.selected = true;
                    }
                }))));

        // INIT_GAME makes updateWorld poll the three selected flags each frame instead of running
        // game logic.
        state = GameState.INIT_GAME;
    }

    /**
     * INVALID_DATA stops saveGame from writing, and the next touch release in touchUp discards the
     * stored game and leaves the screen.
     */
    private void showErrorDialog() {
        errorDialog.setVisible(true);
        state = GameState.INVALID_DATA;
    }

    private void startCheck() {
        // The check timer gives a pause between a landing or a drop and the match search in
        // resolveMatches.
        checkTimer.start(GameSettings.checkInterval);
        state = GameState.UNITS_CHECK;
    }

    private void clearMatches() {
        // All clear animations start in this one loop, which is why UNITS_CLEAR polls only the
        // last cell's animationDone.
        for (Jewel c : clearCells) {
            c.startAnimation();
        }
        Assets.clearSound.play(GameSettings.soundVolume * 0.1F);
        state = GameState.UNITS_CLEAR;
    }

    /**
     * Returns the cells that form lines of 3 or more equal values through (row, column) in four
     * directions: (0,1) horizontal, (1,0) vertical, and the diagonals (1,-1) and (1,1). Each line
     * is counted both ways from the centre, so the centre can sit anywhere in it. The centre is
     * added once at the end rather than per line, so a cell in two lines still appears only once.
     */
    private Array<Jewel> findMatchGroup(int row, int column) {
        Array<Jewel> resultGroup = new Array<Jewel>();

        final int[] ROW = {0, 1, 1, 1};
        final int[] COL = {1, 0, -1, 1};
        int groupCount = 0;

        int matchCount;
        for (int dirIndex = 0; dirIndex < 4; dirIndex++) {

            matchCount = 0;
            int i = row;
            int j = column;
            for (; ; ) {
                // find elements of the same value in current direction
                i += ROW[dirIndex];
                j += COL[dirIndex];

                // A line stops at the board edge or at the first cell with a different value;
                // resolveMatches calls this only for cells with stage > 0, so the compared centre
                // value is non-empty.
                if (!isInBoard(i, j) || board[i][j] != board[row][column]) {
                    break;
                }
                matchCount++;
            }

            i = row;
            j = column;
            for (; ; ) {
                // find elements of the same value in opposite direction
                i -= ROW[dirIndex];
                j -= COL[dirIndex];

                // After this loop, (i, j) is one step past the last match in the opposite
                // direction, which is where the collecting walk below starts.
                if (!isInBoard(i, j) || board[i][j] != board[row][column]) {
                    break;
                }
                matchCount++;
            }

            // collect the line when 3 or more elements were found
            if (++matchCount >= 3) {
                while (matchCount-- > 0) {
                    i += ROW[dirIndex];
                    j += COL[dirIndex];
                    if (i != row || j != column) {
                        resultGroup.add(getCell(i, j));
                        groupCount++;
                    }
                }
            }
        }

        // Any line found adds at least two other cells, so the centre is included exactly when
        // some direction reached 3.
        if (groupCount >= 2) {
            resultGroup.add(getCell(row, column));
        }
        return resultGroup;

    }

    /**
     * Called after a landing, after a check delay or after a finished clear. Falling comes first:
     * while any cell can drop, the match search waits until that drop has been processed and
     * checked. With nothing to fall, every visible, non-empty cell in checkCells is searched and
     * the results are merged without duplicates. Any match starts a clear; otherwise the next
     * column spawns through startGame.
     */
    private void resolveMatches() {
        collectFallCells();
        if (fallCells.size > 0) {
            beginFall();
        } else {
            clearCells.clear();
            for (Jewel c : checkCells) {
                if (c.isVisible() && c.stage > 0) {
                    Array<Jewel> cl = findMatchGroup(c.row, c.column);
                    for (Jewel cc : cl) {
                        // contains with false compares by identity, which works because getCell
                        // always returns the same actor for a board position.
                        if (!clearCells.contains(cc, false)) {
                            clearCells.add(cc);
                        }
                    }
                }
            }

            // Emptied before the next phase, so UNITS_FALL and advanceFall fill it with only the
            // newly moved or landed cells.
            checkCells.clear();
            if (clearCells.size > 0) {
                clearMatches();
            } else {
                startGame();
            }
        }
    }

    /**
     * Rebuilds fallCells from the whole board. Outside UNITS_CHECK and UNITS_CLEAR it leaves the
     * list empty, so the call made from advanceFall, while the state is still IN_GAME, goes
     * straight to the match search.
     */
    private void collectFallCells() {
        fallCells.clear();
        if (state == GameState.UNITS_CHECK || state == GameState.UNITS_CLEAR) {

            // reset the flag on all visible cells
            for (int row = HEIGHT - 1; row >= 0; row--) {
                for (int col = 0; col < WIDTH; col++) {
                    Jewel c = getCell(row, col);
                    if (c.isVisible()) {
                        c.highlighted = false;
                    }
                }
            }

            // Scanned from the bottom row upward, so lower cells are judged before the cells above
            // them.
            for (int row = HEIGHT - 1; row >= 0; row--) {
                for (int col = 0; col < WIDTH; col++) {
                    Jewel c = getCell(row, col);
                    if (c.isVisible()) {
                        // already flagged cells are only added when they are falling
                        if (c.highlighted) {
                            if (c.falling) {
                                fallCells.add(c);
                            }
                        } else if (c.canFall(this)) {
                            fallCells.add(c);
                        }
                    }
                }
            }
        }
    }

    /**
     * UNITS_FALL is handled on the next updateWorld frame, which drops every cell in fallCells.
     */
    private void beginFall() {
        state = GameState.UNITS_FALL;
    }

    // HUD ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void createHud() {
        Label.LabelStyle titleStyle = new Label.LabelStyle(Assets.titleFont, Color.WHITE);
        Color cyan = Color.valueOf("39beff");
        Color white = Color.WHITE;

        // Actors draw in the order they are added, so the background goes first and the game-over
        // group and menu button, added last, draw above the board.
        Image backgroundImage = new Image(Assets.background);
        stage.addActor(backgroundImage);

        cityImage = new Image(Assets.city);
        // Starts fully below the screen; slideInPanels moves it up, while restoreSavedGame places
        // it directly.
        cityImage.setY(-cityImage.getHeight());
        stage.addActor(cityImage);

        leftPanel = new SelectableActor(Assets.board);
        stage.addActor(leftPanel);

        topPanel = new SelectableActor(Assets.rectTint);
        topPanel.getColor().a = 0.15f;
        stage.addActor(topPanel);

        footerImage = new Image(Assets.previewBorder);
        // Every HUD element starts hidden; showHud makes them visible once play begins, either
        // after the slide-in or on resume.
        footerImage.setVisible(false);
        stage.addActor(footerImage);

        bottomPanel = new SelectableActor(Assets.rectTint);
        bottomPanel.getColor().a = 0.15f;
        stage.addActor(bottomPanel);

        // labels
        nextLabel = new Label(Assets.bundle.get("label.next"), titleStyle);
        nextLabel.setAlignment(Align.center);
        nextLabel.setColor(cyan);
        nextLabel.setVisible(false);

        modeLabel = new Label(Assets.bundle.get("label.mode"), titleStyle);
        modeLabel.setAlignment(Align.center);
        modeLabel.setColor(cyan);
        modeLabel.setVisible(false);

        modeValue = new Label("", titleStyle);
        modeValue.setAlignment(Align.center);
        modeValue.setColor(white);
        modeValue.setVisible(false);

        scoreLabel = new Label(Assets.bundle.get("label.score"), titleStyle);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setColor(cyan);
        scoreLabel.setVisible(false);

        scoreValue = new Label(Assets.bundle.get("default.score"), titleStyle);
        scoreValue.setAlignment(Align.center);
        scoreValue.setColor(white);
        scoreValue.setVisible(false);

        jewelryLabel = new Label(Assets.bundle.get("label.jewelry"), titleStyle);
        jewelryLabel.setAlignment(Align.center);
        jewelryLabel.setColor(cyan);
        jewelryLabel.setVisible(false);

        jewelryValue = new Label(Assets.bundle.get("default.jewelry"), titleStyle);
        jewelryValue.setAlignment(Align.center);
        jewelryValue.setColor(white);
        jewelryValue.setVisible(false);

        levelLabel = new Label(Assets.bundle.get("label.level"), titleStyle);
        levelLabel.setAlignment(Align.center);
        levelLabel.setColor(cyan);
        levelLabel.setVisible(false);

        levelValue = new Label(Assets.bundle.get("default.level"), titleStyle);
        levelValue.setAlignment(Align.center);
        levelValue.setColor(white);
        levelValue.setVisible(false);

        stage.addActor(nextLabel);
        stage.addActor(modeLabel);
        stage.addActor(modeValue);
        stage.addActor(scoreLabel);
        stage.addActor(scoreValue);
        stage.addActor(jewelryLabel);
        stage.addActor(jewelryValue);
        stage.addActor(levelLabel);
        stage.addActor(levelValue);

        // add next/preview cells
        for (int row = 0; row < 3; row++) {
            Jewel cell = new Jewel();
            previewCells.add(cell);
            stage.addActor(cell);
        }
        // prepare field
        for (int row = 0; row < HEIGHT; row++) {
            for (int col = 0; col < WIDTH; col++) {
                board[row][col] = 0;

                Jewel cell = new Jewel();
                cell.setPosition(col * 36 + 41, GameSettings.bottomY - row * 36);
                cell.row = row;
                cell.column = col;
                cells.add(cell);
                stage.addActor(cell);
            }
        }

        gameOverGroup = new Group();
        // Black-tinted rectangle that dims the board area behind the blinking game-over text.
        Image dimmer = new Image(new TextureRegionDrawable(Assets.rectTint).tint(Color.BLACK));
        Label gameOverLabel = new Label(Assets.bundle.get("game.over"), titleStyle);
        gameOverLabel.setColor(Color.RED);
        // showGameOver finds the label by this name to start the blinking.
        gameOverLabel.setName("label");
        gameOverLabel.setAlignment(Align.center);
        gameOverGroup.addActor(dimmer);
        gameOverGroup.addActor(gameOverLabel);
        gameOverGroup.setVisible(false);

        stage.addActor(gameOverGroup);

        backgroundImage.setPosition(-60.0F, 0.0F);
        // Starting points for the slide-in: the left panel just off the left edge and the top and
        // bottom panels at x = 480, all offset by offsetY like every other vertical position;
        // slideInPanels moves them to x = 25 and 298.
        leftPanel.setPosition(-leftPanel.getWidth(), 174 - GameSettings.offsetY);
        topPanel.setBounds(480.0F, 500 - GameSettings.offsetY, 157.0F, 174.0F);
        footerImage.setPosition(357.0F, 516 - GameSettings.offsetY);
        bottomPanel.setBounds(480.0F, 174 - GameSettings.offsetY, 157.0F, 301.0F);

        nextLabel.setBounds(298.0F, 639 - GameSettings.offsetY, 157.0F, 20.0F);
        modeLabel.setBounds(298.0F, 437 - GameSettings.offsetY, 157.0F, 20.0F);
        modeValue.setBounds(298.0F, 407 - GameSettings.offsetY, 157.0F, 20.0F);
        scoreLabel.setBounds(298.0F, 364 - GameSettings.offsetY, 157.0F, 20.0F);
        scoreValue.setBounds(298.0F, 334 - GameSettings.offsetY, 157.0F, 20.0F);
        jewelryLabel.setBounds(298.0F, 291 - GameSettings.offsetY, 157.0F, 20.0F);
        jewelryValue.setBounds(298.0F, 261 - GameSettings.offsetY, 157.0F, 20.0F);
        levelLabel.setBounds(298.0F, 218 - GameSettings.offsetY, 157.0F, 20.0F);
        levelValue.setBounds(298.0F, 188 - GameSettings.offsetY, 157.0F, 20.0F);

        // The dimmer and the label share one 140 by 104 box, so the centered text sits in the
        // middle of the dimmed area.
        dimmer.setSize(280 / 2.0f, 208 / 2.0f);
        gameOverLabel.setSize(280 / 2.0f, 208 / 2.0f);
        gameOverGroup.setPosition(79.0F, 372 - GameSettings.offsetY);

        createControls();
    }

    private void addOverlays() {
        overlayStage.addActor(gameOverDialog);
        overlayStage.addActor(pauseMenu);
        overlayStage.addActor(errorDialog);
    }

    public GameListener getGame() {
        return game;
    }

    /**
     * Also forces the ad banner on, whatever the constructor chose from the aspect ratio.
     */
    private void showMenu() {
        game.getAdService().setBannerVisible(true);
        pauseMenu.setVisible(true);
        setPaused(true);
    }

    /**
     * Rebuilds a saved game from SavedGame. The checksum is compared before any field is touched,
     * so on a mismatch nothing changes but the error dialog and the INVALID_DATA state. Any
     * exception during the rebuild ends the same way.
     */
    private void restoreSavedGame() {
        try {
            // refuse saved data whose checksum does not match
            if (!formatSnapshot(SavedGame.state, SavedGame.board, SavedGame.currentColumn.cells,
                    SavedGame.nextColumn.cells, SavedGame.chainCount, SavedGame.clearedCount,
                    SavedGame.totalCleared, SavedGame.difficulty, SavedGame.score, SavedGame.fallInterval)
                    .equals(SavedGame.checksum)) {
                showErrorDialog();
                return;
            }
            state = SavedGame.state;
            GameSettings.difficulty = SavedGame.difficulty;
            modeValue.setText(GameSettings.difficulty.toString());
            // The loaded array replaces the board, while the Jewel actors are loaded separately
            // below, so both must describe the same game.
            board = SavedGame.board;
            // Fall speed comes from the saved interval rather than being recomputed from
            // totalCleared.
            fallTimer.start(SavedGame.fallInterval);

            // restore fields
            chainCount = SavedGame.chainCount;
            clearedCount = SavedGame.clearedCount;
            totalCleared = SavedGame.totalCleared;
            // The counter shows at most 99999; below that it is zero-padded to five digits, so 42
            // shows as 00042.
            if (totalCleared >= 99999) {
                jewelryValue.setText(99999);
            } else {
                jewelryValue.setText(String.format("%05d", totalCleared));
            }
            updateLevelLabel();
            GameSettings.score = SavedGame.score;
            scoreValue.setText(String.format("%07d", GameSettings.score));
            updateHighScore();

            // restore active and next unit
            currentColumn.restore(SavedGame.currentColumn);
            // nextColumn is rebuilt here, so spawnColumns does not create a fresh random one at
            // the next startGame.
            nextColumn = new Column(this);
            nextColumn.restore(SavedGame.nextColumn);
            nextColumn.draw();

            // restore units
            for (int i = 0; i < cells.size; i++) {
                GemCell saved = SavedGame.cells.get(i);
                Jewel cell = cells.get(i);
                cell.load(saved);
                // Only non-empty cells get their visual stage set; empty cells are hidden by
                // updateCellVisibility below.
                if (cell.stage > 0) {
                    cell.setStage(cell.stage);
                }
            }
            // Saved lists hold positions only; each entry is mapped back to the live actor through
            // getCell, so the lists refer to board cells again.
            for (GemCell saved : SavedGame.fallCells) {
                fallCells.add(getCell(saved.row, saved.column));
            }
            for (GemCell saved : SavedGame.checkCells) {
                checkCells.add(getCell(saved.row, saved.column));
            }
            for (GemCell saved : SavedGame.clearCells) {
                clearCells.add(getCell(saved.row, saved.column));
            }

            updateCellVisibility();
            showHud();

            // place panels at their final positions
            cityImage.setPosition(0.0F, -GameSettings.offsetY);
            leftPanel.setPosition(25.0F, 174 - GameSettings.offsetY);
            topPanel.setPosition(298.0F, 500 - GameSettings.offsetY);
            bottomPanel.setPosition(298.0F, 174 - GameSettings.offsetY);

            // UNITS_CHECK restarts the full check delay, and UNITS_CLEAR restarts the clear
            // animations and sound; IN_GAME and UNITS_FALL carry on from the restored lists on the
            // next frame.
            switch (state) {
                case UNITS_CHECK:
                    startCheck();
                    break;
                case UNITS_CLEAR:
                    clearMatches();
                    break;
                default:
                    break;
            }
            // Reached only after a successful restore; on failure SavedGame is left as it was.
            SavedGame.reset();

            System.out.println(String.format("Resumed game: %s", state.toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Reveals all HUD labels, the five touch buttons only in button mode, and the menu button in
     * every mode.
     */
    private void showHud() {
        footerImage.setVisible(true);
        nextLabel.setVisible(true);
        modeLabel.setVisible(true);
        modeValue.setVisible(true);
        scoreLabel.setVisible(true);
        scoreValue.setVisible(true);
        jewelryLabel.setVisible(true);
        jewelryValue.setVisible(true);
        levelLabel.setVisible(true);
        levelValue.setVisible(true);
        if (GameSettings.controlMode == ControlScheme.BUTTONS) {
            leftButton.setVisible(true);
            rightButton.setVisible(true);
            downButton.setVisible(true);
            switchDownButton.setVisible(true);
            switchUpButton.setVisible(true);
        }
        menuButton.setVisible(true);
    }

    /**
     * Hides the controls, then blinks the label forever, 1 second shown and 0.2 seconds hidden;
     * GAME_OVER makes updateWorld wait for a tap.
     */
    private void showGameOver() {
        hideControls();
        gameOverGroup.setVisible(true);
        gameOverGroup.findActor("label").addAction(Actions.forever(Actions.sequence(
                Actions.show(),
                Actions.delay(1.0F),
                Actions.hide(),
                Actions.delay(0.2F))));

        state = GameState.GAME_OVER;
    }

    private void hideControls() {
        if (GameSettings.controlMode == ControlScheme.BUTTONS) {
            leftButton.setVisible(false);
            rightButton.setVisible(false);
            downButton.setVisible(false);
            switchDownButton.setVisible(false);
            switchUpButton.setVisible(false);
        }
        menuButton.setVisible(false);
    }

    /**
     * Starts the next column. The swap time is read before spawnColumns and put back afterwards,
     * so the column keeps its value across the reset and copy. If the new column already overlaps
     * landed jewels at its spawn position, the game ends; otherwise the per-landing counters
     * reset, and speed and level are refreshed from totalCleared.
     */
    public void startGame() {
        softDropping = false;

        long time = 0;
        if (currentColumn != null) {
            time = currentColumn.swapTime;
        }
        // spawn next column
        spawnColumns();

        if (collidesWith(currentColumn.cells)) {
            playFailAnimation();
        } else {
            // reset timers
            fallTimer.restart();

            currentColumn.swapTime = time;
            chainCount = 0;
            clearedCount = 0;

            updateFallInterval();
            updateLevelLabel();

            state = GameState.IN_GAME;
        }
    }

    /**
     * The column that starts now is always the one that was shown as next; on the very first call
     * no next column exists yet, so one is generated just to be copied.
     */
    private void spawnColumns() {
        if (nextColumn == null) {
            nextColumn = new Column(this);
            nextColumn.fillRandom();
        }
        currentColumn.reset();
        currentColumn.copyFrom(nextColumn);

        nextColumn.fillRandom();
        nextColumn.draw();
    }

    /**
     * Queues a timed sequence on the stage: 2 seconds, then one cell every 0.01 seconds from the
     * last index (row 14, column 5) back to row 2, then showGameOver. Thirteen rows of 6 give 78
     * steps, about 0.78 seconds. UNITS_SAD falls into updateWorld's default case, so nothing else
     * moves while it runs.
     */
    private void playFailAnimation() {
        // animate the board cell by cell, then show the game over label
        Assets.gameOverSound.play(GameSettings.soundVolume);

        SequenceAction sequence = new SequenceAction();
        sequence.addAction(Actions.delay(2.0F));
        for (int cellIndex = cells.size - 1; cellIndex >= 0; cellIndex--) {
            final Jewel cell = cells.get(cellIndex);
            if (cell.row >= 2) {
                sequence.addAction(Actions.delay(0.01F));
                sequence.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        cell.showGameOver();
                    }
                }));
            }
        }
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameOver();
            }
        }));
        stage.addAction(sequence);

        // The game is over, so a game saved by an earlier pause is no longer offered to resume.
        GameStorage.saveGameOver();
        state = GameState.UNITS_SAD;
    }

    /**
     * Resets the per-game values. On a legacy version offsetY is 39, so bottomY is 694 - 39 = 655;
     * otherwise bottomY is 694. fallInterval starts at 800, matching updateFallInterval's slowest
     * step.
     */
    private void resetScores() {
        GameSettings.score = 0L;
        GameSettings.offsetY = VersionCheck.isLegacyVersion() ? 39 : 0;
        GameSettings.bottomY = 694;
        GameSettings.bottomY -= GameSettings.offsetY;
        GameSettings.fallInterval = 800;
    }

    /**
     * Creates every button but adds the movement buttons to the stage only in button mode; gesture
     * mode gets just the centered menu button. All of them start hidden until showHud.
     */
    private void createControls() {
        // Each press sets the column's swipe and each release clears it, and only while IN_GAME,
        // so presses during checks, clears or game over are dropped.
        leftButton = new TouchButtons(Assets.btnLeft) {
            @Override
            public void onPress() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.LEFT, false);
                }
            }

            @Override
            public void onRelease() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.LEFT, true);
                }
            }
        };

        rightButton = new TouchButtons(Assets.btnRight) {
            @Override
            public void onPress() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.RIGHT, false);
                }
            }

            @Override
            public void onRelease() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.RIGHT, true);
                }
            }
        };

        downButton = new TouchButtons(Assets.btnDown) {
            @Override
            public void onPress() {
                if (state == GameState.IN_GAME) {
                    softDropping = true;
                    // The row at press time is the base for the soft-drop points counted in
                    // advanceFall.
                    dropStartRow = currentColumn.row;
                    applyMove(SwipeDirection.DOWN, false);
                }
            }

            @Override
            public void onRelease() {
                if (state == GameState.IN_GAME) {
                    softDropping = false;
                    applyMove(SwipeDirection.DOWN, true);
                }
            }
        };

        switchUpButton = new TouchButtons(Assets.btnSwitchUp) {
            @Override
            public void onPress() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.SWITCH_UP, false);
                }
            }

            @Override
            public void onRelease() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.SWITCH_UP, true);
                }
            }
        };

        switchDownButton = new TouchButtons(Assets.btnSwitchDown) {
            @Override
            public void onPress() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.SWITCH_DOWN, false);
                }
            }

            @Override
            public void onRelease() {
                if (state == GameState.IN_GAME) {
                    applyMove(SwipeDirection.SWITCH_DOWN, true);
                }
            }
        };

        menuButton = new ClickTable(Assets.btnPause) {
            @Override
            public void onClick() {
                showMenu();
            }
        };

        if (GameSettings.controlMode == ControlScheme.BUTTONS) {
            leftButton.setPosition(12.0F, VersionCheck.isLegacyVersion() ? 34.0F : 93.0F);
            rightButton.setPosition(102.0F, VersionCheck.isLegacyVersion() ? 34.0F : 93.0F);
            downButton.setPosition(VersionCheck.isLegacyVersion() ? 296.0F : 57.0F, VersionCheck.isLegacyVersion() ? 24.0F : 5.0F);
            switchDownButton.setPosition(382.0F, VersionCheck.isLegacyVersion() ? 24.0F : 44.0F);
            menuButton.setPosition(221.0F, VersionCheck.isLegacyVersion() ? 46.0F : 66.0F);

            stage.addActor(downButton);
            stage.addActor(leftButton);
            stage.addActor(rightButton);
            // On legacy versions switchUpButton is never added to the stage, so the visibility
            // changes in showHud and hideControls have no visible effect on it.
            if (!VersionCheck.isLegacyVersion()) {
                switchUpButton.setPosition(296.0F, 44.0F);
                stage.addActor(switchUpButton);
            }
            stage.addActor(switchDownButton);

            leftButton.setVisible(false);
            rightButton.setVisible(false);
            downButton.setVisible(false);
            switchDownButton.setVisible(false);
            switchUpButton.setVisible(false);
        } else {
            // Gesture mode centers the menu button horizontally within the virtual width.
            menuButton.setPosition((GameSettings.virtualWidth - menuButton.getWidth()) / 2.0F, VersionCheck.isLegacyVersion() ? 46.0F : 66.0F);
        }

        stage.addActor(menuButton);

        menuButton.setVisible(false);
    }

    // LOGIC /////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    void updateWorld(float delta) {
        // Seconds to milliseconds, the unit the timers and fall intervals use.
        delta *= 1000;

        switch (state) {
            case INIT_GAME:
                // Passes only after all three slide-in animations have set selected, and runs
                // once, because startGame always leaves INIT_GAME, either for IN_GAME or through
                // playFailAnimation.
                if (leftPanel.selected && topPanel.selected && bottomPanel.selected) {
                    startGame();
                    showHud();
                    lastInputTime = System.currentTimeMillis();
                    currentColumn.swapTime = lastInputTime;
                }
                break;
            case IN_GAME:
                // Visibility is refreshed before the column collects matches and moves;
                // advanceFall repeats the refresh when the column lands.
                updateCellVisibility();

                currentColumn.collectMatches();
                currentColumn.act(delta);
                tickFall(delta);
                break;

            case UNITS_FALL:
                // The cell returned by dropInto, not the loop variable, is queued for the match
                // search.
                for (final Jewel cell : fallCells) {
                    checkCells.add(cell.dropInto(this));
                }

                startCheck();
                break;

            case UNITS_CHECK:
                checkTimer.update(delta);
                if (checkTimer.isFinished()) {
                    resolveMatches();
                }
                break;

            case UNITS_CLEAR:
                // Needs clearCells to be non-empty; resolveMatches calls clearMatches only when it
                // has entries.
                if (clearCells.get(clearCells.size - 1).animationDone) {
                    for (Jewel cl : clearCells) {
                        setCellValue(cl, 0);
                    }

                    // chainCount rises once per clear step of the same landing, so a second clear
                    // caused by dropping jewels scores as a chain in addScore.
                    chainCount++;
                    clearedCount += clearCells.size;
                    addScore();
                    resolveMatches();
                }
                break;

            case GAME_OVER: // click to accept
                // Taps are ignored while the save-score dialog is open, so touching the dialog
                // does not rerun this step.
                if (Gdx.input.justTouched() && !gameOverDialog.isVisible()) {
                    handleGameOverTap();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submits the score, then offers the save dialog only if the score beats the lowest stored
     * score for this difficulty; otherwise it leaves through LoadingScreen. Any difficulty other
     * than EASY and NORMAL uses the hard table.
     */
    private void handleGameOverTap() {
        game.getAdService().submitScore(GameSettings.score);
        GameSettings.resumeSavedGame = false;

        // game over, try to save score
        switch (GameSettings.difficulty) {
            case EASY:
                if (GameSettings.score > GameStorage.worstEasyScore()) {
                    gameOverDialog.onShow(overlayStage);
                } else {
                    game.setScreen(new LoadingScreen(game, 4));
                }
                break;
            case NORMAL:
                if (GameSettings.score > GameStorage.worstNormalScore()) {
                    gameOverDialog.onShow(overlayStage);
                } else {
                    game.setScreen(new LoadingScreen(game, 4));
                }
                break;
            default:
                if (GameSettings.score > GameStorage.worstHardScore()) {
                    gameOverDialog.onShow(overlayStage);
                } else {
                    game.setScreen(new LoadingScreen(game, 4));
                }
                break;
        }
    }

    /**
     * Base points by difficulty are 60, 80 or 100. A first clear step (chainCount 1) scores base
     * times clearedCount - 2; from the second step on, it scores base times 2^(chainCount+1),
     * capped at 999. Example on NORMAL: 4 jewels in the first step give 80 * 2 = 160, and a second
     * step gives 80 * 8 = 640.
     */
    private void addScore() {
        int val = 60;
        if (GameSettings.difficulty == Difficulty.EASY) {
            val = 60;
        } else if (GameSettings.difficulty == Difficulty.NORMAL) {
            val = 80;
        } else {
            val = 100;
        }

        // 2^(chainCount+1) first passes the cap at chainCount 9, where 1024 is cut to 999.
        int chain = chainCount > 1 ? (int) (Math.pow(2, chainCount + 1)) : 1;
        if (chain > 999) {
            chain = 999;
        }

        int units = clearedCount - 2;

        if (chain < 2) {
            chain = units;
        }
        GameSettings.score += val * chain;
        scoreValue.setText(String.format("%07d", GameSettings.score));

        // clearedCount covers every jewel cleared since startGame reset it, not only this step's
        // jewels.
        totalCleared += clearedCount;
        if (totalCleared >= 99999) {
            jewelryValue.setText(99999);
        } else {
            jewelryValue.setText(String.format("%05d", totalCleared));
        }

        updateHighScore();
    }

    /**
     * Rows 0 to 2 are always hidden, so a column entering from above shows only from row 3 down;
     * every other cell shows when its board value is non-zero.
     */
    private void updateCellVisibility() {
        for (int row = 0; row < board.length; row++) {
            for (int col = 0; col < board[row].length; col++) {
                Jewel cell = getCell(row, col);
                if (row < 3) {
                    cell.setVisible(false);
                } else {
                    cell.setVisible(board[row][col] != 0);
                }
            }
        }
    }

    /**
     * Lowers the fall interval as totalCleared grows, in 50-jewel steps up to 400 and 150-jewel
     * steps above that; 420 cleared gives 133 ms per row, and 1300 or more gives 17. Starting the
     * timer here makes the new speed apply to the column just spawned.
     */
    private void updateFallInterval() {
        if (totalCleared >= 1300) {
            GameSettings.fallInterval = 17;
        } else if (totalCleared >= 1150) {
            GameSettings.fallInterval = 33;
        } else if (totalCleared >= 1000) {
            GameSettings.fallInterval = 50;
        } else if (totalCleared >= 850) {
            GameSettings.fallInterval = 67;
        } else if (totalCleared >= 700) {
            GameSettings.fallInterval = 83;
        } else if (totalCleared >= 550) {
            GameSettings.fallInterval = 100;
        } else if (totalCleared >= 400) {
            GameSettings.fallInterval = 133;
        } else if (totalCleared >= 350) {
            GameSettings.fallInterval = 217;
        } else if (totalCleared >= 300) {
            GameSettings.fallInterval = 300;
        } else if (totalCleared >= 250) {
            GameSettings.fallInterval = 383;
        } else if (totalCleared >= 200) {
            GameSettings.fallInterval = 467;
        } else if (totalCleared >= 150) {
            GameSettings.fallInterval = 550;
        } else if (totalCleared >= 100) {
            GameSettings.fallInterval = 633;
        } else if (totalCleared >= 50) {
            GameSettings.fallInterval = 717;
        } else {
            GameSettings.fallInterval = 800;
        }

        fallTimer.start(GameSettings.fallInterval);
    }

    /**
     * Level is totalCleared divided by 15 on EASY, 10 on NORMAL and 5 otherwise, shown with three
     * digits and capped at 999; 47 cleared on NORMAL shows 004.
     */
    private void updateLevelLabel() {
        int level = 0;
        switch (GameSettings.difficulty) {
            case EASY:
                level = totalCleared / 15;
                break;
            case NORMAL:
                level = totalCleared / 10;
                break;
            default:
                level = totalCleared / 5;
                break;
        }
        if (level >= 999) {
            levelValue.setText(999);
        } else {
            levelValue.setText(String.format("%03d", level));
        }
    }

    /**
     * Asks storage for the entry matching the current score and switches the score label to the
     * high-score text only when that value rises above the one from the previous call; nothing
     * here switches it back.
     */
    private void updateHighScore() {
        long previous = GameSettings.highScore;
        switch (GameSettings.difficulty) {
            case EASY:
                GameSettings.highScore = GameStorage.nextEasyScore(GameSettings.score);
                break;
            case NORMAL:
                GameSettings.highScore = GameStorage.nextNormalScore(GameSettings.score);
                break;
            default:
                GameSettings.highScore = GameStorage.nextHardScore(GameSettings.score);
                break;
        }

        if (GameSettings.highScore > previous) {
            scoreLabel.setText(Assets.bundle.get("label.hi-score"));
        }
    }

    /**
     * Moves the column one row each time fallTimer runs out: setTarget prepares a downward move,
     * and collidesWith tests it, so the column either moves or lands. The restart below runs in
     * both cases, including after advanceFall has stopped the timer.
     */
    private void tickFall(float delta) {
        // only detect gravity when we are not forcing moves downwards
        if (softDropping) {
            return;
        }
        // process time passed since last falling column move
        fallTimer.update(delta);
        if (fallTimer.isFinished()) {
            currentColumn.setTarget(SwipeDirection.DOWN);
            if (!collidesWith(currentColumn.cells)) {
                currentColumn.incrementRow();
            } else {
                advanceFall();
            }
            fallTimer.restart();
        }

    }

    /**
     * Lands the current column on the board, adds the soft-drop points to the score and evaluates cells for the next gem break.
     */
    public void advanceFall() {
        fallTimer.stop();
        lastInputTime = System.currentTimeMillis();
        Assets.brickLandedSound.play(GameSettings.soundVolume * 0.2f);

        checkCells.clear();
        // The column may have moved since this frame's collectMatches, so its gems are written
        // again where it lands and the cells it left are hidden.
        updateCellVisibility();
        currentColumn.collectMatches();

        // Writes each non-empty column cell to the board at the column's position, using the stage
        // the jewel actor already shows, and queues that cell for the match search.
        for (int i = 0; i < currentColumn.cells.length; i++) {
            for (int j = 0; j < currentColumn.cells[i].length; j++) {
                if (currentColumn.cells[i][j] != 0) {
                    Jewel c = getCell(currentColumn.row + i, currentColumn.column + j);
                    setCellValue(c, c.stage);
                    checkCells.add(c);
                }
            }
        }

        // Soft-drop bonus of one point per row since the drop began; a drop started at row 2 that
        // lands at row 9 gives 7 points.
        if (softDropping) {
            int rows = currentColumn.row - dropStartRow;
            if (rows > 0) {
                GameSettings.score += rows;
                updateHighScore();
                scoreValue.setText(String.format("%07d", GameSettings.score));
            }
        }
        // The state is still IN_GAME here, so resolveMatches skips falling and searches the landed
        // cells directly.
        resolveMatches();
    }

    /**
     * Tests the column's target position, not its current one; the grid passed in only tells which
     * offsets are occupied. A side wall calls saveColumn, the floor calls saveRow, and an occupied
     * cell calls both before returning true. Parts above row 0 pass, which lets a column enter
     * from the top.
     */
    public boolean collidesWith(int[][] cells) {
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                if (cells[i][j] != 0) {

                    int row = currentColumn.targetRow + i;
                    int col = currentColumn.targetColumn + j;

                    // if passed left/right border
                    if (col < 0) {
                        currentColumn.saveColumn();
                        return true;
                    } else if (col >= board[0].length) {
                        currentColumn.saveColumn();
                        return true;
                    } else if (row >= board.length) {
                        currentColumn.saveRow();
                        return true;
                    } else if (row >= 0) {
                        if (board[row][col] != 0) {
                            currentColumn.saveRow();
                            currentColumn.saveColumn();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // HANDLERS //////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean keyDown(int keycode) {
        // Keys act only while IN_GAME: a press sets the column's swipe, and keyUp clears it; down
        // also starts a soft drop.
        if (state == GameState.IN_GAME) {
            // left arrow
            if (keycode == Input.Keys.LEFT) {
                applyMove(SwipeDirection.LEFT, false);
                return true;
            }
            // right arrow
            if (keycode == Input.Keys.RIGHT) {
                applyMove(SwipeDirection.RIGHT, false);
                return true;
            }
            // down arrow
            if (keycode == Input.Keys.DOWN) {
                softDropping = true;
                dropStartRow = currentColumn.row;
                applyMove(SwipeDirection.DOWN, false);
                return true;
            }
            // Z
            if (keycode == Input.Keys.Z) {
                applyMove(SwipeDirection.SWITCH_UP, false);
                return true;
            }
            // up arrow or X
            if (keycode == Input.Keys.UP || keycode == Input.Keys.X) {
                applyMove(SwipeDirection.SWITCH_DOWN, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {

        if (state == GameState.IN_GAME) {
            // left arrow
            if (keycode == Input.Keys.LEFT) {
                applyMove(SwipeDirection.LEFT, true);
                return true;
            }
            // right arrow
            if (keycode == Input.Keys.RIGHT) {
                applyMove(SwipeDirection.RIGHT, true);
                return true;
            }
            // down arrow
            if (keycode == Input.Keys.DOWN) {
                softDropping = false;
                applyMove(SwipeDirection.DOWN, true);
                return true;
            }
            // Z
            if (keycode == Input.Keys.Z) {
                applyMove(SwipeDirection.SWITCH_UP, true);
                return true;
            }
            // up arrow or X
            if (keycode == Input.Keys.UP || keycode == Input.Keys.X) {
                applyMove(SwipeDirection.SWITCH_DOWN, true);
                return true;
            }
        }

        // if pressed back button or B key
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.B) {
            showMenu();
            return true;
        }
        return false;
    }

    /**
     * With finish true the swipe is cleared to NONE; otherwise the given direction becomes the
     * column's swipe.
     */
    private void applyMove(SwipeDirection dir, boolean finish) {
        if (finish) {
            currentColumn.setSwipe(SwipeDirection.NONE);
        } else {
            currentColumn.setSwipe(dir);
        }
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // In gesture mode, lifting a pan ends any soft drop, sets the swipe to DOWN and makes
        // swapTime equal to lastInputTime again, which re-enables vertical pans.
        if (GameSettings.controlMode == ControlScheme.GESTURES && state == GameState.IN_GAME) {
            System.out.println("panStop");
            softDropping = false;
            currentColumn.swipe = SwipeDirection.DOWN;
            lastInputTime = System.currentTimeMillis();
            currentColumn.swapTime = lastInputTime;
            return true;
        }
        // Not handled here, so the lift still reaches a held button.
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (state == GameState.IN_GAME && GameSettings.controlMode == ControlScheme.GESTURES) {
            // if was horizontal pan
            if (Math.abs(deltaX) > Math.abs(deltaY)) {

                if (deltaX > 0) {
                    currentColumn.handleDrag(SwipeDirection.RIGHT, x, y);

                } else {
                    currentColumn.handleDrag(SwipeDirection.LEFT, x, y);
                }
            } else if (currentColumn.swapTime == lastInputTime) {

                if (deltaY > 0) {
                    // Only the first downward pan event of a drag records the start row, so the
                    // points count from where the drag began.
                    if (!softDropping) {
                        softDropping = true;
                        dropStartRow = currentColumn.row;
                    }
                    currentColumn.handleDrag(SwipeDirection.DOWN, x, y);
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // A touch in gesture mode sets the swipe to SWITCH_DOWN; returning false leaves the event
        // unhandled, so the gesture can go on to a pan.
        if (state == GameState.IN_GAME && GameSettings.controlMode == ControlScheme.GESTURES) {
            currentColumn.setSwipe(SwipeDirection.SWITCH_DOWN);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // After a checksum or save failure, the next touch release discards the stored game and
        // leaves the screen.
        if (state == GameState.INVALID_DATA) {
            GameStorage.saveGameOver();
            game.setScreen(new LoadingScreen(game, 1));
        }
        return false;
    }

    // LOGIC HELPERS /////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean isInBoard(int i, int j) {
        return i >= 0 && i < HEIGHT && j >= 0 && j < WIDTH;
    }

    /**
     * Row-major index: row 3, column 4 gives 3 * 6 + 4 = 22. There is no bounds check, so callers
     * must keep the indexes on the board.
     */
    public Jewel getCell(int row, int col) {
        return cells.get(row * WIDTH + col);
    }

    /**
     * Keeps the board array, the actor's stage field and its look in step; changing one without
     * the others leaves the board and the picture out of step.
     */
    public void setCellValue(Jewel c, int value) {
        board[c.row][c.column] = value;
        c.stage = value;
        c.setStage(value);
    }

    @Override
    public void pause() {
        // Saves without leaving the screen, so the game can later be resumed.
        saveGame(false);
    }

    @Override
    public void resume() {
    }

    /**
     * Saves and then leaves through LoadingScreen; if saving throws, the error dialog shows
     * instead.
     */
    public void saveAndExit() {
        saveGame(true);
    }

    /**
     * Writes the whole game to preferences and flushes them, storing each cell list as GemCell
     * copies. The checksum is built from the same fields restoreSavedGame checks, passed through
     * formatSnapshot in the same order; the cell lists are not part of it.
     */
    private void saveGame(boolean forExit) {
        try {
            // check if there was any error before
            if (state == GameState.INVALID_DATA) {
                // cannot save invalid data
                return;
            }
            // Before the first column spawns there is no game to save yet; Quit still leaves.
            if (state == GameState.INIT_GAME) {
                if (forExit) {
                    game.setScreen(new LoadingScreen(game, 1));
                }
                return;
            }
            Json json = new Json();
            // save current state, so we can determine what to do next on continue
            GameStorage.prefs.putString("current_state", state.toString());

            // save board
            GameStorage.prefs.putString("landed", json.toJson(board));

            // save fields
            GameStorage.prefs.putInteger("chain_count", chainCount);
            GameStorage.prefs.putInteger("cleared_jewelries", clearedCount);
            GameStorage.prefs.putInteger("total_cleared_jewelries", totalCleared);
            GameStorage.prefs.putString("game_mode", GameSettings.difficulty.toString());
            GameStorage.prefs.putLong("game_score", GameSettings.score);
            GameStorage.prefs.putInteger("fall_interval", GameSettings.fallInterval);

            // save active and next unit
            Snapshot s = new Snapshot();
            // One Snapshot is reused, which works because it is serialized before the second
            // capture overwrites it.
            s.capture(currentColumn);
            GameStorage.prefs.putString("current_column", json.toJson(s, Snapshot.class));

            s.capture(nextColumn);
            GameStorage.prefs.putString("next_column", json.toJson(s, Snapshot.class));

            // save units
            ArrayList<GemCell> all = new ArrayList<GemCell>();
            for (Jewel k : cells) {
                GemCell e = new GemCell();
                e.copyFrom(k);
                all.add(e);
            }

            GameStorage.prefs.putString("units", json.toJson(all));
            ArrayList<GemCell> fall = new ArrayList<GemCell>();
            for (Jewel cc : fallCells) {
                GemCell e = new GemCell();
                e.copyFrom(cc);
                fall.add(e);
            }
            GameStorage.prefs.putString("fall_units", json.toJson(fall));

            ArrayList<GemCell> check = new ArrayList<GemCell>();
            for (Jewel cc : checkCells) {
                GemCell e = new GemCell();
                e.copyFrom(cc);
                check.add(e);
            }
            GameStorage.prefs.putString("check_units", json.toJson(check));

            ArrayList<GemCell> clear = new ArrayList<GemCell>();
            for (Jewel cc : clearCells) {
                GemCell e = new GemCell();
                e.copyFrom(cc);
                clear.add(e);
            }
            GameStorage.prefs.putString("clear_units", json.toJson(clear));

            String checksum = formatSnapshot(state, board, currentColumn.cells, nextColumn.cells, chainCount, clearedCount, totalCleared, GameSettings.difficulty, GameSettings.score, GameSettings.fallInterval);
            GameStorage.prefs.putString("checksum", checksum);
            GameStorage.prefs.flush();
            GameSettings.resumeSavedGame = false;

            System.out.println(String.format("Saved game: %s", state.toString()));

            if (forExit) {
                game.setScreen(new LoadingScreen(game, 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * The argument order fixes the checksum input, so saveGame and restoreSavedGame must pass the
     * same fields in the same order. Grids become text through Arrays.deepToString, so
     * {{1,0},{0,2}} turns into "[[1, 0], [0, 2]]".
     */
    private String formatSnapshot(GameState state, int[][] landed, int[][] current, int[][] next, int chainCount, int clearedCount, int totalCount, Difficulty diff, long score, int interval) {
        return Formatter.checksum(state.toString(), Arrays.deepToString(landed), Arrays.deepToString(current), Arrays.deepToString(next), chainCount, clearedCount, totalCount, diff.toString(), score, interval);
    }

}
