package schema.model;

import schema.SchemaContext;

/**
 * Mutable context slot shared by the visitors and the factory.
 */
public interface ContextHolder {

	SchemaContext getContext();

	void setContext(SchemaContext schemaContext);
}
