/*
 * Declares a final class with no fields or methods of its own.
 */
package app.ml;

public final class PlaceholderHolder {
}
