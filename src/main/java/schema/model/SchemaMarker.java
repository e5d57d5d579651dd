/*
 * Memberless marker interface; implementing it adds a type but no behavior.
 */
package schema.model;

public interface SchemaMarker {

}
