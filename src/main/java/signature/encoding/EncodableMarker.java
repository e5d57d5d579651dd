package signature.encoding;

/** Marker interface. */
public interface EncodableMarker {}
