/*
 * Empty class with no members; it carries no state and no behaviour.
 */
package app.bridge;

public class Placeholder {
}
