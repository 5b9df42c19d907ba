/*
 * A board cell that shows one gem kind, its stage, by switching texture regions, hides itself when
 * empty, and runs a timed clear animation. setStage maps stages 1 to 6 onto regions 0 to 5 and 7
 * onto region 6, and shows any other value with region 7. Stage 7 is drawn without being stored,
 * so the animation can flash it and then restore the real kind. canFall and dropInto read and
 * write the GameScreen board and the neighbouring cells to move gems down one row at a time.
 */
package com.rennorio.jewelrycolumns.actors;


import com.rennorio.jewelrycolumns.ui.dialog.RegionActor;
import com.rennorio.jewelrycolumns.state.GemCell;
import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Jewel extends RegionActor {
	/**
	 * animationDone becomes true only at the end of startAnimation's sequence; falling is also set
	 * by canFall on the cell below.
	 */
	public boolean highlighted, falling, animationDone;
	public int stage, column, row;
	/**
	 * Built once here and reused, so each animation creates only its action sequence.
	 */
	private Runnable sadRunnable, cycleRunnable, completeRunnable, refreshRunnable;

	public Jewel() {
		super(Assets.jewelry.get(0));
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		setVisible(false);
		refreshRunnable = new Runnable() {
			public void run() {
				setStage(stage);
			}
		};
		sadRunnable = new Runnable() {
			public void run() {
				setStage(7);
			}
		};
		cycleRunnable = new Runnable() {
			public void run() {
				// Stages wrap from 6 back to 1; example: from 5, three calls show 6, 1, 2.
				if (++stage > 6) {
					stage = 1;
				}
				setStage(stage);
			}
		};
		completeRunnable = new Runnable() {
			public void run() {
				setVisible(false);
				setScale(1.0f);
				animationDone = true;
			}
		};
	}

	/**
	 * clearActions drops any running sequence; then the gem flashes the sad region and its own
	 * kind four times, cycles through five more kinds, and after thirteen 0.1-second delays (1.3
	 * s) hides, resets its scale and sets animationDone.
	 */
	public void startAnimation() {
		animationDone = false;
		clearActions();
		addAction(Actions.sequence(
			Actions.run(sadRunnable),
			Actions.delay(0.1f, Actions.run(refreshRunnable)),
			Actions.delay(0.1f, Actions.run(sadRunnable)),
			Actions.delay(0.1f, Actions.run(refreshRunnable)),
			Actions.delay(0.1f, Actions.run(sadRunnable)),
			Actions.delay(0.1f, Actions.run(refreshRunnable)),
			Actions.delay(0.1f, Actions.run(sadRunnable)),
			Actions.delay(0.1f, Actions.run(refreshRunnable)),
			Actions.delay(0.1f, Actions.run(cycleRunnable)),
			Actions.delay(0.1f, Actions.run(cycleRunnable)),
			Actions.delay(0.1f, Actions.run(cycleRunnable)),
			Actions.delay(0.1f, Actions.run(cycleRunnable)),
			Actions.delay(0.1f, Actions.run(cycleRunnable)),
			Actions.delay(0.1f, Actions.run(completeRunnable))
		));
	}

	public void showGameOver() {
		setStage(8);
	}

	public void setPosition(int stage, int x, int y) {
		setPosition(x, y);
		setStage(stage);
	}

	public void setStage(int stage) {
		// Stage 7 is not stored, so refreshRunnable can bring back the real kind.
		if (stage != 7) {
			this.stage = stage;
		}
		switch (stage) {
			case 1:
				setRegion(Assets.jewelry.get(0));
				break;
			case 2:
				setRegion(Assets.jewelry.get(1));
				break;
			case 3:
				setRegion(Assets.jewelry.get(2));
				break;
			case 4:
				setRegion(Assets.jewelry.get(3));
				break;
			case 5:
				setRegion(Assets.jewelry.get(4));
				break;
			case 6:
				setRegion(Assets.jewelry.get(5));
				break;
			case 7:
				setRegion(Assets.jewelry.get(6));
				break;
			case 0:
			default:
				setRegion(Assets.jewelry.get(7));
		}
		// Only stage 0 hides the gem; stage 8 from showGameOver falls to the default region and
		// stays visible.
		setVisible(stage != 0);
	}

	/**
	 * A gem can fall if the cell below is empty or its gem is itself falling; the result is copied
	 * onto the cell above, if there is one.
	 */
	public boolean canFall(GameScreen game) {
		// Row 14 is the bottom of the board.
		if (row == 14) {
			this.falling = false;
			game.getCell(row - 1, column).falling = false;
			return false;
		}
		if (game.board[row + 1][column] == 0) {
			this.falling = true;
			if (row - 1 >= 0) {
				game.getCell(row - 1, column).falling = true;
			}
			return true;
		} else {
			if (game.getCell(row + 1, column).falling) {
				this.falling = true;
				if (row - 1 >= 0) {
					game.getCell(row - 1, column).falling = true;
				}
				return true;
			}
			this.falling = false;
			if (row - 1 >= 0) {
				game.getCell(row - 1, column).falling = false;
			}
			return false;
		}
	}

	/**
	 * Requires row below 14; the kind moves to the cell below, this cell is cleared, and the lower
	 * cell is returned so a caller can keep moving it.
	 */
	public Jewel dropInto(GameScreen game) {
		Jewel next = game.getCell(row + 1, column);
		game.setCellValue(next, stage);
		game.board[row][column] = 0;
		stage = 0;
		setVisible(false);
		return next;
	}

	/**
	 * Only stores position and kind; the shown region changes only after setStage.
	 */
	public void load(GemCell cell) {
		row = cell.row;
		column = cell.column;
		stage = cell.kind;
	}
}
