/*
 * SchemaOptions subtype with no members of its own; Impl inherits the empty option handlers.
 */
package schema.model;

public interface SchemaExtension extends SchemaOptions {
	class Impl extends SchemaOptions.Impl implements SchemaExtension {
		public Impl() {
			super(0);
		}
	}
}
