// Stand-in for Google Sign-In's GoogleSignIn: keeps the signed-in account in the app's preferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Extra of a sign-in result: the id of the account that signed in. */
    public static final String EXTRA_ACCOUNT = "account";
    /** Extra of a sign-in result without an account: why it failed (may be absent). */
    public static final String EXTRA_ERROR = "error";

    private static final String PREFS = "signin";
    /** The app whose preferences hold the account: that of the last client made. */
    private static Context app;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        app = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    /** The account that signed in last, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(EXTRA_ACCOUNT, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    /** The outcome of a sign-in result intent; a success counts as signed in from then on. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (id == null) {
            return new Task<>(null, new ApiException(data == null ? null : data.getStringExtra(EXTRA_ERROR)));
        }
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(EXTRA_ACCOUNT, id).apply();
        return new Task<>(new GoogleSignInAccount(id), null);
    }
}
