package app.oids;

import asn1.ObjectIdentifier;

public interface MeshOids {
    ObjectIdentifier rootOid = new ObjectIdentifier("1.2.804.2.1.1.1");
    /**
     * Keep rootOid declared first: constants initialize in order, so the children read it.
     */
    ObjectIdentifier childOid = new ObjectIdentifier(MeshOids.rootOid, "1.3.1.1");
    ObjectIdentifier grandchildOid = new ObjectIdentifier(MeshOids.rootOid, "1.3.1.1.1.1");
}
