/*
 * Both static factories return null for every argument; no Path2 is built.
 */
package talreza;

import java.net.URI;

public class Paths2 {

    public static Path2 get(String first, String ... more) {
        return null;
    }

    public static Path2 getUri(URI uri) {
        return null;
    }
}
