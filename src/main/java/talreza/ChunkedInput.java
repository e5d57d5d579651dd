/*
 * Abstract closeable type whose subclasses must supply resolvePath; both constructors do nothing.
 */
package talreza;

import java.io.Closeable;

public abstract class ChunkedInput implements Closeable {

    public ChunkedInput() {
    }

    public abstract Path2 resolvePath(String arg1, String ... arg2);

    public ChunkedInput(int unused) {
    }
}
