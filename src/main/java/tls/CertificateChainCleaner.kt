package tls

import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

import okhttp3.internal.platform.Platform

/**
 * Walks the chain of certificates presented by the peer back to a trusted CA.
 */
abstract class CertificateChainCleaner {
  /**
   * Returns an ordered list of certificates describing a trusted path from
   * `chain[0]` to a trusted root.
   *
   * @throws SSLPeerUnverifiedException if a trusted root cannot be found.
   */
  @Throws(SSLPeerUnverifiedException::class)
  abstract fun clean(
    chain: List<Certificate>,
    hostname: String
  ): List<Certificate>

  /**
   * The operator form lets callers write CertificateChainCleaner[trustManager].
   */
  companion object {
    /**
     * Returns the platform's CertificateChainCleaner for `trustManager`.
     */
    operator fun get(trustManager: X509TrustManager): CertificateChainCleaner {
      // OkHttp's current Platform decides how the chain is cleaned for this trust manager.
      return Platform.get().buildCertificateChainCleaner(trustManager)
    }

    /**
     * @param caCerts a list of trusted CA Certificates.
     */
    fun get(vararg caCerts: X509Certificate): CertificateChainCleaner =
        TrustRootChainCleaner(BasicTrustRootIndex(*caCerts))
  }
}
