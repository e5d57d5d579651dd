/*
 * Memberless interface with a nested Impl class that adds nothing to it.
 */
package schema.model;

public interface EmptyImpl {
	class Impl implements EmptyImpl {

	}
}
