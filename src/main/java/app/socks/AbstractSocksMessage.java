/*
 * Stores the decoding outcome of a SOCKS message, which starts as DecoderResult.INITIAL. The
 * setter runs a null check on the new value before replacing the stored one.
 */
package app.socks;

import io.netty.util.internal.ObjectUtil;

import codec.DecoderResult;

public abstract class AbstractSocksMessage implements SocksMessage {

  public DecoderResult decoderResult = DecoderResult.INITIAL;

  @Override
  public DecoderResult getDecoderResult() {
    return decoderResult;
  }

  @Override
  public void setDecoderResult(DecoderResult decoderResult) {
    ObjectUtil.requireNonNull(decoderResult, "decoderResult");
    this.decoderResult = decoderResult;
  }
}
