/*
 * Signs an OAuth base string with SHA1withRSA using privateKey and returns the signature as
 * Base64.
 */
package net.oauth;

import com.google.api.client.util.Base64;
import com.google.api.client.util.Beta;
import com.google.api.client.util.SecurityUtils;
import com.google.api.client.util.StringUtils;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * RSA-SHA1 signer.
 */
@Beta
public final class RsaSha1Signer implements Signer {

    public PrivateKey privateKey;

  @Override
  public String getSignatureMethod() {
    return "RSA-SHA1";
  }

  @Override
  public String computeSignature(String signatureBaseString) throws GeneralSecurityException {
    // privateKey must be set before this call; a fresh Signature object is made each time and fed
    // the base string's UTF-8 bytes.
    Signature signature = Signature.getInstance("SHA1withRSA");
    byte[] bytes = StringUtils.getBytesUtf8(signatureBaseString);
        return Base64.encodeBase64String(SecurityUtils.sign(signature, privateKey, bytes));
    }
}
