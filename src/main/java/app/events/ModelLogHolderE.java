/*
 * Empty final class with no fields or methods of its own.
 */
package app.events;

public final class ModelLogHolderE {
}
