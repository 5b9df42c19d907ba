/*
 * Holds the falling three-gem piece as gem kinds plus a board position, and moves it on a timer
 * set by the current swipe or directly by drag distance. Each move first records the intended spot
 * through setTarget, then asks game.collidesWith before changing row or column; a blocked downward
 * step hands off to game.advanceFall. Rotations shift the gems cyclically, then write them onto
 * board cells through collectMatches. draw copies the gem kinds into the game's preview cells.
 */
package com.rennorio.jewelrycolumns.actors;

import com.badlogic.gdx.math.MathUtils;
import com.rennorio.jewelrycolumns.state.Snapshot;
import com.rennorio.jewelrycolumns.model.SwipeDirection;
import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.Timer;

public class Column {

	public SwipeDirection swipe = SwipeDirection.NONE;
	public GameScreen game;
	/**
	 * cells[i][0] is the kind of the i-th gem, top first, since collectMatches places it at row +
	 * i; 0 counts as empty.
	 */
	public int[][] cells;
	public int row, column;
	/**
	 * The position a pending move is tested against; setTarget, saveRow and saveColumn write it.
	 */
	public int targetRow, targetColumn;	
	public int[][] savedCells;
	public int fallCount, fallRows;
	public long swapTime;
	/**
	 * Delay before the current swipe acts: 100 for switches and sideways repeats, 50 otherwise and
	 * between downward steps.
	 */
	protected Timer timer = new Timer();
	/**
	 * -1 means no drag has started on that axis; the first handleDrag call stores its start
	 * coordinate here.
	 */
	protected float startX = -1, startY = -1;
	/**
	 * Last whole drag step count seen, so a move fires only when the floored count changes.
	 */
	protected int dragColumn = 0, dragRow = 0;

	public Column() {
	}

	public Column(GameScreen game) {
		this.game = game;
		cells = new int[3][1];
	}

