/*
 * Key/value pair for one armor header line. Equality and hashing tolerate null parts, so headers
 * can be compared and kept in hash sets.
 */
package app.io.armor;

public class ArmorHeader {

    public String key;
    public String value;

    public ArmorHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof ArmorHeader)) {
            return false;
        }
        ArmorHeader myObject = (ArmorHeader) object;
        return myObject == this || this.valuesEqual(this.key, myObject.key) && this.valuesEqual(this.value, myObject.value);
    }

    @Override
    public int hashCode() {
        // A null key or value hashes as 1; for example, key null and value "a" gives 97*31+1 =
        // 3008.
        return this.hashOf(this.value) * 31 + this.hashOf(this.key);
    }

    public final int hashOf(String string) {
        return string == null ? 1 : string.hashCode();
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public final boolean valuesEqual(String first, String second) {
        // The first check covers same instance and both null; after it, a single null part means
        // unequal.
        if (first == second) {
            return true;
        }
        return first != null && second != null && first.equals(second);
    }
}
