/*
 * Supplies a SHA-1 DigestBase with block size 20, and a factory named sha1 whose create returns a
 * new, uninitialized instance each call; both factory constructors have empty bodies.
 */
package hash;

import common.Charsets;

public class Sha1Hash extends DigestBase {
    public Sha1Hash() {
        super("SHA-1", 20);
    }

    public static class Sha1Factory implements Charsets.Factory<ContextHolder> {
        public Sha1Factory() {}

        @Override
        public String getName() {
            return "sha1";
        }

        @Override
        public ContextHolder create() {
            return new Sha1Hash();
        }

        // The argument is ignored.
        public Sha1Factory(int unused) {}
    }
}
