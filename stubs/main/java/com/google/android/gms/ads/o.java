// Stand-in for Google Mobile Ads' MobileAds: initialisation of the ads service.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.b0.b_2;
import com.google.android.gms.ads.b0.c_2;

public class o {
    static boolean initialized;

    public static void a(Context context, c_2 listener) {
        initialized = true;
        listener.a(new b_2(initialized));
    }
}
