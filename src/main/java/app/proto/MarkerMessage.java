/*
 * An empty message type with no fields, state or behavior.
 */
package app.proto;

public final class MarkerMessage {}
