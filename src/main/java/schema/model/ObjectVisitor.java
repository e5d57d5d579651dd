package schema.model;

import schema.SchemaContext;
import schema.SchemaException;
import schema.SchemaPath;

/**
 * Visits an object's properties and its array items, each through an acceptor and a path.
 */
public interface ObjectVisitor extends ContextHolder {

	void visitProperties(SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException;

	void visitItems(SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException;

	/**
	 * Default with empty visit methods. Under the no-arg constructor, context stays null until it
	 * is set.
	 */
	class Impl implements ObjectVisitor {
		public SchemaContext context;

		public Impl(SchemaContext context) {
			this.context = context;
		}

		public Impl() {

		}

		@Override
		public void visitProperties(SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException {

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
		public void visitItems(SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException {

		}
	}
}
