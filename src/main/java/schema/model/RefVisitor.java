/*
 * Schema options plus a number-type callback; Impl reuses SchemaOptions.Impl and ignores that
 * callback.
 */
package schema.model;

import com.fasterxml.jackson.core.JsonParser.NumberType;

public interface RefVisitor extends SchemaOptions {

	void accept(NumberType valueSchemaVisitor);

	class Impl extends SchemaOptions.Impl implements RefVisitor {
		public Impl() {
			super(0);
		}

		@Override
		public void accept(NumberType valueSchemaVisitor) {

		}
	}
}
