package atomic;

/**
 * Empty marker type.
 */
public final class Marker
{
}
