package net.oauth;

import com.google.api.client.util.u52c_2;

/**
 * Marker interface.
 * 
 */
@u52c_2
public interface OAuthMarker {}
