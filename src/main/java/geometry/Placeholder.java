package geometry;

/**
 * Empty placeholder class.
 */
public final class Placeholder {}
