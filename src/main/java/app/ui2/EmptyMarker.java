/*
 * Empty type, used only as YearClassTask's ignored constructor argument.
 */
package app.ui2;

public final class EmptyMarker {
}
