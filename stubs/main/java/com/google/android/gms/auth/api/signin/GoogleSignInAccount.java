// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in player, known by an id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }
}
