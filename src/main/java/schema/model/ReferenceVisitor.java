/*
 * Same shape as RefVisitor: SchemaOptions plus a NumberType callback, which the default Impl
 * leaves empty.
 */
package schema.model;

import com.fasterxml.jackson.core.JsonParser.NumberType;

public interface ReferenceVisitor extends SchemaOptions {

	void accept(NumberType valueSchemaVisitor);

	class Impl extends SchemaOptions.Impl implements ReferenceVisitor {
		public Impl() {
			super(0);
		}

		@Override
		public void accept(NumberType valueSchemaVisitor) {

		}
	}
}
