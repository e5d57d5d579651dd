package asn1;

/**
 * 
 * Iterable group of ASN.1 elements
 *
 */
public interface Asn1Items extends Iterable<Asn1Element>  { }
