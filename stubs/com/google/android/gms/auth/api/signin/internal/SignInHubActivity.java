// Stand-in for Google sign-in's hub activity (play-services-auth 20.7.0 is on the class path; this replaces only
// this class, the sign-in step). The real one hands the sign-in to Google Play services, which this host has not:
// the stand-in answers at once with a signed-in account, in the extra GoogleSignIn.getSignedInAccountFromIntent
// reads. The account's token comes from the GoogleAuthUtil stand-in. No key or secret for Google is made.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SignInHubActivity extends Activity {
    /** The account the stand-in signs in. */
    private static final String ACCOUNT = "user@localhost";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(ACCOUNT, "com.google"));
        setResult(RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        finish();
    }
}
