/*
 * Declares an empty final class with no fields or methods.
 */
package app.measurement.requests;

public final class EmptyTag {
}
