/*
 * Empty marker interface; isDirectory and isRegularFile accept it but ignore it.
 */
package talreza;

public interface LinkOption {
}
