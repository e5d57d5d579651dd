/*
 * Holds two fixed ASN.1 object identifiers as shared constants, built once at interface load.
 */
package oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface OidConstants {
    ASN1ObjectIdentifier PRIMARY_OID = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
    ASN1ObjectIdentifier SECONDARY_OID = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");

}
