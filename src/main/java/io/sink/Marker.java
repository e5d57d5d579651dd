/*
 * Empty marker interface; implementing it adds a type but no members.
 */
package io.sink;

public interface Marker {
}
