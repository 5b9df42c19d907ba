/*
 * An image button with up and down images that plays the click sound on press. On release it runs
 * clickAction when that is set, or else calls onClick.
 */
package com.rennorio.jewelrycolumns.ui.dialog;


import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rennorio.jewelrycolumns.storage.Assets;
import com.rennorio.jewelrycolumns.storage.GameSettings;

public class ClickTable extends ImageButton {
	private Runnable clickAction;

	/**
	 * Uses the first two atlas regions as the up and down images, so the array needs at least two
	 * entries.
	 */
	public ClickTable(com.badlogic.gdx.utils.Array<TextureAtlas.AtlasRegion> images) {
		super(new TextureRegionDrawable(images.get(0)), new TextureRegionDrawable(images.get(1)));

		initListener();
	}

	public ClickTable(com.badlogic.gdx.scenes.scene2d.utils.Drawable first, com.badlogic.gdx.scenes.scene2d.utils.Drawable second) {
		super(first, second);

		initListener();
	}

	private void initListener() {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				Assets.clickSound.play(GameSettings.soundVolume);

				return true;
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				// With clickAction null, the release goes to onClick, which throws
				// NullPointerException unless a subclass overrides it.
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
