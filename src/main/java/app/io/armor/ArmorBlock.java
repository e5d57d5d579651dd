/*
 * Holds one armored block: a type label, a read-only list of headers and the raw data bytes.
 * Because it is its own ArmorSource, generate hands the same object back, so a writer can take a
 * prebuilt block directly.
 */
package app.io.armor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArmorBlock
  implements ArmorSource {

    /**
     * Shared empty header list, used by the two-argument constructor.
     */
    public static final List EMPTY_HEADERS = Collections.unmodifiableList(new ArrayList());
    public String type;
    public List headers;
    public byte[] data;

    public ArmorBlock(String type, List list, byte[] byArray) {
        this.type = type;
        // Only a read-only view is stored, so later changes to the caller's list still show
        // through here.
        this.headers = Collections.unmodifiableList(list);
        this.data = byArray;
    }

    public ArmorBlock(String string, byte[] byArray) {
        this(string, EMPTY_HEADERS, byArray);
    }

    @Override
    public ArmorBlock generate() throws ArmorException {
        return this;
    }

    public byte[] getData() {
        return this.data;
    }

    public List getHeaders() {
        return this.headers;
    }

    public String getType() {
        return this.type;
    }
}
