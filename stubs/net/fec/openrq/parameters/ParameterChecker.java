// Stand-in for OpenRQ 3.3's ParameterChecker: the RaptorQ (RFC 6330) size limits the callers check against.
package net.fec.openrq.parameters;

public final class ParameterChecker {
    public static final int MAX_SOURCE_SYMBOLS_PER_BLOCK = 56403;
    public static final int MAX_SOURCE_BLOCKS = 256;
    public static final long MAX_DATA_LENGTH = 946270874880L;
    static final int NUM_ENCODING_SYMBOL_IDS = 1 << 24;

    private ParameterChecker() {
    }

    public static long maxAllowedDataLength(int symbolSize, long maxBlockLength) {
        long bySymbols = (long) symbolSize * MAX_SOURCE_SYMBOLS_PER_BLOCK * MAX_SOURCE_BLOCKS;
        return Math.min(MAX_DATA_LENGTH, Math.min(bySymbols, maxBlockLength * MAX_SOURCE_BLOCKS));
    }

    /** Symbol ids left for repair symbols once a block's K source symbols have theirs. */
    public static int numRepairSymbolsPerBlock(int numSourceSymbols) {
        return NUM_ENCODING_SYMBOL_IDS - numSourceSymbols;
    }
}
