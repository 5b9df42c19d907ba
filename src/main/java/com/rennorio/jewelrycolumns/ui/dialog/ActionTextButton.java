package com.rennorio.jewelrycolumns.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import c.a.a.w.a.g;
import c.a.a.w.a.k.r;

import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public class ActionTextButton extends r {
	public ActionTextButton(String text, com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle style, Runnable runnable) {
		super(text, style);

		addClickListener(runnable);
	}

	private void addClickListener(final Runnable runnable) {
		// A null runnable is not checked here and throws when the second handler runs.
		a(new g() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Assets.clickSound.play(GameSettings.uiScale);

				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!Z()) {
					runnable.run();
				}
			}
		});
	}
}
