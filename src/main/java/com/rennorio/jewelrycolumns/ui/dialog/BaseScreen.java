package com.rennorio.jewelrycolumns.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import c.a.a.w.a.g;
import com.badlogic.gdx.scenes.scene2d.Stage;
import c.a.a.w.a.k.e;
import c.a.a.w.a.k.p;
import c.a.a.w.a.k.q;
import c.a.a.w.a.l.l;

import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public abstract class BaseScreen extends p {
	protected e background;
	protected q contentTable;
	protected q buttonTable;
	protected q topTable;

	/**
	 * layout runs inside this constructor, so subclass fields assigned after super() are still
	 * null in buildContent and buildButtons.
	 */
	public BaseScreen(Alignment align, Stage stage) {
		layout(align, stage);
	}

	private void layout(Alignment align, Stage stage) {
		if (align == Alignment.BOTTOM) {
			b(0.0F, 0.0F, stage.getWidth(), stage.getHeight());
		} else {
			// Fixed 600 x 854 box centred on the origin: -300 and -427 are half of each side.
			b(-300.0F, -427.0F, 600.0F, 854.0F);
		}

		background = new e();

		topTable = new q();
		contentTable = new q();
		buttonTable = new q();

		// Background and content are built before the tables are added; buttons are built after.
		setupBackground();
		buildContent();

		b(background);
		b(topTable);
		b(contentTable);
		b(buttonTable);

		buildButtons();

		b(false);
	}

	protected void setupBackground() {
		background.a(new l(Assets.rectTint)
				.a(GameSettings.overlayColor));
		// The listener returns true for every event, whatever its coordinates.
		background.a(new g() {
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
