// Stand-in for OpenRQ 3.3's EncodingPacket: source block number, first symbol id and the symbol bytes.
package net.fec.openrq;

import java.nio.ByteBuffer;

public final class EncodingPacket {
    private final int sourceBlockNumber;
    private final int encodingSymbolID;
    private final byte[] symbols;
    private final SymbolType type;

    public EncodingPacket(int sourceBlockNumber, int encodingSymbolID, byte[] symbols, SymbolType type) {
        this.sourceBlockNumber = sourceBlockNumber;
        this.encodingSymbolID = encodingSymbolID;
        this.symbols = symbols;
        this.type = type;
    }

    public int sourceBlockNumber() { return sourceBlockNumber; }
    public int encodingSymbolID() { return encodingSymbolID; }
    public SymbolType symbolType() { return type; }

    /** One byte block number, three bytes symbol id, then the symbol data. */
    public byte[] asArray() {
        ByteBuffer b = ByteBuffer.allocate(4 + symbols.length);
        b.putInt((sourceBlockNumber & 0xff) << 24 | (encodingSymbolID & 0xffffff));
        b.put(symbols);
        return b.array();
    }
}
