package net.oauth;

import com.google.api.client.util.Beta;

import java.security.GeneralSecurityException;

/**
 * Credentials signer for OAuth 1.
 * 
 */
@Beta
public interface Signer {

  /** Returns the signature method. */
  String getSignatureMethod();

  /** Computes the signature of the given base string. */
  String computeSignature(String signatureBaseString) throws GeneralSecurityException;
}
