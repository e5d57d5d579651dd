package httpauth;

/**
 * Authentication scheme factory interface.
 * <p>
 * This interface can be implemented by classes responsible for creating
 * authentication scheme objects of specific type.
 * </p>
 *
 *
 */
@Deprecated
public interface AuthSchemeFactory {

    /**
     * Deprecated. AuthSchemeProvider has the same create call but takes a context instead of
     * params.
     */
    AuthScheme create(final u4c4.u560_2 params);

}
