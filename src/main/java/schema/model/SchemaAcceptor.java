/*
 * Single callback that hands a schema factory and its Jackson type to an implementer.
 */
package schema.model;

import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JavaType;

public interface SchemaAcceptor {

	void accept(SchemaFactory schemaFactory, JavaType schemaPath) throws JsonMappingException;
}
