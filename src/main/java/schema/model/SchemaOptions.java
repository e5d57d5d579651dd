/*
 * Option hooks for a schema format and a set of excluded names; Impl ignores both calls.
 */
package schema.model;

import java.util.Set;

public interface SchemaOptions {

	void configure(SchemaFormat schemaFormat);

	void setExcludes(Set<String> excludes);

	class Impl implements SchemaOptions {
		public Impl() {

		}

		/**
		 * The int argument is discarded; subclasses pass 0.
		 */
		public Impl(int unused) {

		}

		@Override
		public void configure(SchemaFormat schemaFormat) {

		}

		@Override
		public void setExcludes(Set<String> excludes) {

		}
	}
}
