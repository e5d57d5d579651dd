/*
 * For a given Jackson JavaType, returns a visitor or options object for each schema kind:
 * reference, primitive, object, extension, placeholder, ref, schema, empty and handler. Through
 * ContextHolder it also carries a SerializerProvider context. The default Impl stores that context
 * and returns null from every visit method. Callers that receive this Impl must therefore
 * null-check each result, or use a subclass that returns real visitors.
 */
package schema.model;

import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JavaType;

public interface SchemaFactory extends ContextHolder {

	ReferenceVisitor visitReference(JavaType schemaPath) throws JsonMappingException;

	PrimitiveVisitor visitPrimitive(JavaType schemaPath) throws JsonMappingException;

	ObjectVisitor visitObject(JavaType schemaPath) throws JsonMappingException;

	SchemaExtension visitExtension(JavaType schemaPath) throws JsonMappingException;

	Placeholder visitPlaceholder(JavaType schemaPath) throws JsonMappingException;

	RefVisitor visitRef(JavaType schemaPath) throws JsonMappingException;

	SchemaVisitor visitSchema(JavaType schemaPath) throws JsonMappingException;

	EmptyImpl visitEmpty(JavaType schemaPath) throws JsonMappingException;

	SchemaHandler visitHandler(JavaType schemaPath) throws JsonMappingException;

	/**
	 * A subclass can override only the schema kinds it handles; every kind left alone yields null.
	 */
	class Impl implements SchemaFactory {
		/**
		 * Null after the no-arg constructor; setContext or a direct assignment fills it.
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
		public ReferenceVisitor visitReference(JavaType schemaPath) throws JsonMappingException {
			// Null here means no visitor is offered, and each visit method below returns null in
			// the same way.
			return null;
		}

		@Override
		public PrimitiveVisitor visitPrimitive(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public ObjectVisitor visitObject(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public SchemaExtension visitExtension(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public Placeholder visitPlaceholder(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public void setContext(SerializerProvider schemaContext) {
			context = schemaContext;
		}

		@Override
		public RefVisitor visitRef(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public SchemaVisitor visitSchema(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public EmptyImpl visitEmpty(JavaType schemaPath) throws JsonMappingException {
			return null;
		}

		@Override
		public SchemaHandler visitHandler(JavaType schemaPath) throws JsonMappingException {
			return null;
		}
	}
}
