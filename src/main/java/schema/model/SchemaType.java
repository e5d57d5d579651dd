/*
 * Schema type names that Jackson writes as lowercase strings and reads back through a lookup map.
 */
package schema.model;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum SchemaType {

	STRING, NUMBER, INTEGER, BOOLEAN, OBJECT, ARRAY, NULL, ANY;

	public static final Map<String, SchemaType> BY_NAME = new HashMap<>();

	static {
		for (SchemaType v : SchemaType.values()) {
			BY_NAME.put(v.name().toLowerCase(), v);
		}
	}

	@JsonCreator
	public static SchemaType fromName(String name) {
		// Matching is case-sensitive: "integer" gives INTEGER, but "Integer", an unknown name or
		// null gives null.
		return BY_NAME.get(name);
	}

	@JsonValue
	public String value() {
		return name().toLowerCase();
	}
}
