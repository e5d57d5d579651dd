package tls

import java.security.cert.X509Certificate

/** Finds a trusted issuer for a given certificate.  */
interface TrustRootIndex {
  /**
   * Returns null when no trusted issuer is found.
   */
  fun findTrustedIssuer(cert: X509Certificate): X509Certificate?
}
