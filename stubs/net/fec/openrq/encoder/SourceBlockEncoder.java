// Stand-in for OpenRQ 3.3's SourceBlockEncoder. Source packets carry the block's own symbols (the last one padded
// with zeros). Repair symbols need the RaptorQ code, which can't be had here: repairPacketsIterable() yields none.
package net.fec.openrq.encoder;

import net.fec.openrq.EncodingPacket;
import net.fec.openrq.SymbolType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SourceBlockEncoder {
    private final byte[] data;
    private final int offset;
    private final int numSymbols;
    private final int symbolSize;
    private final int sbn;

    SourceBlockEncoder(byte[] data, int offset, int numSymbols, int symbolSize, int sbn) {
        this.data = data;
        this.offset = offset;
        this.numSymbols = numSymbols;
        this.symbolSize = symbolSize;
        this.sbn = sbn;
    }

    public int sourceBlockNumber() { return sbn; }
    public int numberOfSourceSymbols() { return numSymbols; }

    public Iterable<EncodingPacket> sourcePacketsIterable() {
        List<EncodingPacket> packets = new ArrayList<>(numSymbols);
        for (int esi = 0; esi < numSymbols; esi++) {
            byte[] symbol = new byte[symbolSize];
            int from = offset + esi * symbolSize;
            System.arraycopy(data, from, symbol, 0, Math.max(0, Math.min(symbolSize, data.length - from)));
            packets.add(new EncodingPacket(sbn, esi, symbol, SymbolType.SOURCE));
        }
        return packets;
    }

    public Iterable<EncodingPacket> repairPacketsIterable(int numRepairPackets) {
        return Collections.emptyList();
    }
}
