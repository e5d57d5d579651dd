/*
 * Final class with no members beyond the implicit public constructor.
 */
package app.events;

public final class EmptyHolderB {
}
