package app.store;

import app.model.ByteClasses;

/**
 * Converts between ByteClasses and raw bytes, signalling failures through checked exceptions.
 */
public abstract class BinaryCodec {
    public BinaryCodec() {}

    public BinaryCodec(int i) {}

    public abstract ByteClasses decode(byte[] data) throws DecodeException;

    public abstract byte[] encode(ByteClasses cursor) throws EncodeException;
}
