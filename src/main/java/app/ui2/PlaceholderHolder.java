/*
 * Empty final class declaring no fields or methods.
 */
package app.ui2;

public final class PlaceholderHolder {
}
