package com.rennorio.jewelrycolumns.ui.screen;

import c.a.a.t.b_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import c.a.a.w.a.g;
import c.a.a.w.a.h;
import c.a.a.w.a.k.r;
import c.a.a.w.a.l.i;
import c.a.a.w.a.l.l;

import com.rennorio.jewelrycolumns.difficulty.GameScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;

public class PauseScreen extends BaseScreen {
	private GameScreen game;

	public PauseScreen(GameScreen game, h stage) {
		// The stage is passed up because layout needs its size while this constructor is still
		// running.
		super(Alignment.BOTTOM, stage);

		// game is null while buildButtons runs from the super constructor; the runnables read it
		// only when clicked.
		this.game = game;
	}

	@Override
	protected void setupBackground() {
		background.a(new l(Assets.rectTint)
				.a(new b_2(0.0F, 0.0F, 0.0F, 0.9F)));
		background.a(new g() {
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
		c.a.a.w.a.k.h.a_2 titleStyle = new c.a.a.w.a.k.h.a_2(Assets.textFont, b_2.E);

		r.a_2 style = new r.a_2();
		style.font = Assets.textFont;
		style.fontColor = b_2.i;
		style.up = new i(Assets.buttonUp);
		style.down = new i(Assets.buttonDown);

		r.a_2 style2 = new r.a_2();
		style2.font = Assets.textFont;
		style2.fontColor = b_2.e;
		// The quit button gets the accent tint and the continue button stays plain, so the two
		// look different.
		style2.up = new i(Assets.buttonUp)
				.a(GameSettings.accentColor);
		style2.down = new i(Assets.buttonDown)
				.a(GameSettings.accentColor);

		c.a.a.w.a.k.h title = new c.a.a.w.a.k.h(Assets.bundle.get("game.paused"), titleStyle);
		title.c(1);
		title.d(200.0F, 40.0F);

		r button = new ActionTextButton(Assets.bundle.get("btn.continue"), style, new Runnable() {
			@Override
			public void run() {
				// Unpausing and b(false) both happen before the resolver hears that the game
				// resumed.
				PauseScreen.this.game.setPaused(false);
				b(false);
				PauseScreen.this.game.getGame().getResolver().setBannerVisible(GameSettings.scale > 1.6F);
			}
		});
		button.d0().e(5.0F);

		r button2 = new ActionTextButton(Assets.bundle.get("btn.quit"), style2, new Runnable() {
			@Override
			public void run() {
				// debugMode is cleared before saveAndExit so it is never carried out of this game.
				GameSettings.debugMode = false;
				PauseScreen.this.game.saveAndExit();
			}
		});
		button2.d0().e(5.0F);

		buttonTable.c(title).b(20.0F);
		buttonTable.W();
		buttonTable.c(button).f(180.0F).a(60.0F).b(20.0F);
		buttonTable.W();
		buttonTable.c(button2).f(180.0F).a(60.0F);
	}
}
