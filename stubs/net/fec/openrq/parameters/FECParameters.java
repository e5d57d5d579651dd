// Stand-in for OpenRQ 3.3's FECParameters: data length F, symbol size T and number of source blocks Z, serialised
// in the 12-byte layout of RFC 6330's object transmission information.
package net.fec.openrq.parameters;

import java.nio.ByteBuffer;

public final class FECParameters {
    private final long dataLength;
    private final int symbolSize;
    private final int numSourceBlocks;

    private FECParameters(long dataLength, int symbolSize, int numSourceBlocks) {
        this.dataLength = dataLength;
        this.symbolSize = symbolSize;
        this.numSourceBlocks = numSourceBlocks;
    }

    /** Fewest source blocks that keep each block within maxBlockLength bytes and the symbol limit. */
    public static FECParameters deriveParameters(long dataLength, int symbolSize, long maxBlockLength) {
        if (dataLength > ParameterChecker.maxAllowedDataLength(symbolSize, maxBlockLength)) {
            throw new IllegalArgumentException("data length too large: " + dataLength);
        }
        long kt = (dataLength + symbolSize - 1) / symbolSize;
        long bySymbols = (kt + ParameterChecker.MAX_SOURCE_SYMBOLS_PER_BLOCK - 1) / ParameterChecker.MAX_SOURCE_SYMBOLS_PER_BLOCK;
        long byBytes = (dataLength + maxBlockLength - 1) / maxBlockLength;
        return new FECParameters(dataLength, symbolSize, (int) Math.max(1, Math.max(bySymbols, byBytes)));
    }

    public long dataLength() { return dataLength; }
    public int symbolSize() { return symbolSize; }
    public int numberOfSourceBlocks() { return numSourceBlocks; }

    public int totalSymbols() {
        return (int) ((dataLength + symbolSize - 1) / symbolSize);
    }

    public byte[] asArray() {
        ByteBuffer b = ByteBuffer.allocate(12);
        b.putLong(dataLength << 24);
        b.position(6);
        b.putShort((short) symbolSize);
        b.put((byte) numSourceBlocks);
        b.putShort((short) 1);
        b.put((byte) 1);
        return b.array();
    }
}
