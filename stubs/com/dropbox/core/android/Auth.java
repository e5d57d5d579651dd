package com.dropbox.core.android;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

import java.util.Collection;

/**
 * Stand-in for the Dropbox SDK's Android sign-in (its Auth, whose AuthActivity signs in through the
 * browser with PKCE), in place of the served class of that name: no sign-in is made and no key of the
 * real service is used. Starting the sign-in answers at once as a signed-in account does, with a
 * token (TOKEN) that does not expire; getDbxCredential hands that result once, as the sign-in
 * screen's result is read when the app comes back. The API client stays the SDK's.
 */
public final class Auth {

    /** The token the stand-in's account is signed in with. */
    public static final String TOKEN = "stand-in-token";

    private static DbxCredential result;

    private Auth() {
    }

    public static void startOAuth2PKCE(Context context, String appKey, DbxRequestConfig requestConfig,
                                       Collection<String> scope) {
        result = new DbxCredential(TOKEN, null, null, appKey);
    }

    /** The credential of the sign-in last started, or null once read (or before any). */
    public static DbxCredential getDbxCredential() {
        DbxCredential answer = result;
        result = null;
        return answer;
    }
}
