package schema.model;

import schema.SchemaContext;
import schema.SchemaException;
import schema.SchemaPath;

public interface SchemaVisitor extends ContextHolder {

	void visitAcceptor(SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException;

	void visitType(SchemaType schemaType) throws SchemaException;

	/**
	 * Default whose visit methods do nothing; subclasses override only the ones they need.
	 */
	class Impl implements SchemaVisitor {
		public SchemaContext context;

		public Impl(SchemaContext context) {
			this.context = context;
		}

		/**
		 * Context stays null until setContext is called.
		 */
		public Impl() {

		}

		@Override
		public SchemaContext getContext() {
			return context;
		}

		@Override
		public void setContext(SchemaContext schemaContext) {
			context = schemaContext;
		}

		@Override
		public void visitAcceptor(SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException {

		}

		@Override
		public void visitType(SchemaType schemaType) throws SchemaException {

		}
	}
}
