/*
 * Turns an ArmorBlock into some encoded result and may fail with an I/O error.
 */
package app.io.armor;

import java.io.IOException;

public interface ArmorEncoder {

    Object encode(ArmorBlock armorBlock) throws IOException;

}
