/*
 * Supplies a SHA-512 DigestBase with block size 64, and a factory named sha512 whose create
 * returns a new, uninitialized instance each call; both factory constructors have empty bodies.
 */
package hash;

import common.Charsets;

public class Sha512Hash extends DigestBase {
    public Sha512Hash() {
        super("SHA-512", 64);
    }

    public static class Sha512Factory implements Charsets.Factory<ContextHolder> {
        public Sha512Factory() {}

        @Override
        public String getName() {
            return "sha512";
        }

        @Override
        public ContextHolder create() {
            return new Sha512Hash();
        }

        // The argument is ignored.
        public Sha512Factory(int unused) {}
    }
}
