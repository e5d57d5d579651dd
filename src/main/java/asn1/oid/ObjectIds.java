package asn1.oid;

import asn1.ObjectIdentifier;

/**
 * Interface fields are implicitly public static final. They are initialised in the order written,
 * so a parent constant must be declared above any constant built from it.
 */
public interface ObjectIds {

	/**
	 * Every other identifier here is derived from this root, directly or through an intermediate
	 * constant.
	 */
	final static ObjectIdentifier root = new ObjectIdentifier( "1.3.36.3" );
	/**
	 * Each constant is built from a parent constant plus a dotted suffix. The name repeats the
	 * digits after the root.
	 */
	final static ObjectIdentifier branch21 = new ObjectIdentifier( root, "2.1" );
	final static ObjectIdentifier branch22 = new ObjectIdentifier( root, "2.2" );
	final static ObjectIdentifier branch23 = new ObjectIdentifier( root, "2.3" );

	final static ObjectIdentifier branch31 = new ObjectIdentifier( root, "3.1" );

	final static ObjectIdentifier branch312 = new ObjectIdentifier( branch31, "2" );
	final static ObjectIdentifier branch313 = new ObjectIdentifier( branch31, "3" );
	final static ObjectIdentifier branch314 = new ObjectIdentifier( branch31, "4" );

	final static ObjectIdentifier branch32 = new ObjectIdentifier( root, "3.2" );
	final static ObjectIdentifier branch321 = new ObjectIdentifier( branch32, "1" );
	final static ObjectIdentifier branch322 = new ObjectIdentifier( branch32, "2" );

	/**
	 * Built straight from root with the three-arc suffix "3.2.8", not from branch32.
	 */
	final static ObjectIdentifier branch328 = new ObjectIdentifier( root, "3.2.8" );
	final static ObjectIdentifier branch3281 = new ObjectIdentifier( branch328, "1" );
	final static ObjectIdentifier branch32811 = new ObjectIdentifier( branch3281, "1" );
	/**
	 * Children of branch32811 with suffixes 1 through 14. branch3281110 is suffix 10, not 1 then
	 * 0.
	 */
	final static ObjectIdentifier branch328111 = new ObjectIdentifier( branch32811, "1" );
	final static ObjectIdentifier branch328112 = new ObjectIdentifier( branch32811, "2" );
	final static ObjectIdentifier branch328113 = new ObjectIdentifier( branch32811, "3" );
	final static ObjectIdentifier branch328114 = new ObjectIdentifier( branch32811, "4" );
	final static ObjectIdentifier branch328115 = new ObjectIdentifier( branch32811, "5" );
	final static ObjectIdentifier branch328116 = new ObjectIdentifier( branch32811, "6" );
	final static ObjectIdentifier branch328117 = new ObjectIdentifier( branch32811, "7" );
	final static ObjectIdentifier branch328118 = new ObjectIdentifier( branch32811, "8" );
	final static ObjectIdentifier branch328119 = new ObjectIdentifier( branch32811, "9" );
	final static ObjectIdentifier branch3281110 = new ObjectIdentifier( branch32811, "10" );
	final static ObjectIdentifier branch3281111 = new ObjectIdentifier( branch32811, "11" );
	final static ObjectIdentifier branch3281112 = new ObjectIdentifier( branch32811, "12" );
	final static ObjectIdentifier branch3281113 = new ObjectIdentifier( branch32811, "13" );
	final static ObjectIdentifier branch3281114 = new ObjectIdentifier( branch32811, "14" );

}
