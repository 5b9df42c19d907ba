package com.rennorio.jewelrycolumns.ui.screen;

import c.a.a.g;
import c.a.a.t.b_2;
import c.a.a.w.a.h;
import c.a.a.w.a.k.c_2;
import c.a.a.w.a.k.e;
import c.a.a.w.a.k.r;
import c.a.a.w.a.k.s;
import c.a.a.w.a.l.i;
import c.a.a.w.a.l.l;

import com.rennorio.jewelrycolumns.GameListener;
import com.rennorio.jewelrycolumns.difficulty.LoadingScreen;
import com.rennorio.jewelrycolumns.model.Alignment;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;
import com.rennorio.jewelrycolumns.storage.GameStorage;
import com.rennorio.jewelrycolumns.ui.dialog.ActionTextButton;
import com.rennorio.jewelrycolumns.ui.dialog.BaseScreen;

public class SaveScoreScreen extends BaseScreen {
	private s nameField;
	private boolean saved;
	private GameListener game;
	private h screen;

	public SaveScoreScreen(GameListener game, h stage) {
		super(Alignment.BOTTOM, stage);

		this.game = game;
		// screen holds the same stage as the constructor argument; both it and game are null
		// during buildButtons.
		this.screen = stage;
	}

	@Override
	public void buildContent() {
		e image = new e(Assets.dialog);
		c_2 cell = contentTable.c(image);
		cell.f(420.0F);
		cell.a(255.0F);
	}

	@Override
	public void buildButtons() {
		c.a.a.w.a.k.h.a_2 textStyle = new c.a.a.w.a.k.h.a_2(Assets.textFont, b_2.e);

		r.a_2 style = new r.a_2();
		style.font = Assets.textFont;
		style.fontColor = b_2.i;
		style.up = new i(Assets.buttonUp);
		style.down = new i(Assets.buttonDown);

		s.h fieldStyle = new s.h();
		fieldStyle.font = Assets.textFont;
		fieldStyle.fontColor = b_2.i;
		fieldStyle.background = new i(Assets.textBox);
		fieldStyle.cursor = new l(Assets.cursor);
		fieldStyle.background.setLeftWidth(2.0F);

		c.a.a.w.a.k.h title = new c.a.a.w.a.k.h(Assets.bundle.get("save.score.dialog"), textStyle);
		title.c(1);

		// nameField is built from the super constructor, so it exists before onShow focuses it.
		nameField = new s(GameSettings.message, fieldStyle);
		nameField.d(10);
		nameField.c(1);

		r button = new ActionTextButton(Assets.bundle.get("btn.save"), style, new Runnable() {
			@Override
			public void run() {
				// saved blocks a second save from repeated taps; onShow clears it for the next
				// showing.
				if (!SaveScoreScreen.this.saved) {
					SaveScoreScreen.this.saved = true;

					String anonymous = SaveScoreScreen.this.nameField.Q().trim();
					// A blank or whitespace-only name is stored as "Anonymous".
					anonymous = anonymous.equals("") ? "Anonymous" : anonymous;

					GameStorage.prefs.putString("player_name", anonymous);
					GameSettings.message = anonymous;

					// Any difficulty other than EASY or NORMAL uses the hard keys.
					switch (GameSettings.difficulty) {
					case EASY:
						// Keys carry the rank, e.g. lastRank 3 gives "hs_e_n3" and "hs_e_s3".
						GameStorage.prefs.putString("hs_e_n" + GameStorage.lastRank, anonymous);
						GameStorage.prefs.putLong("hs_e_s" + GameStorage.lastRank, GameSettings.score);

						// The rank entries are written first so that the packed string saved under
						// cs_hs_easy includes them.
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

					// One flush writes the name, the rank entries and the packed table together.
					GameStorage.prefs.flush();

					// The on-screen keyboard is hidden before the next screen is shown.
					g.d.setOnscreenKeyboardVisible(false);
					SaveScoreScreen.this.screen.A();

					SaveScoreScreen.this.game.getResolver().loadAd();

					GameSettings.soundEnabled = true;

					SaveScoreScreen.this.game.a(new LoadingScreen(SaveScoreScreen.this.game, 3));
				}
			}
		});
		button.d0().e(5.0F);

		// 420 and 255 match the dialog image cell set in buildContent.
		buttonTable.b(0.0F, 0.0F, 420.0F, 255.0F);

		buttonTable.W().a(80.0F);
		buttonTable.c(title).b(4.0F).e(5.0F);

		buttonTable.W().a(40.0F);
		buttonTable.c(nameField).f(300.0F).b(4.0F);

		buttonTable.W().a(20.0F);
		buttonTable.R();
		buttonTable.W().a(60.0F);
		buttonTable.c(button).f(160.0F);
		buttonTable.W().a(20.0F);
		buttonTable.R();
	}

	public void onShow(h stage) {
		saved = false;

		b(true);

		stage.c(nameField);
	}
}
