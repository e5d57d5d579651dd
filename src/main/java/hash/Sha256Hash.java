/*
 * Supplies a SHA-256 DigestBase with block size 32, and a factory named sha256 whose create
 * returns a new, uninitialized instance each call; both factory constructors have empty bodies.
 */
package hash;

import common.Charsets;

public class Sha256Hash extends DigestBase {
    public Sha256Hash() {
        super("SHA-256", 32);
    }

    public static class Sha256Factory implements Charsets.Factory<ContextHolder> {
        public Sha256Factory() {}

        @Override
        public String getName() {
            return "sha256";
        }

        @Override
        public ContextHolder create() {
            return new Sha256Hash();
        }

        // The argument is ignored.
        public Sha256Factory(int unused) {}
    }
}
