package httpauth;

import java.util.Locale;

/**
 * Authentication scope consisting of a host name, a port number, a realm
 * name and an authentication scheme name.
 *
 */
@uc92.u37f_2(threading = uc92.u52a_2.IMMUTABLE)
public class AuthScope2 {

    /**
     * The <tt>null</tt> value represents any host.
     */
    public static final String ANY_HOST = null;

    /**
     * The <tt>-1</tt> value represents any port.
     */
    public static final int ANY_PORT = -1;

    /**
     * The <tt>null</tt> value represents any realm.
     */
    public static final String ANY_REALM = null;

    /**
     * The <tt>null</tt> value represents any authentication scheme.
     */
    public static final String ANY_SCHEME = null;

    /**
     * Default scope matching all hosts, ports, realms, and schemes.
     */
    public static final AuthScope2 ANY = new AuthScope2(ANY_HOST, ANY_PORT, ANY_REALM, ANY_SCHEME);

    /**
     * The host is stored lower-cased and the scheme upper-cased with Locale.ROOT, so comparisons
     * ignore case and do not depend on the default locale.
     */
    public final String host;
    /**
     * Set only by the origin constructors and the copy constructor. equals, hashCode and match
     * ignore it.
     */
    public final ue96.u784_2 origin;
    public final int port;
    public final String realm;
    public final String scheme;

    /**
     * Creates a new authentication scope with the given host, port, realm,
     * and authentication scheme.
     *
     * @param host the host the credentials apply to.
     * A <tt>null</tt> value can be used to indicate that
     * the credentials apply to all hosts.
     * @param port the port the credentials apply to
     * A negative value will match any port.
     * @param realm the realm the credentials apply to
     * A <tt>null</tt> value can be used to indicate that
     * credentials apply to all realms.
     * @param scheme the authentication scheme the credentials apply to
     * A <tt>null</tt> value can be used to indicate that
     * credentials apply to all authentication schemes.
     */
    public AuthScope2(final String host, int port, final String realm, final String scheme) {
        super();
        this.host = host == null ? ANY_HOST : host.toLowerCase(Locale.ROOT);
        // Every negative port becomes ANY_PORT; for example, -5 is stored as -1, so "any port" has
        // a single value.
        this.port = port < 0 ? ANY_PORT : port;
        this.realm = realm == null ? ANY_REALM : realm;
        this.scheme = scheme == null? ANY_SCHEME : scheme.toUpperCase(Locale.ROOT);
        this.origin = null;
    }

    /**
     * Creates a new authentication scope with the given host and port, any
     * realm and any authentication scheme.
     *
     * @param host the host the credentials apply to.
     * A <tt>null</tt> value can be used to indicate that
     * the credentials apply to all hosts.
     */
    public AuthScope2(final String host, final int port) {
        this(host, port, ANY_REALM, ANY_SCHEME);
    }

    /**
     * Creates a new authentication scope with the given host, port, and realm name.
     *
     * @param host the host the credentials apply to.
     * A <tt>null</tt> value can be used to indicate that
     * the credentials apply to all hosts.
     * @param port the port the credentials apply to.
     * A negative value can be used to indicate that
     * the credentials apply to all ports.
     * @param realm the realm the credentials apply to.
     * A <tt>null</tt> value can be used to indicate that
     * the credentials apply to all realms.
     */
    public AuthScope2(final String host, int port, final String realm) {
        this(host, port, realm, ANY_SCHEME);
    }

    /**
     * Creates a new authentication scope for the given origin.
     *
     * @param origin the {@link ue96.u784_2 origin} the
     * credentials apply to.
     */
    public AuthScope2(final ue96.u784_2 origin) {
        this(origin, ANY_REALM, ANY_SCHEME);
    }

    /**
     * Creates a new authentication scope for the given origin, realm name
     * and authentication scheme.
     *
     * @param origin the {@link ue96.u784_2 origin} the
     * credentials apply to.
     * @param realm the realm the credentials apply to
     * A <tt>null</tt> value can be used to indicate that
     * credentials apply to all realms.
     * @param scheme the authentication scheme the credentials apply to
     * A <tt>null</tt> value can be used to indicate that
     * credentials apply to all authentication schemes.
     */
    public AuthScope2(final ue96.u784_2 origin, final String realm, final String scheme) {
        super();
        u71a.u37f_2.ՠ(origin, "Host");
        this.host = origin.ઞ.toLowerCase(Locale.ROOT);
        // A negative origin.ٽ maps to ANY_PORT, the same as in the host constructor.
        this.port = origin.ٽ < 0 ? ANY_PORT : origin.ٽ;
        this.realm = realm == null ? ANY_REALM : realm;
        this.scheme = scheme == null ? ANY_SCHEME : scheme.toUpperCase(Locale.ROOT);
        this.origin = origin;
    }

