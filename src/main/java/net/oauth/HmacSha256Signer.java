/*
 * HMAC-SHA256 signer for OAuth base strings. The client secret is fixed at construction and the
 * token secret may be set later. Each call builds its key and Mac afresh.
 */
package net.oauth;

import com.google.api.client.util.StringUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.google.common.io.BaseEncoding;

/** Hash-based message authentication code signer using the HMAC-SHA-256 hash function. */
public final class HmacSha256Signer implements Signer {

  public final String clientSharedSecret;
  public String tokenSharedSecret;

  public HmacSha256Signer(String clientSharedSecret) {
    this.clientSharedSecret = clientSharedSecret;
  }

  @Override
  public String getSignatureMethod() {
    return "HMAC-SHA256";
  }

  @Override
  public String computeSignature(String signatureBaseString) throws GeneralSecurityException {
    // Same key rule as the SHA1 signer: escaped client secret, '&', escaped token secret, with
    // null parts left empty; with no token secret the key ends in '&'.
    StringBuilder keyBuilder = new StringBuilder();
    if (clientSharedSecret != null) {
        keyBuilder.append(FlagSourceC.escape(clientSharedSecret));
    }
    keyBuilder.append('&');
    if (tokenSharedSecret != null) {
        keyBuilder.append(FlagSourceC.escape(tokenSharedSecret));
    }
    String key = keyBuilder.toString();
    SecretKeySpec signingKey = new SecretKeySpec(StringUtils.getBytesUtf8(key), "HmacSHA256");
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(signingKey);
    byte[] text = StringUtils.getBytesUtf8(signatureBaseString);
    // The raw MAC bytes are encoded with the encoder from BaseEncoding.
    return BaseEncoding.base64().encode(mac.doFinal(text));
  }

  /**
   * Sets the shared secret of the token.
   */
  public void setTokenSharedSecret(String tokenSharedSecret) {
    // Takes effect on the next computeSignature call.
    this.tokenSharedSecret = tokenSharedSecret;
  }
}
