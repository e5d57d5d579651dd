/*
 * Supplies authentication schemes: both create overloads ignore their argument and return a fresh
 * CreateFolderResult on every call.
 */
package auth.ntlm;

import org.apache.http.annotation.Contract;
import org.apache.http.annotation.ThreadingBehavior;
import httpauth.AuthScheme;
import httpauth.AuthSchemeFactory;
import httpauth.AuthSchemeProvider;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * The class holds no fields, which is consistent with the immutable threading contract declared
 * here.
 */
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class ContextFactory implements AuthSchemeFactory, AuthSchemeProvider {
    public ContextFactory() {
    }

    @Override
    public AuthScheme create(HttpContext request) {
        return new CreateFolderResult();
    }

    @Override
    public AuthScheme create(HttpParams response) {
        return new CreateFolderResult();
    }

    /**
     * The int is discarded, so this constructor behaves the same as the no-argument one.
     */
    public ContextFactory(int i) {
    }
}
