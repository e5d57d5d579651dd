package crypto.exceptions;

/**
 * Extends IllegalStateException, not CryptoException, so a catch of CryptoException does not catch
 * it.
 */
public final class RangeException extends IllegalStateException {

    public final long lowerBound;
    public final long upperBound;

    /**
     * Constructs an {@link IllegalStateException} with the specified detail message
     * @param s the detail message.
     */
    public RangeException(String s, long lowerBound, long upperBound) {
        // The bounds are stored as given; nothing checks lowerBound against upperBound.
        super(s);
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public long getUpperBound() {
        return upperBound;
    }

    public long getLowerBound() {
        return lowerBound;
    }

}
