/*
 * Supplies an ArmorBlock on demand to a writer; making the block may fail with ArmorException.
 */
package app.io.armor;

public interface ArmorSource {

    ArmorBlock generate() throws ArmorException;

}
