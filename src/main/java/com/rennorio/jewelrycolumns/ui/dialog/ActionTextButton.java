/*
 * A text button that plays the click sound on every press and runs a given action on release,
 * unless the button is disabled at that moment.
 */
package com.rennorio.jewelrycolumns.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public class ActionTextButton extends TextButton {
	public ActionTextButton(String text, TextButton.TextButtonStyle style, Runnable runnable) {
		super(text, style);

		addClickListener(runnable);
	}

	private void addClickListener(final Runnable runnable) {
		addListener(new InputListener() {
			// Returning true claims the press, so this listener also receives the matching
			// touchUp. The sound plays even while the button is disabled.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Assets.clickSound.play(GameSettings.soundVolume);

				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!isDisabled()) {
					runnable.run();
				}
			}
		});
	}
}
