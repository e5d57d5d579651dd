/*
 * An empty interface that declares no methods or constants.
 */
package json.output;

public interface JsonOptions {
}
