// Stand-in for Google Mobile Ads' InitializationStatus: the state initialisation reached.
package com.google.android.gms.ads.b0;

public class b_2 {
    final boolean initialized;

    public b_2(boolean initialized) {
        this.initialized = initialized;
    }
}
