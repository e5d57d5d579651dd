/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package app.ui2;

public final class PlaceholderTwo {
}
