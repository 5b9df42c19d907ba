/*
 * A full-stage dialog that asks for a player name after a game and stores it with the score in the
 * high-score table for the current difficulty. The name field starts with the last saved name.
 * Save writes the entry under GameStorage.lastRank, rebuilds and stores the packed table, flushes
 * preferences, closes the keyboard, asks the ad service to show the leaderboard and moves to a new
 * LoadingScreen given 3. Call onShow to display the dialog, since it resets the one-shot save
 * guard and focuses the field.
 */
package com.rennorio.jewelrycolumns.ui.screen;


import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.difficulty.LoadingScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class SaveScoreScreen extends BaseScreen {
	private TextField nameField;
	/**
	 * Set on the first Save press, so later presses do nothing until onShow clears it.
	 */
	private boolean saved;
	private GameListener game;
	/**
	 * Kept so Save can clear the stage's focus. Like game, it is assigned after super but read
	 * only when Save is pressed.
	 */
	private Stage screen;

	public SaveScoreScreen(GameListener game, Stage stage) {
		super(Alignment.BOTTOM, stage);

		this.game = game;
		this.screen = stage;
	}

	@Override
	public void buildContent() {
		Image image = new Image(Assets.dialog);
		Cell cell = contentTable.add(image);
		cell.width(420.0F);
		cell.height(255.0F);
	}

	@Override
	public void buildButtons() {
		Label.LabelStyle textStyle = new Label.LabelStyle(Assets.textFont, Color.WHITE);

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = Assets.textFont;
		style.fontColor = Color.BLACK;
		style.up = new NinePatchDrawable(Assets.buttonUp);
		style.down = new NinePatchDrawable(Assets.buttonDown);

		TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
		fieldStyle.font = Assets.textFont;
		fieldStyle.fontColor = Color.BLACK;
		fieldStyle.background = new NinePatchDrawable(Assets.textBox);
		fieldStyle.cursor = new TextureRegionDrawable(Assets.cursor);
		// Sets the text inset from the left edge of the text box to 2.
		fieldStyle.background.setLeftWidth(2.0F);

		Label title = new Label(Assets.bundle.get("save.score.dialog"), textStyle);
		title.setAlignment(Align.center);

		nameField = new TextField(GameSettings.playerName, fieldStyle);
		// Typing stops at 10 characters.
		nameField.setMaxLength(10);
		nameField.setAlignment(Align.center);

		TextButton button = new ActionTextButton(Assets.bundle.get("btn.save"), style, new Runnable() {
			@Override
			public void run() {
				if (!SaveScoreScreen.this.saved) {
					SaveScoreScreen.this.saved = true;

					String anonymous = SaveScoreScreen.this.nameField.getText().trim();
					// Whitespace is trimmed first, so a blank or all-space name is stored as
					// "Anonymous".
					anonymous = anonymous.equals("") ? "Anonymous" : anonymous;

					GameStorage.prefs.putString("player_name", anonymous);
					GameSettings.playerName = anonymous;

					// The rank is appended to each key as a number. On NORMAL with lastRank 2, the
					// entry goes to "hs_n_n2" and "hs_n_s2". Any difficulty other than EASY or
					// NORMAL uses the hard keys.
					switch (GameSettings.difficulty) {
					case EASY:
						GameStorage.prefs.putString("hs_e_n" + GameStorage.lastRank, anonymous);
						GameStorage.prefs.putLong("hs_e_s" + GameStorage.lastRank, GameSettings.score);

						// The per-rank entries are written before the load and pack calls, and the
						// pack result is stored under the packed key.
						GameStorage.loadEasy();
						GameStorage.prefs.putString("cs_hs_easy", GameStorage.packEasy());

						break;
					case NORMAL:
						GameStorage.prefs.putString("hs_n_n" + GameStorage.lastRank, anonymous);
						GameStorage.prefs.putLong("hs_n_s" + GameStorage.lastRank, GameSettings.score);

						GameStorage.loadNormal();
						GameStorage.prefs.putString("cs_hs_normal", GameStorage.packNormal());

						break;
					default:
						GameStorage.prefs.putString("hs_h_n" + GameStorage.lastRank, anonymous);
						GameStorage.prefs.putLong("hs_h_s" + GameStorage.lastRank, GameSettings.score);

						GameStorage.loadHard();
						GameStorage.prefs.putString("cs_hs_hard", GameStorage.packHard());
					}

					// One flush persists the name, the rank entries and the packed table together.
					GameStorage.prefs.flush();

					// Hiding the keyboard and clearing focus before leaving stops the field from
					// holding keyboard input.
					Gdx.input.setOnscreenKeyboardVisible(false);
					SaveScoreScreen.this.screen.unfocusAll();

					SaveScoreScreen.this.game.getAdService().showLeaderboard();

					GameSettings.scoreJustSaved = true;

					SaveScoreScreen.this.game.setScreen(new LoadingScreen(SaveScoreScreen.this.game, 3));
				}
			}
		});
		button.getLabelCell().padTop(5.0F);

		buttonTable.setBounds(0.0F, 0.0F, 420.0F, 255.0F);

		buttonTable.row().height(80.0F);
		buttonTable.add(title).padBottom(4.0F).padTop(5.0F);

		buttonTable.row().height(40.0F);
		buttonTable.add(nameField).width(300.0F).padBottom(4.0F);

		buttonTable.row().height(20.0F);
		buttonTable.add();
		buttonTable.row().height(60.0F);
		buttonTable.add(button).width(160.0F);
		buttonTable.row().height(20.0F);
		buttonTable.add();
	}

	public void onShow(Stage stage) {
		saved = false;

		setVisible(true);

		stage.setKeyboardFocus(nameField);
	}
}
