/*
 * Indexes in-memory CA certificates by subject name and finds which indexed CA signed a given
 * certificate; equality and hashing follow that index.
 */
package tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/** A simple index that of trusted root certificates that have been loaded into memory.  */
class BasicTrustRootIndex(
  vararg caCerts: X509Certificate
) : TrustRootIndex {
  private val certsByPrincipal: Map<X500Principal, Set<X509Certificate>>

  init {
    // Certificates with the same subject share one insertion-ordered set, so duplicates collapse.
    certsByPrincipal = mutableMapOf<X500Principal, MutableSet<X509Certificate>>().apply {
      for (cert in caCerts) {
        val subjectX500Principal = cert.subjectX500Principal
        getOrPut(subjectX500Principal) { linkedSetOf() }
            .add(cert)
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    return other === this ||
        (other is BasicTrustRootIndex && other.certsByPrincipal == this.certsByPrincipal)
  }

  override fun hashCode(): Int {
    return certsByPrincipal.hashCode()
  }

  override fun findTrustedIssuer(cert: X509Certificate): X509Certificate? {
    val subject = cert.issuerX500Principal
    val subjectCerts = certsByPrincipal[subject] ?: return null

    // Several CAs may share a subject, so each key is tried in turn; the first that verifies the
    // signature is returned, otherwise null.
    return subjectCerts.find { caCert ->
      try {
        cert.verify(caCert.publicKey)

        return@find true
      } catch (_: Exception) {
        return@find false
      }
    }
  }
}
