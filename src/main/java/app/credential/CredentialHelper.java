package app.credential;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.util.Beta;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.googleapis.mtls.MtlsProvider;
import com.google.api.client.googleapis.mtls.MtlsUtils;

/** Builds HTTP transports that trust the Google certificate trust store. */
public class CredentialHelper {

  /** Builds a transport using the default key store provider. */
  public static NetHttpTransport loadDefaultCredential()
      throws GeneralSecurityException, IOException {
    MtlsProvider credential = MtlsUtils.getDefaultMtlsProvider();
    return loadCredential(credential);
  }

  /**
   * Builds a transport. When the provider has a key store, it is passed to the transport
   * together with its password; otherwise only the trust store is used.
   */
  @Beta
  public static NetHttpTransport loadCredential(MtlsProvider credential)
      throws GeneralSecurityException, IOException {
    KeyStore trustStore = null;
    String trustStorePass = null;

    if (credential.hasKeyStore()) {
      trustStore = credential.getKeyStore();
      trustStorePass = credential.getKeyStorePassword();
    }

    // Both are set together, so this branch runs when the provider has a key store and its password.
    if (trustStore != null && trustStorePass != null) {
      NetHttpTransport.Builder builder =
          new NetHttpTransport.Builder(0);
      // Combines the Google certificate trust store with the provider key store and its
      // password; the other branch trusts only the Google store.
      builder.setTrustStore(GoogleUtils.getCertificateTrustStore(), trustStore, trustStorePass);
      return builder.build();
    } else {
      NetHttpTransport.Builder builder =
          new NetHttpTransport.Builder(0);
      builder.setDefaultTrust(GoogleUtils.getCertificateTrustStore());
      return builder.build();
    }
  }
}
