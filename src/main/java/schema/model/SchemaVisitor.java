/*
 * Visitor for a general schema node, receiving either a nested acceptor with its JavaType or a
 * SchemaType. Impl holds only the SerializerProvider context and leaves both visit callbacks
 * empty.
 */
package schema.model;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JavaType;

public interface SchemaVisitor extends ContextHolder {

	void visitAcceptor(SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException;

	void visitType(SchemaType schemaType) throws JsonMappingException;

	class Impl implements SchemaVisitor {
		/**
		 * Null after the no-arg constructor until setContext or a direct assignment sets it.
		 */
		public SerializerProvider context;

		public Impl(SerializerProvider context) {
			this.context = context;
		}

		public Impl() {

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
		public void visitAcceptor(SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException {

		}

		@Override
		public void visitType(SchemaType schemaType) throws JsonMappingException {

		}
	}
}
