/*
 * Declares three constant ASN.1 object identifiers; the second and third extend rootOid, so
 * childOid is rootOid's arcs followed by 1.3.1.1.
 */
package app.oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface MeshOids {
    ASN1ObjectIdentifier rootOid = new ASN1ObjectIdentifier("1.2.804.2.1.1.1");
    ASN1ObjectIdentifier childOid = new ASN1ObjectIdentifier(MeshOids.rootOid, "1.3.1.1");
    ASN1ObjectIdentifier grandchildOid = new ASN1ObjectIdentifier(MeshOids.rootOid, "1.3.1.1.1.1");
}
