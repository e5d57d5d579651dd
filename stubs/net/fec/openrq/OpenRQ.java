// Stand-in for OpenRQ 3.3's OpenRQ entry point: makes an encoder over a byte array (see encoder.DataEncoder).
package net.fec.openrq;

import net.fec.openrq.encoder.DataEncoder;
import net.fec.openrq.parameters.FECParameters;

public final class OpenRQ {
    private OpenRQ() {
    }

    public static DataEncoder newEncoder(byte[] data, FECParameters params) {
        return new DataEncoder(data, params);
    }
}
