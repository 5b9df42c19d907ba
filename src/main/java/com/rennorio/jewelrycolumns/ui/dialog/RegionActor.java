package com.rennorio.jewelrycolumns.ui.dialog;

import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.n;

/**
 * Both paths keep the region field and the size in step: setRegion takes the size from the region,
 * setRegionSized from the caller.
 */
public class RegionActor extends c.a.a.w.a.b_2 {
	public n region;

	public RegionActor(n region) {
		// setRegion dereferences its argument, so a null region leaves the actor without one
		// instead of throwing.
		if (region != null) {
			setRegion(region);
		}
	}

	public void setRegion(n region) {
		this.region = region;
		d(region.b());
		b((float) region.a());
	}

	public void setRegionSized(n region, int width, int height) {
		if (region != null) {
			this.region = region;
			d(width);
			b((float) height);
		}
	}

	@Override
	public void a(float delta) {
		super.a(delta);
	}

	@Override
	public void a(a_2 batch, float parentAlpha) {
		try {
			c.a.a.t.b_2 tint = n();
			batch.a(tint.a, tint.b, tint.c, tint.d);

			if (E()) {
				batch.a(region, B(), C(), r(), s(), A(), p(), v(), w(), u());
			}
		} catch (NullPointerException nullex) {
			nullex.printStackTrace();
		}
	}
}
