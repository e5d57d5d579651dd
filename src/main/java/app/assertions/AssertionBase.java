package app.assertions;

import java.io.InputStream;
import java.io.Reader;

/**
 * Base class for assertion backends; subclasses report conditions, messages and failures.
 */
public abstract class AssertionBase {

    public AssertionBase() {
    }

    /**
     * Returns a short description of what the assertion backend is doing.
     *
     * @return a short description of what the assertion backend is doing.
     */
    public abstract String describe();

    /**
     * Asserts that two double precision floating point numbers have the same value.
     *
     * @param a the first value
     * @param b the second value
     */
    public void assertDoubleEquals(final double a, final double b) {
        // Equal values pass unless they are zeros of different sign; unequal values pass only if both are NaN.
        final boolean result = !((a == b) ? (a == (double) 0 && 1 / a != 1 / b) : (a == a || b == b));
        // Example: 0.0 against -0.0 gives 1/a as Infinity and 1/b as -Infinity, so it fails. NaN
        // against NaN passes.
        this.assertCondition(result);
        // fail runs only after assertCondition has seen the outcome, and only on a mismatch.
        if (!result) {
            this.fail("got " + a + " but expected " + b);
        }
    }

    /**
     * Asserts that two double precision floating point numbers have the same value.
     *
     * @param a   the first value
     * @param b   the second value
     * @param msg the detail message to be displayed in case of a failure.
     */
    public void assertDoubleEqualsWithMessage(final double a, final double b, final String msg) {
        // The message is set before the check so a failure can carry it. This method does not
        // clear it afterwards.
        this.setMessage(msg);
        this.assertDoubleEquals(a, b);
    }

    /**
     * Asserts that two int values have the same value.
     *
     * @param a the first value
     * @param b the second value
     */
    public void assertIntEquals(final int a, final int b) {
        boolean result = a == b ? true : false;
        this.assertCondition(result);
        if (!result) {
            this.fail("got " + a + " but expected " + b);
        }
    }

    /**
     * Asserts that two int values have the same value.
     *
     * @param a   the first value
     * @param b   the second value
     * @param msg the detail message to be displayed in case of a failure.
     */
    public void assertIntEqualsWithMessage(final int a, final int b, final String msg) {
        this.setMessage(msg);
        this.assertIntEquals(a, b);
    }

    /**
     * Asserts that two long values have the same value.
     *
     * @param a the first value
     * @param b the second value
     */
    public void assertLongEquals(final long a, final long b) {
        boolean result = a == b ? true : false;
        this.assertCondition(result);
        if (!result) {
            this.fail("got " + a + " but expected " + b);
        }
    }

    /**
     * Asserts that two long values have the same value.
     *
     * @param a   the first value
     * @param b   the second value
     * @param msg the detail message to be displayed in case of a failure.
     */
    public void assertLongEqualsWithMessage(final long a, final long b, final String msg) {
        this.setMessage(msg);
        this.assertLongEquals(a, b);
    }

    /**
     * Asserts that two objects have the same value.
     * <p>If both are <code>null</code>, they will be deemed equal.
     * <p>If <code>a</code> is non-<code>null</code>, <code>a.equals(b)</code> will be called to assert equality.
     *
     * @param a the first value
     * @param b the second value
     */
    public void assertObjectEquals(final Object a, final Object b) {
        boolean result;
        if (a == null) {
            result = b == null ? true : false;
        } else {
            // Only a's equals is consulted, so a non-null a against a null b is decided by
            // a.equals(null).
            result = a.equals(b);
        }
        this.assertCondition(result);
        if (!result) {
            this.fail("got " + a + " but expected " + b);
        }
    }

    /**
     * Asserts that two objects have the same value.
     * <p>If both are <code>null</code>, they will be deemed equal.
     * <p>If <code>a</code> is non-<code>null</code>, <code>a.equals(b)</code> will be called to assert equality.
     *
     * @param a   the first value
     * @param b   the second value
     * @param msg the detail message to be displayed in case of a failure.
     */
    public void assertObjectEqualsWithMessage(final Object a, final Object b, final String msg) {
        this.setMessage(msg);
        this.assertObjectEquals(a, b);
    }

    /**
     * Receives every outcome, passing or failing. The equality checks call it before fail.
     */
    public abstract void assertCondition(final boolean condition);

    /**
     * Asserts that the given boolean condition is <code>true</code>.
     *
     * @param condition the condition
     * @param msg       the detail message to be displayed in case of a failure.
     */
    public void assertConditionWithMessage(final boolean condition, final String msg) {
        this.setMessage(msg);
        this.assertCondition(condition);
    }

    public abstract void setMessage(final String msg);

    public abstract void fail(final String msg);

    public abstract void recordResult(final String name, final boolean result);

    public abstract void failWithException(final Throwable e);

    public abstract void failWithArray(final Object[] message, final String problem);

    /**
     * Sets the message and then forces a false condition. fail is not called here.
     */
    public void failWithMessage(final String msg) {
        this.setMessage(msg);
        this.assertCondition(false);
    }

    /**
     * Declared to throw ResourceNotFoundException for a name that cannot be found.
     */
    public abstract Reader openReader(final String name) throws ResourceNotFoundException;

    /**
     * Declared to throw ResourceNotFoundException for a name that cannot be found.
     */
    public abstract InputStream openInputStream(final String name) throws ResourceNotFoundException;

    public abstract void markSkipped(final String msg);

    /**
     * The int argument is ignored.
     */
    public AssertionBase(final int unused) {
    }
}
