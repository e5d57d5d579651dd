package app.store;

import io.opencensus.tags.TagContext;

/**
 * Converts between TagContext and raw bytes, signalling failures through checked exceptions.
 */
public abstract class BinaryCodec {
    public BinaryCodec() {}

    public BinaryCodec(int i) {}

    public abstract TagContext decode(byte[] data) throws DecodeException;

    public abstract byte[] encode(TagContext cursor) throws EncodeException;
}
