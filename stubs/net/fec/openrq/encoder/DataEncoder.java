// Stand-in for OpenRQ 3.3's DataEncoder: splits the data into the parameters' source blocks (RFC 6330 partition).
package net.fec.openrq.encoder;

import net.fec.openrq.parameters.FECParameters;

import java.util.ArrayList;
import java.util.List;

public final class DataEncoder {
    private final List<SourceBlockEncoder> blocks = new ArrayList<>();

    public DataEncoder(byte[] data, FECParameters params) {
        int kt = params.totalSymbols(), z = params.numberOfSourceBlocks();
        int kl = (kt + z - 1) / z, ks = kt / z, zl = kt - ks * z;
        long offset = 0;
        for (int sbn = 0; sbn < z; sbn++) {
            int k = sbn < zl ? kl : ks;
            blocks.add(new SourceBlockEncoder(data, (int) offset, k, params.symbolSize(), sbn));
            offset += (long) k * params.symbolSize();
        }
    }

    public Iterable<SourceBlockEncoder> sourceBlockIterable() {
        return blocks;
    }
}
