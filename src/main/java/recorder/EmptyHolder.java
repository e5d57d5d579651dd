/*
 * Declares an empty final class with no fields or methods.
 */
package recorder;

public final class EmptyHolder {

}
