/*
 * Declares a fixed tree of ASN.1 object identifiers as interface constants, which are implicitly
 * public, static and final and are inherited by any class that implements the interface. Each
 * constant after root is built by appending arcs to a parent declared above it, so each parent has
 * to stay above its children.
 */
package asn1.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIds {

	/**
	 * Every other identifier here descends from this base arc sequence.
	 */
	final static ASN1ObjectIdentifier root = new ASN1ObjectIdentifier( "1.3.36.3" );
	/**
	 * The two-arc suffix is appended whole, giving 1.3.36.3.2.1.
	 */
	final static ASN1ObjectIdentifier branch21 = new ASN1ObjectIdentifier( root, "2.1" );
	final static ASN1ObjectIdentifier branch22 = new ASN1ObjectIdentifier( root, "2.2" );
	final static ASN1ObjectIdentifier branch23 = new ASN1ObjectIdentifier( root, "2.3" );

	final static ASN1ObjectIdentifier branch31 = new ASN1ObjectIdentifier( root, "3.1" );

	/**
	 * Built from branch31 rather than root, so 1.3.36.3.3.1 plus arc 2 gives 1.3.36.3.3.1.2.
	 */
	final static ASN1ObjectIdentifier branch312 = new ASN1ObjectIdentifier( branch31, "2" );
	final static ASN1ObjectIdentifier branch313 = new ASN1ObjectIdentifier( branch31, "3" );
	final static ASN1ObjectIdentifier branch314 = new ASN1ObjectIdentifier( branch31, "4" );

	final static ASN1ObjectIdentifier branch32 = new ASN1ObjectIdentifier( root, "3.2" );
	final static ASN1ObjectIdentifier branch321 = new ASN1ObjectIdentifier( branch32, "1" );
	final static ASN1ObjectIdentifier branch322 = new ASN1ObjectIdentifier( branch32, "2" );

	/**
	 * Appended straight to root, giving 1.3.36.3.3.2.8. In value this sits under branch32,
	 * although it is not built from it.
	 */
	final static ASN1ObjectIdentifier branch328 = new ASN1ObjectIdentifier( root, "3.2.8" );
	final static ASN1ObjectIdentifier branch3281 = new ASN1ObjectIdentifier( branch328, "1" );
	final static ASN1ObjectIdentifier branch32811 = new ASN1ObjectIdentifier( branch3281, "1" );
	final static ASN1ObjectIdentifier branch328111 = new ASN1ObjectIdentifier( branch32811, "1" );
	final static ASN1ObjectIdentifier branch328112 = new ASN1ObjectIdentifier( branch32811, "2" );
	final static ASN1ObjectIdentifier branch328113 = new ASN1ObjectIdentifier( branch32811, "3" );
	final static ASN1ObjectIdentifier branch328114 = new ASN1ObjectIdentifier( branch32811, "4" );
	final static ASN1ObjectIdentifier branch328115 = new ASN1ObjectIdentifier( branch32811, "5" );
	final static ASN1ObjectIdentifier branch328116 = new ASN1ObjectIdentifier( branch32811, "6" );
	final static ASN1ObjectIdentifier branch328117 = new ASN1ObjectIdentifier( branch32811, "7" );
	final static ASN1ObjectIdentifier branch328118 = new ASN1ObjectIdentifier( branch32811, "8" );
	final static ASN1ObjectIdentifier branch328119 = new ASN1ObjectIdentifier( branch32811, "9" );
	/**
	 * The suffix is a single arc, so this is 1.3.36.3.3.2.8.1.1.10 and not a further child of
	 * branch328111.
	 */
	final static ASN1ObjectIdentifier branch3281110 = new ASN1ObjectIdentifier( branch32811, "10" );
	final static ASN1ObjectIdentifier branch3281111 = new ASN1ObjectIdentifier( branch32811, "11" );
	final static ASN1ObjectIdentifier branch3281112 = new ASN1ObjectIdentifier( branch32811, "12" );
	final static ASN1ObjectIdentifier branch3281113 = new ASN1ObjectIdentifier( branch32811, "13" );
	final static ASN1ObjectIdentifier branch3281114 = new ASN1ObjectIdentifier( branch32811, "14" );

}
