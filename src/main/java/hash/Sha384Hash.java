/*
 * Supplies a SHA-384 DigestBase with block size 48, and a factory named sha384 whose create
 * returns a new, uninitialized instance each call; both factory constructors have empty bodies.
 */
package hash;

import common.Charsets;

public class Sha384Hash extends DigestBase {
    public Sha384Hash() {
        super("SHA-384", 48);
    }

    public static class Sha384Factory implements Charsets.Factory<ContextHolder> {
        public Sha384Factory() {}

        @Override
        public String getName() {
            return "sha384";
        }

        @Override
        public ContextHolder create() {
            return new Sha384Hash();
        }

        // The argument is ignored.
        public Sha384Factory(int unused) {}
    }
}
