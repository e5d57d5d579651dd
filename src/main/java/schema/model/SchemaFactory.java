package schema.model;

import schema.SchemaContext;
import schema.SchemaException;
import schema.SchemaPath;

/**
 * Supplies one visitor per kind of schema node, each given that node's path.
 */
public interface SchemaFactory extends ContextHolder {

	ReferenceVisitor visitReference(SchemaPath schemaPath) throws SchemaException;

	PrimitiveVisitor visitPrimitive(SchemaPath schemaPath) throws SchemaException;

	ObjectVisitor visitObject(SchemaPath schemaPath) throws SchemaException;

	SchemaExtension visitExtension(SchemaPath schemaPath) throws SchemaException;

	Placeholder visitPlaceholder(SchemaPath schemaPath) throws SchemaException;

	RefVisitor visitRef(SchemaPath schemaPath) throws SchemaException;

	SchemaVisitor visitSchema(SchemaPath schemaPath) throws SchemaException;

	EmptyImpl visitEmpty(SchemaPath schemaPath) throws SchemaException;

	SchemaHandler visitHandler(SchemaPath schemaPath) throws SchemaException;

	/**
	 * Default factory in which every visit method returns null. Callers of this base must handle a
	 * null result before they use it.
	 */
	class Impl implements SchemaFactory {
		public SchemaContext context;

		public Impl(SchemaContext context) {
			this.context = context;
		}

		/**
		 * With this constructor, context stays null until setContext is called.
		 */
		public Impl() {

		}

		@Override
		public SchemaContext getContext() {
			return context;
		}

		@Override
		public ReferenceVisitor visitReference(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public PrimitiveVisitor visitPrimitive(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public ObjectVisitor visitObject(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public SchemaExtension visitExtension(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public Placeholder visitPlaceholder(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public void setContext(SchemaContext schemaContext) {
			context = schemaContext;
		}

		@Override
		public RefVisitor visitRef(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public SchemaVisitor visitSchema(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public EmptyImpl visitEmpty(SchemaPath schemaPath) throws SchemaException {
			return null;
		}

		@Override
		public SchemaHandler visitHandler(SchemaPath schemaPath) throws SchemaException {
			return null;
		}
	}
}
