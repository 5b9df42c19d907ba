package com.rennorio.jewelrycolumns.ui.screen;

import c.a.a.t.b_2;
import c.a.a.w.a.h;
import c.a.a.w.a.k.c_2;
import c.a.a.w.a.k.e;
import c.a.a.w.a.k.r;
import c.a.a.w.a.l.i;

import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.difficulty.LoadingScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;

public class InvalidDataScreen extends BaseScreen {
	private GameListener game;

	public InvalidDataScreen(GameListener game, h stage) {
		// game stays null until after super() returns, so buildContent and buildButtons cannot use
		// it.
		super(Alignment.BOTTOM, stage);

		this.game = game;
	}

	@Override
	public void buildContent() {
		e image = new e(Assets.dialog);
		c_2 cell = contentTable.c(image);
		cell.f(280.0F);
		cell.a(160.0F);
	}

	@Override
	public void buildButtons() {
		c.a.a.w.a.k.h.a_2 textStyle = new c.a.a.w.a.k.h.a_2(Assets.textFont, b_2.e);

		r.a_2 style = new r.a_2();
		style.font = Assets.textFont;
		style.fontColor = b_2.e;
		// Both the up and down images take the accent tint, so the button keeps its colour while
		// pressed.
		style.up = new i(Assets.buttonUp)
				.a(GameSettings.accentColor);
		style.down = new i(Assets.buttonDown)
				.a(GameSettings.accentColor);

		c.a.a.w.a.k.h title = new c.a.a.w.a.k.h(Assets.bundle.get("invalid.data.dialog"), textStyle);
		title.c(1);

		r button = new ActionTextButton(Assets.bundle.get("btn.ok"), style, new Runnable() {
			@Override
			public void run() {
				// debugMode is reset before the new LoadingScreen replaces this one.
				GameSettings.debugMode = false;

				InvalidDataScreen.this.game.a(new LoadingScreen(InvalidDataScreen.this.game, 1));
			}
		});
		button.d0().e(5.0F);

		buttonTable.c(title).e(25.0F).b(20.0F);
		buttonTable.W();
		buttonTable.c(button).f(160.0F).a(60.0F).b(20.0F);
	}
}
