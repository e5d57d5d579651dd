/*
 * Declares an empty final class with no members that cannot be subclassed.
 */
package app.status2;

public final class Reserved {
}
