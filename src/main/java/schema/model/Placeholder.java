package schema.model;

public interface Placeholder {

	/**
	 * Member-less type returned by SchemaFactory.visitPlaceholder.
	 */
	class Impl implements Placeholder {

	}
}
