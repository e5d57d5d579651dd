/*
 * Signs an OAuth base string with HMAC-SHA1 and returns the MAC as Base64.
 */
package net.oauth;

import com.google.api.client.util.Base64;
import com.google.api.client.util.Beta;
import com.google.api.client.util.StringUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hash-based message authentication code signer using the HMAC-SHA1 hash function.
 * 
 */
@Beta
public final class HmacSha1Signer implements Signer {

    public String tokenSecret;

    public String clientSecret;

  @Override
  public String getSignatureMethod() {
    return "HMAC-SHA1";
  }

  @Override
  public String computeSignature(String signatureBaseString) throws GeneralSecurityException {
    // The key is the escaped clientSecret, then '&', then the escaped tokenSecret; a null secret
    // adds nothing, so client "abc" with no token gives "abc&". The '&' is always present.
    StringBuilder keyBuilder = new StringBuilder();
    if (clientSecret != null) {
        keyBuilder.append(FlagSourceC.escape(clientSecret));
    }
    keyBuilder.append('&');
    if (tokenSecret != null) {
        keyBuilder.append(FlagSourceC.escape(tokenSecret));
    }
    String key = keyBuilder.toString();
    SecretKeySpec signingKey = new SecretKeySpec(StringUtils.getBytesUtf8(key), "HmacSHA1");
    // A new Mac is built on each call, so calls share no MAC state; signing uses the base string's
    // UTF-8 bytes.
    Mac mac = Mac.getInstance("HmacSHA1");
    mac.init(signingKey);
    byte[] text = StringUtils.getBytesUtf8(signatureBaseString);
        return Base64.encodeBase64String(mac.doFinal(text));
    }
}
