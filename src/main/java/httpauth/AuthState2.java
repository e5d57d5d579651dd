package httpauth;

/**
 * States of the authentication process.
 *
 */
public enum AuthState2 {

    /**
     * Ordinals follow declaration order, so reordering these changes ordinal() and compareTo
     * results.
     */
    UNCHALLENGED,
    CHALLENGED,
    HANDSHAKE,
    FAILURE,
    SUCCESS
}
