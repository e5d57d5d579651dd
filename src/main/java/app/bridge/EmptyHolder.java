/*
 * Final class with no members and only the implicit default constructor.
 */
package app.bridge;

public final class EmptyHolder {
}
