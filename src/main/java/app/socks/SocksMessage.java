package app.socks;

import codec.DecoderResultProvider;

/**
 * An socks message
 */
public interface SocksMessage extends DecoderResultProvider {
    /**
     * Socks protocol version
     * @return socks version
     */
    SocksVersion version();
}
