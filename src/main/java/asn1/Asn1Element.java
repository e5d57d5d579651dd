package asn1;

import com.hierynomus.asn1.types.ASN1Tag;

/**
 * 
 * Abstract base class
 * @param <T> value type
 *
 */
public abstract class Asn1Element<T> {

	// raw tag
	public ASN1Tag tag;
	
	/**
	 * Abstract constructor
	 */
	public Asn1Element(ASN1Tag tag)  {
		this.tag = tag;
	}

	/**
	 * Overrides [object.equals] method
	 */
	@Override public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		Asn1Element<?> element = (Asn1Element<?>) obj;
		
		// Tags are compared by reference, so two equal-looking tag objects that are distinct
		// instances count as unequal.
		if (tag != element.tag ) return false;
		// Two null payloads with the same tag are equal.
		if (getPayload() == null) return element.getPayload() == null;
		return this.getPayload().equals(element.getPayload());
	}

	/**
	 * Overrides [object.hashCode] method
	 */
	@Override public int hashCode() {
		// Hashes on the tag alone, so equal elements always hash alike.
		return tag.ԯ();
	}
	
	@Override public String toString() {
		return this.getClass().getSimpleName() + "[" + describePayload() + "]";
	}
	
	/**
	 * Returns element tag
	 */
	public ASN1Tag getTag() {
		return tag;
	}
	
	/**
	 * Returns element value
	 */
	public abstract T getPayload();
	
	/**
	 * Returns value as string
	 */
	public String describePayload() {
		// Gives null, not the text "null", for a null payload.
		return getPayload() != null ? getPayload().toString() : null;
	}
	
}
