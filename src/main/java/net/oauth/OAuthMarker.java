package net.oauth;

import com.google.api.client.util.Beta;

/**
 * Marker interface.
 * 
 */
@Beta
public interface OAuthMarker {}
