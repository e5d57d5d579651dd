package schema.model;

import schema.SchemaContext;
import schema.SchemaException;
import schema.SchemaKind;
import schema.SchemaPath;

/**
 * Receives a primitive node's type and default, plus its named and keyed sub-schemas.
 */
public interface PrimitiveVisitor extends ContextHolder {

	void visitDefault(SchemaKind schemaKind) throws SchemaException;

	void visitProperty(String key, SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException;

	void visitNamed(String name, SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException;

	void visitType(SchemaKind schemaKind) throws SchemaException;

	/**
	 * Every visit method here is a no-op; subclasses override the ones they need.
	 */
	class Impl implements PrimitiveVisitor {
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
		public void visitType(SchemaKind schemaKind) throws SchemaException {

		}

		@Override
		public void visitNamed(String name, SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException {

		}

		@Override
		public void visitProperty(String key, SchemaAcceptor schemaAcceptor, SchemaPath schemaPath) throws SchemaException {

		}

		@Override
		public void setContext(SchemaContext schemaContext) {
			context = schemaContext;
		}

		@Override
		public void visitDefault(SchemaKind schemaKind) throws SchemaException {

		}
	}
}
