package httpauth;

/**
 * Authentication scheme provider.
 * <p>
 * This interface can be implemented by objects responsible for creating
 * authentication scheme objects of specific type.
 * </p>
 *
 *
 */
public interface AuthSchemeProvider {

    /**
     * Creates a scheme for the given context. Which scheme type depends on the implementing
     * provider.
     */
    AuthScheme create(u4bd.u52d_2 context);

}
