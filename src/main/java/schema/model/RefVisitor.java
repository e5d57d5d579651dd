package schema.model;

import format.ValueSchema.ValueSchemaVisitor;

public interface RefVisitor extends SchemaOptions {

	void accept(ValueSchemaVisitor valueSchemaVisitor);

	/**
	 * Default whose accept ignores the visitor; the super(0) argument is unused.
	 */
	class Impl extends SchemaOptions.Impl implements RefVisitor {
		public Impl() {
			super(0);
		}

		@Override
		public void accept(ValueSchemaVisitor valueSchemaVisitor) {

		}
	}
}
