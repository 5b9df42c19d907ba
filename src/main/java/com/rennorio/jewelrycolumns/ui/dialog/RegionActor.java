/*
 * An actor that draws one texture region stretched to its own size, tinted by its color, with its
 * origin, scale and rotation applied.
 */
package com.rennorio.jewelrycolumns.ui.dialog;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RegionActor extends Actor {
	public TextureRegion region;

	public RegionActor(TextureRegion region) {
		// A null region is skipped here, which leaves region null and the size at zero until
		// setRegion or setRegionSized is called.
		if (region != null) {
			setRegion(region);
		}
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());
	}

	public void setRegionSized(TextureRegion region, int width, int height) {
		if (region != null) {
			this.region = region;
			setWidth(width);
			setHeight(height);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		try {
			com.badlogic.gdx.graphics.Color tint = getColor();
			// The tint is set on the batch even while the actor is hidden, and it is left on the
			// batch after drawing.
			batch.setColor(tint.r, tint.g, tint.b, tint.a);

			if (isVisible()) {
				batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		} catch (NullPointerException nullex) {
			nullex.printStackTrace();
		}
	}
}
