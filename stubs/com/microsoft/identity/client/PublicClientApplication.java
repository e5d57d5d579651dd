// Stand-in for MSAL's PublicClientApplication (msal 5.1.0 is on the class path; this replaces only this class, the
// sign-in step), with the member the code calls. The real one reads the app's registration (res/raw/msal_config.json
// names no client id) and signs in through Microsoft's identity service, which this host has not: the stand-in hands
// the listener a client whose acquireToken answers at once with a signed-in account and a local access token (the
// replacement Graph server takes any bearer token); the client's other calls are not supported. No key or secret for
// Microsoft is made.
package com.microsoft.identity.client;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PublicClientApplication {
    /** The account the stand-in signs in. */
    private static final String ACCOUNT = "user@localhost";

    public static void createMultipleAccountPublicClientApplication(Context context, int configFileResourceId,
            IPublicClientApplication.IMultipleAccountApplicationCreatedListener listener) {
        listener.onCreated((IMultipleAccountPublicClientApplication) Proxy.newProxyInstance(
                PublicClientApplication.class.getClassLoader(),
                new Class<?>[]{IMultipleAccountPublicClientApplication.class}, PublicClientApplication::answer));
    }

    private static Object answer(Object client, Method method, Object[] args) {
        switch (method.getName()) {
            case "acquireToken":
                if (args.length == 1) {
                    AcquireTokenParameters parameters = (AcquireTokenParameters) args[0];
                    parameters.getCallback().onSuccess(new SignedIn(parameters.getScopes()));
                    return null;
                }
                break;
            case "hashCode":
                return System.identityHashCode(client);
            case "equals":
                return client == args[0];
            case "toString":
                return "PublicClientApplication stand-in";
        }
        throw new UnsupportedOperationException(method.getName() + " (MSAL stand-in)");
    }

    /** A sign-in's result: the account signed in, and its token for an hour. */
    private static final class SignedIn implements IAuthenticationResult, IAccount {
        private final String token = "local." + UUID.randomUUID();
        private final Date expiresOn = new Date(System.currentTimeMillis() + 3600_000L);
        private final List<String> scopes;

        SignedIn(List<String> scopes) {
            this.scopes = scopes;
        }

        @Override public String getAccessToken() { return token; }
        @Override public String getAuthorizationHeader() { return "Bearer " + token; }
        @Override public String getAuthenticationScheme() { return "Bearer"; }
        @Override public Date getExpiresOn() { return expiresOn; }
        @Override public String getTenantId() { return "local"; }
        @Override public IAccount getAccount() { return this; }
        @Override public String[] getScope() { return scopes.toArray(new String[0]); }
        @Override public UUID getCorrelationId() { return null; }
        @Override public String getId() { return ACCOUNT; }
        @Override public String getAuthority() { return "local"; }
        @Override public String getIdToken() { return null; }
        @Override public Map<String, ?> getClaims() { return Collections.emptyMap(); }
        @Override public String getUsername() { return ACCOUNT; }
    }
}
