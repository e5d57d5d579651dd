/*
 * Declares an empty final class with no fields, methods or declared constructors.
 */
package app.events;

public final class FrameStub {}
