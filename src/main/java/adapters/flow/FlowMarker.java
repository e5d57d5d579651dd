package adapters.flow;

/**
 * Empty marker interface.
 */
public interface FlowMarker {}
