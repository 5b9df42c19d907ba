// Stand-in for Google Mobile Ads' AdView: a banner view that keeps its size, unit id and loaded request.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a request; a banner without a size or unit id loads nothing. */
    public void loadAd(AdRequest request) {
        if (adSize != null && adUnitId != null) {
            this.request = request;
        }
    }

    /** For the host and tests: whether a request has been loaded. */
    public boolean isLoaded() {
        return request != null;
    }
}
