/*
 * SchemaOptions subtype with no members of its own; Impl keeps the inherited no-ops.
 */
package schema.model;

public interface SchemaHandler extends SchemaOptions {
	class Impl extends SchemaOptions.Impl implements SchemaHandler {
		public Impl() {
			super(0);
		}
	}
}
