package model;

/**
 * What a caller hands to a media query; the query reads its filter.
 */
public class ClientCallbacks {
    public QueryFilter filter;
}
