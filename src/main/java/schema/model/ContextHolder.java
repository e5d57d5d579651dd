/*
 * Get and set access to a Jackson SerializerProvider, shared by the schema visitors and factory.
 */
package schema.model;

import com.fasterxml.jackson.databind.SerializerProvider;

public interface ContextHolder {

	SerializerProvider getContext();

	void setContext(SerializerProvider schemaContext);
}
