// Stand-in for GoogleAuthUtil (play-services-auth-base 18.0.4 is on the class path; this replaces only this class),
// with the two members GoogleAccountCredential calls. getToken asks Google Play services for an OAuth token, which
// this host has not: the stand-in answers a local token, the same for one account and scope (the replacement Drive
// server takes any bearer token). clearToken has nothing to forget. No key or secret for Google is made.
package com.google.android.gms.auth;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("no account selected");
        }
        return "local." + UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes(StandardCharsets.UTF_8));
    }

    public static void clearToken(Context context, String token) {
    }
}
