// Stand-in for Google Mobile Ads' InitializationStatus: the state initialisation reached.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    final boolean initialized;

    public InitializationStatus(boolean initialized) {
        this.initialized = initialized;
    }
}
