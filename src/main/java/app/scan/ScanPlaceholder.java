/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.scan;

public final class ScanPlaceholder {}
