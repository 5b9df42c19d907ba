/*
 * A full-stage dialog that shows a message over a 280 by 160 dialog image, with one OK button.
 * Pressing OK clears the saved-game resume flag and replaces the current screen with a new
 * LoadingScreen given 1.
 */
package com.rennorio.jewelrycolumns.ui.screen;


import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.difficulty.LoadingScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

public class InvalidDataScreen extends BaseScreen {
	private GameListener game;

	public InvalidDataScreen(GameListener game, Stage stage) {
		super(Alignment.BOTTOM, stage);

		// Assigned after super, which has already built the buttons. The OK action reads this
		// field only when pressed, and by then it is set.
		this.game = game;
	}

	@Override
	public void buildContent() {
		Image image = new Image(Assets.dialog);
		Cell cell = contentTable.add(image);
		cell.width(280.0F);
		cell.height(160.0F);
	}

	@Override
	public void buildButtons() {
		Label.LabelStyle textStyle = new Label.LabelStyle(Assets.textFont, Color.WHITE);

		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
		style.font = Assets.textFont;
		style.fontColor = Color.WHITE;
		style.up = new NinePatchDrawable(Assets.buttonUp)
				.tint(GameSettings.accentColor);
		style.down = new NinePatchDrawable(Assets.buttonDown)
				.tint(GameSettings.accentColor);

		Label title = new Label(Assets.bundle.get("invalid.data.dialog"), textStyle);
		title.setAlignment(Align.center);

		TextButton button = new ActionTextButton(Assets.bundle.get("btn.ok"), style, new Runnable() {
			@Override
			public void run() {
				// resumeSavedGame is reset before the new LoadingScreen replaces this one.
				GameSettings.resumeSavedGame = false;

				InvalidDataScreen.this.game.setScreen(new LoadingScreen(InvalidDataScreen.this.game, 1));
			}
		});
		// Padding the label cell by 5 moves the text down inside the 160 by 60 button.
		button.getLabelCell().padTop(5.0F);

		// The title and the button sit in two rows of buttonTable, which is layered above the
		// content table that holds the dialog image.
		buttonTable.add(title).padTop(25.0F).padBottom(20.0F);
		buttonTable.row();
		buttonTable.add(button).width(160.0F).height(60.0F).padBottom(20.0F);
	}
}
