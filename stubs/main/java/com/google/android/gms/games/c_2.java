// Stand-in for Google Play Games' Games: the leaderboards client of a signed-in account.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class c_2 {
    public static g a(Context context, GoogleSignInAccount account) {
        return new g(context);
    }
}
