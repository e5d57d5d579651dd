/*
 * Visitor for object-shaped schema nodes, receiving property and item acceptors along with a
 * Jackson JavaType. The nested Impl only stores the SerializerProvider context, set through the
 * constructor or setContext, and both of its visit methods do nothing, so a subclass overrides
 * just the callbacks it needs.
 */
package schema.model;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JavaType;

public interface ObjectVisitor extends ContextHolder {

	void visitProperties(SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException;

	void visitItems(SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException;

	class Impl implements ObjectVisitor {
		/**
		 * Public and mutable; null after the no-arg constructor until setContext or a direct
		 * assignment fills it.
		 */
		public SerializerProvider context;

		public Impl(SerializerProvider context) {
			this.context = context;
		}

		public Impl() {

		}

		@Override
		public void visitProperties(SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException {

		}

		@Override
		public SerializerProvider getContext() {
			return context;
		}

		@Override
		public void setContext(SerializerProvider schemaContext) {
			context = schemaContext;
		}

		@Override
		public void visitItems(SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException {

		}
	}
}
