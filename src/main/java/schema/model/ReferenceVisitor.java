package schema.model;

import format.ValueSchema.ValueSchemaVisitor;

public interface ReferenceVisitor extends SchemaOptions {

	void accept(ValueSchemaVisitor valueSchemaVisitor);

	/**
	 * No-op default; the int passed to super is ignored by SchemaOptions.Impl.
	 */
	class Impl extends SchemaOptions.Impl implements ReferenceVisitor {
		public Impl() {
			super(0);
		}

		@Override
		public void accept(ValueSchemaVisitor valueSchemaVisitor) {

		}
	}
}
