package asn1;

/**
 * 
 * ASN.1 marker interface
 *
 */
public interface Asn1Tagged {
}
