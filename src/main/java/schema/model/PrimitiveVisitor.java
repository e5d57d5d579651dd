/*
 * Visitor for primitive schema nodes, with callbacks for a default, a type, a keyed property and a
 * named entry. Impl keeps only the SerializerProvider context, which getContext returns and
 * setContext replaces. Its four visit methods are empty, so overriding one leaves the other three
 * as no-ops.
 */
package schema.model;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;

public interface PrimitiveVisitor extends ContextHolder {

	void visitDefault(BeanProperty schemaKind) throws JsonMappingException;

	void visitProperty(String key, SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException;

	void visitNamed(String name, SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException;

	void visitType(BeanProperty schemaKind) throws JsonMappingException;

	class Impl implements PrimitiveVisitor {
		/**
		 * Stays null after the no-arg constructor until setContext is called; because the field is
		 * public, callers may also assign it directly.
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
		public void visitType(BeanProperty schemaKind) throws JsonMappingException {

		}

		@Override
		public void visitNamed(String name, SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException {

		}

		@Override
		public void visitProperty(String key, SchemaAcceptor schemaAcceptor, JavaType schemaPath) throws JsonMappingException {

		}

		@Override
		public void setContext(SerializerProvider schemaContext) {
			context = schemaContext;
		}

		@Override
		public void visitDefault(BeanProperty schemaKind) throws JsonMappingException {

		}
	}
}
