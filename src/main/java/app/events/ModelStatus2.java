/*
 * Declares an empty final class with only its default constructor.
 */
package app.events;

public final class ModelStatus2 {}
