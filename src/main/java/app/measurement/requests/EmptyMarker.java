/*
 * Declares an empty final class with no members or behavior.
 */
package app.measurement.requests;

public final class EmptyMarker {
}
