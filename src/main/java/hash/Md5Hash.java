/*
 * Supplies an MD5 DigestBase with block size 16, and a factory named md5 that makes a new one on
 * each create call.
 */
package hash;

import common.Charsets;

public class Md5Hash extends DigestBase {
    public Md5Hash() {
        super("MD5", 16);
    }

    public static class Md5Factory implements Charsets.Factory<ContextHolder> {
        @Override
        public String getName() {
            return "md5";
        }

        @Override
        public ContextHolder create() {
            return new Md5Hash();
        }
    }
}
