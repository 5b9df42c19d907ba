// Stand-in for Google Sign-In's GoogleSignInClient: silent sign-in and the sign-in intent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.b.b.b.g.i;

import com.google.android.gms.common.api.b_2;

public class c_2 {
    /** Action of the intent that starts the sign-in screen. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final Context context;

    c_2(Context context) {
        this.context = context;
    }

    /** Succeeds only online, for an account that signed in before. */
    public i<GoogleSignInAccount> l() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new i<>(null, new b_2("network error"));
        }
        GoogleSignInAccount account = a_2.a(context);
        return account != null ? new i<>(account, null) : new i<>(null, new b_2("sign-in required"));
    }

    public Intent i() {
        return new Intent(ACTION_SIGN_IN);
    }
}
