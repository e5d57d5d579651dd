/*
 * Declares an empty final class with no declared fields, methods or constructors.
 */
package app.events;

public final class TraceStub {}