    /**
     * Creates a copy of the given credentials scope.
     */
    public AuthScope2(final AuthScope2 authscope) {
        super();
        u71a.u37f_2.ՠ(authscope, "Scope");
        // The source scope is already normalized, so its values are taken as they are.
        this.host = authscope.getHost();
        this.port = authscope.getPort();
        this.realm = authscope.getRealm();
        this.scheme = authscope.getScheme();
        this.origin = authscope.getOrigin();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof AuthScope2)) {
            // For any other type this is Object.equals, an identity test that already failed
            // above, so it returns false.
            return super.equals(o);
        }

        final AuthScope2 that = (AuthScope2) o;
        // origin is not compared, so a scope built from an origin equals one built from the same
        // host, port, realm and scheme.
        return u71a.u52f_2.Ϳ(this.host, that.host)
                && this.port == that.port
                && u71a.u52f_2.Ϳ(this.realm, that.realm)
                && u71a.u52f_2.Ϳ(this.scheme, that.scheme);
    }

    @Override
    public int hashCode() {
        // Must use the same fields as equals so that equal scopes hash alike.
        int hash = 17;
        hash = u71a.u52f_2.Ԫ(hash, this.host);
        hash = u71a.u52f_2.ԩ(hash, this.port);
        hash = u71a.u52f_2.Ԫ(hash, this.realm);
        hash = u71a.u52f_2.Ԫ(hash, this.scheme);
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        if (this.scheme != null) {
            // For example, scheme "basic", realm "r", host "Example.org" and port 80 print "BASIC
            // 'r'@example.org:80". A null host drops both host and port.
            buf.append(this.scheme.toUpperCase(Locale.ROOT));
            buf.append(' ');
        }
        if (this.realm != null) {
            buf.append('\'');
            buf.append(this.realm);
            buf.append('\'');
        } else {
            buf.append("<any realm>");
        }
        if (this.host != null) {
            buf.append('@');
            buf.append(this.host);
            if (this.port >= 0) {
                buf.append(':');
                buf.append(this.port);
            }
        }
        return buf.toString();
    }

    /**
     * Returns the host the credentials apply to.
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Returns the {@link ue96.u784_2 origin} the
     * credentials apply to, or {@code null} if all origins are applicable.
     */
    public ue96.u784_2 getOrigin() {
        return this.origin;
    }

    /**
     * Returns the port the credentials apply to.
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Returns the realm the credentials apply to.
     */
    public String getRealm() {
        return this.realm;
    }

    /**
     * Returns the authentication scheme the credentials apply to.
     */
    public String getScheme() {
        return this.scheme;
    }

    /**
     * Computes and returns a match score for the given scope. If the scope
     * does not match {@code this} scope at all, {@code -1} is returned.
     * Otherwise the score adds {@code 1} for an equal authentication scheme,
     * {@code 2} for an equal realm, {@code 4} for an equal port and
     * {@code 8} for an equal host; parts that differ only match when one
     * side is the "any" value.
     *
     * These scores can be used for choosing the best matching scope
     * among multiple applicable scopes.
     *
     * @param that the remote scope to match
     * @return match score
     */
    public int match(final AuthScope2 that) {
        // Host weighs most: a host match alone (8) outranks scheme, realm and port together (1 + 2
        // + 4 = 7).
        int factor = 0;
        if (u71a.u52f_2.Ϳ(this.scheme, that.scheme)) {
            factor++;
        } else {
            // The string ANY_* values are null, so these != tests are null checks.
            if (this.scheme != AuthScope2.ANY_SCHEME && that.scheme != AuthScope2.ANY_SCHEME) {
                return -1;
            }
        }
        if (u71a.u52f_2.Ϳ(this.realm, that.realm)) {
            factor += 2;
        } else {
            if (this.realm != ANY_REALM && that.realm != ANY_REALM) {
                return -1;
            }
        }
        if (this.port == that.port) {
            factor += 4;
        } else {
            // Constructors map every negative port to -1, so this check covers every "any port"
            // value.
            if (this.port != ANY_PORT && that.port != ANY_PORT) {
                return -1;
            }
        }
        if (u71a.u52f_2.Ϳ(this.host, that.host)) {
            factor += 8;
        } else {
            if (this.host != ANY_HOST && that.host != ANY_HOST) {
                return -1;
            }
        }
        // For example, equal scheme, port and host, with realm "r" matched against any realm,
        // score 1 + 4 + 8 = 13. A full match scores 15.
        return factor;
    }

}
