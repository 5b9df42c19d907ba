/*
 * A full-stage pause overlay with a red title and two buttons. Continue unpauses the given
 * GameScreen, hides the overlay and sets banner visibility; Quit clears the resume flag and calls
 * saveAndExit. The base background is replaced with near-opaque black that still blocks touches.
 * Nothing is added to the content table, so every widget sits in the button table.
 */
package com.rennorio.jewelrycolumns.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;

public class PauseScreen extends BaseScreen {
	private GameScreen game;

	public PauseScreen(GameScreen game, Stage stage) {
		super(Alignment.BOTTOM, stage);

		// As in the other dialogs, buttonTable is filled during super, and the button actions read
		// this field only when pressed.
		this.game = game;
	}

	@Override
	protected void setupBackground() {
		// Alpha 0.9 leaves the game faintly visible behind the overlay. The listener claims every
		// press, so the board beneath receives none.
		background.setDrawable(new TextureRegionDrawable(Assets.rectTint)
				.tint(new Color(0.0F, 0.0F, 0.0F, 0.9F)));
		background.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}

	@Override
	public void buildContent() {
	}

	@Override
	public void buildButtons() {
		Label.LabelStyle titleStyle = new Label.LabelStyle(Assets.textFont, Color.RED);

		TextButton.TextButtonStyle continueStyle = new TextButton.TextButtonStyle();
		continueStyle.font = Assets.textFont;
		continueStyle.fontColor = Color.BLACK;
		continueStyle.up = new NinePatchDrawable(Assets.buttonUp);
		continueStyle.down = new NinePatchDrawable(Assets.buttonDown);

		TextButton.TextButtonStyle quitStyle = new TextButton.TextButtonStyle();
		quitStyle.font = Assets.textFont;
		quitStyle.fontColor = Color.WHITE;
		quitStyle.up = new NinePatchDrawable(Assets.buttonUp)
				.tint(GameSettings.accentColor);
		quitStyle.down = new NinePatchDrawable(Assets.buttonDown)
				.tint(GameSettings.accentColor);

		Label title = new Label(Assets.bundle.get("game.paused"), titleStyle);
		title.setAlignment(Align.center);
		title.setSize(200.0F, 40.0F);

		TextButton continueButton = new ActionTextButton(Assets.bundle.get("btn.continue"), continueStyle, new Runnable() {
			@Override
			public void run() {
				// Unpausing and setVisible(false) both happen before the ad service hears that the game
				// resumed.
				PauseScreen.this.game.setPaused(false);
				setVisible(false);
				// The banner is shown only when aspectRatio is above 1.6. For example, a ratio of
				// 1.78 shows it, while 1.6 itself or 1.5 hides it.
				PauseScreen.this.game.getGame().getAdService().setBannerVisible(GameSettings.aspectRatio > 1.6F);
			}
		});
		continueButton.getLabelCell().padTop(5.0F);

		TextButton quitButton = new ActionTextButton(Assets.bundle.get("btn.quit"), quitStyle, new Runnable() {
			@Override
			public void run() {
				// resumeSavedGame is cleared before saveAndExit so it is never carried out of this game.
				GameSettings.resumeSavedGame = false;
				PauseScreen.this.game.saveAndExit();
			}
		});
		quitButton.getLabelCell().padTop(5.0F);

		// Three rows: the title, then Continue and Quit at 180 by 60 each, with 20 units of
		// padding below the first two.
		buttonTable.add(title).padBottom(20.0F);
		buttonTable.row();
		buttonTable.add(continueButton).width(180.0F).height(60.0F).padBottom(20.0F);
		buttonTable.row();
		buttonTable.add(quitButton).width(180.0F).height(60.0F);
	}
}
