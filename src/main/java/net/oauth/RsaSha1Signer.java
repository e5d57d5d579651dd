package net.oauth;

import com.google.api.client.util.u52b_2;
import com.google.api.client.util.u52c_2;
import com.google.api.client.util.u794_2;
import com.google.api.client.util.u799_2;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * RSA-SHA1 signer.
 */
@u52c_2
public final class RsaSha1Signer implements Signer {

    /**
     * Set this before computeSignature; only this key is used, no shared secrets.
     */
    public PrivateKey privateKey;

  @Override
  public String getSignatureMethod() {
    return "RSA-SHA1";
  }

  @Override
  public String computeSignature(String signatureBaseString) throws GeneralSecurityException {
    Signature signature = Signature.getInstance("SHA1withRSA");
    byte[] bytes = u799_2.Ϳ(signatureBaseString);
        return u52b_2.Ԫ(u794_2.ؠ(signature, privateKey, bytes));
    }
}
