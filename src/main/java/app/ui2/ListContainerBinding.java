/*
 * Final class with no members, so it holds no state and no behaviour.
 */
package app.ui2;

public final class ListContainerBinding {
}
