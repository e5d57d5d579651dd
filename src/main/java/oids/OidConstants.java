package oids;

import asn1.ObjectIdentifier;

/**
 * Two shared identifiers that differ only in their second-to-last arc.
 */
public interface OidConstants {
    ObjectIdentifier PRIMARY_OID = new ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
    ObjectIdentifier SECONDARY_OID = new ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");

}
