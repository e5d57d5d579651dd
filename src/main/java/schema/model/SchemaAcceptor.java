package schema.model;

import schema.SchemaException;
import schema.SchemaPath;

public interface SchemaAcceptor {

	/**
	 * Callback that hands a schema node the factory and its path.
	 */
	void accept(SchemaFactory schemaFactory, SchemaPath schemaPath) throws SchemaException;
}