	/**
	 * Copies element by element, sized by this column's own cells, so the source array must be at
	 * least as large.
	 */
	public void copyFrom(Column column) {
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[0].length; j++) {
				cells[i][j] = column.cells[i][j];
			}
		}
	}

	public void setSwipe(SwipeDirection swipe) {
		this.swipe = swipe;
		if (this.swipe == SwipeDirection.SWITCH_DOWN || this.swipe == SwipeDirection.SWITCH_UP) {
			timer.start(100);
		} else {
			timer.start(50);
		}
	}

	/**
	 * reset first returns the piece to row 0, column 3 with no swipe; MathUtils.random bounds are
	 * inclusive, so EASY yields kinds 1 to 4 and HARD 1 to 6.
	 */
	public void fillRandom() {
		reset();
		switch (GameSettings.difficulty) {
			case EASY:
				cells[0][0] = MathUtils.random(1, 4);
				cells[1][0] = MathUtils.random(1, 4);
				cells[2][0] = MathUtils.random(1, 4);
				break;
			case NORMAL:
				cells[0][0] = MathUtils.random(1, 5);
				cells[1][0] = MathUtils.random(1, 5);
				cells[2][0] = MathUtils.random(1, 5);
				break;
			case HARD:
			default:
				cells[0][0] = MathUtils.random(1, 6);
				cells[1][0] = MathUtils.random(1, 6);
				cells[2][0] = MathUtils.random(1, 6);
		}
	}

	public void incrementRow() {
		row++;
	}

	protected void decrementColumn() {
		column--;
	}

	protected void incrementColumn() {
		column++;
	}

	/**
	 * Example: gems A, B, C top to bottom become C, A, B, so the bottom gem moves to the top.
	 */
	private void rotateUp() {
		int first = cells[0][0];
		int second = cells[1][0];
		int third = cells[2][0];

		cells[2][0] = second;
		cells[1][0] = first;
		cells[0][0] = third;
		collectMatches();
	}

	/**
	 * Example: gems A, B, C top to bottom become B, C, A, so the top gem moves to the bottom.
	 */
	private void rotateDown() {
		int first = cells[0][0];
		int second = cells[1][0];
		int third = cells[2][0];

		cells[0][0] = second;
		cells[1][0] = third;
		cells[2][0] = first;
		collectMatches();
	}

	public void saveColumn() {
		targetColumn = column;
	}

	public void saveRow() {
		targetRow = row;
	}

	public void reset() {
		swipe = SwipeDirection.NONE;
		timer.reset();
		targetRow = row = 0;
		targetColumn = column = 3;
	}

	/**
	 * Only DOWN, LEFT and RIGHT change the target; example: at row 5, column 3, LEFT gives row 5,
	 * column 2.
	 */
	public void setTarget(SwipeDirection swipe) {
		switch (swipe) {
			case DOWN:
				targetRow = row + 1;
				targetColumn = column;
				break;
			case LEFT:
				targetRow = row;
				targetColumn = column - 1;
				break;
			case RIGHT:
				targetRow = row;
				targetColumn = column + 1;
		}
	}

	public void draw() {
		// The preview gems sit 36 apart at x 359, and all three y values drop by the screen offset.
		game.previewCells.get(0).setPosition(cells[0][0], 359, 590 - GameSettings.offsetY);
		game.previewCells.get(1).setPosition(cells[1][0], 359, 554 - GameSettings.offsetY);
		game.previewCells.get(2).setPosition(cells[2][0], 359, 518 - GameSettings.offsetY);
	}

	/**
	 * Nothing happens for NONE; each other case waits for the timer before acting.
	 */
	public void act(float delta) {
		switch (swipe) {
			case DOWN:
				timer.update(delta);
				if (timer.isFinished()) {
					setTarget(SwipeDirection.DOWN);
					if (!game.collidesWith(cells)) {
						incrementRow();
						timer.start(50);
					} else {
						// The timer is not restarted here, so downward stepping stops once the
						// piece is blocked.
						game.advanceFall();
					}
				}
				break;
			// SWITCH_UP calls rotateDown and SWITCH_DOWN calls rotateUp; each rotates once, then
			// the swipe returns to NONE.
			case SWITCH_UP:
				timer.update(delta);
				if (timer.isFinished()) {
					rotateDown();
					swipe = SwipeDirection.NONE;
				}
				break;
			case SWITCH_DOWN:
				timer.update(delta);
				if (timer.isFinished()) {
					rotateUp();
					swipe = SwipeDirection.NONE;
				}
				break;
			case LEFT:
				timer.update(delta);
				if (timer.isFinished()) {
					setTarget(SwipeDirection.LEFT);
					if (!game.collidesWith(cells)) {
						decrementColumn();
					}
					// The timer restarts even when blocked, so a held sideways swipe keeps
					// retrying every 100.
					timer.start(100);
				}
				break;
			case RIGHT:
				timer.update(delta);
				if (timer.isFinished()) {
					setTarget(SwipeDirection.RIGHT);
					if (!game.collidesWith(cells)) {
						incrementColumn();
					}
					timer.start(100);
				}
				break;
		}
	}

	public void handleDrag(SwipeDirection direction, float x, float y) {
		switch (direction) {
			case LEFT:
			case RIGHT:
				if (startX == -1) {
					startX = x;
				}
				// Example: smoothness 40, startX 100, x 185 gives floor(85 / 40) = 2; any change
				// in this count moves one column, so a jump from 0 to 2 still moves only once, in
				// the given direction.
				int newDragColumn = MathUtils.floor((x - startX) / GameSettings.smoothness);
				if (newDragColumn != dragColumn) {
					dragColumn = newDragColumn;
					if (direction == SwipeDirection.LEFT) {
						setTarget(SwipeDirection.LEFT);
						if (!game.collidesWith(cells)) {
							decrementColumn();
						}
					} else {
						setTarget(SwipeDirection.RIGHT);
						if (!game.collidesWith(cells)) {
							incrementColumn();
						}
					}
				}
				break;
			case DOWN:
				if (startY == -1) {
					startY = y;
				}
				int newDragRow = MathUtils.floor((y - startY) / GameSettings.smoothness);
				if (newDragRow != dragRow) {
					dragRow = newDragRow;
					setTarget(SwipeDirection.DOWN);
					if (!game.collidesWith(cells)) {
						incrementRow();
					} else {
						game.advanceFall();
					}
				}
				break;
		}
	}

	// Writes the column's gems onto the visible board cells it covers.
	public void collectMatches() {
		// Rows 0 and 1 are skipped, as are empty entries; example: row 0 writes only the third
		// gem, at row 2.
		for (int i = 0; i < 3; i++) {
			if (cells[i][0] != 0) {
				int startRow = row + i;
				if (startRow >= 2) {
					game.getCell(startRow, column).setStage(cells[i][0]);
				}
			}
		}
	}

	/**
	 * The snapshot's cells and savedCells arrays are assigned, not copied, so later edits to this
	 * column change them too; swipe and timer are left as they are.
	 */
	public void restore(Snapshot state) {
		row = state.row;
		column = state.column;
		targetRow = state.targetRow;
		targetColumn = state.targetColumn;
		fallRows = state.fallRows;
		fallCount = state.fallCount;
		cells = state.cells;
		savedCells = state.savedCells;
	}

}
