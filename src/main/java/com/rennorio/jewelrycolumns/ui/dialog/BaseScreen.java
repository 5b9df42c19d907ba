/*
 * Base for modal overlay dialogs, built as a Stack of four layers: a tinted background, a top
 * table, a content table and a button table. They are added in that order, so later layers draw
 * over earlier ones. Subclasses fill the tables through buildContent and buildButtons, which run
 * inside this constructor before any subclass field is assigned. Each dialog starts hidden until
 * setShowing(true).
 */
package com.rennorio.jewelrycolumns.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public abstract class BaseScreen extends Stack {
	protected Image background;
	protected Table contentTable;
	protected Table buttonTable;
	protected Table topTable;

	public BaseScreen(Alignment align, Stage stage) {
		layout(align, stage);
	}

	private void layout(Alignment align, Stage stage) {
		// BOTTOM covers the whole stage. Any other alignment uses a fixed 600 by 854 box centered
		// on the origin, from (-300, -427) to (300, 427).
		if (align == Alignment.BOTTOM) {
			setBounds(0.0F, 0.0F, stage.getWidth(), stage.getHeight());
		} else {
			setBounds(-300.0F, -427.0F, 600.0F, 854.0F);
		}

		background = new Image();

		topTable = new Table();
		contentTable = new Table();
		buttonTable = new Table();

		setupBackground();
		buildContent();

		addActor(background);
		addActor(topTable);
		addActor(contentTable);
		addActor(buttonTable);

		buildButtons();

		setVisible(false);
	}

	protected void setupBackground() {
		background.setDrawable(new TextureRegionDrawable(Assets.rectTint)
				.tint(GameSettings.overlayColor));
		// Claiming every press on the background keeps touches from reaching actors behind the
		// dialog.
		background.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}
		});
	}

	public boolean isShowing() {
		return isVisible();
	}

	public void setShowing(boolean showing) {
		setVisible(showing);
	}

	public abstract void buildContent();

	public abstract void buildButtons();
}
