package com.rennorio.jewelrycolumns.ui.dialog;

import c.a.a.w.a.g;
import c.a.a.w.a.l.l;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public class ClickTable extends c.a.a.w.a.k.f {
	private Runnable clickAction;

	public ClickTable(com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> images) {
		// Uses the entries at index 0 and 1, so images must hold at least two.
		super(new l(images.get(0)), new l(images.get(1)));

		initListener();
	}

	public ClickTable(com.badlogic.gdx.scenes.scene2d.utils.Drawable first, com.badlogic.gdx.scenes.scene2d.utils.Drawable second) {
		super(first, second);

		initListener();
	}

	private void initListener() {
		a(new g() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				// The click sound plays in the first handler, before any action runs in the
				// second.
				Assets.clickSound.play(GameSettings.uiScale);

				return true;
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				// clickAction takes priority; without it the base onClick throws unless a subclass
				// overrides it.
				if (clickAction != null) {
					clickAction.run();
				} else {
					onClick();
				}
			}
		});
	}

	// Fallback when no click action is set; subclasses override it.
	public void onClick() {
		throw new NullPointerException();
	}
}
