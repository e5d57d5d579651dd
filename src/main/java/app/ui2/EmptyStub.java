/*
 * Empty final class with no fields, methods or declared constructors.
 */
package app.ui2;

public final class EmptyStub {
}
